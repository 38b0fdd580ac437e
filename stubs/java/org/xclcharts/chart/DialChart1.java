// Stand-in for XCL-Charts DialChart1: keeps its axes, pointers and texts and draws them plainly.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.renderer.plot.PlotAttrInfo;
import org.xclcharts.renderer.plot.Pointer;

import java.util.ArrayList;
import java.util.List;

public class DialChart1 {

    private final Pointer pointer = new Pointer();
    private final List<RoundAxis> plotAxis = new ArrayList<RoundAxis>();
    private final List<Pointer> plotPointer = new ArrayList<Pointer>();
    private final PlotAttrInfo plotAttrInfo = new PlotAttrInfo();
    private final Paint backgroundPaint = new Paint();
    private boolean applyBackgroundColor;
    private float width;
    private float height;
    private float startAngle;
    private float totalAngle = 360;

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setTotalAngle(float totalAngle) {
        this.totalAngle = totalAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public Pointer getPointer() {
        return pointer;
    }

    public void addStrokeRingAxis(float outerRadiusPercentage, float innerRadiusPercentage, List<Float> percentage,
                                  List<Integer> colors) {
        plotAxis.add(new RoundAxis(outerRadiusPercentage, innerRadiusPercentage, percentage, colors, null));
    }

    public void addInnerTicksAxis(float radiusPercentage, List<String> labels) {
        plotAxis.add(new RoundAxis(radiusPercentage, 0, null, null, labels));
    }

    public List<RoundAxis> getPlotAxis() {
        return plotAxis;
    }

    public void addPointer() {
        plotPointer.add(new Pointer());
    }

    public List<Pointer> getPlotPointer() {
        return plotPointer;
    }

    public PlotAttrInfo getPlotAttrInfo() {
        return plotAttrInfo;
    }

    public void clearAll() {
        plotAxis.clear();
        plotPointer.clear();
        plotAttrInfo.clear();
    }

    public void render(Canvas canvas) {
        if (applyBackgroundColor) {
            canvas.drawRect(0, 0, width, height, backgroundPaint);
        }
        float cx = width / 2;
        float cy = height / 2;
        float r = Math.min(width, height) / 2;
        for (RoundAxis axis : plotAxis) {
            axis.render(canvas, cx, cy, r, startAngle, totalAngle);
        }
        pointer.render(canvas, cx, cy, r, startAngle, totalAngle);
        for (Pointer p : plotPointer) {
            p.render(canvas, cx, cy, r, startAngle, totalAngle);
        }
        plotAttrInfo.render(canvas, cx, cy, r);
    }
}
