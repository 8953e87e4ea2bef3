/*
 * Content provider that opens, read-only, the file in the app's files directory named by the URI's
 * last path segment. uriFor builds those URIs under the authority packageName + ".download", so
 * they resolve only if this provider is declared with that authority. Query, insert, delete and
 * update do nothing and return null or 0.
 */
package com.zaltano.framework.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 以只读的content地址提供DownloadService下载到files目录的文件，供安装程序读取
 */
public class DownloadedFileProvider extends ContentProvider {

    public static final String APK_TYPE = "application/vnd.android.package-archive";

    public static Uri uriFor(Context context, File file) {
        // Uri.encode escapes the file name: "my app.apk" becomes "my%20app.apk", and
        // getLastPathSegment in openFile decodes it back.
        return Uri.parse("content://" + context.getPackageName() + ".download/" + Uri.encode(file.getName()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
        // Opening a missing file throws FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the APK MIME type, whatever file it names.
        return APK_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
