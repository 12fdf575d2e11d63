/*
 * Callback contract for a screen listing whole-server red packets, where a boolean marks a
 * load-more page, and showing the state of the whole-server red packet switch.
 */
package com.dratavan.cutesound.home.view;

import com.dratavan.xchat_android_core.gift.bean.RequestWholeRedPacketsSwitch;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface RedPacketView extends BaseView {

    /**
     * 显示大红包列表
     *
     * @param redPackets    列表
     * @param isLoadingMore 是否加载更多
     */
    void showRedPackets(List<WholeRedPacket> redPackets, boolean isLoadingMore);

    /**
     * 全服红包开关状态
     */
    void showRedPacketSwitch(RequestWholeRedPacketsSwitch result);
}
