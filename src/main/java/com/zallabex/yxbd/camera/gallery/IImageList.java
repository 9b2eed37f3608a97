/*
 * An indexed, countable collection of IImage items that can be closed.
 */
package com.zallabex.yxbd.camera.gallery;

public interface IImageList {
    public int getCount();
    public IImage getImageAt(int i);
    public void close();
}
