/*
 * Shows the store's headwear for one user in a three-column grid. A tap marks the item selected
 * and hands it to the hosting DecorationStoreActivity with type 1. The user id comes in as a
 * string argument and is parsed in onInitArguments. It drives the single list request that the
 * first load and a reload share, ending in a reload, empty or content state. No child-click
 * handler is set, so the action view does nothing here.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.model.DecorationModel;
import com.dratavan.cutesound.decoration.view.adapter.HeadWearListAdapter;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_library.utils.LevelUtil;

/**
 * The headwear on sale in DecorationStoreActivity. A tap chooses the headwear there, which tries
 * it on the avatar.
 */
public class HeadwearListFragment extends BaseFragment {

    private static final String KEY_POSITION = "position";
    private static final String KEY_USER_ID = "userId";

    private HeadWearListAdapter adapter;
    /**
     * Parsed once from the argument; each load requests this user's list.
     */
    private long userId;

    /**
     * position is the store page the screen opened on; userId the user whose store it is.
     */
    public static HeadwearListFragment newInstance(int position, String userId) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_USER_ID, userId);
        HeadwearListFragment fragment = new HeadwearListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        userId = LevelUtil.toLong(arguments.getString(KEY_USER_ID));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_decoration_list;
    }

    @Override
    public void onFindViews() {
        RecyclerView recyclerView = mView.findViewById(R.id.rv_decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new HeadWearListAdapter(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSetListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            HeadWearInfo headwear = adapter.getItem(position);
            // A missing row or any other host activity ignores the tap.
            if (headwear == null || !(getActivity() instanceof DecorationStoreActivity)) {
                return;
            }
            adapter.select(headwear);
            DecorationStoreActivity activity = (DecorationStoreActivity) getActivity();
            // Type 1 is set before the item is handed over; the car store list sets 2.
            activity.setType(1);
            activity.onHeadwearSelected(headwear);
        });
    }

    @Override
    public void initiate() {
        loadHeadwears();
    }

    @Override
    public void onReloadData() {
        loadHeadwears();
    }

    @SuppressLint("CheckResult")
    private void loadHeadwears() {
        // Loading shows until the reply arrives, and bindToLifecycle drops the reply if the
        // fragment's lifecycle has ended.
        showLoading();
        DecorationModel.get().getHeadwearList(userId)
                .compose(bindToLifecycle())
                .subscribe((headwears, throwable) -> {
                    if (throwable != null) {
                        showReload();
                        return;
                    }
                    // An empty reply still replaces the old rows before the empty state shows.
                    adapter.setNewData(headwears);
                    if (headwears.isEmpty()) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                });
    }

    public HeadWearListAdapter getAdapter() {
        return adapter;
    }
}
