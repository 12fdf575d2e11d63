package com.dratavan.cutesound;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.ui.CVWorksListActivity;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.stubserver.TestAccounts;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static com.dratavan.cutesound.Journey.account;
import static com.dratavan.cutesound.Journey.click;
import static com.dratavan.cutesound.Journey.dialog;
import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.row;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.shown;
import static com.dratavan.cutesound.Journey.signedInHome;
import static com.dratavan.cutesound.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * From the signed-in home: her avatar in the random feed opens her homepage - her
 * profile, her voice intro playing, the room and family she is in, her works and liked works with
 * their counts on the tabs, a work playing from the grid, the magic I sent her on her 资料 tab - and
 * following her there reaches the server. Me's "主页" opens my own, where I delete my work: it
 * leaves my list and shows as deleted among her likes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class)
public class HomepageJourneyTest {

    /**
     * Each test gets its server from the application, so it is stopped here whether the test
     * passed or failed.
     */
    @After
    public void stopServer() {
        server().stop();
    }

    @Test
    public void herHomepageShowsHerWorksAndMineDeletesOne() throws ReflectiveOperationException {
        TestAccounts.User me = account("13800138070", "小明");
        TestAccounts.User her = account("13800138071", "小红");
        // Takes the URL of the first track in the first background-music group, so her voice intro
        // points at a file the server can serve.
        String bgm = her.call("GET", "works/bgm/group").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("bgms").get(0).getAsJsonObject().get("url").getAsString();
        // Without a voice intro, iv_play_audio would have nothing to play, and the playback wait
        // below could never succeed.
        her.call("POST", "user/v2/update", "userVoice", bgm, "voiceDura", 3);
        her.call("POST", "room/open", "type", 3, "title", "小红的房间");
        her.call("POST", "userroom/in", "roomUid", her.uid);
        String familyId = TestAccounts.createFamily(server(), her.uid, "月光公会");
        WorksFeedJourneyTest.publish(her, "晚安曲");
        // The second work is published and then deleted at once, so her 作品 tab should count only
        // 晚安曲.
        her.call("POST", "works/delete", "worksId", WorksFeedJourneyTest.publish(her, "删掉的"));

        // The credit comes before the magic send, which the 资料 tab later shows as 爱心 X1.
        TestAccounts.credit(server(), me.uid, 99, 0);
        me.call("POST", "magic/send", "targetUid", her.uid, "magicId", 3);
        MainActivity home = signedInHome(me);
        home.findViewById(R.id.iv_fc_tab).performClick();
        shown(home, "晚安曲");
        // My work is published and liked after the feed has loaded, so her 喜欢 tab shows 1.
        her.call("POST", "works/like", "worksId", WorksFeedJourneyTest.publish(me, "我的歌"));
        click(home, R.id.iv_avatar);
        PersonalHomepageActivity page = open(home, PersonalHomepageActivity.class);
        shown(page, "小红");
        shown(page, "作品 1");
        shown(page, "喜欢 1");
        page.findViewById(R.id.iv_play_audio).performClick();
        // The intro plays only if the shadow MediaPlayer is given a length for its URL, which
        // HostMedia reads from the served bytes.
        waitFor(() -> AudioPlayAndRecordManager.getInstance().isPlaying());

        click(page, R.id.family_btn);
        // The family screen receives the id that createFamily returned.
        assertEquals(familyId, Journey.opened(page, FamilyHomeActivity.class).getStringExtra("KEY_EXTRA_1"));
        click(page, R.id.tv_user_where);
        // She opened the room herself, so the room id passed on is her own uid.
        assertEquals(her.uid, Journey.opened(page, AVRoomActivity.class).getLongExtra("ROOM_UID", 0L));
        page.findViewById(R.id.tv_attention).performClick();
        waitFor(() -> "已关注".equals(((TextView) page.findViewById(R.id.tv_attention)).getText().toString()));
        // The button label changing is not enough; the server must also count one fan for her.
        assertEquals(1, her.call("GET", "user/get").getAsJsonObject("data").get("fansNum").getAsInt());
        // Both follow buttons draw their label in another colour than their fill.
        for (int id : new int[]{R.id.tv_attention, R.id.tv_follow}) {
            TextView button = page.findViewById(id);
            // The reflective read in fill works only if both buttons are SuperTextViews; for any
            // other view, getInt throws IllegalArgumentException.
            assertNotEquals(fill(button), button.getCurrentTextColor());
        }

        row(page.getWindow().getDecorView(), "晚安曲").performClick();
        CVWorksListActivity works = open(page, CVWorksListActivity.class);
        // The player must report a position past zero, so the work has really started rather than
        // just being prepared.
        waitFor(() -> VoicePlayer.isPlaying() && VoicePlayer.getPlayer() != null
                && VoicePlayer.getPlayer().getCurrentPosition() > 0);
        // Finishing the works screen returns control to her homepage before its tabs are used.
        works.finish();
        page.findViewById(R.id.like_tab).performClick();
        shown(page, "我的歌");
        // This click does not wait, so the tab strip must already be shown by this point.
        click(page.findViewById(R.id.tab), "资料");
        View magic = row(page.getWindow().getDecorView(), "爱心");
        // A condition that is always true idles the main looper for one 20 ms pass, so the magic
        // row can bind before its texts are read.
        waitFor(() -> true);
        assertEquals("爱心", ((TextView) magic.findViewById(R.id.magic_name)).getText().toString());
        assertEquals("X1", ((TextView) magic.findViewById(R.id.magic_num)).getText().toString());

        home.findViewById(R.id.main_me_tab).performClick();
        // On the Me tab, 主页 opens my own homepage, not hers.
        click(home, R.id.tv_homepage);
        PersonalHomepageActivity mine2 = open(home, PersonalHomepageActivity.class);
        row(mine2.getWindow().getDecorView(), "我的歌").performClick();
        CVWorksListActivity myWorks = open(mine2, CVWorksListActivity.class);
        click(myWorks, R.id.iv_share);
        // 删除 is clicked in the dialog opened by iv_share, and 确认 then appears in a second dialog.
        click(dialog(), "删除");
        click(dialog(), "确认");
        waitFor(myWorks::isFinishing);
        // 我的歌 was my only work, so the count falls to 0.
        shown(mine2, "作品 0");
        JsonObject liked = her.call("GET", "works/list", "targetUid", her.uid, "pageNo", 1, "pageSize", 20, "liked", true)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // Her only like was my work, so it is the first liked entry; the test expects status 5
        // there for a deleted work.
        assertEquals(5, liked.get("status").getAsInt());
    }

    /** The fill colour that the button draws behind its text. */
    private static int fill(TextView button) throws ReflectiveOperationException {
        // Reads the private solid field declared on SuperTextView.
        Field solid = SuperTextView.class.getDeclaredField("solid");
        solid.setAccessible(true);
        return solid.getInt(button);
    }
}
