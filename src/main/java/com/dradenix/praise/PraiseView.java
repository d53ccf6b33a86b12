/*
 * A compound view that inflates a layout holding an icon and a count label, then offers setters
 * that write the count as text and mark the praised state. Both constructors run initView, so the
 * two public fields are filled before any setter can touch them. setPraised toggles the icon's
 * selected state and recolors the label only when praised is true.
 */
package com.dradenix.praise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

public class PraiseView extends RelativeLayout {
	public TextView praiseNumText;

	public ImageView praiseIcon;
	public PraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PraiseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Must run before any setter, since every setter dereferences praiseIcon or praiseNumText,
	 * which are null until the lookups below.
	 */
	public final void initView(Context context){
		View.inflate(context,R.layout.view_praise,this);
		praiseIcon = this.findViewById(R.id.iv_praise);
		praiseNumText = this.findViewById(R.id.tv_praise_num);
	}

	public void setPraiseNum(String text){
		this.praiseNumText.setText(text);
	}


	public void setPraiseNumWithoutUnit(int num){
		this.praiseNumText.setText(String.valueOf(num));
	}

	public void setPraised(boolean praised){
		this.praiseIcon.setSelected(praised);
		// Only the true branch sets a color, so calling setPraised(false) leaves the label with
		// whatever color it already had.
		if(praised) {
			this.praiseNumText.setTextColor(DeviceTool.getColor(R.color.c_ff5167));
		}
	}

	/**
	 * The argument goes through DeviceTool.getColor, as in setPraised, so pass a color resource
	 * id rather than an ARGB value.
	 */
	public void setTextColor(int color) {
		this.praiseNumText.setTextColor(DeviceTool.getColor(color));
	}

	public void setPraiseNum(long count) {
		this.praiseNumText.setText(String.valueOf(count));
	}
}
