package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 WebResourceError, named in WebViewClient.onReceivedError only.
 */
public abstract class WebResourceError {
}
