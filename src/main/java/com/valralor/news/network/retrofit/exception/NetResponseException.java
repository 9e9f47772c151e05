/*
 * Checked exception built only from a message string.
 */
package com.valralor.news.network.retrofit.exception;

public class NetResponseException extends Exception {
	public NetResponseException(String msg) {
		super(msg);
	}
}
