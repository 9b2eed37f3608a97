/*
 * Writes a Bitmap to the given path as JPEG at quality 90. A null bitmap is skipped, and I/O
 * errors are printed rather than thrown to the caller.
 */
package com.zallabex.yxbd.camera;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件管理
 */
public class ImageManager {

    /**
     * 把图片以JPEG格式保存到指定路径（覆盖原文件）
     *
     * @param path 保存路径
     * @param bitmap 图片，为null时不保存
     */
    public static void saveImage(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
