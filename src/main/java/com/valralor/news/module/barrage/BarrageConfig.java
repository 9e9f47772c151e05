/*
 * Picks how many barrages to show per poll, using the limits held by LoginManager.
 */
package com.valralor.news.module.barrage;

import com.valralor.news.utils.LoginManager;

import java.util.Random;

/**
 * How many barrages to show per poll: a random number between the config's randomMin and randomMax.
 */
public class BarrageConfig {

    public static int getShowCount() {
        int min = LoginManager.getInstance().getRandomMin();
        // A max below min is raised to min: min 3 and max 1 always give 3, while min 2 and max 5
        // give 2 to 5.
        int max = Math.max(min, LoginManager.getInstance().getRandomMax());
        return min + new Random().nextInt(max - min + 1);
    }
}
