/*
 * Formats log messages and fans them out: every public method reaches log, which checks the static
 * LogConfig, optionally frames the text and passes it to each planted LogcatTree. Nothing is
 * printed until plant has added at least one tree.
 */
package com.telnerex.mylibrary.logger;

import android.util.Log;

import com.telnerex.mylibrary.logger.inner.LogcatTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志入口：按配置把日志交给已 plant 的输出
 */
public class AppLog {

    private static final String TAG = "AppLog";
    private static final LogConfig LOG_CONFIG = new LogConfig();
    /**
     * Copy-on-write list, so plant can run while another thread iterates in log.
     */
    private static final List<LogcatTree> TREES = new CopyOnWriteArrayList<>();

    public static LogConfig getLogConfig() {
        return LOG_CONFIG;
    }

    public static void plant(LogcatTree tree) {
        TREES.add(tree);
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, TAG, Log.getStackTraceString(throwable));
    }

    private static void log(int priority, String tag, String msg) {
        if (!LOG_CONFIG.allowLog) {
            return;
        }
        // A null message prints as "null".
        String text = String.valueOf(msg);
        if (LOG_CONFIG.showBorders) {
            // Each line gets a "║ " prefix between a top rule and a bottom rule. For example,
            // "a\nb" becomes four lines: top rule, "║ a", "║ b", bottom rule.
            text = "╔════════════════════\n║ " + text.replace("\n", "\n║ ") + "\n╚════════════════════";
        }
        for (LogcatTree tree : TREES) {
            tree.log(priority, tag, text);
        }
    }

    public static class LogConfig {
        private boolean allowLog = true;
        private boolean showBorders;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }
    }
}
