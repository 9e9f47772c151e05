/*
 * Holds three integer barrage settings: a fetch size and a lower and an upper random bound. It
 * implements Serializable without extending Base_Bean, so it can be written out with Java
 * serialization.
 */
package com.valralor.news.bean.config;

import java.io.Serializable;

/**
 * Barrage settings from the app config: how many to fetch and the random delay bounds.
 */
public class BarrageConfig implements Serializable {

    private int fetchSize;
    /**
     * Nothing here checks that randomMin does not exceed randomMax, so callers that use the two as
     * a range must keep that order themselves.
     */
    private int randomMin;
    private int randomMax;

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getRandomMin() {
        return randomMin;
    }

    public void setRandomMin(int randomMin) {
        this.randomMin = randomMin;
    }

    public int getRandomMax() {
        return randomMax;
    }

    public void setRandomMax(int randomMax) {
        this.randomMax = randomMax;
    }
}
