// Stands in for DanmakuFlameMaster's danmaku.a.a_2 (its parser base): turns the loaded data into items.
package master.flame.danmaku.danmaku.a;

import org.json.JSONArray;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.e;

public abstract class a_2 {
    protected JSONArray data;
    protected DanmakuContext settings;

    public void a(JSONArray data) {
        this.data = data;
    }

    // DanmakuView hands over its settings and takes the items.
    public e itemsFor(DanmakuContext settings) {
        this.settings = settings;
        return BX();
    }

    protected abstract e BX();
}
