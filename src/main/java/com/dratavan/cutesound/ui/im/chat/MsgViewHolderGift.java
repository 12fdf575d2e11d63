/*
 * Shows a gift message as one line of text plus the gift picture. The gift details come from the
 * message, or from the local gift catalogue by id when the message lacks them. The wording depends
 * on whether the message was received or sent. It falls back to generic text when the receive info
 * or the gift is missing.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P message 3: a gift sent in the chat, with its picture, name and number.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView giftImage;
    private TextView giftText;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.iv_gift_image);
        giftText = findViewById(R.id.tv_gift_text);
    }

    @Override
    protected void bindContentView() {
        GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        // Holders are recycled, so the previous row's picture is cleared before any early return;
        // a row whose gift is not found keeps an empty image.
        giftImage.setImageDrawable(null);
        if (info == null) {
            giftText.setText("[礼物]");
            return;
        }
        // The message may carry only the gift id; the catalogue knows the rest.
        GiftInfo gift = info.getGift() != null ? info.getGift() : GiftModel.get().findGiftInfoById(info.getGiftId());
        String name = gift == null ? "礼物" : gift.getGiftName();
        // For example, a received gift named Rose with number 3 reads "送你 Rose x3", and the same
        // gift sent reads "送出 Rose x3".
        giftText.setText((isReceivedMessage() ? "送你 " : "送出 ") + name + " x" + info.getGiftNum());
        if (gift != null) {
            ImageLoader.loadImage(context, gift.getGiftUrl(), giftImage);
        }
    }
}
