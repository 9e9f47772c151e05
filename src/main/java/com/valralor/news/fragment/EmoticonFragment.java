/*
 * Shows a paged, horizontally laid out grid of emoticon strings and reports a tapped one to an
 * optional listener. The adapter and the list are fields created once, so they survive later calls
 * to onCreateView. There the grid is wired to the layout manager, the adapter and the paging
 * helper, and the list is filled on its first run. A click maps the tapped view to its position in
 * that list.
 */
package com.valralor.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valralor.news.R;
import com.valralor.news.module.comment.adapter.EmoticonItemProvider;
import com.valralor.news.recycleview.CommentAdapter;
import com.valralor.news.recycleview.RecyclerItemListeners;
import com.valralor.news.view.viewpager.HorizontalPageLayoutManager;
import com.valralor.news.view.viewpager.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class EmoticonFragment extends Fragment {
    PagingScrollHelper pagingHelper = new PagingScrollHelper();
    HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(3, 8);
    /**
     * Null until getAdapter() first runs; onCreateView relies on that call to assign it.
     */
    CommentAdapter adapter;

    /**
     * Stays null until setListener is called; clicks before then are ignored.
     */
    private OnEmoticonSelectedListener listener;
    private List<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoticon_fragment, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        // This must run before adapter.addItems below, because getAdapter() is what assigns the
        // adapter field; otherwise that call would throw a NullPointerException.
        recyclerView.setAdapter(getAdapter());
        pagingHelper.attachToRecyclerView(recyclerView);

        // The hex text is parsed as a code point above 0xFFFF, so Character.toChars returns a
        // surrogate pair and the string is two chars long.
        String emote = new String(Character.toChars(Integer.parseInt("1f600", 16)));
        // The list outlives the view, so the 96 copies are added only once; a recreated view
        // reuses the same entries instead of appending another 96.
        if (list.isEmpty()) {
            for (int i = 0; i < 96; i++) {
                list.add(emote);
            }

            adapter.addItems(list);
        }
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new RecyclerItemListeners.ItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int pos = recyclerView.bV(itemView);
                if (listener != null) {
                    // The position indexes this fragment's own list, so it assumes the adapter
                    // shows items in the same order as the list.
                    listener.onEmoticonSelected(list.get(pos));
                }
            }
        });

        return view;
    }


    /**
     * Creates and registers the adapter lazily, so repeated onCreateView calls share one adapter
     * and its items.
     */
    private CommentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CommentAdapter(eg());
            adapter.registerItemType(new EmoticonItemProvider());

        }
        return adapter;
    }

    public void setListener(OnEmoticonSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEmoticonSelectedListener {
        void onEmoticonSelected(String emoticon);
    }
}
