/*
 * Lets the user pick a live wallpaper from a grid fetched from the server, and toggle the
 * different-caller setting. onCreate creates the settings store, the server config and the
 * adapter, then calls loadLiveWallpapers. That method posts to the server URL and, on success,
 * appends the parsed items to the list given to the adapter. It then saves the theme image URLs
 * through CallerSettings as a JSON array and refreshes the grid. The switch reads from and writes
 * to the same store.
 */
package com.garrolio.callername.CallerScreen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityDifferentCallerBinding;
import unnamed.ServerConfig;
import unnamed.LiveWallpaperAdapter;
import unnamed.CallerSettings;
import unnamed.LiveWallpaper;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;

public class DifferentCallerActivity extends BaseActivity {


    public ActivityDifferentCallerBinding binding;
    /**
     * This is the same list instance handed to the adapter in onCreate. loadLiveWallpapers appends
     * to it in place and then tells the adapter to refresh.
     */
    public ArrayList<LiveWallpaper> wallpapers = new ArrayList<>();
    public CallerSettings settingsStore;

    public LiveWallpaperAdapter wallpaperAdapter;
    public ServerConfig serverConfig;

    /**
     * Must run after serverConfig, settingsStore and wallpaperAdapter are set, because the request
     * and its handler use all three.
     */
    public final void loadLiveWallpapers() {

        binding.loadingView.setVisibility(View.VISIBLE);
        // Volley delivers the response and error callbacks on the main thread by default, so they
        // can touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, serverConfig.getServerUrl(), response -> {
            binding.loadingView.setVisibility(View.GONE);
            List<String> wallsList = new ArrayList<>();
            try {
                JSONObject wall = new JSONObject(response);
                JSONArray walls = wall.getJSONArray("Live_Wallpaper");
                for (int i = 0; i < walls.length(); i++) {

                    LiveWallpaper wallpaper = new LiveWallpaper();
                    JSONObject js = walls.getJSONObject(i);
                    // Each URL is built as base_url/folder_name/subfolder/file, with base_url
                    // taken from the top-level object rather than the item. For example, base_url
                    // "B", folder "f1" and thumbnail "t.jpg" give "B/f1/thumbnail/t.jpg".
                    wallpaper.setThumbnail(wall.getString("base_url") + "/" + js.getString("folder_name") + "/thumbnail/" + js.getString("thumbnail"));
                    wallpaper.setThemeImage(wall.getString("base_url") + "/" + js.getString("folder_name") + "/themeImage/" + js.getString("themeImage"));
                    wallpaper.setName(js.getString("name"));
                    wallpaper.setContentType(js.getString("contentType"));
                    // The theme image URL goes into wallsList in item order, so the saved list
                    // lines up index for index with the items added in this pass.
                    wallsList.add(wall.getString("base_url") + "/" + js.getString("folder_name") + "/themeImage/" + js.getString("themeImage"));

                    wallpapers.add(wallpaper);


                }
                // store the theme image URLs as JSON
                Gson gson = new Gson();
                // Gson writes a JSON array of strings, such as ["B/f1/themeImage/a.jpg"]. An empty
                // Live_Wallpaper array saves "[]".
                String defaultWalls = gson.toJson(new ArrayList<>(wallsList));
                settingsStore.setWallpaperList(defaultWalls);
                wallpaperAdapter.refreshItems();

            } catch (JSONException e) {

                // A missing key or malformed response stops parsing here. Entries added before the
                // failure stay in wallpapers and are shown, but the URL list is not saved; the user
                // is told, as for a failed request.
                e.printStackTrace();
                wallpaperAdapter.refreshItems();
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            Log.e("errorrrrrrr", "loadVideoFromServer: " + error.toString());
        });
        // A new request queue is made on each call, and the request is sent asynchronously, so
        // onCreate carries on without waiting for the response.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_different_caller);


        AllAdsKeyPlace.LoadInterstitialAds(DifferentCallerActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(DifferentCallerActivity.this);


        settingsStore = new CallerSettings(this);

        serverConfig = new ServerConfig(this);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        wallpaperAdapter = new LiveWallpaperAdapter(this, wallpapers);
        wallpaperAdapter.setActive(true);
        binding.recyclerView.setAdapter(wallpaperAdapter);

       loadLiveWallpapers();


        // The stored value is applied before the listener is attached, so this first setChecked
        // does not write back to the store.
        binding.differentCallerSwitch.setChecked(settingsStore.isDifferentCallerOn());
        binding.differentCallerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsStore.setDifferentCallerOn(isChecked);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the banner in bannerContainer is requested again each time the
        // screen returns.
        CommonAds.BannerAds(this,binding.bannerContainer);

    }


}
