/*
 * Runs a team chat screen around a TeamMessageFragment that createMessageFragment builds and
 * stores. The current Team is held in the team field, and showTeam renders it into the title, the
 * invalid-team tip and the member-list button. Team data reaches showTeam from the local team
 * provider, from a remote fetch in loadTeam, or from the NIM team observers that onCreate
 * registers and onDestroy unregisters. On each start the family info is loaded and the input
 * panel's actions are rebuilt from its money and game flags. Event-bus subscriptions reload the
 * team or redraw one message row until destroy, and open the member picker on "@" until pause.
 */
package com.dratavan.cutesound.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.MessageFragment;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.cutesound.ui.im.actions.FamilyGameAction;
import com.dratavan.cutesound.ui.im.actions.LuckyMoneyAction;
import com.dratavan.cutesound.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NimTeamMessageActivity extends BaseMessageActivity {
    /**
     * Last team passed to showTeam; it stays null until the first successful load, and the
     * observers below skip their work while it is null.
     */
    private Team team;

    private TeamMessageFragment messageFragment;
    private TeamHttpApi teamInfoLoader;
    private View invalidTeamTip;
    private TextView invalidTeamText;
    private ImageView teamMemberListButton;
    private ImageView avatarImage;
    /**
     * Re-renders only when an update batch contains the displayed team's id, so updates for other
     * teams the user is in are ignored.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }

            // Stops at the first match, so a batch that holds the same id twice is rendered once.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    showTeam(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || NimTeamMessageActivity.this.team == null) {
                return;
            }

            // A removed team is still rendered, so the title, the tip and the button visibility
            // follow whatever state the removed Team object reports.
            if (team.getId().equals(NimTeamMessageActivity.this.team.getId())) {
                showTeam(team);
            }

        }
    };

    /**
     * Any member update redraws the whole message list; removals are only logged and cause no
     * redraw.
     */
    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * All four friend and blacklist callbacks redraw the full message list, whatever accounts they
     * name.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }
    };


    /**
     * Opens the chat for the given team id; createMessageFragment reads these extras back.
     * CLEAR_TOP together with SINGLE_TOP removes activities above an existing instance and reuses
     * it, so a second chat screen is not stacked.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private TextView toolbarTitle;

    /**
     * ***************************************** 生命周期 **************************************
     */

    protected void initViews() {
        // Must run before setupManagementEntry and showTeam, which both use the views found here.
        toolbarTitle = findViewById(R.id.toolbar_title);
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        teamMemberListButton = (ImageView) findViewById(R.id.iv_team_member_list);
        avatarImage = findViewById(R.id.avatar_image);
        // Does nothing when the user has no family; otherwise it opens that family's home page by
        // its id.
        avatarImage.setOnClickListener(v -> {
            if (FamilyModel.Instance().getMyFamily() != null) {
                FamilyHomeActivity.start(this, FamilyModel.Instance().getMyFamily().getFamilyId());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        teamInfoLoader = new TeamHttpApi();
        // Comes after initViews because it attaches a listener to teamMemberListButton, which is
        // only assigned there.
        setupManagementEntry();
        registerObservers(true);
        // Operations 1 and 2 both reload the team, 3 redraws only the row whose message uuid
        // matches the event, and any other value is ignored; the subscription is disposed at
        // DESTROY.
        AppEventBus.get().toObservable(TeamEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.getOperation()) {
                        // 重新加载群信息
                        case 1:
                        case 2:
                            loadTeam();
                            break;
                        // 刷新对应的消息
                        case 3:
                            MessageListPanelEx messageListPanelEx = messageFragment.getMessageListPanel();
                            // The row is found by uuid in the panel's current list and redrawn in
                            // place, so the other messages are not reloaded.
                            int index = messageListPanelEx.getItemIndex(event.getMsgUuid());
                            messageListPanelEx.refreshViewHolderByIndex(index);
                            break;

                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen re-reads the family flags and rebuilds
        // the input panel.
        loadFamilyInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the same observer instances that onCreate registered.
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume: the team may have changed while paused, and the @ subscription
        // ended at the previous pause, so it has to be renewed here.
        loadTeam();
        observeAtMention();

    }

    /** 加载当前公会的信息 */
    private void loadFamilyInfo() {
        // Without a family nothing is requested and the input panel is left unchanged.
        if (FamilyModel.Instance().getMyFamily() == null) {
            return;
        }
        // Worked cases: money on and game off gives image and lucky-money actions; both on adds
        // the game action as a third; money off gives only the image action even when game is on.
        // Stickers are enabled in every case.
        FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FamilyInfo familyInfo) {
                        //是否限制发送红包
                        if (familyInfo.isOpenMoney()) {
                            //把红包也放入了消息面板
                            SessionCustomization sessionCustomization = new SessionCustomization();
                            ArrayList<BaseAction> list = new ArrayList<>();
                            ImageAction imageAction = new ImageAction();
                            list.add(imageAction);
                            // 加入红包
                            LuckyMoneyAction luckyMoneyAction = new LuckyMoneyAction();
                            list.add(luckyMoneyAction);
                            //加入游戏
                            if (familyInfo.isOpenGame()) {
                                FamilyGameAction familyGameAction = new FamilyGameAction();
                                list.add(familyGameAction);
                            }
                            sessionCustomization.actions = list;
                            // 贴图表情
                            sessionCustomization.withSticker = true;
                            messageFragment.reloadInputPanel(sessionCustomization);
                        } else {
                            SessionCustomization sessionCustomization = new SessionCustomization();
                            ArrayList<BaseAction> list = new ArrayList<>();
                            ImageAction imageAction = new ImageAction();
                            list.add(imageAction);
                            sessionCustomization.actions = list;
                            sessionCustomization.withSticker = true;
                            messageFragment.reloadInputPanel(sessionCustomization);
                        }
                    }

                    // Failures are ignored, so the previous input panel stays in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                });
    }

    /**
     * 监听@消息，在群聊界面，@群成员
     */
    private void observeAtMention() {
        // Reacts to any non-empty string ending with '@' that is posted on the bus: "hi @" opens
        // the picker, while "@bob" does not. The subscription is disposed at PAUSE and created
        // again in onResume.
        AppEventBus.get().toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (!(s == null || Objects.equals(s, "")) && s.endsWith("@")) {
                        // Reads the team info that loadTeam caches under sessionId and hands its
                        // id, together with sessionId and 0, to the member list.
                        int modeId = TeamModel.get().getTeamInfoCache(sessionId).getId();
                        TeamMemberListActivity.start(this, sessionId, modeId, 0);
                    }
                });
    }

    public void setupManagementEntry() {
        // team.getId() needs showTeam to have run first; showTeam shows this button only when the
        // user is in the team. Each click is also reported to statistics.
        teamMemberListButton.setOnClickListener((view) -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_UNION_GROUP_MANAGEMENT, "公会群组管理");
            NimTeamManagementActivity.start(NimTeamMessageActivity.this, team.getId());
        });
    }

    /**
     * 请求群基本信息
     */
    private void loadTeam() {
        // Prefers the provider's local copy and fetches remotely only on a miss; a failed or empty
        // fetch shows a toast and closes the screen.
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            showTeam(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {

                @Override
                public void onResult(boolean success, Team result, int code) {
                    handleTeamFetched(success, result, code);
                }

                private void handleTeamFetched(boolean success, Team t, int code) {
                    if (success && t != null) {
                        showTeam(t);
                    } else {
                        onTeamLoadFailed();
                    }
                }
            });
        }
        // Runs on every call, whichever branch ran above. A non-null result becomes the current
        // team info and is cached per sessionId for the @ handler; on an error the old cache is
        // kept.
        teamInfoLoader.getTeamInfo(sessionId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((teamInfoResult, throwable) -> {
                    if (teamInfoResult != null) {
                        TeamModel.get().setCurrentTeamInfo(teamInfoResult);
                        TeamModel.get().setTeamInfoCache(sessionId, teamInfoResult);
                    }
                });

    }

    private void onTeamLoadFailed() {
        Toast.makeText(this, "获取群组信息失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showTeam(Team t) {
        // A null team is ignored, so a missing team never clears what is already shown.
        if (t == null) {
            return;
        }
        team = t;
        messageFragment.setTeam(team);

        // 更新标题栏
        setTitle(team == null ? sessionId : team.getName());

        // 更新消息发送栏
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // For a team the user belongs to, the invalid tip is hidden and the member-list button
        // shown; otherwise it is the reverse. The tip text depends on whether the type is Normal.
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
        teamMemberListButton.setVisibility(!team.isMyTeam() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the platform title through super but blanks the toolbar's own title, so the text
        // appears only in the custom toolbarTitle view, which is null until initViews has run.
        super.setTitle(title);
        getToolBar().setTitle("");
        getToolBar().setTitleTextColor(getResources().getColor(R.color.color_1A1A1A));
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * 注册群信息&群成员更新监听
     */
    private void registerObservers(boolean register) {
        // true adds and false removes the same three observer instances, so these fields must not
        // be reassigned between the two calls.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        //获取好友列表变更通知
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // Reuses the intent extras from start and adds the Team session type and the hidegift
        // flag; with no extras the fragment gets null arguments and neither key is set.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
            arguments.putBoolean("hidegift", true);
        }
        // Kept in a field because the observers and callbacks above all call into messageFragment.
        messageFragment = new TeamMessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        return messageFragment;
    }

    @Override
    protected void setupToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        // The title is empty here because setTitle writes into the custom toolbarTitle view
        // instead.
        options.titleString = "";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_message;
    }
}
