/*
 * A LinearLayoutManager fixed to horizontal orientation, with the first item at the start edge.
 */
package com.valralor.news.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager that lays rows out horizontally.
 */
public class HorizontalLayoutManager extends LinearLayoutManager {
    public HorizontalLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
