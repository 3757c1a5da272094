/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.app.model;

public class QaQuestion {
}
