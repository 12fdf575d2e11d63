/*
 * Holds the names LogFactory.Log.toString writes at the start of each business-log line:
 * LEVEL_ERROR, TOPIC_IM_LOG and EVENT_IM_CHANNEL give "error im_log im_channel". Renaming a string
 * changes what the stored log files contain.
 */
package com.dratavan.xchat_android_core.statistic.protocol;

/**
 * Levels, topics and events of the business logs sent with StatisticManager.sendAliyunLog.
 * Each constant reports the string getName() returns.
 */
public class LogProtocol {

    public enum LogLevel {
        LEVEL_VERBOSE("verbose"),
        LEVEL_ERROR("error");

        private final String name;

        LogLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum Topic {
        TOPIC_BUSINESS_LOG("business_log"),
        TOPIC_IM_LOG("im_log");

        private final String name;

        Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The event is the third word of the line, after level and topic.
     */
    public enum Event {
        EVENT_GIFT_CHANNEL("gift_channel"),
        EVENT_IM_CHANNEL("im_channel"),
        EVENT_ROOM_GET("room_get");

        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
