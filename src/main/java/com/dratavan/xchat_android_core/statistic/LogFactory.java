package com.dratavan.xchat_android_core.statistic;

import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the business log entries StatisticManager.sendAliyunLog records:
 * {@code LogFactory.create(level, topic, event).append("key", "value")...}.
 */
public class LogFactory {

    public static Log create(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
        return new Log(level, topic, event);
    }

    /**
     * One entry: level, topic and event, then its fields in the order they were appended.
     */
    public static class Log {

        private final LogProtocol.LogLevel level;
        private final LogProtocol.Topic topic;
        private final LogProtocol.Event event;
        private final Map<String, String> fields = new LinkedHashMap<>();

        private Log(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
            this.level = level;
            this.topic = topic;
            this.event = event;
        }

        public Log append(String key, String value) {
            fields.put(key, value);
            return this;
        }

        /**
         * One line: "level topic event key=value key=value ...".
         */
        @Override
        public String toString() {
            StringBuilder line = new StringBuilder()
                    .append(level.getName()).append(' ')
                    .append(topic.getName()).append(' ')
                    .append(event.getName());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                line.append(' ').append(field.getKey()).append('=').append(field.getValue());
            }
            return line.toString();
        }
    }
}
