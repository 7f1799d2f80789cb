/*
 * Shows the phone numbers stored by BlacklistManager and lets the user add, unblock, back up and
 * restore them, and switch blocking on or off. The floating action menu opens picker screens
 * through startActivityForResult, asking for permissions first where needed. Results come back to
 * onActivityResult and onRequestPermissionsResult, matched by request code, and mostly end in
 * loadBlacklist. The static fields prefs, appContext and progressSnackbar are shared with the two
 * static AsyncTasks, which copy the stored numbers into or out of the system blocked-number
 * provider. onCreate must run before any of this, because it sets those statics and opens the
 * database.
 */
package com.garrolio.callername.eb;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.text.method.LinkMovementMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BackupHelper;
import unnamed.BaseActivity;
import unnamed.BlacklistAdapter;
import unnamed.BlacklistManager;
import unnamed.ContactNameResolver;

/**
 * Holds one open BlacklistManager and one list cursor for the activity's lifetime. Both are opened
 * in onCreate and closed in onDestroy. The small integer request codes mean different things in
 * the two result handlers. For activity results, codes 1 to 4 mean the call log, add, contact pick
 * and SMS log screens. For permission results, codes 1 to 5 mean call log, contacts, SMS, backup
 * and restore.
 */
@SuppressWarnings("ConstantConditions")
public class MainActivity extends BaseActivity {
    /**
     * Set in onCreate and read through getPrefs by the static tasks and the restore flow. It is
     * null until the first onCreate runs.
     */
    public static SharedPreferences prefs;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Adapter position of the first visible row, written by saveScrollPosition and applied by
     * restoreScrollPosition.
     */
    public static int saved_first_visible;
    /**
     * Pixel distance of the first visible row's top from the list's top padding. It is paired with
     * saved_first_visible.
     */
    public static int saved_top_offsets;
    /**
     * Checked list positions stored as decimal strings, for example "3". They are toggled by
     * onItemCheckedStateChanged, read by the delete action as cursor row indexes, and cleared when
     * the action mode ends. Being static, the list is shared by every instance.
     */
    public static List<String> selectedPositions = new ArrayList<>();
    /**
     * Indefinite snackbar with a spinner, built in onCreate and shown and dismissed by both static
     * tasks. It must exist before either task runs, because onPreExecute shows it without a null
     * check.
     */
    public static Snackbar progressSnackbar = null;
    public Context context;
    public BackupHelper backupHelper;
    public BlacklistManager blacklistDb;
    /**
     * Current query result for all stored numbers, also backing the adapter. loadBlacklist closes
     * the old one before replacing it.
     */
    public Cursor cursor;
    public ListView blacklistListView;
    public TextView emptyText;
    public BlacklistAdapter blacklistAdapter;
    public SwitchCompat blacklistSwitch;
    public LinearLayout fabLayout1, fabLayout2, fabLayout3, fabLayout4;
    public FloatingActionButton mainFab, subFab1, subFab2, subFab3, subFab4;
    public View fabBGLayout;
    /**
     * True between openFAB and closeFAB. It decides what the main FAB click and the back key do.
     */
    public boolean isFabOpen = false;

    /**
     * Returns a new fade from transparent to opaque lasting 500 ms, starting after a 500 ms delay.
     * The view is therefore fully shown about one second after startAnimation, and fillAfter keeps
     * it opaque.
     */
    public static Animation fadeInAnim() {
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(500L);
        fadeIn.setStartOffset(500L);
        fadeIn.setFillAfter(true);
        return fadeIn;
    }

    /**
     * Static click targets that forward to the instance's menu, picker and list methods. They let
     * the lambdas in onCreate pass the activity explicitly.
     */
    public static void onFabOpen(MainActivity activity) {
        activity.openFAB();
    }

    public static void onFabAdd(MainActivity activity) {
        activity.addToBlacklist();
    }

    public static void onFabContact(MainActivity activity) {
        activity.pickContactPermissions();
    }

    public static void onFabCallLog(MainActivity activity) {
        activity.callLogPermissions();
    }

    public static void onFabSms(MainActivity activity) {
        activity.smsPermissions();
    }

    public static void onFabClose(MainActivity activity) {
        activity.closeFAB();
    }

