/*
 * LinearLayout of fixed 777 by 90 px that lays tip TextViews side by side or stacked, and keeps
 * each added tip in a list.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TipGroup extends LinearLayout {

	private Context mContext = null;

	private List<TextView> allTips = null;

	public TipGroup(Context context) {
		// This constructor leaves LinearLayout's default horizontal orientation and aligns tips to
		// the bottom centre.
		super(context);
		mContext = context;
		this.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(777, 90);
		this.setLayoutParams(mainLp);
		allTips = new ArrayList<TextView>();
	}

	public TipGroup(Context context, int direction) {
		super(context);
		mContext = context;
		// direction goes straight to setOrientation, so it must be HORIZONTAL or VERTICAL.
		this.setOrientation(direction);
		this.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(777, 90);
		this.setLayoutParams(mainLp);
		allTips = new ArrayList<TextView>();
	}

	public void addTip(int width, int height, String text) {
		TextView tip = new TextView(mContext);
		tip.setText(text);
		LinearLayout.LayoutParams lp;
		// Zero in either size gives a fixed 100 by 40 tip; otherwise the tip gets weight 1 and
		// shares the spare space.
		if (width == 0 || height == 0) {
			lp = new LinearLayout.LayoutParams(100, 40);
		} else {
			lp = new LinearLayout.LayoutParams(width, height, 1);
		}
		this.addView(tip, lp);
		allTips.add(tip);
	}

	public void addTip(TextView tip, int width, int height) {
		LinearLayout.LayoutParams lp;
		if (width == 0 || height == 0) {
			// For a supplied TextView the fallback keeps its natural width at a height of 40.
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 40);
		} else {
			lp = new LinearLayout.LayoutParams(width, height, 1);
		}
		this.addView(tip, lp);
		allTips.add(tip);
	}
}
