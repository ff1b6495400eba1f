/*
 * Manages a single icon font kept under the app's private typeface directory. The constructor
 * loads icon.ttf if it exists and is non-empty. startDownload fetches a replacement on a worker
 * thread into iconNew.ttf, loads it into typeface, and notifies registered listeners on the main
 * thread. clean() later deletes icon.ttf and renames iconNew.ttf in its place, so a downloaded
 * font becomes the startup font only for managers created after clean() runs.
 */
package com.sohu.kuaizhan.wrapper.navi.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.sohu.kuaizhan.wrapper.KZApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * TypeFace管理类
 * <p>这个类会首先检查本地是否有icon.ttf文件，若有则直接载入；否则可通过startDownload进行网络下载，通过OnTypeFaceReadyListener回调将得到typeface</p>
 * <p>建议使用单例</p>
 */
public class TypeFaceManager {
    /**
     * Listeners are called in registration order and are never removed; a listener registered
     * twice gets onReady twice.
     */
    private List<OnTypeFaceReadyListener> mListenerList = new ArrayList<>();
    private String typeFacePath;
    private String mFilesDir;
    private static final String TYPE_FACE_DIR = "typeface";
    private Handler mHandler;
    public Typeface typeface;// 通过这个字段上获取typeface
    /**
     * Becomes true after a local file loads or a download completes; volatile so the worker
     * thread's write is seen by other threads.
     */
    public volatile boolean hasTypeFace;

    private static TypeFaceManager mInstance;

    public static TypeFaceManager getInstance() {
        if (mInstance == null)
            mInstance = new TypeFaceManager();
        return mInstance;
    }

    /**
     * 构造方法
     */
    public TypeFaceManager() {
        KZApplication.getInstance().getDir(TYPE_FACE_DIR, Context.MODE_PRIVATE);
        mFilesDir = KZApplication.getInstance().getDir(TYPE_FACE_DIR, Context.MODE_PRIVATE) + "/";
        // Only clean() replaces this file; downloads never write to it directly.
        typeFacePath = mFilesDir + "icon.ttf";
        final File file = new File(typeFacePath);
        // An empty file counts as missing. createFromFile throws a RuntimeException on an
        // unparseable font, which leaves typeface null and hasTypeFace false.
        if (file.exists() && file.length() > 0) {// 如果文件存在
            try {
                typeface = Typeface.createFromFile(file);
                KZApplication.getInstance().mTypeFace = null;
                hasTypeFace = true;
            } catch (RuntimeException e) {
                hasTypeFace = false;
            }
        } else {
            hasTypeFace = false;
        }
        // Bound to the main looper so download callbacks reach listeners on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());// 得到主线程的Handler
    }

    /**
     * 注册回调监听器
     * @param listener
     */
    public void registerListener(OnTypeFaceReadyListener listener) {
        mListenerList.add(listener);
    }

    /**
     * 获取完成后回调
     * @param typeface
     */
    public void notifyAllListener(Typeface typeface) {
        // Runs on the calling thread; startDownload reaches it through mHandler, so those calls
        // run on the main thread.
        for (OnTypeFaceReadyListener listener : mListenerList) {
            listener.onReady(typeface);
        }
    }

    /**
     * 只需要执行这个方法
     * 
     * @param url
     */
    public void startDownload(final String url) {
        // Each call spawns its own thread, with no coordination between calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // these are used for reading the input and for writing the output of the file
                InputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                // A separate file keeps the font loaded at construction untouched until clean()
                // swaps it in.
                String typefacePath = mFilesDir + "iconNew.ttf";
                try {
                    URL downloadUrl = new URL(url);
                    connection = (HttpURLConnection) downloadUrl.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // Returning here writes no file, leaves hasTypeFace as it was and never
                        // notifies listeners.
                        return;
                    }

                    input = connection.getInputStream();
                    output = new FileOutputStream(typefacePath);

                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    // 下载完成后
                    typeface = Typeface.createFromFile(typefacePath);// 加载
                    hasTypeFace = true;
                    // The posted runnable reads the typeface field when it runs, not when it is
                    // posted.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyAllListener(typeface);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    }

                    // Runs whether the download succeeded, failed or returned early.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * 删除旧的icon.ttf，并用下载好的iconNew.ttf替换
     */
    public void clean() {
        // Example: with both files present, icon.ttf is deleted and iconNew.ttf is renamed to
        // icon.ttf, so the next constructed manager loads the downloaded font.
        String oldPath = mFilesDir + "icon.ttf";
        String newPath = mFilesDir + "iconNew.ttf";
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (oldFile.exists()) {
                oldFile.delete();
            }
            // If iconNew.ttf is missing or empty, icon.ttf is still deleted, and the next
            // constructed manager starts with hasTypeFace false.
            if (newFile.exists() && newFile.length() > 0) {
                newFile.renameTo(new File(mFilesDir + "icon.ttf"));
            }
        } catch (Exception e) {
        }
    }
}
