/*
 * Pages through gallery JSON objects in a ViewPager. An "image" entry is shown as a zoomable
 * picture loaded by Glide, and a "video" entry as a play button that opens the URL with an
 * ACTION_VIEW intent. instantiateItem inflates and adds one page per position and returns the page
 * view itself, which isViewFromObject matches by identity and destroyItem removes. setPrimaryItem
 * tells the ViewPagerSwipeListener which page is visible, and reportedPosition makes it report
 * each change of page once.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.ViewPagerSwipeListener;
import com.ortiz.touchview.TouchImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsGalleryPagerAdapter extends PagerAdapter {

    Context mContext;
    private LayoutInflater layoutInflater;
    List<JSONObject> galleryList;
    ViewPagerSwipeListener viewPagerSwipeListener;
    /**
     * Last position sent to the listener; -1 matches no page, so the first page made primary is
     * always reported.
     */
    private int reportedPosition = -1;

    public DetailsGalleryPagerAdapter(Context mContext, List<JSONObject> galleryList,ViewPagerSwipeListener viewPagerSwipeListener) {
        this.mContext = mContext;
        this.galleryList = galleryList;
        // Taken once from the constructor's context and reused for every page.
        layoutInflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.viewPagerSwipeListener=viewPagerSwipeListener;
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key object, so identity is the whole match.
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // attachToRoot is false because the page is added to the container explicitly below, after
        // it is filled.
        View v= layoutInflater.inflate(R.layout.recycler_item_details_gallery,container,false);

        TouchImageView image=v.findViewById(R.id.image);
        Button videoPlay=(Button)v.findViewById(R.id.video_play);
        final LinearLayout spin_kit_container=(LinearLayout) v.findViewById(R.id.spin_kit_container);

        final JSONObject jsonObject = galleryList.get(position);

        try {
            String caption="";
            // "image" takes precedence, and "video" is checked only when there is no image key;
            // with neither, both views keep the visibility the layout gives them.
            if(jsonObject.has("image")){
                image.setVisibility(View.VISIBLE);
                videoPlay.setVisibility(View.GONE);
                final String image_url=jsonObject.get("image").toString().trim();

                // SIZE_ORIGINAL asks Glide for the image at its source size instead of the view's
                // size, and ALL caches both the source and the transformed result on disk.
                RequestOptions options=new RequestOptions()
                        .override(Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.prop_default_black_bg_small)
                        .error(R.drawable.property_default_bg_no_text);

                if(mContext!=null) {
                    // Both callbacks hide the spinner and return false, so Glide still puts the
                    // loaded image or the error drawable into the view.
                    Glide.with(mContext)
                            .load(image_url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    spin_kit_container.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    spin_kit_container.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .apply(options)
                            .into(image);
                }
            }
            else if(jsonObject.has("video")){

                image.setVisibility(View.GONE);
                videoPlay.setVisibility(View.VISIBLE);
                final String videoUrl=jsonObject.get("video").toString().trim();

                // The listener captures this entry's URL, so each page opens its own video.
                videoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mContext!=null){
                            // The URL goes to whatever app handles ACTION_VIEW for it; if no app
                            // does, startActivity throws ActivityNotFoundException.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(videoUrl)));
                        }
                    }
                });

            }
            // "caption" is required. Without it the swipe callback in setPrimaryItem is skipped,
            // but the page is still added.
            caption=jsonObject.get("caption").toString().trim();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The page is added even when parsing failed, so the pager still gets a view for each
        // position.
        container.addView(v);

        return v;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on repeated layout passes for the same page; this guard
        // limits the listener to one call per change of page.
        if (position == reportedPosition) {
            return;
        }
        reportedPosition = position;
        try {
            String caption = galleryList.get(position).get("caption").toString().trim();
            // Message format is "page#total#caption" with a 1-based page, e.g. position 2 of 5
            // with caption "Hall" gives "3#5#Hall". It fires when the page becomes visible.
            viewPagerSwipeListener.onViewPageSwipe(position+1+"#"+galleryList.size()+"#"+caption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

}
