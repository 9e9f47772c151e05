/*
 * Checked exception that only passes its message to Exception.
 */
package com.valralor.news.network.retrofit.exception;

public class NetNoDataCodeException extends Exception {
	public NetNoDataCodeException(String msg) {
		super(msg);
	}
}
