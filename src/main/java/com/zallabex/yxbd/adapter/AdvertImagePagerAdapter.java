/*
 * Feeds a ViewPager with one full-size, centre-cropped ImageView per page, taken either from local
 * drawable ids or from advert image URLs loaded through Universal Image Loader. The constructor
 * decides the mode, and a non-null advert list takes precedence in getCount and instantiateItem.
 * Pages are built on demand and removed in destroyItem. The ImageView itself serves as each page's
 * key object.
 */
package com.zallabex.yxbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Adv;

import java.util.List;

/**
 * 首页轮播图的适配器：显示本地图片，或显示服务器的广告图片（点击打开广告链接）
 */
public class AdvertImagePagerAdapter extends PagerAdapter {

    private Context mContext = null;
    private List<Integer> mImageIdList = null;     // 本地图片资源ID
    private List<Adv> mAdvList = null;             // 广告
    private boolean mOpenLink = false;             // 点击广告图片时是否打开广告链接
    // 广告图片缓存在内存和广告目录（见YxbdApp）
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * 显示本地图片
     *
     * @param imageIdList 图片资源ID
     */
    public AdvertImagePagerAdapter(Context context, List<Integer> imageIdList) {
        this.mContext = context;
        this.mImageIdList = imageIdList;
    }

    /**
     * 显示广告图片
     *
     * @param advList 广告
     * @param openLink 点击时是否打开广告链接
     */
    public AdvertImagePagerAdapter(Context context, List<Adv> advList, boolean openLink) {
        this.mContext = context;
        this.mAdvList = advList;
        this.mOpenLink = openLink;
    }

    @Override
    public int getCount() {
        // The advert list wins; the id list is used only when no adverts were given, so one of the
        // two constructors must have supplied a non-null list.
        return mAdvList != null ? mAdvList.size() : mImageIdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mAdvList == null) {
            imageView.setImageResource(mImageIdList.get(position));
        } else {
            // adv is final so the click listener can read its link after this method returns.
            final Adv adv = mAdvList.get(position);
            ImageLoader.getInstance().displayImage(adv.getImgUrl(), imageView, mOptions);
            // The click handler is attached only when links are enabled and the advert has a link.
            // The link opens as an ACTION_VIEW intent, and the system picks the app that handles
            // it.
            if (mOpenLink && Utils.isNotEmpty(adv.getLinkAddress())) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adv.getLinkAddress())));
                    }
                });
            }
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned.
        container.removeView((View) object);
    }

}
