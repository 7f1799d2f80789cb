/*
 * Runs the app's home screen: initViews sets up ads, the navigation drawer, a set of feature
 * shortcuts and the default-dialer request, and onResume fills a horizontal list of videos fetched
 * with Volley. The dialer request comes back through onActivityResult under code 197 or 320. From
 * there requestPermissions asks for ten runtime permissions under code 123, and once all ten are
 * granted onRequestPermissionsResult opens the draw-over-apps settings. The fields activity and
 * drawerToggle must be set before the permission and toolbar callbacks use them. The videos list
 * is shared by onResume, loadVideos and setupVideoList.
 */
package com.garrolio.callername.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.CallerScreen.HomeBannerActivity;
import com.garrolio.callername.CallerScreen.PhotoCallscreen_HomeActivity;
import com.garrolio.callername.CallerScreen.PhotoPhoneDialer_HomeActivity;
import com.garrolio.callername.CallerScreen.Service.DailyService;
import com.garrolio.callername.R;
import com.garrolio.callername.activity.TrafficFinderWork.TrafficFinderClass;
import com.garrolio.callername.eb.MainActivity;
import com.garrolio.callername.livelocation.DashboardActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.CallerSettings;
import unnamed.DrawerItem;
import unnamed.DrawerItemAdapter;
import unnamed.FragmentSelector;
import unnamed.GpsChecker;
import unnamed.ServerConfig;
import unnamed.ThemeData;
import unnamed.VideoAdapter;
import unnamed.VideoCallback;
import unnamed.VideoItem;

/**
 * Its layout comes from getLayoutResId and its setup from initViews, both declared by
 * BaseActivity; it passes itself to each VideoAdapter it builds.
 */
public class ActivityAllOption extends BaseActivity implements VideoCallback {
    /**
     * Set to this in initViews. requestPermissions uses it for every check, rationale and request,
     * so it must be assigned before any permission request starts.
     */
    public Activity activity;

    public Context context;
    public ImageView bankIcon;
    public ImageView callBlockIcon;
    public RelativeLayout familyLayout;
    public ImageView mobileToolsIcon;
    public CardView mainCard;
    public CardView mainCardOne;
    public ImageView numberLocatorIcon;
    public ImageView simCardIcon;
    public RelativeLayout personalizedLayout;
    public RelativeLayout locationInfoLayout;
    public ImageView trafficIcon;
    public ImageView nearbyPlaceIcon;

    public TextView overlayButton;
    public ImageView permissionImage;

    public RelativeLayout videoLayout;

    public ProgressBar progressBar;
    public Toolbar toolbar;
    public CharSequence title;
    /**
     * Built in setupDrawerToggle. onPostCreate and onOptionsItemSelected call it without a null
     * check.
     */
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public ListView leftDrawerList;
    public ImageView drawerImage;
    public VideoView videoView;

    public ServerConfig serverConfig;
    public RecyclerView videoRecyclerView;
    public VideoAdapter videoAdapter;
    /**
     * loadVideos fills this list and the adapter built in setupVideoList shows it. onResume
     * treats an empty list as the signal to fetch.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Forwards a row tap in the left drawer list to onDrawerItemSelected with that row's position.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityAllOption.this.onDrawerItemSelected(position);
        }
    }

    /**
     * Positions follow the order of drawerItems in setupNavigationDrawer. Position 0 is the
     * "Caller Info" header, which falls to default and leaves the drawer open; positions 1 to 8
     * each act and then close the drawer with animation. Reordering that array needs the same
     * change here.
     */
    public final void onDrawerItemSelected(int position) {
        switch (position) {
            case 1:
                startActivity(new Intent(this, PhotoPhoneDialer_HomeActivity.class));
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            case 2:
                startActivity(new Intent(this, PhotoCallscreen_HomeActivity.class));
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            // Position 3 ("Family Location") shows the same non-cancelable coming-soon dialog as
            // showComingSoon, which only its close button dismisses.
            case 3:
                final Dialog dialog = new Dialog(this, R.style.fulldialog);
                dialog.setContentView(R.layout.comingsoonlayout);
                dialog.setCancelable(false);
                dialog.findViewById(R.id.closebtn).setOnClickListener(view -> dialog.dismiss());
                dialog.show();
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            // Position 4 ("Call Block") goes through the interstitial helper with MainActivity as
            // target, just as openCallBlock does.
            case 4:
                AllAdsKeyPlace.ShowInterstitialAds(this, MainActivity.class, "False");
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            case 5:
                shareApp();
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            case 6:
                rateApp();
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            case 7:
                startActivity(new Intent(this, ActivityMore.class));
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            case 8:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://policy.example/privacypolicy.html")));
                this.drawerLayout.closeDrawer(Gravity.START, true);
                return;
            default:
                return;
        }
    }

