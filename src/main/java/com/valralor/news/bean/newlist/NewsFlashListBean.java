package com.valralor.news.bean.newlist;

/**
 * A list of short news, shaped like the article list.
 */
public class NewsFlashListBean extends NewsListBean {
}
