package com.igexin.base.api;

import com.igexin.base.cache.LogBuffer;

/** The file log: a LogBuffer writing to a path template. */
public final class Logger {
    private final LogBuffer buffer;

    private Logger(LogBuffer buffer) {
        this.buffer = buffer;
    }

    public final void log(String line) {
        buffer.log(line);
    }

    public final void enableLog(boolean enable) {
        buffer.enableLog(enable);
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public final Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public final Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public final Logger build() {
            LogBuffer buffer = new LogBuffer();
            buffer.filePathTemplate = path;
            buffer.enableLog(enabled);
            return new Logger(buffer);
        }
    }
}
