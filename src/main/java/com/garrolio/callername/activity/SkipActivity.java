/*
 * Shows a grid of apps under an animated ripple header and leads on to ActivityAllOption. The
 * ripple slides in with upAnimation on create. After that, the scroll listener plays downAnimation
 * or upAnimation as the scroll direction changes, and uses scrolledDown so each animation starts
 * once per change. The swipe button and the back key both open ActivityAllOption with CLEAR_TOP;
 * they differ only in the my_boolean_key extra, true and false.
 */
package com.garrolio.callername.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;
import com.skyfishjy.library.RippleBackground;

import java.util.Collections;

import unnamed.BaseActivity;
import unnamed.SkipAdapter;
import unnamed.ThemeData;

public class SkipActivity extends BaseActivity {

    public SkipAdapter adapter;
    public RecyclerView recyclerView;
    public Animation fadeAnimation,upAnimation,downAnimation;
    /**
     * True once the header has been animated away; it starts false because the header is shown
     * after onCreate.
     */
    public boolean scrolledDown=false;
    /**
     * Back does not call super, so this screen is not finished here. It opens ActivityAllOption
     * instead, and CLEAR_TOP removes this screen if that activity is already below it in the
     * stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(SkipActivity.this,ActivityAllOption.class)
                .putExtra("my_boolean_key", false)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        AllAdsKeyPlace.LoadInterstitialAds(SkipActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(SkipActivity.this);
        recyclerView=findViewById(R.id.lists);
        final RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        CardView swipe_btn;
        swipe_btn=findViewById(R.id.swipe_btn);
        upAnimation=AnimationUtils.loadAnimation(this,R.anim.up_anim);
        downAnimation=AnimationUtils.loadAnimation(this,R.anim.down_anim);
        rippleBackground.startAnimation(upAnimation);
        fadeAnimation=AnimationUtils.loadAnimation(this,R.anim.fadeing);
        recyclerView.startAnimation(fadeAnimation);
        Collections.shuffle(ThemeData.topApps);
         adapter=new SkipAdapter(this, ThemeData.allApps, true);
            // Three columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(SkipActivity.this, 3));
        recyclerView.setAdapter(adapter);
        swipe_btn.setOnClickListener(view -> {
                Intent i=new Intent(SkipActivity.this,ActivityAllOption.class).putExtra("my_boolean_key", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            });
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying itself out.
        recyclerView.setHasFixedSize(true);
        // Hide the ripple header while scrolling down and bring it back when scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 matches neither branch and changes nothing.
                if(dy>0)
                {
                    Log.i("RecyclerView scrolled: ", "scroll down!");
                    // A single fling sends many onScrolled calls with dy > 0. Only the first,
                    // while the flag is still false, starts downAnimation, so the animation is not
                    // restarted on every frame.
                    if(!scrolledDown) {
                        scrolledDown=true;
                        rippleBackground.startAnimation(downAnimation);

                    }
                }
                else if (dy<0)
                {
                    Log.i("RecyclerView scrolled: ", "scroll up!");
                    if(scrolledDown)
                    {
                        scrolledDown=false;
                        rippleBackground.startAnimation(upAnimation);

                    }
                }

            }
        });
    }

}
