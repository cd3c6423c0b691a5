/*
 * Copies the app's private SQLite database file into a Backup folder on external storage once the
 * user confirms. onCreate either asks for storage permission or shows the confirmation dialog. The
 * dialog's Yes button runs copyDBToSDCard on the main thread, then plays a fade overlay and closes
 * the activity after a delay. copyDBToSDCard closes the helper shared through ItemProvider before
 * reading the file, and reports success or failure with a styled toast. The toast and overlay
 * views are kept in fields that the click handlers and the delayed runnable share.
 */
package selneto.exactly.scooltr.budgetmanager.data;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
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

public class BackupBudgetDataBaseActivity extends SettingsActivity {

    /**
     * Reused for every toast this activity shows; each new message replaces the last reference.
     */
    Toast ToastMessage;
    View toastView;
    /**
     * Assigned only on the animated path and read later by the delayed runnable, so it must be set
     * before that runnable runs.
     */
    View alphaImageforInView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// dummy activity will be just a notice screen

        // Runtime permission checks exist only from API 23; on older versions the permission comes
        // at install time, so the dialog is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//check about permissions to write external storage (sd card)
            int hasWriteStoragePermission = PermissionChecker.checkSelfPermission(BackupBudgetDataBaseActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Asks for read and write storage access with request code 1 and then finishes at once, so no
     * copy happens in this run; the backup has to be opened again after access is granted.
     */
    private void showPermissionNeededDialog() {

        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        finish();
    }

    private void showConfirmationNeededDialog(){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(BackupBudgetDataBaseActivity.this,R.style.YourAlertDialogTheme);
        dialog.setMessage(R.string.rewrite_database_backup_questions);
        dialog.setCancelable(true);
        // Yes copies first, synchronously on the main thread, and only then starts the fade, so
        // the result toast appears before the activity closes.
        dialog.setPositiveButton(
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        copyDBToSDCard();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//check about android version to use animations and transitions
                            alphaImageforInView = findViewById(R.id.alpha_image_for_in);
                            final Animation animAlpha = AnimationUtils.loadAnimation(BackupBudgetDataBaseActivity.this, R.anim.alpha);
                            alphaImageforInView.setVisibility(View.VISIBLE);
                            alphaImageforInView.startAnimation(animAlpha);

                            Handler handler = new Handler();// back to settings activity
                            Runnable r = new Runnable() {
                                public void run() {
                                    alphaImageforInView.setVisibility(View.GONE);
                                    finish();
                                }
                            };
                            // The 1400 ms delay lets the fade play before finish; the Handler is
                            // bound to the main thread because onClick runs there.
                            handler.postDelayed(r, 1400);
                        }else {
                            Handler handler = new Handler();// back to settings activity
                            Runnable r = new Runnable() {
                                public void run() {

                                    finish();
                                }
                            };
                            handler.postDelayed(r, 1400);
                        }

                    }
                });
        // No closes the dialog and the activity without touching any file.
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
    public void copyDBToSDCard(){
        try {

            // File joins the leading slash under the external storage root, so the folder is the
            // root, then main_folder, then Backup; mkdirs also creates main_folder if it is
            // missing.
            File file = new File(Environment.getExternalStorageDirectory(), "/"+ItemProvider.main_folder+"/Backup/");
            if(!file.exists()) {
                file.mkdirs();
            }


            // Closing the helper writes every row into budget.db before it is copied.
            ItemProvider.mDbHelper.close();
            // Reads budget.db from the path Android assigns to this context's databases.
            InputStream in = new  FileInputStream(getDatabasePath(ItemDbHelper.DATABASE_NAME));

            File target = new File(Environment.getExternalStorageDirectory().getPath() + "/"+ItemProvider.main_folder+"/Backup/budget.db");
            // A failure here only shows a toast and logs; the method still goes on to open the
            // output stream.
            if (!target.exists()) {
                try {
                    target.createNewFile();
                } catch (IOException e) {
                    ToastMessage = Toast.makeText(getApplicationContext(),
                            R.string.problem_with_saving_to_sd_card, Toast.LENGTH_LONG);
                    toastView = ToastMessage.getView();
                    toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
                    ToastMessage.show();
                    Log.i("FO", "File creation failed for " + target);
                }
            }
            // Opening the stream truncates any earlier budget.db in Backup, so each backup
            // replaces the previous one.
            OutputStream out =  new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/"+ItemProvider.main_folder+"/Backup/budget.db");
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; a 2500-byte file is copied as
            // reads of 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            in.close();
            Log.i("FO", "copied");
            ToastMessage = Toast.makeText(getApplicationContext(),
                    R.string.database_saved_to_sd_card, Toast.LENGTH_LONG);
            toastView = ToastMessage.getView();
            toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
            ToastMessage.show();
        }catch(Exception e){
            ToastMessage = Toast.makeText(getApplicationContext(),
                    R.string.problem_with_saving_to_sd_card, Toast.LENGTH_LONG);
            toastView = ToastMessage.getView();
            toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
            ToastMessage.show();
            Log.i("FO","exception="+e);
        }


    }

}
