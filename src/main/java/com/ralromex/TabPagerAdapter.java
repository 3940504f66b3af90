package com.ralromex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.appspool.clockphotocollagemaker.R;

/**
 * The picker's pages: only the image grid, since the camera is off (PickerConfig.isShowCamera()
 * is false). The tab takes the directory name that PickerConfig holds.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private ImagePickerActivity activity;

    public TabPagerAdapter(ImagePickerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // With a single page, position is always 0, and each call builds a fresh grid fragment.
        return new ImagePickerFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the same for every position.
        return activity.getString(R.string.default_directory);
    }
}
