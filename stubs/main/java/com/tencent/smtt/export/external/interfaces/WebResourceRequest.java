package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 WebResourceRequest, named in WebViewClient.onReceivedError only.
 */
public interface WebResourceRequest {
}
