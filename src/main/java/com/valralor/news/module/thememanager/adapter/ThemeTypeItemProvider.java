/*
 * Binds each theme type to a tab title and styles it by whether it is selected. For the selected
 * tab, it also reports the left edge of its row to OnOffsetChangedListener.
 */
package com.valralor.news.module.thememanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.bean.theme.ThemeTypeBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;

import java.util.List;

/**
 * One tab of the theme type strip; the selected type (status 1) is shown bold and reports its left edge.
 */
public class ThemeTypeItemProvider extends BaseRecyclerAdapter<ThemeTypeBean> {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    private Context context;
    private OnOffsetChangedListener listener;

    public ThemeTypeItemProvider(Context context, OnOffsetChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.theme_type_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List<ThemeTypeBean> beans) {
        final TextView title = holder.getView(R.id.title);
        // Status 1 marks the selected tab; any other value counts as unselected.
        boolean selected = beans.get(position).getStatus() == 1;
        title.setText(beans.get(position).getTitle());
        title.getPaint().setFakeBoldText(selected);
        // Unselected titles are drawn at 60 percent opacity and without fake bold.
        title.setAlpha(selected ? 1f : 0.6f);
        if (selected) {
            // Posting defers the read until after layout, because before layout the item may not
            // yet hold its position.
            title.post(new Runnable() {
                @Override
                public void run() {
                    // The title's parent is taken as the item row, and that row's left edge within
                    // its own parent is the reported offset.
                    View item = (View) title.getParent();
                    listener.onOffsetChanged(item.getLeft());
                }
            });
        }
    }
}
