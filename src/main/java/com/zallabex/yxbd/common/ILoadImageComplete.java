/*
 * Callback that tells a listener which picture type has finished loading.
 */
package com.zallabex.yxbd.common;

import com.zallabex.yxbd.camera.PictureType;

public interface ILoadImageComplete {
	public void onCompleteResult(PictureType pictureType);
}
