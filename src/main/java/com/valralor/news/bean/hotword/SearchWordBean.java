/*
 * Pairs a numeric keyword id with its text. The id is an int that reads 0 until set, so 0 can't be
 * told apart from a missing id.
 */
package com.valralor.news.bean.hotword;

import com.valralor.news.bean.Base_Bean;

/**
 * A hot or history search word.
 */
public class SearchWordBean extends Base_Bean {

    private int keywordId;
    private String keyword;

    public int getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
