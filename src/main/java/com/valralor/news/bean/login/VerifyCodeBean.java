/*
 * Wraps a single verifyCode string returned by the server, read and set only through its two
 * accessors.
 */
package com.valralor.news.bean.login;

import com.valralor.news.bean.Base_Bean;

/**
 * Answer to an SMS code request.
 */
public class VerifyCodeBean extends Base_Bean {

    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
