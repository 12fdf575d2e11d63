/*
 * Shows one family's home page. It reads a family id from the launching intent, asks
 * FamilyHomePresenter for that family, and renders the result through updateFamilyInfo, which
 * switches the layout between a non-member view (patriarch card, join bar, share action) and a
 * member view (avatar row, share and more actions, an optional create-group button). Most click
 * handlers read the family info held by the presenter, so they rely on a load having completed
 * first. Join, exit, invite and share requests are Rx Singles, most of whose subscriptions are
 * added to mCompositeDisposable. An UpdateFamilyEvent on the EventBus reloads the same family id.
 */
package com.dratavan.cutesound.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;
import com.dratavan.cutesound.family.event.UpdateFamilyEvent;
import com.dratavan.cutesound.family.presenter.FamilyHomePresenter;
import com.dratavan.cutesound.family.view.dialog.FamilyJoinDialog;
import com.dratavan.cutesound.family.view.dialog.FamilyMoreDialog;
import com.dratavan.cutesound.family.view.adapter.FamilyGamesAdapter;
import com.dratavan.cutesound.family.view.adapter.FamilyGroupAdapter;
import com.dratavan.cutesound.home.view.FamilyHomeView;
import com.dratavan.cutesound.team.view.CreateTeamMessageActivity;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.ShareListeners;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.cutesound.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for the bound presenter, whose callbacks arrive through showFamilyInfo,
 * showError and showEmpty. It is also the ShareDialog listener, so share choices come back through
 * onInAppShare and onPlatformSelected.
 */
