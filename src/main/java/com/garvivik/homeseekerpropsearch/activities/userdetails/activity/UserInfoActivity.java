/*
 * Shows the signed-in user's account screen: a header with the profile picture or the name's
 * initial, and a pager whose single tab holds ChangePasswordFragment. onCreate reads the user from
 * the shared session first and, when there is none, opens LoginActivity and finishes before any
 * view is filled, so the header code can rely on a non-null user.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.fragment.ChangePasswordFragment;
import com.garvivik.homeseekerpropsearch.adapter.ViewPagerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.google.android.material.tabs.TabLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * My account: the signed-in user's profile header and a tab to change the password. A user who is
 * not signed in is sent to login.
 */
public class UserInfoActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.profile_image)
    CircleImageView profile_image;

    @BindView(R.id.change_profile_pic)
    ImageView change_profile_pic;

    @BindView(R.id.profile_image_view)
    ImageView profile_image_view;

    @BindView(R.id.first_letter_name)
    TextView first_letter_name;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    Context mContext;
    SessionManager sessionManager;
    AppUser loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        mContext = this;
        sessionManager = AppSession.getmInstance(mContext);
        // Read before the toolbar and header are set up, because both need the user's name.
        loginUser = sessionManager.getLoggedInUserById();
        if (loginUser == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            // The return is required: without it the code below would dereference the null user
            // after finish() was already requested.
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(loginUser.getUserName());
        }
        // The up arrow behaves like the back key, closing this screen.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setProfileHeader();

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // ChangePasswordFragment is the only page, titled by the update_password string.
        viewPagerAdapter.addFrag(new ChangePasswordFragment(), getString(R.string.update_password));
        viewPager.setAdapter(viewPagerAdapter);
        // Builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setProfileHeader() {
        String profileImgURL = loginUser.getProfileImgURL();
        // A non-empty image URL wins and hides the initial; otherwise the first character of the
        // user name is shown upper-cased, e.g. "xyz" gives "X". With neither, the header keeps the
        // layout's default state.
        if (!TextUtils.isEmpty(profileImgURL)) {
            first_letter_name.setVisibility(View.GONE);
            Glide.with(mContext).load(profileImgURL).into(profile_image);
        } else if (!TextUtils.isEmpty(loginUser.getUserName())) {
            first_letter_name.setVisibility(View.VISIBLE);
            first_letter_name.setText(loginUser.getUserName().substring(0, 1).toUpperCase());
        }
    }
}
