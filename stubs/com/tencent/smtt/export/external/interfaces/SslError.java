// Stands in for Tencent X5's SslError: com.tencent.smtt.sdk.WebView hands the system WebView's callbacks on with this type.
package com.tencent.smtt.export.external.interfaces;

/**
 * Declares none of X5's methods, such as getPrimaryError.
 */
public interface SslError {
}
