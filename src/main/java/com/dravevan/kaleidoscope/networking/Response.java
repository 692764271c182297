/*
 * Carries a reply's status code and body; only status 200 counts as success.
 */
package com.dravevan.kaleidoscope.networking;

public class Response {

	public StringBuilder body;
	public int statusCode;

	public boolean isSuccess() {
		return statusCode == 200;
	}
}
