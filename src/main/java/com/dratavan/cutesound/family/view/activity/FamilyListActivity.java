/*
 * Shows a vertical weekly ranking of families, with a search action in the title bar,
 * pull-to-refresh, and tap-to-open for each family. Rankings come from the presenter's loadRanking
 * Single. It is fetched on resume only when the adapter holds no data, and again each time the
 * user pulls to refresh. Both paths share the same handling: a non-empty result replaces the
 * adapter data, a null or empty one shows the no-data state, and a failure shows the network error
 * state plus a toast. Each subscription is added to the base class's composite disposable when
 * both exist.
 */
package com.dratavan.cutesound.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.family.mvp.view.FamilyListView;
import com.dratavan.cutesound.family.presenter.FamilyListPresenter;
import com.dratavan.cutesound.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@BindPresenter(FamilyListPresenter.class)
public class FamilyListActivity extends BaseMvpActivity<FamilyListView, FamilyListPresenter> implements SwipeRefreshLayout.OnRefreshListener, FamilyListView {

    /**
     * Launches the screen with no extras; everything it shows comes from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyListActivity.class);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created with no data and filled through setNewData; whether its data is empty decides if
     * onResume fetches.
     */
    private FamilyWeeklyRankBoardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar(getString(R.string.family_weekly_rank_board));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyListActivity.this);
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Guarded so the divider is added only once; adding it again to the same RecyclerView
        // would stack a second decoration on every gap.
        if (recyclerView.getItemDecorationCount() == 0) {
            int color = getResources().getColor(R.color.color_F1F1F1);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(color, 0, 1, false);
            recyclerView.addItemDecoration(spaceItemDecoration);
        }
        adapter = new FamilyWeeklyRankBoardAdapter(this, null);
        // The search header is inflated with no parent and added as an adapter header, so it
        // scrolls with the list above the first ranked family.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped family in the adapter's data at the position given and opens
                // its home page by id.
                List<RankingFamilyInfo> list = adapter.getData();
                RankingFamilyInfo info = list.get(position);
                FamilyHomeActivity.start(FamilyListActivity.this, info.getId());
            }
        });
        // Load-more is off because each fetch delivers the ranking as one whole list.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<RankingFamilyInfo> ranks = adapter.getData();
        // Fetches only when nothing is shown yet, so returning from a family page or search keeps
        // the current ranking instead of reloading it.
        if (CollectionUtils.isEmpty(ranks)) {
            // The spinner is turned on by hand because no swipe gesture started this load; every
            // callback below turns it off again.
            refreshLayout.setRefreshing(true);
            getMvpPresenter().loadRanking().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Tracked so the base class can dispose the request; skipped when either side
                    // is null.
                    if (mCompositeDisposable != null && disposable != null) {
                        mCompositeDisposable.add(disposable);
                    }
                }

                @Override
                public void onSuccess(List<RankingFamilyInfo> ranks) {
                    refreshLayout.setRefreshing(false);
                    // Null and empty results both go to the no-data state; for example, an empty
                    // list leaves any earlier adapter rows in place behind the status view.
                    if (ranks != null && ranks.size() > 0) {
                        hideStatus();
                        adapter.setNewData(ranks);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    refreshLayout.setRefreshing(false);
                    showNetworkErr();
                    toast(e.getMessage());
                }
            });
        }
    }

    /**
     * Same fetch and callbacks as onResume but unconditional, since the swipe gesture has already
     * shown the spinner.
     */
    @Override
    public void onRefresh() {
        getMvpPresenter().loadRanking().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (mCompositeDisposable != null && disposable != null) {
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onSuccess(List<RankingFamilyInfo> ranks) {
                refreshLayout.setRefreshing(false);
                if (ranks != null && ranks.size() > 0) {
                    hideStatus();
                    adapter.setNewData(ranks);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                showNetworkErr();
                toast(e.getMessage());
            }
        });
    }
}
