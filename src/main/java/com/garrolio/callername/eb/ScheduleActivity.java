/*
 * Lets the user set a weekly schedule with seven weekday check boxes, a start time, an end time
 * and an on/off switch, all kept in one private preferences file. onCreate builds the views and
 * restores their state, partly from those preferences and partly from a ScheduleSettings object,
 * then wires the listeners. Every change is written to the preferences first and then passed to
 * applySchedule. applySchedule restarts the scheduler only while both the stored on/off flag and
 * the switch are on. The start and end labels are edited through the From and To click listeners,
 * which reach back into this activity's public fields.
 */
package com.garrolio.callername.eb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.garrolio.callername.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AsyncCallTask;
import unnamed.BaseActivity;
import unnamed.ScheduleRunner;
import unnamed.ScheduleSettings;

public class ScheduleActivity extends BaseActivity {
    public TextView dayLabel1;
    public TextView dayLabel2;
    public TextView dayLabel3;
    public TextView dayLabel4;
    public TextView dayLabel5;
    public TextView dayLabel6;
    public TextView dayLabel7;
    public CheckBox dayCheckBox1;
    public CheckBox dayCheckBox2;
    public CheckBox dayCheckBox3;
    public CheckBox dayCheckBox4;
    public CheckBox dayCheckBox5;
    public CheckBox dayCheckBox6;
    public CheckBox dayCheckBox7;
    /**
     * This is opened in onCreate before the switch listener is attached. applySchedule reads the
     * on/off flag from it, so it must be set before any change can call applySchedule.
     */
    public SharedPreferences prefs;
    /**
     * The time click listeners read getFromMillis and getToMillis from it to preset their pickers.
     */
    public ScheduleSettings scheduler;
    public TextView fromTimeView;
    public TextView toTimeView;
    public Switch scheduleSwitch;

    /**
     * This writes to the same file that loadDayChecks reads. apply saves in the background, but
     * later reads in this process already see the new value.
     */
    public final void disableDay(String day) {
        SharedPreferences.Editor edit = getSharedPreferences("com.example.android.eb.SP.SCHEDULE", MODE_PRIVATE).edit();
        edit.putBoolean(day, false);
        edit.apply();
    }

    public final void enableDay(String day) {
        SharedPreferences.Editor edit = getSharedPreferences("com.example.android.eb.SP.SCHEDULE", MODE_PRIVATE).edit();
        edit.putBoolean(day, true);
        edit.apply();
    }

