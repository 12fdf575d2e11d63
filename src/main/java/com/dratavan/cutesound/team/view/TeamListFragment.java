/*
 * Lists the group chats of the user's family that the user belongs to, fetched with
 * TeamHttpApi.getMyTeams, and passes a tapped group's tid, icon and name to the hosting
 * SelectFriendActivity. The view is found in onFindViews, the adapter is made and attached in
 * onSetListener, and initiate then fills it. onReloadData reruns the same load. The loading,
 * no-data and network-error states are shown through the base fragment.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.team.adapter.TeamListAdapter;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

/**
 * The "群" tab of the contact picker (SelectFriendActivity): the group chats of the user's family
 * that the user is in. A tap picks the group as the target of the invitation or share.
 */
public class TeamListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TeamListAdapter adapter;

    /**
     * The picker shows this tab only when picking contacts (targetType 4).
     */
    public static TeamListFragment newInstance(int targetType) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", targetType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_team_list;
    }

    @Override
    public void onFindViews() {
        // The recycler view is found here because onSetListener attaches the adapter to it.
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        adapter = new TeamListAdapter(getContext());
        // Only clicks on the row's ll_container child count, and only when the host is
        // SelectFriendActivity; in any other host a tap does nothing.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            TeamInfo teamInfo = (TeamInfo) adapter.getItem(position);
            if (teamInfo != null && view.getId() == R.id.ll_container
                    && getActivity() instanceof SelectFriendActivity) {
                ((SelectFriendActivity) getActivity()).sendFamilyInvite(teamInfo.getTid(), teamInfo.getIcon(), teamInfo.getName());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        // Without a family there is nothing to ask for, so the empty state shows at once and no
        // request is made.
        if (myFamily == null) {
            showNoData(getString(R.string.no_team_text));
            return;
        }
        showLoading();
        new TeamHttpApi().getMyTeams(myFamily.getFamilyId())
                .compose(bindToLifecycle())
                .subscribe((teams, throwable) -> {
                    // A failed request shows the network error state, while an empty list shows
                    // the same empty text as having no family.
                    if (throwable != null) {
                        showNetworkErr();
                    } else if (CollectionUtils.isEmpty(teams)) {
                        showNoData(getString(R.string.no_team_text));
                    } else {
                        hideStatus();
                        adapter.setNewData(teams);
                    }
                });
    }

    @Override
    public void onReloadData() {
        // Retrying repeats the whole load, including the family check.
        initiate();
    }
}
