package selneto.exactly.scooltr.budgetmanager.Currency_Picker;

/**
 * The interface used to let the host activity know that the currency  has been selected
 */
 public interface CurrencyPickerListener {
    /**
     * Called by the picker with the chosen currency's fields and flag drawable resource ID.
     */
    public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID);
}
