/*
 * Describes an image item that can give its full-size URI, a small thumbnail bitmap and the time
 * it was taken, along with shared thumbnail size limits and rotation flags.
 */
package com.zallabex.yxbd.camera.gallery;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IImage {
    public static final int UNCONSTRAINED = -1;
    public static final int THUMBNAIL_TARGET_SIZE = 320;
    public static final int MINI_THUMB_TARGET_SIZE = 96;
    public static final int MINI_THUMB_MAX_NUM_PIXELS = 16384;
    public static final int THUMBNAIL_MAX_NUM_PIXELS = 196608;

    public static final boolean ROTATE_AS_NEEDED = true;
    public static final boolean NO_ROTATE = false;
	public Uri fullSizeImageUri();
	public Bitmap miniThumbBitmap();
	public long getDateTaken();
}
