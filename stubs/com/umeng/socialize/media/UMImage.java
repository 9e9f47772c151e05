// Stands in for Umeng's UMImage: a share thumbnail by url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * The url is neither kept nor loaded, unlike Umeng.
     */
    public UMImage(Context context, String url) {
    }
}
