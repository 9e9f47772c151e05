// Stands in for DanmakuFlameMaster's model.d (its danmaku item): one barrage, its data, colour and start time.
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;

public class d {
    // The caller's data, priority and live flag.
    public Object bFl;
    public int bFp;
    public boolean bFy;
    public int textColor = Color.WHITE;
    public CharSequence content;
    public long startAt;
    // Measured size on screen.
    public float width, height;
    private Object tag;

    public void setTime(long time) {
        startAt = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
