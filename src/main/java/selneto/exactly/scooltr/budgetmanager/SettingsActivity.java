/*
 * Hosts the settings screen and copies the chosen preferences into CatalogActivity's static fields
 * whenever any shared preference changes, so the catalog and list adapter read the new values
 * without reloading them. The nested fragment inflates the preference XML and keeps each
 * preference's summary showing its current value. The slide-menu currency list has no fixed
 * entries: its choices are the currencies returned by ItemProvider, rebuilt each time the list is
 * opened. Pressing back sends the user to CatalogActivity rather than simply closing this screen.
 */
package selneto.exactly.scooltr.budgetmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selneto.exactly.scooltr.budgetmanager.data.ItemProvider;

public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
    public static final String LOG_TAG = "SettingsActivity";
    public SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.settings_activity);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);


    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // All four values are re-read whatever key changed, each falling back to its
        // string-resource default when nothing is stored yet.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);

        CatalogActivity.changedefault_currency = sharedPrefs.getString(getString(R.string.settings_change_currency_key), getString(R.string.settings_currency_default));
        CatalogActivity.changedefault_date_pos = sharedPrefs.getString(getString(R.string.settings_change_date_key), getString(R.string.settings_date_default));
        CatalogActivity.changedefault_slide_menu_date_pediod = sharedPrefs.getString(getString(R.string.settings_slide_menu_pediod_key), getString(R.string.settings_slide_menu_pediod_default));
        CatalogActivity.defaultchange_slide_menu_currency_string = sharedPrefs.getString(getString(R.string.settings_slide_menu_currency_key), getString(R.string.settings_slide_menu_currency_default));

    }

    @Override
    public void onBackPressed(){
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(this, CatalogActivity.class);
        // CLEAR_TOP brings an existing CatalogActivity to the front and removes the activities
        // above it, including this one; super.onBackPressed is never called, so this intent is the
        // only thing that leaves the screen.
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setIntent);
    }

    public static class InventoryPreferenceFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_main);

            Preference changedefault_currency = findPreference(getString(R.string.settings_change_currency_key));
            bindPreferenceSummaryToValue(changedefault_currency);
            // This overrides the summary just set from the stored value with CatalogActivity's
            // cached currency, which the change listener above keeps in step.
            changedefault_currency.setSummary(CatalogActivity.changedefault_currency);


            Preference changedefault_date_pos = findPreference(getString(R.string.settings_change_date_key));
            bindPreferenceSummaryToValue(changedefault_date_pos);

            Preference changedefault_slide_menu_date_pediod_ = findPreference(getString(R.string.settings_slide_menu_pediod_key));
            bindPreferenceSummaryToValue(changedefault_slide_menu_date_pediod_);

            final ListPreference defaultchange_slide_menu_currency_string = (ListPreference) findPreference(getString(R.string.settings_slide_menu_currency_key));
            // The entries must be filled before the first bind, because the summary is looked up
            // by index in the entry list and would stay blank with no entries.
            setListPreferenceData(defaultchange_slide_menu_currency_string);
            defaultchange_slide_menu_currency_string.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Rebuilding the list on every click picks up currencies added to the
                            // database since the screen opened; returning false lets the normal
                            // click handling still open the choice dialog.
                            setListPreferenceData(defaultchange_slide_menu_currency_string);
                           bindPreferenceSummaryToValue(defaultchange_slide_menu_currency_string);
                            return false;
                        }
                    }
            );
            bindPreferenceSummaryToValue(defaultchange_slide_menu_currency_string);
        }

        /**
         * Attaches a listener so the summary is updated with the preference value,
         * and fires the listener once to initialize the summary.
         *
         * @param preference the preference to bind
         */
        private void bindPreferenceSummaryToValue(Preference preference) {
            // Set the listener to watch for value changes.
            preference.setOnPreferenceChangeListener(this);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(preference.getContext());

            // Trigger the listener immediately with the preference's own stored value.
            onPreferenceChange(preference, preferences.getString(preference.getKey(), ""));
        }


        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // For example, with entries {"$", "€"} and the value "€", the index is 1 and the
                // summary becomes entries[1]; a value not in the list gives -1 and leaves the
                // summary as it was.
                int prefIndex = listPreference.findIndexOfValue(stringValue);
                if (prefIndex >= 0) {
                    preference.setSummary(listPreference.getEntries()[prefIndex]);
                }
            } else {
                preference.setSummary(stringValue);
            }
            // Returning true accepts the change, so the new value is saved to shared preferences.
            return true;

        }
    }
    protected static void setListPreferenceData(ListPreference defaultchange_slide_menu_currency_string) {
        List<String> entries = new ArrayList<String>(Arrays.asList(ItemProvider.queryDBforAlltheCurrencies()));
        String[] entriesArr = entries.toArray(new String[entries.size()]);
        defaultchange_slide_menu_currency_string.setEntries(entriesArr);
        defaultchange_slide_menu_currency_string.setDefaultValue("$");
        // Entries and entry values are the same array, so the saved preference is the currency
        // string itself; "$" is used when nothing has been chosen.
        defaultchange_slide_menu_currency_string.setEntryValues(entriesArr);


    }

}
