// Stands in for DanmakuFlameMaster's a.c (its draw handler): only its callback a_2, which DanmakuView calls.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public class c {
    public interface a_2 {
        // Each frame, with the view's time.
        void a(f timer);

        // The last item has left the screen.
        void BY();

        // An item has come on screen.
        void b(d danmaku);

        // The view is prepared and may be started.
        void BZ();
    }
}
