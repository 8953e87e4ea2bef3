/*
 * Application subclass that, in onCreate, records itself as the process-wide instance, fills the
 * static version, channel and client id fields, and starts Universal Image Loader with its default
 * configuration. Subclasses override initConfig to set appType, appCode and clientName. clientId
 * is copied from clientName only after initConfig returns, so that order matters. getContext and
 * getInstance depend on onCreate having run. getImageLoader builds a Volley ImageLoader on its
 * first call, backed by a 4 MiB in-memory LRU cache.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaltano.school369.teacher.BuildConfig;

/**
 * 应用基类：版本、渠道等公共参数，应用内广播，图片加载（Volley的ImageLoader；列表滚动时暂停的Universal Image Loader）
 */
public class MyApplication extends Application {

    public static String clientVersion;
    public static String channel;
    public static String clientId;
    public static String appVersion;

    private static MyApplication instance;

    protected String appType;
    protected String appCode;
    protected String clientName;

    /** 应用内广播（会话失效、多终端登录） */
    public LocalBroadcastManager broadcastManager;

    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext and getInstance already work in the rest of onCreate, including
        // a subclass initConfig.
        instance = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        clientVersion = getVersionName();
        appVersion = clientVersion;
        channel = BuildConfig.FLAVOR;
        initConfig();
        // This must follow initConfig. Without an override, clientName stays null, and so does
        // clientId.
        clientId = clientName;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    protected void initConfig() {
    }

    /**
     * Throws NullPointerException if called before onCreate has set instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the version name fixed at build
            // time is used instead.
            return BuildConfig.VERSION_NAME;
        }
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The limit counts bytes because sizeOf returns each bitmap's byte count. 4*1024*1024
            // = 4194304, so a single 1000x1000 ARGB_8888 bitmap (4,000,000 bytes) nearly fills the
            // cache.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
