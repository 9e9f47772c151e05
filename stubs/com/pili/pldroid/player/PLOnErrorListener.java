// Stands in for PLDroid's PLOnErrorListener (-2 open failed, -3 IO error).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
