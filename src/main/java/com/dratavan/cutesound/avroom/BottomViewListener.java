package com.dratavan.cutesound.avroom;

/**
 * 房间底部操作栏的点击回调。Subclasses override the actions they handle; BottomView reports each
 * tap through the second group of methods, which pass it on to the matching action.
 */
public abstract class BottomViewListener {

    /**
     * 开关麦克风
     */
    public void onMicToggle() {
    }

    /**
     * 打开输入框
     */
    public void onInputClick() {
    }

    /**
     * 表情
     */
    public void onFaceClick() {
    }

    /**
     * 送礼物
     */
    public void onGiftClick() {
    }

    /**
     * 更多操作
     */
    public void onMoreClick() {
    }

    /**
     * 开关房间声音
     */
    public void onVoiceToggle() {
    }

    /**
     * 房间内私聊消息
     */
    public void onMessageClick() {
    }

    public void onOpenMicBtnClick() {
        onMicToggle();
    }

    public void onSendMsgBtnClick() {
        onInputClick();
    }

    public void onSendFaceBtnClick() {
        onFaceClick();
    }

    public void onSendGiftBtnClick() {
        onGiftClick();
    }

    public void onMoreOperationBtnClick() {
        onMoreClick();
    }

    public void onRemoteMuteBtnClick() {
        onVoiceToggle();
    }

    public void onRoomMessageClick() {
        onMessageClick();
    }
}
