/*
 * Stand-in for MPAndroidChart's PieDataSet, which no registry reachable here serves: a small
 * replacement written for this app, with only the members that ChartsActivity calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** The entries of a pie, its label and how its slices and values are painted. */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.GRAY};
    private float valueTextSize = 12;
    private int valueTextColor = Color.BLACK;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Slices take these colours in turn, starting again after the last. */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
