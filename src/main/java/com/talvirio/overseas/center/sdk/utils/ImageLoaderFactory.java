package com.talvirio.overseas.center.sdk.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The shared Universal Image Loader, configured on first use.
 */
public class ImageLoaderFactory {

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        synchronized (ImageLoaderFactory.class) {
            if (!imageLoader.isInited()) {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                        .threadPoolSize(3)
                        .denyCacheImageMultipleSizesInMemory()
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true).build())
                        .build();
                imageLoader.init(config);
            }
        }
        return imageLoader;
    }
}
