/*
 * Builds a table of rowsNum rows by columnNum cells. Row 0 holds title TextViews, and every other
 * row holds content TextViews, each wrapped in a RelativeLayout. Callers set rows, sizes, styles
 * and special columns first, then call updateDatas. That stores the map, rebuilds every row
 * through makeSureView and createRowView, and fills the cells from the map entries in iteration
 * order. Styles are applied only when cells are created or when updateStyle runs, so a style set
 * afterwards shows only at the next rebuild. Row views and cell TextViews are kept in rowViews and
 * textViewArray, which every rebuild replaces.
 */
package com.iss.zhhblsnt.common.views.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.iss.zhhblsnt.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 表格视图类
 */

public class ZHHBBaseTableView extends LinearLayout {

	//需要居中的文字信息
	public static final String CENTER_KEY = "*#CENTER#*";
	//需要移除的信息
	public static final String GONE_KEY = "*#GONE#*";
	//为null的信息
	public static final String NULL_KEY = "*#NUll#*";
	/** 行数 */
	private int rowsNum;
	//每行的高度
	private int tableRowHeight = LayoutParams.WRAP_CONTENT;
	/**
	 * Optional per-row heights indexed from 0. An entry of 0 falls back to tableRowHeight. When
	 * set, the array needs at least rowsNum entries.
	 */
	private int rowsHeight[];
	//左侧视图宽度
	private int leftWidth = LayoutParams.WRAP_CONTENT, conentWidth = LayoutParams.WRAP_CONTENT;
	//左侧视图宽度比例
	private float leftWeight = 1f, contentWeight = 1.5f;
	//表格总宽度
	private int tableWidth = LayoutParams.WRAP_CONTENT;
	//表格列数
	private int columnNum = 2;
	//title 视图样式
	private TextStyle titleTextStyle;
	//content 视图样式
	private TextStyle contentTextStyle;
	//图标样式
	private TextStyle colorChengeStyle;
	/**
	 * Keys mark each cell as hidden, empty or centered. The value is the text finally shown, and
	 * it also picks the icon.
	 */
	private Map<? extends CharSequence, ? extends CharSequence> maps;
	/**
	 * Cells in row-major order, so the index is row × columnNum + column. For a content cell it
	 * holds the inner TextView, not its wrapper.
	 */
	private List<TextView> textViewArray = null;
	//行视图
	private List<View> rowViews;
	private Context mContext;
	private LinearLayout.LayoutParams titleParams;
	private RelativeLayout.LayoutParams contentParams;
	/**
	 * Gap in pixels, used as the top margin between rows and the left margin between cells,
	 * through which the row background shows.
	 */
	protected int bound_width=DEFAULT_BOUND_WIDTH;

	/**
	 * -1 means not yet computed; the getters convert the 5dp defaults once and cache them.
	 */
	private int padding_top=-1,padding_bottom=-1;

	/**
	 * Compared with the 1-based rowNum passed to createRowView, so 1 bolds the title row and 2 the
	 * first data row.
	 */
	private int boldTextViewPos = -1;
	/**
	 * 0-based column whose content cells use colorChengeStyle instead of contentTextStyle.
	 */
	private int colum_bg = -1;
	/**
	 * 0-based column whose content cells are underlined and green, and which report clicks to
	 * downLoadFileListener.
	 */
	private int colum_line = -1;
	private static final int DEFAULT_BOUND_WIDTH=0;
	private static final int TV_PADDING_TOP=5;
	private static final int TV_PADDING_BOTTOM=5;

	public ZHHBBaseTableView(Context context){
		super(context);
		this.mContext = context;
		textViewArray = new ArrayList<TextView>();
		init();
	}
	public ZHHBBaseTableView(Context context,int rows,int rowheight){
		super(context);
		this.mContext = context;
		this.rowsNum = rows;
		this.tableRowHeight = rowheight;
		textViewArray = new ArrayList<TextView>();
		init();
	}

	/**
	 * rowsNum stays 0 here until setTableRowNum is called; until then makeSureView builds nothing.
	 */
	public ZHHBBaseTableView(Context context, AttributeSet attrs){
		super(context, attrs);
		textViewArray = new ArrayList<TextView>();
		this.mContext = context;
		init();
	}

	/**
	 * 设置行数
	 * @param rows
	 */
	public void setTableRowNum(int rows) {
		this.rowsNum = rows;
	}

