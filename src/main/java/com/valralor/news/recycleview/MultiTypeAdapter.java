/*
 * Wraps RecyclerAdapter's list with header views before it and footer views after it, all in one
 * position space. With h headers and n items, headers sit at positions 0 to h-1, base items at h
 * to h+n-1 and footers after that; getItemViewType and bindViewHolder turn adapter positions into
 * base indexes by subtracting h. Header and footer views are keyed by view types counting up from
 * 100 and 200, and createItemViewHolder checks those keys before the base adapter's, so base item
 * types must stay clear of them. Header and footer holders wrap their stored views and are never
 * bound.
 */
package com.valralor.news.recycleview;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiTypeAdapter extends RecyclerAdapter {

    public final static int HEADER_VIEW_TYPE_BASE = 100;//头部View类型起始值
    public final static int FOOTER_VIEW_TYPE_BASE = 200;//项尾View类型起始值

    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MultiTypeAdapter(Context context, List list) {
        super(context, list);
    }

    public MultiTypeAdapter(Context context) {
        super(context);
    }

    public MultiTypeAdapter(Context context, List beans, int resource) {
        super(context, beans, resource);
    }

    public MultiTypeAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return ViewHolder.create(headerViews.get(viewType), mContext);
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder.create(footerViews.get(viewType), mContext);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        if (isFooterPosition(position) || isHeaderPosition(position)) {
            return;
        }
        // Shifting by the header count gives the base adapter its own zero-based index; header and
        // footer holders already hold their views, so they skip binding.
        super.bindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 items and 1 footer give 8 rows: positions 0-1 headers, 2-6 items,
        // 7 the footer.
        return headerViews.size() + footerViews.size() + getBaseItemCount();
    }

    public int getBaseItemCount() {
        return super.getItemCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    public boolean isFooterPosition(int position) {
        // With 2 headers and 5 items, position 7 and above are footers since they exceed 2+5-1 =
        // 6.
        return position > headerViews.size() + getBaseItemCount() - 1;
    }

    public void addHeaderView(View view) {
        if (null == headerViews) {
            return;
        }
        // The next key follows the highest header key rather than the count, so keys stay distinct
        // after removals: with keys 100 and 102 left, the new header gets 103.
        int position = headerViews.size() == 0 ? 0
                : headerViews.keyAt(headerViews.size() - 1) - HEADER_VIEW_TYPE_BASE + 1;
        headerViews.put(position + HEADER_VIEW_TYPE_BASE, view);
    }

    public void addFooterView(View view) {
        if (null == footerViews) {
            return;
        }
        // Keys come from the current count, so footers get 200, 201 and so on in insertion order;
        // clearFooterViews starts them again at 200.
        int footerPos = footerViews.size();
        footerViews.put(footerPos + FOOTER_VIEW_TYPE_BASE, view);
    }

    public void clearFooterViews() {
        footerViews.clear();
    }

    public void clearHeaderViews() {
        headerViews.clear();
    }

    public void removeHeaderView(int index) {
        if (null == headerViews) {
            return;
        }
        if (index >= headerViews.size()) {
            return;
        }
        // The index is turned into the key 100+index; the size check only compares it with the
        // current header count.
        headerViews.remove(index + HEADER_VIEW_TYPE_BASE);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Keys in a SparseArrayCompat are kept in ascending order, so header position p
            // reports the p-th smallest key as its view type.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // The footer index is the position minus headers and base items: position 7 with 2
            // headers and 5 items is footer 0, type 200.
            return footerViews.keyAt(position - getBaseItemCount() - headerViews.size());
        }
        return super.getItemViewType(position - headerViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // On a grid, headers and footers take the whole row while each base item takes
                    // one cell.
                    if (isHeaderPosition(position)) {
                        return ((GridLayoutManager) manager).getSpanCount();
                    } else if (isFooterPosition(position)) {
                        return ((GridLayoutManager) manager).getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
            ((GridLayoutManager) manager).setSpanCount(((GridLayoutManager) manager).getSpanCount());
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }


    public View getFooterView() {
        // Returns the footer with the smallest key.
        return footerViews.valueAt(0);
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
