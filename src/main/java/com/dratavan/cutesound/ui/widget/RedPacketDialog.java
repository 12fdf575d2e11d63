/*
 * A static helper that pops up a simple notice when a red packet arrives; no instances are made.
 */
package com.dratavan.cutesound.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV2;

/**
 * Tells the user that a new red packet has come.
 */
public class RedPacketDialog {

    private RedPacketDialog() {
    }

    public static void show(Context context, RedPacketInfoV2 info) {
        // Nothing is shown for null info or for an Activity that is already finishing. The
        // positive button has no listener, so it only closes the dialog.
        if (info == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("红包")
                .setMessage("你收到了一个新红包")
                .setPositiveButton("知道了", null)
                .show();
    }
}
