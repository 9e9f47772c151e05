/*
 * Shows each search keyword as a text chip in the search_word_template layout, colored for night
 * or day mode, with long keywords shortened. BaseRecyclerAdapter calls bindItem with the position
 * and the backing list, whose items are cast to SearchWordBean.
 */
package com.valralor.news.module.search.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.bean.hotword.SearchWordBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.LoginManager;

import java.util.List;

public class SearchWordAdapter extends BaseRecyclerAdapter {

    private Context context;

    public SearchWordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_word_template;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List list) {
        SearchWordBean searchWordBean = (SearchWordBean) list.get(position);

        TextView text_search_word = (TextView) holder.getView(R.id.text_search_word);

        // Night mode is read on every bind, so items rebound after a mode switch get the new
        // colors and background.
        if (LoginManager.getInstance().isNightMode()) {
            text_search_word.setTextColor(context.getResources().getColor(R.color.white));
            text_search_word.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_bg_night));
        } else {
            text_search_word.setTextColor(context.getResources().getColor(R.color.search_word_color_day));
            text_search_word.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_bg));
        }

        String keyword = searchWordBean.getKeyword();
        text_search_word.setText(truncateKeyword(keyword));
    }


    /**
     * A keyword longer than five characters keeps its first four characters plus "...", so
     * "abcdef" becomes "abcd...", while "abcde" is shown unchanged. A null keyword throws on
     * length().
     */
    private String truncateKeyword(String str) {
        String result = str;
        if (str.length() > 5) {
            result = result.substring(0, 4) + "...";
        }
        return result;
    }
}
