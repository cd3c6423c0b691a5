/*
 * Shows budget entries in a list fed by a CursorLoader over ItemContract's content URI. The user
 * can narrow the list with a search box or a filter and sort spinner; each swaps a cursor from
 * ItemProvider's static query methods into the shared ItemCursorAdapter. A plus button reveals two
 * buttons that open EditorActivity for a new entry, and a public static flag records which kind. A
 * navigation drawer shows income, expense and total figures, recomputed while it slides. On the
 * first resume a dialog asks for a currency and saves it to default preferences, which later
 * resumes read back into public static fields.
 */
package selneto.exactly.scooltr.budgetmanager;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import selneto.exactly.scooltr.budgetmanager.Currency_Picker.CurrencyPicker;
import selneto.exactly.scooltr.budgetmanager.Currency_Picker.CurrencyPickerListener;
import selneto.exactly.scooltr.budgetmanager.calculator_tool.CalculatorActivity;
import selneto.exactly.scooltr.budgetmanager.charts_tool.ChartsActivity;
import selneto.exactly.scooltr.budgetmanager.data.ItemContract;
import selneto.exactly.scooltr.budgetmanager.data.ItemProvider;
import selneto.exactly.scooltr.budgetmanager.data.ShareThisAppEmail;
import selneto.exactly.scooltr.budgetmanager.data.ShareThisAppWhatsapp;
import selneto.exactly.scooltr.budgetmanager.smart_Utils.AppRater;
import selneto.exactly.scooltr.budgetmanager.smart_Utils.TooltipWindow;

/**
 * The activity is its own drawer item listener and loader callback, so the framework calls
 * onNavigationItemSelected and the three loader methods below.
 */
