/*
 * Shows the user's income and expense totals per category as a pie chart, with a popup legend
 * listing each shown total and two spinners for currency and time range. onCreate builds the ad
 * banner, the popup and its toggle buttons, binds the legend TextViews inside the popup, fills
 * both spinners, styles the chart and then draws it through ChangeChartData. ChangeChartData pulls
 * per-category amounts from ItemProvider, adds a slice and a visible legend line for each amount
 * whose whole-number part is non-zero, and hides the other lines. The spinner listeners write the
 * chosen currency symbol and a day-count string into two public static fields and call
 * ChangeChartData to redraw.
 */
package selneto.exactly.scooltr.budgetmanager.charts_tool;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selneto.exactly.scooltr.budgetmanager.R;
import selneto.exactly.scooltr.budgetmanager.data.ItemProvider;

public class ChartsActivity extends AppCompatActivity {
    /**
     * The On and Off buttons work as one toggle: each click handler makes one of them VISIBLE and
     * the other GONE, so Off shows while the popup is open and On while it is closed.
     */
    public ImageButton chartSettingsButtonOff;
    public ImageButton chartSettingsButtonOn;
    /**
     * Legend lines inside the popup. The eight a fields hold income categories in the order of
     * ItemProvider's income list. The nineteen p fields hold expense categories in the order of
     * its expense list. All are bound in onCreate and then shown or hidden by ChangeChartData.
     */
    private TextView textcategory1a, textcategory2a, textcategory3a, textcategory4a,
            textcategory5a, textcategory6a, textcategory7a, textcategory8a, textcategory1p,
            textcategory2p, textcategory3p, textcategory4p,
            textcategory5p, textcategory6p, textcategory7p, textcategory8p,
            textcategory9p, textcategory10p, textcategory11p, textcategory12p,
            textcategory13p, textcategory14p, textcategory15p, textcategory16p,
            textcategory17p, textcategory18p, textcategory19p;
    /**
     * Symbol appended to every legend amount and overwritten with the trimmed item the currency
     * spinner selects. Because it is static, it keeps its last value across instances of this
     * activity within the same process.
     */
    public static String choosenInChartsSpinnerCurrencyString = "$";
    /**
     * Day count kept as a string. The date listener maps the lifetime label to "1000000" and the
     * other labels to "3", "7", "30" or "183".
     */
    public static String choosenInChartsSpinnerDateString = "1000000";
    /**
     * Container of the legend lines. It is invalidated after each redraw so the popup repaints
     * with the new line visibility.
     */
    private LinearLayout layoutForValidation;
    /**
     * Popup content, inflated once in onCreate. Every legend TextView and the dismiss button are
     * looked up inside this view, not in the activity layout.
     */
    private View popupView;
    /**
     * Shows popupView at its wrapped size. It is opened by the On button and closed by the Off
     * button, the dismiss button or onDestroy.
     */
    private PopupWindow popupWindow;
    /**
     * Only assigned inside the Lollipop version check, so it stays null on older devices. The
     * listeners repeat that check before they touch it.
     */
    private Spinner mCurrencyChartsSpinner;
    /**
     * Chart view from the activity layout. It is styled once in onCreate and given fresh data on
     * every ChangeChartData call.
     */
    public PieChart pieChart;
    /**
     * Like the currency spinner, it is only looked up on Lollipop and later.
     */
    private Spinner mDatesChartsSpinner;
    public final String LOG_TAG = ChartsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_charts);
        setTitle(getString(R.string.Charts));
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Initializes the mobile ads SDK before the banner below requests an ad.
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000/0000000000");

        // Loads a banner with a default request. No ad listener is attached, so a failed load is
        // not reported here.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The popup layout is inflated with no parent view. Its size therefore comes from the
        // wrap-content values given to the PopupWindow.
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popup_for_chart, null);
        popupWindow = new PopupWindow(
                popupView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        chartSettingsButtonOn = (ImageButton) findViewById(R.id.chart_settings_button);
        chartSettingsButtonOff = (ImageButton) findViewById(R.id.chart_settings_buttoff);

        // Opening swaps the buttons first, then wires the dismiss button and shows the popup.
        chartSettingsButtonOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartSettingsButtonOff.setVisibility(View.VISIBLE);
                chartSettingsButtonOn.setVisibility(View.GONE);
                // The dismiss listener is set again on every open. It closes the popup and swaps
                // the On/Off buttons back, as the Off button does.
                Button dismissBtn = (Button) popupView.findViewById(R.id.dismissBtn);
                dismissBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chartSettingsButtonOn.setVisibility(View.VISIBLE);
                        chartSettingsButtonOff.setVisibility(View.GONE);
                        popupWindow.dismiss();
                    }
                });
                // Opens the popup below the On button's lower left corner, shifted 50 px right and
                // 30 px up.
                popupWindow.showAsDropDown(chartSettingsButtonOn, 50, -30);
                popupView.invalidate();

            }
        });
        // Closing from the Off button does the same as the popup's own dismiss button.
        chartSettingsButtonOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartSettingsButtonOn.setVisibility(View.VISIBLE);
                chartSettingsButtonOff.setVisibility(View.GONE);
                popupWindow.dismiss();


            }
        });

        // Binding has to happen after popupView is inflated and before the ChangeChartData call at
        // the end of onCreate, which dereferences every one of these fields. The income fields use
        // the layout's ids ending in p, and the expense fields use the ids ending in n.
        layoutForValidation = (LinearLayout) popupView.findViewById(R.id.layout_for_invalidation);
        textcategory1a = (TextView) popupView.findViewById(R.id.textcategory1p);
        textcategory2a = (TextView) popupView.findViewById(R.id.textcategory2p);
        textcategory3a = (TextView) popupView.findViewById(R.id.textcategory3p);
        textcategory4a = (TextView) popupView.findViewById(R.id.textcategory4p);
        textcategory5a = (TextView) popupView.findViewById(R.id.textcategory5p);
        textcategory6a = (TextView) popupView.findViewById(R.id.textcategory6p);
        textcategory7a = (TextView) popupView.findViewById(R.id.textcategory7p);
        textcategory8a = (TextView) popupView.findViewById(R.id.textcategory8p);
        textcategory1p = (TextView) popupView.findViewById(R.id.textcategory1n);
        textcategory2p = (TextView) popupView.findViewById(R.id.textcategory2n);
        textcategory3p = (TextView) popupView.findViewById(R.id.textcategory3n);
        textcategory4p = (TextView) popupView.findViewById(R.id.textcategory4n);
        textcategory5p = (TextView) popupView.findViewById(R.id.textcategory5n);
        textcategory6p = (TextView) popupView.findViewById(R.id.textcategory6n);
        textcategory7p = (TextView) popupView.findViewById(R.id.textcategory7n);
        textcategory8p = (TextView) popupView.findViewById(R.id.textcategory8n);
        textcategory9p = (TextView) popupView.findViewById(R.id.textcategory9n);
        textcategory10p = (TextView) popupView.findViewById(R.id.textcategory10n);
        textcategory11p = (TextView) popupView.findViewById(R.id.textcategory11n);
        textcategory12p = (TextView) popupView.findViewById(R.id.textcategory12n);
        textcategory13p = (TextView) popupView.findViewById(R.id.textcategory13n);
        textcategory14p = (TextView) popupView.findViewById(R.id.textcategory14n);
        textcategory15p = (TextView) popupView.findViewById(R.id.textcategory15n);
        textcategory16p = (TextView) popupView.findViewById(R.id.textcategory16n);
        textcategory17p = (TextView) popupView.findViewById(R.id.textcategory17n);
        textcategory18p = (TextView) popupView.findViewById(R.id.textcategory18n);
        textcategory19p = (TextView) popupView.findViewById(R.id.textcategory19n);

        // Spinner element
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On devices below Lollipop both spinner blocks are skipped, so the spinners stay
            // unbound and the two static strings keep whatever values they already had.
            try {
                mCurrencyChartsSpinner = (Spinner) findViewById(R.id.currency_for_chart_spinner);
                // The listener is attached before the adapter. The spinner's first reported
                // selection can therefore reach it and trigger a redraw with that currency.
                mCurrencyChartsSpinner.setOnItemSelectedListener(new OnItemSelectedCheckerListenerCurrencySp());
                // If this returns an empty array, currencies[0] throws inside the inner try. The
                // spinner keeps an empty adapter and the currency string is not changed.
                String[] currencies = ItemProvider.queryDBforAlltheCurrencies();
                //адаптер
                List<String> categories = new ArrayList<String>(Arrays.asList(currencies));
                // SpinnerAdapter is a shared field. The date block below reassigns it, so it
                // refers to the currency adapter only until then.
                SpinnerAdapter = new ArrayAdapter<String>(this,
                        R.layout.spinner_item_charts, categories);
                SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_charts);
                mCurrencyChartsSpinner.setAdapter(SpinnerAdapter);
                try {
                    // Selects the first currency returned, which sits at position 0 because the
                    // list is built from the same array.
                    mCurrencyChartsSpinner.setSelection(SpinnerAdapter.getPosition(currencies[0]));
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Failed to setSelection on currency " + e);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to add strings[] to spinner " + e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any exception in this block is logged, and the rest of onCreate still runs.
                mDatesChartsSpinner = (Spinner) findViewById(R.id.date_for_chart_spinner);
                mDatesChartsSpinner.setOnItemSelectedListener(new OnItemSelectedCheckerListenerDateSp());
                // The array order fixes the spinner positions: 0 lifetime, 1 three days, 2 seven
                // days, 3 thirty days, 4 half year.
                String[] dateLabels = {getString(R.string.lifetime), getString(R.string.last_three_days),
                        getString(R.string.last_seven_days), getString(R.string.last_thirty_days),
                        getString(R.string.last_half_year)};
                //адаптер
                final List<String> categories = new ArrayList<String>(Arrays.asList(dateLabels));
                SpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_charts, categories);
                SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_charts);
                mDatesChartsSpinner.setAdapter(SpinnerAdapter);
                try {
                    // Starts on the lifetime range, which matches the "1000000" default of the
                    // static date field.
                    mDatesChartsSpinner.setSelection(SpinnerAdapter.getPosition(getString(R.string.lifetime)));
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Failed to setSelection on dates " + e);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to add strings[] to spinner " + e);
            }
        }
        pieChart = (PieChart) findViewById(R.id.chart); // get the chart from its layout item
        // A hole of 10 percent of the radius sits inside a 22 percent translucent circle, and the
        // hole's transparent color lets that circle show through.
        pieChart.setHoleRadius(10);
        pieChart.setTransparentCircleRadius(22);
        pieChart.setHoleColor(Color.TRANSPARENT);
        // The description text is drawn in the app's dark primary color.
        Description description = new Description();
        description.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        description.setText(getString(R.string.chart_name));

        pieChart.setDescription(description);
        pieChart.animateY(2000);
        // First draw. It relies on every legend TextView having been bound above.
        ChangeChartData();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes so its window does not outlive it.
        popupWindow.dismiss();
        super.onDestroy();
    }

    /**
     * Rebuilds the slices and the legend from scratch. It truncates each Double amount to an int,
     * then walks the income list by fixed indices 0 to 7 and the expense list by indices 0 to 18,
     * pairing each index with one label. Preconditions: the income list has at least 8 elements
     * and the expense list at least 19, otherwise get throws IndexOutOfBoundsException. No element
     * may be null, because intValue is called on each one.
     */
    private void ChangeChartData() {
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        ArrayList<Double> doubleArrayListIN = ItemProvider.returnAmountsforIncomeCateg();
        //что бы не показывало нули
        for (Double y : doubleArrayListIN) {
            // intValue drops the fraction: 12.9 becomes 12 and is shown, while 0.6 becomes 0 and
            // is hidden, as does -0.4.
            integerArrayList.add(y.intValue());
        }

        ArrayList<Integer> integerArrayList2 = new ArrayList<>();
        ArrayList<Double> doubleArrayListEX = ItemProvider.returnAmountsforExpenceCateg();
        //что бы не показывало нули
        for (Double y : doubleArrayListEX) {
            integerArrayList2.add(y.intValue());
        }
        List<PieEntry> entries = new ArrayList<>();
        // Slices are added in the order of these checks, income first and zeros skipped, so each
        // category's position in the entries, and thus its color, depends on which categories
        // before it are non-zero.
        if (!integerArrayList.get(0).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(0), getString(R.string.label_common_income)));
            // For an amount of 150 with currency "$", the line reads as the label followed by ":
            // 150 $".
            textcategory1a.setText(getString(R.string.label_common_income) + ": " + integerArrayList.get(0) + " " + choosenInChartsSpinnerCurrencyString);
            textcategory1a.setVisibility(View.VISIBLE);

        } else textcategory1a.setVisibility(View.GONE);

        if (!integerArrayList.get(1).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(1), getString(R.string.label_salary_income)));
            textcategory2a.setText(getString(R.string.label_salary_income) + ": " + integerArrayList.get(1) + " " + choosenInChartsSpinnerCurrencyString);
            textcategory2a.setVisibility(View.VISIBLE);

        } else textcategory2a.setVisibility(View.GONE);

        if (!integerArrayList.get(2).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(2), getString(R.string.label_business_income)));
            textcategory3a.setText(getString(R.string.label_business_income) + ": " + integerArrayList.get(2) + " " + choosenInChartsSpinnerCurrencyString);
            textcategory3a.setVisibility(View.VISIBLE);
        } else textcategory3a.setVisibility(View.GONE);

        if (!integerArrayList.get(3).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(3), getString(R.string.label_gamblingwins_income)));
            textcategory4a.setText(getString(R.string.label_gamblingwins_income) + ": " + integerArrayList.get(3) + " " + choosenInChartsSpinnerCurrencyString);
            textcategory4a.setVisibility(View.VISIBLE);
        } else textcategory4a.setVisibility(View.GONE);

        if (!integerArrayList.get(4).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(4), getString(R.string.label_rent_income)));
            textcategory5a.setText(getString(R.string.label_rent_income) + ": " + integerArrayList.get(4) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory5a.setVisibility(View.VISIBLE);
        } else textcategory5a.setVisibility(View.GONE);

        if (!integerArrayList.get(5).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(5), getString(R.string.label_odd_job_income)));
            textcategory6a.setText(getString(R.string.label_odd_job_income) + ": " + integerArrayList.get(5) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory6a.setVisibility(View.VISIBLE);
        } else textcategory6a.setVisibility(View.GONE);

        if (!integerArrayList.get(6).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(6), getString(R.string.label_pension_income)));
            textcategory7a.setText(getString(R.string.label_pension_income) + ": " + integerArrayList.get(6) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory7a.setVisibility(View.VISIBLE);
        } else textcategory7a.setVisibility(View.GONE);

        if (!integerArrayList.get(7).equals(0)) {
            entries.add(new PieEntry(integerArrayList.get(7), getString(R.string.label_personalsavings_income)));
            textcategory8a.setText(getString(R.string.label_personalsavings_income) + ": " + integerArrayList.get(7) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory8a.setVisibility(View.VISIBLE);
        } else textcategory8a.setVisibility(View.GONE);

        //p
        if (!integerArrayList2.get(0).equals(0)) {
            // Expense categories follow the same pattern: indices 0 to 18 map to textcategory1p
            // through textcategory19p.
            entries.add(new PieEntry(integerArrayList2.get(0), getString(R.string.label_common_expense)));
            textcategory1p.setText(getString(R.string.label_common_expense) + ": " + integerArrayList2.get(0) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory1p.setVisibility(View.VISIBLE);
        } else textcategory1p.setVisibility(View.GONE);

        if (!integerArrayList2.get(1).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(1), getString(R.string.label_car_expense)));
            textcategory2p.setText(getString(R.string.label_car_expense) + ": " + integerArrayList2.get(1) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory2p.setVisibility(View.VISIBLE);
        } else textcategory2p.setVisibility(View.GONE);

        if (!integerArrayList2.get(2).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(2), getString(R.string.label_children_expense)));
            textcategory3p.setText(getString(R.string.label_children_expense) + ": " + integerArrayList2.get(2) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory3p.setVisibility(View.VISIBLE);
        } else textcategory3p.setVisibility(View.GONE);

        if (!integerArrayList2.get(3).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(3), getString(R.string.label_clothing_expense)));
            textcategory4p.setText(getString(R.string.label_clothing_expense) + ": " + integerArrayList2.get(3) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory4p.setVisibility(View.VISIBLE);
        } else textcategory4p.setVisibility(View.GONE);

        if (!integerArrayList2.get(4).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(4), getString(R.string.label_education_expense)));
            textcategory5p.setText(getString(R.string.label_education_expense) + ": " + integerArrayList2.get(4) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory5p.setVisibility(View.VISIBLE);
        } else textcategory5p.setVisibility(View.GONE);

        if (!integerArrayList2.get(5).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(5), getString(R.string.label_electricity_expense)));
            textcategory6p.setText(getString(R.string.label_electricity_expense) + ": " + integerArrayList2.get(5) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory6p.setVisibility(View.VISIBLE);
        } else textcategory6p.setVisibility(View.GONE);

        if (!integerArrayList2.get(6).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(6), getString(R.string.label_electronics_expense)));
            textcategory7p.setText(getString(R.string.label_electronics_expense) + ": " + integerArrayList2.get(6) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory7p.setVisibility(View.VISIBLE);
        } else textcategory7p.setVisibility(View.GONE);

        if (!integerArrayList2.get(7).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(7), getString(R.string.label_family_expense)));
            textcategory8p.setText(getString(R.string.label_family_expense) + ": " + integerArrayList2.get(7) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory8p.setVisibility(View.VISIBLE);
        } else textcategory8p.setVisibility(View.GONE);

        if (!integerArrayList2.get(8).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(8), getString(R.string.label_food_expense)));
            textcategory9p.setText(getString(R.string.label_food_expense) + ": " + integerArrayList2.get(8) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory9p.setVisibility(View.VISIBLE);
        } else textcategory9p.setVisibility(View.GONE);

        if (!integerArrayList2.get(9).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(9), getString(R.string.label_gift_expense)));
            textcategory10p.setText(getString(R.string.label_gift_expense) + ": " + integerArrayList2.get(9) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory10p.setVisibility(View.VISIBLE);
        } else textcategory10p.setVisibility(View.GONE);

        if (!integerArrayList2.get(10).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(10), getString(R.string.label_health_expense)));
            textcategory11p.setText(getString(R.string.label_health_expense) + ": " + integerArrayList2.get(10) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory11p.setVisibility(View.VISIBLE);
        } else textcategory11p.setVisibility(View.GONE);

        if (!integerArrayList2.get(11).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(11), getString(R.string.label_rent_expense)));
            textcategory12p.setText(getString(R.string.label_rent_expense) + ": " + integerArrayList2.get(11) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory12p.setVisibility(View.VISIBLE);
        } else textcategory12p.setVisibility(View.GONE);

        if (!integerArrayList2.get(12).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(12), getString(R.string.label_insuranse_expense)));
            textcategory13p.setText(getString(R.string.label_insuranse_expense) + ": " + integerArrayList2.get(12) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory13p.setVisibility(View.VISIBLE);
        } else textcategory13p.setVisibility(View.GONE);

        if (!integerArrayList2.get(13).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(13), getString(R.string.label_pet_expense)));
            textcategory14p.setText(getString(R.string.label_pet_expense) + ": " + integerArrayList2.get(13) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory14p.setVisibility(View.VISIBLE);
        } else textcategory14p.setVisibility(View.GONE);

        if (!integerArrayList2.get(14).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(14), getString(R.string.label_publictransport_expense)));
            textcategory15p.setText(getString(R.string.label_publictransport_expense) + ": " + integerArrayList2.get(14) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory15p.setVisibility(View.VISIBLE);
        } else textcategory15p.setVisibility(View.GONE);

        if (!integerArrayList2.get(15).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(15), getString(R.string.label_shopping_expense)));
            textcategory16p.setText(getString(R.string.label_shopping_expense) + ": " + integerArrayList2.get(15) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory16p.setVisibility(View.VISIBLE);
        } else textcategory16p.setVisibility(View.GONE);

        if (!integerArrayList2.get(16).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(16), getString(R.string.label_tax_expense)));
            textcategory17p.setText(getString(R.string.label_tax_expense) + ": " + integerArrayList2.get(16) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory17p.setVisibility(View.VISIBLE);
        } else textcategory17p.setVisibility(View.GONE);

        if (!integerArrayList2.get(17).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(17), getString(R.string.label_travelling_expense)));
            textcategory18p.setText(getString(R.string.label_travelling_expense) + ": " + integerArrayList2.get(17) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory18p.setVisibility(View.VISIBLE);
        } else textcategory18p.setVisibility(View.GONE);

        if (!integerArrayList2.get(18).equals(0)) {
            entries.add(new PieEntry(integerArrayList2.get(18), getString(R.string.label_water_expense)));
            textcategory19p.setText(getString(R.string.label_water_expense) + ": " + integerArrayList2.get(18) + " "  + choosenInChartsSpinnerCurrencyString);
            textcategory19p.setVisibility(View.VISIBLE);
        } else textcategory19p.setVisibility(View.GONE);

        // All slices go into one data set. If every amount truncates to zero, entries is empty and
        // the chart gets a data set with no slices.
        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.label_inthe_bottom));
        PieData data = new PieData(dataSet);

        pieChart.setData(data); // set the data and list of lables into chart
        // Seven colors cover up to 27 slices because the data set cycles through them. With ten
        // slices, the eighth slice reuses the first color.
        dataSet.setColors(Color.rgb(255, 102, 0), Color.rgb(0, 107, 191), Color.rgb(193, 37, 82)
                , Color.rgb(245, 199, 0), Color.rgb(106, 150, 31), Color.rgb(179, 100, 53), Color.rgb(178, 24, 12)); // set the color
        dataSet.setValueTextSize(12);
        dataSet.setValueTextColor(Color.WHITE);
        // notifyDataSetChanged recomputes the chart from the new data before invalidate schedules
        // the redraw. The legend container is invalidated too, since its lines may have changed
        // visibility.
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
        layoutForValidation.invalidate();
    }

    /**
     * Adapter shared by both spinner setups. After onCreate it holds the date adapter, while each
     * spinner keeps a reference to its own adapter.
     */
    protected ArrayAdapter<String> SpinnerAdapter;

    /**
     * Stores the selected currency symbol and redraws. If reading the selection throws, for
     * example on a null item, the chart is redrawn with the previous symbol.
     */
    private class OnItemSelectedCheckerListenerCurrencySp implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // trim removes surrounding spaces from the item text before it is appended to
                    // the legend lines.
                    choosenInChartsSpinnerCurrencyString = mCurrencyChartsSpinner.getSelectedItem().toString().trim();
                    ChangeChartData();
                } catch (Exception e) {
                    ChangeChartData();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView arg0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCurrencyChartsSpinner.invalidate();
            }
        }
    }

    /**
     * Turns the selected range label into a day-count string in choosenInChartsSpinnerDateString
     * and then redraws.
     */
    private class OnItemSelectedCheckerListenerDateSp implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // The field briefly holds the label itself. Each matching test below replaces
                    // it with digits, and the later tests then compare those digits against the
                    // labels. Example: choosing the seven-day label stores "7" and redraws. A
                    // label that matches none of the five leaves the label text in the field and
                    // causes no redraw.
                    choosenInChartsSpinnerDateString = mDatesChartsSpinner.getSelectedItem().toString().trim();
                    if (choosenInChartsSpinnerDateString.equals(getString(R.string.lifetime))) {
                        choosenInChartsSpinnerDateString = "1000000";
                        ChangeChartData();
                    }
                    if (choosenInChartsSpinnerDateString.equals(getString(R.string.last_three_days))) {
                        choosenInChartsSpinnerDateString = "3";
                        ChangeChartData();
                    }
                    if (choosenInChartsSpinnerDateString.equals(getString(R.string.last_seven_days))) {
                        choosenInChartsSpinnerDateString = "7";
                        ChangeChartData();
                    }
                    if (choosenInChartsSpinnerDateString.equals(getString(R.string.last_thirty_days))) {
                        choosenInChartsSpinnerDateString = "30";
                        ChangeChartData();
                    }
                    if (choosenInChartsSpinnerDateString.equals(getString(R.string.last_half_year))) {
                        choosenInChartsSpinnerDateString = "183";
                        ChangeChartData();
                    }

                } catch (Exception e) {
                    // Any failure, such as a null selected item, still redraws with the field's
                    // current value.
                    ChangeChartData();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView arg0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only requests a repaint of the spinner and leaves the stored range unchanged.
                mDatesChartsSpinner.invalidate();
            }
        }
    }


}
