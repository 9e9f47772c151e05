// Stands in for DanmakuFlameMaster's JSONSource: a JSON array read whole from a stream.
package master.flame.danmaku.danmaku.parser.android;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class JSONSource implements IDataSource<JSONArray> {
    private final JSONArray data;

    public JSONSource(InputStream in) throws IOException, JSONException {
        data = new JSONArray(IOUtils.toString(in, "UTF-8"));
    }

    @Override
    public JSONArray data() {
        return data;
    }
}
