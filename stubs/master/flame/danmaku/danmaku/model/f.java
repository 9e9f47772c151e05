// Stands in for DanmakuFlameMaster's model.f (its timer): the view's current time in ms.
package master.flame.danmaku.danmaku.model;

public class f {
    public long now;
}
