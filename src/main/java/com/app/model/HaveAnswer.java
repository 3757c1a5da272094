/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.app.model;

public class HaveAnswer {
}
