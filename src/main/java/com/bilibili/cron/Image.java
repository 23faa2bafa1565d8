/*
 * Wraps a Bitmap that is either decoded from a file or allocated as a blank ARGB_8888 image, and
 * offers size, PNG saving, copying and recycling. An image counts as valid only while its bitmap
 * is non-null and not recycled, and every accessor falls back to 0, null or false once it is not.
 */
package com.bilibili.cron;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class Image {
    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private static final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

    private static Image createFromFile(String filePath) {
        try {
            // decodeFile returns null when the file cannot be decoded, which becomes a null Image
            // here.
            final Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
            return bitmap != null ? new Image(bitmap) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Image createFromSize(int width, int height) {
        try {
            // Each pixel takes 4 bytes, so 100 by 50 allocates 20,000 bytes; a zero or negative
            // size throws, and null is returned.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Image(bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isValid() {
        return bitmap != null && !bitmap.isRecycled();
    }

    private int getWidth() {
        if (!isValid()) return 0;
        return bitmap.getWidth();
    }

    private int getHeight() {
        if (!isValid()) return 0;
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        if (!isValid()) return null;
        return bitmap;
    }

    private boolean saveToFile(String filePath) {
        if (!isValid()) return false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality of 100 has no effect; the stream is closed in
            // finally whatever the outcome, and a close error is ignored.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {}
            }
        }
    }

    private Image makeCopy() {
        if (!isValid()) return null;
        // The copy keeps the source config and is immutable.
        return new Image(bitmap.copy(bitmap.getConfig(), false));
    }

    private void release() {
        if (!isValid()) return;
        // After recycling, isValid turns false, so further calls do nothing.
        bitmap.recycle();
    }

    private final Bitmap bitmap;
}
