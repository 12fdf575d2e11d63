package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.netease.nimlib.ChatRoomCore;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * What the server side of the IM sends reaches the app where it shows it: a secretary reply in
 * the Messages tab and its chat, a kick and a ban at the home screen, and the
 * public chat hall's messages between two members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class ImDeliveryTest {

    /**
     * The server comes from the application and is stopped after every test.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aSecretaryReplyShowsInTheMessagesListAndItsChat() {
        TestAccounts.User user = account("13800138010", "小红");
        MainActivity home = signedInHome(user);
        home.findViewById(R.id.main_msg_tab).performClick();
        // Waiting for the empty-list text makes sure the Messages tab has loaded before anything
        // is pushed.
        waitFor(() -> shown(home, "还没有会话") != null);
        // A custom notification in plain text is passed over, and what follows still arrives.
        CustomNotification plainText = new CustomNotification();
        plainText.setSessionType(SessionTypeEnum.P2P);
        plainText.setSessionId(String.valueOf(user.uid));
        plainText.setContent("你好");
        // This notification's content is plain text, not JSON. The test asserts nothing about it;
        // what it requires is that the custom message sent next still shows.
        ImCore.sendNotification("20000026", plainText);

        // The custom message comes from the account 20000026 and is addressed to the user's uid.
        // Its data carries the text shown in the list (msg), the reply, and the original content.
        ImCore.sendCustomMessage("20000026", String.valueOf(user.uid), "{\"first\":63,\"second\":631,\"data\":"
                + "{\"msg\":\"您的反馈已收到\",\"reply\":\"问题已解决\",\"replyType\":1,\"content\":\"听不到声音\"}}");
        waitFor(() -> shown(home, "您的反馈已收到") != null);

        View row = shown(home, "您的反馈已收到");
        // The matched TextView usually has no click listener of its own, so the loop climbs
        // through its parents to the view that opens the chat.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = open(home, NimP2PMessageActivity.class);
        // The chat must show both the reply and the user's original complaint.
        waitFor(() -> shown(chat, "问题已解决") != null && shown(chat, "听不到声音") != null);
    }

    @Test
    public void aKickAndABanFromTheServerSignTheUserOut() {
        TestAccounts.User user = account("13800138011", "小刚");
        MainActivity home = signedInHome(user);
        // A KICKOUT from a REST client should produce this toast and send the user to the login
        // screen.
        ImCore.kickOut(String.valueOf(user.uid), StatusCode.KICKOUT, ClientType.REST);
        waitFor(() -> "您已被踢下线，若非正常行为，请及时修改密码".equals(ShadowToast.getTextOfLatestToast()));
        Activity login = open(home, LoginActivity.class);

        type(login, R.id.et_phone, user.phone);
        type(login, R.id.et_password, Journey.PASSWORD);
        login.findViewById(R.id.stv_login).performClick();
        MainActivity again = open(login, MainActivity.class);
        // The ban is sent only after ImCore reports this account as signed in again, so it reaches
        // a live session.
        waitFor(() -> String.valueOf(user.uid).equals(ImCore.account()));
        // FORBIDDEN, with an UNKNOWN client type, must also send the user to login, this time from
        // the second home screen.
        ImCore.kickOut(String.valueOf(user.uid), StatusCode.FORBIDDEN, ClientType.UNKNOWN);
        open(again, LoginActivity.class);
    }

    @Test
    public void theHallCarriesMessagesBetweenItsMembers() {
        TestAccounts.User user = account("13800138012", "小丽");
        TestAccounts.User other = account("13800138013", "小王");
        // The user must be signed in before the hall opens, or the hall has no member to send
        // from.
        signedInHome(user);
        Activity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        // The room id is read only after the hall is set up, so the other member joins the same
        // room.
        String roomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());

        String otherAccount = String.valueOf(other.uid);
        ChatRoomCore.enter(otherAccount, roomId, null);
        ChatRoomMessage hello = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "大家好");
        ChatRoomCore.send(otherAccount, hello);
        waitFor(() -> shown(hall, "大家好") != null);

        type(hall, R.id.et_input, "你好呀");
        hall.findViewById(R.id.tv_send).performClick();
        // History is polled until both messages are stored.
        waitFor(() -> ChatRoomCore.history(roomId, 0, 2).size() == 2);
        List<ChatRoomMessage> history = ChatRoomCore.history(roomId, 0, 2);
        // The assertions expect the newest message first: index 0 is mine, and index 1 is the
        // other member's greeting.
        assertEquals("你好呀", history.get(0).getContent());
        assertEquals(String.valueOf(user.uid), history.get(0).getFromAccount());
        assertEquals("大家好", history.get(1).getContent());
    }

    /** A shown view of the screen that shows exactly this text, or null. */
    private static TextView shown(Activity activity, String text) {
        // The search starts from the window's decor view, so it covers the whole screen.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Only a view that is shown and whose text is exactly equal counts, so hidden copies of
        // the text are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first in child order, and the first match wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null also results for a view that is neither a match nor a group.
        return null;
    }
}
