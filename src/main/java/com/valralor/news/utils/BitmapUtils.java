/*
 * Blurs a bitmap by shrinking it, then averaging each pixel with its square neighborhood, per
 * color channel.
 */
package com.valralor.news.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Box blur of the given radius over a copy scaled to percent of the source size.
     */
    public static Bitmap blur(Bitmap source, int radius, int percent) {
        // Example: 400 x 300 at percent 25 gives 100 x 75; Math.max keeps at least 1 px for tiny
        // sizes.
        int w = Math.max(1, source.getWidth() * percent / 100), h = Math.max(1, source.getHeight() * percent / 100);
        int[] in = new int[w * h], out = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                int n = 0;
                // The window is clipped at the edges, and n counts the pixels actually summed,
                // e.g. 9 for radius 2 at a corner.
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++, n++) {
                        for (int c = 0; c < 4; c++) sum[c] += (in[yy * w + xx] >>> (c * 8)) & 0xff;
                    }
                }
                // out starts as zeros, so OR-ing each shifted channel average assembles the ARGB
                // pixel; alpha is averaged too.
                for (int c = 0; c < 4; c++) out[y * w + x] |= (sum[c] / n) << (c * 8);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
