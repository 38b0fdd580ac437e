// Stand-in for Umeng UmengUpdateAgent: the update check finds nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setDefault() {
    }

    public static void update(Context context) {
    }
}
