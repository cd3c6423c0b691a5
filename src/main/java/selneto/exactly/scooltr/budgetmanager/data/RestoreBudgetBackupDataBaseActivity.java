/*
 * Overwrites the app's private SQLite database with the backup file kept on external storage, once
 * the user confirms. onCreate sets the settings layout, then either requests storage permission or
 * shows the confirmation dialog. Yes runs restoreDBFromSDCard on the main thread, fades an overlay
 * on newer versions and, after a delay, starts SettingsActivity; No closes the activity.
 * restoreDBFromSDCard closes the helper shared through ItemProvider before overwriting the file,
 * and reports the result with a styled toast.
 */
package selneto.exactly.scooltr.budgetmanager.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import selneto.exactly.scooltr.budgetmanager.R;
import selneto.exactly.scooltr.budgetmanager.SettingsActivity;

public class RestoreBudgetBackupDataBaseActivity extends AppCompatActivity {

    /**
     * Shared by the success and failure paths; each toast replaces the last reference.
     */
    Toast ToastMessage;
    View toastView;
    /**
     * Set only on the animated path and read by the delayed runnable.
     */
    View alphaImageforOutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// dummy activity will be just a notice screen
        // The overlay view that Yes looks up with findViewById is searched in this layout.
        setContentView(R.layout.settings_activity);

        // Only API 23 and later check at runtime; on older versions access is granted at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//check about permissions to write external storage (sd card)
            int hasWriteStoragePermission = PermissionChecker.checkSelfPermission(RestoreBudgetBackupDataBaseActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                showConfirmationNeededDialog();
            } else {
                showPermissionNeededDialog();
            }
        } else {
            showConfirmationNeededDialog();
        }
    }

        /**
         * Requests both storage permissions with request code 1 and finishes at once, so the
         * restore does not run in this pass; it must be started again once access is granted.
         */
        private void showPermissionNeededDialog() {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            finish();
        }

        private void showConfirmationNeededDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(RestoreBudgetBackupDataBaseActivity.this,R.style.YourAlertDialogTheme);
        dialog.setMessage(R.string.do_you_want_to_restore_db_question);
        dialog.setCancelable(true);
        dialog.setPositiveButton(
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // The restore completes before the fade starts, so its toast reports the
                        // result while the overlay plays.
                        restoreDBFromSDCard();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//check about android version to use animations and transitions
                            alphaImageforOutView = findViewById(R.id.alpha_image_for_out);
                            final Animation animAlpha = AnimationUtils.loadAnimation(RestoreBudgetBackupDataBaseActivity.this, R.anim.alpha);
                            alphaImageforOutView.setVisibility(View.VISIBLE);
                            alphaImageforOutView.startAnimation(animAlpha);
                            Handler handler = new Handler();// launch activity of settings
                            Runnable r = new Runnable() {
                                public void run() {
                                    alphaImageforOutView.setVisibility(View.GONE);//make invisible alpha image and also will move with transaction over to main
                                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                    startActivity(intent);
                                }
                            };
                            // The 1400 ms delay gives the fade time to run before SettingsActivity
                            // is launched; this activity is not finished on this path.
                            handler.postDelayed(r, 1400);
                        }else {
                            Handler handler = new Handler();// launch activity of settings
                            Runnable r = new Runnable() {
                                public void run() {

                                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                    startActivity(intent);
                                }
                            };
                            handler.postDelayed(r, 1400);
                        }

                    }
                });
        // No leaves both the live database and the backup untouched.
        dialog.setNegativeButton(
                R.string.no,
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                });

        AlertDialog alert = dialog.create();
        alert.show();
    }

public void restoreDBFromSDCard() {
    try {
        // The backup is opened before the helper is closed, so a missing backup throws
        // FileNotFoundException into the catch block while the live database stays open and
        // unchanged.
        InputStream in = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/"+ItemProvider.main_folder+"/Backup/budget.db");

        // The helper is closed so that its next use opens the restored file.
        ItemProvider.mDbHelper.close();
        // This is the path Android assigns to budget.db for this context, the same file the helper
        // opens.
        File target = getDatabasePath(ItemDbHelper.DATABASE_NAME);
        if (!target.exists()) {
            // Creation is only needed when the app has no database yet; a failure shows a toast,
            // but the method still goes on to open the stream.
            try {
                target.createNewFile();
            } catch (IOException e) {
                Log.i("FO", "File creation failed for " + target);
                ToastMessage = Toast.makeText(getApplicationContext(),
                        R.string.problem_with_restoring_db_from_sd, Toast.LENGTH_LONG);
                toastView = ToastMessage.getView();
                toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
                ToastMessage.show();
            }
        }
        // Opening the stream empties the existing database file, and the loop below then writes
        // the backup's bytes over it.
        OutputStream out = new FileOutputStream(target);
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1; a 3000-byte backup takes reads of
        // 1024, 1024 and 952.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        out.flush();
        out.close();
        in.close();
        Log.i("FO", "copied");
        ToastMessage = Toast.makeText(getApplicationContext(),
                R.string.db_succesfully_restored, Toast.LENGTH_LONG);
        toastView = ToastMessage.getView();
        toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
        ToastMessage.show();
    } catch (Exception e) {
        ToastMessage = Toast.makeText(getApplicationContext(),
                R.string.problem_with_restoring_db_from_sd, Toast.LENGTH_LONG);
        toastView = ToastMessage.getView();
        toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
        ToastMessage.show();
        Log.i("FO", "exception=" + e);
    }
}
}
