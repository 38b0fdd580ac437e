// Stand-in for XCL-Charts Pointer: a dial pointer drawn as a line or triangle from the centre, with a base circle.
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.xclcharts.renderer.XEnum;

public class Pointer {

    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint baseCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private XEnum.PointerStyle pointerStyle;
    private float percentage;
    private float length = 0.7f;
    private float tailLength;
    private float baseRadius = 10;

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setLength(float length, float tailLength) {
        this.length = length;
        this.tailLength = tailLength;
    }

    public void setPointerStyle(XEnum.PointerStyle pointerStyle) {
        this.pointerStyle = pointerStyle;
    }

    public Paint getPointerPaint() {
        return pointerPaint;
    }

    public Paint getBaseCirclePaint() {
        return baseCirclePaint;
    }

    public void setBaseRadius(float baseRadius) {
        this.baseRadius = baseRadius;
    }

    /** Points at startAngle + totalAngle * percentage on a dial of radius r around (cx, cy). */
    public void render(Canvas canvas, float cx, float cy, float r, float startAngle, float totalAngle) {
        double angle = Math.toRadians(startAngle + totalAngle * percentage);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float tailX = cx - r * tailLength * cos;
        float tailY = cy - r * tailLength * sin;
        if (pointerStyle == XEnum.PointerStyle.TRIANGLE) {
            Path path = new Path();
            path.moveTo(tailX - sin * baseRadius, tailY + cos * baseRadius);
            path.lineTo(tailX + sin * baseRadius, tailY - cos * baseRadius);
            path.lineTo(cx + r * length * cos, cy + r * length * sin);
            path.close();
            canvas.drawPath(path, pointerPaint);
        } else {
            canvas.drawLine(tailX, tailY, cx + r * length * cos, cy + r * length * sin, pointerPaint);
        }
        canvas.drawCircle(cx, cy, baseRadius, baseCirclePaint);
    }
}
