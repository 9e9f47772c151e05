/*
 * Keeps news articles as JSON strings in a PrefStore named "fk_article", keyed by article id,
 * behind one lazily created instance. getArticle parses the string back, and isCached is true only
 * when that parse yields an article.
 */
package com.valralor.news.module.newscontent;

import com.valralor.news.bean.newlist.NewsArticleBean;
import com.alibaba.fastjson.JSON;
import com.valralor.news.utils.PrefStore;

public class ArticleCache {

    private static ArticleCache instance;

    PrefStore cache;

    private ArticleCache() {
        cache = new PrefStore("fk_article");
    }

    public static ArticleCache getInstance() {
        if (instance == null) {
            instance = new ArticleCache();
        }

        return instance;
    }


    public void saveArticle(String id, NewsArticleBean article) {
        String string = JSON.toJSONString(article);
        cache.putString(id, string);
        // Saving null first writes its JSON form and then removes the key, so the id reads as
        // missing afterwards.
        if(article == null){
            cache.remove(id);
        }
    }

    /**
     * A missing id reads as an empty string, which parses to null.
     */
    public NewsArticleBean getArticle(String id){
        String string = cache.getString(id, "");
        return JSON.parseObject(string, NewsArticleBean.class);
    }

    public boolean isCached(String id) {
        NewsArticleBean article = getArticle(id);
        return article != null;
    }

    public void clear() {
        cache.clear();
    }

}
