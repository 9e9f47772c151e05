/*
 * Declares the single callback type for row taps, which RecyclerAdapter.ItemClickListener extends.
 */
package com.valralor.news.recycleview;

import android.view.View;

/**
 * Listeners for taps on recycler rows.
 */
public class RecyclerItemListeners {
    public interface ItemClickListener {
        /** view is the tapped row's item view; its adapter position comes from the RecyclerView. */
        void onItemClick(View view);
    }
}
