/*
 * Scales the data set's points to fill the view and joins them with straight segments, stopping at
 * the x-axis maximum if set, otherwise at the first x plus the visible range.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (not served here): draws its data set as a plain
 * polyline over the visible x range, with no axes, legend or description.
 */
public class LineChart extends View {
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final AxisBase xAxis = new AxisBase();
    private final ComponentBase legend = new ComponentBase();
    private Description description = new Description();
    private LineData data;
    private float visibleMax = Float.NaN;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    /** The span of x values shown at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // minXRange is ignored here, whereas MPAndroidChart uses it as the narrowest span the user
        // can zoom in to.
        visibleMax = maxXRange;
    }

    public void notifyDataSetChanged() {
        requestLayout();
    }

    /**
     * This setter and the two zoom setters below do nothing in this stub, whereas MPAndroidChart
     * applies them to its touch gestures.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntries().size() < 2) {
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        float minX = entries.get(0).getX();
        float maxX = entries.get(entries.size() - 1).getX();
        if (!Float.isNaN(xAxis.getAxisMaximum())) {
            maxX = xAxis.getAxisMaximum();
        } else if (!Float.isNaN(visibleMax)) {
            maxX = Math.min(maxX, minX + visibleMax);
        }
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        float w = getWidth(), h = getHeight();
        float spanX = Math.max(maxX - minX, 1e-6f), spanY = Math.max(maxY - minY, 1e-6f);
        Path path = new Path();
        boolean first = true;
        for (Entry e : entries) {
            if (e.getX() > maxX) {
                break;
            }
            float px = (e.getX() - minX) / spanX * w;
            float py = h - (e.getY() - minY) / spanY * h;
            if (first) {
                path.moveTo(px, py);
                first = false;
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setColor(data.getDataSet().getColor());
        canvas.drawPath(path, paint);
    }
}
