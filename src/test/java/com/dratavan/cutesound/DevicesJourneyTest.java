package com.dratavan.cutesound;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dratavan.cutesound.audio.AudioRecordActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.user.UserInfoActivity;
import com.dratavan.cutesound.ui.user.UserInfoModifyActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.webview.JsBridge;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What many jobs rest on, from the app's start: the start's settings (the room faces' pictures,
 * the public chat hall, the lucky-bag switch); a web screen loads its page and shares it;
 * a recorded voice intro plays for its length; customer service answers; WeChat
 * sign-in hands the platform's user to the app's third-party login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class DevicesJourneyTest {

    @After
    public void stopServer() {
        // JUnit runs this after each test whether it passed or failed, so the server is stopped
        // even when an assertion throws.
        server().stop();
    }

    @Test
    public void theStartsSettingsReachTheApp() {
        signedInHome(account("13800138010", "小红"));
        // The face list arrives after sign-in, so the test polls until face 17 is known before it
        // reads the face; reading at once could give null.
        waitFor(() -> DynamicFaceModel.get().findFaceInfoById(17) != null);
        FaceInfo dice = DynamicFaceModel.get().findFaceInfoById(17);
        // The picture for the face's final result index can arrive later than the face entry, so
        // its path is polled for on its own and then checked to be an actual file on disk.
        waitFor(() -> dice.getFacePath(dice.getResultIndexEnd()) != null);
        assertTrue(new File(dice.getFacePath(dice.getResultIndexEnd())).isFile());
        // A hall id of 0 is taken to mean that no public chat hall was set by the start's
        // settings.
        assertTrue(PublicChatHallDataManager.get().getPublicChatHallId() != 0);
        waitFor(() -> AvRoomDataManager.get().isGlobalRebSwitch());
    }

    @Test
    public void aWebScreenLoadsItsPageFromTheServerAndSharesIt() throws Exception {
        MainActivity home = meTab("13800138011");
        home.findViewById(R.id.me_item_level).performClick();
        CommonWebViewActivity web = open(home, CommonWebViewActivity.class);
        // Views are found by position: child 1 of the content's first child must be the WebView
        // and child 0 the title bar used below; reordering these children breaks the casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(1);
        // The URL the WebView last loaded is opened over the network to prove that the server
        // really serves the level page at that address.
        String url = shadowOf(webView).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("ms/modules/level/index.html"));
        }

        ((JsBridge) shadowOf(webView).getJavascriptInterface("androidJsObj"))
                .initNav("{\"type\":1,\"data\":{\"title\":\"等级\",\"showUrl\":\"" + url + "\"}}");
        // The initNav call above, made through the page's androidJsObj interface, is what makes
        // the title bar add its actions into its child 2; they are added asynchronously, hence the
        // wait.
        ViewGroup actions = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        waitFor(() -> actions.getChildCount() > 0);
        // The first title action opens the share dialog; choosing 微信 must end with the 分享成功 toast.
        actions.getChildAt(0).performClick();
        click(dialog(), "微信");
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecordedVoiceIntroPlaysForItsLength() {
        MainActivity home = meTab("13800138012");
        // Head, then user info's edit button, then the voice row, is the path to the recorder.
        home.findViewById(R.id.iv_user_head).performClick();
        Activity info = open(home, UserInfoActivity.class);
        info.findViewById(R.id.iv_edit).performClick();
        Activity edit = open(info, UserInfoModifyActivity.class);
        edit.findViewById(R.id.rly_voice).performClick();
        Activity record = open(edit, AudioRecordActivity.class);

        View button = record.findViewById(R.id.iv_record);
        // Recording lasts as long as the button is held: after ACTION_DOWN the main looper is
        // moved on three seconds of fake time, then ACTION_UP stops it, giving a clip about three
        // seconds long.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> "录制完成".equals(ShadowToast.getTextOfLatestToast()));

        record.findViewById(R.id.iv_try_listen).performClick();
        // Playback is bracketed around the clip's length: at 2.9 s it must still be playing, and
        // 0.2 s later, at 3.1 s in all, it must have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(AudioPlayAndRecordManager.getInstance().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(AudioPlayAndRecordManager.getInstance().isPlaying());
    }

    @Test
    public void customerServiceAnswersThatNoAgentIsOnline() {
        MainActivity home = meTab("13800138013");
        home.findViewById(R.id.me_item_setting).performClick();
        open(home, SettingActivity.class).findViewById(R.id.rly_contact_us).performClick();
        waitFor(() -> "当前没有客服在线，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatSignInHandsThePlatformsUserToTheApp() {
        // This user is not signed in, so the test builds a fresh launcher instead of using
        // signedInHome and expects it to lead to LoginActivity.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity login = open(launcher, LoginActivity.class);
        login.findViewById(R.id.iv_wechat_login).performClick();
        // The poll requires both that third-party user info exists and that its platform is 微信, so
        // info from another platform would not end the wait.
        waitFor(() -> AuthModel.get().getThirdUserInfo() != null && "微信".equals(AuthModel.get().getThirdUserInfo().getPlatform()));
        assertEquals("Wechat用户", AuthModel.get().getThirdUserInfo().getUserName());
    }

    /**
     * Signs in a new account with the given phone, switches to the Me tab and waits until the
     * settings item is both inflated and shown, since the tab's views are built after the click.
     */
    private static MainActivity meTab(String phone) {
        MainActivity home = signedInHome(account(phone, "小红"));
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_setting) != null && home.findViewById(R.id.me_item_setting).isShown());
        return home;
    }
}
