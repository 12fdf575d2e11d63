/*
 * Shows the current room's rankings in a bottom panel built in code, with a tab row, a "my rank"
 * line, an empty hint and a list. Two presenters are bound to this fragment for its whole
 * lifecycle. The contribute presenter serves both the contribution and the charm tab, and the
 * half-hour presenter serves the third. Choosing a tab clears the shared rows, puts a fresh
 * adapter over them and asks the matching presenter. Each view callback checks currentTab first,
 * so an answer meant for the other presenter's tab is dropped. An empty result, or hideLoading
 * with no rows, shows the hint.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.adapter.RoomRankHalfHourListAdapter;
import com.dratavan.cutesound.avroom.adapter.RoomRankRoomInsideListAdapter;
import com.dratavan.cutesound.avroom.presenter.RoomRankHalfHourPresenter;
import com.dratavan.cutesound.avroom.presenter.RoomRankRoomInsideDataPresenter;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间榜：贡献榜、魅力榜、半小时榜, as tabs of a bottom panel over the room. Each tab asks its
 * presenter again when it is chosen; a contribution or charm row opens the user's card.
 */
public class RoomRankDialogFragment extends DialogFragment implements RoomContributeView, RoomRankHalfHourView {

    private static final String KEY_UID = "uid";
    /**
     * The tab indexes equal the positions in TAB_TITLES and in tabViews, since the tabs are added
     * in that order.
     */
    private static final int TAB_CONTRIBUTE = 0;
    private static final int TAB_CHARM = 1;
    private static final int TAB_HALF_HOUR = 2;
    private static final String[] TAB_TITLES = {"贡献榜", "魅力榜", "半小时榜"};
    /** The rankings' type the models send: 1, the gifts of today. */
    private static final String RANK_TYPE_DAY = "1";

    /**
     * One presenter for two tabs: loadRankings gets a charm flag that picks the charm list over
     * the contribution list.
     */
    private final RoomRankRoomInsideDataPresenter contributePresenter = new RoomRankRoomInsideDataPresenter();
    private final RoomRankHalfHourPresenter halfHourPresenter = new RoomRankHalfHourPresenter();

    private final List<TextView> tabViews = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView hintView;
    private TextView myRankView;
    private BaseQuickAdapter adapter;
    /**
     * Each new adapter is handed this list with setNewData, and the callbacks then change it in
     * place and notify the adapter after every change.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * onViewCreated selects this tab, so the contribution tab is the one shown first.
     */
    private int currentTab = TAB_CONTRIBUTE;

