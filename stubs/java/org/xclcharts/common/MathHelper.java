// Stand-in for XCL-Charts MathHelper: plain float division.
package org.xclcharts.common;

public class MathHelper {

    private static final MathHelper instance = new MathHelper();

    public static MathHelper getInstance() {
        return instance;
    }

    public float div(float v1, float v2) {
        return v1 / v2;
    }
}
