/*
 * Shows one user's profile page, picked by the "userId" long extra, with avatar, headwear, tags,
 * levels, follow counts and a three-tab pager. onCreate binds the views, registers on EventBus,
 * attaches the presenter and builds the tabs and listeners. It then asks the presenter for user
 * info, follow state and works count, and asks FamilyModel directly for the family. The presenter
 * answers through PersonalHomepageView callbacks such as showUserInfo, showPraised and
 * onPraiseChanged. Comparing userId with AuthModel's current uid decides which actions appear, and
 * events on EventBus or RxBus trigger reloads.
 */
package com.dratavan.cutesound.user;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.UserCardBuilder;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberListActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberSearchActivity;
import com.dratavan.cutesound.home.adapter.ColorTabAdapter;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.recommend.MyRecommendActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.avtivity.BlacklistCache;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.relation.AttentionListActivity;
import com.dratavan.cutesound.ui.relation.FansListActivity;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.cutesound.user.event.IsLikeEvent;
import com.dratavan.cutesound.user.presenter.PersonalHomepagePresenter;
import com.dratavan.cutesound.user.view.PersonalHomepageView;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.DensityUtils2;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.realm.RealmList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息主页
 *
 */
@BindPresenter(presenter = PersonalHomepagePresenter.class)
public class PersonalHomepageActivity extends BaseMvpActivity<PersonalHomepageView, PersonalHomepagePresenter>
        implements View.OnClickListener, ColorTabAdapter.OnItemClickListener, PersonalHomepageView {

    /**
     * Static entry point other screens use to open this page: the caller gives the profile owner's
     * uid, and the launcher records which kind of screen it came from.
     */
    public static final class Launcher {

        public static final String simpleClassName = PersonalHomepageActivity.class.getSimpleName();

        /**
         * Builds the Intent with a "userId" long extra and an int "from" extra. "from" is 2 when
         * the caller is one of the three family screens and 1 for any other context.
         */
        public static void launch(Context context, long userId) {
            Intent intent = new Intent(context, PersonalHomepageActivity.class);
            intent.putExtra("userId", userId);
            // The instanceof tests only match when the given context is one of those activities;
            // an application context or any other activity falls to the else branch and gets 1.
            if (context instanceof FamilyHomeActivity || context instanceof FamilyMemberListActivity
                    || context instanceof FamilyMemberSearchActivity) {
                //从公会页面跳转
                intent.putExtra("from", 2);
            } else {
                intent.putExtra("from", 1);
            }

            context.startActivity(intent);
        }
    }

    //0:未播放 1:播放中
    private int playState = 0;

    /**
     * Profile owner's uid, read from the intent in onCreate; it is 0 when the extra is missing.
     * Many branches compare it with AuthModel.get().getCurrentUid() to choose own-page or
     * other-page behaviour.
     */
    private long userId;

    /**
     * Reference to the first tab's fragment, kept so showWorksStats can push counts into it after
     * the pager adapter has taken it.
     */
    private PersonalVoiceTabFragment worksFragment;

    /**
     * Titles handed to TabPagerAdapter, in the same order as the fragment list built in initTabs.
     */
    private String[] tabTitles;

    /**
     * Last profile delivered by showUserInfo. It stays null until the first successful load, so
     * the copy action does nothing before then.
     */
    private UserInfo userInfo;

    /**
     * Obtained from the shared AudioPlayAndRecordManager in bindClickListeners. showUserVoice sets
     * its data source, while play and stop go through the manager, and onDestroy clears its play
     * listener.
     */
    private AudioPlayer audioPlayer;
    private AudioPlayAndRecordManager audioManager;

    /**
     * Created in initSvgaPlayer and used by showCarEffect to fetch and parse an animation from a
     * URL.
     */
    private SVGAParser svgaParser;

    /**
     * Gender icons loaded once in initTabs with explicit bounds, because setCompoundDrawables
     * draws nothing for a drawable whose bounds were never set.
     */
    private Drawable maleIconDrawable;
    private Drawable femaleIconDrawable;

    /**
     * Shown to the left of the ID text only when the user has a pretty number; its bounds are set
     * in initTabs for the same reason as the gender icons.
     */
    private Drawable beautifulNumberDrawable;

    /**
     * Set by the family lookup in loadUserData only when a family is found; the family_btn click
     * reads it and does nothing while it is null.
     */
    private FamilyInfo familyInfo;

    /**
     * Its offset listener, added in bindClickListeners, restyles the toolbar while collapsing, and
     * onWindowFocusChanged may raise its height.
     */
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;             //app bar

    @BindView(R.id.mToolBarLayout)
    RelativeLayout mToolBarLayout;         //工具栏布局

    @BindView(R.id.mTitleText)
    TextView mTitleText;                   //工具栏标题

    @BindView(R.id.iv_back)
    ImageView mBackImage;                  //后退

    @BindView(R.id.iv_more)
    ImageView mMoreImage;                  //更多

    @BindView(R.id.iv_edit)
    ImageView mEditImage;                  //编辑

    @BindView(R.id.mAvatarLayout)
    RelativeLayout mAvatarLayout;          //头像容器

    /**
     * Click copies the user's number from userInfo to the clipboard.
     */
    @BindView(R.id.tv_copy)
    TextView mTvCopy;

    @BindView(R.id.mAvatarImage)
    CircleImageView mAvatarImage;          //头像

    @BindView(R.id.mAvatarHeadWear)
    ImageView mAvatarHeadWear;          //头饰


    @BindView(R.id.mVoiceLayout)
    RelativeLayout mVoiceLayout;           //语音容器

    @BindView(R.id.mVoiceDurationTV)
    TextView mVoiceDurationTV;             //语音时长

    @BindView(R.id.mVoicePlayTV)
    TextView mVoicePlayTV;                 //语音播放状态

    /**
     * Click asks the presenter to play the voice intro; showUserVoice swaps this icon between the
     * play and pause images.
     */
    @BindView(R.id.iv_play_audio)
    ImageView mVoicePlayIV;                //语音播放控制

    /**
     * Sized in initTabs to the status bar height, with the same value as top padding.
     */
    @BindView(R.id.statusBar)
    View statusBar;

    @BindView(R.id.statusBar2)
    View statusBar2;


    /**
     * The children at indices 0 to 2 are kept; showUserInfo treats every child from index 3 on as
     * an added tag image and clears them before adding new ones.
     */
    @BindView(R.id.mUserTagLayout)
    LinearLayout mUserTagLayout;        //用户标签

    @BindView(R.id.mUerIDTV)
    TextView mUerIDTV;                     //用户ID

    @BindView(R.id.mUserNickTV)
    TextView mUserNickTV;                  //用户昵称

    @BindView(R.id.mTvSignature)
    TextView mTvSignature;                  //个性签名
    @BindView(R.id.mLevelLayout)
    LinearLayout mLevelLayout;             //等级

    @BindView(R.id.mLevelCharmImage)
    ImageView mLevelCharmImage;            //等级魅力值

    @BindView(R.id.mLevelExperImage)
    ImageView mLevelExperImage;            //经验等级

    @BindView(R.id.mConstellationText)
    TextView mConstellationText;           //星座

    @BindView(R.id.mAgeText)
    TextView mAgeText;                     //年龄

    @BindView(R.id.mUserInfoLayout)
    LinearLayout mUserInfoLayout;          //个人信息容器

    @BindView(R.id.ll_attention)
    LinearLayout mUserInfoAttentionLayout; //关注容器

    @BindView(R.id.mUserInfoAttentionText)
    TextView mUserInfoAttentionText;       //关注

    @BindView(R.id.ll_fans)
    LinearLayout mUserInfoFansLayout;      //粉丝容器

    @BindView(R.id.mUserInfoFansText)
    TextView mUserInfoFansText;            //粉丝

    /**
     * Visible only on another user's page (see updateActionVisibility); a click enters that user's
     * current room when the presenter has a valid one.
     */
    @BindView(R.id.tv_user_where)
    LinearLayout mUserInfoWhereLayout;     //所在房间

    @BindView(R.id.mViewCountLayout)
    LinearLayout mViewCountLayout;         //访客容器

    @BindView(R.id.mViewCountToday)
    TextView mViewCountToday;              //日访客

    @BindView(R.id.mViewCountAll)
    TextView mViewCountAll;                //累计访客

    /**
     * Tab strip bound to mViewPager. The app bar listener switches its background between a flat
     * colour and a rounded-top drawable.
     */
    @BindView(R.id.tab)
    MagicIndicator tab;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Compact follow button that appears only in the collapsed toolbar, and only on another user's
     * page.
     */
    @BindView(R.id.tv_follow)
    SuperTextView mTvFollow;

    /**
     * Recommend-slot entry, shown only on the user's own page; its click also returns early for
     * any other uid.
     */
    @BindView(R.id.recommended_layout)
    LinearLayout recommendedLayout;

    @BindView(R.id.tv_recommended)
    TextView tvRecommended;

    /**
     * Hidden in initTabs when the page belongs to the current user, like the follow button and the
     * room button below.
     */
    @BindView(R.id.tv_send_msg)
    SuperTextView mSendMsgButtonLayout;    //发送消息

    @BindView(R.id.tv_attention)
    SuperTextView mAttentionButtonText;    //关注


    /**
     * Click enters a room keyed directly by userId, without checking the presenter's room info.
     */
    @BindView(R.id.tv_his_room)
    TextView mTvHisRoom;

    /**
     * 认证标签
     */
    @BindView(R.id.mUserTagOfficial)
    TextView mUserTagOfficial;

    /**
     * 新用户标签
     */
    @BindView(R.id.mUserTagNew)
    ImageView mUserTagNew;

    /**
     * Hidden in initSvgaPlayer; showCarEffect makes it visible and plays a single loop.
     */
    @BindView(R.id.mSVGAImageView)
    SVGAImageView mSVGAImageView;

    /**
     * Family button and tag are made visible only when the family lookup returns a non-null
     * result.
     */
    @BindView(R.id.family_btn)
    ImageView mFamilyBtn;

    @BindView(R.id.family_tag)
    ImageView mFamilyTag;

    /**
     * Header container; its height, minus the toolbar height and 5dp, sets the scroll point where
     * the tab strip switches to a flat background.
     */
    @BindView(R.id.harder)
    RelativeLayout harder;

    /**
     * Handle returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage_container);
        unbinder = ButterKnife.bind(this);
        // Needed for the two @Subscribe methods; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        userId = getIntent().getLongExtra("userId", 0L);
        getMvpPresenter().attachMvpView(this);

        initTabs();
        initSvgaPlayer();
        bindClickListeners();
        loadUserData(userId);
        observeVoiceEvent();
    }

    /**
     * The signature's line count is only known after layout, so this check waits for window focus
     * instead of running in onCreate. When the signature wraps past one line, the app bar height
     * is set to 352dp. The check runs again on every focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // getLineCount returns 0 while the TextView has no layout yet, which leaves the app
            // bar unchanged.
            int lineCount = mTvSignature.getLineCount();
            if (lineCount > 1) {
                ViewGroup.LayoutParams layoutParams = mAppBarLayout.getLayoutParams();
                layoutParams.height = DensityUtils2.dp2px(context, 352);
                mAppBarLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Each PersonalHomepageVoiceEvent posted on RxBus asks the presenter to reload the works total
     * for this page. The subscription is added to mCompositeDisposable so it shares that
     * container's lifetime.
     */
    public void observeVoiceEvent() {
        RxBus.subscribe(PersonalHomepageVoiceEvent.class, mCompositeDisposable,
                personalHomepageVoiceEvent -> getMvpPresenter().loadWorksTotal(userId));
    }


    /**
     * Unregisters from EventBus and detaches the play listener from the audio player, which comes
     * from a shared manager and so can outlive this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
        }

        // Unbinding goes last because ButterKnife clears the bound view fields; no code that
        // touches views should run after it.
        unbinder.unbind();
    }




    /**
     * Sends three presenter requests and one family lookup. Each answer arrives asynchronously
     * through its own view callback, so the order in which they land is not fixed. This method
     * also runs again from onCurrentUserInfoUpdate. The lint suppression is for the dropped
     * Disposable; bindUntilEvent(DESTROY) ends the stream when the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    private void loadUserData(long userId) {
        //加载用户信息
        getMvpPresenter().loadUserInfo(userId);
        //判断是否关注了此人
        getMvpPresenter().checkPraised(userId);
        //加载作品数
        getMvpPresenter().loadWorksTotal(userId);

        //加载公会信息
        FamilyModel.Instance().loadFamilyIdByUid(String.valueOf(userId))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(familyInfo -> {
                    // A null result hides both family views. A non-null result stores the info and
                    // picks the "my" or "his" tag image by comparing userId with the current uid.
                    if (familyInfo != null) {
                        this.familyInfo = familyInfo;
                        mFamilyBtn.setVisibility(View.VISIBLE);
                        if (userId == AuthModel.get().getCurrentUid()) {
                            mFamilyTag.setImageResource(R.drawable.data_guild_my);
                        } else {
                            mFamilyTag.setImageResource(R.drawable.data_guild_he);
                        }
                        mFamilyTag.setVisibility(View.VISIBLE);
                    } else {
                        mFamilyBtn.setVisibility(View.GONE);
                        mFamilyTag.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Besides the pager, this sizes the status-bar spacers, measures the header, preloads the ID
     * and gender drawables, and applies the own-page visibility rules. It relies on userId having
     * been read already.
     */
    private void initTabs() {
        int statusBarHeight = TitleBar.getStatusBarHeight();
        statusBar.getLayoutParams().height = statusBarHeight;
        statusBar.setPadding(0, statusBarHeight, 0, 0);
        statusBar2.getLayoutParams().height = statusBarHeight;
        statusBar2.setPadding(0, statusBarHeight, 0, 0);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with two UNSPECIFIED specs gives the header its wrap-content size before any
        // real layout pass.
        harder.measure(w, h);
        int height = harder.getMeasuredHeight();


        beautifulNumberDrawable = ContextCompat.getDrawable(context, R.drawable.ic_beautiful_number);
        if (beautifulNumberDrawable != null) {
            beautifulNumberDrawable.setBounds(0, 0, beautifulNumberDrawable.getMinimumWidth(), beautifulNumberDrawable.getMinimumHeight());
        }
        maleIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_male);
        if (maleIconDrawable != null) {
            maleIconDrawable.setBounds(0, 0, maleIconDrawable.getMinimumWidth(), maleIconDrawable.getMinimumHeight());
        }
        femaleIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_female);
        if (femaleIconDrawable != null) {
            femaleIconDrawable.setBounds(0, 0, femaleIconDrawable.getMinimumWidth(), femaleIconDrawable.getMinimumHeight());
        }

        //标签fragments
        List<Fragment> fragments = new ArrayList<>();
        // Created here rather than inline so the activity keeps the instance that showWorksStats
        // updates.
        worksFragment = PersonalVoiceTabFragment.newInstance(userId, false);
        fragments.add(worksFragment);                                               //作品
        fragments.add(PersonalHomepageUserInfoFragment.newInstance(userId));     //用户信息
        fragments.add(PersonalLabelCarFragment.newInstance(userId));
        //tab实体
        List<TabInfo> tabInfos = new ArrayList<>(fragments.size());
        tabInfos.add(new TabInfo(1, getString(R.string.label_text_works)));
        tabInfos.add(new TabInfo(2, getString(R.string.personal_homepage_tab_user_info)));
        tabInfos.add(new TabInfo(2, getString(R.string.personal_homepage_tab_user_voice_likes)));
        //tab标题数组
        tabTitles = new String[]{
                getString(R.string.label_text_works),
                getString(R.string.personal_homepage_tab_user_info),
                getString(R.string.personal_homepage_tab_user_voice_likes)
        };

        // An offscreen limit equal to the page count keeps all three fragments attached, so
        // switching tabs never recreates them and worksFragment stays the live instance.
        mViewPager.setOffscreenPageLimit(fragments.size());
        //给viewpager设置适配器
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // Only onPageSelected does anything, and it sets the pager to the page it has just
        // selected.
        mViewPager.setOnPageChangeListener(pageChangeListener);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        ColorTabAdapter navigatorAdapter = new ColorTabAdapter(this, tabInfos);
        navigatorAdapter.setOnItemClickListener(this);
        commonNavigator.setAdapter(navigatorAdapter);
        tab.setNavigator(commonNavigator);
        // Links the indicator to the pager so scrolling and selection move the tab highlight.
        MagicIndicatorHelper.bind(tab, mViewPager);

        mTitleText.setVisibility(View.GONE);
        // Also called from showRoom and hideRoom; the result depends only on whether userId is the
        // current uid.
        updateActionVisibility();
        // The user's own page hides the room, message and follow buttons.
        if (userId == AuthModel.get().getCurrentUid()) {
            mTvHisRoom.setVisibility(View.GONE);
            mSendMsgButtonLayout.setVisibility(View.GONE);
            mAttentionButtonText.setVisibility(View.GONE);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurrentPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * ColorTabAdapter reports the clicked tab index, and the pager moves to the page with the same
     * index.
     */
    @Override
    public void onItemClick(int index) {
        setCurrentPage(index);
    }

    private void setCurrentPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * The parser needs a context to work. The view stays hidden until an effect actually plays.
     */
    private void initSvgaPlayer() {
        svgaParser = new SVGAParser(context);
        mSVGAImageView.setVisibility(View.GONE);
    }


    /**
     * Besides wiring clicks, this fetches the shared audio player. The follow-list and fans
     * layouts only get click listeners on the user's own page; the Intents they start carry no
     * uid. Edit and more are hidden here on the own page, but showPraised may later set them
     * again.
     */
    private void bindClickListeners() {
        mVoicePlayIV.setOnClickListener(this);
        audioManager = AudioPlayAndRecordManager.getInstance();
        audioPlayer = audioManager.getAudioPlayer(this, null);
        if (AuthModel.get().getCurrentUid() == userId) {
            mUserInfoAttentionLayout.setOnClickListener(this);
            mUserInfoFansLayout.setOnClickListener(this);
            mEditImage.setVisibility(View.GONE);
            mMoreImage.setVisibility(View.GONE);
        }

        mUserInfoWhereLayout.setOnClickListener(this);
        mEditImage.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mSendMsgButtonLayout.setOnClickListener(this);
        mAttentionButtonText.setOnClickListener(this);
        recommendedLayout.setOnClickListener(this);
        mTvHisRoom.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses,
        // so Math.abs gives the collapsed distance. Past 300px, the toolbar gets a solid
        // background, dark icons and the title, and on another user's page the compact follow
        // button appears. For example, -301 gives the solid style and -300 stays transparent.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) > 300) {             //当偏移量超过300时工具栏显示出来
                mTitleText.setVisibility(View.VISIBLE);
                mToolBarLayout.setBackgroundResource(R.color.colorPrimaryDark);
                mBackImage.setImageResource(R.drawable.ic_common_back_black);
                mMoreImage.setImageResource(R.drawable.ic_more_black);
                mEditImage.setImageResource(R.mipmap.ic_edit_black);
                if (AuthModel.get().getCurrentUid() != userId) {
                    mTvFollow.setVisibility(View.VISIBLE);
                }
            } else {
                mTitleText.setVisibility(View.GONE);
                mToolBarLayout.setBackgroundResource(R.color.transparent);
                mBackImage.setImageResource(R.drawable.ic_common_back_while);
                mMoreImage.setImageResource(R.drawable.ic_more_white);
                mEditImage.setImageResource(R.mipmap.ic_edit);
                mTvFollow.setVisibility(View.GONE);
            }
            // The tab strip turns flat once the collapsed distance reaches the header height minus
            // the toolbar height minus 5dp. For example, with a 900px header, a 150px toolbar and
            // 5dp = 15px, it switches at 735px.
            if (Math.abs(verticalOffset) >= harder.getHeight() - mToolBarLayout.getHeight() - DensityUtils2.dp2px(context, 5)) {
                tab.setBackgroundColor(0xfff9f9f9);
            } else {
                tab.setBackgroundResource(R.drawable.bg_f9f9f9_top_28dp);
            }
        });

        mFamilyBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_play_audio) {
            // The presenter decides what to play and calls back showUserVoice.
            getMvpPresenter().playUserVoice();
        } else if (i == R.id.ll_attention) {
            startActivity(new Intent(context, AttentionListActivity.class));
        } else if (i == R.id.ll_fans) {
            startActivity(new Intent(context, FansListActivity.class));
        } else if (i == R.id.tv_user_where) {
            // getUserRoom can be null before the presenter has loaded room info, so both null and
            // isValid are checked before entering.
            RoomInfo roomInfo = getMvpPresenter().getUserRoom();
            if (roomInfo != null && roomInfo.isValid()) {
                AVRoomActivity.enterRoom(context, roomInfo.getUid());
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_ROOM, "Ta的房间");
            } else {
                ToastUtil.show("用户不在任何房间内");
            }

        } else if (i == R.id.iv_edit) {
            UserNavigator.startEditProfile(this, userId);
        } else if (i == R.id.iv_more) {
            // The initial capacity is only a hint; the list can hold three items when the unfollow
            // item is added.
            List<DialogMenuItem> dialogItemList = new ArrayList<>(2);

            DialogMenuItem menuReport = UserCardBuilder.createReportItem(context, userId, "1");
            // The cached block list holds uids as strings. When it is null or empty, isYes stays
            // true and the block item is offered; otherwise the unblock item appears only if this
            // uid is in the list.
            List<String> list = BlacklistCache.getInstance().getBlacklist();
            boolean isYes = true;
            if (!CollectionUtils.isEmpty(list)) {
                isYes = !list.contains(String.valueOf(userId));
            }

            DialogMenuItem menuBlock;
            if (isYes) {
                menuBlock = UserCardBuilder.createBlockItem(context, getDialogManager(), userId, "拉黑");
            } else {
                menuBlock = UserCardBuilder.createUnblockItem(context, getDialogManager(), userId, "移除黑名单");
            }
            // Unfollow is offered only when the presenter already reports a follow, and it goes
            // first in the menu, before report and block.
            if (getMvpPresenter().isPraised()) {
                DialogMenuItem menuMute = new DialogMenuItem("取消关注", () -> {
                    showUnfollowDialog();
                });
                dialogItemList.add(menuMute);
            }
            dialogItemList.add(menuReport);
            dialogItemList.add(menuBlock);

            CommonDialog commonDialog = new CommonDialog(this, "",
                    dialogItemList, "取消", false);
            commonDialog.show();
            commonDialog.setCanceledOnTouchOutside(true);
        } else if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_send_msg) {

            // The chat opens at once when the IM user is cached. Otherwise the user is fetched
            // remotely first: the chat opens only on RES_SUCCESS, and any other code shows a
            // network-error toast. The statistics event fires only on the cached path.
            NimUserInfo cacheUserInfo = NimUserInfoCache.getInstance().getUserInfo(userId + "");
            if (cacheUserInfo != null) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_CHAT, "私信");
                NimP2PMessageActivity.start(this, userId + "");
            } else {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(userId + "", new RequestCallbackWrapper() {
                    @Override
                    public void onResult(int code, Object result, Throwable exception) {
                        handleUserInfoResult(code, (NimUserInfo) result, exception);
                    }

                    public void handleUserInfoResult(int code, NimUserInfo result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            NimP2PMessageActivity.start(context, userId + "");
                        } else {
                            toast("网络异常，请重试");
                        }
                    }
                });
            }

        } else if (i == R.id.tv_attention || i == R.id.tv_follow) {
            // If already followed, a confirmation dialog is shown first. If not, a progress dialog
            // appears and praise(userId, true) is sent; onPraiseChanged dismisses that progress
            // dialog.
            if (getMvpPresenter().isPraised()) {
                showUnfollowDialog();
            } else {
                getDialogManager().showProgressWithMessage(context, "请稍后...");
                getMvpPresenter().praise(userId, true);
            }
        } else if (i == R.id.send) {
            DecorationStoreActivity.start(context, userId);
        } else if (i == R.id.recommended_layout) {
            // Returns early on another user's page, so the recommend screen opens only for the
            // page owner.
            if (userId != AuthModel.get().getCurrentUid()) {
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_RECOMMEND_POSITION, "推荐位");
            MyRecommendActivity.start(PersonalHomepageActivity.this);
        } else if (i == R.id.tv_his_room) {
            AVRoomActivity.enterRoom(context, userId);
        } else if (i == R.id.tv_copy) {
            // Copies getErbanNo as plain text. Nothing happens before the first showUserInfo, or
            // when the clipboard service is unavailable.
            if (userInfo != null) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", String.valueOf(userInfo.getErbanNo()));
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show("复制成功!");
                }
            }
        } else if (i == R.id.family_btn) {
            // The button is only visible after a family was found, but the null check still guards
            // a click before the lookup returns.
            if (familyInfo != null) {
                FamilyHomeActivity.start(this, familyInfo.getFamilyId());
                if (userId == AuthModel.get().getCurrentUid()) {
                    //个人主页
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_INDIVIDUAL_HOMEPAGE_UNION, "我的公会");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_UNION, "他的公会");
                }
            }
        }
    }

    /**
     * The confirmation text differs when the user is an IM friend. Confirming closes the dialog,
     * shows progress and sends praise(userId, false), and the result comes back in
     * onPraiseChanged.
     */
    private void showUnfollowDialog() {
        String content;
        if (IMFriendModel.get().isMyFriend(userId + "")) {
            content = "取消关注后将会收不到主播开播通知";

        } else {
            content = "确定取消关注？";
        }
        getDialogManager().showOkCancelDialog(content, true, new CommonDialog2.OkCancelCallback() {
            @Override
            public void onCancel() {
                getDialogManager().dismiss();
            }

            @Override
            public void onConfirm() {
                getDialogManager().dismiss();
                getDialogManager().showProgressWithMessage(context, "请稍后...");
                getMvpPresenter().praise(userId, false);
            }
        });
    }


    /**
     * Receives every UserInfo posted on EventBus, on the main thread. It reloads only when the uid
     * matches this page, and the reload repeats the follow check and the family lookup too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            //数据改变，重新拉取
            loadUserData(userId);
        }
    }

    /**
     * A null profile is ignored, so whatever the page showed before stays in place.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;

            mTitleText.setText(userInfo.getNick());

            tvRecommended.setText(String.valueOf(userInfo.recommendCardNum));

            //头像
            ImageLoader.loadAvatar(context, userInfo.getAvatar(), mAvatarImage, true);

            //头饰
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            // Headwear loads only when its effect string is non-empty; otherwise the image is
            // cleared so an earlier headwear does not stay across reloads.
            if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getEffect())) {
                NobleUtil.loadHeadWear(headWearInfo.getEffect(), mAvatarHeadWear);
            } else {
                mAvatarHeadWear.setImageDrawable(null);
            }

            //认证标签
            mUserTagOfficial.setVisibility(userInfo.getDefUser() == UserInfo.USER_TYPE_OFFICIAL ? View.VISIBLE : View.GONE);
            //昵称
            mUserNickTV.setText(userInfo.getNick());
            // The compound drawable is set or cleared on every load so a reload cannot keep a
            // stale badge.
            if (userInfo.isHasPrettyErbanNo()) {
                mUerIDTV.setCompoundDrawables(beautifulNumberDrawable, null, null, null);
            } else {
                mUerIDTV.setCompoundDrawables(null, null, null, null);
            }
            //ID
            mUerIDTV.setText(String.format("ID:%s", String.valueOf(userInfo.getErbanNo())));
            //用户等级
            if (userInfo.getUserLevelVo() != null) {
                ImageLoader.loadOriginal(context, userInfo.getUserLevelVo().getExperUrl(), mLevelExperImage);
                ImageLoader.loadOriginal(context, userInfo.getUserLevelVo().getCharmUrl(), mLevelCharmImage);
            }

            // getBirth is used as epoch milliseconds. A null constellation from StarUtils hides
            // the text.
            String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (constellation == null) {
                mConstellationText.setText("");
                mConstellationText.setVisibility(View.GONE);
            } else {
                mConstellationText.setText(constellation);
                mConstellationText.setVisibility(View.VISIBLE);
            }

            // Gender 1 gets the male background and icon; every other value, including 0, gets the
            // female ones.
            if (userInfo.getGender() == 1) {
                mAgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_male));
                mAgeText.setCompoundDrawables(maleIconDrawable, null, null, null);
            } else {
                mAgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_female));
                mAgeText.setCompoundDrawables(femaleIconDrawable, null, null, null);
            }

            //关注数和粉丝数
            mUserInfoAttentionText.setText(String.valueOf(userInfo.getFollowNum()));
            mUserInfoFansText.setText(String.valueOf(userInfo.getFansNum()));

            // Official accounts skip this whole block, so their new-user badge and tag images keep
            // whatever state they already had.
            if (userInfo.getDefUser() != UserInfo.USER_TYPE_OFFICIAL) {
                RealmList<String> userTagList = userInfo.getUserTagList();
                //新人标签
                mUserTagNew.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);

                //处理用户标签
                View userTag = mUserTagLayout.getChildAt(3);
                // Removing from index 3 until no child remains keeps repeated loads from stacking
                // images. For example, 3 fixed children plus 2 old tags means two removals before
                // getChildAt(3) returns null.
                while (userTag != null) {
                    mUserTagLayout.removeView(userTag);
                    userTag = mUserTagLayout.getChildAt(3);
                }
                if (userTagList != null && userTagList.size() > 0) {
                    for (String s : userTagList) {
                        ImageView imageView = new ImageView(context);
                        imageView.setTag("userTag");
                        // Each tag is 16dp tall with its width wrapping the image;
                        // adjustViewBounds keeps the image's aspect ratio at that height.
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(16));
                        lp.setMarginStart(DensityUtils.dp2px(context, 3));
                        lp.setMarginEnd(ScreenUtil.dip2px(3));
                        imageView.setLayoutParams(lp);
                        imageView.setAdjustViewBounds(true);
                        mUserTagLayout.addView(imageView);
                        ImageLoader.loadOriginal(context, s, imageView);
                    }
                }
            }

            // An empty or null description falls back to the personal_signature string resource.
            mTvSignature.setText(TextUtils.isEmpty(userInfo.getUserDesc()) ?
                    getResources().getString(R.string.personal_signature)
                    : userInfo.getUserDesc());

        }
    }

    /**
     * Forwards works counts to the first tab; the null check covers a call before initTabs has
     * run.
     */
    @Override
    public void showWorksStats(int tab, int voiceTotalCnt) {
        if (worksFragment != null) {
            worksFragment.updateTabCounts(tab, voiceTotalCnt);
        }
    }

    /**
     * Calls are ignored while an animation is already running. Parsing is asynchronous: on success
     * the view shows one loop, and on error it is hidden. Both callbacks check the view for null,
     * since it may already be unbound. A malformed URL only prints the stack trace and shows
     * nothing.
     */
    @Override
    public void showCarEffect(String url) {
        if (!mSVGAImageView.isAnimating()) {
            try {
                svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        if (svgaVideoEntity != null && mSVGAImageView != null) {
                            mSVGAImageView.setVisibility(View.VISIBLE);
                            mSVGAImageView.setLoops(1);
                            mSVGAImageView.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                            mSVGAImageView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                        if (mSVGAImageView == null) return;
                        mSVGAImageView.setVisibility(View.GONE);
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called for the user's own page and hides the more menu.
     */
    @Override
    public void showSelf() {
        mMoreImage.setVisibility(View.GONE);
    }

    /**
     * Besides styling the follow buttons, this always hides edit and shows the more menu, except
     * for the two uids excluded below. Both follow buttons get the same text, and main is true
     * only for the compact toolbar button.
     */
    @Override
    public void showPraised(Boolean b) {
        mEditImage.setVisibility(View.GONE);
        if (20000026 == userId || 20000027 == userId) {       //这两个账号不显示更多按钮
            mMoreImage.setVisibility(View.GONE);
        } else {
            mMoreImage.setVisibility(View.VISIBLE);
        }
        if (b) {
            //已关注
            String btnStr = "已关注";
            mAttentionButtonText.setText(btnStr);
            mTvFollow.setText(btnStr);
            updateFollowButton(mAttentionButtonText, true, false);
            updateFollowButton(mTvFollow, true, true);

        } else {
            //关注
            String btnStr = "关注";
            mAttentionButtonText.setText(btnStr);
            mTvFollow.setText(btnStr);
            updateFollowButton(mAttentionButtonText, false, false);
            updateFollowButton(mTvFollow, false, true);
        }
    }

    /**
     * Followed state (b true): no gradient and a 1dp stroke. The main button gets a purple stroke,
     * white fill and purple text; the other gets a white stroke on a translucent white fill with
     * white text. Not followed: no stroke, a gradient between the two purple tones, and white
     * text.
     */
    private void updateFollowButton(SuperTextView textView, boolean b, boolean main) {
        if (b) {
            textView.setShaderEnable(false);
            if (main) {
                textView.setStrokeColor(0xff7563f6);
                textView.setStrokeWidth((float) DensityUtils2.dp2px(context, 1));
                textView.setSolid(0xffffffff);
                textView.setTextColor(0xff7563f6);
            } else {
                textView.setStrokeColor(0xffffffff);
                textView.setStrokeWidth((float) DensityUtils2.dp2px(context, 1));
                textView.setSolid(0x33ffffff);
                textView.setTextColor(0xffffffff);
            }
        } else {
            textView.setShaderEnable(true);
            textView.setStrokeWidth(0f);
            textView.setShaderStartColor(0xffcc86ff);
            textView.setShaderEndColor(0xff987fff);
            textView.setTextColor(0xffffffff);
        }
    }

    /**
     * Both room callbacks dismiss any dialog and recompute the action visibility, which ignores
     * the room state itself.
     */
    @Override
    public void hideRoom() {
        getDialogManager().dismiss();
        updateActionVisibility();
    }

    @Override
    public void showRoom() {
        getDialogManager().dismiss();
        updateActionVisibility();
    }

    @Override
    public void showRoomOnline() {
    }


    @Override
    public void showRoomOffline() {
    }

    /**
     * Shows exactly one of the two layouts: the room entry for another user's page, or the
     * recommend slot for the user's own page.
     */
    private void updateActionVisibility() {
        //他人主页显示所在房间，自己的主页显示推荐位
        if (AuthModel.get().getCurrentUid() != userId) {
            mUserInfoWhereLayout.setVisibility(View.VISIBLE);
            recommendedLayout.setVisibility(View.GONE);
        } else {
            recommendedLayout.setVisibility(View.VISIBLE);
            mUserInfoWhereLayout.setVisibility(View.GONE);
        }
    }

    /**
     * playState toggles on each call. From 0 it becomes 1, sets the data source and plays; from 1
     * it goes back to 0 and stops. The voice argument is only used when starting.
     */
    @Override
    public void showUserVoice(String voice) {
        if (playState == 0) {
            playState = 1;
            mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_play);
            audioPlayer.setDataSource(voice);
            audioManager.play();

        } else if (playState == 1) {
            playState = 0;
            mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_pause);
            audioManager.stopPlay();
        }
    }


    /**
     * Closes the progress dialog, restyles the buttons, shows a toast and logs the event. It then
     * asks the presenter to check the follow state again so the server's value replaces the
     * optimistic one.
     */
    @Override
    public void onPraiseChanged(boolean praised) {
        getDialogManager().dismiss();
        showPraised(praised);
        if (praised) {
            toast("关注成功，相互关注可成为好友哦！");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_FOLLOW, "关注TA");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_UNFOLLOW, "取消关注");
            toast("取消关注成功");
        }
        getMvpPresenter().checkPraised(userId);
    }


    /**
     * Any IsLikeEvent on EventBus makes the presenter recheck the follow state, whatever uid the
     * event concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PersonalHomepageIsLikeEvent(IsLikeEvent isLikeEvent) {
        getMvpPresenter().checkPraised(userId);
    }

}
