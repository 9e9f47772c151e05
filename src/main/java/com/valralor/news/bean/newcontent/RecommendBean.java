/*
 * Pairs an article id with its title, both strings, with no other state, so only those two values
 * are available to whoever shows the recommendation.
 */
package com.valralor.news.bean.newcontent;

import com.valralor.news.bean.Base_Bean;

/**
 * An article recommended under another.
 */
public class RecommendBean extends Base_Bean {

    private String articleId;
    private String articleTitle;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }
}
