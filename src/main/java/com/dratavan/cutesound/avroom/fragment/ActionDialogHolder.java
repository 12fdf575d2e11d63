package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.avroom.dialog.RoomOperationDialog;

/**
 * "更多" menu actions of the room that also hold a pending confirmation: when the confirmation
 * dialog (ActionDialogCallback) is confirmed, confirm() carries out the gift-value switch.
 */
abstract class ActionDialogHolder implements RoomOperationDialog.RoomOperationListener {

    /**
     * 切换麦上魅力值开关
     */
    abstract void triggerGiftValueSwitch();

    void confirm() {
        triggerGiftValueSwitch();
    }
}
