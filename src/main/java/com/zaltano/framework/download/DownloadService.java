/*
 * Started service that, for each start command, copies the stream at the downloadUrl extra into an
 * .apk file in the app's files directory on a new thread, then asks the system to open that file
 * through a DownloadedFileProvider URI. Each command stops only its own startId, so one download
 * finishing does not end a later one. A failure is logged, and the service still stops for that
 * command.
 */
package com.zaltano.framework.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltano.framework.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载"downloadUrl"指向的文件到应用的files目录，文件以"title"命名，下载完成后交给系统安装
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("downloadUrl");
        // The title extra names the file: a title of "app" gives files/app.apk.
        final File file = new File(getFilesDir(), intent.getStringExtra("title") + ".apk");
        // Network I/O cannot run on the main thread, where onStartCommand is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    install(file);
                } catch (Exception e) {
                    LogUtil.e(TAG, "download failed: " + e);
                }
                // Runs on both success and failure. stopSelf(startId) stops the service only if no
                // newer start command has arrived since.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the system will not restart the service for this command.
        return START_NOT_STICKY;
    }

    /** 经DownloadedFileProvider的content地址交给系统的安装程序 */
    private void install(File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(DownloadedFileProvider.uriFor(this, file), DownloadedFileProvider.APK_TYPE);
        // NEW_TASK is required to start an activity from a service context. The read grant lets
        // the handling app open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
