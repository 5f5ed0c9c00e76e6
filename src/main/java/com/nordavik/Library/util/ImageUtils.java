package com.nordavik.Library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtils {

    /**
     * Returns null when the file is missing or is not a picture.
     */
    public static Bitmap getBitmapFromPath(String path) {
        // A null path or a directory returns null without decoding. decodeFile gives null for
        // files that aren't pictures.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
