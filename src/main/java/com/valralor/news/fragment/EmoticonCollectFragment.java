/*
 * Inflates the emoticon layout and returns it as the fragment's view; it looks up the RecyclerView
 * but attaches no layout manager, adapter or data to it.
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

public class EmoticonCollectFragment extends Fragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root's layout params are not resolved against the container.
        View view = inflater.inflate(R.layout.emoticon_fragment, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        return view;
    }
}
