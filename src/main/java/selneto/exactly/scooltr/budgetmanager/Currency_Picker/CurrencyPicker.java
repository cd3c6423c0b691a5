/*
 * Shows a list dialog of every currency the Java runtime reports, sorted by ISO code, and passes
 * the tapped one to a listener. newInstance keeps the title in the fragment's arguments so it is
 * there when the dialog is built. onCreateDialog builds one text row per currency, and the click
 * handler uses the tapped position to index the same sorted list.
 */
package selneto.exactly.scooltr.budgetmanager.Currency_Picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;

import selneto.exactly.scooltr.budgetmanager.R;

/**
 * A dialog that lists the platform's currencies; choosing one tells the listener its name, code,
 * symbol and flag.
 */
public class CurrencyPicker extends DialogFragment {

    /**
     * Called directly from the row click handler, so setListener has to run before the user taps a
     * row.
     */
    private CurrencyPickerListener mListener;

    public static CurrencyPicker newInstance(String dialogTitle) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sorting by code gives a fixed order. rows[i] and currencies.get(i) must stay aligned,
        // because the click's position is looked up in this list.
        final List<Currency> currencies = new ArrayList<>(Currency.getAvailableCurrencies());
        Collections.sort(currencies, new Comparator<Currency>() {
            @Override
            public int compare(Currency a, Currency b) {
                return a.getCurrencyCode().compareTo(b.getCurrencyCode());
            }
        });
        String[] rows = new String[currencies.size()];
        for (int i = 0; i < rows.length; i++) {
            Currency currency = currencies.get(i);
            // Row text is the symbol, code and display name joined by three spaces; the listener
            // later receives these same three values.
            rows[i] = currency.getSymbol() + "   " + currency.getCurrencyCode() + "   " + currency.getDisplayName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("dialogTitle"))
                .setItems(rows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Currency currency = currencies.get(which);
                        // Every currency reports the same placeholder flag drawable.
                        mListener.onSelectCurrency(currency.getDisplayName(), currency.getCurrencyCode(),
                                currency.getSymbol(), R.drawable.flag_placeholder);
                    }
                })
                .create();
    }
}
