/*
 * Lists the current room's blacklisted members through RoomBlackPresenter and removes one after a
 * confirmation dialog. Loading starts in onCreate and again on reload, and the presenter answers
 * through the RoomBlackView callbacks. A successful removal deletes only the matching row instead
 * of reloading; after each load or removal, showCount recomputes the header count and the empty
 * state from the adapter's data. MemberAdapter is also used by the admin list screen, which
 * supplies its own button text.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.presenter.RoomBlackPresenter;
import com.dratavan.cutesound.avroom.view.RoomBlackView;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间黑名单：the members blacklisted in the current room; the owner or an admin removes one with
 * the row's button.
 */
@BindPresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<RoomBlackView, RoomBlackPresenter> implements RoomBlackView {

    /**
     * The room's members are fetched at most this many at a time.
     */
    private static final int LIMIT = 200;

    private TextView countText;
    private MemberAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_black_list);
        initTitleBar(getString(R.string.room_black_list_title));
        countText = findViewById(R.id.tv_count);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter(getString(R.string.remove_black_list));
        // MemberAdapter registers only the action button as a child click, so this runs for that
        // button and not for taps elsewhere on the row.
        adapter.setOnItemChildClickListener((a, view, position) -> confirmRemove(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        showLoading();
        getMvpPresenter().queryBlackList2(LIMIT);
    }

    private void confirmRemove(ChatRoomMember member) {
        // The room id comes from the room currently held by AvRoomDataManager. Without one, or
        // without a member at that position, the tap does nothing.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (member == null || roomInfo == null) {
            return;
        }
        getDialogManager().showOkCancelDialog(getString(R.string.remove_black_list_confirm, NameFormatter.formatNick(member.getNick())),
                new CommonDialog2.OkCancelAdapter() {
                    @Override
                    public void onConfirm() {
                        // false asks for removal from the blacklist, with the user id passed as a
                        // string.
                        getMvpPresenter().markBlackList2(roomInfo.getRoomId(), String.valueOf(member.getUserId()), false);
                    }
                });
    }

    @Override
    public void onBlackListLoaded(List<ChatRoomMember> blackList) {
        hideStatus();
        // A null list becomes an empty one, so showCount still shows the empty state. A non-null
        // list is copied, so later row removals edit the adapter's own copy.
        adapter.setNewData(blackList == null ? new ArrayList<>() : new ArrayList<>(blackList));
        showCount();
    }

    @Override
    public void onBlackListLoadFailed() {
        showNetworkErr();
    }

    @Override
    public void onMarkBlackListSuccess(ChatRoomMember member, boolean isBan) {
        // A ban result, or one without a member to match, cannot be applied to a single row, so
        // the whole list is fetched again.
        if (member == null || isBan) {
            getMvpPresenter().queryBlackList2(LIMIT);
            return;
        }
        List<ChatRoomMember> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Rows are matched by user id, and the loop stops after the first match.
            if (data.get(i).getUserId() == member.getUserId()) {
                adapter.remove(i);
                break;
            }
        }
        toast(R.string.remove_black_list_success);
        showCount();
    }

    @Override
    public void onMarkBlackListFailed(int code, String error, boolean isBan) {
        // On failure the list stays as it was, and the server's message is shown, or the generic
        // text when that message is empty.
        toast(android.text.TextUtils.isEmpty(error) ? getString(R.string.operate_failed) : error);
    }

    @Override
    public void onReloadDate() {
        showLoading();
        getMvpPresenter().queryBlackList2(LIMIT);
    }

    private void showCount() {
        int count = adapter.getData().size();
        countText.setText(getString(R.string.room_black_list_count, count));
        // When no rows remain, for example after removing the only member, the no-data state is
        // shown with its own text.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            showNoData(getString(R.string.room_black_list_empty));
        }
    }

    /**
     * Rows of the blacklist and manager screens: avatar, nick and one action button.
     */
    static class MemberAdapter extends BaseQuickAdapter<ChatRoomMember, BaseViewHolder> {
        /**
         * The row button's text: the remove-from-blacklist label on this screen and the
         * remove-admin label on the admin screen.
         */
        private final String actionText;

        MemberAdapter(String actionText) {
            super(R.layout.item_room_member_manage);
            this.actionText = actionText;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatRoomMember item) {
            // Each row shows the nick, the user id after "ID:", and the action button. The
            // button's click goes to the child-click listener set by the screen.
            helper.setText(R.id.tv_nick, NameFormatter.formatNick(item.getNick()))
                    .setText(R.id.tv_erban_no, "ID:" + item.getUserId())
                    .setText(R.id.tv_action, actionText)
                    .addOnClickListener(R.id.tv_action);
            ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        }
    }
}
