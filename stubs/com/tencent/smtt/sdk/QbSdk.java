// Stand-in for Tencent X5's QbSdk: no X5 core here (the real SDK downloads one from Tencent's servers), so init reports the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run at once, before initX5Environment returns; X5 reports them later,
        // once its core has loaded.
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
