/*
 * Runs a variant of the team chat screen with its own header: a back button and a title view that
 * shows the team name and member count, with no management button. The flow is the same:
 * createMessageFragment stores the TeamMessageFragment, showTeam renders the current Team, and
 * loadTeam takes it from the local provider or a remote fetch while caching server team info. NIM
 * observers are registered in onCreate and removed in onDestroy. The screen also closes when the
 * chat room event stream emits event 2, syncs the user's family from the server when none is
 * known, and hides the gift entry after each input panel rebuild.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.MessageFragment;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.cutesound.ui.im.actions.FamilyGameAction;
import com.dratavan.cutesound.ui.im.actions.LuckyMoneyAction;
import com.dratavan.cutesound.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NimTeamRoomMessageActivity extends BaseMessageActivity {
    /**
     * Last team passed to showTeam; it is null before the first load, and while it is null the
     * observers below skip their work.
     */
    private Team team;

    private TeamMessageFragment messageFragment;
    private TeamHttpApi teamInfoLoader;
    private View invalidTeamTip;
    private TextView invalidTeamText;
    /**
     * Reacts only to update batches that include the displayed team's id, and stops at the first
     * match.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }

            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    showTeam(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || NimTeamRoomMessageActivity.this.team == null) {
                return;
            }

            // A removed team is still rendered, so the title, member count and tip follow the
            // removed Team object.
            if (team.getId().equals(NimTeamRoomMessageActivity.this.team.getId())) {
                showTeam(team);
            }

        }
    };

    /**
     * Any member update redraws the whole message list; removals are only logged.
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
     * Each friend or blacklist change redraws the full message list, whatever accounts it names.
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
     * Uses the same extras as the other team chat entry point; CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance rather than stacking another one.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private TextView toolbarTitle;

    /**
     * ***************************************** 生命周期 **************************************
     */

    protected void initViews() {
        // Only the tip views and the custom title are looked up here; setTitle checks for null
        // because toolbarTitle is unset until this runs.
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);

        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        // The layout's own back button takes the place of toolbar navigation, since setupToolBar
        // is empty.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }


    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        teamInfoLoader = new TeamHttpApi();
        registerObservers(true);
        // Operations 1 and 2 reload the team, 3 redraws the single row whose message uuid matches,
        // and other values are ignored; the subscription is disposed at DESTROY.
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
                            // The row is found by uuid in the panel's current list, so only that
                            // one message is redrawn.
                            int index = messageListPanelEx.getItemIndex(event.getMsgUuid());
                            messageListPanelEx.refreshViewHolderByIndex(index);
                            break;

                    }
                });
        // Closes the screen whenever the chat room event stream emits event code 2. Because it
        // subscribes in onCreate, bindToLifecycle ends the subscription at the matching DESTROY
        // event.
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(new Predicate<RoomEvent>() {
                    @Override
                    public boolean test(RoomEvent roomEvent) throws Exception {
                        return roomEvent.getEvent() == 2;
                    }
                }).subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When no family is known locally, the family is synced first and loadFamilyInfo runs once
        // the sync succeeds; a failed sync is only logged. When a family is already known, the
        // panel is rebuilt at once.
        if (FamilyModel.Instance().getMyFamily() == null) {
            FamilyModel.Instance().syncMyFamilyFromServer()
                    .doOnSuccess(result -> loadFamilyInfo())
                    .subscribe(result -> {
                    }, throwable -> Log.e("NimTeamRoomMessageActivity", "syncMyFamilyFromServer failed", throwable));
        } else {
            loadFamilyInfo();
        }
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
        // Reloads the team data on each resume and renews the @ subscription that ended at the
        // last pause.
        loadTeam();
        observeAtMention();

    }

    /** 加载当前公会的信息 */
    private void loadFamilyInfo() {
        // This check also covers the post-sync path: if the sync left no family, nothing is
        // requested.
        if (FamilyModel.Instance().getMyFamily() == null) {
            return;
        }
        // Worked cases: money on and game off gives image plus lucky-money; both on adds the game
        // action; money off gives only the image action. Stickers are enabled in each case.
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
                        // Runs after reloadInputPanel so the rebuilt panel also has its gift entry
                        // hidden; it is skipped when the fragment has no input panel.
                        if (messageFragment.getInputPanel() != null) {
                            messageFragment.getInputPanel().hideGift();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure's message is shown as a toast, and the current input panel
                        // is kept.
                        Toast.makeText(NimTeamRoomMessageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * 监听@消息，在群聊界面，@群成员
     */
    private void observeAtMention() {
        // Any non-empty string ending with '@' opens the member picker, for example "hi @" but not
        // "@bob". The subscription is disposed at PAUSE and created again in onResume.
        AppEventBus.get().toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (!(s == null || Objects.equals(s, "")) && s.endsWith("@")) {
                        // Depends on the team info that loadTeam caches under sessionId.
                        int modeId = TeamModel.get().getTeamInfoCache(sessionId).getId();
                        TeamMemberListActivity.start(this, sessionId, modeId, 0);
                    }
                });
    }

    /**
     * 请求群基本信息
     */
    private void loadTeam() {
        // Prefers the provider's local copy and fetches remotely only on a miss; a failed or empty
        // fetch shows a toast and finishes the screen.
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
        // Runs on every call, whichever branch ran above; a non-null result is stored as the
        // current team info and cached per sessionId, and errors leave the old values.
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
        // A null team is ignored, so the current display is never cleared.
        if (t == null) {
            return;
        }
        team = t;
        // The title below is the name plus the member count; for example, a team named Chess with
        // 12 members is titled "Chess(12人)".
        messageFragment.setTeam(team);

        // 更新标题栏
        setTitle(team == null ? sessionId : team.getName() + "(" + team.getMemberCount() + "人)");

        // 更新消息发送栏
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // The tip is hidden for a team the user belongs to and shown otherwise; this screen has no
        // member-list button to toggle.
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call super, so only the custom title view shows the text; before initViews this
        // does nothing.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * 注册群信息&群成员更新监听
     */
    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        //获取好友列表变更通知
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // Unlike the other team chat, no hidegift flag is added; loadFamilyInfo hides the gift
        // entry once the panel has been rebuilt.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
        }
        // Kept in a field because the observers, the event handlers and loadFamilyInfo all call
        // into messageFragment.
        messageFragment = new TeamMessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        return messageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_room_message;
    }

    /**
     * Both status-bar hooks of the base class return false for this screen.
     */
    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * Left empty because the layout supplies its own title view and back button, which are wired
     * in initViews.
     */
    @Override
    protected void setupToolBar() {
    }
}
