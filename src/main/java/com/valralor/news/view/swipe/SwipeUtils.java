/*
 * Toggles the window between translucent and opaque, on Android 11 and later only, so a swipe-back
 * can reveal the screen beneath and the page can become opaque again.
 */
package com.valralor.news.view.swipe;

import android.app.Activity;
import android.os.Build;

public class SwipeUtils {
    /** Makes the window opaque again (Android 11+; earlier the call is hidden API and skipped). */
    public static void convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) activity.setTranslucent(false);
    }

    /** Lets the screen below show through while the page is swiped away (Android 11+, as above). */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) activity.setTranslucent(true);
    }
}
