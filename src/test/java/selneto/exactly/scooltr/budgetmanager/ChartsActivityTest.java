/*
 * Checks the category totals that the charts screen's settings popup lists, with items inserted
 * directly through the test support helpers. Each test seeds rows, opens the charts screen from
 * the list screen's drawer and then opens the popup. It reads the visible text rows from the
 * latest popup window. Changing the period or currency spinner gives a new set of rows, which the
 * test reads again in the same way.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.addItem;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.app;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.choose;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.daysAgo;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.idle;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startNext;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.navigate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selneto.exactly.scooltr.budgetmanager.charts_tool.ChartsActivity;

@RunWith(RobolectricTestRunner.class)
public class ChartsActivityTest {

    @Test
    public void popupListsTheCategoriesOfTheChosenCurrencyAndPeriod() {
        // These are two dollar salary rows of different ages. The starting period counts both,
        // 1000 + 500 = 1500, while the last-thirty-days period keeps only the 1000 one.
        addItem("Salary", 1000, 0, "$", "salary", daysAgo(1));
        addItem("Old salary", 500, 0, "$", "salary", daysAgo(100));
        addItem("Food", 40, 1, "$", "food", daysAgo(2));
        // This is the only euro row, so it never appears among the dollar rows. Once € is chosen
        // it is the single row, with its stored lowercase category shown capitalized.
        addItem("Euro rent", 300, 1, "€", "rent expense", daysAgo(1));
        ChartsActivity charts = openCharts();

        assertEquals(Arrays.asList("Salary: 1500 $", "Food: 40 $"), popupRows(charts));
        choose((Spinner) charts.findViewById(R.id.date_for_chart_spinner), charts.getString(R.string.last_thirty_days));
        assertEquals(Arrays.asList("Salary: 1000 $", "Food: 40 $"), popupRows(charts));
        choose((Spinner) charts.findViewById(R.id.currency_for_chart_spinner), "€");
        assertEquals(Arrays.asList("Rent expense: 300 €"), popupRows(charts));
    }

    @Test
    public void aCategoryWithNothingInItGetsNoRow() {
        addItem("Tea", 3, 1, "$", "food", daysAgo(1));
        // A zero amount leaves salary with nothing to show, so that category gets no row at all
        // and only the food row remains.
        addItem("Nothing", 0, 0, "$", "salary", daysAgo(1));
        ChartsActivity charts = openCharts();
        assertEquals(Arrays.asList("Food: 3 $"), popupRows(charts));
    }

    private static ChartsActivity openCharts() {
        CatalogActivity catalog = startCatalog();
        navigate(catalog, R.id.nav_charts);
        ChartsActivity charts = startNext(catalog, ChartsActivity.class);
        charts.findViewById(R.id.chart_settings_button).performClick();
        idle();
        // The settings button is swapped for its off counterpart, which confirms the popup was
        // opened before any rows are read.
        assertEquals(View.VISIBLE, charts.findViewById(R.id.chart_settings_buttoff).getVisibility());
        return charts;
    }

    private static List<String> popupRows(ChartsActivity charts) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView().findViewById(R.id.layout_for_invalidation);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Hidden rows and the dismiss button are skipped, so only category rows are returned,
            // in layout order. The cast assumes every other visible child is a TextView.
            if (row.getVisibility() == View.VISIBLE && row.getId() != R.id.dismissBtn) {
                shown.add(((TextView) row).getText().toString());
            }
        }
        return shown;
    }
}
