package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.meiqia.meiqiasdk.widget.MQImageView;

/**
 * 自定义图片加载的接口
 */
public interface MQImageLoader {

    /**
     * 显示图片接口
     * 显示图片时提供了加载过程中和加载失败后显示的默认图片
     * @param imageView 要显示图片的ImageView
     * @param url        要加载图片的网络url
     * @param loadingRes  图片加载中显示的默认图片
     * @param failRes     图片加载失败后显示的默认图片
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param displayImageListener 图片加载成功后的回调接口
     */
    void displayImage(MQImageView imageView, String url, @DrawableRes int loadingRes, @DrawableRes int failRes, int maxWidth, int maxHeight, MQDisplayImageListener displayImageListener);

    /**
     * 显示图片加载成功后的回调接口
     */
    public interface MQDisplayImageListener {
        /**
         * 显示图片加载成功后的回调函数
         *
         * @param view       需要显示图片的View
         * @param path       需要显示的图片路径
         */
        void onSuccess(View view, String path);
    }

    /**
     * 下载图片接口，用于下载网络图片
     */
    void downloadImage(Context context, String url, MQDownloadImageListener downloadImageListener);

    /**
     * Callback pair for downloadImage: a download ends in either onSuccess with the decoded bitmap
     * or onFailed with the same url. Both receive the url that was requested, so one listener can
     * tell several downloads apart.
     */
    public interface MQDownloadImageListener {
        /**
         * 下载图片成功后的回调函数
         *
         * @param url  需要下载的图片url
         * @param bitmap   下载成功的图片
         */
        void onSuccess(String url, Bitmap bitmap);

        /**
         * 下载失败后的回调函数
         */
        void onFailed(String url);
    }

}
