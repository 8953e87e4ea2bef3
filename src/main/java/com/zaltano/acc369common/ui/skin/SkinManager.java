/*
 * Singleton created on the first getInstance call, which reads the skin mode from SkinPrefs once,
 * at construction. reset drops the instance, so the next getInstance reads the stored preference
 * again.
 */
package com.zaltano.acc369common.ui.skin;

import android.content.Context;

import app.prefs.SkinPrefs;

/**
 * 当前皮肤：0 日间，1 夜间；按账号保存在SkinPrefs中，切换账号后reset重新读取
 */
public class SkinManager {

    private static SkinManager instance;
    private int skinMode;

    private SkinManager() {
        skinMode = SkinPrefs.getInstance().getSkin();
    }

    public static synchronized SkinManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public int getSkinMode() {
        return skinMode;
    }

    /** 注册后立即按当前皮肤设置一次 */
    public void register(SkinChangeListener listener) {
        // Calls setSkin once and keeps no reference, so this listener is not told about later skin
        // changes.
        listener.setSkin();
    }
}
