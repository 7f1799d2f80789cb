/*
 * Lists inbox SMS senders whose numbers are not yet blocked, one row per address, newest first,
 * and blocks the ones the user picks. The store opened in onCreate feeds the exclusion list in
 * loadSmsLog and is closed in onDestroy. Taps toggle positions in the static selectedIds, and the
 * FAB reads the shared cursor at each position. The name passed to blockNumber is looked up from
 * contacts by address at that moment, not read from the SMS row.
 */
package com.garrolio.callername.eb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolio.callername.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BlacklistManager;
import unnamed.ContactNameResolver;
import unnamed.SmsLogAdapter;

@SuppressLint({"Registered", "RestrictedApi", "NewApi"})
public class BlacklistSmsLog extends BaseActivity {

    // Positions are stored as strings, such as "0" and "2". The list is static, so onDestroy
    // clears it for the next launch.
    public static List<String> selectedIds = new ArrayList<>();
    public Context context;
    public Cursor cursor;
    public BlacklistManager blacklistStore;
    public SmsLogAdapter smsAdapter;
    public FloatingActionButton fabConfirm;
    public TextView emptyText;
    public ListView smsList;
    public TextView selectedText;

    @SuppressLint("WrongConstant")
    public final void loadSmsLog() {
        // Without READ_SMS nothing is queried, and cursor stays null.
        if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // DISTINCT is written into the first projection column so that the query begins SELECT
        // DISTINCT address. The FAB reads that column back by Telephony.Sms.ADDRESS.
        final String[] FROM = {"DISTINCT address", Telephony.Sms.DATE, Telephony.Sms.BODY};

        // Quoted, comma-separated list of already blocked numbers to exclude
        StringBuilder selectBuild = new StringBuilder();

        Cursor blockedCursor = blacklistStore.getAllNumbers();
        if (blockedCursor != null) {
            if (blockedCursor.getCount() > 0) {
                // Quoting works as on the call-log screen: blocked numbers 555 and 777 give
                // '555','777', with quotes inside a number doubled.
                for (int i = 0; i < blockedCursor.getCount(); i++) {
                    blockedCursor.moveToNext();
                    selectBuild.append("'").append(String.valueOf(blockedCursor.getString(blockedCursor.getColumnIndexOrThrow("PhoneNumber"))).replace("'", "''")).append("'");
                    if (i != blockedCursor.getCount() - 1) {
                        selectBuild.append(",");
                    }
                }
            }
            blockedCursor.close();
        }

        // The selection closes the provider's parentheses to append a GROUP BY clause
        if (selectBuild.length() > 0) {
            // For a blocked 555 the selection is address NOT IN ('555')) GROUP BY (address. The
            // provider's wrapping parentheses turn this into (address NOT IN ('555')) GROUP BY
            // (address).
            cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), FROM, Telephony.Sms.ADDRESS + " NOT IN (" + selectBuild + ")) GROUP BY (address", null, Telephony.Sms.DATE + " DESC");
        } else {
            // With nothing blocked, the selection filters on TYPE = 1 instead and is grouped by
            // address in the same way.
            cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), FROM, Telephony.Sms.TYPE + "=1) GROUP BY (address", null, Telephony.Sms.DATE + " DESC");
        }

        if (cursor == null) {
            return;
        }
        // The cursor stays open as the adapter's data and is read again by the FAB, which closes
        // it; onDestroy closes it when the screen is left without the FAB.
        if (cursor.getCount() > 0) {
            smsList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            smsAdapter = new SmsLogAdapter(context, cursor);
            smsList.setAdapter(smsAdapter);
        } else {
            smsList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist_sms_log);
        context = this;
        blacklistStore = new BlacklistManager(this);
        // open here is paired with close in onDestroy.
        blacklistStore.open();
        smsList = findViewById(R.id.smsLogListView);
        emptyText = findViewById(R.id.smsLogEmptyText);
        selectedText = findViewById(R.id.smsLogSelectedText);
        fabConfirm = findViewById(R.id.smsFab);

        smsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint({"SetTextI18n", "RestrictedApi", "WrongConstant"})
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position is later passed to moveToPosition, so it stands for a cursor row.
                if (selectedIds.contains(String.valueOf(position))) {
                    selectedIds.remove(String.valueOf(position));
                } else {
                    selectedIds.add(String.valueOf(position));
                }
                smsAdapter.notifyDataSetChanged();

                selectedText.setText(BlacklistSmsLog.this.getString(R.string.selected) + ": " + selectedIds.size());
                if (selectedIds.size() > 0) {
                    fabConfirm.setVisibility(View.VISIBLE);
                } else {
                    fabConfirm.setVisibility(View.GONE);
                }
            }
        });

        fabConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cursor c = cursor;
                for (String tmp : selectedIds) {
                    // Integer.parseInt turns the stored string back into the row index.
                    c.moveToPosition(Integer.parseInt(tmp));

                    // Both arguments come from the same address column: the number itself, and the
                    // contact name that ContactNameResolver finds for it.
                    blacklistStore.blockNumber(c.getString(c.getColumnIndexOrThrow(Telephony.Sms.ADDRESS)),
                            new ContactNameResolver().getContactName(context, c.getString(c.getColumnIndexOrThrow(Telephony.Sms.ADDRESS))));

                }

                c.close();
                setResult(RESULT_OK);
                finish();
            }
        });

        loadSmsLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor only if loadSmsLog created one.
        if (cursor != null) {
            cursor.close();
        }
        blacklistStore.close();
        selectedIds.clear();
    }
}
