/*
 * Singleton that installs itself as the process default uncaught-exception handler and remembers
 * the handler it replaced. getInstance refreshes the stored context on every call.
 * enableCrashHanlder switches the handler on and off, and uncaughtException needs a context, so
 * getInstance must run first.
 */
package com.sohu.kuaizhan.wrapper.statistics;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/** 未捕获异常写入files目录下的crash-时间.log，再交给原来的处理器 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        // Stores the application context so the singleton does not hold on to an activity.
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    public void enableCrashHanlder(boolean enable) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The current != this check keeps a second enable from saving this handler as its own
        // predecessor, which would make a crash recurse forever.
        if (enable && current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else if (!enable && current == this) {
            // Restores only while this is still the default, so a handler installed later by other
            // code is not overwritten.
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(file)) {
            ex.printStackTrace(writer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
