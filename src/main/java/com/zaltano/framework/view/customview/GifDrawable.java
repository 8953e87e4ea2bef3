/*
 * Builds an AnimationDrawable from a GIF stream: one BitmapDrawable per decoded frame, each with
 * that frame's delay, and bounds taken from the first frame. nextFrame advances its own frameIndex
 * in a loop and notifies the listener, and the getCurrent methods read the frame and delay at that
 * index, apart from AnimationDrawable's own playback.
 */
package com.zaltano.framework.view.customview;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class GifDrawable extends AnimationDrawable {

    private int frameIndex = 0;

    private FrameListener listener;

    public GifDrawable(InputStream is, FrameListener listener) {
        this.listener = listener;
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);
        Bitmap bitmap;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            bitmap = decoder.getFrame(i);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            addFrame(drawable, decoder.getDelay(i));
            if (i == 0) {
                setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    public void nextFrame() {
        // Wraps to 0 after the last frame, so with 3 frames the index goes 0, 1, 2, 0. With no
        // frames the modulo divides by zero and throws.
        frameIndex = (frameIndex + 1) % getNumberOfFrames();
        if (listener != null) {
            listener.onFrameChanged();
        }
    }

    public int getCurrentDuration() {
        return getDuration(frameIndex);
    }

    public Drawable getCurrentFrame() {
        return getFrame(frameIndex);
    }

    public interface FrameListener {
        void onFrameChanged();
    }
}
