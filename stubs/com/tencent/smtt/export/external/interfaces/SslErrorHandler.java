// Stands in for Tencent X5's SslErrorHandler: com.tencent.smtt.sdk.WebView passes the system WebView's handler on through it.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * Only cancel here; X5's handler also has proceed.
     */
    void cancel();
}
