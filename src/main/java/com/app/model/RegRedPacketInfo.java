/*
 * Has no fields or methods, so it holds no data.
 */
package com.app.model;

public class RegRedPacketInfo {
}
