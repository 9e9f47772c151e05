/*
 * Adds one URL string to Base_Bean; the field is package-private, so code in this package can read
 * it without the getter.
 */
package com.valralor.news.bean;

public class VIdeoUrlBean extends Base_Bean {
    String url ;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
