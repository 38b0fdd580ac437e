// Stand-in for xUtils 2 BitmapLoadFrom: where a displayed bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * Only URI here; the library also has memory and disk cache values.
     */
    URI
}
