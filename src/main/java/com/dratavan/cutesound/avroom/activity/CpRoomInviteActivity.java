/*
 * Lets the user pick up to 20 friends and invite them all to the current room. The picker is a
 * FriendListFragment. Picks and un-picks arrive as AitFriendChangedEvent posts on the default
 * EventBus and are kept in two lists of ids and nicknames. Pressing the invite button sends a
 * room-share message to each chosen friend, calls the invite endpoint with the comma-joined ids,
 * and then chains a room-settings update through updateRoomForInvite. One toast reports success or
 * failure of the whole chain, and success also closes the screen.
 */
package com.dratavan.cutesound.avroom.activity;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.FriendListFragment;
import com.dratavan.cutesound.databinding.ActivityCpRoomInviteBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendChangedEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindingLayout(value = R.layout.activity_cp_room_invite)
public class CpRoomInviteActivity extends BaseBindingActivity<ActivityCpRoomInviteBinding> {
    /**
     * Chosen friend uids in pick order; the size drives both the 20-friend cap and the count in
     * the title.
     */
    private List<String> selectedFriendIds = new ArrayList<>();
    /**
     * Nicknames appended alongside selectedFriendIds at the same moment, so index i of both lists
     * is read together when sending.
     */
    private List<String> selectedFriendNames = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in init so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        // Registration happens before the fragment is added, so selection events posted by the
        // list are not missed.
        EventBus.getDefault().register(this);
        initTitleBar("选择好友（0/20）");
        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is added only when the container is empty, avoiding two stacked lists.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new FriendListFragment(), null).commitAllowingStateLoss();
        }

        mBinding.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current room there is no owner uid to invite to, so the click does
                // nothing.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null)
                    return;

                if (selectedFriendIds.size() == 0) {
                    toast("要选择好友才可以邀请哦！");
                    return;
                }

                // Builds a comma list with a trailing comma, e.g. picks "11" and "22" give
                // "11,22,".
                String ids = "";
                for (int i = 0; i < selectedFriendIds.size(); i++) {
                    String uid = selectedFriendIds.get(i);
                    String nick = selectedFriendNames.get(i);

                    ids += selectedFriendIds.get(i) + ",";

                    //发送房间分享给好友
                    IMNetEaseManager.get().sendSharingRoomMessage(1, uid);
                }
                //邀请好友
                new RoomSettingModel().invite(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), ids)
                        .flatMap((Function) (Function<String, io.reactivex.SingleSource>) s ->
                                updateRoomForInvite("", "isInvite")).subscribe(s -> {

                    toast("邀请成功");
                    finish();
                }, e -> toast("邀请失败"));

            }
        });

    }

    /**
     * Resends the room's current title, descriptions, tag, effect, audio and pure-mode values
     * unchanged, varying only the password and invite arguments. The owner goes through
     * updateRoomInfo and anyone else through updateByAdmin, keyed by the room's uid.
     */
    private Single<RoomInfo> updateRoomForInvite(String psw, String isInvite) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // Emitting an error rather than returning null lets the caller's error consumer show
            // the failure toast.
            return Single.error(new Throwable("房间信息空"));
        }
        RoomSettingModel model = new RoomSettingModel();
        if (AvRoomDataManager.get().isRoomOwner()) {
            return model.updateRoomInfo(roomInfo.title
                    , roomInfo.getRoomDesc()
                    , roomInfo.getIntroduction()
                    , psw
                    , roomInfo.getRoomTag()
                    , roomInfo.tagId
                    , AuthModel.get().getCurrentUid()
                    , AuthModel.get().getTicket(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(), isInvite, roomInfo.isPureMode());
        }

        return model.updateByAdmin(roomInfo.getUid(),
                roomInfo.title,
                roomInfo.getRoomDesc(),
                roomInfo.getIntroduction(),
                psw,
                roomInfo.getRoomTag(),
                roomInfo.tagId,
                AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                roomInfo.isHasAnimationEffect(),
                roomInfo.getAudioQuality(),
                roomInfo.isPureMode());

    }

    /**
     * Delivered on the main thread so the toast and title update are legal UI calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendChangedEvent event) {
        switch (event.getType()) {
            case "0"://添加艾特好友
                // The cap check comes before the duplicate check, so at 20 even re-picking an
                // already chosen friend shows the limit toast.
                if (selectedFriendIds.size() == 20) {
                    toast("最多只能选择20个好友哦");
                    return;
                }
                // Skips a uid that is already present, so repeated add events for one friend count
                // once.
                if (!selectedFriendIds.contains(event.getUid())) {
                    selectedFriendIds.add(event.getUid());
                    selectedFriendNames.add(event.getNick());
                }
                break;

            // A remove for a uid that was never picked is ignored.
            case "1"://移除艾特好友
                if (selectedFriendIds.contains(event.getUid())) {
                    selectedFriendIds.remove(event.getUid());
                    selectedFriendNames.remove(event.getNick());
                }
                break;
        }
        // Refreshes the counter after every event, e.g. three picks show 3/20.
        initTitleBar("选择好友（" + selectedFriendIds.size() + "/20)");
    }
}
