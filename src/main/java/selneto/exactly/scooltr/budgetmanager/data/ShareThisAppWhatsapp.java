/*
 * Opens a sender for the app's share text and store link as soon as it is created, and otherwise
 * behaves as the SettingsActivity it extends. The intent comes from shareIntent, which subclasses
 * override to send another way. If no app accepts the intent, a toast on the settings screen's
 * background says so.
 */
package selneto.exactly.scooltr.budgetmanager.data;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import selneto.exactly.scooltr.budgetmanager.R;
import selneto.exactly.scooltr.budgetmanager.SettingsActivity;

public class ShareThisAppWhatsapp extends SettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // dummy activity will be just a notice screen

        try {
            startActivity(shareIntent(getString(R.string.share_text) + " " + getString(R.string.store_link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.problem_with_sharing, Toast.LENGTH_LONG);
            View toastView = toast.getView();
            toastView.setBackgroundResource(R.drawable.toast_background_color_settings_act);
            toast.show();
        }
    }

    /** The intent that sends the app's link: a text to WhatsApp. */
    protected Intent shareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Limiting the intent to WhatsApp's package makes startActivity throw
        // ActivityNotFoundException when that app is absent; the toast in onCreate handles that
        // case.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