    /**
     * @param uid 房主 uid (the rankings are those of the current room)
     */
    public static RoomRankDialogFragment newInstance(long uid) {
        RoomRankDialogFragment fragment = new RoomRankDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters get this fragment as their view before their create step; onDestroy runs
        // the steps the other way round, destroying the presenters before it detaches them.
        contributePresenter.attachMvpView(this);
        halfHourPresenter.attachMvpView(this);
        contributePresenter.onCreatePresenter(savedInstanceState);
        halfHourPresenter.onCreatePresenter(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF2A1F4D);
        float radius = dp(12);
        // The array holds x and y radii for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded by 12dp.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);

        LinearLayout tabs = new LinearLayout(inflater.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A final copy of i for the lambda: tapping the second tab calls selectTab(1).
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // Zero width with weight 1 splits the row evenly, so each of the three tabs gets a
            // third.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, dp(48), 1));
            tabViews.add(tab);
        }
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        myRankView = new TextView(inflater.getContext());
        myRankView.setTextColor(Color.WHITE);
        myRankView.setPadding(dp(16), dp(4), dp(16), dp(4));
        myRankView.setVisibility(View.GONE);
        root.addView(myRankView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        hintView = new TextView(inflater.getContext());
        hintView.setTextColor(0x99FFFFFF);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.room_rank_empty);
        hintView.setVisibility(View.GONE);
        root.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));

        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Zero height with weight 1 gives the list whatever height the tabs, the rank line and the
        // hint leave over.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, once the views exist, because selectTab changes myRankView,
        // hintView and recyclerView.
        selectTab(currentTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is set here rather than earlier, and a null dialog or window is
        // skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent window lets the rounded top corners show; the panel spans the full
            // width at the bottom, two thirds of the screen high, so a 1920px screen gives 1280px.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().heightPixels * 2 / 3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        contributePresenter.onResumePresenter();
        halfHourPresenter.onResumePresenter();
    }

    @Override
    public void onPause() {
        // The presenters pause before the fragment does, the reverse of onResume, where they
        // resume after it.
        contributePresenter.onPausePresenter();
        halfHourPresenter.onPausePresenter();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        contributePresenter.onDestroyPresenter();
        halfHourPresenter.onDestroyPresenter();
        contributePresenter.detachMvpView();
        halfHourPresenter.detachMvpView();
        super.onDestroy();
    }

    private void selectTab(int index) {
        // currentTab is set first, so that answers still due for the tab being left fail the
        // checks in the show methods.
        currentTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? Color.WHITE : 0x80FFFFFF);
        }
        // The old rows, rank line and hint are cleared before the request, so the new tab does not
        // show the old tab's data while it loads.
        rows.clear();
        myRankView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        if (index == TAB_HALF_HOUR) {
            // The half-hour rows get their own adapter and row layout; the other two tabs share
            // one adapter class, which is told whether it shows charm.
            adapter = new RoomRankHalfHourListAdapter(getContext(), R.layout.item_room_rank_layout);
            adapter.setNewData(rows);
            recyclerView.setAdapter(adapter);
            halfHourPresenter.loadRankList();
        } else {
            adapter = new RoomRankRoomInsideListAdapter(getContext(), index == TAB_CHARM);
            adapter.setNewData(rows);
            adapter.setOnItemClickListener((a, view, position) -> {
                Object item = a.getItem(position);
                // Only contribution or charm rows open a user card; any other item type in the
                // list is ignored.
                if (item instanceof RoomContributeUserInfo) {
                    UserNavigator.openUserInfo(getContext(), ((RoomContributeUserInfo) item).getUid());
                }
            });
            recyclerView.setAdapter(adapter);
            contributePresenter.loadRankings(index == TAB_CHARM, RANK_TYPE_DAY);
        }
    }

    @Override
    public void showContributors(List<RoomContributeUserInfo> rankInfoList) {
        // Results are dropped while the half-hour tab is shown or before any adapter exists.
        if (currentTab == TAB_HALF_HOUR || adapter == null) return;
        rows.clear();
        // A null list counts as empty, so the hint is shown.
        if (rankInfoList != null) rows.addAll(rankInfoList);
        adapter.notifyDataSetChanged();
        hintView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendContributors(List<RoomContributeUserInfo> rankInfoList) {
        // A further page is appended; a null page changes nothing and leaves the hint as it is.
        if (currentTab == TAB_HALF_HOUR || adapter == null || rankInfoList == null) return;
        rows.addAll(rankInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMyRank(RoomRankHalfHourMeInfo info) {
        // Only shown on the half-hour tab; the rank number and the formatted total fill the
        // string, e.g. a total of 12345 appears as 1.2万.
        if (currentTab != TAB_HALF_HOUR || info == null) return;
        myRankView.setText(getString(R.string.room_rank_half_hour_me, info.getSeqNo(), NumberFormatUtil.format(info.getTotalNum())));
        myRankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRankList(List<RoomRankHalfHourRankInfo> rankInfoList) {
        // The half-hour mirror of showContributors: only accepted while the half-hour tab is
        // shown, and a null list shows the hint.
        if (currentTab != TAB_HALF_HOUR || adapter == null) return;
        rows.clear();
        if (rankInfoList != null) rows.addAll(rankInfoList);
        adapter.notifyDataSetChanged();
        hintView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMoreRankList(List<RoomRankHalfHourRankInfo> rankInfoList) {
        // Appends a further half-hour page; a null page is ignored.
        if (currentTab != TAB_HALF_HOUR || adapter == null || rankInfoList == null) return;
        rows.addAll(rankInfoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * A request that ended with nothing to show.
     */
    @Override
    public void hideLoading() {
        // hintView is still null when this is called before onCreateView; with rows already shown
        // the hint stays hidden.
        if (hintView != null && rows.isEmpty()) {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density; the cast drops the fraction, so dp(12) at
        // density 2.625 gives 31.5 and returns 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
