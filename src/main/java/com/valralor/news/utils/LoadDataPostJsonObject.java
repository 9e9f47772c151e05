/*
 * Builds ordered fastjson request bodies, pairing keys from GetStringToList with the values by
 * position.
 */
package com.valralor.news.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the JSON bodies the apis take: keys from GetStringToList, values in the same order.
 */
public class LoadDataPostJsonObject {
    private static final LoadDataPostJsonObject INSTANCE = new LoadDataPostJsonObject();

    public static LoadDataPostJsonObject getInstance() {
        return INSTANCE;
    }

    public List<String> GetStringToList(String... keys) {
        return Arrays.asList(keys);
    }

    public JSONObject GetStringJsonObj(List<String> keys, Object... values) {
        // The true argument makes fastjson keep insertion order, so keys appear in the body in the
        // order given.
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < keys.size(); i++) {
            // Keys beyond the values get null and surplus values are dropped: keys a, b, c with
            // values 1, 2 give a=1, b=2, c=null.
            json.put(keys.get(i), i < values.length ? values[i] : null);
        }
        return json;
    }
}
