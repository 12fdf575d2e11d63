/*
 * Shows a paged, pull-to-refresh list of background tracks for the owner id passed in. It
 * downloads the track whose child view is tapped and returns the saved file's absolute path to the
 * caller as a result. List state lives in the page counter: onRefresh resets it to 1,
 * onLoadMoreRequested advances it, and loadBgmList requests that page and hands the rows to
 * RecyclerListHelper. On download success the activity finishes with RESULT_OK and the "BgmFile"
 * extra. On failure it dismisses the progress dialog and stays open. Voice playback is stopped on
 * entry and on exit.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.composeaudio.util.FileUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.friendcircle.adapter.SubBgmAdapter;
import com.dratavan.cutesound.friendcircle.audio.DownloadManager;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.xchat_android_core.friendscircle.FCBgmInfo;
import com.dratavan.xchat_android_core.friendscircle.FCModel;

import java.io.File;

/**
 * 选择添加背景音乐页面
 */
public class FCSubBgmActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, DownloadManager.DownloadListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page number last requested, shared by refresh, load-more and the error rollback in
     * loadBgmList.
     */
    private int page = 1;
    private final int pageSize = 20;
    private RecyclerListHelper<FCBgmInfo> pager;
    private String ownerId;
    private SubBgmAdapter adapter;

    /**
     * Opens the picker for a result; the caller receives it under request code 61731, with the
     * path in the "BgmFile" extra when a download succeeds.
     */
    public static void start(Activity activity, String ownerId) {
        Intent intent = new Intent(activity, FCSubBgmActivity.class);
        intent.putExtra("id", ownerId);
        activity.startActivityForResult(intent, 61731);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_bgm);
        ButterKnife.bind(this);
        VoicePlayer.stop();
        //配置标题
        initTransparentTitleBar("添加背景音乐");
        ownerId = getIntent().getStringExtra("id");
        pager = new RecyclerListHelper.Builder<FCBgmInfo>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(adapter = new SubBgmAdapter())
                .setPageSize(pageSize)
                .setRefreshLayout(refreshLayout)
                .setRecyclerView(recyclerView)
                .build();
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(this);
        // Initial load of page 1, made only after every listener is attached.
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void loadBgmList() {
        // Captured before the async call because page can change, through a refresh or another
        // load-more, before the response arrives.
        final int requestPage = page;
        final boolean isRefresh = requestPage == 1;
        FCModel.get().getBgmList(ownerId, requestPage, pageSize)
                .compose(bindToLifecycle())
                .subscribe(list -> pager.loadData(list, isRefresh)
                        , error -> {
                            // A failed load-more rolls the counter back so the next request
                            // retries the same page. For example, if page 3 fails, page returns to
                            // 2 and the next load-more asks for 3 again. If a refresh reset page
                            // to 1 in the meantime, page no longer equals requestPage and is left
                            // alone.
                            if (!isRefresh && page == requestPage) page--;
                            pager.handleError(isRefresh);
                        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBgmList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadBgmList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FCBgmInfo item = this.adapter.getItem(position);
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            // Keeps the part from the last slash on, slash included: a URL ending in /a/song.mp3
            // gives /song.mp3 as the file name under the BGM directory.
            String path = item.getUrl().substring(item.getUrl().lastIndexOf("/"));
            DownloadManager.getInstance().download(item.getUrl(), FileUtil.BGM_DIR, path, this);
            getDialogManager().showProgressDialog(this,"背景音乐下载中,请稍后...");
        }
    }

    @Override
    public void onBefore() {
        DebugLog.debug("onBefore");
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Setting the result and finishing are posted to the UI thread, whichever thread the
        // download manager calls back on.
        runOnUiThread(() -> {
            Intent data = new Intent();
            data.putExtra("BgmFile",file.getAbsolutePath());
            setResult(RESULT_OK,data);
            finish();
        });
    }

    @Override
    public void onProgress(float progress, long total) {
        DebugLog.debug("progress=" + progress + "total=" + total);
    }

    @Override
    public void onDownloadFailed() {
        DebugLog.error("onDownloadFailed");
        runOnUiThread(() -> {
            getDialogManager().dismissDialog();
            toast("背景音乐下载失败");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoicePlayer.stop();
        VoicePlayer.setPlaybackListener((PlaybackListener) null);
    }
}
