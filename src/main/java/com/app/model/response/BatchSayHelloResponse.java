/*
 * Response type that declares no fields and no methods.
 */
package com.app.model.response;

public class BatchSayHelloResponse {
}
