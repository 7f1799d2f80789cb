/*
 * Shows the twenty built-in background photos in a two-column grid of ten rows. onCreate creates
 * the item list and fills it from backgroundPhotos. Only then does it build BackgroundAdapter over
 * the list and attach it to the RecyclerView. A banner ad is requested on every resume.
 */
package com.garrolio.callername.CallerScreen;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundAdapter;
import unnamed.BackgroundItem;
import unnamed.BaseActivity;

public class PhotoPhoneDialer_DefaultBGActivity extends BaseActivity {
    public BackgroundAdapter backgroundAdapter;
    public List<BackgroundItem> backgroundItems;
    public RecyclerView backgroundList;
    /**
     * Drawable ids in display order. With two columns, index 0 becomes the top-left cell and index
     * 19 the bottom-right cell.
     */
    public static Integer[] backgroundPhotos = {
            Integer.valueOf(R.drawable.photo1),
            Integer.valueOf(R.drawable.photo2),
            Integer.valueOf(R.drawable.photo3),
            Integer.valueOf(R.drawable.photo4),
            Integer.valueOf(R.drawable.photo5),
            Integer.valueOf(R.drawable.photo6),
            Integer.valueOf(R.drawable.photo7),
            Integer.valueOf(R.drawable.photo8),
            Integer.valueOf(R.drawable.photo9),
            Integer.valueOf(R.drawable.photo10),
            Integer.valueOf(R.drawable.photo11),
            Integer.valueOf(R.drawable.photo12),
            Integer.valueOf(R.drawable.photo13),
            Integer.valueOf(R.drawable.photo14),
            Integer.valueOf(R.drawable.photo15),
            Integer.valueOf(R.drawable.photo16),
            Integer.valueOf(R.drawable.photo17),
            Integer.valueOf(R.drawable.photo18),
            Integer.valueOf(R.drawable.photo19),
            Integer.valueOf(R.drawable.photo20),
    };

    /**
     * Adds one item per entry, indices 0 to 19, covering all twenty photos. The list must exist
     * first, and each call appends, so a second call would list every photo twice.
     */
    public final void loadBackgroundItems() {
        backgroundItems.add(new BackgroundItem(backgroundPhotos[0].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[1].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[2].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[3].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[4].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[5].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[6].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[7].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[8].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[9].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[10].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[11].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[12].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[13].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[14].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[15].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[16].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[17].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[18].intValue()));
        backgroundItems.add(new BackgroundItem(backgroundPhotos[19].intValue()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_bg);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // The list is created and filled before the adapter receives it, so the grid shows all
        // photos on its first layout.
        this.backgroundItems = new ArrayList<>();
        loadBackgroundItems();
        this.backgroundList = findViewById(R.id.recycler);
        // Span count 2: twenty items fill ten rows.
        this.backgroundList.setLayoutManager(new GridLayoutManager(this, 2));
        this.backgroundAdapter = new BackgroundAdapter(this, this.backgroundItems);
        this.backgroundList.setAdapter(this.backgroundAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a banner is requested each time the screen returns to the
        // front.
        CommonAds.BannerAds(this, findViewById(R.id.bannerContainer));
    }
}
