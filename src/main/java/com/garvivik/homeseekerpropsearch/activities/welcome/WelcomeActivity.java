/*
 * Runs the onboarding pager: three slide layouts in a ViewPager, a row of dots marking the current
 * slide, and Skip and Next buttons. The page-change listener keeps the dots and buttons in step
 * with the visible slide. Skip, and Next on the last slide, both end in launchLogin, which
 * finishes this activity.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.MyApplication;

/**
 * Welcome slides shown after the splash chain. Skip, or Start on the last slide, opens the login
 * screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    private final Context mContext = this;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button btnSkip, btnNext;
    /**
     * Slide layout ids in display order; its length drives the page count, the dot count and the
     * last-slide checks.
     */
    private int[] layouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.id_welcome_view_pager);
        dotsLayout = findViewById(R.id.id_welcome_layoutDots);
        btnSkip = findViewById(R.id.id_welcome_btn_skip);
        btnNext = findViewById(R.id.id_welcome_btn_next);

        layouts = new int[]{R.layout.welcome_slide_1, R.layout.welcome_slide_2, R.layout.welcome_slide};

        // Drawn for page 0 by hand, since the listener is added later and no selection event
        // arrives for the starting page.
        addBottomDots(0);
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
                // On the last slide (index 2 with three layouts) Next reads as Start and Skip is
                // hidden.
                btnNext.setText(position == layouts.length - 1 ? R.string.welcome_start : R.string.next);
                btnSkip.setVisibility(position == layouts.length - 1 ? View.GONE : View.VISIBLE);
            }
        });

        btnSkip.setOnClickListener(v -> launchLogin());
        btnNext.setOnClickListener(v -> {
            // Past the last slide this opens login rather than asking for an out-of-range page.
            int next = viewPager.getCurrentItem() + 1;
            if (next < layouts.length) {
                viewPager.setCurrentItem(next);
            } else {
                launchLogin();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics failures are printed and ignored, so they cannot stop the screen from showing.
        try {
            MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.WelcomeActivity), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // One dot per slide, the current one in the active colour
    private void addBottomDots(int currentPage) {
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Old dots are removed first, so repeated calls never stack rows.
        dotsLayout.removeAllViews();
        for (int i = 0; i < layouts.length; i++) {
            TextView dot = new TextView(mContext);
            dot.setText("\u2022");
            dot.setTextSize(35);
            // Both colours are picked by the current page, not by the dot: on page 1 every dot
            // uses entry 1 of one of the two arrays, so each array needs at least one entry per
            // slide.
            dot.setTextColor(i == currentPage ? colorsActive[currentPage] : colorsInactive[currentPage]);
            dotsLayout.addView(dot);
        }
    }

    private void launchLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    private class WelcomePagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, because the view itself is
            // returned as the page key.
            View view = LayoutInflater.from(mContext).inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the view itself, so an identity comparison suffices.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
