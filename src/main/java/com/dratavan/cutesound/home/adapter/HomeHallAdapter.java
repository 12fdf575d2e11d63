/*
 * Renders the public chat hall message list, with three row layouts chosen by item type: a time
 * tip, and message rows for others and for the current user. Message rows show the sender name,
 * the content, the avatar and optional level and charm badges. The content is plain text with
 * emoji, a gift line, or a not-supported tip. Rows are inflated with the held context and no
 * parent, so convertMsg resets their layout params on each bind.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.ClickableDrawableSpan;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;

public class HomeHallAdapter extends BaseMultiItemQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    private Context context;

    protected HomeHallAdapter() {
        super(null);
    }

    /**
     * Type 1 is another user's message, type 2 my own, type 3 a time tip.
     */
    public HomeHallAdapter(Context context) {
        super(null);
        this.context = context;
        addItemType(1, R.layout.item_home_hall_msg_other);
        addItemType(2, R.layout.item_home_hall_msg_mine);
        addItemType(3, R.layout.item_home_hall_msg_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        convertMsg(helper, item);
    }

    // 使用持有的context创建item布局
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    protected void convertMsg(BaseViewHolder helper, HomeHallMsgInfo item) {
        // Inflating without a parent drops the root layout params from the XML, so full width and
        // wrapped height are applied here on every bind.
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Time tip rows carry only the formatted time and skip everything below.
        if (3 == item.getItemType()) {
            helper.setText(R.id.tv_tip_text, item.getFormatTime());
            return ;
        }
        helper.setText(R.id.tv_user_name, item.getNick());
        TextView contentView = helper.getView(R.id.tv_content);
        // Empty content takes priority over the message type; type 1 is parsed for emoji, type 2
        // builds a gift line, and any other type shows the not-supported tip.
        if (TextUtils.isEmpty(item.getContent())){
            contentView.setText(contentView.getResources().getText(R.string.not_support_message_tip));
        } else if (item.getMessageType() == 1){
            MoonUtil.identifyFaceExpression(context, contentView, item.getContent().toString(), ImageSpan.ALIGN_BOTTOM);
        } else if (item.getMessageType() == 2){
            //礼物消息处理
            SpannableStringBuilder builder = new SpannableStringBuilder("赠送 ");
            builder.append(item.getTargetNick()).append("\n");
            // Example: target nick Amy, a gift image and count 3 give 赠送 Amy\n-x3; position is 7,
            // the drawable span covers the dash at [7,8) and the color span covers x3 at [8,10).
            int position = builder.length();
            if (!TextUtils.isEmpty(item.getGiftImage())){
                // The dash is a one-character placeholder that carries the 35dp
                // ClickableDrawableSpan built from the gift image URL.
                builder.append("-");
                builder.setSpan(new ClickableDrawableSpan(new ColorDrawable(Color.TRANSPARENT), contentView, item.getGiftImage(),
                        DensityUtils.dp2px(mContext, 35f), DensityUtils.dp2px(mContext, 35f)), position, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.append("礼物");
            }
            int textLengthGift = builder.length();
            builder.append("x").append(String.valueOf(item.getGiftCount()));
            // Only the x and the count are colored; the span starts after the image placeholder or
            // the word 礼物.
            builder.setSpan(new ForegroundColorSpan(0xFFFF3D56), textLengthGift, builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);
        } else {
            contentView.setText(contentView.getResources().getText(R.string.not_support_message_tip));
        }
        CircleImageView avatarView = helper.getView(R.id.civ_avatar);
        // Without a URL the default head is set directly, so a recycled row never keeps the
        // previous sender's avatar.
        if (!TextUtils.isEmpty(item.getSenderAvatar())){
            GlideApp.with(context).load(item.getSenderAvatar())
                    .placeholder(R.drawable.default_user_head)
                    .dontAnimate()
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.default_user_head);
        }
        AppCompatImageView levelView = helper.getView(R.id.iv_user_level);
        // Hidden first so that a recycled row that showed a level badge hides it when this message
        // has no URL; the charm badge below follows the same pattern.
        levelView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserLevelUrl())){
            levelView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext,item.getUserLevelUrl(),levelView);
        }
        //处理魅力等级
        AppCompatImageView charmLevelView = helper.getView(R.id.iv_charm_level);
        charmLevelView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserCharmLevelUrl())){
            charmLevelView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, item.getUserCharmLevelUrl(), charmLevelView);
        }
    }
}
