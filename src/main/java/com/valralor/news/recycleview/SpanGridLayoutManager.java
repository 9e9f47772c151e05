/*
 * Grid layout manager that works out its own size from its items. It measures every item with
 * unspecified specs, sums the size of the first item in each line along the orientation and takes
 * the cross-axis size from item 0. An EXACTLY spec on an axis replaces the computed value; other
 * modes use the computed size as is, with no cap.
 */
package com.valralor.news.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SpanGridLayoutManager extends GridLayoutManager {
    /**
     * Width and height of the last measured item, reused across calls; an item that fails to
     * measure leaves the earlier values here.
     */
    private int[] measuredSizes = new int[2];
    public SpanGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SpanGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int preferredWidth = 0;
        int preferredHeight = 0;
        int itemCount=state.getItemCount();
        int spanCount=getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            //measure each item
            measureItem(recycler,i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),measuredSizes);
            if(this.getOrientation()==HORIZONTAL){
                //sum up columns
                preferredWidth += i % spanCount == 0 ? measuredSizes[0] : 0;
                //take the first item's height
                preferredHeight = i==0?measuredSizes[1]:preferredHeight;
            }else{
                // Only each row's first item adds height: with 3 spans and 7 items, rows start at
                // 0, 3 and 6, so three heights are summed.
                preferredHeight += i % spanCount == 0 ? measuredSizes[1] : 0;
                preferredWidth = i==0?measuredSizes[0]:preferredWidth;
            }
        }
        // There is no AT_MOST case, so a bounded parent still receives the full computed size.
        switch(widthMode){
            case View.MeasureSpec.EXACTLY:
                preferredWidth=widthSize;
        }
        switch(heightMode){
            case View.MeasureSpec.EXACTLY:
                preferredHeight=heightSize;
        }
        setMeasuredDimension(preferredWidth,preferredHeight);
    }


    private void measureItem(RecyclerView.Recycler recycler,int index, int widthSpec, int heightSpec,int[] measuredDimension) {

        // Positions at or past the adapter count are skipped, keeping the previous sizes.
        if (index < getItemCount()) {

            try {
                View view = recycler.getViewForPosition(index);

                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // Padding counts as used space here; margins are added to the measured size
                    // afterwards rather than taken off the spec.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,

                            getPaddingLeft() + getPaddingRight(), p.width);

                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,

                            getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);


                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;

                    measuredDimension[1] = view.getMeasuredHeight() +p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler so layout can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                    // A failure while fetching or measuring one view is printed and skipped, so
                    // the remaining items are still measured.
                    e.printStackTrace();

            }
        }

    }


}
