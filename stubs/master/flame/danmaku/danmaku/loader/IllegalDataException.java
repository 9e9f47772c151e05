// Stands in for DanmakuFlameMaster's IllegalDataException: the stream could not be loaded.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
