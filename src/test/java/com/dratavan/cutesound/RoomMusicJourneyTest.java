/*
 * Follows one journey on the room's music controls, with two silent audio files placed on the
 * device. DeviceMusic answers as the MediaStore provider for those files. DeviceScanner replaces
 * MediaScannerConnection.scanFile and answers with each file's content URI. Both look files up in
 * DeviceMusic.FILES, where a file at index i has row id i + 1. The test adds one song to the room,
 * plays it, pauses, resumes and stops it, and checks each step by the audio engine's mixing
 * position and duration.
 */
package com.dratavan.cutesound;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dratavan.cutesound.audio.activity.AddLocalMusicListActivity;
import com.dratavan.stubserver.TestAccounts;
import com.evveza.wy.WJMediaEngine;
import com.evveza.wy.audio.AudioEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static com.dratavan.cutesound.Journey.open;
import static com.dratavan.cutesound.Journey.server;
import static com.dratavan.cutesound.Journey.waitFor;
import static com.dratavan.cutesound.Journey.withText;
import static com.dratavan.cutesound.RoomScreens.tapIn;
import static com.dratavan.cutesound.RoomScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the signed-in home: on my mic in my room I add songs from the device, then play one of
 * them into the room, pause, resume and stop it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInServerApplication.class, shadows = RoomMusicJourneyTest.DeviceScanner.class)
public class RoomMusicJourneyTest {

    @After
    public void stopServer() {
        // Runs after the test, even a failed one, so the server is stopped.
        server().stop();
    }

    @Test
    public void iPlayAnAddedSongIntoMyRoomPauseResumeAndStopIt() throws Exception {
        // The names follow the artist-title.mp3 pattern because query splits on the dash to fill
        // in ARTIST and TITLE.
        DeviceMusic.add("周杰伦-晴天.mp3");
        DeviceMusic.add("陈奕迅-十年.mp3");
        // Registers the provider under MediaStore.AUTHORITY before the app starts, so the app's
        // media queries reach DeviceMusic.
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
        TestAccounts.User me = Journey.account("13800138450", "小明");
        MainActivity home = Journey.signedInHome(me);
        Activity room = RoomScreens.enterMyRoom(home, me);
        View screen = room.getWindow().getDecorView();

        tapIn(screen, "添加");
        AddLocalMusicListActivity add = open(room, AddLocalMusicListActivity.class);
        tapIn(add.getWindow().getDecorView(), "十年.mp3");
        add.findViewById(R.id.btn_add_music_library).performClick();
        // The room screen shows the added-songs label once the chosen file is in the room's list.
        waitFor(() -> withText(screen, "已添加歌曲") != null);

        tapIn(screen, "播放");
        tap("十年");
        // Playback counts as started when the title shows and the engine reports a duration above
        // zero.
        waitFor(() -> withText(screen, "十年") != null && engine().getAudioMixingDuration() > 0);
        long playing = engine().getAudioMixingCurrentPosition();
        // A position that moves past the first reading proves the song is playing, not just
        // loaded.
        waitFor(() -> engine().getAudioMixingCurrentPosition() > playing);

        tapIn(screen, "暂停");
        long paused = engine().getAudioMixingCurrentPosition();
        // After a 300 ms wait the position must be unchanged, which shows the pause holds.
        Thread.sleep(300);
        assertEquals(paused, engine().getAudioMixingCurrentPosition());
        tapIn(screen, "播放");
        waitFor(() -> engine().getAudioMixingCurrentPosition() > paused);

        tapIn(screen, "停止");
        // After stopping, the engine's duration drops to 0 and the play button is shown again.
        waitFor(() -> engine().getAudioMixingDuration() == 0);
        assertTrue(withText(screen, "播放") != null);
    }

    /** The room's audio engine (the device's). */
    private static AudioEngine engine() {
        try {
            // Calls createAudioEngine with nulls and turns its checked exception into an
            // IllegalStateException, so this helper can be used inside waitFor lambdas.
            return WJMediaEngine.createAudioEngine(null, null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's media library: audio files with their rows, as MediaStore answers them. */
    public static final class DeviceMusic extends ContentProvider {
        /**
         * Shared by the provider and the scanner; the position of a file in this list decides its
         * row id, which is index plus one.
         */
        static final List<File> FILES = new ArrayList<>();

        /** Puts an 900 kB audio file (silence) on the device. */
        static void add(String name) throws Exception {
            // Creates the file in the app's external files directory. setLength(900_000) gives a
            // file of that size without writing any data.
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(900_000);
            }
            FILES.add(file);
        }

        /**
         * Returns the path's index plus one, or -1 when the path was never added, in which case
         * the scanner reports a null URI.
         */
        static long idOf(String path) {
            for (int i = 0; i < FILES.size(); i++) {
                if (FILES.get(i).getAbsolutePath().equals(path)) {
                    return i + 1;
                }
            }
            return -1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            long only = uri.getPathSegments().size() > 3 ? ContentUris.parseId(uri) : 0;
            for (int i = 0; i < FILES.size(); i++) {
                File file = FILES.get(i);
                // For the name 陈奕迅-十年.mp3, parts[0] fills ARTIST and parts[1] fills TITLE. Every
                // name must contain a dash, or parts[1] does not exist.
                String[] parts = file.getName().replace(".mp3", "").split("-");
                if (only == 0 || only == i + 1) {
                    // The duration is bytes × 8 / 128, which is milliseconds at 128 kbit/s. For
                    // example, 900,000 × 8 / 128 = 56,250 ms, about 56 s.
                    cursor.addRow(new Object[]{i + 1, file.getName(), parts[1], parts[0], "", file.getAbsolutePath(),
                            file.length() * 8 / 128, file.length()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as audio/mpeg.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert returns null, and delete and update change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media scanner: answers, on its own thread, with the file's library entry. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // The callbacks arrive on a new thread, not the caller's. Each path gets a content URI
            // under EXTERNAL_CONTENT_URI with its id, or null when the path is not in FILES.
            new Thread(() -> {
                for (String path : paths) {
                    long id = DeviceMusic.idOf(path);
                    callback.onScanCompleted(path, id < 0 ? null
                            : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
                }
            }).start();
        }
    }
}