    /**
     * Order matters here. setupToolbar must make the toolbar the support action bar before
     * getSupportActionBar is called below. drawerImage must already be found, which initViews does
     * just before calling this, because a click listener is set on it.
     */
    public final void setupNavigationDrawer() {
        this.title = getTitle();
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.leftDrawerList = findViewById(R.id.left_drawer);
        setupToolbar();
        // Nine entries, and each entry's index is the position that onDrawerItemSelected switches
        // on. The header entry uses icon 0.
        DrawerItem[] drawerItems = {new DrawerItem(0, "Caller Info"), new DrawerItem(R.drawable.drawer_photodialer, "Photo Phone Dialer"), new DrawerItem(R.drawable.drawer_callerscreen, "Caller Screen"), new DrawerItem(R.drawable.ic_family_location, "Family Location"), new DrawerItem(R.drawable.drawer_callblock, "Call Block"), new DrawerItem(R.drawable.drawer_share, "Share App"), new DrawerItem(R.drawable.drawer_rate, "Rate App"), new DrawerItem(R.drawable.drawer_moreapp, "More App(AD)"), new DrawerItem(R.drawable.ic_privacy_policy, "Privacy Policy")};
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.leftDrawerList.setAdapter(new DrawerItemAdapter(this, R.layout.list_view_item_row, drawerItems));
        this.leftDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        this.drawerLayout = findViewById(R.id.drawer_layout);
        setupDrawerToggle();
        // Registering the toggle as the drawer listener keeps its state in step with opening and
        // closing; syncState in onPostCreate relies on this.
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        // setupDrawerToggle turns the toggle's indicator off, so this image is the visible
        // control; it opens or closes the start-edge drawer depending on its current state.
        drawerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityAllOption.this.drawerLayout.isDrawerOpen(Gravity.START)) {
                    ActivityAllOption.this.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    ActivityAllOption.this.drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * With the indicator disabled, the toggle draws no icon in the toolbar. The same string serves
     * as both the open and the close description.
     */
    public void setupDrawerToggle() {
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.app_name1, R.string.app_name1);
        this.drawerToggle.setDrawerIndicatorEnabled(false);
    }


