/*
 * Lists recent NIM conversations in two row layouts: team sessions as type 2 with the team row
 * holder, and all others as type 1 with the common row holder. The base quick adapter calls
 * getViewType and getItemKey for each item. Both cast the item to RecentContact, so every list
 * item must be one. Keys join the session type value and the contact ID with "_", so the same
 * contact ID in different session types stays distinct. The callback is only stored and returned
 * here.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.cutesound.R;

import java.util.List;

public class RecentContactsAdapter extends BaseMultiItemQuickAdapter {

    private RecentContactsCallback callback;

    @Override
    protected String getItemKey(Object item) {
        return buildItemKey((RecentContact) item);
    }

    @Override
    protected int getViewType(Object item) {
        return resolveViewType((RecentContact) item);
    }

    public RecentContactsAdapter(RecyclerView recyclerView, List items) {
        super(recyclerView, items);
        addItemType(1, R.layout.room_msg_nim_recent_contact_list_item,
                RoomMsgCommonRecentViewHolder.class);
        addItemType(2, R.layout.room_msg_nim_recent_contact_team_list_item,
                RoomMsgTeamRecentViewHolder.class);
    }

    protected int resolveViewType(RecentContact item) {
        // Only the Team session type gets the team layout; every other session type falls back to
        // type 1.
        return item.getSessionType() == SessionTypeEnum.Team ? 2 : 1;
    }


    protected String buildItemKey(RecentContact item) {
        return item.getSessionType().getValue() + "_" + item.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }
}
