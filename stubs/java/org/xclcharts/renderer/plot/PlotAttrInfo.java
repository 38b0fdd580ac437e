// Stand-in for XCL-Charts PlotAttrInfo: texts drawn above or below the dial's centre.
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PlotAttrInfo {

    private final List<Object[]> infos = new ArrayList<Object[]>();

    /** radiusPercentage is the text's distance from the centre, as a part of the radius. */
    public void addAttributeInfo(XEnum.Location location, String info, float radiusPercentage, Paint paint) {
        infos.add(new Object[] {location, info, radiusPercentage, paint});
    }

    public void clear() {
        infos.clear();
    }

    public void render(Canvas canvas, float cx, float cy, float r) {
        for (Object[] info : infos) {
            float offset = r * (Float) info[2];
            canvas.drawText((String) info[1], cx, info[0] == XEnum.Location.TOP ? cy - offset : cy + offset, (Paint) info[3]);
        }
    }
}
