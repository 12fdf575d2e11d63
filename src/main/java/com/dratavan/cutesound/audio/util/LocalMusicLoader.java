/*
 * Reads external audio from MediaStore and keeps only files over 800000 bytes whose _ID has no
 * Realm LocalMusicInfo marked isInPlayerList. A display name containing a hyphen is split into
 * artist and title. The list goes to the callback synchronously and is also returned.
 */
package com.dratavan.cutesound.audio.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratavan.cutesound.audio.activity.bean.LocalMusicItem;
import com.dratavan.xchat_android_core.player.bean.LocalMusicInfo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicLoader {


    /**
     * Runs entirely on the calling thread and opens and closes its own default Realm instance.
     * IS_MUSIC is passed as the sort order, not as a selection, so non-music rows are not filtered
     * out here.
     */
    public static List<LocalMusicItem> loadLocalMusic(Context context, LoadCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        List<LocalMusicItem> list = new ArrayList<LocalMusicItem>();
        Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                null, MediaStore.Audio.Media.IS_MUSIC);

        if (c != null) {
            while (c.moveToNext()) {
                LocalMusicItem m = new LocalMusicItem();
                m.title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                m.artist = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                m.path = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                m.duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                m.size = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                m.setLocalId(c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID)));

                if (m.size > 800000L) {//skip files of 800000 bytes or less

                    // Only the first two pieces are used: "A-B-C" gives artist "A" and title "B",
                    // and "C" is dropped.
                    if (m.title.contains("-")) {
                        String[] str = m.title.split("-");
                        m.artist = str[0];
                        m.title = str[1];
                    }

                    //only songs that are not yet in the player list
                    LocalMusicInfo player = realm.where(LocalMusicInfo.class).equalTo("localId", m.localId).and().equalTo("isInPlayerList", true).findFirst();
                    if (player == null) {
                        list.add(m);
                    }
                }
            }
            c.close();
        }
        realm.close();

        // A null callback is allowed, and in that case the result is only returned.
        if (callback != null)
            callback.onLoaded(list);

        return list;
    }

    public interface LoadCallback {
        void onLoaded(List<LocalMusicItem> musicList);
    }

}
