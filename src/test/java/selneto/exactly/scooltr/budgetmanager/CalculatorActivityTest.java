/*
 * Drives CalculatorActivity as a user would: it opens the calculator from the list screen's
 * drawer, types into both fields, clicks one button and reads the result text. The expected
 * strings pin the display rules: 20 with no decimal part, an exact 0.3 for 0.1 + 0.2, and all 26
 * digits of 25!.
 */
package selneto.exactly.scooltr.budgetmanager;

import static org.junit.Assert.assertEquals;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startCatalog;
import static selneto.exactly.scooltr.budgetmanager.AppTestSupport.startNext;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.navigate;
import static selneto.exactly.scooltr.budgetmanager.CatalogActivityTest.text;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selneto.exactly.scooltr.budgetmanager.calculator_tool.CalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    @Test
    public void drawerCalculatorAddsAndWritesFactorialsInFull() {
        View screen = openCalculator();
        assertEquals("20", press(screen, "12.5", "7.5", R.id.calc_add));
        assertEquals("0.3", press(screen, "0.1", "0.2", R.id.calc_add));
        assertEquals("-2.5", press(screen, "5", "7.5", R.id.calc_subtract));
        assertEquals("7.5", press(screen, "2.5", "3", R.id.calc_multiply));
        assertEquals("2.5", press(screen, "10", "4", R.id.calc_divide));
        // The second field is left empty because factorial reads only the first.
        assertEquals("25! = 15511210043330985984000000", press(screen, "25", "", R.id.calc_factorial));
        assertEquals("0! = 1", press(screen, "0", "", R.id.calc_factorial));
    }

    @Test
    public void inputThatCannotBeComputedGetsAMessage() {
        View screen = openCalculator();
        String message = screen.getContext().getString(R.string.enter_a_number);
        // An empty first field cannot be parsed, even though the second holds a number.
        assertEquals(message, press(screen, "", "3", R.id.calc_add));
        assertEquals(screen.getContext().getString(R.string.cannot_divide_by_zero), press(screen, "1", "0", R.id.calc_divide));
        String wholeNumber = screen.getContext().getString(R.string.enter_a_whole_number);
        // Both a negative and a decimal input get the whole-number message.
        assertEquals(wholeNumber, press(screen, "-3", "", R.id.calc_factorial));
        assertEquals(wholeNumber, press(screen, "2.5", "", R.id.calc_factorial));
        // 500! has more digits than the factorial's array holds, so the activity reports it as too
        // large.
        assertEquals(screen.getContext().getString(R.string.factorial_too_large), press(screen, "500", "", R.id.calc_factorial));
    }

    private static View openCalculator() {
        CatalogActivity catalog = startCatalog();
        navigate(catalog, R.id.nav_calculator);
        // The decor view spans the whole window, so press can find the fields, buttons and result
        // through it.
        return startNext(catalog, CalculatorActivity.class).getWindow().getDecorView();
    }

    private static String press(View screen, String first, String second, int button) {
        ((EditText) screen.findViewById(R.id.calc_first)).setText(first);
        ((EditText) screen.findViewById(R.id.calc_second)).setText(second);
        // performClick runs the listener at once, so the result is ready when it is read.
        screen.findViewById(button).performClick();
        return text(screen, R.id.calc_result);
    }
}
