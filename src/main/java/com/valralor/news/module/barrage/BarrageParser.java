/*
 * Builds the timed item list from the parsed JSON array data, one item per entry, with each item's
 * map set as both bFl and its tag.
 */
package com.valralor.news.module.barrage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.e;
import master.flame.danmaku.danmaku.model.d;

/**
 * Turns the cached barrage list (a JSON array of BarrageBean) into items one second apart, each
 * carrying the same map CenterFragment.showDanmaku builds.
 */
public class BarrageParser extends a_2 {

    @Override
    protected e BX() {
        e danmakus = new e();
        // A null array gives an empty list.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject bean = data.optJSONObject(i);
            d danmaku = settings.bIm.jz(1);
            JSONObject author = bean.optJSONObject("author");
            Map<String, Object> map = new HashMap<>();
            map.put("avatar", BarrageCacheStuffer.randomAvatar());
            // The full-width colon is always added, so an entry without an author shows as "："
            // followed by its text.
            map.put("content", (author == null ? "" : author.optString("userNickName")) + "：" + bean.optString("content"));
            // optInt gives 0 when color is missing, which BarrageCacheStuffer draws as black.
            map.put("color", bean.optInt("color"));
            danmaku.bFl = map;
            danmaku.setTag(map);
            // Items are spaced one second apart: entry 0 at 0 ms, entry 3 at 3000 ms.
            danmaku.setTime(i * 1000L);
            danmakus.add(danmaku);
        }
        return danmakus;
    }
}
