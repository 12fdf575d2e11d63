package com.dratavan.cutesound.ui.webview;

/**
 * Posted on EventBus when the page asks (through JsBridge.closeWebView) to close the web view.
 */
public class CloseWebViewEvent {
}
