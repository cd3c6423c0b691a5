/*
 * Decides, on each call to app_launched, whether to ask for a rating. It uses a launch counter,
 * the first launch time and a never-again flag kept in private preferences named "apprater". The
 * counter and time are written before the check, and the same editor goes to the dialog so its
 * buttons can set the flag. Once the flag is set, every later call returns before counting.
 */
package selneto.exactly.scooltr.budgetmanager.smart_Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import selneto.exactly.scooltr.budgetmanager.R;

/**
 * The rate prompt: counts the list's launches and the days since the first one, and once both
 * pass their thresholds asks the user to rate the app, later, or never.
 */
public class AppRater {
    public static final int DAYS_UNTIL_PROMPT = 3;
    public static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        // The current launch is counted before the check, so the seventh launch itself can prompt.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is recorded yet, so the first call stores the current time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.apply();

        // Both limits must hold. A seventh launch one hour after the first asks nothing, while a
        // launch three days or more after the first asks if at least seven launches are counted.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, editor);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the store is opened, so the prompt stays away
                        // even when no app can show the link.
                        editor.putBoolean("dontshowagain", true).apply();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(context.getString(R.string.store_link))));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Never only sets the flag. Later has no listener, so it just closes the
                        // dialog, and the next qualifying launch asks again.
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
