// Stands in for DanmakuFlameMaster's model.android.e (its item collection): the items a parser yields.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.d;

public class e extends ArrayList<d> {
}