    /**
     * Each of the seven day boxes maps to its own key. After the key is written, applySchedule
     * runs so that a running schedule picks up the change. Any other view id returns without
     * writing anything.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch (view.getId()) {
            // Unchecking the day3 box, for example, stores false under the DAY3 key and then calls
            // applySchedule.
            case R.id.schedule_switch_day1:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY1");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY1");
                }
                applySchedule();
                return;
            case R.id.schedule_switch_day2:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY2");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY2");
                }
                applySchedule();
                return;
            case R.id.schedule_switch_day3:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY3");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY3");
                }
                applySchedule();
                return;
            case R.id.schedule_switch_day4:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY4");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY4");
                }
                applySchedule();
                return;
            case R.id.schedule_switch_day5:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY5");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY5");
                }
                applySchedule();
                return;
            case R.id.schedule_switch_day6:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY6");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY6");
                }
                applySchedule();
                return;
            case R.id.schedule_switch_day7:
                if (checked) {
                    enableDay("com.example.android.eb.KEY_SCHEDULE_DAY7");
                } else {
                    disableDay("com.example.android.eb.KEY_SCHEDULE_DAY7");
                }
                applySchedule();
                return;
            default:
                return;
        }
    }

    // Called by the time picker listeners after a new time has been saved.
    public static void onTimeChanged(ScheduleActivity activity) {
        // This uses the same two checks as every other change, so it does nothing while the
        // schedule is off.
        activity.applySchedule();
    }

    /**
     * Nothing happens unless both checks pass, so editing days or times while the schedule is off
     * changes only the stored settings. When they pass, it always makes the four scheduler calls
     * in this fixed order, then starts an AsyncCallTask with argument 0 and a ScheduleRunner. Both
     * are given the application context rather than this activity.
     */
    public final void applySchedule() {
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_ONOFF", false) && scheduleSwitch.isChecked()) {
            scheduler.cancelAlarms();
            scheduler.clearState();
            scheduler.saveSettings();
            scheduler.startSchedule();
            new AsyncCallTask(getApplicationContext()).execute(0);
            new ScheduleRunner().run(getApplicationContext());
        }
    }

    /**
     * This must run before loadDayChecks, which calls setChecked on these fields.
     */
    public final void bindDayCheckBoxes() {
        this.dayCheckBox1 = findViewById(R.id.schedule_switch_day1);
        this.dayCheckBox2 = findViewById(R.id.schedule_switch_day2);
        this.dayCheckBox3 = findViewById(R.id.schedule_switch_day3);
        this.dayCheckBox4 = findViewById(R.id.schedule_switch_day4);
        this.dayCheckBox5 = findViewById(R.id.schedule_switch_day5);
        this.dayCheckBox6 = findViewById(R.id.schedule_switch_day6);
        this.dayCheckBox7 = findViewById(R.id.schedule_switch_day7);
    }

    /**
     * Keys are read with a default of true, so a day that was never saved shows as checked. A
     * stored false leaves the box untouched, keeping whatever checked state the layout gives it.
     */
    public final void loadDayChecks() {
        SharedPreferences prefs = getSharedPreferences("com.example.android.eb.SP.SCHEDULE", MODE_PRIVATE);
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY1", true)) {
            this.dayCheckBox1.setChecked(true);
        }
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY2", true)) {
            this.dayCheckBox2.setChecked(true);
        }
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY3", true)) {
            this.dayCheckBox3.setChecked(true);
        }
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY4", true)) {
            this.dayCheckBox4.setChecked(true);
        }
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY5", true)) {
            this.dayCheckBox5.setChecked(true);
        }
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY6", true)) {
            this.dayCheckBox6.setChecked(true);
        }
        if (prefs.getBoolean("com.example.android.eb.KEY_SCHEDULE_DAY7", true)) {
            this.dayCheckBox7.setChecked(true);
        }
    }

    /**
     * Labels 1 to 7 get SUNDAY through SATURDAY, which is Calendar's own numbering, where SUNDAY
     * is 1 and SATURDAY is 7. Label N therefore lines up by index with check box N and key DAYN.
     */
    public final void bindDayLabels() {
        this.dayLabel1 = findViewById(R.id.schedule_day1);
        this.dayLabel2 = findViewById(R.id.schedule_day2);
        this.dayLabel3 = findViewById(R.id.schedule_day3);
        this.dayLabel4 = findViewById(R.id.schedule_day4);
        this.dayLabel5 = findViewById(R.id.schedule_day5);
        this.dayLabel6 = findViewById(R.id.schedule_day6);
        this.dayLabel7 = findViewById(R.id.schedule_day7);
        this.dayLabel1.setText(formatDayName(Calendar.SUNDAY));
        this.dayLabel2.setText(formatDayName(Calendar.MONDAY));
        this.dayLabel3.setText(formatDayName(Calendar.TUESDAY));
        this.dayLabel4.setText(formatDayName(Calendar.WEDNESDAY));
        this.dayLabel5.setText(formatDayName(Calendar.THURSDAY));
        this.dayLabel6.setText(formatDayName(Calendar.FRIDAY));
        this.dayLabel7.setText(formatDayName(Calendar.SATURDAY));
    }

    /**
     * Moves today's date to the given weekday within the current week and formats only the full
     * day name in the device locale. For example, Calendar.MONDAY gives "Monday" in English. A new
     * format object is built on each call.
     */
    public final String formatDayName(int calendarDay) {
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendarDay);
        return dayNameFormat.format(calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // These must come after setContentView so that findViewById can find the views.
        bindDayLabels();
        bindDayCheckBoxes();
        loadDayChecks();
        this.scheduleSwitch = findViewById(R.id.schedule_switch_schedule);
        this.prefs = getSharedPreferences("com.example.android.eb.SP.SCHEDULE", MODE_PRIVATE);
        this.scheduler = new ScheduleSettings(getApplicationContext());
        // The saved state is set before the listener is attached, so restoring it neither rewrites
        // the flag nor calls applySchedule.
        this.scheduleSwitch.setChecked(this.scheduler.isScheduleOn());
        this.scheduleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The flag is written before applySchedule because applySchedule reads it back from
            // prefs. Turning the switch off stores false, so the call returns without touching the
            // scheduler.
            this.prefs.edit().putBoolean("com.example.android.eb.KEY_SCHEDULE_ONOFF", isChecked).apply();
            applySchedule();
        });
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTimeInMillis(this.scheduler.getFromMillis());
        // "hh:mm a" is a 12-hour pattern with an AM/PM marker, so 14:05 shows as "02:05 PM" in an
        // English locale. The same instance is passed to the click listener so the label keeps
        // this format after edits.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        this.fromTimeView = findViewById(R.id.schedule_from);
        this.fromTimeView.setText(timeFormat.format(fromCal.getTime()));
        this.fromTimeView.setOnClickListener(new FromTimeClickListener(this, timeFormat));
        Calendar toCalc = Calendar.getInstance();
        toCalc.setTimeInMillis(this.scheduler.getToMillis());
        // The end label gets its own format object with the same pattern, which its click listener
        // reuses.
        SimpleDateFormat toformatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        this.toTimeView = findViewById(R.id.schedule_to);
        this.toTimeView.setText(toformatter.format(toCalc.getTime()));
        this.toTimeView.setOnClickListener(new ToTimeClickListener(this, toformatter));
    }
}
