package com.valralor.news.bean;

import java.io.Serializable;

/**
 * Base of every bean: serializable for caches and intents, with the server code and the view type
 * that multi-type lists bind by.
 */
public class Base_Bean implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getItemViewType() {
        return 0;
    }
}
