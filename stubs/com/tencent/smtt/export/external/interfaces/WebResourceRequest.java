// Stands in for Tencent X5's WebResourceRequest: com.tencent.smtt.sdk.WebView hands the system WebView's callbacks on with this type.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    /**
     * Only this here; X5's request also gives the url, method and headers.
     */
    boolean isForMainFrame();
}
