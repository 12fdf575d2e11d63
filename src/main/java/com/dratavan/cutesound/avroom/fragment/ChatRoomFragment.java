/*
 * Drives the top bar of a voice room and the effects layered over it: owner avatar, headwear and
 * halo, room number, title, lock and leave-mode markers, follow button, gift-value counter and
 * popularity count. It hosts a HomePartyRoomFragment in R.id.container and forwards new intents,
 * activity results, red-packet entries and gift-dialog dismissal to it. Room events arrive two
 * ways: numbered RoomEvent objects from ChatRoomEventNotice, and EventBus posts to the @Subscribe
 * methods, which is why registration in onCreate must be matched by unregistering in onDestroy.
 * Car arrival effects play one at a time from carEffectQueue, gift and magic animations go to a
 * lazily inflated GiftV2View, and box-prize notices rotate every six seconds from
 * chatMessageQueue. Room state is read from the shared AvRoomDataManager singleton, and this class
 * also writes its mIsNeedGiftEffect flag.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.UserCardBuilder;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.activity.RoomOnlineUserActivity;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.avroom.widget.GiftV2View;
import com.dratavan.cutesound.avroom.widget.MessageView;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.databinding.RoomBinding;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.face.FaceAnimator;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.ActionItem;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.ShareListeners;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.cutesound.utils.SvgaUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.event.SpeakQueueUpdateEvent;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.PopularityValueAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.event.RoomAttentionEvent;
import com.dratavan.xchat_android_core.room.event.UpdateGiftValueEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间主界面：房间信息、礼物与座驾特效、宝箱通知等
 */
public class ChatRoomFragment extends AbstractRoomDialogFragment implements View.OnClickListener, ShareDialog.ShareListener {
    /**
     * Car effects in arrival order. Index 0 is the effect playing or about to play, and callback
     * onFinished() below removes it and starts the next.
     */
    private List<String> carEffectQueue = new ArrayList<>();
    /**
     * Data binding over mView, created in onFindViews; the gift value text, headwear, halo,
     * close-gift icon, leave text, popularity text and box-notify layout are all reached through
     * it, so it must exist before any refresh or event handler runs.
     */
    private RoomBinding binding;
    /**
     * Filled only by a successful owner lookup in loadRoomOwnerInfo; on failure it keeps its
     * previous value.
     */
    private UserInfo roomOwnerInfo;
    /**
     * Read from the "is_room_min" argument and passed to the child fragment when initiate creates
     * it.
     */
    private boolean isRoomMin;
    /**
     * Created in initiate; onActivityResult dereferences it without a null check, so it relies on
     * initiate having run.
     */
    private HomePartyRoomFragment roomChildFragment;
    /**
     * 记录礼物价值
     */
    private long giftValue;
    //是否要显示房间礼物价值
    private boolean showGiftValue;
    /**
     * Shows the room owner's avatar; tapping it opens the owner's user card through onClick.
     */
    private ImageView avatarView;
    /**
     * 房间号
     */
    private TextView roomIdView;
    /**
     * 房间标题
     */
    private TextView roomTitleView;
    private ImageView backButton;
    /**
     * 房间更多操作
     */
    private ImageView moreButton;
    private ImageView shareButton;
    /**
     * Visible only when the owner lookup reports a pretty number, and hidden again when that
     * lookup fails.
     */
    private AppCompatImageView goodNumberView;
    /**
     * Inflated at most once, by the first gift or magic display; a ViewStub cannot be inflated a
     * second time, so the show methods check giftV2View for null first.
     */
    private ViewStub giftViewStub;
    /**
     * Null until the first gift or magic event is shown; released in onDestroy only if it was ever
     * inflated.
     */
    private GiftV2View giftV2View;
    /**
     * Read from the "ROOM_UID" argument, defaulting to 0 when absent.
     */
    private long roomUid;
    private SVGAImageView carSvgaView;
    /**
     * One parser, built with mContext in onFindViews, is reused for every car effect URL.
     */
    private SVGAParser svgaParser;
    /**
     * Set true as soon as playCarEffect begins parsing, before the view is animating, and cleared
     * on finish or on a parse failure; handleCarEffect checks it alongside isAnimating so a second
     * effect does not start while the first is still downloading.
     */
    private boolean carEffectPlaying;
    /**
     * Box-prize messages in arrival order; index 0 is the notice on screen or about to be shown.
     * Created on first use by queueBoxNotify.
     */
    private List<ChatRoomMessage> chatMessageQueue;
    /**
     * Loaded once on the first box notice and reused for each later one.
     */
    private Animation boxNotifyAnimation;
    /**
     * Set true when polling (re)starts so the first tick shows the head message instead of
     * discarding it; every tick then sets it false, so each later tick drops the head before
     * showing the next.
     */
    private boolean boxNotifyShowing;
    /**
     * The six-second polling subscription for box notices; replaced when polling restarts and
     * disposed in onDestroy.
     */
    private Disposable messageDisposable;

    private View roomNumberLayout;
    private View followButton;
    private View lockView;

    /**
     * 15dp converted to pixels in onFindViews and used as the padding of the owner's halo glow
     * animation.
     */
    private int micCharmPadding;

