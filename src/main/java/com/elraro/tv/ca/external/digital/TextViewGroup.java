/*
 * Vertical LinearLayout that stacks views either directly or in horizontal rows of cellPerRow
 * cells each. Every added view is also recorded in one list, whose size decides where new rows
 * begin.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TextViewGroup extends LinearLayout {

	private int cellPerRow = 2;
	private Context mContext = null;
	private ArrayList<TextView> list = new ArrayList<TextView>();
	private Row currentRow = null;

	public TextViewGroup(Context context) {
		super(context);
		// Fixed width of 777 px with two cells per row; the other constructor fills the parent
		// width instead.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(777, LayoutParams.WRAP_CONTENT);
		mContext = context;
		setLayoutParams(lp);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public TextViewGroup(Context context, int cellPerRow) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		mContext = context;
		setLayoutParams(lp);
		this.cellPerRow = cellPerRow;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void addTextView(int width, int height, String text) {

		Button btn = new Button(mContext);
		btn.setText(text);

		LinearLayout.LayoutParams lp;

		// A zero width or height selects a fixed 200 by 80 button with no weight; this overload
		// adds straight to the vertical group, one button per line, without a Row.
		if (width == 0 || height == 0) {
			lp = new LinearLayout.LayoutParams(200, 80);
		} else {
			lp = new LinearLayout.LayoutParams(width, height, 1);
		}

		list.add(btn);

		this.addView(btn, lp);
	}

	public void addTextView(TextView txtView, int width, int height) {

		list.add(txtView);
		txtView.setGravity(Gravity.CENTER);

		// A new row opens whenever the count leaves remainder 1: with two cells per row, the 1st,
		// 3rd and 5th views start rows. Buttons added by the other overload also count toward
		// this.
		if (list.size() % cellPerRow == 1) {
			currentRow = new Row(mContext);
			addView(currentRow);
		}
		if (width == 0 || height == 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			        LayoutParams.WRAP_CONTENT, 1);
			currentRow.addView(txtView, lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, 1);
			currentRow.addView(txtView, lp);
		}
	}

	private class Row extends LinearLayout {

		public Row(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			        LayoutParams.MATCH_PARENT, 1);
			setLayoutParams(localLayoutParams);
			setGravity(Gravity.CENTER);
		}
	}
}
