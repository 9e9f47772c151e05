/*
 * Reuses the notice list and overrides only the type filter, so just notices of type 2 stay.
 */
package com.valralor.news.module.notice;

/**
 * The notice list kept to follow notices ("2").
 */
public class MineAttentionFragment extends MineZanFragment {

    @Override
    protected boolean keeps(String type) {
        return "2".equals(type);
    }
}
