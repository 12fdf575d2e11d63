package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratavan.cutesound.avroom.activity.RoomMsgActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.stubserver.TestAccounts;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static com.dratavan.cutesound.RoomScreens.tapIn;

/**
 * From the signed-in home: inside a room, my recent chats, friends, fans and the people I
 * follow, and a private chat with a friend opened from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomMessagesJourneyTest {

    @After
    public void stopServer() {
        // Runs after the test, even a failed one, so the server is always stopped.
        server().stop();
    }

    @Test
    public void iChatPrivatelyWithoutLeavingTheRoom() {
        TestAccounts.User owner = Journey.account("13800138440", "房主");
        owner.call("POST", "room/open", "type", 3, "title", "房主的电台");
        TestAccounts.User me = Journey.account("13800138441", "小明");
        TestAccounts.User friend = Journey.account("13800138442", "小红");
        TestAccounts.User fan = Journey.account("13800138443", "小粉");
        TestAccounts.User idol = Journey.account("13800138444", "小星");
        TestAccounts.User writer = Journey.account("13800138445", "小信");
        // The writer's profile as their app saved it (its name is what chats show).
        writer.call("POST", "user/v2/update", "nick", "小信");
        me.call("POST", "fans/like", "likedUid", friend.uid, "type", 1);
        friend.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        fan.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        me.call("POST", "fans/like", "likedUid", idol.uid, "type", 1);
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.openListedRoom(home, "房主的电台");
        // The writer's text is sent before the sheet opens, so it is already a recent chat when
        // the sheet loads.
        ImCore.send(String.valueOf(writer.uid),
                MessageBuilder.createTextMessage(String.valueOf(me.uid), SessionTypeEnum.P2P, "在吗"));

        // The room's message button appears only after the room has loaded, so it is awaited
        // before the click.
        waitFor(() -> room.findViewById(R.id.iv_room_message) != null);
        room.findViewById(R.id.iv_room_message).performClick();
        RoomMsgActivity messages = open(room, RoomMsgActivity.class);
        View sheet = messages.getWindow().getDecorView();
        // The recent tab must show both the writer's saved nick and the message, which proves the
        // chat list reads the profile that was saved.
        waitFor(() -> withText(sheet, "小信") != null && withText(sheet, "在吗") != null);
        tapIn(sheet, "粉丝");
        waitFor(() -> withText(sheet, "小粉") != null);
        tapIn(sheet, "关注");
        waitFor(() -> withText(sheet, "小星") != null);
        tapIn(sheet, "好友");
        // Friends are tapped from the friends tab, and tapping the friend's row opens the private
        // chat.
        tapIn(sheet, "小红");

        NimRoomP2PMessageActivity chat = open(messages, NimRoomP2PMessageActivity.class);
        View screen = chat.getWindow().getDecorView();
        // The chat's input appears only once the screen is laid out, so it is polled for first.
        waitFor(() -> editText(screen) != null);
        editText(screen).setText("一起上麦吧");
        withText(screen, "发送").performClick();
        waitFor(() -> {
            // Looks up the friend's session keyed by my uid and the P2P type. The session is null
            // until the first message arrives, and the last message in it must be the text just
            // sent.
            List<IMMessage> got = ImCore.box(String.valueOf(friend.uid)).sessions.get(ImCore.key(String.valueOf(me.uid), SessionTypeEnum.P2P));
            return got != null && "一起上麦吧".equals(got.get(got.size() - 1).getContent());
        });
    }

    /**
     * Searches the view tree depth-first and returns the first EditText that is shown, skipping
     * hidden inputs. It returns null when none is found, which lets the caller's waitFor retry.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText && root.isShown()) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
