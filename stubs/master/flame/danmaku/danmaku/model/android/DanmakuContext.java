// Stands in for DanmakuFlameMaster's DanmakuContext: the settings DanmakuView draws with.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.d;

public class DanmakuContext {
    public final Maker bIm = new Maker();
    public float speed = 1f, textScale = 1f;
    public int gap;
    // Most rows of scrolling items; null for as many as fit.
    public Integer rows;
    public b stuffer;
    public b.a_2 proxy;

    public static DanmakuContext Ke() {
        return new DanmakuContext();
    }

    // Stroke style, duplicate merging and overlap rules are not drawn differently here.
    public DanmakuContext e(int style, float value) {
        return this;
    }

    public DanmakuContext cX(boolean merge) {
        return this;
    }

    public DanmakuContext g(Map<Integer, Boolean> overlap) {
        return this;
    }

    public DanmakuContext bc(float factor) {
        speed = factor;
        return this;
    }

    public DanmakuContext bb(float scale) {
        textScale = scale;
        return this;
    }

    public DanmakuContext a(b stuffer, b.a_2 proxy) {
        this.stuffer = stuffer;
        this.proxy = proxy;
        return this;
    }

    // Keyed by item type; 1 is the scrolling type, the only one drawn here.
    public DanmakuContext e(Map<Integer, Integer> maxLines) {
        // A null map throws here, while DanmakuFlameMaster takes null as no line limit.
        rows = maxLines.get(1);
        return this;
    }

    public DanmakuContext jw(int gap) {
        this.gap = gap;
        return this;
    }

    public static class Maker {
        // Every item scrolls right to left (type 1).
        public d jz(int type) {
            return new d();
        }
    }
}