    /**
     * Colors the toolbar, installs it as the support action bar and turns off title display, so
     * the title set here is stored but not shown.
     */
    public void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name1));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The choice depends on the static ThemeData.allApps. Null or empty shows the skip_dialog in
     * place; anything else opens ExitActivity. For example, three entries open ExitActivity, while
     * null shows the dialog.
     */
    public void showExitDialog() {
        if (ThemeData.allApps == null || ThemeData.allApps.isEmpty()) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.skip_dialog);
            // Not cancelable, so back presses and outside taps do nothing; only the yes and no
            // buttons act.
            dialog.setCancelable(false);
            dialog.show();
            // Only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout noButton = dialog.findViewById(R.id.txt_no);
            LinearLayout yesButton = dialog.findViewById(R.id.txt_yes);
            LinearLayout rateButton = dialog.findViewById(R.id.txt_rate);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Yes opens ActivityThankYou without dismissing this dialog or finishing this
                    // activity.
                    ActivityAllOption.this.startActivity(new Intent(ActivityAllOption.this, ActivityThankYou.class));
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Removes the rate option of the shared skip_dialog layout from this dialog.
            rateButton.setVisibility(View.GONE);
            return;
        }
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_option_acitivty;
    }

    @Override
    public void initViews() {
        // loadVideos reads its request URL from this object, so it has to exist before the first
        // fetch.
        this.serverConfig = new ServerConfig(this);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        // Two native ad slots, each given its own container and banner layout.
        CommonAds.NativeAdd(this, findViewById(R.id.adsContainer), findViewById(R.id.rlBanner));
        CommonAds.NativeAdd(this, findViewById(R.id.adsContainer2), findViewById(R.id.rlBanner2));

        this.context = this;
        this.activity = this;
        // A CallerSettings is built with this activity and the result is not kept.
        new CallerSettings(this);
        // The daily notification runs from here: nothing else starts its service.
        startService(new Intent(this, DailyService.class));

        videoLayout = findViewById(R.id.llVideo);

        // Below API M the dialer is requested directly. From M on, the redirect dialog takes the
        // place of the dialer request when ThemeData.redirectEnabled is exactly "true", since
        // matches needs the whole string to match. A null value or any other value requests the
        // dialer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ThemeData.redirectEnabled == null || !ThemeData.redirectEnabled.matches("true")) {
                requestDefaultDialer(this);
            } else {
                // The redirect dialog cannot be cancelled. Its button opens ThemeData.redirectUrl
                // through a VIEW intent without dismissing the dialog.
                final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.dig_rd);
                dialog.setCancelable(false);
                dialog.findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(ThemeData.redirectUrl));
                        ActivityAllOption.this.startActivity(intent);
                    }
                });
                dialog.show();
            }
        } else {
            requestDefaultDialer(this);
        }
        // Found before setupNavigationDrawer, which attaches a click listener to it.
        drawerImage = findViewById(R.id.imgDrawer);
        setupNavigationDrawer();

        numberLocatorIcon = findViewById(R.id.numberlocator);
        mobileToolsIcon = findViewById(R.id.mobiletools);
        callBlockIcon = findViewById(R.id.callblock);
        simCardIcon = findViewById(R.id. simcardinfo);
        bankIcon = findViewById(R.id.bankinfo);
        nearbyPlaceIcon = findViewById(R.id.nearbyplace);
        trafficIcon = findViewById(R.id.trafficlocation);

        // rl_family shows the coming-soon dialog, rl_personalized opens HomeBannerActivity and
        // rl_locationinfo opens DashboardActivity through openFamilyLocation.
        familyLayout = findViewById(R.id.rl_family);
        personalizedLayout = findViewById(R.id.rl_personalized);
        locationInfoLayout = findViewById(R.id.rl_locationinfo);

        numberLocatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNumberLocator();
            }
        });

        mobileToolsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMobileTools();
            }
        });

        callBlockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCallBlock();
            }
        });

        simCardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSimInfo();
            }
        });

        bankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBankInfo();
            }
        });

        nearbyPlaceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNearbyPlaces();
            }
        });

        trafficIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrafficFinder();
            }
        });


        familyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComingSoon();
            }
        });

        personalizedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonalized();
            }
        });

        locationInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFamilyLocation();
            }
        });

        mainCard = findViewById(R.id.mainCard);
        mainCardOne = findViewById(R.id.mainCardone);
        videoView = findViewById(R.id.video);
        progressBar = findViewById(R.id.progress);
    }


    // Fetches the video list from the server via a POST request and shows it shuffled
    public final void loadVideos() {
        // Volley delivers both handlers on the main thread, so they can touch views and the videos
        // list directly. A new request queue is created on each call.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverConfig.getVideoListUrl(),
                response -> {

                    try {
                        // A fetch started by an earlier resume may answer too: the last answer replaces the list.
                        videos.clear();
                        JSONObject object = new JSONObject(response);
                        // Expects a top-level object with base_url and a Live_Wallpaper array. A
                        // missing key throws JSONException, which the catch only logs, so
                        // setupVideoList is skipped; items parsed before the failure stay in
                        // videos.
                        JSONArray array = object.getJSONArray("Live_Wallpaper");
                        for (int i = 0; i < array.length(); i++) {
                            VideoItem videoModel = new VideoItem();
                            JSONObject imgOBJ = array.getJSONObject(i);
                            // Each URL is base_url, "/", folder_name and then a suffix. For
                            // example, base_url "b", folder_name "f" and thumbnail "t.png" give
                            // "b/f/thumbnail/t.png". Theme images go under "/themeImage/" and
                            // video_url sits directly under the folder, giving "b/f/v.mp4".
                            videoModel.setThumbnail(object.getString("base_url") + "/" +
                                    imgOBJ.getString("folder_name") + "/thumbnail/"
                                    + imgOBJ.getString("thumbnail"));
                            videoModel.setThemeImage(object.getString("base_url") + "/" +
                                    imgOBJ.getString("folder_name") + "/themeImage/"
                                    + imgOBJ.getString("themeImage"));
                            videoModel.setName(imgOBJ.getString("name"));
                            videoModel.setContentType(imgOBJ.getString("contentType"));
                            videoModel.setVideoUrl(object.getString("base_url") + "/" +
                                    imgOBJ.getString("folder_name") + "/"
                                    + imgOBJ.getString("video_url"));
                            videos.add(videoModel);

                        }
                        // Shuffled before display, so the order changes with each fetch; onResume
                        // reshuffles again on later resumes.
                        Collections.shuffle(videos);
                        setupVideoList(videos);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    // On a network or server error a toast shows the error and the whole video
                    // section is hidden. The list stays empty, so the next onResume fetches again.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    videoLayout.setVisibility(View.GONE);

                    Log.e("errorrrrrrr", "loadVideoFromServer: "+error.getMessage() );
                });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Called on every onResume, each time with a new adapter over the given list and one scroll
     * listener in place of the last.
     */
    public final void setupVideoList(ArrayList<VideoItem> videolist) {
        // Each call installs a fresh layout manager and adapter, so the list starts again from its
        // first item.
        videoRecyclerView = findViewById(R.id.videoRL);
        // The videos scroll sideways.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(this, this, videolist);
        videoRecyclerView.setAdapter(videoAdapter);

        // Clearing first leaves exactly one scroll listener, even though this runs on every
        // resume.
        videoRecyclerView.clearOnScrollListeners();
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // If item 0 is fully visible, or no item is (-1), nothing happens. Once the first
                // fully visible item is at index 1 or later, the overlay of the holder kept in the
                // static VideoAdapter.currentHolder is made visible.
                int firstVisible = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                if (firstVisible > 0) {

                    VideoAdapter.currentHolder.overlayView.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    // Asks the user to make this app the default dialer (role request on API 29+)
    public void requestDefaultDialer(Context context) {
        // Picks one of three paths by API level. Any exception is swallowed, so a request that
        // fails to start never reaches onActivityResult.
        try {
            // Below M, it asks only when this package is not already the default dialer, using
            // request code 197.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
                if (!getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                    startActivityForResult(new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", getPackageName()), 197);
                    return;
                }
                return;
            }
            // From Q, it asks for the dialer role through RoleManager with code 320 without first
            // checking whether the role is held; onActivityResult checks that afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((Activity) context).startActivityForResult(((RoleManager) context.getSystemService(Context.ROLE_SERVICE)).createRequestRoleIntent("android.app.role.DIALER"), 320);
                return;
            }
            // For M to P, the CHANGE_DEFAULT_DIALER intent names this package. If the app is
            // already the default dialer no screen opens, so this path never reaches the 197
            // branch of onActivityResult or requestPermissions.
            TelecomManager telecomManager2 = (TelecomManager) getSystemService(TELECOM_SERVICE);
            if (!getPackageName().equals(telecomManager2.getDefaultDialerPackage())) {
                startActivityForResult(new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", getPackageName()), 197);
            }
        } catch (Exception e) {
        }
    }

    public void openNumberLocator() {
        // CLEAR_TOP with NEW_TASK brings an existing instance of the target forward and clears the
        // activities above it, instead of stacking a second copy.
        Intent intent = new Intent(this, ActivityInsideNumberLocator.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openMobileTools() {
        Intent intent = new Intent(this, ActivityInsideMobileTools.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openCallBlock() {
        // Goes through the interstitial helper with MainActivity and "False", the same as drawer
        // position 4.
        AllAdsKeyPlace.ShowInterstitialAds(this, MainActivity.class, "False");
    }

    public void openSimInfo() {
        // ActivityToFragment gets no extras. Which screen to show is passed only through the
        // static FragmentSelector.fragmentType, which is written before the start.
        FragmentSelector.fragmentType = "Sim";
        Intent intent = new Intent(this, ActivityToFragment.class);
        startActivity(intent);
    }

    public void openBankInfo() {
        // Same static handoff as openSimInfo, using "Bank".
        FragmentSelector.fragmentType = "Bank";
        Intent intent = new Intent(this, ActivityToFragment.class);
        startActivity(intent);
    }

    public void openNearbyPlaces() {
        // Opens the screen only while GPS is on. Otherwise it shows the GPS dialog, but skips it
        // while the activity is finishing so no dialog is raised over a closing window.
        if (GpsChecker.isGpsEnabled(this)) {
            startActivity(new Intent(getApplicationContext(), NearByPlace.class));
        } else if (!isFinishing()) {
            showGpsDialog();
        }
    }

    public void openTrafficFinder() {
        // Same GPS gate as openNearbyPlaces, leading to TrafficFinderClass.
        if (GpsChecker.isGpsEnabled(this)) {
            startActivity(new Intent(getApplicationContext(), TrafficFinderClass.class));
        } else if (!isFinishing()) {
            showGpsDialog();
        }
    }

    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button opens the system location source settings and the negative one
        // cancels. The empty-string prefix just turns the message into a String.
        builder.setMessage("" + getResources().getString(R.string.no_gps)).setCancelable(false).setPositiveButton(getResources().getString(R.string.enable_gps), (dialogInterface, i) -> startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS")));
        builder.setNegativeButton(getResources().getString(R.string.compass_cancel), (dialogInterface, i) -> dialogInterface.cancel());
        AlertDialog alert = builder.create();
        builder.setCancelable(false);
        alert.show();
    }

    /**
     * Full-screen coming-soon dialog; because setCancelable is false, only closebtn dismisses it.
     */
    public final void showComingSoon() {
        final Dialog dialog = new Dialog(this, R.style.fulldialog);
        dialog.setContentView(R.layout.comingsoonlayout);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.closebtn).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    public final void openFamilyLocation() {
        startActivity(new Intent(this, DashboardActivity.class));
    }

    public final void openPersonalized() {
        startActivity(new Intent(this, HomeBannerActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 acts only when this package is among the enabled notification listeners. It
        // then swaps permissionImage to the accepted drawable and, if overlays are allowed,
        // enables and restyles overlayButton.
        if (requestCode == 1000 && NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
            Log.e("true", "Yes");
            this.permissionImage.setImageResource(R.drawable.permission_accept);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                this.overlayButton.setEnabled(true);
                this.overlayButton.setBackgroundResource(R.drawable.blackbutton);
            }
        }
        // 320: dialer role request; leave if the role was refused
        if (requestCode == 320 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!((RoleManager) getSystemService(Context.ROLE_SERVICE)).isRoleHeld("android.app.role.DIALER")) {
                // Calls the superclass back handling directly, bypassing this class's
                // onBackPressed, so refusing the dialer role leaves without the exit dialog.
                super.onBackPressed();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            }
        }
        // Code 197 calls requestPermissions whatever the result code, so the user is asked even
        // after declining the dialer change.
        if (requestCode != 197) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
    }

    /**
     * checkSelfPermission returns 0 for granted and -1 for denied, so the sum of the ten checks is
     * 0 only when all are granted. For example, two denied give -2 and lead to a request.
     */
    public void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") + ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_CONTACTS") + ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_CONTACTS") + ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") + ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") + ContextCompat.checkSelfPermission(this.activity, "android.permission.CALL_PHONE") + ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE") + ContextCompat.checkSelfPermission(this.activity, "android.permission.MODIFY_AUDIO_SETTINGS") + ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") + ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            // If any of the ten calls for a rationale, a dialog explains first; its OK button
            // sends the request and Cancel sends nothing. Otherwise the request goes out directly.
            // Both routes use code 123, which onRequestPermissionsResult answers.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.CAMERA") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_CONTACTS") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_CONTACTS") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.CALL_PHONE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_PHONE_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.MODIFY_AUDIO_SETTINGS") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_COARSE_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("Camera, Read Contacts and Write External Storage permissions are required to do the task.");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(ActivityAllOption.this.activity, new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 123);
                    }
                });
                builder.setNeutralButton("Cancel", null);
                builder.create().show();
                return;
            }
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 123);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle gets the first chance to consume a menu item, and anything it declines
        // goes to the superclass.
        if (this.drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Aligns the toggle with the drawer's restored state; drawerToggle must already be built
        // by setupDrawerToggle.
        this.drawerToggle.syncState();
    }

    // Once all requested permissions are granted, ask for the draw-over-apps permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 123) {
            return;
        }
        // Each grant result is 0 for granted or -1 for denied, so the sum of results 0 to 9 is 0
        // only when all ten are granted. In that case, if drawing over other apps is not yet
        // allowed, this package's overlay settings page opens with code 2000.
        if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] + grantResults[3] + grantResults[4] + grantResults[5] + grantResults[6] + grantResults[7] + grantResults[8] + grantResults[9] == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means nothing has loaded yet. A fresh list is bound at once so the
        // RecyclerView has an adapter, and loadVideos later fills that same field and rebinds it.
        // Otherwise the loaded items are reshuffled and rebound, giving a new order each time the
        // screen returns.
        if (videos.size() == 0) {
            videos = new ArrayList<>();
            setupVideoList(videos);
            loadVideos();
        } else {
            Collections.shuffle(videos);
            setupVideoList(videos);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stores the title and pushes it to the support action bar, which must already exist;
        // setupToolbar has turned title display off.
        this.title = title;
        getSupportActionBar().setTitle(this.title);
    }



    public final void shareApp() {
        // Shares plain text through a chooser: the app name as subject and a Play Store link built
        // from this package name as the body.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "choose one"));
    }

    public final void rateApp() {
        // The market: scheme needs a store app. Without one, startActivity throws
        // ActivityNotFoundException, which is caught to show a long toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "unable to find app", Toast.LENGTH_LONG).show();
        }
    }
}
