/*
 * Turns the several-target result of a batch cast into the uid-only form that
 * MagicModel.sendBatchMagic puts into the all-seats message and into event 40.
 */
package com.dratavan.xchat_android_core.magic.toolbox;

import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceiver;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the magic beans, like GiftToolbox does for gifts.
 */
public class MagicToolbox {

    /**
     * MagicMultiReceiverInfo=>MultiMagicReceivedInfo: the receivers are reduced to their uids.
     */
    public static MultiMagicReceivedInfo transformToMultiMagicReceivedInfo(MagicMultiReceiverInfo info) {
        // A null input gives null; MagicModel calls this only with data from a successful result.
        if (info == null) {
            return null;
        }
        MultiMagicReceivedInfo received = new MultiMagicReceivedInfo();
        received.setUid(info.getUid());
        received.setNick(info.getNick());
        received.setAvatar(info.getAvatar());
        received.setMagicId(info.getMagicId());
        received.setNumber(info.getNumber());
        received.setNeedShowExplode(info.isNeedShowExplode());
        List<Long> uids = new ArrayList<>();
        // A null receiver list becomes an empty list, so targetUids is never null, and the
        // receivers keep their order.
        if (info.getTargetUsers() != null) {
            for (MagicReceiver receiver : info.getTargetUsers()) {
                uids.add(receiver.getUid());
            }
        }
        received.setTargetUids(uids);
        return received;
    }
}
