/*
 * Lists the room's admins through RoomManagerPresenter, using the blacklist screen's MemberAdapter
 * with a remove-admin button, and removes one after a confirmation dialog. The list loads in
 * onCreate and again on reload. A successful removal deletes the matching row locally, and
 * showCount then refreshes the count and the empty state.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.presenter.RoomManagerPresenter;
import com.dratavan.cutesound.avroom.view.RoomManagerView;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理员：the room's admins; the owner removes one with the row's button. Admins are made
 * from the user card.
 */
@BindPresenter(RoomManagerPresenter.class)
public class RoomManagerListActivity extends BaseMvpActivity<RoomManagerView, RoomManagerPresenter> implements RoomManagerView {

    /**
     * The room's members are fetched at most this many at a time.
     */
    private static final int LIMIT = 200;

    private TextView countText;
    private RoomBlackListActivity.MemberAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager_list);
        initTitleBar(getString(R.string.room_manager_list_title));
        countText = findViewById(R.id.tv_count);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomBlackListActivity.MemberAdapter(getString(R.string.remove_room_manager_action));
        // This runs only for the row's button, which MemberAdapter registers as a child click.
        adapter.setOnItemChildClickListener((a, view, position) -> confirmRemove(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        showLoading();
        getMvpPresenter().loadManagerList(LIMIT);
    }

    private void confirmRemove(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        // Nothing is sent until the dialog is confirmed. The false passed to setManager asks to
        // revoke the admin role.
        getDialogManager().showOkCancelDialog(getString(R.string.remove_room_manager_confirm, NameFormatter.formatNick(member.getNick())),
                new CommonDialog2.OkCancelAdapter() {
                    @Override
                    public void onConfirm() {
                        // The manager model takes the target's uid from the second argument.
                        getMvpPresenter().setManager(member.getUserId(), String.valueOf(member.getUserId()), false);
                    }
                });
    }

    @Override
    public void queryManagerListSuccess(List<ChatRoomMember> managerList) {
        hideStatus();
        // A null list becomes an empty one, so the empty state still shows. A non-null list is
        // copied, so the removals below edit the adapter's own copy.
        adapter.setNewData(managerList == null ? new ArrayList<>() : new ArrayList<>(managerList));
        showCount();
    }

    @Override
    public void queryManagerListFail() {
        showNetworkErr();
    }

    @Override
    public void markManagerListSuccess(String message, String account, String target) {
        List<ChatRoomMember> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // The callback names the removed admin as a string account, so each row's numeric user
            // id is turned into a string before comparing. A null account matches no row, since
            // String.valueOf never returns null.
            if (TextUtils.equals(String.valueOf(data.get(i).getUserId()), account)) {
                adapter.remove(i);
                break;
            }
        }
        // The toast and the count update run even when no row matched the account.
        toast(R.string.remove_room_manager);
        showCount();
    }

    @Override
    public void markManagerListFail(int code, String error) {
        // Falls back to the generic failure text when the server sends an empty or null message.
        toast(TextUtils.isEmpty(error) ? getString(R.string.operate_failed) : error);
    }

    @Override
    public void onReloadDate() {
        showLoading();
        getMvpPresenter().loadManagerList(LIMIT);
    }

    private void showCount() {
        // The row count fills the count string; for example, three admins put 3 into it.
        countText.setText(getString(R.string.room_manager_list_count, adapter.getData().size()));
        if (CollectionUtils.isEmpty(adapter.getData())) {
            showNoData(getString(R.string.room_manager_list_empty));
        }
    }
}
