/*
 * Pairs an integer renderer type, 0 until set, with the NewsArticleBean list it applies to; unlike
 * the other beans it declares no superclass and is not Serializable.
 */
package com.valralor.news.bean.newlist;

import java.util.List;

public class Renderer{
    private int rendererType;
    private List<NewsArticleBean> rendererData ;

    public List<NewsArticleBean> getRendererData() {
        return rendererData;
    }

    public void setRendererData(List<NewsArticleBean> rendererData) {
        this.rendererData = rendererData;
    }

    public int getRendererType() {
        return rendererType;
    }

    public void setRendererType(int rendererType) {
        this.rendererType = rendererType;
    }
}
