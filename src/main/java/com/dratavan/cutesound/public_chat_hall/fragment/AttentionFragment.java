/*
 * Loads the users the current user follows, page by page, from AttentionModel. Each one is wrapped
 * as a PublicChatHallAttentionInfo and fed to a load-more list. initiate shows the loading state
 * and loads page 1, and the adapter's load-more callback asks for page + 1. A page shorter than
 * PAGE_SIZE ends loading, while a full page leaves load-more open.
 */
package com.dratavan.cutesound.public_chat_hall.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.dratavan.cutesound.public_chat_hall.model.PublicChatHallAttentionInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "关注" tab of the @ picker: the users the user follows, 20 per page, each with a tick box.
 */
public class AttentionFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private PublicChatHallAttentionListAdapter adapter;
    /**
     * The last page number that loaded successfully. A failed load-more leaves it unchanged, so a
     * retry asks for the same next page.
     */
    private int page = 1;

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_ait_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        adapter = new PublicChatHallAttentionListAdapter(new ArrayList<>());
        // A tap on the row ticks its box, which reports the change.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            View box = adapter.getViewByPosition(position, R.id.cb_friend);
            if (box instanceof CheckBox) {
                ((CheckBox) box).setChecked(!((CheckBox) box).isChecked());
            }
        });
        // This binds load-more to recyclerView, so onSetListener must run after onFindViews has
        // set that field.
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initiate() {
        showLoading();
        load(1);
    }

    @SuppressLint("CheckResult")
    private void load(int pageNo) {
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), pageNo, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe((attentionInfos, throwable) -> {
                    // Failures are handled by page. On page 1 the whole list is replaced by the
                    // network-error state, and onReloadData then starts again from page 1. On
                    // later pages load-more is only marked failed, so rows already shown stay.
                    if (throwable != null) {
                        if (pageNo == 1) {
                            showNetworkErr();
                        } else {
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    // page advances only here, after success, so load-more always builds on the
                    // last page that actually arrived.
                    page = pageNo;
                    List<PublicChatHallAttentionInfo> items = new ArrayList<>();
                    if (attentionInfos != null) {
                        for (AttentionInfo attentionInfo : attentionInfos) {
                            PublicChatHallAttentionInfo item = new PublicChatHallAttentionInfo();
                            item.setAttentionInfo(attentionInfo);
                            items.add(item);
                        }
                    }
                    // Page 1 replaces the data, so a reload never duplicates rows; later pages are
                    // appended.
                    if (pageNo == 1) {
                        if (items.isEmpty()) {
                            showNoData(getString(R.string.no_attention_text));
                        } else {
                            hideStatus();
                        }
                        adapter.setNewData(items);
                    } else {
                        adapter.addData(items);
                    }
                    // With PAGE_SIZE 20, a page of 20 keeps load-more on and a page of 7 ends it.
                    // When the total is an exact multiple of 20, one more request returns 0 items
                    // and ends it. loadMoreEnd(true) hides the end footer.
                    if (items.size() < PAGE_SIZE) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onReloadData() {
        initiate();
    }
}
