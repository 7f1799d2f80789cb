/*
 * Shows two tabs over a ViewPager, FileManagerFragment first and SystemInfoFragment second, and
 * displays an interstitial when the screen opens. Two listeners keep tab and page in step: swiping
 * changes the selected tab, and tapping a tab moves the pager.
 */
package com.garrolio.callername.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.BaseActivity;
import unnamed.FileManagerFragment;
import unnamed.SystemInfoFragment;

public class ActivitySystem extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    @Override
    public void onBackPressed() {
        // Back simply closes this activity and returns to the one beneath it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.system_usage_main);
        AllAdsKeyPlace.LoadInterstitialAds(ActivitySystem.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivitySystem.this);



        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        TabLayout.Tab one = tabLayout.newTab();
        one.setText("System Info 1");
        tabLayout.addTab(one);

        TabLayout.Tab two = tabLayout.newTab();
        two.setText("System Info 2");
        tabLayout.addTab(two);

        // tabCount is read from the two tabs just added, so the pager asks getItem only for
        // positions 0 and 1.
        final TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Builds a new fragment for each position the pager requests; its page count is the tab count
     * passed at construction.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public int tabCount;

        public TabPagerAdapter(Context c, FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 have a case; any other position returns null, so each extra
            // tab needs a matching case here.
            switch (position) {
                case 0:
                    FileManagerFragment File_Manager = new FileManagerFragment();
                    return File_Manager;
                case 1:
                    SystemInfoFragment System_Info = new SystemInfoFragment();
                    return System_Info;


            }
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
