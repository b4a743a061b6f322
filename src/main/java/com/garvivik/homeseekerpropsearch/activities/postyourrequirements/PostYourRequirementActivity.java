/*
 * Hosts the post-your-requirement flow. onCreate inflates the layout, binds the views, wires a
 * toolbar whose back arrow leaves the screen, and on a fresh start adds the requirement fragment
 * into the frame layout. Two analytics paths run: a screen-tracking event once per creation, and a
 * current-screen report to Firebase Analytics on every resume.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

public class PostYourRequirementActivity extends AppCompatActivity {
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    PropertyRequirementFragment propertyRequirementFragment;
    public SessionManager sessionManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    private static final String tagPropertyRequirementFrag = "PYR_REQ_FRAG";
    private Context mContext = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_your_requirement);
        // Must run before setToolbar, which reads the toolbar field this step fills, and before
        // loadFragment, which needs the fragment this step creates.
        initMain();
        setToolbar();
        // After recreation the fragment manager restores the fragment under its tag by itself, so
        // adding it again here would put a second copy in the frame.
        if (savedInstanceState == null) {
            loadFragment(propertyRequirementFragment, tagPropertyRequirementFrag);
        }
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        // The screen key string and the session go to ScreenTracking, which fires once per
        // onCreate, including each recreation.
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString( R.string.PostYourRequirementActivityKey ),sessionManager);
        screenTracking.doTrack();
    }

    private void initMain() {
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance( mContext );
        propertyRequirementFragment = new PropertyRequirementFragment();
        toolbar = findViewById(R.id.toolbar);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar returned here is
        // that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_pyr);
        // The back arrow takes the same route as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadFragment(Fragment fragment, String tag) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // add, not replace: nothing is removed from the frame first, so each call stacks one more
        // fragment there.
        fragmentTransaction.add( R.id.pyr_frame_layout, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the current screen is reported each time, not
        // only at creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen( this, getString(R.string.PostYourRequirementActivity), null);
    }
}
