/*
 * Shows the profile page for the uid passed in the intent extra "userId", loading the profile,
 * gift wall, magic wall, cars and room data through Rx streams tied to the activity lifecycle, and
 * pushing each result into the data-bound layout. onCreate starts the gift wall, profile and magic
 * loads. onResume reloads the cars each time the page comes back. A profile result then starts the
 * car effect, the view refresh and both room lookups. userInfo, roomInfo and userRoomInfo are
 * filled by those callbacks and read later by onClick, so a click that arrives before loading
 * finishes sees null. EventBus profile updates for the same uid are handled between onCreate and
 * onDestroy.
 */
package com.dratavan.cutesound.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.UserCardBuilder;
import com.dratavan.cutesound.databinding.UserCardBinding;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.relation.AttentionListActivity;
import com.dratavan.cutesound.ui.relation.FansListActivity;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.ObservableScrollView;
import com.dratavan.cutesound.utils.errorhandling.ErrorToastConsumer;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息页面
 */
@Deprecated
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        UserInfoCarAdapter.CarActionListener, PrivatePhotoAdapter.PhotoActionListener, ObservableScrollView.OnScrollListener {

    private static final String TAG = "UserInfoActivity";
    private AudioPlayer audioPlayer;
    private AudioPlayAndRecordManager audioManager;
    private UserCardBinding binding;
    /**
     * Latest profile for userId; it is null until loadUserInfo or an EventBus update delivers one.
     */
    private UserInfo userInfo;
    /**
     * Backing list for the photo adapter. It is cleared and refilled in place on every profile
     * update, and the whole list is passed to the photo viewer.
     */
    private ArrayList<UserPhoto> photos = new ArrayList<>();
    /**
     * 0 means idle with the pause icon and 1 means playing; only toggleVoicePlay changes it.
     */
    private int voiceState = 0;
    private GiftWallAdapter giftWallAdapter;
    private PrivatePhotoAdapter photoAdapter;
    /**
     * Read once in onCreate before any request is made, so every load and click uses this uid.
     */
    private long userId;
    private UserInfoActivity activity;
    private BaseAdapter<CarInfo> carAdapter;
    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;
    /**
     * Set to false when the car effect URL is malformed or SVGA parsing fails.
     */
    private boolean carEffectPending;
    private BaseAdapter<MagicInfo> magicAdapter;
    /**
     * 0 while the nav bar is transparent and 1 once it is restyled; onScrolled uses it to restyle
     * only when the 300 px threshold is crossed.
     */
    private int scrollState = 0;

    /**
     * Result of getUserRoom for userId; onClick reads it for the user_where entry.
     */
    private RoomInfo userRoomInfo;
    /**
     * Result of requestRoomInfo for the profile's uid; onClick reads it for the user_room entry.
     */
    private RoomInfo roomInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist first, because every loader, listener and adapter below writes
        // into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        binding.setClickListener(this);
        binding.setFansCount(0);
        // Paired with the unregister in onDestroy; onCurrentUserInfoUpdate receives events only
        // between the two.
        EventBus.getDefault().register(this);
        activity = this;
        // Falls back to 0 when the extra is missing, and every request then runs for uid 0.
        userId = getIntent().getLongExtra("userId", 0);
        // Must run before loadMagicWall and the car load in onResume, which call setNewData on the
        // adapters created here. It also compares userId with the current uid, so it has to come
        // after the line above.
        initRecyclerViews();
        bindClickListeners();
        initCarView();
        loadUserInfo();
        loadMagicWall();
        // The result goes to showGiftWall, which pads the list for the grid and sums the received
        // counts; an error is shown as a toast.
        UserModel.get()
                .requestUserGiftWall(userId, 2)
                .compose(this.bindToLifecycle())
                .subscribe(giftWalls -> showGiftWall(giftWalls),
                        throwable -> toast(throwable.getMessage()));
        // Runs for the activity's lifetime. Only event 2 with reason CHAT_ROOM_INVALID hides the
        // room entry and its divider; null events and other reasons leave the page unchanged.
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(this.bindToLifecycle())
                .subscribe(event -> {
                            if (null == event) {
                                return;
                            }
                            // 2: 被踢出房间
                            if (event.getEvent() == 2) {
                                ChatRoomKickOutEvent reason = event.getReason();
                                if (null != reason) {
                                    if (reason.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                        binding.tvUserRoom.setVisibility(View.GONE);
                                        binding.userRoomLine.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                );
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the car grid is rebuilt each time the page returns to the
        // foreground, for example after the decoration store opened from onSendClick closes.
        CarModel.get().getUserCars(userId)
                .compose(RxHelper.handleBeanData())
                .compose(this.bindToLifecycle())
                .subscribe((list, throwable) -> {
                    // On error nothing is set, and the grid keeps whatever data it had.
                    if (throwable == null) {
                        if (list.size() > 0) {
                            // The first server entry is replaced by the -9999 placeholder at index
                            // 0. A non-empty list keeps its length, and an empty list becomes one
                            // item.
                            list.remove(0);
                        }
                        // -9999: 首位占位项
                        CarInfo temp = new CarInfo();
                        temp.setCarId(-9999);
                        temp.setPic("");
                        list.add(0, temp);

                        // Padding and the toggle are added only past 6 entries, the number the
                        // adapter shows while collapsed.
                        if (list.size() > 6) {
                            // -9998: 空位，补齐3的倍数
                            for (int surplus = list.size() % 3; surplus < 2; surplus++) {
                                temp = new CarInfo();
                                temp.setCarId(-9998);
                                temp.setPic("");
                                list.add(temp);
                            }

                            // -9997: 展开/收起按钮
                            temp = new CarInfo();
                            temp.setCarId(-9997);
                            temp.setPic("");
                            list.add(temp);
                        }
                        // The whole list is handed over, and the adapter's getItemCount decides
                        // how many cells show.
                        carAdapter.setNewData(list);
                    }
                });
    }

    private void initCarView() {
        carSvgaView = (SVGAImageView) findViewById(R.id.user_info_svga_car);
        svgaParser = new SVGAParser(this);
        // Stays hidden until an effect has parsed successfully in playCarEffect.
        carSvgaView.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // On success this stores the profile, may start the car effect, renders the page and
        // starts the room lookup; on error it shows a toast.
        UserModel.get()
                .getUserInfo(userId, true)
                .compose(bindToLifecycle())
                .subscribe(
                        info -> {
                            userInfo = info;
                            /* 正在使用座驾且未在播放时播放座驾特效 */
                            if (userInfo != null && userInfo.getCarInfo() != null) {
                                // Plays only when the car is in use and its status equals 3, and
                                // only if no animation is already running, so reloading the
                                // profile does not restart an effect that is playing.
                                if (userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3
                                        && !carSvgaView.isAnimating()) {
                                    playCarEffect(userInfo.getCarInfo().getEffect());
                                }
                            }
                            // Both calls return early on null, so a null profile leaves the page
                            // unfilled.
                            updateUserInfo(userInfo);
                            refreshRoomInfo(userInfo);
                        },
                        throwable -> toast(throwable.getMessage())
                );
    }

    @SuppressLint("CheckResult")
    private void loadMagicWall() {
        MagicModel.get()
                .getTargetMagicWall(userId)
                .compose(this.bindToLifecycle())
                .subscribe((list, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        // The count is the sum of getAmount over all entries; for example, amounts
                        // 2 and 3 give 5. A null or empty list gives 0.
                        magicAdapter.setNewData(list);
                        int count = 0;
                        if (!CollectionUtils.isEmpty(list)) {
                            for (MagicInfo magicInfo : list) {
                                count += magicInfo.getAmount();
                            }
                        }
                        // The total is shown through the binding's roomCount variable.
                        binding.setRoomCount(count);
                    }
                });
    }

    private void playCarEffect(String url) {
        // A null or empty URL skips the effect, and the view stays hidden.
        if (TextUtils.isEmpty(url))
            return;
        try {
            // Parsing is asynchronous, so both callbacks check carSvgaView before touching it.
            svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (carSvgaView == null)
                        return;
                    carSvgaView.setVisibility(View.VISIBLE);
                    // The effect plays once rather than looping.
                    carSvgaView.setLoops(1);
                    carSvgaView.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                    carSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    carEffectPending = false;
                    if (carSvgaView == null)
                        return;
                    carSvgaView.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL is only logged; the flag is cleared and the view stays hidden.
            e.printStackTrace();
            carEffectPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo info) {
        // Events for other uids are ignored. Only the view is refreshed here; the room lookups are
        // not repeated.
        if (info.getUid() == userId) {
            userInfo = info;
            updateUserInfo(userInfo);
        }
    }

    private void bindClickListeners() {
        binding.ivPlayAudio.setOnClickListener(this);
        audioManager = AudioPlayAndRecordManager.getInstance();
        // The player comes from the shared manager. toggleVoicePlay sets its source and plays or
        // stops it through the manager, and onDestroy clears its play listener.
        audioPlayer = audioManager.getAudioPlayer(this, null);
    }

    private void initRecyclerViews() {
        binding.rvPhotoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The 4-column gift grid matches showGiftWall, which pads long lists to a multiple of 4.
        binding.rvUserList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.scrollView.setScrollViewListener(this);

        // The 3-column car grid matches the padding to a multiple of 3 in onResume. Nested
        // scrolling is off, so the outer scroll view moves the whole page.
        binding.rvCarList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvCarList.setNestedScrollingEnabled(false);
        // The adapter is editable-looking (isSelf) only when the current uid equals userId.
        carAdapter = new UserInfoCarAdapter(R.layout.item_user_car, 3, AuthModel.get().getCurrentUid() == userId, this);
        binding.rvCarList.setAdapter(carAdapter);
        magicAdapter = new BaseAdapter<>(R.layout.list_item_magic_wall_info, 17);
        binding.rvRoomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The magic wall fills the horizontal rvRoomList.
        magicAdapter.bindToRecyclerView(binding.rvRoomList);
    }

    private void showUserTags(List<String> userTagList) {
        // Official-type users get no new-user badge and no tag images, and their nick row is left
        // as it is.
        if (userInfo.getDefUser() != UserInfo.USER_TYPE_OFFICIAL) {
            /*展示新人标签*/
            binding.ivNewUser.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            /*移除之前的标签*/
            View childAt = binding.llNickRow.getChildAt(3);
            // Keeps the first three children of the nick row and removes every child after them,
            // so tags from an earlier update do not pile up. It removes index 3 repeatedly because
            // each removal shifts the next child into that slot.
            while (childAt != null) {
                binding.llNickRow.removeView(childAt);
                childAt = binding.llNickRow.getChildAt(3);
            }
            // Adds one image per tag URL. Each is 16dp high, with its width following the image
            // ratio through adjustViewBounds, and has 3dp margins on both sides.
            if (userTagList != null && userTagList.size() > 0) {
                for (String url : userTagList) {
                    ImageView imageView = new ImageView(this);
                    imageView.setTag("userTag");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(16));
                    layoutParams.setMarginStart(DensityUtils.dp2px(this, 3));
                    layoutParams.setMarginEnd(ScreenUtil.dip2px(3));
                    imageView.setLayoutParams(layoutParams);
                    imageView.setAdjustViewBounds(true);
                    binding.llNickRow.addView(imageView);
                    ImageLoader.loadOriginal(this, url, imageView);
                }
            }

        }
    }

    /**
     * 显示用户信息
     */
    @SuppressLint("CheckResult")
    private void updateUserInfo(UserInfo userInfo) {
        // A null profile skips everything below.
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            showUserTags(userInfo.getUserTagList());
            binding.tvGender.setText(String.valueOf(userInfo.getAge()));
            photos.clear();
            if (userInfo.getPrivatePhoto() != null) {
                photos.addAll(userInfo.getPrivatePhoto());
            }
            // A new adapter is built on every update over the refilled shared photos list.
            photoAdapter = new PrivatePhotoAdapter(photos, 0);
            // On your own profile, the follow state is forced on, the attention and fans rows
            // become clickable and photos are editable. For other users, a tip appears when there
            // are no photos.
            if (AuthModel.get().getCurrentUid() == userId) {
                binding.setFollowed(true);
                findViewById(R.id.lly_attention).setOnClickListener(this);
                findViewById(R.id.lly_fans).setOnClickListener(this);
                photoAdapter.setEditable(true);
            } else {
                if (photos.size() == 0) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.setFollowed(false);
                photoAdapter.setEditable(false);
            }
            binding.rvPhotoList.setAdapter(photoAdapter);
            photoAdapter.setPhotoActionListener(this);
            // Compares with the profile's uid, so your own profile skips the follow-state and
            // current-room requests.
            if (AuthModel.get().getCurrentUid() != userInfo.getUid()) {
                // The result goes into the binding's blocked variable, the same one that
                // onFollowSuccess sets to true and onUnfollowSuccess sets to false. This stream is
                // bound until DESTROY rather than to the general lifecycle.
                PraiseModel.get()
                        .isPraised(AuthModel.get().getCurrentUid(), userInfo.getUid())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aBoolean -> binding.setBlocked(aBoolean),
                                throwable -> toast(throwable.getMessage()));
                AvRoomModel.get()
                        .getUserRoom(userId)
                        .compose(this.bindToLifecycle())
                        .subscribe((roomInfoResult, throwable) -> {
                            if (throwable != null) {
                                showError(throwable.getMessage());
                            } else if (roomInfoResult != null && roomInfoResult.isSuccess()) {
                                onRoomInfoLoaded(roomInfoResult.getData());
                            } else if (roomInfoResult != null && !roomInfoResult.isSuccess()) {
                                showError(roomInfoResult.getError());
                            }
                        });
            }
        }
    }

    @SuppressLint("CheckResult")
    private void refreshRoomInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        AvRoomModel.get()
                .requestRoomInfo(String.valueOf(userInfo.getUid()))
                .compose(this.bindToLifecycle())
                .subscribe(roomInfo -> {
                    // No room hides the room entry and its divider.
                    if (roomInfo == null) {
                        binding.tvUserRoom.setVisibility(View.GONE);
                        binding.userRoomLine.setVisibility(View.GONE);
                    } else {
                        // The first room found is kept, and later results replace it only when the
                        // room id matches. The visibility below still follows the latest result.
                        if (this.roomInfo != null) {
                            if (this.roomInfo.getRoomId() == roomInfo.getRoomId()) {
                                this.roomInfo = roomInfo;
                            }
                        } else {
                            this.roomInfo = roomInfo;
                        }

                        // The entry shows only when the room reports isValid.
                        binding.tvUserRoom.setVisibility(roomInfo.isValid() ? View.VISIBLE : View.GONE);
                        binding.userRoomLine.setVisibility(roomInfo.isValid() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onPhotoClick(int position, UserPhoto photo) {
        try {
            // Sends the tapped position and the full photos list. Any exception from starting the
            // viewer is swallowed, so a failed launch does nothing.
            Intent mIntent = new Intent(activity, ShowPhotoActivity.class);
            mIntent.putExtra("position", position);
            mIntent.putExtra("photoList", photos);
            startActivity(mIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onEditClick() {
        UserNavigator.openEditProfile(this, userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_attention:
                // These rows get listeners only on your own profile in updateUserInfo, so the
                // lists open without any uid extra.
                activity.startActivity(new Intent(activity, AttentionListActivity.class));
                break;
            case R.id.lly_fans:
                activity.startActivity(new Intent(activity, FansListActivity.class));
                break;
            case R.id.send_msg_layout:
                // If the IM cache lacks this user, it is fetched remotely first, and the chat
                // opens only when the result code is 200; any other code shows a retry toast.
                if (NimUserInfoCache.getInstance().getUserInfo("" + userId) == null) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + userId, new RequestCallbackWrapper() {
                        @Override
                        public void onResult(int code, Object result, Throwable exception) {
                            handleUserInfoResult(code, (NimUserInfo) result, exception);
                        }

                        public void handleUserInfoResult(int code, NimUserInfo result, Throwable exception) {
                            if (code == 200) {
                                // 跳转到聊天页面
                                NimP2PMessageActivity.start(UserInfoActivity.this, "" + userId);
                            } else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                } else {
                    // 跳转到聊天页面
                    NimP2PMessageActivity.start(this, "" + userId);
                }
                break;
            case R.id.tv_black:
                // Nothing happens until the profile has loaded.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getUid() + ""))
                    break;
                long uid = userInfo.getUid();
                ArrayList<DialogMenuItem> menuItems = new ArrayList<>(2);
                // The dialog has a single report entry for this uid.
                menuItems.add(UserCardBuilder.createReportItem(context, uid, "1"));
                final CommonDialog mCommonDialog = new CommonDialog(this, "", menuItems, "取消", false);
                mCommonDialog.show();
                mCommonDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.attention_layout:
                // Follows the user. Success updates the button through onFollowSuccess; failure
                // shows a toast through ErrorToastConsumer and dismisses the progress dialog.
                getDialogManager().showProgressWithMessage(this, "请稍后...");
                if (userInfo != null) {
                    PraiseModel.get()
                            .praise(userInfo.getUid(), true)
                            .doOnError(new ErrorToastConsumer(true))
                            .subscribe(o -> onFollowSuccess(), throwable -> getDialogManager().dismiss());
                }
                break;
            case R.id.already_attention_layout:
                String dialogMsg = "确定取消关注？";
                // Mutual friends get a warning that unfollowing also ends the friendship.
                if (IMFriendModel.get().isMyFriend(userInfo.getUid() + "")) {
                    dialogMsg = "取消关注将不再是好友关系，确定取消关注？";
                }
                getDialogManager().showOkCancelDialog(dialogMsg, true, new CommonDialog2.OkCancelCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        getDialogManager().dismiss();
                        getDialogManager().showProgressWithMessage(UserInfoActivity.this, "请稍后...");
                        // Runs only after confirmation. Success goes to onUnfollowSuccess, and
                        // failure shows a toast and dismisses the progress dialog.
                        PraiseModel.get()
                                .praise(userInfo.getUid(), false)
                                .doOnError(new ErrorToastConsumer(true))
                                .subscribe(o -> onUnfollowSuccess(), throwable -> getDialogManager().dismiss());
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                UserNavigator.openEditProfile((Context) this, userId);
                break;
            case R.id.iv_play_audio:
                // Voice playback toggles only when the profile has a voice URL.
                if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserVoice())) {
                    toggleVoicePlay();
                }
                break;
            case R.id.user_where:
                // user_where relies on userRoomInfo from getUserRoom, while user_room relies on
                // roomInfo from requestRoomInfo. Each enters its room by that room's uid.
                if (userRoomInfo == null || !userRoomInfo.isValid()) {
                    ToastUtil.show("用户不在任何房间内");
                } else {
                    AVRoomActivity.enterRoom(context, userRoomInfo.getUid());
                }
                break;
            case R.id.user_room:
                if (roomInfo != null) {
                    AVRoomActivity.enterRoom(UserInfoActivity.this, roomInfo.getUid());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Compares the previous scroll position with 300 px. scrollState makes each restyle happen
        // once per crossing instead of on every scroll event.
        if (scrollState == 0 && oldScrollY > 300) {
            scrollState = 1;
            binding.title.setVisibility(View.VISIBLE);
            if (userInfo != null) {
                // The title shows the nick only if the profile has loaded by then.
                binding.title.setText(userInfo.getNick());
            }
            binding.rlNav.setBackgroundResource(R.color.colorPrimaryDark);
            // Over the solid bar, the three nav icons switch to their black variants; the branch
            // below restores the white ones.
            binding.ivBeautifulBadge.setImageResource(R.drawable.ic_common_back_black);
            binding.ivCharmBadge.setImageResource(R.drawable.ic_more_black);
            binding.ivVipBadge.setImageResource(R.mipmap.ic_edit_black);
        } else if (scrollState == 1 && oldScrollY <= 300) {
            scrollState = 0;
            binding.title.setVisibility(View.GONE);
            binding.rlNav.setBackgroundResource(R.color.transparent);
            binding.ivBeautifulBadge.setImageResource(R.drawable.ic_common_back_while);
            binding.ivCharmBadge.setImageResource(R.drawable.ic_more_white);
            binding.ivVipBadge.setImageResource(R.mipmap.ic_edit);
        }
    }

    @Override
    public void onSendClick() {
        // Called from the send button in the car adapter. The car list is reloaded in onResume
        // when this page returns.
        DecorationStoreActivity.start(UserInfoActivity.this, userId);
    }

    private void toggleVoicePlay() {
        // In state 0 it loads the voice URL and plays; in state 1 it stops. The icon is swapped in
        // both cases.
        if (voiceState == 0) {
            voiceState = 1;
            binding.ivPlayAudio.setImageResource(R.drawable.icon_user_voice_play);
            audioPlayer.setDataSource(userInfo.getUserVoice());
            audioManager.play();
        } else if (voiceState == 1) {
            voiceState = 0;
            binding.ivPlayAudio.setImageResource(R.drawable.icon_user_voice_pause);
            audioManager.stopPlay();
        }
    }

    public void onRoomInfoLoaded(RoomInfo larger) {
        this.userRoomInfo = larger;
        getDialogManager().dismiss();
        // The where-row shows only for a non-null room whose uid is positive.
        if (larger != null && larger.getUid() > 0) {
            setRoomButtonsVisible(true);
        } else {
            setRoomButtonsVisible(false);
        }
    }

    public void showError(String error) {
        // Any room lookup failure also hides the where-row.
        setRoomButtonsVisible(false);
        getDialogManager().dismiss();
        toast(error);
    }

    private void setRoomButtonsVisible(boolean visible) {
        binding.tvUserWhere.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.userWhereLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onFollowSuccess() {
        getDialogManager().dismiss();
        toast("关注成功，相互关注可成为好友哦！");
        binding.setBlocked(true);
    }

    public void onUnfollowSuccess() {
        toast("取消关注成功");
        getDialogManager().dismiss();
        binding.setBlocked(false);
    }

    public void showGiftWall(List<GiftWallInfo> data) {
        int number = 0;
        // Sums getReciveCount over the real entries before any padding is added, and the total is
        // shown through the binding's fansCount variable.
        for (int i = 0; i < data.size(); i++) {
            number += data.get(i).getReciveCount();
        }

        int size = data.size();
        // 超过8个时补齐4的倍数，末尾加一个特殊项
        if (size > 8) {
            // Past 8 entries, adds -9998 blanks until size % 4 reaches 3, then one -9999 item, so
            // the list becomes a multiple of 4. For 9 items: two blanks give 11, and the end item
            // gives 12. For 11 items: no blank, and the end item gives 12. For 12 items: three
            // blanks give 15, and the end item gives 16.
            for (int surplus = size % 4; surplus < 3; surplus++) {
                GiftWallInfo temp = new GiftWallInfo();
                temp.setGiftId(-9998);
                data.add(temp);
            }

            GiftWallInfo temp = new GiftWallInfo();
            temp.setGiftId(-9999);
            data.add(temp);
        }
        // A new adapter is created on every call, and it is given the padded list, which was
        // modified in place.
        giftWallAdapter = new GiftWallAdapter(UserInfoActivity.this);
        giftWallAdapter.setData(data);
        binding.rvUserList.setAdapter(giftWallAdapter);
        binding.rvUserList.setNestedScrollingEnabled(false);
        binding.setFansCount(number);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(UserInfoActivity.this);
        if (audioPlayer != null) {
            // Detaches the play listener from the shared player.
            audioPlayer.setOnPlayListener(null);
        }
    }
}
