/*
 * Gives the base table view two looks, simple and frame, and switches between them on request.
 * setTableMode records the mode and calls setStyleByMode. That method writes padding, color and
 * size values into the three TextStyle objects returned by the base class getters, then calls
 * updateStyle. Simple mode makes everything transparent with no border or padding. Frame mode sets
 * a background color, a border width converted from dp, and white cells with padding in dp.
 */
package com.iss.zhhblsnt.common.views.table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.iss.zhhblsnt.R;

import org.xclcharts.common.DensityUtil;

/**
 * Table的使用示例
 */
public class ZHHBSimplTableView extends ZHHBBaseTableView {

	/**
	 * 简易型表格模式
	 */
	public static final int MODEL_TABLE_SIMPLE = 6;
	
	/**
	 * 格子型表格模式
	 */
	public static final int MODEL_TABLE_FRAME = 8;
	
	/**
	 * 简单的表格用的文字模式
	 */
	public static final int TEXT_PADDING_SIMPLE = 0;
	
	/**
	 * 格子表格用的文字模式
	 */
	public static final int TEXT_PADDING_FRAME = 8;
	
	/**
	 * 格子表格用的文字模式
	 */
	public static final int TEXT_PADDING_FRAME_COLOR = 20;
	
	/**
	 * 简单的颜色变化表格
	 */
	public static final int MODEL_TABLE_SIMPLE_COLOR =20;
	
    /**
     * 表格模式
     */
    private int tableMode = MODEL_TABLE_SIMPLE;

	
	/**
	 * None of the constructors apply a style. The default simple mode only takes effect once
	 * setTableMode is called.
	 */
	public ZHHBSimplTableView(Context mContext) {
		super(mContext);
	}
	
	// 设置显示的内容 和 行高
	public ZHHBSimplTableView(Context mContext,int contentWidthWNum, int rowsHeight) {
		// Passes the content width number and row height to the base class unchanged.
		super(mContext,contentWidthWNum,rowsHeight);
	}
	

	public ZHHBSimplTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置表格模式
	 * @param tMode
	 */
	public void setTableMode(int tMode) {
		// Only 6 and 8 are accepted. Any other value leaves tableMode as it was, including
		// MODEL_TABLE_SIMPLE_COLOR (20). For example, setTableMode(20) on a frame table keeps
		// frame mode.
		if(tMode == MODEL_TABLE_SIMPLE || tMode == MODEL_TABLE_FRAME) {
			this.tableMode = tMode;
		}
		// This runs even when the mode was rejected, so the current mode's style is applied again.
		setStyleByMode();
	}
	
	/**
	 * 设置表格模式样式
	 */
	private void setStyleByMode() {
	    if(tableMode == MODEL_TABLE_SIMPLE) {
	        setSimpleStyel(gettitleTextStyle(), getcontentTextStyle(), getColorChengeStyle());
	    } else if(tableMode == MODEL_TABLE_FRAME){
	        setFrameStyel(gettitleTextStyle(), getcontentTextStyle(), getColorChengeStyle());
	    }
	    
        // Runs after either branch, so the values just written into the TextStyle objects are
        // passed on at once.
        updateStyle();
	}
	
	/**
	 * 设置表格模式样式
	 * @param lefTextStyle
	 * @param rightTextStyle
	 * @param colorChengeStyle
	 */
	private void setSimpleStyel(TextStyle lefTextStyle, TextStyle rightTextStyle, TextStyle colorChengeStyle) {
		
	    // Undoes what frame mode sets: background, bound width, padding and white cell fill.
	    setBackgroundColor(Color.TRANSPARENT);
	    setBoundWidth(0);
	    setPadding(0, 0, 0, 0);
	    lefTextStyle.bgcolor = Color.TRANSPARENT;
	    rightTextStyle.bgcolor = Color.TRANSPARENT;

	    //左列显示文字样式
	    lefTextStyle.paddingleft = 0;
	    lefTextStyle.paddingright = 0;
	    // getDimension returns the resource size already scaled to pixels for the current display.
	    lefTextStyle.textColor = getResources().getColor(R.color.light_gray);
	    lefTextStyle.textSize = getResources().getDimension(R.dimen.system_content12);
	    
	    //右列显示文字样式
	    rightTextStyle.paddingleft = 0;
	    rightTextStyle.paddingright = 0;
	    rightTextStyle.textColor = getResources().getColor(R.color.light_gray);
	    rightTextStyle.textSize = getResources().getDimension(R.dimen.system_content12);
	    
	    // In simple mode the third style gets 20 units of padding with no dp conversion, and its
	    // bgcolor is never set in either mode.
	    colorChengeStyle.paddingleft = 20;
	    colorChengeStyle.paddingright = 20;
	    colorChengeStyle.textColor = getResources().getColor(R.color.light_gray);
	    colorChengeStyle.textSize = getResources().getDimension(R.dimen.system_content12);
	    
	}

	/**
	 * 设置表格模式样式
	 * @param lefTextStyle
	 * @param rightTextStyle
	 * @param colorChengeStyle
	 */
    private void setFrameStyel(TextStyle lefTextStyle, TextStyle rightTextStyle, TextStyle colorChengeStyle) {
        
        // Frame mode sets the view background, a border of 1.2 dp converted to pixels, and padding
        // equal to that border.
        setBackgroundColor(getResources().getColor(R.color.background_color));
        setBoundWidth(DensityUtil.dip2px(getContext(), 1.2f));
        // Left padding is zero. The other three sides read bound_width after setBoundWidth has
        // been called just above.
        setPadding(0, bound_width, bound_width, bound_width);
        
        //左列显示文字样式
        lefTextStyle.paddingleft = DensityUtil.dip2px(getContext(), 8);
        lefTextStyle.paddingright = DensityUtil.dip2px(getContext(), 8);
        lefTextStyle.textColor = getResources().getColor(R.color.deep_gray);
        // Text sizes here are plain numbers (14 and 12), not resource dimensions as in simple
        // mode.
        lefTextStyle.textSize = 14;
        lefTextStyle.bgcolor = getResources().getColor(R.color.white);
        
        //右列显示文字样式
        rightTextStyle.paddingleft = DensityUtil.dip2px(getContext(), 8);
        rightTextStyle.paddingright = DensityUtil.dip2px(getContext(), 8);
        rightTextStyle.textColor = getResources().getColor(R.color.light_gray);
        rightTextStyle.textSize = 12;
        rightTextStyle.bgcolor = getResources().getColor(R.color.white);
        
        colorChengeStyle.paddingleft = DensityUtil.dip2px(getContext(), 20);
        colorChengeStyle.paddingright = DensityUtil.dip2px(getContext(), 20);
        colorChengeStyle.textColor = getResources().getColor(R.color.deep_gray);
        colorChengeStyle.textSize = 12;
        
    }

}
