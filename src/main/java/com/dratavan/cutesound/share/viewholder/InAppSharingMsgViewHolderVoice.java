/*
 * Shows a shared work in chat: the share title, the work's cover, the publisher's nickname and the
 * post text. A tap jumps to the route carried by the share. bindContentView fills the views and
 * stores routerType and routerValue, and onClick only reads those two fields.
 */
package com.dratavan.cutesound.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.dratavan.xchat_android_core.share.bean.InAppSharingVoiceInfo;

/**
 * 类描述：作品分享组建mHolder
 */

public class InAppSharingMsgViewHolderVoice extends MsgViewHolderBase implements View.OnClickListener {

    private TextView title;
    private RoundedImageView avatar;
    private TextView nick;
    private TextView content;
    private RelativeLayout layout;
    /**
     * Route fields are written only by a bind that gets past the null checks. When binding returns
     * early, they keep the values from the previously bound message.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolderVoice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing_voice;
    }

    @Override
    protected void inflateContentView() {
        layout = (RelativeLayout) findViewById(R.id.layout_share);
        title = (TextView) findViewById(R.id.tv_share_title);
        avatar = (RoundedImageView) findViewById(R.id.iv_share_avatar);
        nick = (TextView) findViewById(R.id.tv_share_publisher_nick);
        content = (TextView) findViewById(R.id.tv_share_publish_content);
    }

    @Override
    protected void bindContentView() {
        // instanceof is also false for a null attachment, so any attachment that is not a voice
        // share leaves the views untouched.
        if (message.getAttachment() instanceof InAppSharingVoiceAttachment) {
            InAppSharingVoiceAttachment voiceAttachment = (InAppSharingVoiceAttachment) message.getAttachment();
            // Returns early when the share info or its nested WorksInfo is missing. The views and
            // click listener are not cleared in that case.
            if (null == voiceAttachment || null == voiceAttachment.getInfo()
                    || null == voiceAttachment.getInfo().getInfo()) {
                return;
            }
            InAppSharingVoiceInfo data = voiceAttachment.getInfo();
            WorksInfo worksInfo = voiceAttachment.getInfo().getInfo();
            title.setText(data.getTitle());
            // The cover is loaded through loadOriginal, with no placeholder argument.
            ImageLoader.loadOriginal(context, worksInfo.getCover(), avatar);
            nick.setText(worksInfo.getNick());
            content.setText(worksInfo.getContent());
            layout.setOnClickListener(this);
            routerType = data.getRouterType();
            routerValue = data.getRouterValue();
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the route saved by the latest successful bind. Before any such bind, the fields
        // hold 0 and null.
        PageJumper.dispatchJump(context, routerType, routerValue);
    }
}
