/*
 * Shows one of three paged message lists, picked by an int extra: 1 for likes, 2 for @-mentions, 3
 * for comments. onCreate reads the type, sets the title and logs a matching statistics event. It
 * then builds a RecyclerListHelper that ties the adapter, refresh layout and a page size of 20
 * together. Every load goes through the presenter's loadMsgList(isRefresh, msgType): a swipe or
 * onStart asks for the first page, and scrolling to the end asks for the next one. The presenter
 * answers through showList, onLoadFinished and showNoData, and item taps open the work or the
 * sender's homepage.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.friendcircle.ui.FCWorksActivity;
import com.dratavan.cutesound.ui.im.adapter.MsgItem;
import com.dratavan.cutesound.ui.im.adapter.MsgListAdapter;
import com.dratavan.cutesound.ui.im.presenter.MsgListPresenter;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.List;

@CreatePresenter(MsgListPresenter.class)
public class MsgListActivity extends BaseMvpActivity<MsgListView, MsgListPresenter> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, MsgListView {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RecyclerListHelper<MsgItem> listHelper;
    /**
     * Defaults to 1 (likes) when there is no intent or no extra. Any value other than 1, 2 or 3
     * leaves the title, the statistics event and the empty-state text unset.
     */
    private int msgType = 1;

    /**
     * 打开消息列表页面
     *
     * @param context
     * @param type    消息类型 1=点赞 2=@我的 3=评论
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MsgListActivity.class);
        // The key must match the one onCreate reads back with getIntExtra.
        intent.putExtra("msg_list_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            msgType = getIntent().getIntExtra("msg_list_type", 1);
        }
        if (msgType == 1){
            initTitleBar("赞");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_PRAISE,"赞");
        }else if (msgType == 2){
            initTitleBar("@我的");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_AT_ME,"@我的");
        }else if (msgType == 3){
            initTitleBar("评论");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_COMMENT,"评论");
        }

        setupList();

        // A pull-to-refresh always reloads from the first page for the current type.
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().loadMsgList(true, msgType));
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
        // Runs on every onStart, so coming back from another screen shows the loading view again
        // and reloads the first page.
        getMvpPresenter().loadMsgList(true, msgType);
    }

    private void setupList() {
        // The adapter starts with no data; listHelper fills it as the presenter delivers pages.
        MsgListAdapter adapter = new MsgListAdapter(null, msgType);
        listHelper = new RecyclerListHelper.Builder<MsgItem>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setDataStatus(this)
                .setPageSize(20)
                .setRefreshLayout(refreshLayout)
                .setLayoutManager(new LinearLayoutManager(context))
                .build();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Load-more asks for the following page with isRefresh false, using the same msgType.
        adapter.setOnLoadMoreListener(() ->
                getMvpPresenter().loadMsgList(false, msgType), mRecyclerView);
    }

    @Override
    public void showList(boolean isRefresh, List<MsgItem> list) {
        // Stops the spinner before passing the data on, so a finished pull-to-refresh stops
        // spinning. isRefresh is forwarded unchanged to the helper.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listHelper.loadData(list, isRefresh);
    }

    @Override
    public void onLoadFinished(boolean isSuccess) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Called after a load ends; the spinner is stopped here too, because a failed refresh
        // never reaches showList.
        listHelper.handleError(isSuccess);
    }

    @Override
    public void showNoData() {
        if (msgType == 1) {
            super.showNoData("暂时没有收到赞哦");
        } else if (msgType == 2) {
            super.showNoData("暂时没有被@哦");
        } else if (msgType == 3) {
            super.showNoData("暂时没有收到评论");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MsgItem item = (MsgItem) adapter.getItem(position);
        // A missing or deleted item only shows a toast and opens nothing.
        if (item == null || item.isDeleted()) {
            ToastUtil.showToast("该内容已被删除~");
            return;
        }
        // The flag is false only for an item of type 1 outside the comment list. For example, type
        // 1 in the likes list gives false, type 1 with msgType 3 gives true, and any other item
        // type gives true.
        FCWorksActivity.start(this,item.getWorksId(),
                item.getType() != 1 || msgType == 3);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MsgItem item = (MsgItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only the avatar child view reacts; clicks on other child views are ignored.
        if (view.getId() == R.id.iv_user_avatar) {
            UserNavigator.openHomepage(this, item.getUid());
        }
    }
}