	/**
	 * 设置列数
	 * @param columns
	 */
	public void setTableColumnNum(int columns){
		this.columnNum = columns;
	}

	/**
	 * 设置表格行数高度
	 * @param tableRowHeight
	 */
	public void setTableRowHeight(int tableRowHeight){
		this.tableRowHeight = tableRowHeight;
	}
	public void setTableRowHeight(int[] rowsHeight){
		this.rowsHeight = rowsHeight;
	}
	/**
	 * 设置左右字段宽度
	 * @param leftWidth
	 * @param rightWidth
	 */
	public void setTableCellWidth(int leftWidth, int rightWidth,float leftWeight,float rightWeight){
		this.leftWidth = leftWidth;
		this.conentWidth = rightWidth;
		this.leftWeight = leftWeight;
		this.contentWeight = rightWeight;
	}
	/**
	 * 设置表格宽度
	 * @param tableWidth
	 */
	public void setTableRowWidth(int tableWidth){
		// Creates LinearLayout params when the view has none yet; otherwise it edits the width in
		// place. setLayoutParams then asks for a new layout.
		this.tableWidth = tableWidth;
		//获取参数
		ViewGroup.LayoutParams mLayoutParams = this.getLayoutParams();
		if(mLayoutParams == null)
		{
			mLayoutParams = new LayoutParams(this.tableWidth, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			mLayoutParams.width = this.tableWidth;
		}
		this.setLayoutParams(mLayoutParams);
	}

	/**
	 * 表格数据
	 * @param maps
	 */
	public void updateDatas(LinkedHashMap<? extends CharSequence, ? extends CharSequence> maps){
		// Throws a RuntimeException when the map has more entries than the table has cells.
		this.maps = maps;
		this.updateUi();
	}

	public View getRowView(int index){
		// Returns null for an index at or past the row count, or before any rows are built.
		if(rowViews != null && index < rowViews.size()){
			return rowViews.get(index);
		}
		return null;
	}

	public List<View> getRowViews(){
		return rowViews;
	}
	public void makeAllRowVisiable(){
		if(rowViews != null){
			for(View view : rowViews){
				view.setVisibility(VISIBLE);
			}
		}
	}

	//构造表格视图基础信息
	private void init(){
		rowViews = new ArrayList<View>();
		//设置表格主视图
		this.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams mLayoutParams = this.getLayoutParams();
		if(mLayoutParams == null)
		{
			mLayoutParams = new LayoutParams(this.tableWidth, LayoutParams.WRAP_CONTENT);
			mLayoutParams.height = LayoutParams.WRAP_CONTENT;
		}
		else
		{
			mLayoutParams.width = this.tableWidth;
			mLayoutParams.height = LayoutParams.WRAP_CONTENT;
		}
		this.setLayoutParams(mLayoutParams);

		titleTextStyle=new TextStyle();
		titleTextStyle.textColor= Color.GRAY;
		titleTextStyle.textSize=20;
		titleTextStyle.paddingleft=3;
		titleTextStyle.textGravity= Gravity.CENTER;
		titleTextStyle.bgcolor=Color.TRANSPARENT;
		titleTextStyle.bgDrawable=null;

		contentTextStyle=new TextStyle();
		contentTextStyle.textColor= Color.GRAY;
		contentTextStyle.textSize= 18;
		contentTextStyle.paddingleft=3;
		contentTextStyle.textGravity=Gravity.CENTER;
		contentTextStyle.bgcolor=Color.TRANSPARENT;
		contentTextStyle.bgDrawable=null;

		//图标的样式
		colorChengeStyle=new TextStyle();
		colorChengeStyle.textColor= Color.GRAY;
		colorChengeStyle.textSize=18;
		colorChengeStyle.paddingleft=3;
		colorChengeStyle.textGravity=Gravity.CENTER;
		colorChengeStyle.bgcolor=Color.TRANSPARENT;
		colorChengeStyle.bgDrawable=null;
	}
	/**
	 * 生成表格视图
	 */
	public void makeSureView(){
		// With rowsNum at 0 nothing is rebuilt. The old rows and cells stay, and an empty
		// textViewArray makes updateUi throw for any non-empty map.
		if(this.rowsNum > 0 && textViewArray != null)
		{
			if(textViewArray!=null){
				// The rows of an earlier call go, so a second updateDatas shows the table once.
				for(View rowView : rowViews){
					this.removeView(rowView);
				}
				textViewArray.clear();
				rowViews.clear();
			}
			//设置布局参数
			for(int n = 0; n < this.rowsNum; n++)
			{
				// n is passed 0-based as the params index and as rowIndex, and as n + 1 for
				// rowNum.
				LayoutParams mParams = this.getRowLayoutParams(n);
				//content
				View rowView=this.createRowView(n + 1, mParams,n);
				rowViews.add(rowView);
				this.addView(rowView, mParams);
			}
		}
	}
	public List<TextView> getTextViews(){
		return textViewArray;
	}
	/**
	 * For example, with rowsHeight {0, 80} row 0 uses tableRowHeight and row 1 is 80 pixels high.
	 * Row 0 gets no top margin, so the gap appears only between rows.
	 */
	public LayoutParams getRowLayoutParams(int rowNum){
		//设置行布局参数
		int height = tableRowHeight;
		if(rowsHeight != null){
			height = rowsHeight[rowNum] == 0 ? tableRowHeight:rowsHeight[rowNum];
		}
		LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT, height);
		if(rowNum != 0){
			mParams.topMargin = bound_width;
		}
		return mParams;
	}
	/**
	 * The row's own background color fills the gaps left by bound_width between cells.
	 */
	public View createRowView(final int rowNum, ViewGroup.LayoutParams mLayoutParams, final int rowIndex){
		LinearLayout rowLayout = new LinearLayout(mContext);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setBackgroundColor(this.getResources().getColor(R.color.background_color));

		titleParams=new LinearLayout.LayoutParams(
				leftWidth, LayoutParams.MATCH_PARENT, leftWeight);

		//设置每列的数据
		for (int n = 0; n < this.columnNum; n++){
			if (n>0){
				titleParams.leftMargin = bound_width;
			}else {
				titleParams.leftMargin = 0;
			}
			TextView tv_right = null;
			// Row index 0 builds bare title cells. Every other row adds the wrapper from
			// createContentTextView and keeps its inner TextView.
			if (rowIndex==0){
				tv_right = createTitleTextView(mLayoutParams, n);
				rowLayout.addView(tv_right, titleParams);
			}else {
				List<View> views = null;
				if (n==colum_bg){
					views = createContentTextView(mLayoutParams, true);
					tv_right = (TextView) views.get(1);
				}else if (n == colum_line){
					views = createContentTextView(mLayoutParams, false);
					tv_right = (TextView) views.get(1);
					tv_right.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					// The click reports the 0-based rowIndex, so the first data row reports 1. The
					// listener field is read at click time and must be set before a click.
					tv_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							downLoadFileListener.downLoadFile(rowIndex);
						}
					});
					tv_right.setTextColor(getContext().getResources().getColor(R.color.title_green));
				}else {
					views = createContentTextView(mLayoutParams, false);
					tv_right = (TextView) views.get(1);
				}
				rowLayout.addView(views.get(0), titleParams);
			}
			if (rowNum==boldTextViewPos){
				Typeface typeface = Typeface.create("", Typeface.BOLD);
				tv_right.setTypeface(typeface);
			}
			// Adds cells in column order, which keeps textViewArray row-major.
			textViewArray.add(tv_right);
		}
		return rowLayout;
	}
	/**
	 * Returns the wrapper RelativeLayout at index 0 and its TextView at index 1. The white wrapper
	 * background and the 5 and 10 pixel margins frame the text.
	 */
	public List<View> createContentTextView(ViewGroup.LayoutParams mLayoutParams, boolean ifHasBg){
		contentParams=new RelativeLayout.LayoutParams(
				conentWidth, LayoutParams.WRAP_CONTENT);
		List<View> views = new ArrayList<>();
		RelativeLayout rowLayout = new RelativeLayout(mContext);
		rowLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
		rowLayout.setGravity(Gravity.CENTER);
		TextView tv_left = null;
		tv_left = new TextView(mContext);
		//设置文字视图样式
		if (ifHasBg){
			this.setTextViewStyle(tv_left, colorChengeStyle);
		}else {
			this.setTextViewStyle(tv_left, contentTextStyle);
		}
		if (mLayoutParams.height==LayoutParams.WRAP_CONTENT){
			int top=0,bottom=0;
			if (this.gettitleTextStyle().paddingTop>=0){
				top=this.gettitleTextStyle().paddingTop;
			}else{
				top=this.getCellPaddingTop();
			}

			if (this.gettitleTextStyle().paddingBottom>=0){
				bottom=this.getcontentTextStyle().paddingBottom;
			}else{
				bottom=this.getCellPaddingBottom();
			}
		}
		rowLayout.addView(tv_left);
		views.add(rowLayout);
		views.add(tv_left);
		// This cast works only after addView, because RelativeLayout gives the child its default
		// params when the child is added.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_left.getLayoutParams();
		layoutParams.setMargins(5,10,5,10);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		return views;
	}
	/**
	 * When the row height wraps content, top padding comes from the title style if its value is 0
	 * or more. Otherwise the view's left padding is used if it is larger than the 5dp default, and
	 * the default if not. With the default style, the left padding of 3 is usually below the
	 * converted 5dp, so the default applies.
	 */
	public TextView createTitleTextView(ViewGroup.LayoutParams mLayoutParams, int columNum){

		TextView tv_right = null;
		tv_right = new TextView(mContext);
		//设置文字视图样式
		this.setTextViewStyle(tv_right, titleTextStyle);

		if (mLayoutParams.height==LayoutParams.WRAP_CONTENT){
			int top=0,bottom=0;
			if (this.gettitleTextStyle().paddingTop>=0){
				top=this.gettitleTextStyle().paddingTop;
			}else if(tv_right.getPaddingLeft()>this.getCellPaddingTop())
			{
				top=tv_right.getPaddingLeft();
			}else{
				top=this.getCellPaddingTop();
			}

			if (this.gettitleTextStyle().paddingBottom>=0){
				bottom=this.getcontentTextStyle().paddingBottom;
			}else if(tv_right.getPaddingBottom()>this.getCellPaddingTop())

			{
				bottom=tv_right.getPaddingBottom();
			}else{
				bottom=this.getCellPaddingBottom();
			}

			tv_right.setPadding(tv_right.getPaddingLeft(),top,tv_right.getPaddingRight(),bottom);
		}
		return tv_right;
	}
	private int getCellPaddingTop() {

		if (padding_top<0){
			padding_top= DensityUtil.dip2px(mContext,TV_PADDING_TOP);
		}
		return padding_top;

	}

	public void setBoundWidth(int bound_width){
		this.bound_width=bound_width;
	}
	public int getBoundWidth(){
		return  this.bound_width;
	}
	private int getCellPaddingBottom() {
		if (this.padding_bottom<0){
			this.padding_bottom= DensityUtil.dip2px(mContext,TV_PADDING_BOTTOM);
		}
		return this.padding_bottom;
	}
	/**
	 * For example, with 3 rows × 2 columns there are 6 cells, and a 7th entry throws. Entries are
	 * matched to cells by position, so the first entry fills the first title cell.
	 */
	private void updateUi(){
		if(maps != null){
			this.makeSureView();
			if(maps.size() > this.textViewArray.size()){
				throw new RuntimeException("数据超过能显示的做大值["+maps.size()+"."+textViewArray.size()+"]");
			}
			Set<? extends CharSequence> keySet = maps.keySet();
			int n = 0;
			for(CharSequence key : keySet){
				TextView textViews = this.textViewArray.get(n);

				// A null or GONE key hides its cell and skips the value. n still advances, so
				// later entries keep their positions.
				if(key == null || key.toString().startsWith(GONE_KEY)){
					//内容为空，隐藏
					textViews.setText("");
					textViews.setVisibility(GONE);
					n++;
					continue;
				}
				if(key.toString().startsWith(NULL_KEY)){
					//内容为空，直接清除显示内容
					textViews.setText("");
				}else{
					textViews.setText(key.toString().replace(CENTER_KEY, ""));
				}
				if(key.toString().startsWith(CENTER_KEY)){
					textViews.setGravity(Gravity.CENTER);
				}else{
					textViews.setGravity(contentTextStyle.textGravity);
				}
				String name=maps.get(key).toString();
				Drawable drawable1=null;
				// Icon bounds: the width is the text size passed through dip2px, and the height is
				// half that. The rectangle is twice as wide as it is tall.
				Rect bounds=new Rect(0,0,DensityUtil.dip2px(mContext,textViews.getTextSize()),DensityUtil.dip2px(mContext,textViews.getTextSize()/2));
				// The checks run in sequence, so when a value contains several levels the last
				// match (black) wins.
				if(name.contains("四级")){
					drawable1 = this.getResources().getDrawable(R.drawable.shape_xinyong_red);
					drawable1.setBounds(bounds);
					textViews.setCompoundDrawables(drawable1, null, null, null);
				}
				if(name.contains("三级")){
					drawable1 = this.getResources().getDrawable(R.drawable.shape_xinyong_yellow);
					drawable1.setBounds(bounds);
					textViews.setCompoundDrawables(drawable1, null, null, null);
				}
				if(name.contains("二级")){
					drawable1 = this.getResources().getDrawable(R.drawable.shape_xinyong_blue);
					drawable1.setBounds(bounds);
					textViews.setCompoundDrawables(drawable1, null, null, null);
				}
				if(name.contains("一级")){
					drawable1 = this.getResources().getDrawable(R.drawable.shape_xinyong_green);
					drawable1.setBounds(bounds);
					textViews.setCompoundDrawables(drawable1, null, null, null);
				}
				if(name.contains("五级")){
					drawable1 = this.getResources().getDrawable(R.drawable.shape_xinyong_black);
					drawable1.setBounds(bounds);
					textViews.setCompoundDrawables(drawable1, null, null, null);
				}
				// The key text set above is replaced here by the value. The key therefore controls
				// only hiding and gravity.
				textViews.setText(name);
				textViews.setCompoundDrawablePadding(20);
				if(textViews.getVisibility() != VISIBLE){
					textViews.setVisibility(VISIBLE);
				}
				n++;
			}

		}
	}

	/**
	 * 设置文字样式
	 * @param tv
	 */
	private void setTextViewStyle(TextView tv, TextStyle textStyle){
		tv.setTextColor(textStyle.textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.textSize);
		tv.setBackgroundColor(textStyle.bgcolor);
		tv.setGravity(textStyle.textGravity);
		tv.setPadding(textStyle.paddingleft, textStyle.paddingTop, textStyle.paddingright, textStyle.paddingBottom);
	}

	/**
	 * Applies the title style to every cell, content cells included; call it after settopTextStyle
	 * to restyle cells that already exist.
	 */
	public void updateStyle(){
		if(textViewArray != null)
		{
			for(int n = 0; n < textViewArray.size(); n++)
			{
				TextView valueAt = textViewArray.get(n);
				this.setTextViewStyle(valueAt, titleTextStyle);
			}
		}
	}

	/**
	 * Measuring height as UNSPECIFIED lets the rows take their natural height even when the parent
	 * offers less.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//对HeightMeasureSpec重新测量
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec)
				, MeasureSpec.UNSPECIFIED);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}
	//封装的字段样式对象
	public static class TextStyle{
		public int textColor;//字段颜色
		public int bgcolor;//背景颜色
		public float textSize;//字段大小
		public int paddingleft;//左边距
		public int paddingright;//右边距
		public int textGravity;//字段排列方式
		/**
		 * -1 marks padding as unset, which makes createTitleTextView choose its defaults.
		 */
		public int paddingTop=-1;
		public int paddingBottom=-1;
		public Drawable bgDrawable;//背景
	}



	public TextStyle gettitleTextStyle() {
		return titleTextStyle;
	}

	/**
	 * 设置文字样式上
	 *
	 * @param topTextStyle
	 */
	public void settopTextStyle(TextStyle topTextStyle) {
		// Takes effect at the next updateDatas or updateStyle.
		this.titleTextStyle= topTextStyle;
	}

	/**
	 * 获取样式下
	 */
	public TextStyle getcontentTextStyle() {
		return contentTextStyle;
	}

	/**
	 * 设置文字样式下
	 * @param contentTextStyle
	 */
	public void setcontentTextStyle(TextStyle contentTextStyle) {
		this.contentTextStyle = contentTextStyle;
	}

	/**
	 * 图标样式
	 * @return
	 */
	public TextStyle getColorChengeStyle() {
		return colorChengeStyle;
	}

	public void setColorChengeStyle(TextStyle colorChengeStyle) {
		this.colorChengeStyle = colorChengeStyle;
	}

	public void setColum_bg(int colum_bg){
		this.colum_bg = colum_bg;
	}

	public void setColum_line(int colum_line){
		this.colum_line=colum_line;
	}
	public void setBoldTextViewPos(int pos){
		this.boldTextViewPos = pos;
	}
	private DownLoadFileListener downLoadFileListener;
	public void setDownLoadFileListener(DownLoadFileListener downLoadFileListener){
		this.downLoadFileListener=downLoadFileListener;
	}
	public interface DownLoadFileListener{
		void downLoadFile(int row);
	}
}
