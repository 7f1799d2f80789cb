/*
 * Lists call-log entries whose numbers are not yet blocked, newest first, and lets the user block
 * several at once. onCreate opens the BlacklistManager before loadCallsLog reads its numbers, and
 * the store stays open until onDestroy. Taps toggle row positions in the static selectedIds. The
 * FAB moves the shared cursor to each stored position and passes that row's number and name to
 * blockNumber, then closes the cursor and finishes with RESULT_OK.
 */
package com.garrolio.callername.eb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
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
import unnamed.CallLogAdapter;

public class BlacklistCallsLog extends BaseActivity {

    /**
     * Row positions are kept as decimal strings: tapping row 4 adds "4", and a second tap removes
     * it. Because the list is static, it outlives an instance, so onDestroy clears it.
     */
    public static List<String> selectedIds = new ArrayList<>();
    public Context context;
    public CallLogAdapter callsAdapter;
    public BlacklistManager blacklistStore;
    public ListView callsList;
    public TextView emptyText;
    public TextView selectedText;
    public FloatingActionButton fabConfirm;
    public Cursor cursor;

    @SuppressLint({"RestrictedApi", "Recycle"})
    public final void loadCallsLog() {

        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The FAB reads the number and name columns back from these rows by name.
        String[] FROM = {"number", "name", "type", "date"};

        // Quoted, comma-separated list of already blocked numbers to exclude
        StringBuilder selectBuild = new StringBuilder();

        Cursor blockedCursor = blacklistStore.getAllNumbers();
        if (blockedCursor != null) {
            if (blockedCursor.getCount() > 0) {
                // From the cursor's start position, moveToNext reaches row i on pass i. Blocked
                // numbers 123 and O'Neil give '123','O''Neil'. Quotes are doubled so each number
                // stays one SQL string literal, and no comma follows the last one.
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

        // With nothing blocked, the call log is queried with no selection at all.
        if (selectBuild.length() > 0) {
            // DATE DESC sorts newest first, and that order fixes which row each list position
            // names.
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, FROM, CallLog.Calls.NUMBER + " NOT IN (" + selectBuild + ")", null, CallLog.Calls.DATE + " DESC");
        } else {
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, FROM, null, null, CallLog.Calls.DATE + " DESC");
        }
        if (cursor == null) {
            return;
        }
        // The cursor stays open as the adapter's data and is read again by the FAB, which closes
        // it; onDestroy closes it when the screen is left without the FAB.
        if (cursor.getCount() > 0) {
            callsList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            callsAdapter = new CallLogAdapter(context, cursor);
            callsList.setAdapter(callsAdapter);
        } else {
            callsList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist_calls_log);
        context = this;
        blacklistStore = new BlacklistManager(this);
        // open here is paired with close in onDestroy.
        blacklistStore.open();
        callsList = findViewById(R.id.callsLogListView);
        emptyText = findViewById(R.id.callsLogEmptyText);
        selectedText = findViewById(R.id.callsLogSelectedText);
        fabConfirm = findViewById(R.id.callsFab);

        callsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint({"SetTextI18n", "RestrictedApi", "WrongConstant"})
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position is stored as it is and later used with moveToPosition on cursor, so it
                // must equal a cursor row index.
                if (selectedIds.contains(String.valueOf(position))) {
                    selectedIds.remove(String.valueOf(position));
                } else {
                    selectedIds.add(String.valueOf(position));
                }
                callsAdapter.notifyDataSetChanged();

                selectedText.setText(BlacklistCallsLog.this.getString(R.string.selected) + ": " + selectedIds.size());
                // The FAB is hidden again when the last selection is removed.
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
                    blacklistStore.blockNumber(c.getString(c.getColumnIndexOrThrow("number")),
                            c.getString(c.getColumnIndexOrThrow("name")));
                }

                c.close();
                setResult(RESULT_OK);
                finish();
            }
        });

        loadCallsLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cursor if loadCallsLog made one, closes the store opened in onCreate, and
        // empties the shared selection for the next launch.
        if (cursor != null) {
            cursor.close();
        }
        blacklistStore.close();
        selectedIds.clear();
    }
}
