/*
 * Shows the user photos passed in the intent in a swipeable pager, with a "current/total" counter.
 * onCreate finds the views, then loadIntentData builds the PhotoPagerAdapter and jumps to the
 * requested page, and only then does bindListeners run. That order matters, because the
 * tap-to-close listener is attached only when the adapter already exists.
 */
package com.dratavan.cutesound.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import io.realm.RealmList;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private RealmList<UserPhoto> photos = new RealmList<>();
    private int position;
    /**
     * Holds this activity so it can be passed as the adapter's context in loadIntentData.
     */
    private ShowPhotoActivity activity;
    private PhotoPagerAdapter adapter;
    private ArrayList<UserPhoto> photoList;
    private ViewPager viewPager;
    private TextView countText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        activity = this;

        initViews();
        loadIntentData();
        bindListeners();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }


    private void bindListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    countText.setText((position + 1) + "/" + adapter.getCount());
                }
                countText.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is null when the intent carried no photo list; in that case no click
        // listener is set and the pager stays empty.
        if (adapter != null) {
            adapter.setOnPhotoClickListener(new PhotoPagerAdapter.OnPhotoClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
    }

    private void loadIntentData() {
        // This is a zero-based page index; 0 is used when the extra is missing. The counter shows
        // it plus one, so index 2 of 5 photos reads "3/5".
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position===" + position);
        // A missing extra yields null, which leaves the pager without an adapter and the counter
        // blank.
        photoList = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");
        if (photoList != null) {
            adapter = new PhotoPagerAdapter(activity, photoList);
            viewPager.setAdapter(adapter);
            // The page listener is not attached yet at this point, so the counter is set directly
            // on the next line instead of through onPageSelected.
            viewPager.setCurrentItem(position);
            countText.setText((position + 1) + "/" + adapter.getCount());
        }
    }

    private void initViews() {
        countText = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

}