    /**
     * Reloads the list from the database. Used after a delete and after a restore.
     */
    public static void refreshBlacklist(MainActivity activity) {
        activity.loadBlacklist();
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Opens the call log screen if READ_CALL_LOG is held. Otherwise it asks with code 1, so
     * onRequestPermissionsResult opens the screen on grant. Below Android M nothing is opened, and
     * the menu is closed in every case.
     */
    public final void callLogPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.READ_CALL_LOG"}, 1);
            } else {
                openCallLogSelection();
            }
        }

        closeFAB();
    }

    // SMS log permissions: READ_SMS, READ_CONTACTS
    @SuppressLint({"WrongConstant"})
    public final void smsPermissions() {
        // Both permissions must already be held to skip the request.
        if (checkSelfPermission("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            openSmsLogSelection();
        } else {
            // Code 3 asks for both permissions in this order. onRequestPermissionsResult needs
            // both entries granted before it opens the SMS log.
            requestPermissions(new String[]{"android.permission.READ_SMS", "android.permission.READ_CONTACTS"}, 3);
        }

        closeFAB();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up ads, the progress snackbar, the menu and the list, then applies the stored
        // blocking choice and loads the list. The order matters: the snackbar and database must
        // exist before the switch state is applied below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AllAdsKeyPlace.LoadInterstitialAds(MainActivity.this);
        RelativeLayout adView = findViewById(R.id.ban);
        CommonAds.BannerAds(MainActivity.this, adView);

        context = this;
        // Saved statically for BlockingOnTask and BlockingOffTask.
        appContext = this.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, this asks on every creation whether to make this app the
            // default phone app.
            showDefaultDialerPrompt(); //request_role
        }
        prefs = this.getSharedPreferences("com.example.android.eb.BLACKLIST_SHARED_PREFERENCES", MODE_PRIVATE);
        blacklistSwitch = findViewById(R.id.switchBlacklist);
        // The listener is attached before the stored state is applied further down. The later
        // setChecked call therefore starts the matching task whenever it actually changes the
        // switch state.
        blacklistSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Each toggle starts a new task. The task shows the progress snackbar, rewrites
                // the system blocked list, and stores the new choice only on success.
                new BlockingOnTask().execute(0);
            } else {
                new BlockingOffTask().execute(0);
            }
        });

        // Initialize the Snackbar as a progress dialog
        progressSnackbar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_wait), Snackbar.LENGTH_INDEFINITE);

        View snackBarView = progressSnackbar.getView();
        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);

        ProgressBar progressBar = new ProgressBar(context);
        ContactNameResolver contactNameResolver = new ContactNameResolver();
        // Padding given in dp and converted to pixels: 4 on the left, 8 on top, 4 on the right and
        // 4 at the bottom.
        progressBar.setPadding(contactNameResolver.dpToPx(context, 4F), contactNameResolver.dpToPx(context, 8F), contactNameResolver.dpToPx(context, 4F), contactNameResolver.dpToPx(context, 4F));
        ViewGroup viewGroup = (ViewGroup) progressSnackbar.getView().findViewById(R.id.snackbar_text).getParent();
        // Inserting the spinner at index 0 of the message text's parent places it before the text
        // inside the snackbar.
        viewGroup.addView(progressBar, 0);

        // FAB menu views
        fabLayout1 = findViewById(R.id.fabLayout1);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fabLayout3 = findViewById(R.id.fabLayout3);
        fabLayout4 = findViewById(R.id.fabLayout4);
        mainFab = findViewById(R.id.fab);
        subFab1 = findViewById(R.id.fab1);
        subFab2 = findViewById(R.id.fab2);
        subFab3 = findViewById(R.id.fab3);
        subFab4 = findViewById(R.id.fab4);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        // Fade in the main FAB
        mainFab.startAnimation(fadeInAnim());

        // Make OnClickListener:
        mainFab.setOnClickListener(v -> {
            // A click toggles the menu based on isFabOpen.
            if (!isFabOpen) {
                onFabOpen(MainActivity.this);
            } else {
                onFabClose(MainActivity.this);
            }
        });

        // FAB Background Layout
        fabBGLayout.setOnClickListener(view -> onFabClose(MainActivity.this));

        // FAB-1
        fabLayout1.setOnClickListener(view -> onFabCallLog(MainActivity.this));
        // The row and the small button of each menu entry run the same action.
        subFab1.setOnClickListener(view -> onFabCallLog(MainActivity.this));

        // FAB-2
        fabLayout2.setOnClickListener(view -> onFabAdd(MainActivity.this));
        subFab2.setOnClickListener(view -> onFabAdd(MainActivity.this));

        // FAB-3
        fabLayout3.setOnClickListener(view -> onFabContact(MainActivity.this));
        subFab3.setOnClickListener(view -> onFabContact(MainActivity.this));

        // FAB-4
        fabLayout4.setOnClickListener(view -> onFabSms(MainActivity.this));
        subFab4.setOnClickListener(view -> onFabSms(MainActivity.this));

        // Finished FAB Layout. =======================================================================//

        blacklistDb = new BlacklistManager(this);
        // The database stays open until onDestroy. loadBlacklist, the delete action and the
        // restore dialog all use it.
        blacklistDb.open();
        backupHelper = new BackupHelper(this);
        blacklistListView = findViewById(R.id.blacklistListView);
        // In modal multiple-choice mode a long press starts the contextual action bar, handled by
        // multiChoiceListener. A plain tap only shows the hint toast.
        blacklistListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        blacklistListView.setMultiChoiceModeListener(multiChoiceListener);
        blacklistListView.setOnItemClickListener((parent, view, position, id) -> Toast.makeText(context, R.string.to_unblock_press_long, Toast.LENGTH_LONG).show());
        emptyText = findViewById(R.id.blacklistEmptyText);
        // The scroll state is static, so each new activity starts from the top.
        saved_first_visible = 0;
        saved_top_offsets = 0;

        // A missing key counts as on, so on a first run blocking is enabled and the switch is
        // checked.
        if (prefs.getBoolean("com.example.android.eb.KEY_BLACKLIST_ONOFF", true)) {
            blacklistSwitch.setChecked(true);
            blacklistDb.enableBlocking();
            blacklistDb.syncBlocking();
        } else {
            blacklistDb.syncBlocking();
            blacklistSwitch.setChecked(false);
        }

        // Loaded last, once the database is open and the list and empty-text views are bound.
        loadBlacklist();
        // Dynamic shortcuts are published again on every creation.
        createShortcuts();
    }

    /**
     * Opens the call log screen to pick numbers to block.
     */
    public final void openCallLogSelection() {
        Intent callLogIntent = new Intent(this, BlacklistCallsLog.class);
        // Code 1 comes back to onActivityResult, which reloads the list on RESULT_OK.
        startActivityForResult(callLogIntent, 1);
    }

    /**
     * Opens the system contact picker.
     */
    public final void selectContact() {
        // Picks from phone rows rather than whole contacts. The returned URI therefore ends in a
        // phone row id, which onActivityResult looks up under code 3.
        Intent i = new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(i, 3);
    }

    /**
     * Asks for READ_CONTACTS with code 2 when missing. onRequestPermissionsResult then calls
     * selectContact on grant. The menu is closed either way.
     */
    public final void pickContactPermissions() {
        int permissionCheck = checkSelfPermission("android.permission.READ_CONTACTS");
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{"android.permission.READ_CONTACTS"};
            requestPermissions(permissions, 2);
        } else {
            selectContact();
        }

        closeFAB();
    }

    public final void addToBlacklist() {
        Intent addIntent = new Intent(this, BlacklistAdd.class);
        // Code 2 makes onActivityResult reload the list when the add screen returns RESULT_OK.
        startActivityForResult(addIntent, 2);
        closeFAB();
    }

    public final void openSmsLogSelection() {
        Intent smsLogIntent = new Intent(this, BlacklistSmsLog.class);
        // Code 4; a RESULT_OK from the SMS log screen reloads the list.
        startActivityForResult(smsLogIntent, 4);
    }

    @SuppressLint({"WrongConstant", "InlinedApi"})
    public final void openFAB() {
        // The flag is set first, so the end callback of a close animation that is still running
        // sees the menu as open and leaves the entries visible.
        isFabOpen = true;
        fabBGLayout.setVisibility(View.VISIBLE);
        // Turns the main FAB by 45 degrees. closeFAB turns it back by the same amount.
        mainFab.animate().rotationBy(45F);
        // Only entries two and three are raised, by the standard_75 and standard_150 dimensions,
        // so they stack above the main FAB.
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_75));
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_150));
        fabLayout3.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"WrongConstant", "InlinedApi"})
    public final void closeFAB() {
        // The flag is cleared before animating, so the end callback below can tell whether the
        // menu was reopened in the meantime.
        isFabOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        mainFab.animate().rotationBy(-45F);
        fabLayout2.animate().translationY(0F);
        // The listener stays set on this view's animator, so it also fires when openFAB's
        // translation ends. The isFabOpen check then keeps the entries visible. On a real close,
        // the entries are hidden only after sliding back to zero.
        fabLayout3.animate().translationY(0F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFabOpen) {
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Queries all stored numbers into a fresh cursor. It then shows either the list with a new
     * adapter or the empty text.
     */
    public final void loadBlacklist() {
        // Replaces the field without touching the adapter when empty. The previous adapter stays
        // attached but the list is hidden; its old cursor is closed, so it counts no rows.
        if (cursor != null) {
            cursor.close();
        }
        cursor = blacklistDb.getAllNumbers();
        if (cursor.getCount() > 0) {
            blacklistListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // A new adapter is built on every non-empty load, which returns the list to the top.
            // restoreScrollPosition puts it back after a delete.
            blacklistAdapter = new BlacklistAdapter(context, cursor);
            blacklistListView.setAdapter(blacklistAdapter);
        } else {
            blacklistListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void restoreScrollPosition() {
        // Scrolls so the saved row sits the saved offset below the top padding.
        blacklistListView.setSelectionFromTop(saved_first_visible, saved_top_offsets);
    }

    /**
     * On Android 7.1 and later, publishes three launcher shortcuts: a support email, a store
     * search for the publisher's apps, and a share of the app's message text.
     */
    public void createShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            //---------------------SHORTCUT- SUPPORT ---------------------------------
            final Intent shortcutIntentSUPPORT = new Intent(Intent.ACTION_SENDTO);
            // A mailto: URI with ACTION_SENDTO limits handlers to email apps. The address and
            // subject come from string resources.
            shortcutIntentSUPPORT.setData(Uri.parse("mailto:"));
            shortcutIntentSUPPORT.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email)});
            shortcutIntentSUPPORT.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.support_subject));
            shortcutIntentSUPPORT.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The ids are fixed, so repeated calls replace the same three shortcuts instead of
            // adding more.
            ShortcutInfo shortcutSUPPORT = new ShortcutInfo.Builder(this, "shortcutSupport")
                    .setShortLabel(getResources().getString(R.string.support))
                    .setLongLabel(getResources().getString(R.string.support))
                    .setIcon(Icon.createWithResource(this, R.drawable.logo))
                    .setIntent(shortcutIntentSUPPORT)
                    .build();

            //----------------SHORTCUT - MORE_APPS-----------------------------------
            final Intent shortcutIntentMORE_APPS = new Intent(Intent.ACTION_VIEW);
            shortcutIntentMORE_APPS.setData(Uri.parse("market://search?q=pub:" + "ExamplePublisher"));
            shortcutIntentMORE_APPS.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            ShortcutInfo shortcutMORE_APPS = new ShortcutInfo.Builder(this, "shortcutMoreApps")
                    .setShortLabel(getResources().getString(R.string.more_apps))
                    .setLongLabel(getResources().getString(R.string.more_apps))
                    .setIcon(Icon.createWithResource(this, R.drawable.logo))
                    .setIntent(shortcutIntentMORE_APPS)
                    .build();

            //-------------------------SHORTCUT- SHARE-----------------------------------------
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            ShortcutInfo shortcutShare = new ShortcutInfo.Builder(this, "shortcutShare")
                    .setShortLabel(getResources().getString(R.string.share_the_app))
                    .setLongLabel(getResources().getString(R.string.share_the_app))
                    .setIcon(Icon.createWithResource(this, R.drawable.logo))
                    .setIntent(shareIntent)
                    .build();

            ShortcutManager shortcutMANAGER = getSystemService(ShortcutManager.class);
            if (shortcutMANAGER != null) {
                // setDynamicShortcuts replaces all of the app's dynamic shortcuts with these
                // three. A null manager skips publishing.
                shortcutMANAGER.setDynamicShortcuts(Arrays.asList(shortcutSUPPORT, shortcutMORE_APPS, shortcutShare));
            }
        }
    }

    /**
     * Records the first visible position and how far its row is scrolled, so restoreScrollPosition
     * can return to the same pixel position.
     */
    public void saveScrollPosition() {
        saved_first_visible = blacklistListView.getFirstVisiblePosition();
        View v = blacklistListView.getChildAt(0);
        // Example: a first row whose top is at 20 px, in a list with 8 px top padding, gives 12. A
        // row partly scrolled off the top gives a negative value, and an empty list gives 0.
        saved_top_offsets = v == null ? 0 : (v.getTop() - blacklistListView.getPaddingTop());
    }

    /**
     * Drives the contextual action bar for the list. It hides the FAB and switch while active,
     * tracks checked rows, and unblocks them on delete.
     */
    public AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {
        @SuppressLint({"WrongConstant"})
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            // Adds the delete action to the contextual bar.
            inflater.inflate(R.menu.action_mode_blacklist, menu);
            Window window = getWindow();
            // The status bar is set to colorPrimaryDark here and again in onDestroyActionMode.
            window.setStatusBarColor(getColor(R.color.colorPrimaryDark));
            // Hide the main FAB and blacklist switch while ActionMode is active
            mainFab.hide();
            blacklistSwitch.setVisibility(View.GONE);
            // A cancel returns to where the mode began; a delete saves again before its reload.
            saveScrollPosition();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu did not need updating.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_mode_delete: {
                    saveScrollPosition();
                    // Rows are read from the same cursor the adapter shows, so each stored list
                    // position is a row index in it. The _id and PhoneNumber columns identify the
                    // entry to remove.
                    Cursor tempCursor = cursor;
                    boolean isUnblocked = false;
                    for (String selectedPosition : selectedPositions) {
                        tempCursor.moveToPosition(Integer.parseInt(selectedPosition));
                        int id = tempCursor.getInt(tempCursor.getColumnIndexOrThrow("_id"));
                        String phnNumber = tempCursor.getString(tempCursor.getColumnIndexOrThrow("PhoneNumber"));

                        // isUnblocked is overwritten on each pass, so the toast below reflects
                        // only the last selected row. With no rows selected it stays false and the
                        // error toast shows.
                        isUnblocked = blacklistDb.unblockNumber(id, phnNumber);
                    }

                    // This closes the field cursor. refreshBlacklist then closes it again and
                    // queries a new one.
                    tempCursor.close();

                    if (isUnblocked) {
                        Toast.makeText(context, getString(R.string.unblocked), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }

                    // The list is reloaded before finish, so onDestroyActionMode restores the
                    // scroll position on the new adapter.
                    refreshBlacklist(MainActivity.this);
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                }
                default:
                    return false;
            }
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selections so the next action mode starts with none.
            selectedPositions.clear();
            restoreScrollPosition();
            Window window = getWindow();
            window.setStatusBarColor(getColor(R.color.colorPrimaryDark));
            // Show the main FAB and blacklist switch again when ActionMode ends
            mainFab.show();
            blacklistSwitch.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Toggles by membership rather than by the checked flag. Selecting positions 2 then 5
            // gives "2","5" and a title starting with 2; unchecking 2 leaves only "5".
            if (selectedPositions.contains(String.valueOf(position))) {
                // Passing a String makes remove match by value, not by index.
                selectedPositions.remove(String.valueOf(position));
            } else {
                selectedPositions.add(String.valueOf(position));
            }

            // Asks the adapter to redraw its rows after each change, then updates the count in the
            // title.
            blacklistAdapter.notifyDataSetChanged();
            mode.setTitle(selectedPositions.size() + " " + getString(R.string.selected));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 4 reload the list on RESULT_OK, and code 3 handles a picked phone row.
        // There is no case for code 320 from the dialer role request, so that result only reaches
        // the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    loadBlacklist();
                }
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    loadBlacklist();
                }
                break;
            }
            case 3: {
                if (resultCode == RESULT_OK && data != null) {
                    Cursor c = null;
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The last path segment of the picked phone row URI is its _ID. It is
                            // used to query that row's number and display name.
                            String id = uri.getLastPathSegment();
                            c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone._ID + "=?", new String[]{id}, null);
                            if (c != null) {
                                if (c.moveToFirst()) {
                                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                                    // Both values are trimmed before storing. A result above zero
                                    // shows the blocked toast and reloads the list; zero or below
                                    // is reported as already blocked.
                                    long result = blacklistDb.blockNumber(number.trim(), name.trim());
                                    if (result > 0) {
                                        Toast.makeText(this, name.trim() + " " + getString(R.string.blocked), Toast.LENGTH_LONG).show();
                                        loadBlacklist();
                                    } else {
                                        Toast.makeText(this, name.trim() + " " + getString(R.string.is_already_blocked), Toast.LENGTH_LONG).show();
                                    }
                                }
                                c.close();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup or insert closes the cursor and shows a
                        // generic error toast.
                        if (c != null) {
                            c.close();
                        }
                        Toast.makeText(MainActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            case 4: {
                if (resultCode == RESULT_OK) {
                    loadBlacklist();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantsResult) {
        // Maps each request code to the action waiting on its permission. An empty result array,
        // as when the request is interrupted, counts as denied and shows the same toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantsResult);
        switch (requestCode) {
            case 1: {
                if (grantsResult.length > 0 && grantsResult[0] == PackageManager.PERMISSION_GRANTED) {
                    openCallLogSelection();
                } else {
                    Toast.makeText(this, R.string.you_have_disabled_a_required_permission, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {
                if (grantsResult.length > 0 && grantsResult[0] == PackageManager.PERMISSION_GRANTED) {
                    selectContact();
                } else {
                    Toast.makeText(this, R.string.you_have_disabled_a_required_permission, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 3:
                // READ_SMS is checked first, then READ_CONTACTS, in the order smsPermissions
                // requested them.
                if (grantsResult.length > 0 && grantsResult[0] == PackageManager.PERMISSION_GRANTED && grantsResult[1] == PackageManager.PERMISSION_GRANTED) {
                    openSmsLogSelection();
                } else {
                    Toast.makeText(this, R.string.you_have_disabled_a_required_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case 4: {
                if (grantsResult.length > 0 && grantsResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // Code 4 comes from the backup menu item and code 5 from restore, both after
                    // asking for WRITE_EXTERNAL_STORAGE.
                    backupBlacklist();
                } else {
                    Toast.makeText(this, R.string.you_have_disabled_a_required_permission, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 5: {
                if (grantsResult.length > 0 && grantsResult[0] == PackageManager.PERMISSION_GRANTED) {
                    restoreBlacklist();
                } else {
                    Toast.makeText(this, R.string.you_have_disabled_a_required_permission, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_sec, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Closes the list cursor and the database opened in onCreate.
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
        blacklistDb.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Backup and restore always go through a permission request, and the granted result then
        // runs backupBlacklist or restoreBlacklist. Every item still reaches the superclass.
        if (id == R.id.option_menu_support) {
            openSupportEmail();
        } else if (id == R.id.option_menu_rate_the_app) {
            openRateDialog();
        } else if (id == R.id.option_menu_remove_ads) {
            openRemoveAdsPage();
        } else if (id == R.id.option_menu_backup) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
        } else if (id == R.id.option_menu_restore) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5);
        } else if (id == R.id.option_menu_schedule) {
            startActivity(new Intent(this, ScheduleActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    // To show the default caller dialog
    public final void showDefaultDialerPrompt() {
        // Builds a dialog around a message view that explains the default phone app request.
        TextView tv = new TextView(this);
        tv.setText(R.string.default_phone_app_msg);
        tv.setTextSize(16);
        tv.setTextColor(getColor(R.color.blacklistNumber));
        tv.setLinkTextColor(getColor(R.color.colorPrimaryDark));
        tv.setHighlightColor(getColor(R.color.round_2));
        // LinkMovementMethod makes links in the message text tappable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Padding of 25 dp on the left, top and right, and 12 dp at the bottom.
        tv.setPadding(new ContactNameResolver().dpToPx(getApplicationContext(), 25f), new ContactNameResolver().dpToPx(getApplicationContext(), 25f), new ContactNameResolver().dpToPx(getApplicationContext(), 25f), new ContactNameResolver().dpToPx(getApplicationContext(), 12f));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(tv);
        dialogBuilder.setPositiveButton(R.string.btn_continue, (dialog, which) -> {
            // when the positive button is clicked
            // --------------------------------------request_role.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 and later ask RoleManager for the dialer role with code 320. Older
                // versions send the telecom change-default-dialer action naming this package.
                startActivityForResult(((RoleManager) getSystemService(ROLE_SERVICE)).createRequestRoleIntent(RoleManager.ROLE_DIALER), 320);
            } else {
                int request_code = 1;
                Intent intent = (new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER"))
                        .putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", this.getPackageName());
                // This uses code 1, the same code as the call log screen, so a RESULT_OK here also
                // reloads the list in onActivityResult.
                startActivityForResult(intent, request_code);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

        AlertDialog dialog = dialogBuilder.create();
        // Show the AlertDialog
        dialog.show();
        // Get the alert dialog buttons reference
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The buttons are looked up after show and are null-checked before being recolored.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Change the alert dialog buttons text color
        if (negativeButton != null) {
            negativeButton.setTextColor(getColor(R.color.colorAccent));
        }

        if (positiveButton != null) {
            positiveButton.setTextColor(getColor(R.color.colorAccent));
        }
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only a second press leaves the screen.
        if (isFabOpen) {
            closeFAB();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({"WrongConstant"})
    public final void backupBlacklist() {
        // A false result from createBackup is reported as an inaccessible SD card. Success shows
        // BackupDoneDialog as a fragment tagged "Backup Done".
        if (backupHelper.createBackup()) {
            BackupDoneDialog backupDialog = new BackupDoneDialog();
            backupDialog.show(getSupportFragmentManager(), "Backup Done");
        } else {
            Toast.makeText(this, R.string.the_sd_card_is_not_accessible, Toast.LENGTH_LONG).show();
        }
    }

    public final void restoreBlacklist() {
        // Asks for confirmation only when a backup exists; otherwise it explains that none was
        // found.
        if (backupHelper.hasBackup()) {
            showRestoreConfirm();
        } else {
            showBackupNotFound();
        }
    }

    public final void showRestoreConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.are_you_sure);
        builder.setMessage(R.string.restore_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(DialogInterface dialog, int id) {
                // After a successful restore, blocking is re-enabled and synced only if the stored
                // choice is on. The list is refreshed either way.
                if (backupHelper.restoreBackup()) {
                    if (getPrefs().getBoolean("com.example.android.eb.KEY_BLACKLIST_ONOFF", true)) {
                        blacklistDb.enableBlocking();
                        blacklistDb.syncBlocking();
                    }

                    refreshBlacklist(MainActivity.this);
                    Toast.makeText(context, R.string.restored, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public final void showBackupNotFound() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.backup_not_found);
        dialogBuilder.setMessage(R.string.the_backup_does_not_exist);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialogBuilder.show();
    }

    /**
     * Turns blocking off by removing each stored number from the system blocked-number provider.
     * It is static and uses appContext and the static prefs and snackbar, so it holds no activity
     * reference. onCreate must have run first.
     */
    public static class BlockingOffTask extends AsyncTask<Integer, Integer, Integer> {
        @SuppressLint({"InlinedApi"})
        @Override
        public Integer doInBackground(Integer... params) {
            // Opens its own BlacklistManager on the worker thread and closes it on both the
            // success and failure paths.
            BlacklistManager db = new BlacklistManager(appContext);
            Cursor c = null;
            try {
                db.open();
                c = db.getAllNumbers();
                if (c != null) {
                    while (c.moveToNext()) {
                        ContentValues cv = new ContentValues();
                        String number =
                                c.getString(c.getColumnIndexOrThrow("PhoneNumber"));
                        // Each number is inserted and the row URI the insert returns is then
                        // deleted, which removes that number from the system list. A null URI
                        // skips the delete.
                        cv.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
                        Uri uri = appContext.getContentResolver()
                                .insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, cv);
                        if (uri != null) {
                            appContext.getContentResolver().delete(uri, null, null);
                        }
                    }

                    c.close();
                }

                db.close();
                // 1 means every row was processed. Any exception returns -1 instead, after closing
                // the cursor and database.
                return 1;
            } catch (Exception e) {
                // Closes what the failed pass left open.
                if (c != null) {
                    c.close();
                }
                db.close();
                return -1;
            }
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The spinner is dismissed first, whatever the outcome.
            if (progressSnackbar != null && progressSnackbar.isShown()) {
                progressSnackbar.dismiss();
            }

            // A refused change (e.g. not the default dialer) keeps the stored choice and says so.
            if (integer < 0) {
                Toast.makeText(appContext, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }
            // Off is stored only after success, so the next onCreate leaves the switch unchecked
            // and only syncs.
            SharedPreferences.Editor e = getPrefs().edit();
            e.putBoolean("com.example.android.eb.KEY_BLACKLIST_ONOFF", false);
            e.apply();
            Toast.makeText(appContext, R.string.blocking_is_off, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Only resets the message; no progress value is shown.
            progressSnackbar.setText(appContext.getResources().getString(R.string.please_wait));
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work starts; onPostExecute dismisses the
            // snackbar.
            progressSnackbar.show();
        }
    }

    /**
     * Turns blocking on by inserting each stored number into the system blocked-number provider.
     * It uses the same static state as BlockingOffTask.
     */
    public static class BlockingOnTask extends AsyncTask<Integer, Integer, Integer> {
        @SuppressLint({"InlinedApi"})
        @Override
        public Integer doInBackground(Integer... params) {
            BlacklistManager db = new BlacklistManager(MainActivity.appContext);
            Cursor c = null;
            try {
                db.open();
                c = db.getAllNumbers();
                if (c != null) {
                    while (c.moveToNext()) {
                        ContentValues cv = new ContentValues();
                        String number =
                                c.getString(c.getColumnIndexOrThrow("PhoneNumber"));
                        // The insert result is ignored; only an exception makes the task return
                        // -1.
                        cv.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
                        MainActivity.appContext.getContentResolver()
                                .insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, cv);
                    }

                    c.close();
                }

                db.close();
                return 1;
            } catch (Exception e) {
                // Closes what the failed pass left open.
                if (c != null) {
                    c.close();
                }
                db.close();
                return -1;
            }
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressSnackbar != null && progressSnackbar.isShown()) {
                progressSnackbar.dismiss();
            }

            // A refused change (e.g. not the default dialer) keeps the stored choice and says so.
            if (integer < 0) {
                Toast.makeText(MainActivity.appContext, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor e = MainActivity.getPrefs()
                    .edit();
            // On is stored only after every insert ran without an exception.
            e.putBoolean("com.example.android.eb.KEY_BLACKLIST_ONOFF", true);
            e.apply();
            Toast.makeText(MainActivity.appContext, R.string.blocking_is_on, Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            progressSnackbar.setText(MainActivity.appContext.getResources().getString(R.string.please_wait));
        }

        @Override
        public void onPreExecute() {
            progressSnackbar.show();
        }
    }

    public final void openSupportEmail() {
        //Send email
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.support_subject));
        // Starts only if some app can handle the mailto intent, so nothing happens when no email
        // app is installed.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public final void openRateDialog() {
        // RateDialog is started as an activity, not as a dialog.
        Intent i = new Intent(this, RateDialog.class);
        startActivity(i);
    }

    public final void openRemoveAdsPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens a store details page through a market: URI.
        intent.setData(Uri.parse("market://details?id=com.example.android.ebp"));
        startActivity(intent);
    }

    /**
     * Confirms a finished backup. backupBlacklist shows it through the fragment manager.
     */
    public static class BackupDoneDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = this.getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.backup_success_message);
            builder.setTitle(R.string.the_backup_has_created);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // OK dismisses the fragment, which also closes its dialog.
                    BackupDoneDialog.this.dismiss();
                }
            });
            return builder.create();
        }
    }
}
