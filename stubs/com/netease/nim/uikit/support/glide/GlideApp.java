// Stand-in for NIM UIKit's generated Glide API (com.netease.nim.uikit.support.glide.GlideApp), not
// served: Glide 4's request managers, bound to the given context's lifecycle. The callers chain
// only Glide's own RequestManager/RequestBuilder options.
package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }
}
