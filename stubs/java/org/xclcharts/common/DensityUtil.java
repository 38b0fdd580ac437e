// Stand-in for XCL-Charts DensityUtil: dp to px, rounded.
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
