/*
 * Pages through a family group chat's members and, depending on the mode it was started with, lets
 * the user remove members, make or unmake managers, or mute and unmute them. Startup first loads
 * the team, from TeamModel's cache by tid or else from the server. It makes that team TeamModel's
 * current team and shows its member count, and only then loads the first page by the server id.
 * Each confirmed action goes through afterOperation, which after success refetches the team and
 * reloads the first page, so the counters and rows reflect the change.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.TeamMemberListBinding;
import com.dratavan.cutesound.team.adapter.TeamMemberListAdapter;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import io.reactivex.Single;

/**
 * The members of a family group chat, 20 per page. The mode decides what a row offers (see
 * TeamMemberListAdapter): 0 nothing, 1 removal, 2 setting or removing managers, 3 muting. After a
 * change the list and the team's counters are reloaded.
 */
@BindingLayout(value = R.layout.activity_team_member_list)
public class TeamMemberListActivity extends BaseBindingActivity<TeamMemberListBinding>
        implements TeamMemberListAdapter.OnMemberOperationListener {
    /**
     * A page with fewer rows than this is taken as the last one and turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    private TeamHttpApi teamApi;
    private TeamMemberListAdapter adapter;
    private String tid;
    private int teamId;
    private int mode;
    /**
     * 1-based, matching TeamHttpApi.getMembers; it holds the last page that loaded successfully.
     */
    private int page = 1;

    /**
     * @param tid  the NIM team id
     * @param id   the team's server id
     * @param mode 0 plain list, 1 remove members, 2 managers, 3 mute members
     */
    public static void start(Context context, String tid, int id, int mode) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra("EXTRA_TEAM_TID", tid);
        intent.putExtra("EXTRA_TEAM_ID", id);
        intent.putExtra("EXTRA_MODE", mode);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        tid = getIntent().getStringExtra("EXTRA_TEAM_TID");
        // Defaults to 0 if the extra is missing. The member requests use this id, while the team
        // lookups use tid.
        teamId = getIntent().getIntExtra("EXTRA_TEAM_ID", 0);
        mode = getIntent().getIntExtra("EXTRA_MODE", 0);
        teamApi = new TeamHttpApi();
        // Modes 0 and 1 share the plain members title.
        initTitleBar(getString(mode == 2 ? R.string.title_team_managers
                : mode == 3 ? R.string.title_team_mute_member : R.string.title_team_members));

        adapter = new TeamMemberListAdapter(this, mode);
        adapter.setListener(this);
        mBinding.memberList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.memberList.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMembers(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMembers(false);
            }
        });
        // Members are not loaded here, because loadTeamInfo loads them once the team is current.
        loadTeamInfo();
    }

    /**
     * The rows read the user's role from TeamModel's current team, so this team is made current
     * before the members are shown.
     */
    @SuppressLint("CheckResult")
    private void loadTeamInfo() {
        TeamInfo cached = TeamModel.get().getTeamInfoCache(tid);
        // A cached team skips the request, so the count shown may be as old as the cache entry;
        // afterOperation fetches from the server instead.
        Single<TeamInfo> source = cached != null ? Single.just(cached) : teamApi.getTeamInfo(tid);
        source.compose(bindToLifecycle())
                .subscribe((teamInfo, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        // Without the team the rows cannot know the user's role, so the screen
                        // closes instead of showing the list.
                        finish();
                        return;
                    }
                    showTeamInfo(teamInfo);
                    loadMembers(true);
                });
    }

    private void showTeamInfo(TeamInfo teamInfo) {
        TeamModel.get().setCurrentTeamInfo(teamInfo);
        TeamModel.get().setTeamInfoCache(tid, teamInfo);
        mBinding.memberCountText.setText(getString(R.string.team_member_count_title, teamInfo.getMemberCount()));
    }

    @SuppressLint("CheckResult")
    private void loadMembers(boolean refresh) {
        // Refresh always asks for page 1, and load-more asks for the page after the last success;
        // for example, page 3 after pages 1 and 2 have loaded.
        int next = refresh ? 1 : page + 1;
        teamApi.getMembers(teamId, next, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe((members, throwable) -> {
                    // Both indicators are stopped whichever gesture started the request, and also
                    // on failure.
                    mBinding.refreshLayout.finishRefresh();
                    mBinding.refreshLayout.finishLoadMore();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // Set only on success, so a failed load-more asks for the same page next time.
                    page = next;
                    showMembers(members, refresh);
                });
    }

    private void showMembers(List<TeamMemberInfo> members, boolean refresh) {
        if (refresh) {
            adapter.setNewData(members);
        } else {
            adapter.addData(members);
        }
        // With PAGE_SIZE 20, a page of 20 rows leaves load-more on and a page of 7 turns it off; a
        // full last page therefore still offers one more load-more.
        mBinding.refreshLayout.setEnableLoadMore(members.size() >= PAGE_SIZE);
    }

    @Override
    public void onOperation(int position, TeamMemberInfo info, int type) {
        // A negative position or a missing member is ignored.
        if (position < 0 || info == null) {
            return;
        }
        switch (type) {
            case 1:
                getDialogManager().showOkCancelDialog("确定将" + info.getNick() + "移出群聊吗？", true,
                        () -> afterOperation(teamApi.removeMember(teamId, info.getUid())));
                break;
            case 2:
                // A member whose role is 2 gets the cancel-manager prompt and sends false; any
                // other role gets the set-manager prompt and sends true.
                boolean manager = info.getRole() != 2;
                getDialogManager().showOkCancelDialog((manager ? "确定将" + info.getNick() + "设为管理员吗？"
                                : "确定取消" + info.getNick() + "的管理员吗？"), true,
                        () -> afterOperation(teamApi.setManager(teamId, info.getUid(), manager)));
                break;
            case 3:
                // The request sends the opposite of the member's current muted state.
                boolean disable = !info.isDisable();
                getDialogManager().showOkCancelDialog((disable ? "确定将" + info.getNick() + "禁言吗？"
                                : "确定解除" + info.getNick() + "的禁言吗？"), true,
                        () -> afterOperation(teamApi.disableMember(teamId, info.getUid(), disable)));
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void afterOperation(Single<String> operation) {
        // flatMap starts the team fetch only after the action has succeeded, so a failed action
        // skips the fetch and its error reaches the toast below. The team comes from the server by
        // tid, not from the cache.
        operation.flatMap(message -> teamApi.getTeamInfo(tid))
                .compose(bindToLifecycle())
                .subscribe((teamInfo, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    toast("操作成功");
                    // Updates the current team, the cache and the count, then reloads from page 1
                    // so the changed row shows its new state.
                    showTeamInfo(teamInfo);
                    loadMembers(true);
                });
    }
}
