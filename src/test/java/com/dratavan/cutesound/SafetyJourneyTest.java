package com.dratavan.cutesound;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.patriarch.PatriarchModeActivity;
import com.dratavan.cutesound.patriarch.PatriarchModeCloseActivity;
import com.dratavan.cutesound.patriarch.PatriarchModeSetPwdActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.user.AboutActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.type;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the signed-in home: parental mode, opened from its reminder with a password and
 * closed only with it, puts me out of the room I am in and keeps me out of rooms (of my own once I
 * joined it); feedback is sent; a room is reported on the report page with the room's type; the
 * settings clear the cache, open the rules and privacy pages, show the version and check for
 * updates. (Customer service is in DevicesJourneyTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class SafetyJourneyTest {

    /**
     * One password serves three places: setting it on the set-password screen, switching the mode
     * on through the server, and closing the mode.
     */
    private static final String PARENT_PASSWORD = "135790";
    private static final String LEAVE_ROOM = "青少年模式已开启，青少年模式下无法进入房间";

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void parentalModeOpensFromItsReminderPutsMeOutOfRoomsAndClosesOnlyWithItsPassword() {
        TestAccounts.User owner = account("13800138200", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        MainActivity home = signedInHome(account("13800138201", "小明"));
        Activity room = RoomScreens.openListedRoom(home, "小红的电台");
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        // Back leaves the room screen while the app still holds the room's info; the wait for null
        // further down shows that leaving really happened only when the dialog was confirmed.
        room.onBackPressed();

        // The reminder comes 15 s after the sign-in; its hint opens the parental-mode screen.
        String hint = home.getString(R.string.patriarch_dialog_hint);
        withText(dialogShowing(hint), hint).performClick();
        PatriarchModeActivity mode = open(home, PatriarchModeActivity.class);
        TextView button = mode.findViewById(R.id.tv_button);
        assertEquals("开启青少年模式", button.getText().toString());
        button.performClick();
        PatriarchModeSetPwdActivity setPwd = open(mode, PatriarchModeSetPwdActivity.class);
        // The set-password screen takes the password twice in the same field, once to set and once
        // to confirm, and then finishes with a toast.
        type(setPwd, R.id.etv_pwd, PARENT_PASSWORD);
        setPwd.findViewById(R.id.tv_button).performClick();
        type(setPwd, R.id.etv_pwd, PARENT_PASSWORD);
        setPwd.findViewById(R.id.tv_button).performClick();
        waitFor(() -> setPwd.isFinishing() && "青少年模式已开启".equals(ShadowToast.getTextOfLatestToast()));

        // The server tells me, in a room, to leave it; confirming leaves it. Then rooms keep me out.
        withText(dialogShowing(LEAVE_ROOM), "确定").performClick();
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo == null);
        home.findViewById(R.id.main_home_tab).performClick();
        // The room screen opens and then finishes itself, so the test waits for it to finish
        // rather than for a seat.
        Activity refused = RoomScreens.openListedRoom(home, "小红的电台");
        waitFor(() -> refused.isFinishing() && "青少年模式下无法进入房间".equals(ShadowToast.getTextOfLatestToast()));

        mode = patriarchMode(home);
        button = mode.findViewById(R.id.tv_button);
        assertEquals("关闭青少年模式", button.getText().toString());
        button.performClick();
        PatriarchModeCloseActivity close = open(mode, PatriarchModeCloseActivity.class);
        type(close, R.id.etv_pwd, "246802");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password has six digits like the right one, so six delete key presses empty
        // the field before the right one is typed.
        for (int i = 0; i < PARENT_PASSWORD.length(); i++) {
            close.findViewById(R.id.etv_pwd).onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        type(close, R.id.etv_pwd, PARENT_PASSWORD);
        waitFor(() -> close.isFinishing() && "青少年模式已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inParentalModeMyOwnRoomShowsTheLimitAndConfirmingLeavesIt() {
        TestAccounts.User me = account("13800138202", "小明");
        // Parental mode is switched on through the server before sign-in; the password goes
        // encrypted and status 1 turns it on.
        me.call("POST", "user/openOrClose", "password", EncryptUtils.encrypt(PARENT_PASSWORD), "status", 1);
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.iv_toolbar_room_pager_home).performClick();
        // The create-room icon brings up a dialog first, which is dismissed with its cancel text
        // just as enterMyRoom does.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        Activity room = open(home, AVRoomActivity.class);
        withText(dialogShowing("青少年模式下无法进入房间"), "确定").performClick();
        waitFor(() -> room.isFinishing() && AvRoomDataManager.get().mCurrentRoomInfo == null);
    }

    @Test
    public void aRoomIsReportedOnTheReportPageWithTheRoomsType() throws IOException {
        TestAccounts.User owner = account("13800138220", "小红");
        owner.call("POST", "room/open", "type", 3, "title", "小红的电台");
        Activity room = RoomScreens.openListedRoom(signedInHome(account("13800138221", "小明")), "小红的电台");
        waitFor(() -> room.findViewById(R.id.icon_room_more_operation) != null
                && room.findViewById(R.id.icon_room_more_operation).isShown());
        room.findViewById(R.id.icon_room_more_operation).performClick();
        ((View) withText(dialogShowing("举报"), "举报").getParent()).performClick();
        // The report page's URL carries the owner's uid and a type parameter that the test
        // requires to be exactly 14.
        assertTrue(page(room).endsWith("ms/modules/report/index.html?reportUid=" + owner.uid + "&type=14"));
    }

    @Test
    public void settingsClearTheCacheOpenTheRulesShowTheVersionAndCheckForUpdates() throws IOException {
        SettingActivity settings = settings("13800138230");
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.versions)).getText().toString());

        File cached = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + settings.getPackageName() + "/cache/img.png");
        // Places a file in the app's external cache so that clearing has something to delete;
        // mkdirs must return true, so the folder must not exist already.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        settings.findViewById(R.id.rly_clear_cache).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        settings.findViewById(R.id.rly_community_norms).performClick();
        assertTrue(page(settings).endsWith("ms/modules/rules/community-norms.html"));
        settings.findViewById(R.id.rly_privacy_policy).performClick();
        assertTrue(page(settings).endsWith("ms/modules/rules/privacy-policy.html"));

        settings.findViewById(R.id.rly_update).performClick();
        AboutActivity about = open(settings, AboutActivity.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.versions)).getText().toString());

        // Checking for updates answers at once with a toast; no screen opens.
        settings.findViewById(R.id.rly_check).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The settings screen, from the Me tab of the signed-in home. */
    private static SettingActivity settings(String phone) {
        MainActivity home = signedInHome(account(phone, "小明"));
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_setting) != null && home.findViewById(R.id.me_item_setting).isShown());
        home.findViewById(R.id.me_item_setting).performClick();
        return open(home, SettingActivity.class);
    }

    /** The parental-mode screen, from the Me tab. */
    private static PatriarchModeActivity patriarchMode(MainActivity home) {
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_patriarch_mode) != null
                && home.findViewById(R.id.me_item_patriarch_mode).isShown());
        home.findViewById(R.id.me_item_patriarch_mode).performClick();
        return open(home, PatriarchModeActivity.class);
    }

    /**
     * The window of a showing dialog with the text (the parental-mode reminder may show over
     * others, and earlier tests' screens show the home screen's dialogs too).
     */
    private static View dialogShowing(String text) {
        View[] window = new View[1];
        // anyMatch stops at the first dialog holding the text, and window keeps that dialog's
        // decor view. Dialogs are tried from the oldest shown, not the latest.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && withText(window[0] = d.getWindow().getDecorView(), text) != null));
        return window[0];
    }

    /** The URL of the web page the screen opened from the given one loads; the server serves it. */
    private static String page(Activity from) throws IOException {
        CommonWebViewActivity web = open(from, CommonWebViewActivity.class);
        // The first child of the content frame is the page's root layout, and its second child is
        // taken to be the WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl();
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }
}
