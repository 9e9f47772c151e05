/*
 * Keeps every returned address in the one urls string, so callers that need separate addresses
 * must split it themselves.
 */
package com.valralor.news.bean.picture;

import com.valralor.news.bean.Base_Bean;

/**
 * Answer to an upload: the stored image url(s), comma separated when several.
 */
public class ImageUrlBean extends Base_Bean {

    private String urls;

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
