// Stands in for DanmakuFlameMaster's Danmakus: the list a parser yields.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
