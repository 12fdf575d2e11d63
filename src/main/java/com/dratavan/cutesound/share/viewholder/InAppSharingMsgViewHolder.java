/*
 * Renders an in-app sharing chat message as a card with a title, a rounded icon and an action
 * label, and turns a tap into a page jump. bindContentView picks the attachment subtype by its
 * second type code: family, team, or anything else, which is handled as a room. It takes the icon
 * URL from the shared object and stores the router type and value in fields that onClick later
 * reads. Team shares are the exception: their click ignores the stored route and jumps to the
 * family that owns the team.
 */
package com.dratavan.cutesound.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RouterType;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private ImageView avatar;
    private TextView action;
    private TextView title;
    private View layout;

    /**
     * Route captured by the latest bindContentView call. It is reset to 0 and null, and the click
     * listener removed, when the attachment has no info, so a recycled holder cannot jump to an
     * earlier message's target.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }

    @Override
    public void onClick(View v) {
        // The attachment is read again from the current message at tap time, because team shares
        // take their target from it rather than from the stored route.
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        // A team share opens the team's family through RouterType.FAMILY and the team's family id.
        // If the share info or the nested TeamInfo is null, the tap does nothing.
        if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SHARE_TEAM) {
            if (null == ((InAppSharingTeamAttachment) attachment).getInfo()) {
                return;
            }
            TeamInfo teamInfo = ((InAppSharingTeamAttachment) attachment).getInfo().getInfo();
            if (null == teamInfo) {
                return;
            }
            PageJumper.dispatchJump(context, RouterType.FAMILY, teamInfo.getFamilyId());
        } else {
            // Family and room shares use the route saved during binding.
            PageJumper.dispatchJump(context, routerType, routerValue);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = (TextView) findViewById(R.id.tv_title);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        action = (TextView) findViewById(R.id.tv_action);
    }

    @Override
    protected void bindContentView() {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        InAppSharingInfo info;
        String url = "";
        // The second type code decides the cast. Any code other than family or team is treated as
        // a room attachment, and the icon comes from the family icon, the team icon or the room
        // avatar respectively.
        switch (attachment.getSecond()) {
            case CustomAttachment.CUSTOM_MSG_SHARE_FAMILY:
                info = ((InAppSharingFamilyAttachment) attachment).getInfo();
                if (null != info) {
                    url = ((FamilyInfo) info.getInfo()).getFamilyIcon();
                }
                break;
            case CustomAttachment.CUSTOM_MSG_SHARE_TEAM:
                info = ((InAppSharingTeamAttachment) attachment).getInfo();
                if (null != info) {
                    url = ((TeamInfo) info.getInfo()).getIcon();
                }
                break;
            default:
                info = ((InAppSharingRoomAttachment) attachment).getInfo();
                if (null != info) {
                    url = ((RoomInfo) info.getInfo()).getAvatar();
                }
                break;
        }
        // Without info the card is cleared and the click listener removed before returning.
        if (null == info) {
            title.setText("");
            action.setText("");
            avatar.setImageResource(R.drawable.default_avatar);
            routerType = 0;
            routerValue = null;
            layout.setOnClickListener(null);
            return;
        }
        // Both branches set a colour because the holder is reused for sent and received messages.
        // Received messages get black text and sent ones white.
        if (isReceivedMessage()) {
            title.setTextColor(Color.BLACK);
            action.setTextColor(Color.BLACK);
        } else {
            title.setTextColor(Color.WHITE);
            action.setTextColor(Color.WHITE);
        }

        title.setText(info.getTitle());
        // default_avatar serves as the placeholder, and 5 is passed as the rounding argument.
        ImageLoader.loadRounded(context, url, avatar, R.drawable.default_avatar, 5);
        action.setText(info.getActionName());

        // The route fields are filled before the listener is attached at the end, so a tap on this
        // card uses this message's route.
        routerType = info.getRouterType();
        routerValue = info.getRouterValue();
        layout.setOnClickListener(this);
    }
}
