/*
 * Callback that applies the current skin's colours to a screen or view.
 */
package com.zaltano.acc369common.ui.skin;

/**
 * 皮肤变化时重新设置界面颜色
 */
public interface SkinChangeListener {
    void setSkin();
}
