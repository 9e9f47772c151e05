/*
 * Checked exception whose message is handed straight to Exception.
 */
package com.valralor.news.network.retrofit.exception;

public class NetNoDataTypeException extends Exception {
	public NetNoDataTypeException(String msg) {
		super(msg);
	}
}
