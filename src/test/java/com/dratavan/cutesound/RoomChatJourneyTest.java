package com.dratavan.cutesound;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratavan.cutesound.ui.face.MultiFaceDrawable;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.textShown;
import static org.junit.Assert.assertEquals;

/**
 * From the signed-in home: on my room's public screen I say something and send a face, which
 * the other member gets with my name; what the other member says shows with theirs. A face with
 * several results shows them side by side on my seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomChatJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void whatWeSayAndOurFacesReachEachOtherWithOurNames() {
        TestAccounts.User me = Journey.account("13800138310", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138311", "小红"), me.uid);

        room.findViewById(R.id.tv_room_send_msg_input).performClick();
        ((EditText) room.findViewById(R.id.input_edit)).setText("大家好");
        room.findViewById(R.id.input_send).performClick();
        waitFor(() -> said(guest, "大家好") != null);
        // The sender's name comes from the message's own custom info, not from the guest's account
        // data.
        assertEquals("小明", nick(said(guest, "大家好")));

        guest.say("你好呀");
        // The guest's line must show under the guest's nick in the message list.
        waitFor(() -> textShown(room.findViewById(R.id.message_view), "小红", "你好呀") != null);

        room.findViewById(R.id.icon_room_face).performClick();
        GridView[] faces = new GridView[1];
        // The dialog's content is checked on every poll because faceGrid returns null for any
        // other dialog. Children must exist before item 0 can be clicked.
        waitFor(() -> Journey.shownDialog() != null
                && (faces[0] = faceGrid(Journey.shownDialog())) != null && faces[0].getChildCount() > 0);
        GridView grid = faces[0];
        // performItemClick gets the child view, its position and its id, as a real tap on the
        // first face would.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        waitFor(() -> guest.lastCustom(FaceAttachment.class) != null);

        // Six dice shown side by side on my seat each take a cell of their own.
        room.findViewById(R.id.icon_room_face).performClick();
        waitFor(() -> Journey.shownDialog() != null
                && (faces[0] = faceGrid(Journey.shownDialog())) != null && faces[0].getChildCount() > 5);
        faces[0].performItemClick(faces[0].getChildAt(5), 5, faces[0].getItemIdAtPosition(5));
        Drawable[] dice = new Drawable[1];
        waitFor(() -> (dice[0] = resultFrame(room.getWindow().getDecorView())) != null);
        // The bitmap is only a drawing target; the check reads Robolectric's record of the draw
        // calls, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        dice[0].draw(canvas);
        Set<String> cells = new HashSet<>();
        // The regex collects each " at (x,y)" position in the canvas description, negatives
        // included. The Set counts a repeated position once, so two dice drawn at (0,0) would
        // count as one cell.
        Matcher at = Pattern.compile(" at \\(-?\\d+,-?\\d+\\)").matcher(Shadows.shadowOf(canvas).getDescription());
        while (at.find()) {
            cells.add(at.group());
        }
        assertEquals(6, cells.size());
    }

    /** The side-by-side result frame of a face animation shown under root, or null. */
    private static Drawable resultFrame(View root) {
        // Only an ImageView playing an AnimationDrawable is checked. Its first MultiFaceDrawable
        // frame is the side-by-side result.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) ((ImageView) root).getDrawable();
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                if (animation.getFrame(i) instanceof MultiFaceDrawable) {
                    return animation.getFrame(i);
                }
            }
        }
        // The loop condition repeats the ViewGroup check, so a plain view goes straight to
        // returning null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Drawable found = resultFrame(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The face picker's grid, when the dialog is the face picker. */
    private static GridView faceGrid(Dialog dialog) {
        // The face picker's grid is expected as the first child of the dialog's content view.
        android.view.View content = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof GridView ? (GridView) content : null;
    }

    private static ChatRoomMessage said(RoomGuest guest, String text) {
        for (ChatRoomMessage message : guest.received) {
            // Only text messages with exactly this text match, and the earliest one is returned.
            if (message.getMsgType() == MsgTypeEnum.text && text.equals(message.getText())) {
                return message;
            }
        }
        return null;
    }

    /** The sender's nick as the room's members read it from the message. */
    private static String nick(ChatRoomMessage message) {
        // userInfo is a JSON string inside the custom info map; its nick field is the name members
        // see.
        String userInfo = message.getCustomInfo().get("userInfo");
        return com.google.gson.JsonParser.parseString(userInfo).getAsJsonObject().get("nick").getAsString();
    }
}
