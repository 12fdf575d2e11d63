/*
 * Builds the in-room one-to-one chat on BaseMessageActivity, which sets the layout and reads the
 * session id before this class wires its own title and back views. An observer registered in
 * onCreate and removed in onDestroy keeps the title in step with the contact's user info.
 * Chat-room events are watched for the kick-out. Launches go through start with CLEAR_TOP and
 * SINGLE_TOP, so an existing instance receives onNewIntent instead of a second copy being created.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.MessageFragment;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/**
 * One-to-one chat opened from inside a voice room: its own back button and title view instead of a
 * toolbar, no immersive status bar, and it closes itself when the user is kicked out of the room
 * (chat-room event 2).
 */
public class NimRoomP2PMessageActivity extends BaseMessageActivity {
    /**
     * Looked up only after super.onCreate has set the layout, so showTitle cannot run before that.
     */
    private TextView toolbarTitle;

    /**
     * Refreshes the title only when the changed accounts include this chat's contact.
     */
    private final UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (accounts.contains(sessionId)) {
                showTitle();
            }
        }
    };

    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        // The P2P customization travels in the extras, which createMessageFragment hands to the
        // fragment as its arguments.
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimRoomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        showTitle();
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
        // Only event code 2 closes the screen. bindToLifecycle ends the subscription together with
        // the activity.
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> roomEvent.getEvent() == 2)
                .subscribe(roomEvent -> finish());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String contactId = intent.getStringExtra("account");
        // Another contact opens a fresh screen; the same one keeps this chat.
        if (contactId != null && !contactId.equals(sessionId)) {
            // The fragment and sessionId were built from the first Intent, so a new instance is
            // how the screen switches to another contact.
            finish();
            start(this, contactId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the observer that onCreate registered with true.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
    }

    private void showTitle() {
        toolbarTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // The fragment receives all the Intent extras plus the session type. With no extras, its
        // arguments are null and no type is added.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.putSerializable("type", SessionTypeEnum.P2P);
        }
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_p2p_message;
    }

    /**
     * The layout has no toolbar; onCreate wires the title and back views instead.
     */
    @Override
    protected void setupToolBar() {
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }
}
