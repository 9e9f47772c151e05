/*
 * Wraps one message string; the no-argument constructor leaves msg null.
 */
package com.valralor.news.event;

public class MessageEvent2 {
    public String msg;

    public MessageEvent2(String msg) {
        this.msg = msg;
    }

    public MessageEvent2() {
    }

}