public class CatalogActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    public final String LOG_TAG = CatalogActivity.class.getSimpleName();

    public ImageButton searchButton;
    public EditText searchUserInput;

    /**
     * Holds the spinner label last handled. The show-all and alphabetical branches reset it to "",
     * while the date filters leave their label in place.
     */
    public static String choosenInSpinnerString;
    public Spinner catalog_spinner;
    protected ArrayAdapter<String> SpinnerAdapter;

    public TooltipWindow tipWindow;
    public Context mContext;

    private Toast ToastMessage;
    private View toastView;

    /**
     * Static, like cursor below, so the value outlives this instance and is visible to other
     * classes. The search click handler and the delete-key handler overwrite it before querying.
     */
    public static String userQuery;
    /**
     * Whichever of the loader, the search button or the spinner swaps a cursor in last decides
     * what the list shows.
     */
    public static Cursor cursor;

    private static final int PRODUCT_LOADER = 0;
    public ItemCursorAdapter mCursorAdapter;
    /**
     * 0 means the editor opens for an entry shown with "+" or started from activeButton; 1 means
     * "-" or passiveButton.
     */
    public static int activeORpassiveOpenEdActivity;

    public ImageButton plusbutton_on;
    public ImageButton plusbutton_off;
    public Button activeButton;
    public Button passiveButton;

    protected ListView productListView;
    private View emptyView;

    private TextView textview_incomes;
    private TextView textview_expences;
    private TextView textview_total_iae;

    /**
     * These four start with built-in defaults. They change only through the first-run dialog or
     * through onResume reading the default SharedPreferences on later runs.
     */
    public static String defaultchange_slide_menu_currency_string = "$";
    public static String changedefault_currency = "$";
    public static String changedefault_date_pos = "American";
    public static String changedefault_slide_menu_date_pediod = "All";

    public String defaultCurrency;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to setSupportActionBar(toolbar)" + e);
        }

        try {
            // This private preferences file holds only the "firstrun" flag. Currency and date
            // settings are read from the default SharedPreferences instead, so the two must not be
            // mixed up.
            mSharedPreferences = this.getSharedPreferences("selneto.exactly.scooltr.budgetmanager", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        tipWindow = new TooltipWindow(CatalogActivity.this);
        userQuery = "Change it in CatalogActivity";

        searchButton = (ImageButton) findViewById(R.id.search_button);

        searchUserInput = (EditText) findViewById(R.id.search_user_input);
        // Keeps the soft keyboard closed when the screen opens, even though the search EditText is
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            AppRater.app_launched(this);
        } catch (Exception e) {
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed text is stored in the static userQuery before the query runs. The
                // query call itself takes no arguments.
                userQuery = searchUserInput.getText().toString().trim();
                if (userQuery.isEmpty()) {

                    cursor = ItemProvider.queryDBforUsInput();

                    ToastMessage = Toast.makeText(getApplicationContext(), R.string.input_is_empty, Toast.LENGTH_SHORT);
                    toastView = ToastMessage.getView();
                    toastView.setBackgroundResource(R.drawable.toast_background_color_catalog_act);
                    ToastMessage.show();
                } else {

                    cursor = ItemProvider.queryDBforUsInput();

                    ToastMessage = Toast.makeText(getApplicationContext(), R.string.quering_fthe_product, Toast.LENGTH_SHORT);
                    toastView = ToastMessage.getView();
                    toastView.setBackgroundResource(R.drawable.toast_background_color_catalog_act);
                    ToastMessage.show();
                }
                // Swaps the new cursor into the adapter in both branches. The empty-input case
                // therefore also replaces whatever the loader or spinner had shown.
                mCursorAdapter.swapCursor(cursor);

                // When a non-empty search returns no rows, the ListView's empty view is hidden, so
                // the "nothing similar" toast is the only feedback.
                if (!userQuery.isEmpty() && mCursorAdapter.isEmpty()) {
                    emptyView.setVisibility(View.INVISIBLE);

                    ToastMessage = Toast.makeText(getApplicationContext(), R.string.there_is_nothing_similar, Toast.LENGTH_SHORT);
                    toastView = ToastMessage.getView();
                    toastView.setBackgroundResource(R.drawable.toast_background_color_catalog_act);
                    ToastMessage.show();
                }
            }
        });
        searchButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!tipWindow.isTooltipShown())
                    tipWindow.showToolTip(searchButton);
                // Returns false so the long press is not marked as consumed.
                return false;
            }
        });

        searchUserInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent key) {
                // Runs for every DEL key event, down and up alike, since the key action is not
                // checked. When the hint matches the prompt string, or the list is empty, it
                // resets userQuery to "" and reloads the list.
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (searchUserInput.getHint().toString().equals(getString(R.string.please_enter_your_query)) ||
                            mCursorAdapter.isEmpty()) {
                        userQuery = "";
                        cursor = ItemProvider.queryDBforUsInput();
                        mCursorAdapter.swapCursor(cursor);
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }
        });
        // The spinner is wired only on Lollipop and newer. On older versions catalog_spinner stays
        // null and its listener never runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                catalog_spinner = (Spinner) findViewById(R.id.catalog_spinner);
                catalog_spinner.setOnItemSelectedListener(new OnItemSelectedCheckerListener());

                String[] array = {getString(R.string.show_all),
                        getString(R.string.last_three_days),
                        getString(R.string.last_seven_days),
                        getString(R.string.last_thirty_days),
                        getString(R.string.last_half_year),
                        getString(R.string.dates_new_to_old),
                        getString(R.string.dates_old_to_new)};

                // Adds two labels after the seven date labels, so the positions run show_all at 0
                // through dates_old_to_new at 6, then A to Z at 7 and Z to A at 8. The listener
                // matches labels by text, not by position.
                List<String> mylist = new ArrayList<>(Arrays.asList(array));
                mylist.add(getString(R.string.sort_by_a_to_z));
                mylist.add(getString(R.string.sort_by_z_to_a));
                String[] uChooseIt = mylist.toArray(new String[0]);

                SpinnerAdapter = new ArrayAdapter<>(this,
                        R.layout.spinner_item_catalog, uChooseIt);
                SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_catalog);
                catalog_spinner.setAdapter(SpinnerAdapter);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to add show_all and sold_out_items " + e);
            }
            try {
                // getPosition looks up the show_all label, which is position 0 here, so the
                // spinner starts on the unfiltered view.
                catalog_spinner.setSelection(SpinnerAdapter.getPosition(getString(R.string.show_all)));
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to setSelection on R.string.show_all " + e);
            }
        }
        productListView = (ListView) findViewById(R.id.list_view_product);
        // Multiple choice mode lets several rows be checked at once.
        productListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        emptyView = findViewById(R.id.empty_view);
        // The ListView shows emptyView by itself whenever the adapter has no rows.
        productListView.setEmptyView(emptyView);

        plusbutton_on = (ImageButton) findViewById(R.id.plusbutt_on);
        plusbutton_off = (ImageButton) findViewById(R.id.plusbutt_off);
        activeButton = (Button) findViewById(R.id.activebutt);
        passiveButton = (Button) findViewById(R.id.passivebutt);

        textview_expences = (TextView) findViewById(R.id.textview_expences);
        textview_total_iae = (TextView) findViewById(R.id.textview_total_iae);

        // The adapter starts with no cursor. Rows appear once onLoadFinished, a search or the
        // spinner swaps one in.
        mCursorAdapter = new ItemCursorAdapter(this, null);
        productListView.setAdapter(mCursorAdapter);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Chooses the editor mode from the row's displayed amount text. "+50" gives 0 and
                // "-20" gives 1. Text holding both signs ends as 1 because that check runs second;
                // text with neither sign keeps the previous value.
                String amountStringCheckerExistInView =((TextView) view.findViewById(R.id.amount)).getText().toString();
                if(amountStringCheckerExistInView.contains("+")){
                    activeORpassiveOpenEdActivity =0;
                }
                if(amountStringCheckerExistInView.contains("-")){
                    activeORpassiveOpenEdActivity =1;
                }
                Intent intent = new Intent(CatalogActivity.this, EditorActivity.class);
                // The row id is appended to the content URI, so the editor receives the URI of the
                // tapped entry rather than a blank one.
                Uri currentItemUri = ContentUris.withAppendedId(
                        ItemContract.ItemEntry.CONTENT_URI, id);
                intent.setData(currentItemUri);
                startActivity(intent);
            }
        });
        // Starts or reconnects loader 0, which calls onCreateLoader below and later delivers its
        // cursor to onLoadFinished.
        getLoaderManager().initLoader(PRODUCT_LOADER, null, this);

        plusbutton_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animation anim = AnimationUtils.loadAnimation(CatalogActivity.this,
                            R.anim.rotate_this);
                    plusbutton_on.startAnimation(anim);
                    Animation comeAnime = AnimationUtils.loadAnimation(CatalogActivity.this,
                            R.anim.alpha_come);
                    activeButton.startAnimation(comeAnime);
                    passiveButton.startAnimation(comeAnime);
                }
                // The visibility swap runs 404 ms later, after the animations above have started.
                // On older versions no animation plays and the swap still waits.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        plusbutton_off.setVisibility(View.VISIBLE);
                        plusbutton_on.setVisibility(View.GONE);
                        passiveButton.setVisibility(View.VISIBLE);
                        activeButton.setVisibility(View.VISIBLE);

                    }
                }, 404);
            }
        });

        plusbutton_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animation anim = AnimationUtils.loadAnimation(CatalogActivity.this,
                            R.anim.rotate_this_reverse);
                    plusbutton_off.startAnimation(anim);
                    Animation goneAnime = AnimationUtils.loadAnimation(CatalogActivity.this,
                            R.anim.alpha_go);
                    activeButton.startAnimation(goneAnime);
                    passiveButton.startAnimation(goneAnime);
                }

                // Mirrors the plus-on handler with a 390 ms delay. The two add buttons become
                // INVISIBLE rather than GONE, so they keep their layout space.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        plusbutton_off.setVisibility(View.GONE);
                        plusbutton_on.setVisibility(View.VISIBLE);
                        activeButton.setVisibility(View.INVISIBLE);
                        passiveButton.setVisibility(View.INVISIBLE);

                    }
                }, 390);
            }
        });

        // Sets the static mode flag before starting the editor. No data URI is attached, so the
        // editor gets an intent for a new entry.
        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogActivity.this, EditorActivity.class);
                activeORpassiveOpenEdActivity = 0;
                startActivity(intent);
            }
        });
        passiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogActivity.this, EditorActivity.class);
                activeORpassiveOpenEdActivity = 1;
                startActivity(intent);
            }
        });

                final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerLayout.DrawerListener drawerON = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Recomputes the drawer totals on every slide step. Any exception is swallowed, so
                // a failed lookup leaves the old text and the drawer keeps working.
                try {
                    inflateNumbersToDrawerMenuTop();
                } catch (Exception e) {

                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };

        drawer.addDrawerListener(drawerON);
        // The toggle is added as a second drawer listener so the toolbar's drawer icon follows the
        // drawer. syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflates a fresh view tree. inflateNumbersToDrawerMenuTop then looks up its TextViews
        // again, so the totals are written into the new views.
        setContentView(R.layout.activity_catalog);
        inflateNumbersToDrawerMenuTop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();

        // Settings are read from the default SharedPreferences, while the first-run flag lives in
        // the private file set up in onCreate.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each resume resets the plus menu to collapsed, whatever state it was left in.
        plusbutton_off.setVisibility(View.GONE);
        plusbutton_on.setVisibility(View.VISIBLE);
        activeButton.setVisibility(View.INVISIBLE);
        passiveButton.setVisibility(View.INVISIBLE);

        if (mSharedPreferences.getBoolean("firstrun", true)) {

            // commit writes the flag synchronously before the dialog opens, so the dialog appears
            // only once even if the user cancels it.
            mSharedPreferences.edit().putBoolean("firstrun", false).commit();
            firstTimeChoosenCurrency();

        } else {
            // On later runs the four statics are reloaded from settings. Each falls back to its
            // string-resource default when the key was never saved.
            changedefault_currency = prefs.getString(getString(R.string.settings_change_currency_key), getString(R.string.settings_currency_default));
            changedefault_date_pos = prefs.getString(getString(R.string.settings_change_date_key), getString(R.string.settings_date_default));
            changedefault_slide_menu_date_pediod = prefs.getString(getString(R.string.settings_slide_menu_pediod_key), getString(R.string.settings_slide_menu_pediod_default));
            defaultchange_slide_menu_currency_string = prefs.getString(getString(R.string.settings_slide_menu_currency_key), getString(R.string.settings_slide_menu_currency_default));

        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. Only a back press with the drawer closed leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a visible tooltip so it does not outlive the activity's window.
        if (tipWindow != null && tipWindow.isTooltipShown())
            tipWindow.dismissTooltip();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent settings = new Intent(this, SettingsActivity.class);
            startActivity(settings);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        LinearLayout searchbar = (LinearLayout) findViewById(R.id.searchtools);

        int id = item.getItemId();

        // The first two items show or hide the search bar in place. The others start separate
        // screens.
        if (id == R.id.nav_overview) {
            searchbar.setVisibility(View.GONE);
        } else if (id == R.id.nav_turn_on_search) {
            searchbar.setVisibility(View.VISIBLE);
        } else if (id == R.id.nav_charts) {
            Intent charts = new Intent(this, ChartsActivity.class);
            startActivity(charts);
        } else if (id == R.id.nav_calculator) {
            Intent calculator = new Intent(this, CalculatorActivity.class);
            startActivity(calculator);
        } else if (id == R.id.nav_share_whatsapp) {
            Intent shareWatsapp = new Intent(this, ShareThisAppWhatsapp.class);
            startActivity(shareWatsapp);
        } else if (id == R.id.nav_share_email) {
            Intent shareEmail = new Intent(this, ShareThisAppEmail.class);
            startActivity(shareEmail);
        } else if (id == R.id.nav_send) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:contact@mail.example"));
            // The email intent starts only if some installed app can handle ACTION_SENDTO.
            // Otherwise the tap does nothing except close the drawer.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        // Every branch falls through to closing the drawer and returning true, which marks the
        // item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public android.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Column names are given as literal strings. No selection or sort order is passed, so the
        // loader returns every row in provider order.
        String[] projection = {
                "_id",
                "name",
                "payment",
                "isactive",
                "image",
                "date",
                "amount",
                "currency"};

        return new CursorLoader(this, ItemContract.ItemEntry.CONTENT_URI,
                projection, null, null, null);
    }

    @Override
    public void onLoadFinished(android.content.Loader<Cursor> loader, Cursor cursor) {

        // The loader's cursor is swapped in directly. Any filtered cursor the search or spinner
        // had set is replaced by the full list.
        mCursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(android.content.Loader<Cursor> loader) {

        // Drops the adapter's cursor so the list holds no reference to a cursor the loader is
        // about to close.
        mCursorAdapter.swapCursor(null);
    }

    public void inflateNumbersToDrawerMenuTop() {

        // The TextViews are looked up on each call rather than cached, so this method still works
        // after onConfigurationChanged replaces the layout.
        textview_incomes = (TextView) findViewById(R.id.textview_incomes);
        textview_expences = (TextView) findViewById(R.id.textview_expences);
        textview_total_iae = (TextView) findViewById(R.id.textview_total_iae);

        // The totals come straight from ItemProvider's static methods, not from the loader's
        // cursor.
        double incomesToDisplay = ItemProvider.returnTotalIncomefromDB();
        double expencesToDisplay = ItemProvider.returnTotalExpencefromDB();

        // Zero prints as the integer 0. Other values print through double concatenation, so 100
        // becomes "100.0".
        if (incomesToDisplay == 0) {
            textview_incomes.setText(getString(R.string.incomes_slide_menu) + " " + 0 + " " + defaultchange_slide_menu_currency_string);
        } else {
            textview_incomes.setText(getString(R.string.incomes_slide_menu) + " " + incomesToDisplay + " " + defaultchange_slide_menu_currency_string);
        }
        if (expencesToDisplay == 0) {
            textview_expences.setText(getString(R.string.expenses_slide_menu) + " " + 0 + " " + defaultchange_slide_menu_currency_string);
        } else {

            // In locale iw_IL the minus sign goes after the currency. For expenses of 40 with "$"
            // this gives "label 40.0 $ -"; otherwise it gives "label - 40.0 $".
            if ((Locale.getDefault().toString().equals("iw_IL"))) {

                textview_expences.setText(getString(R.string.expenses_slide_menu) + " " + expencesToDisplay + " " + defaultchange_slide_menu_currency_string + " -");
            } else {
                textview_expences.setText(getString(R.string.expenses_slide_menu) + " - " + expencesToDisplay + " " + defaultchange_slide_menu_currency_string);
            }
        }
        if (expencesToDisplay == 0 && incomesToDisplay == 0) {
            textview_total_iae.setText(getString(R.string.total_slide_menu) + " " + 0 + " " + defaultchange_slide_menu_currency_string);
        } else {

            // A negative total in the locales "iw_IL" or "he_HE" gets its minus after the currency.
            if ((incomesToDisplay - expencesToDisplay < 0) &&
                    (Locale.getDefault().toString().equals("iw_IL") ||
                            Locale.getDefault().toString().equals("he_HE"))) {

                // With incomes 10 and expenses 40 the total is -30.0, giving "label -30.0 $".
                // replace then removes every hyphen in that string, label and currency included,
                // and " - " is appended, giving "label 30.0 $ - ".
                double combination = incomesToDisplay - expencesToDisplay;
                String combinationMinus = getString(R.string.total_slide_menu) + " " + combination + " " + defaultchange_slide_menu_currency_string;
                String combinationPlus = combinationMinus.replace("-", "") + " - ";
                textview_total_iae.setText(combinationPlus);
            } else {
                // Positive totals, and negative totals in other locales, keep Java's own sign.
                // Incomes 100 and expenses 40 give "label 60.0 $".
                double combination = incomesToDisplay - expencesToDisplay;
                String combinationMinus = getString(R.string.total_slide_menu) + " " + combination + " " + defaultchange_slide_menu_currency_string;
                textview_total_iae.setText(combinationMinus);
            }
        }
    }

    /**
     * Builds the first-run currency dialog. Tapping the sign opens a CurrencyPicker; confirming
     * saves the sign; cancel closes the dialog without saving, so the statics keep their defaults
     * until a later resume reads settings.
     */
    private void firstTimeChoosenCurrency() {

        final Dialog dialogCurrencyChooser = new Dialog(CatalogActivity.this);
        dialogCurrencyChooser.setTitle("NumberPicker");
        dialogCurrencyChooser.setContentView(R.layout.dialogcurrency);

        final Button currencyButtonPress = (Button) dialogCurrencyChooser.findViewById(R.id.button1);
        Button cancelButtonPress = (Button) dialogCurrencyChooser.findViewById(R.id.button2);

        final TextView currencysign = (TextView) dialogCurrencyChooser.findViewById(R.id.currencysign);
        currencysign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");
                picker.setListener(new CurrencyPickerListener() {
                    @Override
                    public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                        currencysign.setText(symbol);
                        picker.dismiss();
                    }
                });
                picker.show(getSupportFragmentManager(), "CURRENCY_PICKER");

            }
        });

        currencyButtonPress.setOnClickListener(new View.OnClickListener() {

            final SharedPreferences sharedPrefs;

            {
                // This instance initializer fetches the default preferences once, when the
                // listener is created.
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            }

            @Override
            public void onClick(View v) {

                // The sign currently displayed, picked or untouched, becomes the currency for the
                // editor, the list and the drawer statics in one step.
                defaultCurrency = currencysign.getText().toString();
                EditorActivity.change_currency = defaultCurrency;
                changedefault_currency = defaultCurrency;
                defaultchange_slide_menu_currency_string = defaultCurrency;

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Saves the sign under both the currency key and the drawer currency key that
                // onResume reads on later runs. Each edit is applied asynchronously.
                editor.putString(getString(R.string.settings_change_currency_key), defaultCurrency);
                editor.apply();

                SharedPreferences.Editor editorSlide = sharedPrefs.edit();
                editorSlide.putString(getString(R.string.settings_slide_menu_currency_key), defaultCurrency);
                editorSlide.apply();

                dialogCurrencyChooser.dismiss();
            }

        });

        cancelButtonPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCurrencyChooser.dismiss();
            }
        });
        dialogCurrencyChooser.show();
    }

    /**
     * Maps the chosen spinner label to an ItemProvider query and swaps the resulting cursor into
     * the list.
     */
    private class OnItemSelectedCheckerListener
            implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            // Clears the search box so the text left in it does not appear to apply to the new
            // filter.
            searchUserInput.setText("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    choosenInSpinnerString = catalog_spinner.getSelectedItem().toString().trim();
                    if (choosenInSpinnerString.equals(getString(R.string.show_all))) {
                        choosenInSpinnerString = "";
                        cursor = ItemProvider.queryDBforSpecificWord();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.sort_by_a_to_z))) {
                        choosenInSpinnerString = "";
                        cursor = ItemProvider.queryDBsortAlphabeticallyAtoZ();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.sort_by_z_to_a))) {
                        choosenInSpinnerString = "";
                        cursor = ItemProvider.queryDBsortAlphabeticallyZtoA();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.last_three_days))) {

                        cursor = ItemProvider.queryDBforLastThreeDays();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.last_seven_days))) {

                        cursor = ItemProvider.queryDBforLastWeek();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.last_thirty_days))) {

                        cursor = ItemProvider.queryDBforLastMonth();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.last_half_year))) {

                        cursor = ItemProvider.queryDBforLastHalfYear();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.dates_new_to_old))) {

                        cursor = ItemProvider.queryDBforDatesDescending();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals(getString(R.string.dates_old_to_new))) {

                        cursor = ItemProvider.queryDBforDatesAscending();
                        mCursorAdapter.swapCursor(cursor);

                    } else if (choosenInSpinnerString.equals("")) {

                    } else {

                        cursor = ItemProvider.queryDBforSpecificWord();
                        mCursorAdapter.swapCursor(cursor);

                    }
                } catch (Exception e) {
                    // Any failure while reading the selection or querying resets the label to ""
                    // and leaves the current cursor in place.
                    choosenInSpinnerString = "";
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only redraws the spinner. The list keeps whatever cursor it last had.
                catalog_spinner.invalidate();
            }
        }
    }

}
