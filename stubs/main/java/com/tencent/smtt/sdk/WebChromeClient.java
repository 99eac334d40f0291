package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 WebChromeClient; the stand-in WebView gives the system view a plain one.
 */
public class WebChromeClient {
}
