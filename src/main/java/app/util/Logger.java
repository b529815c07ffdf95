/*
 * Writes debug, error and verbose messages to logcat and, when logPath is set, appends them with a
 * timestamp to a file. That file alternates between logPath and logPath plus "_1" whenever the
 * current one reaches maxSizeMb. All settings are static and shared, so changing level, TAG or
 * logPath affects every caller. The one-argument methods tag each message with the file and line
 * that called them, then pass it to the matching section method, which filters by level and writes
 * to both outputs.
 */
package app.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    public static boolean useSecondFile = false;
    public static int level = Log.VERBOSE;
    public static String TAG = "AWLogger";
    public static int maxSizeMb = 2;
    public static String logPath;

    public static String callerLocation() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 4 is counted to land on the code that called logToFile, debug, w2file, logError,
        // error or logVerbose. It only reports the right place when callerLocation is called
        // directly inside one of those methods.
        return String.format("%30s:%5s", trace[4].getFileName(), trace[4].getLineNumber());
    }

    public static void appendToFile(String message) {
        if (logPath != null) {
            File logFile = new File(logPath + (useSecondFile ? "_" + "1" : ""));
            File logDir = logFile.getParentFile();
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            long byteSize = logFile.length();
            int MB = 1024 * 1024;
            // With the default 2 MB cap, a file of 2,097,152 bytes or more triggers the switch:
            // the other file is emptied and becomes the target, so disk use stays near twice the
            // cap.
            if (byteSize >= maxSizeMb * MB) {
                useSecondFile = !useSecondFile;
                try {
                    PrintWriter writer = new PrintWriter(logPath + (useSecondFile ? "_" + "1" : ""));
                    writer.print("");
                    writer.close();
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(logPath + (useSecondFile ? "_" + "1" : ""), true));

                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                // Each line is the timestamp, a tab, then the message, which itself starts with
                // the tag and a tab.
                writer.append(timeStamp + '\t' + message).append('\n');
                writer.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public static void debugSection(String tag, String message) {
        // Passes when level is DEBUG or lower, or when logcat allows DEBUG for TAG. With level set
        // to Log.INFO, debug and verbose output stop while error output still passes.
        if (level <= Log.DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(tag, "----- " + message + " -----");
            appendToFile(tag + '\t' + message);
        }
    }

    public static void logToFile(String message) {
        debugSection(TAG + '|' + callerLocation(), message);
    }

    public static void debug(String message) {
        debugSection(TAG + '|' + callerLocation(), message);
    }

    public static void w2file(String message) {
        debugSection(TAG + '|' + callerLocation(), message);
    }

    public static void errorSection(String tag, String message) {
        if (level <= Log.ERROR || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.e(tag, "----- " + message + " -----");
            appendToFile(tag + '\t' + message);
        }
    }

    public static void logError(String message) {
        errorSection(TAG + '|' + callerLocation(), message);
    }

    public static void error(String message) {
        errorSection(TAG + '|' + callerLocation(), message);
    }

    public static void verboseSection(String tag, String message) {
        if (level <= Log.VERBOSE || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.v(tag, "----- " + message + " -----");
            appendToFile(tag + '\t' + message);
        }
    }

    public static void logVerbose(String message) {
        verboseSection(TAG + '|' + callerLocation(), message);
    }
}
