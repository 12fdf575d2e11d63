/*
 * Hosts the friend list as a child FriendListFragment (send mode off, type 0) in
 * fragment_container, and binds ButterKnife to its own inflated layout.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.ui.im.friend.FriendListFragment;
import com.dratavan.cutesound.ui.relation.FansFragment;

public class FriendFragment extends BaseFragment {
    Unbinder unbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // The child is looked up by its tag, the FansFragment class name, so it is added only
        // once; it is not added again when the child manager has restored it after re-creation.
        if (getChildFragmentManager().findFragmentByTag(FansFragment.class.getSimpleName()) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, FriendListFragment.newInstance(false, 0), FansFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_friend, container, false);
        // This Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
