/*
 * Shows a full-screen splash layout with one business quote chosen at random, then after a fixed
 * delay opens CatalogActivity and closes itself. The quote text comes from string resources, so it
 * follows the device language, and the timed hand-off is the only way out of this screen.
 */
package selneto.exactly.scooltr.budgetmanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Random;

public class ScreensaverActivity extends AppCompatActivity {
    public static final String LOG_TAG = "ScreensaverActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Go fullscreen and remove title bar on API 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any exception from setting the window flags or hiding the action bar (for example
            // when the theme provides no action bar) is only logged, so the splash layout still
            // loads.
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
            } catch (Exception e){
                Log.e(LOG_TAG, "Failed to  getSupportActionBar().hide() " + e);
            }


        }
        //set the non/-user editable screen saver layout that welcomes general feeling
        setContentView(R.layout.savescreen);
        TextView businessphrase = (TextView)findViewById(R.id.business_phrase);

        // The array holds ten resource strings; nextInt(length) returns an index from 0 to 9, so
        // each quote is equally likely on every launch.
        String[] businessPhraseStringArray = {getString(R.string.success_is_the_child_of_audacity_benjamin_disraeli),getString(R.string.success_consists_of_going_from_failure_to_failure_without_loss_of_enthusiasm),
                getString(R.string.you_miss_of_the_shots_you),getString(R.string.build_your_own_dreams_or_someone_else),getString(R.string.there_are_people_who_have_money_and),
                getString(R.string.the_hardest_thing_in_the_world),getString(R.string.an_investment_in_knowledge),getString(R.string.he_who_will_not),getString(R.string.iam_opposed_to_millionaires),getString(R.string.time_eases_all_things)};

        Random r = new Random();
        String randomString = businessPhraseStringArray[r.nextInt(businessPhraseStringArray.length)];
        businessphrase.setText(randomString);

        //post a delayed task to open the catalog:

        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {
                /*Create an intent that will start the CatalogActivity and close this screen*/
                Intent mainIntent= new Intent(ScreensaverActivity.this, CatalogActivity.class);

                startActivity(mainIntent);

                // Finishing after starting the catalog removes the splash from the back stack, so
                // pressing back in the catalog does not return here.
                finish();}
        }, 4000);
    }

}
