/*
 * Checked exception holding nothing beyond its message string.
 */
package com.valralor.news.network.retrofit.exception;

public class NetResponseBodyException extends Exception {
	public NetResponseBodyException(String msg) {
		super(msg);
	}
}
