/*
 * Shows an integer as up to four digit views plus an optional unit view, each taking its text from
 * a string array resource. The constructors inflate the layout and look up five NumberTextView
 * children. Every setText overload first calls parseNumber, which hides all five views, then shows
 * only the digits needed and records them, in display order, in numberViewList. The overloads that
 * style text then walk that list, so only the shown views get the new color or size. Only the
 * four-argument overload also adjusts font padding and margins through resetMargins.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iss.zhhblsnt.R;

import java.util.ArrayList;
import java.util.List;

public class NumberView extends RelativeLayout {


    private NumberTextView number1;
    private NumberTextView number2;
    private NumberTextView number3;
    private NumberTextView number4;
    private NumberTextView numberUnit;
    /**
     * Replaced by the resource array on every parseNumber. Indexes 0 to 9 hold the digit texts and
     * index 10 holds the unit text, so the resource needs at least 11 entries whenever the unit is
     * shown.
     */
    private String[] iconNumberArray = new String[10];
    private Context mContext;
    /**
     * Holds the views shown by the last parseNumber, in the order thousands, hundreds, tens, ones,
     * then unit. Hidden views are not in it, so they keep their old color and size.
     */
    private List<NumberTextView> numberViewList = new ArrayList<>();
    public NumberView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The layout must hold all five ids as NumberTextView children. resetMargins casts their
     * params to LinearLayout.LayoutParams, so their parent must be a LinearLayout.
     */
    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.layout_number, this);

        number1 = (NumberTextView) findViewById(R.id.quality_num_1);
        number2 = (NumberTextView) findViewById(R.id.quality_num_2);
        number3 = (NumberTextView) findViewById(R.id.quality_num_3);
        number4 = (NumberTextView) findViewById(R.id.quality_num_4);
        numberUnit = (NumberTextView) findViewById(R.id.quality_num_unit);
    }
    private void initNum(){
        iconNumberArray = this.getResources().getStringArray(R.array.icon_number_array);
    }
    /**
     * parseNumber runs first because the loop below styles the list that parseNumber refills.
     */
    public void setText(int textnum, int textSize, int colorValue,boolean isShowUint){
        this.parseNumber(textnum, isShowUint);
        this.resetMargins(textSize, isShowUint);
        for(NumberTextView num : numberViewList){
            num.setTextColor(colorValue);
            num.setTextSize(textSize);
        }
    }
    public void setText(int textnum, int colorValue,boolean isShowUint){
        this.parseNumber(textnum, isShowUint);
        for(NumberTextView num : numberViewList){
            num.setTextColor(colorValue);
        }
    }
    /**
     * Changes only the digits. Color and size stay as set by the layout or by an earlier call.
     */
    public void setText(int textnum, boolean isShowUint){
        this.parseNumber(textnum, isShowUint);
    }

    /**
     * Expects -9999..9999; a negative number shows a minus sign before its first digit. Each digit
     * comes from its place value: 1005 gives n4=1, n3=0, n2=0, n1=5. Leading zeros stay hidden, so
     * 42 shows only two views, but zeros after the first shown digit are kept. Each call starts
     * from no view shown.
     */
    private void parseNumber(int num, boolean isShowUint){
        this.initNum();
        // Clearing the list and hiding every view keeps nothing from a longer earlier number. For
        // example, 1234 followed by 7 shows only "7".
        numberViewList.clear();
        for (NumberTextView view : new NumberTextView[]{number1, number2, number3, number4, numberUnit}) {
            view.setVisibility(GONE);
        }
        int n4;
        boolean flag = false;
        // The digits come from the magnitude, and the sign is added only after the digit views
        // have been chosen.
        int resultNum = Math.abs(num);
        n4 = resultNum / 1000;
        // A value of 10000 or more returns here with no view shown.
        if (n4 > 9){
            return;
        }
        if (n4 > 0){
            flag = true;
            number4.setVisibility(VISIBLE);
            number4.setText(iconNumberArray[n4]);
            numberViewList.add(number4);
        }
        resultNum = resultNum - (n4 * 1000);

        int n3;
        n3 = resultNum/100;
        if (flag || n3 != 0){
            flag = true;
            number3.setVisibility(VISIBLE);
            number3.setText(iconNumberArray[n3]);
            numberViewList.add(number3);
        }
        resultNum = resultNum - (n3 * 100);

        int n2;
        n2 = resultNum/10;
        // flag is not updated here because the ones digit below is shown in every case.
        if (flag || n2 != 0){
            number2.setVisibility(VISIBLE);
            number2.setText(iconNumberArray[n2]);
            numberViewList.add(number2);
        }

        int n1;
        resultNum = resultNum - (n2 * 10);
        n1 = resultNum;
        // The ones digit always shows, so 0 displays as a single "0" and the list is never empty
        // from here on.
        number1.setVisibility(VISIBLE);
        number1.setText(iconNumberArray[n1]);
        numberViewList.add(number1);
        // The minus sign is prefixed to the first list entry, which is the highest shown digit.
        // For -42 the list is [number2, number1], so number2 shows "-" followed by the text for 4.
        if (num < 0) {
            numberViewList.get(0).setText("-" + numberViewList.get(0).getText());
        }
        // The unit is added after the sign step, so it never carries the minus sign and always
        // comes last in the list.
        if(isShowUint) {
            numberUnit.setText(iconNumberArray[10]);
            numberViewList.add(numberUnit);
            numberUnit.setVisibility(VISIBLE);
        }
    }

    /**
     * Edits the existing params objects in place; all values are pixels. Digits after the first
     * get a left gap of 1 and the unit a gap of 10. number4 gets no left margin because, when
     * shown, it comes first.
     */
    private void resetMargins(int textSize, boolean isShowUint){
        // Turning off font padding removes the extra space above and below the glyphs, so the
        // fixed topMargin of 4 decides their vertical position.
        number1.setIncludeFontPadding(false);
        number2.setIncludeFontPadding(false);
        number3.setIncludeFontPadding(false);
        number4.setIncludeFontPadding(false);
        numberUnit.setIncludeFontPadding(false);
        LinearLayout.LayoutParams unitParams = (LinearLayout.LayoutParams) numberUnit.getLayoutParams();
        unitParams.leftMargin = 10;
        unitParams.topMargin = 4;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) number1.getLayoutParams();
        params1.leftMargin = 1;
        params1.topMargin = 4;
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) number2.getLayoutParams();
        params2.leftMargin = 1;
        params2.topMargin = 4;
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) number3.getLayoutParams();
        params3.leftMargin = 1;
        params3.topMargin = 4;
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) number4.getLayoutParams();
        params4.topMargin = 4;
    }

}
