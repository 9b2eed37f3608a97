/*
 * Keeps the application context and static file paths for the rest of the app. onCreate
 * initialises LocalUserData and gives Universal Image Loader an unbounded disk cache in the advert
 * directory. userSavePath must be set before initPath or any image path helper is used, because
 * every per-user path derives from it.
 */
package com.zallabex.yxbd.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.LocalUserData;

import java.io.File;

/**
 * 应用程序：保存全局上下文和本地文件路径
 */
public class YxbdApp extends Application {

    private static final String FILE_PREFIX = "file://";

    /**
     * Null until onCreate runs; getContext hands out this value.
     */
    private static Context mContext = null;

    /**
     * 当前用户的文件目录（BaseActivity登录后设置，带file://前缀）
     */
    public static String userSavePath = "";

    /**
     * 服务器图片地址格式：依次填入sid和文件名
     */
    public static String formatImgUrl = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        LocalUserData.init(mContext);
        // 广告图片缓存在广告目录，“清理缓存”清空该目录
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(mContext)
                .diskCache(new UnlimitedDiskCache(new File(getAdvSavePathWithoutPrefix()))).build());
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 登录后创建用户和广告目录，设置服务器图片地址格式
     */
    public static void initPath() {
        new File(getUserSavePathWithoutPrefix()).mkdirs();
        new File(getAdvSavePathWithoutPrefix()).mkdirs();
        // Requires BaseActivity.user to be set. The image host and Constant.SERVER_IMAGE_PARAMS
        // are joined with no separator.
        formatImgUrl = BaseActivity.user.getImgHost() + Constant.SERVER_IMAGE_PARAMS;
    }

    /**
     * 用户目录（不带file://前缀）
     */
    public static String getUserSavePathWithoutPrefix() {
        if (userSavePath.startsWith(FILE_PREFIX)) {
            return userSavePath.substring(FILE_PREFIX.length());
        }
        return userSavePath;
    }

    /**
     * 广告图片目录（不带file://前缀）
     */
    public static String getAdvSavePathWithoutPrefix() {
        // Fixed under external storage and independent of userSavePath, so onCreate can use it
        // before any user path is set.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/yxbd/adv";
    }

    /**
     * 某类图片的本地路径
     */
    public static String getLocalImagePath(PictureType pictureType) {
        return getUserSavePathWithoutPrefix() + File.separator + pictureType.getPictureFileName();
    }

    /**
     * 身份证正面、反面图片的本地路径
     */
    public static String[] getCardImagePath() {
        // Index 0 is the front of the card, index 1 the back.
        return new String[] { getLocalImagePath(PictureType.PICTURE_TYPE_CARD_FRONT),
                getLocalImagePath(PictureType.PICTURE_TYPE_CARD_BACK) };
    }

    /**
     * 本人照片的本地路径
     */
    public static String getUserImagePath() {
        return getLocalImagePath(PictureType.PICTURE_TYPE_USER);
    }
}
