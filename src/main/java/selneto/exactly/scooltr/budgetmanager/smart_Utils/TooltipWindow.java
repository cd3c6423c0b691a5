package selneto.exactly.scooltr.budgetmanager.smart_Utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import selneto.exactly.scooltr.budgetmanager.R;

/** A small popup by a view with a tip on what the search looks in. */
public class TooltipWindow {
    private final PopupWindow tipWindow;

    public TooltipWindow(Context context) {
        tipWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.tooltip_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside the tip close it.
        tipWindow.setBackgroundDrawable(new ColorDrawable(0));
        tipWindow.setOutsideTouchable(true);
    }

    public void showToolTip(View anchor) {
        tipWindow.showAsDropDown(anchor);
    }

    public boolean isTooltipShown() {
        return tipWindow.isShowing();
    }

    public void dismissTooltip() {
        tipWindow.dismiss();
    }
}
