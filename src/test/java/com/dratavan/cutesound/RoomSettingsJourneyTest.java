package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.RoomSettingActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.RoomScreens.tap;
import static com.dratavan.cutesound.RoomScreens.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: the owner configures the room on its settings screen; each change
 * reaches a member through the room's info notice, shows on the owner's screens, and the next
 * save keeps the earlier ones; the settings opened again ask nothing of what is already set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class RoomSettingsJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void iConfigureMyRoomAndAMemberSeesEachChange() {
        TestAccounts.User me = Journey.account("13800138400", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        RoomGuest guest = RoomGuest.enter(Journey.account("13800138401", "小红"), me.uid);

        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap(room.getString(R.string.room_setting));
        Activity settings = open(room, RoomSettingActivity.class);

        // High audio quality is confirmed, then goes with the next save: the new name.
        settings.findViewById(R.id.switch_audio).performClick();
        tap("确定");
        settings.findViewById(R.id.layout_room_name_edit).performClick();
        typeInDialog(R.id.et_content, "小明的电台");
        tap("确定");
        waitFor(() -> "小明的电台".equals(guest.roomInfo("title")) && "2".equals(guest.roomInfo("audioQuality"))
                && "小明的电台".contentEquals(((TextView) settings.findViewById(R.id.tv_room_name)).getText()));

        settings.findViewById(R.id.layout_label).performClick();
        View[] label = new View[1];
        waitFor(() -> (label[0] = Journey.withText(settings.getWindow().getDecorView(), "音乐")) != null);
        label[0].performClick();
        settings.findViewById(R.id.tv_select_label).performClick();
        waitFor(() -> "4".equals(guest.roomInfo("tagId"))
                && "音乐".contentEquals(((TextView) settings.findViewById(R.id.tv_room_label)).getText()));

        settings.findViewById(R.id.switch_room_lock).performClick();
        typeInDialog(R.id.et_content, "1234");
        tap("确定");
        waitFor(() -> EncryptUtils.encrypt("1234").equals(guest.roomInfo("roomPwd"))
                && room.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.switch_gift).performClick();
        tap("确定");
        waitFor(() -> "false".equals(guest.roomInfo("hasAnimationEffect")));

        settings.findViewById(R.id.switch_room_pure_mode).performClick();
        tap("确定");
        waitFor(() -> "true".equals(guest.roomInfo("isPureMode"))
                && settings.findViewById(R.id.tv_tips_room_pure_mode).getVisibility() == View.VISIBLE);

        // Turning the queuing-mic mode on closes the settings.
        settings.findViewById(R.id.switch_queuing_micro_mode).performClick();
        tap("确定");
        waitFor(() -> "1".equals(guest.roomInfo("roomModeType")) && settings.isFinishing());

        // Every save kept the changes before it.
        assertEquals("小明的电台", guest.roomInfo("title"));
        assertEquals("4", guest.roomInfo("tagId"));
        assertEquals(EncryptUtils.encrypt("1234"), guest.roomInfo("roomPwd"));
        assertEquals("false", guest.roomInfo("hasAnimationEffect"));
        assertEquals("2", guest.roomInfo("audioQuality"));

        // Opened again, the settings show the high quality without asking to confirm it.
        room.findViewById(R.id.icon_room_more_operation).performClick();
        tap(room.getString(R.string.room_setting));
        RoomSettingActivity again = open(room, RoomSettingActivity.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_audio)).isChecked());
        assertFalse(again.getDialogManager().isShowing());
    }

}
