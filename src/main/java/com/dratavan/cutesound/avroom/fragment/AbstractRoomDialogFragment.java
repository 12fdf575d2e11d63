/*
 * Abstract base for room dialog fragments, declaring three callbacks that subclasses implement to
 * receive a selected user id, loaded action dialogs and loaded gift values.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.List;

public abstract class AbstractRoomDialogFragment extends BaseFragment {

    public abstract void onUserSelected(long uid);
    public abstract void onActionDialogsLoaded(List<ActionDialogInfo> list);
    public abstract void onGiftValuesLoaded(List<IndexGiftValue> data);
}
