/*
 * Lists grouped background-music tracks and hands a chosen track's downloaded file back to the
 * caller. The list is fetched in one request, and a swipe refresh reruns that request. Tapping
 * "use" on a track downloads it, and the download callbacks either return its local path as the
 * result or report the failure. A result coming back from the per-group sub list is passed
 * straight through to the caller. Any shared voice playback is stopped on entry and on exit.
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
import com.dratavan.cutesound.friendcircle.adapter.BgmAdapter;
import com.dratavan.cutesound.friendcircle.audio.DownloadManager;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.xchat_android_core.friendscircle.FCBgmInfo;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.GroupBgm;

import java.io.File;

public class FCAddBgmActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, DownloadManager.OnDownloadListener {

    /**
     * Started for a result; onDownloaded and onActivityResult both answer it with RESULT_OK and
     * finish.
     */
    public static void start(Activity activity) {
        final Intent intent = new Intent(activity, FCAddBgmActivity.class);
        activity.startActivityForResult(intent, 0x0000f583);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    private RecyclerListHelper<GroupBgm> pageHelper;

    private BgmAdapter bgmAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_bgm);
        ButterKnife.bind(this);
        // Stops any shared playback left running by an earlier screen before this list is shown.
        VoicePlayer.stop();

        initTransparentTitleBar("添加背景音乐");

        pageHelper = new RecyclerListHelper.Builder<GroupBgm>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(bgmAdapter = new BgmAdapter())
                .setPageSize(Integer.MAX_VALUE)
                .setRefreshLayout(refreshLayout)
                .setRecyclerView(recyclerView)
                .build();

        refreshLayout.setOnRefreshListener(() -> loadBgmList());
        bgmAdapter.setOnItemChildClickListener(this);
        loadBgmList();
    }

    @SuppressLint("CheckResult")
    private void loadBgmList() {
        FCModel.get().getGroupBgmList()
                .compose(bindToLifecycle())
                .subscribe(groupBgms -> pageHelper.loadData(groupBgms, true),
                        throwable -> pageHelper.handleError(true));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_view_all:
                // Any exception while resolving the item's catalog id, for example a null item or
                // catalog, is swallowed, and the tap then does nothing.
                try {
                    FCSubBgmActivity.start(this, bgmAdapter.getItem(position).getCatalog().getId());
                } catch (Exception ignored) {
                }
                break;
            case R.id.stv_use:
                final FCBgmInfo item = (FCBgmInfo) adapter.getItem(position);
                // A missing item or an empty URL stops here before any download or progress dialog
                // starts.
                if (item == null || TextUtils.isEmpty(item.getUrl())) return;
                // The name is taken from the last slash onward, slash included: ".../bgm/song.mp3"
                // gives "/song.mp3", which is then placed under FileUtil.BGM_DIR.
                String fileName = item.getUrl().substring(item.getUrl().lastIndexOf("/"));
                DownloadManager.getInstance().download(item.getUrl(), FileUtil.BGM_DIR, fileName, this);
                getDialogManager().showProgressDialog(this, "背景音乐下载中,请稍后...");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request 0x0000f123 is relayed to this activity's caller with the
        // same data intent, and this screen then closes.
        if (requestCode == 0x0000f123 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(float progress, long allSize) {

    }

    @Override
    public void onDownloaded(File file) {
        // The download callbacks may arrive off the main thread, so setting the result and
        // finishing are posted to it.
        runOnUiThread(() -> {
            final Intent intent = new Intent();
            // The caller reads the local file path from the "BgmFile" extra.
            intent.putExtra("BgmFile", file.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onDownloadFailed() {
        runOnUiThread(() -> {
            // Only the failure path dismisses the progress dialog, so the user can pick another
            // track after the toast.
            getDialogManager().dismissDialog();
            toast("背景音乐下载失败");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the player's listener as well, so no callback can reach this activity after it is
        // destroyed.
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
    }

}
