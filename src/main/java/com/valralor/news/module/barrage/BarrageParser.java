package com.valralor.news.module.barrage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Turns the cached barrage list (a JSON array of BarrageBean) into items one second apart, each
 * carrying the same map CenterFragment.showDanmaku builds.
 */
public class BarrageParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        JSONArray array = mDataSource == null ? null : (JSONArray) mDataSource.data();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject bean = array.optJSONObject(i);
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            JSONObject author = bean.optJSONObject("author");
            Map<String, Object> map = new HashMap<>();
            map.put("avatar", BarrageCacheStuffer.randomAvatar());
            map.put("content", (author == null ? "" : author.optString("userNickName")) + "：" + bean.optString("content"));
            map.put("color", bean.optInt("color"));
            danmaku.obj = map;
            danmaku.setTag(map);
            danmaku.setTime(i * 1000L);
            danmakus.addItem(danmaku);
        }
        return danmakus;
    }
}
