/*
 * Shows a three-column grid of six recommended users, each selectable by tap, with buttons to
 * fetch a new set and to follow every selected user in one request. Views are bound in onFindViews
 * and released in onDestroyView. initiate builds the grid and loads the first set, so it depends
 * on those bindings already being in place. Selection lives on each FCAttentionUserInfo item as
 * its unchecked flag: onItemClick toggles it, and the follow-all branch of onClick reads it.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.friendcircle.adapter.FCAttentionEmptyAdapter;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils2;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.List;

public class FCAttentionEmptyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_attention_all)
    TextView tvAttentionAll;

    /**
     * Every load and error call here passes true, the value FCCommentActivity passes only for its
     * first page, so each recommendation fetch is handled as a first-page load.
     */
    private RecyclerListHelper<FCAttentionUserInfo> pageHelper;
    private FCAttentionEmptyAdapter adapter;
    Unbinder unbinder;

    public static FCAttentionEmptyFragment newInstance() {
        FCAttentionEmptyFragment fragment = new FCAttentionEmptyFragment();
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_attention_empty;
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void initiate() {
        pageHelper = new RecyclerListHelper.Builder<FCAttentionUserInfo>()
                .setRecyclerView(recyclerView)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setAdapter(adapter = new FCAttentionEmptyAdapter())
                .build();
        adapter.setOnItemClickListener(this);
        // With no item animator, the notifyItemChanged call in onItemClick rebinds the toggled
        // cell without a crossfade.
        recyclerView.setItemAnimator(null);
        loadRecommendUsers();

        //UI适配
        if (DensityUtils2.getScreenHeight(mContext) > ScreenUtil.dip2px(667)) {
            // Only screens taller than 667dp, converted to pixels, give the follow-all button a
            // 39dp bottom margin. The cast assumes the button's parent is a LinearLayout and
            // throws ClassCastException otherwise.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAttentionAll.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtil.dip2px(39);
            tvAttentionAll.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("CheckResult")
    public void loadRecommendUsers() {
        // Requests six recommended users. bindToLifecycle ties the subscription to the fragment's
        // lifecycle, so results arriving after it ends are not delivered.
        FCModel.get().getRecommentUser(6)
                .compose(bindToLifecycle())
                .subscribe(
                        list -> {
                            pageHelper.loadData(list, true);
                        },
                        e -> {
                            pageHelper.handleError(true);
                        }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound view fields and click listeners; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_exchange, R.id.tv_attention_all})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                // Runs the same six-user fetch that initiate runs.
                loadRecommendUsers();
                break;
            case R.id.tv_attention_all:
                List<FCAttentionUserInfo> data = adapter.getData();
                if (!CollectionUtils.isEmpty(data)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (FCAttentionUserInfo item : data) {
                        // Items count as selected unless flagged unchecked. For example, uids 11,
                        // 22 and 33 with only 22 unchecked build "11,33,", and the trailing comma
                        // is removed below to give "11,33".
                        if (!item.unchecked()) {
                            stringBuilder.append(item.getUid()).append(",");
                        }
                    }
                    // An empty builder means every item was unchecked, which gets the same prompt
                    // toast as an empty grid.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        String uids = stringBuilder.toString();
                        FCModel.get().batchFollow(uids)
                                .compose(bindToLifecycle())
                                .subscribe(o -> {
                                    // On success, only a parent that is a CVFollowFragment is
                                    // refreshed; any other parent, or none, leaves the screen as
                                    // it is. A failure shows the error message as a toast.
                                    Fragment parentFragment = getParentFragment();
                                    if (parentFragment instanceof CVFollowFragment) {
                                        ((CVFollowFragment) parentFragment).onRefresh();
                                    }
                                }, e -> ToastUtil.show(e.getMessage()));
                    }else {
                        ToastUtil.show("请选择你要关注的人哦~");
                    }
                }else {
                    ToastUtil.show("请选择你要关注的人哦~");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FCAttentionUserInfo item = this.adapter.getItem(position);
        if (item != null) {
            // Flips one item's selection and rebinds only that cell; a null item is ignored.
            item.setUnchecked(!item.unchecked());
            this.adapter.notifyItemChanged(position);
        }
    }

}
