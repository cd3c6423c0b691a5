/*
 * Stand-in for MPAndroidChart's PieChart, which no registry reachable here serves: a small
 * replacement written for this app, with only the members that ChartsActivity calls. It draws
 * the data set's entries as pie slices in its colours, with the hole, the translucent circle
 * around it, the values and the description.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Unlike MPAndroidChart's PieChart, this stub draws no legend and no entry labels. It paints only
 * the slices, their values, the two circles and the description.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private Description description = new Description();
    private float holeRadiusPercent = 50;
    private float transparentCircleRadiusPercent = 55;
    private int holeColor = Color.WHITE;
    private float total;
    private float phase = 1;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(PieData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Sums the entries again, as the slices' angles are shares of that sum. */
    public void notifyDataSetChanged() {
        total = 0;
        if (data != null) {
            for (PieEntry entry : data.getDataSet().getEntries()) {
                total += entry.getValue();
            }
        }
    }

    /** Grows the slices from nothing to their full angles over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        // With null data, or entries that sum to zero or less, this stub draws only the
        // description. MPAndroidChart instead writes its no-data text when the chart has no data.
        if (data != null && total > 0) {
            PieDataSet set = data.getDataSet();
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(sp(set.getValueTextSize()));
            float start = 270;
            for (int i = 0; i < set.getEntries().size(); i++) {
                PieEntry entry = set.getEntries().get(i);
                float sweep = 360 * entry.getValue() / total * phase;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                double middle = Math.toRadians(start + sweep / 2);
                float textRadius = radius * (0.5f + holeRadiusPercent / 200f);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(String.valueOf((int) entry.getValue()),
                        cx + (float) (textRadius * Math.cos(middle)),
                        cy + (float) (textRadius * Math.sin(middle)), paint);
                start += sweep;
            }
            paint.setColor(Color.argb(105, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(sp(12));
        paint.setColor(description.getTextColor());
        canvas.drawText(description.getText(), getWidth() - sp(8), getHeight() - sp(8), paint);
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
    }
}
