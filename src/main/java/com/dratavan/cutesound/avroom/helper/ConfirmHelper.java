package com.dratavan.cutesound.avroom.helper;

import android.content.Context;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * 房间内操作的二次确认。Each confirmation type is shown with the tips dialog, whose "不再提示"
 * switch stops that type from being asked again; the choice is kept in the preferences.
 */
public class ConfirmHelper {

    /**
     * 关闭麦上魅力值
     */
    public static final int TYPE_CLOSE_GIFT_VALUE = 1;

    private static final String KEY_PREFIX = "room_confirm_no_tip_";

    private static final ConfirmHelper INSTANCE = new ConfirmHelper();

    public static ConfirmHelper get() {
        return INSTANCE;
    }

    private ConfirmHelper() {
    }

    /**
     * False once the user has turned this type's tip off.
     */
    public boolean needConfirm(int type) {
        return !(boolean) SharedPreferenceUtils.get(KEY_PREFIX + type, false);
    }

    /**
     * Whether the gift-value confirmation is still shown.
     */
    public boolean isEnabled() {
        return needConfirm(TYPE_CLOSE_GIFT_VALUE);
    }

    /**
     * On confirm the state of the dialog's "不再提示" switch is stored for the type before the
     * callback runs; cancel only hands on to the callback.
     */
    public void showConfirmDialog(Context context, DialogManager dialogManager, int type,
                                  CommonDialog2.OkCancelCallback callback) {
        if (context == null || dialogManager == null) {
            return;
        }
        dialogManager.showTipsDialog(getMessage(type), new CommonDialog2.OkCancelCallback() {
            @Override
            public void onConfirm() {
                if (dialogManager.isTipChecked()) {
                    SharedPreferenceUtils.put(KEY_PREFIX + type, true);
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private String getMessage(int type) {
        if (type == TYPE_CLOSE_GIFT_VALUE) {
            return "关闭后麦上用户的魅力值将被清空，确认关闭吗？";
        }
        return "确认进行此操作吗？";
    }
}
