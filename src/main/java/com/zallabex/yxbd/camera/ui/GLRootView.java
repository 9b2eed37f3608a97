/*
 * A GLSurfaceView that adds nothing; its two-argument constructor lets it be inflated from XML
 * layouts.
 */
package com.zallabex.yxbd.camera.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL绘制的根视图，纹理（Texture）在其上绘制
 */
public class GLRootView extends GLSurfaceView {

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
