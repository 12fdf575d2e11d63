/*
 * Lists device audio files, lets the user tick some and adds the ticked ones to the player. Both
 * init and the title-bar action fill the adapter through LocalMusicLoader's callback. When adding,
 * the checked rows are found by index in the adapter's checked map. Each path is rescanned with
 * MediaScannerConnection, and each scan result is queried from MediaStore, saved through
 * PlayerDbModel, appended to PlayerModel's list and announced with a RefreshPlayerListEvent. The
 * adapter is given the unchecked rows right away, before any scan completes.
 */
package com.dratavan.cutesound.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.audio.activity.bean.LocalMusicItem;
import com.dratavan.cutesound.audio.adapter.AddLocalMusicListAdapter;
import com.dratavan.cutesound.audio.util.LocalMusicLoader;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.databinding.AddLocalMusicListBinding;
import com.dratavan.xchat_android_core.player.PlayerDbModel;
import com.dratavan.xchat_android_core.player.PlayerModel;
import com.dratavan.xchat_android_core.player.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.player.event.RefreshPlayerListEvent;
import com.dratavan.xchat_android_core.utils.SongUtils;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@BindingLayout(R.layout.activity_add_local_music_list)
public class AddLocalMusicListActivity extends BaseBindingActivity<AddLocalMusicListBinding> {

    private AddLocalMusicListAdapter adapter;
    /**
     * Paths ticked in the most recent add; the same list is cleared and refilled on each call
     * instead of being rebuilt.
     */
    private List<String> selectedPaths;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddLocalMusicListActivity.class);
        context.startActivity(intent);
    }

    @Override

    protected void init() {
        initTitleBar("本地添加");
        mTitleBar.setLeftImageResource(R.drawable.icon_user_back_black);
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.icon_retry_record;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                // Runs the same MediaStore and Realm query that init runs, so the list is rebuilt
                // from the device.
                loadMusicList();
            }
        });
        selectedPaths = new ArrayList<>();
        mBinding.setActivity(this);


        adapter = new AddLocalMusicListAdapter(R.layout.list_item_add_local_music);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.activity_add_local_music_not_data, null));
        mBinding.recyclerView.setAdapter(adapter);
        // With no item animator, toggling checks or replacing the data redraws rows without change
        // animations.
        mBinding.recyclerView.setItemAnimator(null);

        mBinding.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter owns the per-row checked map that addMeMusicLibrary later reads, so
                // select-all only has to forward its state.
                adapter.checkAll(isChecked);
            }
        });
        loadMusicList();

    }


    public void loadMusicList() {
        // The Observable emits once on the main thread, and its subscriber calls loadLocalMusic
        // there. The cursor and Realm work therefore runs synchronously on the UI thread, and the
        // callback fires before loadLocalMusic returns.
        Observable.create((ObservableOnSubscribe<Object>) e -> e.onNext(1))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> LocalMusicLoader.loadLocalMusic(AddLocalMusicListActivity.this, new LocalMusicLoader.LoadCallback() {
                    @Override
                    public void onLoaded(List<LocalMusicItem> musicList) {
                        // This is already on the main thread, so runOnUiThread runs the Runnable
                        // immediately instead of posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setNewData(musicList);
                            }
                        });
                    }
                }));
    }

    /**
     * Splits the adapter's rows into checked paths and remaining items, then hands both to
     * addMusicFiles.
     */
    public void addMeMusicLibrary(View view) {
        Map<Integer, Boolean> map = adapter.getCheckedMap();

        if (CollectionUtils.isEmpty(selectedPaths)) {
            selectedPaths = new ArrayList<>();
        } else {
            selectedPaths.clear();
        }

        List<LocalMusicItem> list = adapter.getData();
        List<LocalMusicItem> temp = new ArrayList<>();
        // The copy is what the adapter shows afterwards, so checked rows are removed from it
        // rather than from the adapter's own list.
        temp.addAll(list);

        // The loop walks from the last index down so that each removal by index leaves the earlier
        // indices unchanged. Example: rows 0 to 3 with 1 and 3 checked remove index 3 and then
        // index 1, which leaves temp as rows 0 and 2.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (map.get(i)) {
                selectedPaths.add(list.get(i).path);
                // Because i is an int, remove(int index) is called, not remove(Object).
                temp.remove(i);
            }
        }

        addMusicFiles(selectedPaths, temp);
    }

    /**
     * scanFile is asynchronous and reports on a scanner thread, so the per-file work is posted to
     * the UI thread from its callback.
     */
    public void addMusicFiles(List<String> selectedPaths, List<LocalMusicItem> temp) {
        for (String temp1 : selectedPaths) {
            MediaScannerConnection.scanFile(AddLocalMusicListActivity.this,
                    new String[]{temp1}, new String[]{".mp3"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(final String path, final Uri uri) {
                            //update list
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null uri means the scan produced no MediaStore entry, so
                                    // that file is skipped silently.
                                    if (uri == null) {
                                        return;
                                    }
                                    //query song info
                                    LocalMusicInfo musicInfo = queryMusicInfo(uri);
                                    if (musicInfo == null) {
                                        return;
                                    }
                                    //save database
                                    saveLocalMusic(musicInfo);
                                    //save player
                                    PlayerModel.get().addMusicToPlayerList(musicInfo);

                                    EventBus.getDefault().post(new RefreshPlayerListEvent());
                                }
                            });

                        }
                    });
        }
        // This runs as soon as every scan is requested, before any callback, so checked rows
        // disappear even if their scan later fails.
        adapter.setNewData(temp);

    }


    private void saveLocalMusic(LocalMusicInfo localMusicInfo) {
        PlayerDbModel.get().addLocalMusic(localMusicInfo);
    }

    /**
     * Returns the first row for the scanned uri, or null when the query gives no cursor or no
     * rows. The cursor is closed on both paths.
     */
    private LocalMusicInfo queryMusicInfo(Uri fileUri) {
        String[] proj = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID
        };
        Cursor cursor = getContentResolver().query(fileUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            LocalMusicInfo musicInfo = readMusicInfo(cursor);
            closeCursor(cursor);

            return musicInfo;
        }
        closeCursor(cursor);
        return null;
    }

    /**
     * Accepts null and already-closed cursors, so both branches of queryMusicInfo can call it
     * unconditionally.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Reads the cursor's current row. The MediaStore _ID goes into localId, which is the field the
     * loader checks against Realm. The song id is generated by SongUtils instead.
     */
    private LocalMusicInfo readMusicInfo(Cursor cursor) {
        LocalMusicInfo musicInfo = new LocalMusicInfo();
        musicInfo.setSongName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
        musicInfo.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
        musicInfo.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));

        List<String> artistList = new ArrayList<>();
        // The single artist string is wrapped in a one-element list because the artist name setter
        // takes a list.
        artistList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        musicInfo.setArtistName(artistList);

        musicInfo.setLocalUri(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
        musicInfo.setLocalId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
        musicInfo.setSongId(SongUtils.generateThirdPartyId());

        return musicInfo;
    }
}
