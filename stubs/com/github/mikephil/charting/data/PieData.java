/*
 * Stand-in for MPAndroidChart's PieData, which no registry reachable here serves: a small
 * replacement written for this app, with only the members that ChartsActivity calls.
 */
package com.github.mikephil.charting.data;

/** The data a PieChart draws: one data set. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
