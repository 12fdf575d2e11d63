/*
 * Records usage events and business logs in one shared instance. The onEvent overloads and
 * onEventEnd all end in record, which writes one Log.i line under the tag StatisticManager.
 * onEventStart only stores a start time in startTimes, and onEventEnd takes it back out to add a
 * duration. sendAliyunLog appends LogFactory entries to a day file under the app's files
 * directory, and sortLogFileByLastModified lists those files.
 */
package com.dratavan.xchat_android_core.statistic;

import android.content.Context;
import android.util.Log;

import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's usage statistics. No analytics service is part of this build: events (and the
 * durations between onEventStart and onEventEnd) go to the log, and the business logs of
 * sendAliyunLog are kept in files of the app, one per day.
 */
public class StatisticManager {

    private static final String TAG = "StatisticManager";
    private static final String LOG_DIR = "statistic_log";

    /**
     * Created eagerly; with the private constructor it is the only instance, so every caller
     * shares startTimes and the file lock.
     */
    private static final StatisticManager INSTANCE = new StatisticManager();

    /**
     * Start times of the duration events, by event id.
     */
    private final Map<String, Long> startTimes = new HashMap<>();

    public static StatisticManager Instance() {
        return INSTANCE;
    }

    private StatisticManager() {
    }

    public void onEvent(String eventId, String label) {
        record(eventId, label, null);
    }

    public void onEvent(StatisticsProtocol.Event event, String label) {
        record(event.getName(), label, null);
    }

    public void onEvent(StatisticsProtocol.Event event, String label, Map<String, String> params) {
        record(event.getName(), label, params);
    }

    /**
     * The context is not used; this records exactly what the three-argument overload records.
     */
    public void onEvent(Context context, StatisticsProtocol.Event event, String label, Map<String, String> params) {
        record(event.getName(), label, params);
    }

    /**
     * The label is not stored, and a second start for the same id before its end overwrites the
     * first time.
     */
    public void onEventStart(String eventId, String label) {
        synchronized (startTimes) {
            startTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public void onEventStart(StatisticsProtocol.Event event, String label) {
        onEventStart(event.getName(), label);
    }

    /**
     * Records the event with the time since its onEventStart ("duration" in ms); an end without a
     * start is recorded without it.
     */
    public void onEventEnd(String eventId, String label) {
        onEventEnd(eventId, label, null);
    }

    public void onEventEnd(StatisticsProtocol.Event event, String label, Map<String, String> params) {
        onEventEnd(event.getName(), label, params);
    }

    private void onEventEnd(String eventId, String label, Map<String, String> params) {
        Long start;
        synchronized (startTimes) {
            // Removed rather than read, so each start pairs with one end; a second end for the
            // same id gets no duration.
            start = startTimes.remove(eventId);
        }
        // Copied so that putting "duration" never changes the caller's map.
        Map<String, String> data = params == null ? new HashMap<>() : new HashMap<>(params);
        if (start != null) {
            // A start at 1000 ms and an end at 3500 ms give duration "2500".
            data.put("duration", String.valueOf(System.currentTimeMillis() - start));
        }
        record(eventId, label, data);
    }

    /**
     * Appends the entry to today's log file.
     */
    public void sendAliyunLog(LogFactory.Log log) {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        // A new SimpleDateFormat per call, because the class is not thread-safe; the day names the
        // file and the time prefixes the line.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        // Locking this keeps concurrent appends from interleaving their lines in the shared file.
        synchronized (this) {
            try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
                writer.write(time + ' ' + log + '\n');
            } catch (IOException e) {
                // On failure the entry is only logged to logcat and is lost.
                Log.e(TAG, "sendAliyunLog: " + e.getMessage());
            }
        }
    }

    /**
     * The business log files, newest first.
     */
    public List<File> sortLogFileByLastModified() {
        File dir = logDir();
        // listFiles gives null when the directory cannot be read; the caller then gets an empty
        // list.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // Comparing b to a puts the largest lastModified first.
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return list;
    }

    private void record(String eventId, String label, Map<String, String> params) {
        // A null or empty params map adds nothing; otherwise the map's toString follows the label.
        Log.i(TAG, eventId + " " + label + (params == null || params.isEmpty() ? "" : " " + params));
    }

    private File logDir() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), LOG_DIR);
        // No app context, or a directory that cannot be created, gives null; both callers then do
        // nothing.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
