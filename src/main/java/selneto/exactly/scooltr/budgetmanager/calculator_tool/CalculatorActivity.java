/*
 * Reads the two fields as BigDecimal and applies the operator whose button was clicked, or turns
 * the first field into n! written out in full. The four arithmetic buttons share one listener that
 * passes the clicked view's id to calculate, which picks the operation by comparing that id with
 * the button ids. Every outcome, whether a result or an error message, goes to the same result
 * view.
 */
package selneto.exactly.scooltr.budgetmanager.calculator_tool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;

import selneto.exactly.scooltr.budgetmanager.R;

/**
 * Adds, subtracts, multiplies and divides the two numbers entered, and writes n! in full for the
 * first one through CalculatorCalculateFactorial.
 */
public class CalculatorActivity extends AppCompatActivity {

    private EditText mFirstEditText;
    private EditText mSecondEditText;
    private TextView mResultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        setTitle(R.string.calculator_title);

        mFirstEditText = (EditText) findViewById(R.id.calc_first);
        mSecondEditText = (EditText) findViewById(R.id.calc_second);
        mResultTextView = (TextView) findViewById(R.id.calc_result);

        View.OnClickListener arithmetic = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate(v.getId());
            }
        };
        findViewById(R.id.calc_add).setOnClickListener(arithmetic);
        findViewById(R.id.calc_subtract).setOnClickListener(arithmetic);
        findViewById(R.id.calc_multiply).setOnClickListener(arithmetic);
        findViewById(R.id.calc_divide).setOnClickListener(arithmetic);
        findViewById(R.id.calc_factorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factorial();
            }
        });
    }

    private void calculate(int operation) {
        BigDecimal a;
        BigDecimal b;
        try {
            // BigDecimal parses decimal text exactly, so 0.1 + 0.2 gives 0.3. Empty or non-numeric
            // text in either field throws, and the message is shown instead.
            a = new BigDecimal(mFirstEditText.getText().toString().trim());
            b = new BigDecimal(mSecondEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            mResultTextView.setText(R.string.enter_a_number);
            return;
        }
        BigDecimal result;
        if (operation == R.id.calc_add) {
            result = a.add(b);
        } else if (operation == R.id.calc_subtract) {
            result = a.subtract(b);
        } else if (operation == R.id.calc_multiply) {
            result = a.multiply(b);
        } else if (b.signum() == 0) {
            mResultTextView.setText(R.string.cannot_divide_by_zero);
            return;
        } else {
            // DECIMAL64 rounds to 16 significant digits; a divide without a MathContext would
            // throw for quotients like 1/3 that never end.
            result = a.divide(b, MathContext.DECIMAL64);
        }
        // stripTrailingZeros turns 20.0 into 2E+1, and toPlainString writes it back as "20"
        // without an exponent.
        mResultTextView.setText(result.stripTrailingZeros().toPlainString());
    }

    private void factorial() {
        int n;
        try {
            n = Integer.parseInt(mFirstEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            // parseInt rejects "2.5" as well as empty text; -1 sends both through the same
            // negative check.
            n = -1;
        }
        if (n < 0) {
            mResultTextView.setText(R.string.enter_a_whole_number);
            return;
        }
        CalculatorCalculateFactorial calculator = new CalculatorCalculateFactorial();
        int[] digits;
        try {
            digits = calculator.factorial(n);
        } catch (ArrayIndexOutOfBoundsException e) {
            // n! has more than CalculatorCalculateFactorial.MAX digits.
            mResultTextView.setText(R.string.factorial_too_large);
            return;
        }
        // The digits come lowest first.
        StringBuilder result = new StringBuilder();
        // The loop starts at getResSize() - 1, the highest digit used, and walks down to index 0.
        for (int i = calculator.getResSize() - 1; i >= 0; i--) {
            result.append(digits[i]);
        }
        mResultTextView.setText(n + "! = " + result);
    }
}
