// Stands in for DanmakuFlameMaster's DanmakuTimer: the view's current time in ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
