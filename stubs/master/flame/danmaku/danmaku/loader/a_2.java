// Stands in for DanmakuFlameMaster's loader.a_2 (its loader): reads a JSON array whole from a stream.
package master.flame.danmaku.danmaku.loader;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

import java.io.InputStream;

public class a_2 {
    private JSONArray data;

    public void load(InputStream in) throws IllegalDataException {
        try {
            data = new JSONArray(IOUtils.toString(in, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }

    public JSONArray Jb() {
        return data;
    }
}
