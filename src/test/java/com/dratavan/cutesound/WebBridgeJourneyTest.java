/*
 * Calls the JsBridge object that a web view registered as androidJsObj straight from Java, since
 * the Robolectric WebView runs no script. Each check looks at the screen or effect the call
 * starts. The first test opens the page from the Me tab's level entry and checks its bridge calls
 * through the intents started from the web screen, the clipboard, a second page, a share toast and
 * a reload. The second test shows a room's web dialog on the home and checks that its bridge
 * starts screens from the home and closes only the dialog.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.fragment.WebDialogFragment;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.wallet.MyWalletActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.webview.JsBridge;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.UriProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page the Me tab opens calls the app through its bridge, as its script would (no
 * script runs here): profiles, charging, the decoration store, the purse, a room, a chat, copying,
 * another page (which closes alone), sharing and the face check; a room's web dialog does the same
 * for its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class WebBridgeJourneyTest {

    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void aPageOpensTheAppsScreensThroughTheBridge() {
        TestAccounts.User her = account("13800138041", "小红");
        MainActivity home = signedInHome(account("13800138040", "小明"));
        home.findViewById(R.id.main_me_tab).performClick();
        // The level entry is null until the Me tab's views are in place, so the wait checks both
        // null and shown.
        waitFor(() -> home.findViewById(R.id.me_item_level) != null && home.findViewById(R.id.me_item_level).isShown());
        home.findViewById(R.id.me_item_level).performClick();
        CommonWebViewActivity web = open(home, CommonWebViewActivity.class);
        JsBridge page = bridge(webView(web));
        String uid = String.valueOf(her.uid);

        // Each bridge call takes the uid as a string; the room and profile screens get it back as
        // a long extra, and the chat gets it as a string.
        page.openPersonPage(uid);
        assertEquals(her.uid, opened(web, PersonalHomepageActivity.class).getLongExtra("userId", 0));
        page.openChargePage();
        opened(web, ChargeActivity.class);
        page.openDecorateMallPage(2);
        opened(web, DecorationStoreActivity.class);
        page.openPurse();
        opened(web, MyWalletActivity.class);
        page.openRoom(uid);
        assertEquals(her.uid, opened(web, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        page.contactSomeOne(uid);
        assertEquals(uid, opened(web, NimP2PMessageActivity.class).getStringExtra("account"));
        page.clipboardToPhone("邀请码 8000001");
        // The copied text must be the first item of the system clipboard's primary clip.
        assertEquals("邀请码 8000001", ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // A router call of type 2 with the anchor URL must open another CommonWebViewActivity over
        // this one.
        page.jumpAppointPage("{\"routerType\":2,\"routerVal\":\"" + UriProvider.getAnchorUrl() + "\"}");
        // The first page is paused as it would be when another screen covers it, and it is resumed
        // once the second page has closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(web);
        CommonWebViewActivity other = open(web, CommonWebViewActivity.class);
        // closeWebView from the second page's bridge must finish only that page and leave the
        // first open.
        bridge(webView(other)).closeWebView();
        waitFor(other::isFinishing);
        assertFalse(web.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(web);

        page.openSharePage();
        // The share call shows a dialog; choosing 微信 must end in the success toast.
        Journey.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A face check with a token must end with the page reloading exactly once.
        page.openFaceLiveness("token");
        waitFor(() -> shadowOf(webView(web)).getReloadInvocations() == 1);
    }

    @Test
    public void aRoomWebDialogsBridgeActsForItsScreen() {
        MainActivity home = signedInHome(account("13800138042", "小明"));
        WebDialogFragment dialog = WebDialogFragment.newInstance(UriProvider.getClickLuckyBagUrl());
        dialog.show(home.getSupportFragmentManager());
        waitFor(() -> dialog.getView() != null);
        // The dialog's web view is the first child of its root view.
        WebView webView = (WebView) ((ViewGroup) dialog.getView()).getChildAt(0);
        // The dialog loads the lucky-bag URL it was built with.
        assertEquals(UriProvider.getClickLuckyBagUrl(), shadowOf(webView).getLastLoadedUrl());
        JsBridge page = bridge(webView);

        page.openRoom("100001");
        // The dialog's bridge starts screens from the home that hosts it; the string uid arrives
        // as a long.
        assertEquals(100001L, opened(home, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        page.openDecorateMallPage(1);
        opened(home, DecorationStoreActivity.class);
        assertNotNull(page.getDeviceInfo());
        page.closeWebView();
        // Closing from the dialog's bridge removes the dialog fragment, not the home.
        waitFor(() -> !dialog.isAdded());
    }

    private static WebView webView(Activity web) {
        // The web view is the second child of the content view's first child; a change to that
        // layout breaks this cast.
        return (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static JsBridge bridge(WebView webView) {
        // The shadow keeps the objects added with addJavascriptInterface, and androidJsObj is the
        // name the bridge is looked up by.
        return (JsBridge) shadowOf(webView).getJavascriptInterface("androidJsObj");
    }
}
