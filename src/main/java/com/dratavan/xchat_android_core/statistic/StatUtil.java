package com.dratavan.xchat_android_core.statistic;

/**
 * Short form of the StatisticManager events that are named by a plain id.
 */
public class StatUtil {

    public static void onEvent(String eventId, String label) {
        StatisticManager.Instance().onEvent(eventId, label);
    }

    public static void onEventStart(String eventId, String label) {
        StatisticManager.Instance().onEventStart(eventId, label);
    }

    public static void onEventEnd(String eventId, String label) {
        StatisticManager.Instance().onEventEnd(eventId, label);
    }
}
