/*
 * Exception carrying a numeric code and message as public fields; the four-argument form also
 * keeps a cause and the toast text, which the two-argument form leaves null.
 */
package com.valralor.news.network.retrofit.exception;

public class NetException extends Exception {

	public int code;
	public String msg;
	public String toastMsg;//实际该显示给用户的toast弹窗

	public NetException(Throwable cause, int code, String msg, String toastMsg) {
		super(cause);
		this.code = code;
		this.msg = msg;
		this.toastMsg = toastMsg;
	}

	public NetException(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
