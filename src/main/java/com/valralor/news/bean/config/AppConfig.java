/*
 * Configuration bean that carries only a BarrageConfig, read and written through its getter and
 * setter.
 */
package com.valralor.news.bean.config;

import com.valralor.news.bean.Base_Bean;

public class AppConfig extends Base_Bean {

    private BarrageConfig barrage;

    public BarrageConfig getBarrage() {
        return barrage;
    }

    public void setBarrage(BarrageConfig barrage) {
        this.barrage = barrage;
    }
}
