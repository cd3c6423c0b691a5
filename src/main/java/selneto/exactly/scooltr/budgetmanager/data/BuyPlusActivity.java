/*
 * Opens a store listing for a separate app through a VIEW intent as soon as the activity is
 * created. If nothing can handle the link, it shows a styled toast that suggests trying through a
 * browser.
 */
package selneto.exactly.scooltr.budgetmanager.data;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import selneto.exactly.scooltr.budgetmanager.R;
import selneto.exactly.scooltr.budgetmanager.SettingsActivity;

public class BuyPlusActivity extends SettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // dummy activity will be just a notice screen

        // ActivityNotFoundException is thrown when no installed app handles the https VIEW intent;
        // this activity is not finished on either path.
        try {
            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=selneto.da.scooltr.budgetmanagerplus" )));
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.problem_with_linking_try_again_via_browser, Toast.LENGTH_LONG);
            View toastView = toast.getView();
            toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
            toast.show();
        }

    }
}