@BindPresenter(FamilyHomePresenter.class)
public class FamilyHomeActivity extends BaseMvpActivity<FamilyHomeView, FamilyHomePresenter>
        implements View.OnClickListener, FamilyHomeView, ShareDialog.ShareListener {

    private ImageView familyBgView;
    private NestedScrollView scrollView;
    private TextView nameView;
    private TextView idView;
    private TextView memberCountView;
    private FrameLayout patriarchLayout;
    private CircleImageView patriarchAvatar;
    private TextView patriarchNameView;
    private LinearLayout gamesLayout;
    private RecyclerView gameListView;
    private View  memberLayout;
    private LinearLayout  groupLayout;

    private TextView groupTitleView;
    private TextView createGroupView;
    private RecyclerView groupListView;
    private LinearLayout noGroupLayout;
    private RelativeLayout joinLayout;
    private TextView allMemberView;
    private RelativeLayout  headLayout;
    private FamilyGamesAdapter gamesAdapter;
    private FamilyGroupAdapter groupAdapter;

    /**
     * Id of the family on screen. It is set in onCreate and replaced in onNewIntent, and every
     * reload path (onResume, onNewIntent, onUpdateFamilyEvent) passes it to loadFamilyInfo.
     */
    private String familyId;

    private final String firstInFamilyKey = "share_pref_is_first_in_family";

    /**
     * Null until the first successful load, because updateFamilyInfo creates it there. That is why
     * onInAppShare and onDestroy check it for null before use.
     */
    private ShareDialog shareDialog;
    /**
     * A new instance is built on every showMoreMenu call, so this field holds only the most recent
     * dialog for onDestroy to dismiss.
     */
    private FamilyMoreDialog moreDialog;
    /**
     * A single dialog instance shared by the family-join, group-join and group-join-by-family
     * flows. Each flow replaces its tip, hint and listener just before showing it, so only the
     * last listener set is active.
     */
    private FamilyJoinDialog joinDialog;

    /**
     * Entry point for opening this screen. The id travels under the extra key "KEY_EXTRA_1", which
     * onCreate and onNewIntent read back, so the key must stay identical in all three places.
     */
    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        Bundle args = new Bundle();
        args.putString("KEY_EXTRA_1", familyId);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Runs when the activity is relaunched with a new intent while it already exists. It swaps in
     * the new family id and reloads, and the whole page is redrawn from the new result through
     * showFamilyInfo.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        familyId = intent.getStringExtra("KEY_EXTRA_1");
        showLoading();
        loadFamilyInfo(familyId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_home);
        // Registered here and unregistered in onDestroy, so onUpdateFamilyEvent only fires while
        // the activity is alive.
        EventBus.getDefault().register(this);

        // Created once, before any layout work, because all three join flows reuse this instance.
        joinDialog = new FamilyJoinDialog(this);
        //状态栏占位视图高度设为状态栏高度
        int statHeight = TitleBar.getStatusBarHeight();
        // Two separate placeholder views get the same status-bar height, so their content lines up
        // below a transparent status bar.
        View status = findViewById(R.id.status_bar1);
        status.getLayoutParams().height = statHeight;
        status.setPadding(0, statHeight, 0, 0);
        View status1 = findViewById(R.id.status_bar2);
        status1.getLayoutParams().height = statHeight;
        status1.setPadding(0, statHeight, 0, 0);
        // Empty title text. The title bar is still used as the holder for the share and more
        // actions that updateFamilyInfo adds later.
        initTransparentTitleBar("");
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);
        ViewGroup.LayoutParams headParams = headLayout.getLayoutParams();
        // The header is 299dp plus the status-bar height. For example, at density 3.0 with a 72px
        // status bar, 299dp becomes 897px and the header becomes 969px tall.
        int headDP = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(299.0F);
        headParams.height = headDP + statHeight;
        headLayout.setLayoutParams(headParams);

        familyBgView = (ImageView) findViewById(R.id.iv_family_bg);
        scrollView = (NestedScrollView) findViewById(R.id.sv_scroll_view);
        nameView = (TextView) findViewById(R.id.tv_name);
        idView = (TextView) findViewById(R.id.tv_id);
        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        patriarchLayout = (FrameLayout) findViewById(R.id.ll_family_patriarch);
        patriarchAvatar = (CircleImageView) findViewById(R.id.civ_patriarch_avatar);
        patriarchNameView = (TextView) findViewById(R.id.tv_patriarch_name);
        gamesLayout = (LinearLayout) findViewById(R.id.ll_family_games);
        gameListView = (RecyclerView) findViewById(R.id.rv_family_game_list);
        allMemberView = (TextView) findViewById(R.id.tv_all_member);
        memberLayout = findViewById(R.id.ll_family_member);
        groupLayout = (LinearLayout) findViewById(R.id.ll_family_group);
        groupTitleView = (TextView) findViewById(R.id.tv_family_group_title);
        // The group title template is filled with an empty string for now, which shows no count.
        // updateFamilyInfo refills it with " · N" once groups are known.
        String group = getResources().getString(R.string.family_group_title);
        group = String.format(group, "");
        groupTitleView.setText(group);
        createGroupView = (TextView) findViewById(R.id.tv_create_group);
        groupListView = (RecyclerView) findViewById(R.id.rv_family_group_list);
        noGroupLayout = (LinearLayout) findViewById(R.id.ll_no_group);
        joinLayout = (RelativeLayout) findViewById(R.id.rl_join_family);

        // Games scroll horizontally, with a 20dp gap added by the item decoration.
        gameListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        gameListView.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dip2px(this, 20.0F), 0, false));
        gamesAdapter = new FamilyGamesAdapter(this, null);
        gamesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an enterStatus of 1 opens the game link in a web view. Any other status
                // shows a toast instead. This reads the presenter's family info, so it expects a
                // loaded family.
                if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 1) {
                FamilyGameInfo  infoMode= (FamilyGameInfo) adapter.getData().get(position);
                    CommonWebViewActivity.start(FamilyHomeActivity.this, infoMode.getLink());

                } else {
                    toast("没在此公会,不能玩该公会的游戏哦~");
                }

            }
        });
        gameListView.setAdapter(gamesAdapter);

        groupListView.setLayoutManager(new FullyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        groupListView.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.white), 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F), false));
        groupAdapter = new FamilyGroupAdapter(this, null);
        groupAdapter.setListener(new FamilyGroupAdapter.OnGroupClickListener() {
            @Override
            public void onJoinClick(FamilyGroupInfo info) {
                // A join tap goes through onGroupClicked, which chooses between a direct join and
                // an apply dialog. An enter tap opens the team chat directly by the group's tid,
                // with no family check.
                onGroupClicked(info);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_JOIN_UNION_GROUPS, "加入公会群组");
            }

            @Override
            public void onEnterClick(FamilyGroupInfo info) {
                NimTeamMessageActivity.start(FamilyHomeActivity.this, info.getTid());
            }
        });
        groupListView.setAdapter(groupAdapter);
    }

    /**
     * Redraws every part of the page from one FamilyInfo. A null info leaves the screen unchanged.
     * This runs on every reload, so each branch sets visibility, listeners and title actions
     * explicitly instead of relying on what an earlier call left behind.
     */
    private void updateFamilyInfo(FamilyInfo info) {
        if (info == null) {
            return;
        }
        GlideApp.with(this).load(info.getFamilyIcon()).placeholder(R.drawable.default_cover).into(familyBgView);
        nameView.setText(info.getFamilyName());
        idView.setText("公会ID: " + info.getFamilyId());
        memberCountView.setText("成员: " + String.valueOf(info.getMemberCount()));
        // The games block is hidden when there are no games or when games are not open. The
        // adapter is only refilled when the block is shown.
        if (CollectionUtils.isEmpty(info.getGames())||!info.isOpenGame()) {
            gamesLayout.setVisibility(View.GONE);
        } else {
            gamesLayout.setVisibility(View.VISIBLE);
            gamesAdapter.setNewData(info.getGames());
        }
        // Rebuilt on each update. The share actions below use this field when tapped, so they
        // always show the newest dialog.
        shareDialog = new ShareDialog(this);

        // An enterStatus of 0 gets the non-member layout. Every other value falls into the member
        // branch below, including values other than 1.
        if (info.getEnterStatus() == 0) {
            patriarchLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            joinLayout.setOnClickListener(this);

            // Actions are removed before they are added. Without that, each reload would append
            // another share icon.
            mTitleBar.removeAllActions();
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.nav_icon_share_n) {

                @Override
                public void performAction(View view) {
                    shareDialog.setListener(FamilyHomeActivity.this);
                    shareDialog.show();
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_JOIN_UNION, "分享公会");
                }
            });

            createGroupView.setVisibility(View.GONE);

            // This assumes the leader is present whenever enterStatus is 0. The listener captures
            // this leader, so later taps open this uid's homepage.
            FamilyMemberInfo leader = info.getLeader();
            GlideApp.with(this).load(leader.getIcon()).placeholder(R.drawable.default_cover).into(patriarchAvatar);
            patriarchNameView.setText(leader.getName());
            patriarchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomepageActivity.Launcher.launch(FamilyHomeActivity.this,leader.getUid());
                }
            });
        } else {
            // Member view: the patriarch card and join bar are hidden, and the avatar row and
            // member list entry are shown instead.
            patriarchLayout.setVisibility(View.GONE);
            showMemberAvatars(info.getMembers());
            memberLayout.setVisibility(View.VISIBLE);
            memberLayout.setOnClickListener(this);

            joinLayout.setVisibility(View.GONE);

            // Members get two actions: share, which logs no statistic here unlike the non-member
            // share, and a more menu for exit or disband.
            mTitleBar.removeAllActions();
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.nav_icon_share_n) {

                @Override
                public void performAction(View view) {
                    shareDialog.setListener(FamilyHomeActivity.this);
                    shareDialog.show();
                }
            });
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.nav_icon_more_n) {

                    @Override
                    public void performAction(View view) {
                        showMoreMenu(view);
                    }
                });
            // Only position 10 sees the create-group button. For any other position the listener
            // is also cleared, so a hidden view cannot still trigger onClick.
            int myPos = info.getPosition();
            if (myPos == 10) {
                createGroupView.setVisibility(View.VISIBLE);
                createGroupView.setOnClickListener(this);
            } else {
                createGroupView.setVisibility(View.GONE);
                createGroupView.setOnClickListener(null);
            }
        }

        // With three groups the template is formatted with " · 3". With none, the title keeps
        // whatever it held before, which is the empty-count text from onCreate on first load.
        if (!CollectionUtils.isEmpty(info.getGroups())){
            String groupName = getResources().getString(R.string.family_group_title);
            groupName = String.format(groupName, " · " + String.valueOf(info.getGroups().size()));
            groupTitleView.setText(groupName);
        }

        // Either the list or the empty placeholder is visible, never both. The adapter data is
        // only replaced when there is at least one group.
        if (!CollectionUtils.isEmpty(info.getGroups())) {
            noGroupLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            groupAdapter.setNewData(info.getGroups());
        } else {
            noGroupLayout.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
        }


    }

    /**
     * Builds a fresh more menu from the current family info, anchored to the tapped action view.
     * Exit asks for confirmation and then calls the presenter. Disband only offers a route to
     * customer service.
     */
    private void showMoreMenu(View view) {
        moreDialog = new FamilyMoreDialog(this, getMvpPresenter().getFamilyInfo(), view);
        moreDialog.setListener(new FamilyMoreDialog.OnMoreActionListener() {
            @Override
            public void onExitFamily(DialogInterface dialog, FamilyInfo data) {
                dialog.dismiss();
                // The exit request runs only after the confirm dialog returns onConfirm. The
                // statistic below is logged as soon as the menu item is tapped, whether or not the
                // user confirms.
                getDialogManager().showConfirmDialog("你真的要退出公会吗？", new CommonDialog2.OkCancelCallback() {
                    @Override
                    public void onConfirm() {
                        // The subscription is added to mCompositeDisposable, so it is disposed
                        // with the activity. On success the screen closes, since the user no
                        // longer belongs to the family shown.
                        getMvpPresenter().exitFamily().subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (mCompositeDisposable != null && d != null)
                                    mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String message) {
                                onExitSuccess(message);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(FamilyHomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            public void onExitSuccess(String message) {
                                toast("退出公会成功.");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        OkCancelCallbackHelper.registerCallback(this);
                    }
                });
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_EXITED_UNION, "退出公会");

            }

            @Override
            public void onDisbandFamily(DialogInterface dialog, FamilyInfo data) {
                dialog.dismiss();
                // Disbanding is not done here. Confirming sets up the customer-service user and
                // opens a contact with them, and the result of that Single is not observed.
                getDialogManager().showConfirmDialog("需要联系客服才能解散公会哦~", new CommonDialog2.OkCancelCallback() {
                    @Override
                    public void onConfirm() {
                        CustomerServerModel.getInstance().setUpUser();
                        CustomerServerModel.getInstance().contactCustomerServer("", "公会", null).subscribe();
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_CUSTOMER_SERVICE, "解散公会-客服");
                    }

                    @Override
                    public void onCancel() {
                        OkCancelCallbackHelper.registerCallback(this);
                    }
                });
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_DISBAND_UNION, "解散公会");
            }
        });
        moreDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the presenter holds no family info, so returning to this screen after a
        // successful load does not refetch. Refreshes after that come from onNewIntent or
        // onUpdateFamilyEvent.
        if (getMvpPresenter().getFamilyInfo() == null) {
            showLoading();
            loadFamilyInfo(familyId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a friend picked by a screen started with request code 101. Any other code, or a
        // cancelled result, is ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            // Session type defaults to 1 when the extra is absent, the same value onInAppShare
            // passes for its direct share.
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            // A position-10 user turns the picked friend into a family invitation. Everyone else
            // sends a family share message to that session instead.
            if (getMvpPresenter().getFamilyInfo() != null && getMvpPresenter().getFamilyInfo().getPosition() == 10) {
                // The uid must be a decimal string here, since Long.parseLong throws
                // NumberFormatException otherwise. This subscription is not added to
                // mCompositeDisposable.
                getMvpPresenter().inviteMember(Long.parseLong(uid)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String message) {
                        onInviteSuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    public void onInviteSuccess(String message) {
                        toast("邀请成功.");
                    }
                });
            } else {

                IMNetEaseManager.get().sendSharingFamilyMessage(sessionType, uid, getMvpPresenter().getFamilyInfo());
            }
        }
    }

    @Override
    public void showFamilyInfo(FamilyInfo info) {
        // Clears the loading state before redrawing, so the loading indicator started by
        // onNewIntent or onResume ends here.
        hideStatus();
        updateFamilyInfo(info);
    }

    /**
     * Used when a load fails. The message is shown and the screen closes, because there is no
     * family to display.
     */
    public void showToastAndFinish(String msg) {
        toast(msg);
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void showEmpty() {
        // An empty result closes the screen instead of showing an empty page.
        finish();
    }

    /**
     * Shared by the first load, onNewIntent and event-driven reloads. It routes success to
     * showFamilyInfo and failure to showToastAndFinish, and stores the subscription so it is
     * disposed with the activity.
     */
    private void loadFamilyInfo(String familyId) {
        getMvpPresenter().fetchFamilyInfo(familyId).subscribe(new SingleObserver<FamilyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null && d != null)
                    mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(FamilyInfo familyInfo) {
                onFamilyLoaded(familyInfo);
            }

            @Override
            public void onError(Throwable e) {
                // Failure hides the loading state first, then shows the error and finishes, so no
                // spinner is left on a closing screen.
                hideStatus();
                showToastAndFinish(e.getMessage());
            }

            public void onFamilyLoaded(FamilyInfo info) {
                showFamilyInfo(info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The member list opens with mode 3 only when the user's own family has the same id as the
        // one shown and their position there is 10. In every other case it opens with mode 1.
        if (id == memberLayout.getId()) {
            if (FamilyModel.Instance().getMyFamily() != null
                    && FamilyModel.Instance().getMyFamily().getFamilyId().equals(getMvpPresenter().getFamilyInfo().getFamilyId())
                    && FamilyModel.Instance().getMyFamily().getPosition() == 10) {
                FamilyMemberListActivity.start(this, 3);
            } else {
                FamilyMemberListActivity.start(this, 1);
            }
        } else if (id == createGroupView.getId()) {
            CreateTeamMessageActivity.start(this);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_BUILD_UNION_GROUPS, "创建公会群组");

        } else if (id == joinLayout.getId()) {
            // The join bar is only clickable in the non-member layout, where updateFamilyInfo
            // attached this listener.
            joinFamily(getMvpPresenter().getFamilyInfo());
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_JOIN_UNION, "加入公会");
        }
    }

    private void joinFamily(FamilyInfo info) {
        // A user who already belongs to any family is stopped here with a toast, before any
        // request is made.
        if (FamilyModel.Instance().getMyFamily() != null) {
            toast("需要退出当前公会才可以加入!");
            return;
        }
        // A verifyType of 1 means joining needs an application message from the dialog. Any other
        // value sends the join at once with a null message.
        if (info.getVerifyType() == 1) {
            showJoinFamilyDialog(getMvpPresenter().getFamilyInfo());
        } else {
            getMvpPresenter().joinFamily(null).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (mCompositeDisposable != null && d != null)
                        mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(String message) {
                    onJoinSuccess(message);
                }

                @Override
                public void onError(Throwable e) {
                    toast(e.getMessage());
                }

                public void onJoinSuccess(String string) {
                    toast("加入成功.");
                }
            });
        }
    }

    /**
     * Fills the shared join dialog with a tip naming the family, and sends the entered text as the
     * join message when the user confirms.
     */
    private void showJoinFamilyDialog(FamilyInfo info) {
        String tip = getResources().getString(R.string.family_join_tip);
        tip = String.format(tip, "\"" + info.getFamilyName() + "\"");
        SpannableString ss = new SpannableString(tip);
        // The colour span runs from the first quote to just past the last one, so the quoted name
        // is highlighted with its quotes. For a tip such as `Join "Foo"?`, indexOf gives 5 and
        // lastIndexOf gives 9, so the span covers 5 to 10. A template containing its own quote
        // marks would widen the span.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9d90f0)), 
                tip.indexOf("\""), tip.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        joinDialog.setTip(ss);
        joinDialog.setHint(getResources().getString(R.string.family_join_hint));
        // The dialog is dismissed before the request is sent, and the request runs only when the
        // user confirms.
        joinDialog.setListener(new FamilyJoinDialog.OnJoinConfirmListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, String msg) {
                dialog.dismiss();
                getMvpPresenter().joinFamily(msg).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null)
                            mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String message) {
                        onApplySuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    public void onApplySuccess(String string) {
                        toast("申请成功.");
                    }
                });
            }
        });

        joinDialog.show();
    }

    /**
     * Chooses how to join a group from two values: the user's enterStatus in this family and the
     * group's own verify flag. An enterStatus that is neither 1 nor 0 does nothing.
     */
    private void onGroupClicked(FamilyGroupInfo info) {
        //已是本公会成员
        if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 1) {
            if (info.isVerify()) {
                showGroupJoinDialog(info);
            } else {
                // A member joining a group that needs no verification gets a direct join with an
                // empty message.
                getMvpPresenter().joinGroup(String.valueOf(info.getId()), "").subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null)
                            mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String message) {
                        onGroupJoinSuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    public void onGroupJoinSuccess(String string) {
                        toast("加入群成功.");
                    }
                });
            }
         //未加入本公会
        } else if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 0) {
            //我加入了公会~
            if (FamilyModel.Instance().getMyFamily() != null) {
                toast("需要退出当前公会才可以加入!");
                return;
            }
            // A non-member must apply when either the family or the group requires verification.
            // The dialog for this case names the family, not the group.
            if (getMvpPresenter().getFamilyInfo().getVerifyType() == 1 || info.isVerify()) {
                showGroupJoinByFamilyDialog(info);
            } else {
                // A non-member joining with no verification at all passes null, where the member
                // path passes an empty string.
                getMvpPresenter().joinGroup(String.valueOf(info.getId()), null).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null)
                            mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String message) {
                        onGroupJoinSuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    public void onGroupJoinSuccess(String string) {
                        toast("加入群成功.");
                    }
                });
            }
        }
    }

    /**
     * Same dialog setup as showJoinFamilyDialog, but the tip names the group and the message is
     * sent through joinGroup. It is reached only by members joining a verified group.
     */
    private void showGroupJoinDialog(FamilyGroupInfo group) {
        String tip = getResources().getString(R.string.family_group_join_tip);
        tip = String.format(tip, "\"" + group.getName() + "\"");
        SpannableString ss = new SpannableString(tip);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9d90f0)), tip.indexOf("\""), tip.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        joinDialog.setTip(ss);
        joinDialog.setHint(getResources().getString(R.string.family_group_join_hint));
        joinDialog.setListener(new FamilyJoinDialog.OnJoinConfirmListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, String msg) {
                dialog.dismiss();
                getMvpPresenter().joinGroup(String.valueOf(group.getId()), msg).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null)
                            mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String message) {
                        onGroupApplySuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    public void onGroupApplySuccess(String string) {
                        toast("申请成功");
                    }
                });
            }
        });

        joinDialog.show();
    }

    /**
     * Non-member variant of the group application. The highlighted name in the tip is the family's
     * name, taken from the presenter's family info, and the request still targets the group id.
     */
    private void showGroupJoinByFamilyDialog(FamilyGroupInfo group) {
        String tip = getResources().getString(R.string.family_group_join_tip_1);
        tip = String.format(tip, "\"" + getMvpPresenter().getFamilyInfo().getFamilyName() + "\"");
        SpannableString ss = new SpannableString(tip);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9d90f0)), tip.indexOf("\""), tip.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        joinDialog.setTip(ss);
        joinDialog.setHint(getResources().getString(R.string.family_group_join_hint));
        joinDialog.setListener(new FamilyJoinDialog.OnJoinConfirmListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, String msg) {
                dialog.dismiss();
                getMvpPresenter().joinGroup(String.valueOf(group.getId()), msg).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null)
                            mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String message) {
                        onGroupApplySuccess(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    public void onGroupApplySuccess(String string) {
                        toast("申请成功");
                    }
                });
            }
        });

        joinDialog.show();
    }

    @Override
    public void onInAppShare() {
        // The share dialog is closed before the friend picker opens, so it does not stay behind
        // the picker.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SHARE_TO_FRIENDS_UNION, "分享至站内好友");
        FamilySelectFriendActivity.start(this, new FamilySelectFriendActivity.OnFriendSelectedListener() {
            @Override
            public void onFriendSelected(Activity activity, long uid) {
                // The rule from onActivityResult applies here too: a position-10 user invites the
                // chosen friend, while anyone else sends a family share message with session type
                // 1.
                if (getMvpPresenter().getFamilyInfo() != null && getMvpPresenter().getFamilyInfo().getPosition() == 10) {
                    getMvpPresenter().inviteMember(uid).subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String message) {
                            onInviteSuccess(message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }

                        public void onInviteSuccess(String message) {
                            toast("邀请成功.");
                        }
                    });
                } else {
                    IMNetEaseManager.get().sendSharingFamilyMessage(1, String.valueOf(uid), getMvpPresenter().getFamilyInfo());
                }
            }
        });
    }

    @Override
    public void onPlatformSelected(Platform plat) {
        FamilyInfo info = getMvpPresenter().getFamilyInfo();
        // Nothing is shared until family info is loaded. bindUntilEvent(DESTROY) ties the share
        // request to the activity's lifetime instead of to mCompositeDisposable.
        if (info != null) {
            ShareModel.get().shareFamily(plat, info.getFamilyId(), info.getFamilyIcon(), info.getFamilyName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(String message) {
                    onShareSuccess(message);
                }

                @Override
                public void onError(Throwable e) {
                    toast(e.getMessage());
                }

                public void onShareSuccess(String message) {
                    toast(message);
                }
            });
        }
    }

    /**
     * Fills up to five avatar slots, with the position-10 member placed first. An empty or null
     * list leaves the slots unchanged. The passed list is reordered in place, so the caller's list
     * also ends up with that member at index 0.
     */
    public void showMemberAvatars(List<FamilyMemberInfo> members) {
        if(members == null || members.size() <= 0) return;

        View memberListLayout = findViewById(R.id.my_family_member_list);

        List<View> covers = new ArrayList<View>();

        View coverView1 = memberListLayout.findViewById(R.id.cover_0);
        View coverView2 = memberListLayout.findViewById(R.id.cover_1);
        View coverView3 = memberListLayout.findViewById(R.id.cover_2);
        View coverView4 = memberListLayout.findViewById(R.id.cover_3);
        View coverView5 = memberListLayout.findViewById(R.id.cover_4);

        // Every slot is hidden before any is filled, so slots left over from a larger earlier list
        // do not stay visible.
        coverView1.setVisibility(View.GONE);
        coverView2.setVisibility(View.GONE);
        coverView3.setVisibility(View.GONE);
        coverView4.setVisibility(View.GONE);
        coverView5.setVisibility(View.GONE);

        covers.add(coverView1);
        covers.add(coverView2);
        covers.add(coverView3);
        covers.add(coverView4);
        covers.add(coverView5);

        List<ImageView> avatars = new ArrayList<>();

        ImageView avatarView1 = (ImageView) memberListLayout.findViewById(R.id.riv_cover_0);
        ImageView avatarView2 = (ImageView) memberListLayout.findViewById(R.id.riv_cover_1);
        ImageView avatarView3 = (ImageView) memberListLayout.findViewById(R.id.riv_cover_2);
        ImageView avatarView4 = (ImageView) memberListLayout.findViewById(R.id.riv_cover_3);
        ImageView avatarView5 = (ImageView) memberListLayout.findViewById(R.id.riv_cover_4);

        avatars.add(avatarView1);
        avatars.add(avatarView2);
        avatars.add(avatarView3);
        avatars.add(avatarView4);
        avatars.add(avatarView5);

        // 判断是否有族长
        boolean hasPatriarch = false;
        FamilyMemberInfo patriarch = null;
        // The loop stops right after remove, so the list is not changed again while the
        // enhanced-for iterator is in use. Only the first position-10 member found is moved.
        for (FamilyMemberInfo memberInfo : members) {
            if(memberInfo.getPosition() == 10) {
                hasPatriarch = true;
                patriarch = memberInfo;
                members.remove(memberInfo);
                break;
            }
        }
        if(hasPatriarch) {
            members.add(0, patriarch);
        } 
        
        // With eight members, size is 5 and only the first five are shown. With two members, only
        // slots 0 and 1 become visible.
        int size = Math.min(members.size(), 5);
        for(int i = 0; i < size; i++) {
            ImageLoader.loadOriginal(context, members.get(i).getIcon(), avatars.get(i));
            covers.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so none stays attached to a destroyed
        // window. Each owned dialog is null-checked, because it may never have been created.
        getDialogManager().dismiss();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        if (joinDialog != null) {
            joinDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFamilyEvent(UpdateFamilyEvent event) {
        // Delivered on the main thread, so the reload can touch views directly. It shows no
        // loading state, unlike onNewIntent and onResume.
        loadFamilyInfo(familyId);
    }

    @Override
    public void onReport() {
        // The two share callbacks differ: a report removes this listener from ShareListeners,
        // while a delete clears the listeners through clearListener.
        ShareListeners.removeListener(this);
    }

    @Override
    public void onDelete() {
        ShareListeners.clearListener(this);
    }
}
