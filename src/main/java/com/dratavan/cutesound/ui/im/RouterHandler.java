package com.dratavan.cutesound.ui.im;

import android.content.Context;

/**
 * Opens the target of a discovery panel or advert. Their skip types are the ones banners use
 * (1 in-app code, 2 room, 3 web page), which PageJumper's legacy jump handles.
 */
public class RouterHandler {

    public static void handle(Context context, int skipType, String skipUri) {
        PageJumper.dispatchLegacyJump(context, skipType, skipUri);
    }
}
