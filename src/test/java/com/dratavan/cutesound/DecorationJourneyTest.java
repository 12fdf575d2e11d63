/*
 * Drives the decoration store from the Me tab and checks every purchase and use against the server
 * through direct calls. Two accounts like each other before the store is opened, so the friend can
 * be picked on the give screen. The first account is credited 2000 gold and spends it step by
 * step, with the balance read back after each step. The second test credits too little gold and
 * calls the store's endpoints directly to check the refusal codes. The helpers find text in the
 * view tree, read the balance and a screen's text, and confirm a purchase through its dialog.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.user.UserInfoActivity;
import com.dratavan.stubserver.TestAccounts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.opened;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * From the Me tab: in her own store a user buys a car, then renews it at the renewal price;
 * gives a friend a headwear (giving straight to the store's user is not offered in one's own
 * store) and buys one for herself; in the garage she drives the car and wears the headwear, which
 * user/get and her profile show, and she drives the car into her room; the gold goes as the prices
 * say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class DecorationJourneyTest {

    /**
     * Runs after each test, pass or fail, and stops the server the test used.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void buyRenewGiveAndWear() {
        TestAccounts.User me = account("13800138200", "小明");
        TestAccounts.User friend = account("13800138201", "小红");
        // Both likes are sent, so each account likes the other before 小红 is chosen on the friend
        // screen.
        me.call("POST", "fans/like", "likedUid", friend.uid, "type", 1);
        friend.call("POST", "fans/like", "likedUid", me.uid, "type", 1);
        TestAccounts.credit(server(), me.uid, 2000, 0);

        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_car).isShown());
        home.findViewById(R.id.me_item_car).performClick();
        DecorationStoreActivity store = open(home, DecorationStoreActivity.class);
        waitFor(() -> store.findViewById(R.id.tv_buy).isShown());
        // The give button is not shown in one's own store, while the buy button is.
        assertFalse(store.findViewById(R.id.tv_send).isShown());

        row(store.getWindow().getDecorView(), "粉红小摩托").performClick();
        // The first purchase costs 600. Once the car is held, the same row shows the renewal price
        // 500 and the button reads "续费".
        assertEquals("600", text(store, R.id.tv_price));
        confirm(store, "购买成功");
        row(store.getWindow().getDecorView(), "粉红小摩托").performClick();
        assertEquals("500", text(store, R.id.tv_price));
        assertEquals("续费", text(store, R.id.tv_buy));
        confirm(store, "续费成功");
        // 2000 minus the 600 purchase minus the 500 renewal leaves 900.
        assertEquals(900, gold(me));

        // The headwear category is chosen by its label, which swaps the items the rows show.
        withText(store.getWindow().getDecorView(), "头饰").performClick();
        row(store.getWindow().getDecorView(), "兔耳朵").performClick();
        store.findViewById(R.id.tv_go_send).performClick();
        SelectFriendActivity select = open(store, SelectFriendActivity.class);
        row(select.getWindow().getDecorView(), "小红").findViewById(R.id.tv_send).performClick();
        click("确定");
        waitFor(() -> withText(dialog(), "赠送成功") != null);
        // The gift is charged to the giver: 900 minus 300 leaves 600, and the friend's list gains
        // one entry.
        assertEquals(600, gold(me));
        assertEquals(1, friend.call("GET", "headwear/user/list").getAsJsonArray("data").size());

        row(store.getWindow().getDecorView(), "兔耳朵").performClick();
        confirm(store, "购买成功");
        // Buying the same headwear for herself takes another 300, leaving 300.
        assertEquals(300, gold(me));

        store.findViewById(R.id.tv_edit).performClick();
        MyDecorationActivity garage = open(store, MyDecorationActivity.class);
        TextView drive = row(garage.getWindow().getDecorView(), "粉红小摩托").findViewById(R.id.tv_decoration_action);
        // The garage shows the time left on the car after the purchase and the renewal.
        assertEquals("剩余14天", ((TextView) row(garage.getWindow().getDecorView(), "粉红小摩托").findViewById(R.id.tv_decoration_info)).getText().toString());
        drive.performClick();
        // The action text changes only when the server accepts, so the test polls for it.
        waitFor(() -> "使用中".contentEquals(drive.getText()));
        withText(garage.getWindow().getDecorView(), "头饰").performClick();
        TextView wear = row(garage.getWindow().getDecorView(), "兔耳朵").findViewById(R.id.tv_decoration_action);
        wear.performClick();
        waitFor(() -> "佩戴中".contentEquals(wear.getText()));

        JsonObject user = me.call("GET", "user/get").getAsJsonObject("data");
        // The server reports car 1 and headwear 1 as in use. The friend holds the gift but has not
        // worn it, so her userHeadwear is absent.
        assertEquals(1, user.getAsJsonObject("carport").get("carId").getAsInt());
        assertEquals(1, user.getAsJsonObject("userHeadwear").get("headwearId").getAsInt());
        assertNull(friend.call("GET", "user/get").getAsJsonObject("data").get("userHeadwear"));

        home.findViewById(R.id.iv_user_head).performClick();
        UserInfoActivity profile = open(home, UserInfoActivity.class);
        // The avatar frame's second child is the headwear image; the profile shows it only after
        // it has loaded.
        View headwear = ((ViewGroup) profile.findViewById(R.id.fl_user_avatar)).getChildAt(1);
        waitFor(() -> headwear.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.main_home_tab).performClick();
        home.findViewById(R.id.iv_toolbar_room_pager_home).performClick();
        // A dialog appears before the room opens and is dismissed with the app's own cancel text.
        click(home.getString(R.string.text_cancel));
        AVRoomActivity room = open(home, AVRoomActivity.class);
        // The entry message is searched by containment, since it may sit inside a longer line in
        // the room's message list.
        waitFor(() -> shows(room.getWindow().getDecorView(), "小明 驾着 \"粉红小摩托\" 进入了房间"));
    }

    /**
     * The store's rules: too little gold offers charging (2103); what was taken off sale can't be
     * bought (6202); no one gives to oneself; only what is held and valid can be worn.
     */
    @Test
    public void storeRules() {
        TestAccounts.User me = account("13800138202", "小明");
        // 1000 gold is not enough for "星光跑车", so confirming the purchase leads to the low-balance
        // dialog instead of a purchase.
        TestAccounts.credit(server(), me.uid, 1000, 0);
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.main_me_tab).performClick();
        waitFor(() -> home.findViewById(R.id.me_item_car).isShown());
        home.findViewById(R.id.me_item_car).performClick();
        DecorationStoreActivity store = open(home, DecorationStoreActivity.class);
        waitFor(() -> store.findViewById(R.id.tv_buy).isShown());
        row(store.getWindow().getDecorView(), "星光跑车").performClick();
        store.findViewById(R.id.tv_buy).performClick();
        click("确定");
        waitFor(() -> withText(dialog(), "余额不足，请充值") != null);
        click("确定");
        // Confirming the low-balance dialog opens the charge screen, and no gold is taken.
        opened(store, ChargeActivity.class);
        assertEquals(1000, gold(me));

        // Car 4 is refused with 6202. Giving to oneself and wearing a headwear that is not held
        // each return 400.
        assertEquals(6202, me.call("POST", "car/buy", "carId", 4).get("code").getAsInt());
        assertEquals(400, me.call("POST", "headwear/give", "headwearId", 1, "targetUid", me.uid).get("code").getAsInt());
        assertEquals(400, me.call("POST", "headwear/use", "headwearId", 1).get("code").getAsInt());
        // None of the refused calls changed the balance.
        assertEquals(1000, gold(me));
    }

    /** Whether a shown text under the view holds the given one. */
    private static boolean shows(View view, String text) {
        // isShown also requires every ancestor to be visible, so text on hidden parents does not
        // count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The ViewGroup check sits in the loop condition, so for a leaf view the loop never runs
        // and the method falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int gold(TestAccounts.User who) {
        return who.call("GET", "purse/query").getAsJsonObject("data").get("goldNum").getAsInt();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Buys (or renews) what is chosen: the price is confirmed and the answer shown. */
    private static void confirm(DecorationStoreActivity store, String answer) {
        // Tapping buy brings up a price dialog; "确定" sends the purchase, and the wait ends when
        // the dialog shows the expected answer.
        store.findViewById(R.id.tv_buy).performClick();
        click("确定");
        waitFor(() -> withText(dialog(), answer) != null);
    }

    /**
     * The dialog is looked up at each call, so this always targets the dialog shown at that
     * moment.
     */
    private static void click(String text) {
        Journey.click(dialog(), text);
    }
}