    /**
     * At most one share dialog is kept; showShareDialog dismisses any showing one before replacing
     * it, and onDestroy dismisses and clears it.
     */
    private ShareDialog shareDialog;
    /**
     * Target view for the room owner's face (emoji) animations.
     */
    private ImageView faceView;

    /**
     * Arguments are stored under "ROOM_UID" and "is_room_min", the same keys onInitArguments reads
     * back.
     */
    public static ChatRoomFragment newInstance(long roomUid, boolean isRoomMin) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        bundle.putBoolean("is_room_min", isRoomMin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last popularity value shown in roomNumsText, set by event 61 or by onUserSelected.
     */
    private long popularityValue;

    /**
     * Clears the title and shows room number 0 until fresh room info is loaded, then lets the
     * child fragment handle the same intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        roomTitleView.setText("");
        setRoomIdText(0, 0);
        if (roomChildFragment != null) {
            roomChildFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Only erbanNo is rendered, as plain decimal text; 0 appears after a new intent or when the
     * owner lookup fails.
     */
    private void setRoomIdText(long erbanNo, long onlineNum) {
        roomIdView.setText(String.valueOf(erbanNo));
    }

    /**
     * With null arguments roomUid stays 0 and isRoomMin false, the same defaults used when a key
     * is missing.
     */
    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            roomUid = arguments.getLong("ROOM_UID", 0);
            isRoomMin = arguments.getBoolean("is_room_min", false);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        roomTitleView = mView.findViewById(R.id.room_title);
        // Must follow the roomTitleView lookup, because enableMarquee calls setSelected on that
        // view.
        enableMarquee();
        moreButton = mView.findViewById(R.id.room_more);
        shareButton = mView.findViewById(R.id.iv_room_share);
        roomIdView = mView.findViewById(R.id.room_id);
        backButton = mView.findViewById(R.id.room_back);
        carSvgaView = mView.findViewById(R.id.room_car_svga);
        giftViewStub = mView.findViewById(R.id.vs_gift_view);
        goodNumberView = mView.findViewById(R.id.iv_good_number);
        avatarView = mView.findViewById(R.id.iv_avatar);
        faceView = mView.findViewById(R.id.iv_face);
        roomNumberLayout = mView.findViewById(R.id.llRoomNumber);
        followButton = mView.findViewById(R.id.tv_follow);
        lockView = mView.findViewById(R.id.iv_lock);
        // The owner never sees the follow button; for everyone else it starts visible and
        // refreshFollowState may hide it.
        followButton.setVisibility(AvRoomDataManager.get().isRoomOwner() ? View.GONE : View.VISIBLE);
        // Initial visibility only; refreshGiftValueVisibility changes it later when the room
        // setting flips.
        binding.giftValueText.setVisibility(AvRoomDataManager.get().isShowGiftValue() ? View.VISIBLE : View.GONE);
        // Returning false below one million leaves the long press unconsumed and shows no popup.
        // At 100,000,000 or more the popup shows "99999999+"; in between it shows the full number,
        // for example 2,500,000 gives "2500000", while the text view itself shows the
        // GiftValueFormat form.
        binding.giftValueText.setOnLongClickListener(view -> {
            if (giftValue < 1_000_000) {
                return false;
            }
            View contentView = View.inflate(mContext, R.layout.popwindow_mic_charm_value, null);
            SuperTextView tvMicCharm = contentView.findViewById(R.id.stv_mic_charm_value);
            tvMicCharm.setText(giftValue >= 100_000_000 ? "99999999+" : String.valueOf(giftValue));
            new EasyPopup(mContext)
                    .setContentView(contentView)
                    .setFocusAndOutsideEnable(true)
                    .createPopup()
                    .showAtAnchorView(binding.giftValueText, 2, 0);
            return true;
        });
        // Converted once here because the halo glow builder takes pixels.
        micCharmPadding = UIUtil.dip2px(mContext, 15);
        svgaParser = new SVGAParser(mContext);
        // Kept hidden until a car effect has been parsed and bound in playCarEffect.
        carSvgaView.setVisibility(View.GONE);
        // onFinished is what advances the car queue: with [A, B], A finishing clears the playing
        // flag, removes A to leave [B], and starts B; when B finishes the list empties and nothing
        // more starts.
        carSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                carEffectPlaying = false;
                // An empty list here means nothing was queued for this playback, so the view is
                // simply hidden.
                if (CollectionUtils.isEmpty(carEffectQueue)) {
                    carSvgaView.setVisibility(View.GONE);
                    return;
                }

                carEffectQueue.remove(0);

                // Checked again because the removal may have emptied the list.
                if (!CollectionUtils.isEmpty(carEffectQueue)) {

                    playCarEffect(carEffectQueue.get(0));

                }
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }
        });
    }

    /**
     * Scans the full member list for the room owner's uid; a dynamic SVGA headwear wins over the
     * static one, and if neither resource is set the view is left as it was. The loop does not
     * stop at the first match, so a later matching entry overrides an earlier one.
     */
    private void refreshHeadWear() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        List<ChatRoomMember> memberList = AvRoomDataManager.get().mRoomAllMemberList;
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        for (ChatRoomMember member : memberList) {
            if (member.getUserId() == uid) {

                String headWear = (String) NobleUtil.getResource("headwear", member);
                String headWearSvga = NobleUtil.getHeadResource(member);

                if (!TextUtils.isEmpty(headWearSvga)) {
                    binding.headWearImage.setVisibility(View.VISIBLE);
                    // The same id and value are passed as the tag key and resource to
                    // loadMicHeadWear.
                    binding.headWearImage.setTag(R.id.mic_item_head_wear, headWearSvga);
                    NobleUtil.loadMicHeadWear(headWearSvga, binding.headWearImage, R.id.mic_item_head_wear, headWearSvga);
                } else if (!TextUtils.isEmpty(headWear)) {
                    NobleUtil.loadResource(headWear, binding.headWearImage);
                }
            }
        }
    }

    /**
     * Uses reflection to turn on ViewConfiguration's private mFadingMarqueeEnabled field, then
     * selects the title, since a TextView marquee only scrolls while selected. Any reflection
     * failure is printed and ignored, and the title is still selected.
     */
    private void enableMarquee(){
        try{
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            Field field = configuration.getClass().getDeclaredField("mFadingMarqueeEnabled");
            field.setAccessible(true);
            field.set(configuration, true);
        }catch (NoSuchFieldException ex){
            ex.printStackTrace();
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }catch (IllegalAccessException ex){
            ex.printStackTrace();
        }
        roomTitleView.setSelected(true);
    }


    /**
     * Two modes. When online is true, only uid is used: the user is fetched from the server, and
     * the car plays only if it is in use with status 3, the user has no noble info and is not an
     * in-room super admin. When online is false, only carEffect is used (callers pass null for
     * uid). Either way the effect is queued only while effects are enabled, and it starts at once
     * only if nothing is parsing or playing.
     */
    @SuppressLint("CheckResult")
    private void handleCarEffect(final String uid, final String carEffect, boolean online) {
        if (online) {
            UserModel.get()
                    .getUserInfoFromServer(Long.valueOf(uid))
                    .subscribe(userInfo -> {
                        if (userInfo == null || userInfo.getCarInfo() == null) {
                            return;
                        }
                        // Returns unless the car is marked in use and its status equals 3.
                        if (!userInfo.getCarInfo().isUsing() || userInfo.getCarInfo().getStatus() != 3) {
                            return;
                        }
                        // A user with noble info is neither queued nor started from this path.
                        if (userInfo.getNobleInfo() != null) {
                            return;
                        }

                        //不处理超级管理员座驾动画
                        if (AvRoomDataManager.get().isInRoomSuperAdmin(uid)) {
                            return;
                        }
                        // When effects are disabled nothing is queued, and playCarEffect would
                        // also return at its own check.
                        if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                            carEffectQueue.add(userInfo.getCarInfo().getEffect());
                        }
                        // Something is already playing. If the effect was queued above, callback
                        // onFinished() starts it later.
                        if (carSvgaView.isAnimating() || carEffectPlaying) {
                            return;
                        }
                        //播放动画
                        playCarEffect(userInfo.getCarInfo().getEffect());

                    });
        } else {
            // The offline path needs a non-empty effect URL; an empty one is dropped before it
            // reaches the queue.
            if (TextUtils.isEmpty(carEffect)) {
                return;
            }

            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                carEffectQueue.add(carEffect);
            }
            if (carSvgaView.isAnimating() || carEffectPlaying) {
                return;
            }
            playCarEffect(carEffect);
        }
    }

    /**
     * Empty URLs and disabled effects return without touching the flag or the queue. Otherwise the
     * flag is raised first, then the URL is parsed asynchronously; success plays the animation
     * once, and any failure drops the queue head and moves straight on to the next entry.
     */
    private void playCarEffect(String carEffect) {
        if (TextUtils.isEmpty(carEffect)) {
            return;
        }
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        carEffectPlaying = true;
        try {
            // new URL throws MalformedURLException before parsing starts; the catch below handles
            // that case.
            svgaParser.parse(new URL(carEffect), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (carSvgaView == null) {
                        return;
                    }
                    SvgaUtils.bindSvga(videoItem, carSvgaView);
                    carSvgaView.setVisibility(View.VISIBLE);
                    // A single loop makes onFinished fire after one pass, which is what moves the
                    // queue forward.
                    carSvgaView.setLoops(1);
                    carSvgaView.setClearsAfterStop(true);
                    carSvgaView.setImageDrawable(new SVGADrawable(videoItem));
                    carSvgaView.startAnimation();
                }

                // Treats the head entry as the failed one: it is removed and the next entry, if
                // any, is tried immediately, with the view hidden in between.
                @Override
                public void onError() {
                    carEffectPlaying = false;
                    if (!CollectionUtils.isEmpty(carEffectQueue)) {
                        carEffectQueue.remove(0);
                    }
                    if (carSvgaView == null) {
                        return;
                    }
                    carSvgaView.setVisibility(View.GONE);
                    if (!CollectionUtils.isEmpty(carEffectQueue)) {
                        playCarEffect(carEffectQueue.get(0));
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            carEffectPlaying = false;
            if (!CollectionUtils.isEmpty(carEffectQueue)) {
                carEffectQueue.remove(0);
            }
            if (!CollectionUtils.isEmpty(carEffectQueue)) {
                playCarEffect(carEffectQueue.get(0));
            }
        }
    }

    /**
     * All six clickable views share onClick, which switches on the view id.
     */
    @Override
    public void onSetListener() {
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        roomNumberLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
     * saved. showGiftValue is snapshotted here so refreshGiftValueVisibility can detect later
     * changes. mIsNeedGiftEffect is seeded from the room's animation setting only while
     * haveSelfChange is false; otherwise the existing value is kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        roomChildFragment = HomePartyRoomFragment.newInstance(isRoomMin);
        roomChildFragment.setRoomListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, roomChildFragment)
                .commitAllowingStateLoss();
        //是否要显示房间礼物价值
        showGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if (!AvRoomDataManager.get().haveSelfChange) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
            }
        }

        // Only events numbered 49 reach this subscriber; each message is handed to the box-notice
        // queue, and bindToLifecycle ends the subscription with the fragment lifecycle.
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) event -> event.getEvent() == 49)
                .subscribe((Consumer<RoomEvent>) editRoomEvent -> queueBoxNotify(editRoomEvent.getChatRoomMessage()));
        // Owners skip the lookup because their follow button is already hidden in onFindViews.
        if (!AvRoomDataManager.get().isRoomOwner()) {
            refreshFollowState();
        }
    }


    /**
     * Refreshes the header, then subscribes again on each resume; bindToLifecycle ends each
     * subscription according to the lifecycle, and observing on the main thread lets the handlers
     * touch views directly.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        refreshRoomInfo();
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) event -> {
                    if (event == null) {
                        return;
                    }
                    // Events 1 and 10 refresh the room header and gift-value visibility; 1 also
                    // posts the room-state message (even when not resumed) and looks up the
                    // current user's own car. 33 plays a car effect carried by the event,
                    // 34/35/39/40 show gift and magic animations, 62 and 63 share one display
                    // path, 53 uses the batch display, and 61 updates popularity.
                    switch (event.getEvent()) {
                        case 1:
                        case 10:
                            // Runs before the isResumed check, so the room-state message is added
                            // even while paused.
                            if (event.getEvent() == 1) {
                                sendRoomStateMessage();
                            }
                            if (!isResumed()) {
                                return;
                            }
                            refreshRoomInfo();
                            refreshGiftValueVisibility();
                            if (event.getEvent() == 1) {
                                handleCarEffect(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                            }
                            break;
                        case 33:
                            if (!isResumed()) {
                                return;
                            }
                            handleCarEffect(null, event.getCarEffect(), false);
                            break;
                        case 34:
                            showGiftReceive(event.getGiftReceiveInfo());
                            break;
                        case 35:
                            showMultiGiftReceive(event.getMultiGiftReceiveInfo());
                            break;
                        case 39:
                            showMagicReceive(event.getMagicReceivedInfo());
                            break;
                        case 40:
                            showMultiMagicReceive(event.getMultiMagicReceivedInfo());
                            break;
                        case 62:
                        case 63:
                            showGiftMultiReceiver(event.getGiftMultiReceiverInfo());
                            break;
                        case 53:
                            showGiftMultiReceiverBatch(event.getGiftMultiReceiverInfo());
                            break;
                        case 61: {
                            // The cast requires event 61 to carry a PopularityValueAttachment; any
                            // other attachment type throws ClassCastException.
                            PopularityValueAttachment attachment = (PopularityValueAttachment) event.getCustomAttachment();
                            popularityValue = attachment.getPopularity();
                            binding.roomNumsText.setText(String.valueOf(popularityValue));
                            break;
                        }
                    }
                });
    }

    /**
     * 刷新房主头像的光圈动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeakQueueUpdateEvent(SpeakQueueUpdateEvent event) {
        // Builds a glow from the owner member's "halo" color sized to haloImage, with the inner
        // size at three quarters of its width (120px wide gives 90) and micCharmPadding as
        // padding. It runs on the main thread because it reads view sizes and replaces the
        // background.
        String color = (String) NobleUtil.getResource("halo", AvRoomDataManager.get().getChatRoomMember(String.valueOf(AvRoomDataManager.get().getRoomUid())));
        FaceAnimator.buildGlowAnimation(mContext, binding.haloImage.getWidth(), binding.haloImage.getHeight(), NobleUtil.getColor(color), binding.haloImage.getWidth() * 3 / 4, micCharmPadding)
                .subscribe((drawable, isLoop) -> {
                    // A new glow replaces the background only when there is none, when it is not
                    // an AnimationDrawable, or when the current animation is on its last frame, so
                    // a running halo is not cut off mid-cycle.
                    boolean isCurrent = binding.haloImage.getBackground() == null || (!(binding.haloImage.getBackground() instanceof AnimationDrawable)) || ((AnimationDrawable) binding.haloImage.getBackground()).getCurrent() == ((AnimationDrawable) binding.haloImage.getBackground()).getFrame(((AnimationDrawable) binding.haloImage.getBackground()).getNumberOfFrames() - 1);
                    if (isCurrent && drawable != null) {
                        binding.haloImage.setBackground(drawable);
                        drawable.start();
                    }
                });
    }

    /**
     * Both this and the batch variant skip null info and paused states, inflate the gift view on
     * first use, and differ only in calling showGift or showGiftBatch.
     */
    private void showGiftMultiReceiver(GiftMultiReceiverInfo info) {
        if (info == null || !isResumed()) {
            return;
        }
        if (giftV2View == null) {
            giftV2View = (GiftV2View) giftViewStub.inflate();
        }
        giftV2View.showGift(info);
    }

    private void showGiftMultiReceiverBatch(GiftMultiReceiverInfo info) {
        if (info == null || !isResumed()) {
            return;
        }
        if (giftV2View == null) {
            giftV2View = (GiftV2View) giftViewStub.inflate();
        }
        giftV2View.showGiftBatch(info);
    }

    /**
     * At most one notice is produced, and a closed screen takes precedence: a custom
     * update-room-info message with fixed text, or else, when animation effects are off, a tip
     * using the gift_effects string. Both go to addCloseScreenMessages rather than sendCustomMsg.
     */
    private void sendRoomStateMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.isCloseScreen()) {
            RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment);
            chatRoomMessage.setText("管理员已关闭聊天公屏");
            ChatRoomManager.getInstance().addCloseScreenMessages(chatRoomMessage);
        } else if (roomInfo != null && !roomInfo.isHasAnimationEffect()) {
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage(roomInfo.getRoomId());
            chatRoomMessage.setText(BasicConfig.INSTANCE.getString(R.string.gift_effects));
            ChatRoomManager.getInstance().addCloseScreenMessages(chatRoomMessage);
        }
    }

    /**
     * 获取房主信息
     * 刷新头像及靓号状态
     */
    private void loadRoomOwnerInfo() {
        // Captured in a local so the callbacks below read the same room info even if the manager's
        // field changes meanwhile.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The second argument is true for every viewer except the owner. The disposable is added
        // to mCompositeDisposable when that exists, so the request can be cancelled along with the
        // fragment's other work.
        UserModel.get()
                .getUserInfo(roomInfo.getUid(), !AvRoomDataManager.get().isRoomOwner())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        roomOwnerInfo = userInfo;
                        setRoomIdText(roomOwnerInfo.getErbanNo(), roomInfo.onlineNum);
                        goodNumberView.setVisibility(roomOwnerInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
                        ImageLoader.loadAvatar(mContext, userInfo.getAvatar(), avatarView, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup shows room number 0 and hides the pretty-number badge
                        // rather than leaving stale values.
                        setRoomIdText(0, roomInfo.onlineNum);
                        goodNumberView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Headwear refresh runs first because it has its own null check; everything after it requires
     * current room info. Lock visibility follows whether a room password is set, and owner info
     * and follow state are reloaded from the server on each call.
     */
    public void refreshRoomInfo() {
        refreshHeadWear();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        refreshGiftEffectVisibility();
        if (!StringUtil.isEmpty(mCurrentRoomInfo.getRoomPwd())) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }
        loadRoomOwnerInfo();
        if (!AvRoomDataManager.get().isRoomOwner()) {
            refreshFollowState();
        }


        binding.leaveText.setVisibility(mCurrentRoomInfo.isLeaveMode() ? View.VISIBLE : View.GONE);
        roomTitleView.setText(NameFormatter.format(mCurrentRoomInfo.nick));
    }

    /**
     * Does nothing unless the room setting differs from the last snapshot. Turning it off also
     * resets the counter: with showGiftValue true and the manager now false, giftValue becomes 0,
     * the text becomes "0" and the view is hidden.
     */
    private void refreshGiftValueVisibility() {
        if ((AvRoomDataManager.get().mCurrentRoomInfo == null) || (showGiftValue == AvRoomDataManager.get().isShowGiftValue())) {
            return;
        }
        showGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if (!showGiftValue) {
            giftValue = 0L;
            binding.giftValueText.setText("0");
        }
        binding.giftValueText.setVisibility(showGiftValue ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-seeds mIsNeedGiftEffect from room info unless haveSelfChange is set; the close-gift icon
     * is shown exactly when effects are off.
     */
    public void refreshGiftEffectVisibility() {
        if (!AvRoomDataManager.get().haveSelfChange) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
            }
        }
        binding.closeGiftImage.setVisibility(AvRoomDataManager.get().mIsNeedGiftEffect ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHasAnimation(HasAnimationEffect result) {
        refreshGiftEffectVisibility();
    }

    /**
     * Handles every header click by view id; ids not listed fall through to the empty default.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (mCurrentRoomInfo != null) {
                    showUserInfoCard(String.valueOf(mCurrentRoomInfo.getUid()));
                }
                break;
            case R.id.llRoomNumber:
                //打开在线列表
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_online_user, "在线列表");
                RoomOnlineUserActivity.start(getActivity());
                break;
            case R.id.room_back:
                ((AVRoomActivity) getActivity()).onBackPressed();
                break;
            case R.id.room_more:
                showMoreMenu();
                break;
            case R.id.iv_room_share:
                showShareDialog();
                break;
            case R.id.tv_follow:
                followRoomOwner();
                break;

            default:
                break;
        }
    }

    /**
     * 点击房主头像展示用户资料卡
     *
     * @param account 用户id
     */
    private void showUserInfoCard(String account) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_information, "用户资料卡");
        List<ActionItem> buttonItems = UserCardBuilder.buildUserCardItems(mContext, LevelUtil.parseUid(account), true, true, true,
                new GiftDialog.SendListener() {
                    @Override
                    public void onSendGiftBtnClick(GiftInfo gift, List<MicMemberInfo> targetMember, int sendAmount, String choice, boolean isMainTargetSelected, boolean isFrameTargetSelected, GiftDialog.SendCallback callback) {
                        sendRoomGift2(gift, targetMember, sendAmount, choice, isMainTargetSelected, isFrameTargetSelected, callback);
                    }

                    @Override
                    public void onSendMagicBtnClick(MagicInfo magicInfo, long targetUid, GiftDialog.SendCallback callback) {

                    }
                });
        UserInfoDialog userInfoDialog = new UserInfoDialog(mContext, LevelUtil.parseUid(account), buttonItems, true);
        userInfoDialog.show();
    }


    /**
     * Target uids are collected in the same order as targetMember. If the noble-gift check fails,
     * the callback gets onFailure without any request; otherwise it gets onSuccess or onFailure
     * depending on whether the request errored. The CP-room statistic is logged in every case.
     */
    @SuppressLint("CheckResult")
    private void sendRoomGift2(GiftInfo gift, List<MicMemberInfo> targetMember, int sendAmount, String choice, boolean isMainTargetSelected, boolean isFrameTargetSelected, GiftDialog.SendCallback callback) {
        List<Long> targetUidList = new ArrayList<>();
        for (int i = 0; i < targetMember.size(); i++) {
            targetUidList.add(targetMember.get(i).getUid());
        }
        if (GiftModel.get().canUseNobleGiftOrNot(gift)) {
            GiftModel.get()
                    .sendRoomGift(
                            gift.getGiftId(),
                            targetUidList,
                            sendAmount,
                            choice,
                            isMainTargetSelected,
                            isFrameTargetSelected)
                    .compose(this.<ServiceResult<GiftMultiReceiverInfo>>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe((BiConsumer<ServiceResult<GiftMultiReceiverInfo>, Throwable>) (t1, t2) -> {
                        if (t2 != null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    });
        } else {
            callback.onFailure();
        }
        if (AvRoomDataManager.get().isCpRoom()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_send_click, "礼物赠送按钮");
        }
    }


    /**
     * The button hides once the current user is known to follow the room owner, and stays visible
     * when not following or when the lookup fails.
     */
    public void refreshFollowState() {
        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomUid())
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean praised) {
                        updateFollowState(praised);
                    }

                    @Override
                    public void onError(Throwable e) {
                        followButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 关注房主
     */
    @SuppressLint("CheckResult")
    public void followRoomOwner() {
        // The button is hidden before the request and shown again only on error, so a slow success
        // never flashes it back.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_ROOM_FOLLOW, "公屏-点击关注");
        // 先隐藏关注按钮，失败时再显示
        followButton.setVisibility(View.GONE);
        PraiseModel.get().praise(AvRoomDataManager.get().getRoomUid(), true)
                .doOnError(new ErrorConsumer(true))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        handleFollowResult(s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        followButton.setVisibility(View.VISIBLE);
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    /**
     * Unboxes the result, so the success value must be non-null.
     */
    private void updateFollowState(Boolean result) {
        followButton.setVisibility(result ? View.GONE : View.VISIBLE);
    }

    /**
     * After the toast, no chat tip is sent when the user is a super admin or the screen is closed.
     * Otherwise a follow tip carrying the room uid and the logged-in user's nick is sent, and the
     * returned message is handed to addCloseScreenMessages. It reads mCurrentRoomInfo without a
     * null check, so room info must be loaded.
     */
    private void handleFollowResult(String s) {
        toast("关注成功！");
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        RoomTipAttachment roomTipAttachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER);
        roomTipAttachment.setUid(AvRoomDataManager.get().getRoomUid());
        roomTipAttachment.setNick(UserModel.get().getCacheLoginUserInfo().getNick());
        ChatRoomManager.getInstance().sendCustomMsg(AvRoomDataManager.get().getRoomId(), roomTipAttachment)
                .subscribe(message -> ChatRoomManager.getInstance().addCloseScreenMessages(message));
    }

    /**
     * Any visible share dialog is dismissed before a new one is created, so at most one is on
     * screen; this fragment receives its share callbacks.
     */
    public void showShareDialog() {
        StatisticManager.Instance().onEvent("room_share", "分享房间");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog(getActivity());
        shareDialog.setMode(1);//设置分享模式
        shareDialog.setListener(this);
        shareDialog.show();
    }

    /**
     * 展示公屏上面的更多➕事件
     */
    private void showMoreMenu() {
        final List<DialogMenuItem> list = new ArrayList<>();
        DialogMenuItem exitItem = new DialogMenuItem("退出房间", new DialogMenuItem.ClickAction() {
            @Override
            public void onClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_close, "关闭房间");
                AVRoomActivity activity = (AVRoomActivity) getActivity();
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                    getDialogManager().showOkCancelDialog("退出房间将会取消你的报名,确定进行此操作?", false, () -> {
                        if (activity != null) {
                            activity.exitRoomAndFinish();
                        }
                    });
                } else if (activity != null) {
                    activity.exitRoomAndFinish();
                }
            }
        });
        DialogMenuItem minimizeItem = new DialogMenuItem("最小化房间", new DialogMenuItem.ClickAction() {
            @Override
            public void onClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_minimize, "最小化房间");
                AVRoomActivity activity = (AVRoomActivity) getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        DialogMenuItem itemShareRoom = null;
        if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            itemShareRoom = new DialogMenuItem("分享房间", () -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_share, "分享房间");
                // 打开分享对话框
                showShareDialog();
            });
        }
        list.add(exitItem);
        list.add(minimizeItem);
        if (itemShareRoom != null) {
            list.add(itemShareRoom);
        }
        if (getActivity() != null) {
            CommonDialog2 dialogManager = ((BaseMvpActivity) getActivity()).getDialogManager();
            if (dialogManager != null) {
                dialogManager.showPopupList(list, "取消");
            }
        }
    }


    /**
     * Called from the share dialog, which showShareDialog stored in shareDialog before showing it.
     */
    @Override
    public void onInAppShare() {
        shareDialog.dismiss();
        SelectFriendActivity.startForStarResult(getActivity(), true);
    }

    /**
     * Nothing happens without current room info. The dialog manager is dismissed in doFinally
     * whether sharing succeeds or fails, and the result string or error message is toasted.
     */
    @Override
    public void onPlatformSelected(Platform platform) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            ShareModel.get().shareRoom(platform, currentRoomInfo.getUid(), currentRoomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            getDialogManager().dismiss();
                        }
                    })
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            showShareResult(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });

        }
    }

    public void showShareResult(String s) {
        toast(s);
    }

    /**
     * Forwarded only while the child is attached; otherwise the entries are dropped.
     */
    @Override
    public void onActionDialogsLoaded(List<ActionDialogInfo> actionDialogInfos) {
        if (roomChildFragment != null && roomChildFragment.isAdded()) {
            roomChildFragment.showRedPacketEntries(actionDialogInfos);
        }
    }


    @Override
    public void onDestroy() {
        // The callback is removed before stopping, so onFinished cannot run its queue logic during
        // teardown.
        if (carSvgaView.isAnimating()) {
            carSvgaView.setCallback(null);
            carSvgaView.stopAnimation();
            carSvgaView.clearAnimation();
        }
        if (giftV2View != null) {
            giftV2View.release();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        faceView.setImageDrawable(null);
        faceView.clearAnimation();
        // Matches the registration in onCreate; after this no EventBus handler is called.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Disposed after super.onDestroy; this stops the six-second box-notice polling.
        if (messageDisposable != null) {
            messageDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        roomChildFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the field and the popularity text in step, as event 61 does.
     */
    @Override
    public void onUserSelected(long value) {
        popularityValue = value;
        binding.roomNumsText.setText(String.valueOf(value));
    }

    /**
     * Takes the first entry whose uid equals the room uid; the raw value feeds the long-press
     * popup and the formatted value the label. With no match both stay unchanged.
     */
    @Override
    public void onGiftValuesLoaded(List<IndexGiftValue> indexGiftValues) {
        for (IndexGiftValue indexGiftValue : indexGiftValues) {
            if (indexGiftValue.getUid() == AvRoomDataManager.get().getRoomUid()) {
                giftValue = indexGiftValue.getGiftValue();
                binding.giftValueText.setText(GiftValueFormat.longToString(giftValue));
                break;
            }
        }
    }

    // 多人礼物发送信息
    private void showMultiGiftReceive(MultiGiftReceiveInfo uiInfo) {
        if (uiInfo == null || !isResumed()) {
            return;
        }
        if (giftV2View == null) {
            giftV2View = (GiftV2View) giftViewStub.inflate();
        }
        giftV2View.showGift(uiInfo);
    }

    // 单人礼物收发信息
    private void showGiftReceive(GiftReceiveInfo uiInfo) {
        if (uiInfo == null || !isResumed()) {
            return;
        }
        if (giftV2View == null) {
            giftV2View = (GiftV2View) giftViewStub.inflate();
        }
        giftV2View.showGift(uiInfo);
    }

    // 聊天室-魔法接收
    private void showMagicReceive(MagicReceivedInfo uiInfo) {
        if (uiInfo == null || !isResumed()) {
            return;
        }
        if (giftV2View == null) {
            giftV2View = (GiftV2View) giftViewStub.inflate();
        }
        giftV2View.showGift(uiInfo);
    }

    /**
     * Same path as showMagicReceive for the many-recipient magic payload.
     */
    private void showMultiMagicReceive(MultiMagicReceivedInfo uiInfo) {
        if (uiInfo == null || !isResumed()) {
            return;
        }
        if (giftV2View == null) {
            giftV2View = (GiftV2View) giftViewStub.inflate();
        }
        giftV2View.showGift(uiInfo);
    }

    /**
     * Each notice stays up for one six-second tick. First message m1: the queue is [m1] and
     * polling starts, tick 0 shows m1 immediately, tick 6s removes it and the queue is idle. When
     * m2 later arrives alone (size 1), polling restarts and shows it at once. If m3 arrives while
     * m2 is showing (size 2), no restart happens; the next tick removes m2 and shows m3.
     */
    private void queueBoxNotify(ChatRoomMessage queueMessage) {
        if (chatMessageQueue == null) {
            chatMessageQueue = new ArrayList<>();
        }
        chatMessageQueue.add(queueMessage);
        // Restarts on a first message or when the new one is the only item, so a lone notice shows
        // immediately instead of waiting up to six seconds for the next tick.
        if (messageDisposable == null || chatMessageQueue.size() == 1) {
            // 只保留一个轮询
            if (messageDisposable != null) {
                messageDisposable.dispose();
            }
            boxNotifyShowing = true;
            messageDisposable = Flowable.interval(0L, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (chatMessageQueue.size() > 0 && !boxNotifyShowing) {
                                chatMessageQueue.remove(0);
                            }
                            // Cleared on every tick, so only the first tick after a restart keeps
                            // the head.
                            boxNotifyShowing = false;
                        }
                    })
                    .filter(aLong -> {
                        if (chatMessageQueue.size() > 0 && chatMessageQueue.get(0) != null) {
                            return true;
                        }
                        return false;
                    })
                    .subscribe(aLong -> {
                        showBoxNotify(chatMessageQueue.get(0));
                    });
        }
    }

    /**
     * The message's attachment must be a RoomBoxPrizeAttachment or the cast throws. The text joins
     * four colored spans: fixed prefix, nickname, box type and prize name, with the colors given
     * as ARGB literals.
     */
    private void showBoxNotify(ChatRoomMessage queueMessage) {
        SuperTextView tvBoxNotify = (SuperTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) queueMessage.getAttachment();
        tvBoxNotify.setText(new MessageView.MessageTextBuilder(tvBoxNotify)
                .appendSpan("厉害了! ", new ForegroundColorSpan(0x80ffffff))
                .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(0xffffd557))
                .appendSpan(attachment.getBoxTypeStr() + "获得 ", new ForegroundColorSpan(0x80ffffff))
                .appendSpan(attachment.getPrizeName(), new ForegroundColorSpan(0xffffffff))
                .build());

        if (boxNotifyAnimation == null) {
            boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }
        // Clearing first keeps a single notice in the layout even if the previous animation has
        // not ended.
        binding.boxNotifyLayout.removeAllViews();
        binding.boxNotifyLayout.setVisibility(View.VISIBLE);
        binding.boxNotifyLayout.addView(tvBoxNotify);
        binding.boxNotifyLayout.startAnimation(boxNotifyAnimation);
        // The shared animation's listener is set again on each call; when it ends, the layout is
        // emptied and hidden.
        boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.boxNotifyLayout.removeAllViews();
                binding.boxNotifyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Closes the child's gift dialog if the child exists.
     */
    public void refreshGiftPanel() {
        if (roomChildFragment != null) {
            roomChildFragment.dismissGiftDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> receiveInfoList = event.getFaceReceiveInfos();
        // Empty or null lists are ignored; otherwise all three effect kinds are enabled.
        if (receiveInfoList != null && receiveInfoList.size() > 0) {
            showFaceReceive(receiveInfoList, true, true, true);
        }
    }

    /**
     * Only the first entry belonging to the room owner is played on faceView, sized to the view's
     * current dimensions; faces from other users are skipped.
     */
    private void showFaceReceive(List<FaceReceiveInfo> infos, boolean hasCallEffect, boolean hasRoomEffect, boolean hasScreenEffect) {
        for (FaceReceiveInfo info : infos) {
            if (AvRoomDataManager.get().isRoomOwner(info.getUid())) {
                FaceAnimator.playFaceAnimation(info, faceView, mContext, faceView.getWidth(), faceView.getHeight(), hasCallEffect, hasRoomEffect, hasScreenEffect);
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGiftValueEvent(UpdateGiftValueEvent event) {
        // This local shadows the giftValue field; the field itself is set inside
        // onGiftValuesLoaded.
        RoomGiftValue giftValue = event.getRoomGiftValue();
        if (giftValue == null) {
            return;
        }
        onGiftValuesLoaded(giftValue.getGiftValueVos());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowRoomOwnerEvent(RoomAttentionEvent event) {
        // Handled exactly like a tap on the follow button, including the optimistic hide.
        followRoomOwner();
    }

    @Override
    public void onReport() {
        // Removes this fragment from ShareListeners.
        ShareListeners.removeListener(this);
    }

    @Override
    public void onDelete() {
        // Calls ShareListeners.clearListener with this fragment, rather than removeListener as
        // onReport does.
        ShareListeners.clearListener(this);
    }
}
