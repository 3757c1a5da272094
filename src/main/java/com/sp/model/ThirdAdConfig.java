/*
 * An empty model class declaring no fields or methods.
 */
package com.sp.model;

public class ThirdAdConfig {
}
