/*
 * Stand-in for MPAndroidChart's Description, which no registry reachable here serves: a small
 * replacement written for this app, with only the members that ChartsActivity calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** The text a chart writes in its lower right corner. */
public class Description {
    private String text = "";
    private int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
