/*
 * Decodes a GIF stream into full-frame bitmaps plus per-frame delays in milliseconds. read buffers
 * all the bytes, and readDelays walks the block structure to record one delay per image. The
 * system Movie then renders each frame by seeking to the running sum of the delays. getFrame and
 * getDelay index lists that are filled in the same order.
 */
package com.zaltano.framework.view.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码：解析数据块得到帧数和每帧延时，像素由系统的Movie解码
 */
public class GifDecoder {

    private List<Integer> delays = new ArrayList<>();
    private List<Bitmap> frames = new ArrayList<>();

    public void read(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            readDelays(data);
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            int time = 0;
            for (int delay : delays) {
                Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                // Frames are sampled at 0, d0, d0+d1 and so on; delays of 100 and 200 render
                // frames at 0 ms and 100 ms.
                movie.setTime(time);
                movie.draw(new Canvas(frame), 0, 0);
                frames.add(frame);
                time += delay;
            }
        } catch (Exception e) {
            // Errors are only printed; any frames added before the failure stay available.
            e.printStackTrace();
        }
    }

    /** 遍历数据块，每个图像块记一帧，延时取其前面的图形控制扩展（单位1/100秒） */
    private void readDelays(byte[] d) {
        // Skips the 6-byte header, the 7-byte logical screen descriptor and the global color
        // table, whose presence and size come from the packed byte at index 10.
        int p = 13 + colorTableSize(d[10]);
        int delay = 100;
        while (p < d.length) {
            int block = d[p++] & 0xff;
            if (block == 0x21) {
                if ((d[p] & 0xff) == 0xF9) {
                    // The 16-bit little-endian delay is in hundredths of a second, so bytes 0x0A,
                    // 0x00 give 10 × 10 = 100 ms.
                    delay = ((d[p + 3] & 0xff) | (d[p + 4] & 0xff) << 8) * 10;
                }
                p = skipSubBlocks(d, p + 1);
            } else if (block == 0x2C) {
                // A zero delay becomes 100 ms, and the pending delay is reset so it applies to
                // this image only.
                delays.add(delay > 0 ? delay : 100);
                delay = 100;
                // Skips the 9-byte image descriptor, the local color table sized from its packed
                // byte at p+8 and the one-byte LZW code size, then the data sub-blocks.
                p = skipSubBlocks(d, p + 9 + colorTableSize(d[p + 8]) + 1);
            } else {
                // Any other byte, including the trailer, ends the scan.
                break;
            }
        }
    }

    private static int colorTableSize(byte packed) {
        // When the top bit is set, the table holds 2^(n+1) RGB entries; n=7 gives 3 × 256 = 768
        // bytes.
        return (packed & 0x80) != 0 ? 3 * (2 << (packed & 7)) : 0;
    }

    private static int skipSubBlocks(byte[] d, int p) {
        // Each sub-block is a length byte followed by that many bytes; a zero length ends the
        // chain, and the index returned is just past it.
        while (p < d.length && d[p] != 0) {
            p += (d[p] & 0xff) + 1;
        }
        return p + 1;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    public int getDelay(int index) {
        return delays.get(index);
    }
}
