// Stands in for DanmakuFlameMaster's loader.a.c (its loader factory): the JSON loader only.
package master.flame.danmaku.danmaku.loader.a;

import master.flame.danmaku.danmaku.loader.a_2;

public class c {
    public static final String bEW = "json";

    public static a_2 cS(String kind) {
        return new a_2();
    }
}
