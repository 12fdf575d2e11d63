/*
 * Fills the content of a gift row from the message's GiftAttachment: the recipient's nick, the
 * gift's name and count as text, and the gift's picture.
 */
package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

/**
 * A gift given in the public chat hall: to whom, which gift and how many, with its picture.
 */
public class ChatRoomMsgViewHolderGift extends ChatRoomMsgViewHolderBase {

    public ChatRoomMsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView(BaseViewHolder holder) {
        TextView content = holder.getView(R.id.tv_content);
        ImageView image = holder.getView(R.id.iv_content_image);
        // The cast holds because the factory picks this holder only for GiftAttachment messages.
        GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        // Without receive info there is nothing to name, so placeholder text shows and the image
        // is hidden.
        if (info == null) {
            content.setText("[礼物]");
            image.setVisibility(View.GONE);
            return;
        }
        // The gift carried in the message wins. Otherwise it is looked up by id in GiftModel, and
        // the result can still be null.
        GiftInfo gift = info.getGift() != null ? info.getGift() : GiftModel.get().findGiftInfoById(info.getGiftId());
        // For target nick A, gift name Rose and count 3, the text reads "送给 A Rose x3". An unknown
        // gift puts the word 礼物 where the name would go.
        content.setText("送给 " + info.getTargetNick() + " " + (gift == null ? "礼物" : gift.getGiftName())
                + " x" + info.getGiftNum());
        // Visibility is set both ways because the view may be recycled from an earlier gift row.
        image.setVisibility(gift == null ? View.GONE : View.VISIBLE);
        if (gift != null) {
            ImageLoader.loadImage(holder.getContext(), gift.getGiftUrl(), image);
        }
    }
}
