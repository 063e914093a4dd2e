/*
 * Builds a single-line subtitle bar. Each widget attribute and value pair is turned into a view by
 * the view generator, and the view typed TextView is styled and placed in a full-width row inside
 * the parent. The constructor sets the parent's vertical gravity from a position code, which puts
 * that row at the top, middle or bottom of the screen. buildUI returns the views of enabled
 * widgets.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.MenuView;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class MenuRollingSubtitleBuilder extends MenuBuilder {
	private static final String TAG = "MenuRollingSubtitleBuilder";

	private ViewGenerator viewGenerator;
	private List<WidgetAttribute> widgetAttributeList;
	private List<WidgetValue> widgetValueList;
	private final Context mContext;
	private final LinearLayout parentLayout;

	public MenuRollingSubtitleBuilder(LinearLayout parentLayout, Context context, ViewGenerator viewGenerator,
			List<WidgetAttribute> widgetAttributeList, List<WidgetValue> widgetValueList, int position) {
		super(parentLayout, context, viewGenerator, widgetAttributeList, widgetValueList);
		this.viewGenerator = viewGenerator;
		this.widgetAttributeList = widgetAttributeList;
		this.widgetValueList = widgetValueList;
		this.mContext = context;
		this.parentLayout = parentLayout;
		this.parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		// position is a MenuView.GRAVITY_* code. GRAVITY_TOP places the subtitle at the top,
		// GRAVITY_CENTER centres it vertically, and any other value places it at the bottom.
		if (MenuView.GRAVITY_TOP == position) {
			this.parentLayout.setGravity(Gravity.TOP);
		} else if (MenuView.GRAVITY_CENTER == position) {
			this.parentLayout.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			this.parentLayout.setGravity(Gravity.BOTTOM);
		}

	}

	/**
	 * The row spans the parent's width, wraps its content's height, and centres its child both
	 * ways.
	 */
	private LinearLayout createRollingLayout() {
		LinearLayout rollingLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rollingLayout.setLayoutParams(layoutParams);
		rollingLayout.setOrientation(LinearLayout.HORIZONTAL);
		rollingLayout.setGravity(Gravity.CENTER);
		return rollingLayout;

	}

	/**
	 * Values are read at the same index as attributes, so widgetValueList needs at least as many
	 * entries as widgetAttributeList.
	 */
	public List<View> buildUI() {
		SkyTVDebug.debug(TAG, "CAMenuRollingSubtitleBuilder buildUI start...");
		parentLayout.setBackgroundColor(transparentColor);
		LinearLayout rollingLayout = createRollingLayout();
		WidgetAttribute widgetAttribute;
		WidgetValue widgetValue;
		View view;
		SkyScrollTextView scrollTextView = null;
		SkyTVDebug.debug(TAG, "widgetAttributeList.size():" + widgetAttributeList.size());
		List<View> viewList = new ArrayList<View>();
		for (int index = 0; index < widgetAttributeList.size(); index++) {
			widgetAttribute = widgetAttributeList.get(index);
			widgetValue = widgetValueList.get(index);
			viewGenerator.setWidgetParam(widgetAttribute, widgetValue);
			view = viewGenerator.createView(mContext);

			allViewList.add(view);

			// Enabled widgets are returned whatever their type, so a disabled TextView is still
			// shown but is not returned.
			if (widgetAttribute.isEnable()) {
				viewList.add(view);
			}
			String type = widgetAttribute.getType();
			SkyTVDebug.debug(TAG, "widget type:" + type + " getInput:" + widgetAttribute.getInput() + "isEnable():"
					+ widgetAttribute.isEnable());
			// Only TextView-typed views are cast to SkyScrollTextView. If several exist, each is
			// styled but only the last is displayed.
			if (type.equalsIgnoreCase("TextView")) {
				if (view != null) {
					scrollTextView = (SkyScrollTextView) view;
					reformatScrollText(scrollTextView);
				}
			}

		}

		// With no TextView widget, nothing is added and the parent stays empty and transparent.
		if (scrollTextView != null) {
			rollingLayout.addView(scrollTextView);
			parentLayout.addView(rollingLayout);
		}

		return viewList;
	}

	protected void reformatScrollText(TextView... textViews) {
		if (textViews == null || textViews.length == 0) {
			return;
		}
		for (TextView textView : textViews) {
			// The size is truncated to an int, so a divisor of 1.5 gives 25 / 1.5 = 16.67, which
			// becomes 16.
			textView.setTextSize((int) (25 / mResolutionDiv));
			textView.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// Single-line text with full width and weight 1 keeps the subtitle in one row that
			// spans the bar.
			textView.setSingleLine(true);
			textView.setLayoutParams(layoutParams);
		}
	}
}
