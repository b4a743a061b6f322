/*
 * Builds Glide request options and loads image URLs into ImageViews. One placeholder drawable
 * covers loading, failure and a null URL. Images are fit-centred within 512×512 or a size the
 * caller gives, and every form of them is cached on disk. Each load method comes in two forms: one
 * uses the context from the constructor, the other takes a context on each call. An optional fade
 * sets alpha to 0 and animates it to 1 over one second.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;

import timber.log.Timber;

public class ImageConfig {
    private Context mContext;

    /**
     * Leaves mContext null, so only the methods that take a context load anything.
     */
    public ImageConfig() {
    }

    public ImageConfig(Context context) {
        this.mContext = context;
    }

    public RequestOptions getGlideOptions(){
        RequestOptions options = new RequestOptions()
                .override(512, 512)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text)
                .fallback(R.drawable.property_default_bg_no_text);
        return options;
    }

    /**
     * Same options as getGlideOptions, but with the caller's target size. For example, 300 and 200
     * fit the image within 300×200.
     */
    public RequestOptions getGlideWithSizeOptions(int width, int height){
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text)
                .fallback(R.drawable.property_default_bg_no_text);
        return options;
    }

    public void loadWithGlide(String imageUrl, ImageView imageView, Boolean slideInAnimation){
        // With no stored context the call does nothing, not even the animation.
        if (mContext!=null){
            Glide.with(mContext).load(imageUrl)
                    .apply(getGlideOptions()).into(imageView);
            // The animation starts as soon as the load is queued, not when the image arrives.
            // translationY(0) returns the view to its laid-out position while alpha rises from 0
            // to 1 over 1000 ms.
            if (slideInAnimation) {
                imageView.setAlpha(0);
                imageView.animate().setDuration(1000).translationY(0).alpha(1).setListener(null);
            }
        }
    }

    public void loadWithGlideContext(Context context, String imageUrl, ImageView imageView, Boolean slideInAnimation){
        if (context != null) {
            Glide.with(context).load(imageUrl)
                    .apply(getGlideOptions()).into(imageView);
            if (slideInAnimation) {
                imageView.setAlpha(0);
                imageView.animate().setDuration(1000).translationY(0).alpha(1).setListener(null);
            }
        }
    }

    public void loadWithGlideSizeOption(String imageUrl, ImageView imageView, Boolean slideInAnimation, int width, int height){
        if (mContext!=null){
            // Timber output is discarded by ReleaseTree, the tree planted at startup.
            Timber.d("value of context in image config: "+ mContext);
            Glide.with(mContext).load(imageUrl)
                    .apply(getGlideWithSizeOptions(width, height)).into(imageView);
            if (slideInAnimation) {
                imageView.setAlpha(0);
                imageView.animate().setDuration(1000).translationY(0).alpha(1).setListener(null);
            }
        }
    }

    public void loadWithGlideSizeOptionContext(Context context, String imageUrl, ImageView imageView, Boolean slideInAnimation, int width, int height){
        if (context != null) {
            Glide.with(context).load(imageUrl)
                    .apply(getGlideWithSizeOptions(width, height)).into(imageView);
            if (slideInAnimation) {
                imageView.setAlpha(0);
                imageView.animate().setDuration(1000).translationY(0).alpha(1).setListener(null);
            }
        }
    }
}
