/*
 * Stand-in for MPAndroidChart's PieEntry, which no registry reachable here serves: a small
 * replacement written for this app, with only the members that ChartsActivity calls.
 */
package com.github.mikephil.charting.data;

/** One slice of a pie: its value and its label. */
public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
