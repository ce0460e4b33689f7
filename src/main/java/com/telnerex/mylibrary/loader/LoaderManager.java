/*
 * Single static ImageLoader wrapping Glide. init must run before any load because context starts
 * null, and it keeps the application context so that no activity is held.
 */
package com.telnerex.mylibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载入口（Glide）
 */
public class LoaderManager {

    private static final ImageLoader LOADER = new ImageLoader();

    public static ImageLoader getLoader() {
        return LOADER;
    }

    public static class ImageLoader {
        private Context context;

        public void init(Context context) {
            this.context = context.getApplicationContext();
        }

        public void loadFromNet(ImageView imageView, String url) {
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * DiskCacheStrategy.NONE skips Glide's disk cache, and defaultRes shows both while loading
         * and on failure.
         */
        public void loadFromNetDisDiskCache(ImageView imageView, String url, int defaultRes) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(defaultRes).error(defaultRes).into(imageView);
        }
    }
}
