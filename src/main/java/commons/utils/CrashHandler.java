/*
 * There is one instance: init fixes the log file and installs it as the default handler, keeping
 * the earlier handler to pass crashes on to. Until init runs, handleException only writes to
 * logcat.
 */
package commons.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Records errors: handleException logs the error and appends its trace to files/crash.log; once
 * init has run, uncaught exceptions are recorded the same way before the default handler gets them.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "crash.log");
        // This guard stops a second init from storing this as defaultHandler, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        handleException(e);
        // With no handler set before init, the crash is only recorded.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    public void handleException(Throwable e) {
        Log.e("CrashHandler", "error", e);
        if (logFile == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            // Append mode, so each error is added after the earlier ones with a timestamp.
            writer = new PrintWriter(new FileWriter(logFile, true));
            writer.println(new Date());
            e.printStackTrace(writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }
}
