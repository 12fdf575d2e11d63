// Stand-in for the Tencent X5 browser core (com.tencent.smtt.sdk), not served: the X5 WebView is
// the system android.webkit.WebView here.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
