/*
 * Signs in, goes from the Me tab to my profile and then to its edit screen, and edits one field
 * after another through dialogs, a date picker and a picture picker. Each change is checked on the
 * edit screen, and the avatar, photo and voice fields are also checked through the backend's
 * user/get. The recorder is built by the test from the Intent the edit screen started, then handed
 * back with returnResult. The last step plays the voice intro on the profile screen, so the order
 * of the steps matters.
 */
package com.dratavan.cutesound;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratavan.cutesound.audio.AudioRecordActivity;
import com.dratavan.cutesound.ui.user.UserInfoActivity;
import com.dratavan.cutesound.ui.user.UserInfoModifyActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the Me tab: my profile's edit screen changes the nick, the signature, the birthday
 * (a minor's refused), the avatar and the photos, and records a voice intro that is uploaded;
 * back on my profile the new voice intro plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class ProfileJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void myProfileIsEditedAndItsNewVoiceIntroPlays() throws Exception {
        TestAccounts.User me = account("13800138080", "小明");
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        // Opens my profile from the Me tab's avatar; open then picks up the UserInfoActivity this
        // launches.
        click(home, R.id.iv_user_head);
        UserInfoActivity info = open(home, UserInfoActivity.class);
        info.findViewById(R.id.iv_edit).performClick();
        UserInfoModifyActivity edit = open(info, UserInfoModifyActivity.class);

        edit.findViewById(R.id.rly_nick).performClick();
        ((EditText) dialog().findViewById(R.id.et_content)).setText("大明");
        dialog().findViewById(R.id.bt_confirm).performClick();
        shown(edit, "大明");
        edit.findViewById(R.id.rly_desc).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.fl_content)).getChildAt(0)).setText("爱唱歌");
        dialog().findViewById(R.id.btn_ok).performClick();
        shown(edit, "爱唱歌");
        // 2015 makes me a minor, so the app refuses the date with a toast. The accepted date,
        // 1990, is chosen next.
        pickBirthday(edit, 2015);
        waitFor(() -> "必须大于18周岁".equals(ShadowToast.getTextOfLatestToast()));
        pickBirthday(edit, 1990);
        // Month index 4 in pickBirthday is May, shown as 1990-05-01.
        shown(edit, "1990-05-01");

        edit.findViewById(R.id.rly_avatar).performClick();
        click(dialog(), "本地相册");
        Journey.pickPicture(edit);
        // The new avatar counts as uploaded once the backend's avatar URL ends in .jpg.
        waitFor(() -> user(me).get("avatar").getAsString().endsWith(".jpg"));
        // The photo list's "+" row is the entry for adding a photo.
        Journey.row(edit.findViewById(R.id.rv_photos), "+").performClick();
        click(dialog(), "本地相册");
        Journey.pickPicture(edit);
        View[] photo = new View[1];
        waitFor(() -> (photo[0] = edit.findViewById(R.id.iv_photo)) != null && photo[0].isShown());
        ((View) photo[0].getParent()).performClick();
        click(dialog(), "删除");
        // Deleting must empty privatePhoto on the backend and also hide the photo on screen.
        waitFor(() -> user(me).getAsJsonArray("privatePhoto").size() == 0 && !edit.findViewById(R.id.iv_photo).isShown());

        edit.findViewById(R.id.rly_voice).performClick();
        // opened gives the Intent the edit screen started, not an activity. The next line builds
        // the recorder from that Intent and runs it through setup.
        Intent recording = opened(edit, AudioRecordActivity.class);
        AudioRecordActivity record = Robolectric.buildActivity(AudioRecordActivity.class, recording).setup().get();
        View button = record.findViewById(R.id.iv_record);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Holding the button while the main looper advances three seconds gives a three-second
        // recording. That is why the screen shows 3秒 and voiceDura is 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> "录制完成".equals(ShadowToast.getTextOfLatestToast()));
        record.findViewById(R.id.iv_record_save).performClick();
        Journey.returnResult(edit, recording, record);
        shown(edit, "3秒");
        assertEquals(3, user(me).get("voiceDura").getAsInt());
        assertTrue(user(me).get("userVoice").getAsString().endsWith(".aac"));

        // Closes the edit screen so the rest of the test runs on the profile screen that opened
        // it.
        edit.finish();
        info.findViewById(R.id.iv_play_audio).performClick();
        // Playback is confirmed through the shared AudioPlayAndRecordManager instance, not through
        // the UI.
        waitFor(() -> AudioPlayAndRecordManager.getInstance().isPlaying());
    }

    /** Picks May 1st of the year in the edit screen's birthday picker. */
    private static void pickBirthday(UserInfoModifyActivity edit, int year) {
        edit.findViewById(R.id.rly_birth).performClick();
        DatePickerDialog[] picker = new DatePickerDialog[1];
        // The picker is looked up by its fragment tag, and the wait also needs its dialog, because
        // the done button lives inside the dialog.
        waitFor(() -> (picker[0] = (DatePickerDialog) edit.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG")) != null
                && picker[0].getDialog() != null);
        // The month is zero-based here: 4 gives the 05 shown in the date.
        picker[0].onDayOfMonthSelected(year, 4, 1);
        picker[0].getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
    }

    private static JsonObject user(TestAccounts.User who) {
        // Each call reads the latest user record from the backend as the given account itself.
        return who.call("GET", "user/get").getAsJsonObject("data");
    }
}
