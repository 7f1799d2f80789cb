/*
 * Shows the ten dialpad button styles in a two-column grid of five rows, and the back icon closes
 * the screen. onCreate creates the list, fills it from dialpadIcons in order, then hands it to
 * DialpadAdapter. A banner ad is requested on every resume.
 */
package com.garrolio.callername.CallerScreen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DialpadAdapter;
import unnamed.DialpadItem;

public class PhotoPhoneDialer_ButtonActivity extends BaseActivity {

    public DialpadAdapter buttonAdapter;
    public List<DialpadItem> buttonItems;
    public RecyclerView buttonList;
    public ImageView backButton;
    /**
     * Drawable ids in display order. loadDialpadItems reads indices 0 to 9, so the array must keep
     * at least ten entries.
     */
    public static Integer[] dialpadIcons = {
            Integer.valueOf(R.drawable.dialpad_1),
            Integer.valueOf(R.drawable.dialpad_2),
            Integer.valueOf(R.drawable.dialpad_3),
            Integer.valueOf(R.drawable.dialpad_4),
            Integer.valueOf(R.drawable.dialpad_5),
            Integer.valueOf(R.drawable.dialpad_6),
            Integer.valueOf(R.drawable.dialpad_7),
            Integer.valueOf(R.drawable.dialpad_8),
            Integer.valueOf(R.drawable.dialpad_9),
            Integer.valueOf(R.drawable.dialpad_10)
    };
    /**
     * Appends to buttonItems, so it must run after the list is created and only once, or every
     * style would show twice.
     */
    public final void loadDialpadItems() {
        buttonItems.add(new DialpadItem(dialpadIcons[0].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[1].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[2].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[3].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[4].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[5].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[6].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[7].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[8].intValue()));
        buttonItems.add(new DialpadItem(dialpadIcons[9].intValue()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        this.buttonItems = new ArrayList<>();
        loadDialpadItems();
        this.buttonList = findViewById(R.id.btn);
        this.buttonList.setLayoutManager(new GridLayoutManager(this, 2));
        this.buttonAdapter = new DialpadAdapter(this, this.buttonItems);
        this.buttonList.setAdapter(this.buttonAdapter);
        this.backButton = findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish directly, so the screen closes without going through onBackPressed.
                PhotoPhoneDialer_ButtonActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen returns to
        // the front.
        CommonAds.BannerAds(this, findViewById(R.id.bannerContainer));
    }
}
