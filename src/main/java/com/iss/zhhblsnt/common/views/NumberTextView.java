/*
 * Adds no behaviour to TextView; the XML constructor passes context and attributes through
 * unchanged, so the layout decides how it looks.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * NumberView 中显示一位数字的文本控件
 */
public class NumberTextView extends TextView {

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
