// Stands in for PLDroid's PLOnPreparedListener.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
