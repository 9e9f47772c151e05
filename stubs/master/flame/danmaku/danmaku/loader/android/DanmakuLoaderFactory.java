// Stands in for DanmakuFlameMaster's DanmakuLoaderFactory: the JSON (AcFun) loader only.
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

public class DanmakuLoaderFactory {
    public static final String TAG_ACFUN = "acfun";

    public static ILoader create(String tag) {
        if (!TAG_ACFUN.equalsIgnoreCase(tag)) return null;
        return new ILoader() {
            private JSONSource source;

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    source = new JSONSource(in);
                } catch (Exception e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public JSONSource getDataSource() {
                return source;
            }
        };
    }
}
