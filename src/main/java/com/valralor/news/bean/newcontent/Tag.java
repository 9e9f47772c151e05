/*
 * Holds an id and a name as strings and does not override getItemViewType, so Base_Bean's version
 * applies.
 */
package com.valralor.news.bean.newcontent;

import com.valralor.news.bean.Base_Bean;

/**
 * A tag of an article.
 */
public class Tag extends Base_Bean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
