// Stand-in for XCL-Charts RoundAxis: a coloured ring, or a ring of labels, on the dial.
package org.xclcharts.renderer.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class RoundAxis {

    private final Paint fillAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float outerRadius;
    private final float innerRadius;
    private final List<Float> percentage;
    private final List<Integer> colors;
    private final List<String> labels;

    /** Radii are parts of the dial's radius; a ring has percentage and colors, a label ring has labels. */
    public RoundAxis(float outerRadius, float innerRadius, List<Float> percentage, List<Integer> colors, List<String> labels) {
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        this.percentage = percentage;
        this.colors = colors;
        this.labels = labels;
        fillAxisPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The label paint of a label ring. */
    public Paint getFillAxisPaint() {
        return fillAxisPaint;
    }

    public void render(Canvas canvas, float cx, float cy, float r, float startAngle, float totalAngle) {
        if (labels == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * (outerRadius - innerRadius));
            float middle = r * (outerRadius + innerRadius) / 2;
            RectF oval = new RectF(cx - middle, cy - middle, cx + middle, cy + middle);
            float angle = startAngle;
            for (int i = 0; i < percentage.size(); i++) {
                paint.setColor(colors.get(i));
                canvas.drawArc(oval, angle, totalAngle * percentage.get(i), false, paint);
                angle += totalAngle * percentage.get(i);
            }
        } else {
            fillAxisPaint.setTextSize(r / 10);
            for (int i = 0; i < labels.size(); i++) {
                double angle = Math.toRadians(startAngle + totalAngle * i / Math.max(labels.size() - 1, 1));
                canvas.drawText(labels.get(i), cx + r * outerRadius * 0.9f * (float) Math.cos(angle),
                        cy + r * outerRadius * 0.9f * (float) Math.sin(angle), fillAxisPaint);
            }
        }
    }
}
