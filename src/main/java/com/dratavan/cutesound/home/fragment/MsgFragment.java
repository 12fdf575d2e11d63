package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.ui.im.avtivity.MsgListActivity;
import com.dratavan.cutesound.ui.im.recent.RecentListFragment;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.bean.MsgCounter;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.functions.Consumer;

/**
 * Shows the recent-chat list plus unread badges for likes, mentions and comments.
 */
public class MsgFragment extends BaseFragment {

    @BindView(R.id.stv_like_msg_count)
    SuperTextView stvLikeMsgCount;
    @BindView(R.id.stv_at_msg_count)
    SuperTextView stvAtMsgCount;
    @BindView(R.id.stv_comment_msg_count)
    SuperTextView stvCommentMsgCount;

    Unbinder unbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        RecentListFragment recentListFragment = new RecentListFragment();
        // commitAllowingStateLoss lets the transaction run even after the state was saved; the
        // cost is that it may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, recentListFragment).commitAllowingStateLoss();

        // Counts arrive from two sources: bus events and an initial fetch. Both stop at
        // DESTROY_VIEW, which is when the badge views are unbound.
        RxBus.get().register(MsgCounter.class).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe((Consumer<MsgCounter>) this::updateCounts);

        FCModel.get().getMsgCounter()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(
                        (Consumer<MsgCounter>) this::updateCounts
                );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_msg, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @OnClick({R.id.tv_like, R.id.tv_at_me, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_like:
                MsgListActivity.start(mContext, 1);
                showCount(stvLikeMsgCount, 0);
                break;
            case R.id.tv_at_me:
                MsgListActivity.start(mContext, 2);
                showCount(stvAtMsgCount, 0);
                break;
            case R.id.tv_comment:
                MsgListActivity.start(mContext, 3);
                showCount(stvCommentMsgCount, 0);
                break;
        }
    }

    private void updateCounts(MsgCounter counter) {
        showCount(stvAtMsgCount, counter.getAtCount());
        showCount(stvCommentMsgCount, counter.getCommentCount());
        showCount(stvLikeMsgCount, counter.getLikeCount());
    }

    /**
     * Caps the shown number at 99, so 150 displays as "99". Zero or a negative count hides the
     * badge.
     */
    private void showCount(TextView view, long count) {
        if (count > 99) {
            count = 99;
        }

        if (count > 0) {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
