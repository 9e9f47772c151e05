// Stands in for DanmakuFlameMaster's BaseDanmaku: one barrage item.
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public long time;
    public CharSequence text;
    public Object obj;
    public Object tag;
    public int textColor = Color.WHITE;
    public float textSize = -1;
    public byte priority;
    public boolean isLive;
    public float paintWidth;
    public float paintHeight;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
