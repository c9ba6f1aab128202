/*
 * Holds log settings set through a fluent Builder and validated once, in build(). The LogConfig
 * keeps its Builder and reads every field from it, and getBuilder hands that same Builder out, so
 * changes made through it after build() show in the getters and are not checked again. Only the
 * log type and path are validated; level, file sizes and file counts pass through as given and
 * stay 0 if never set.
 */
package com.melvelia.sdk.configs;

import com.melvelia.sdk.types.LogType;

/**
 * @Description: Model of log configuration.
 */

public class LogConfig {

    private LogConfig.Builder builder;

    private LogConfig(LogConfig.Builder builder) {
        this.builder = builder;
    }

    public static LogConfig.Builder builder() {
        return new LogConfig.Builder();
    }

    public Builder getBuilder() {
        return builder;
    }

    public int getLogLevel() {
        return builder.logLevel;
    }

    public int getLogType() {
        return builder.logType;
    }

    public String getLogPath() {
        return builder.logPath;
    }

    public int getFileSize() {
        return builder.fileSize;
    }

    public int getFileNum() {
        return builder.fileNum;
    }

    public int getCoreFileSize() {
        return builder.coreFileSize;
    }

    public int getCoreFileNum() {
        return builder.coreFileNum;
    }

    public static final class Builder {
        private int logLevel;
        private int logType;
        private String logPath;
        private int fileSize;
        private int fileNum;
        private int coreFileSize;
        private int coreFileNum;

        private Builder() {}

        /**
         * Log level
         */
        public LogConfig.Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Log type
         * @see com.melvelia.sdk.types.LogType
         */
        public LogConfig.Builder setLogType(int logType) {
            // Stored as a raw int and compared against LogType values only in build().
            this.logType = logType;
            return this;
        }

        /**
         * Log path
         */
        public LogConfig.Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        /**
         * Log file size
         */
        public LogConfig.Builder setFileSize(int fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        /**
         * Log file number
         */
        public LogConfig.Builder setFileNum(int fileNum) {
            this.fileNum = fileNum;
            return this;
        }

        /**
         * Log core file size
         */
        public LogConfig.Builder setCoreFileSize(int coreFileSize) {
            this.coreFileSize = coreFileSize;
            return this;
        }

        /**
         * Log core file number
         */
        public LogConfig.Builder setCoreFileNum(int coreFileNum) {
            this.coreFileNum = coreFileNum;
            return this;
        }

        /**
         * Validates log type and path and builds the config.
         */
        public LogConfig build() {
            // The accepted range is open at NONE and closed at ALL: a type equal to NONE's value
            // fails, one equal to ALL's value passes, and any value above ALL fails.
            if ((logType <= LogType.QXWZ_SDK_LOG_TYPE_NONE.getValue()) ||
                    (logType > LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue())) {
                throw new RuntimeException("log type is invalid");
            }

            // FILE and ALL are the only types that require a path here; every other valid type
            // builds with logPath left null. Only null is refused, so an empty string passes.
            if (((logType == LogType.QXWZ_SDK_LOG_TYPE_FILE.getValue()) ||
                    (logType == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue())) &&
                    (null == logPath)) {
                throw new RuntimeException("log path must be set!");
            }

            return new LogConfig(this);
        }
    }
}
