/*
 * Builds a single-column menu screen from two parallel lists of widget attributes and values.
 * buildUI first turns each entry into a view through the shared ViewGenerator and sorts it by its
 * type string. The title and the tips are held aside, runs of short text views are merged into
 * TextViewGroups, yes/no buttons share one ButtonGroup, and the rest become entries in an ordered
 * row list. A second pass places that list into contentLayout, then the title, tips and backLayout
 * are attached. The returned list holds the views meant to take focus, and it can still grow after
 * return when a long text view is measured.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.ButtonGroup;
import com.elraro.tv.ca.external.digital.GeneralListView;
import com.elraro.tv.ca.external.digital.TextViewGroup;
import com.elraro.tv.ca.external.digital.TipGroup;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuCommonBuilder extends MenuBuilder {

	/**
	 * Makes the parent fill its container, stack its children vertically and center them before
	 * any build runs.
	 */
	public MenuCommonBuilder(LinearLayout parentLayout, Context context, ViewGenerator viewGenerator,
			List<WidgetAttribute> widgetAttributeList, List<WidgetValue> widgetValueList) {
		super(parentLayout, context, viewGenerator, widgetAttributeList, widgetValueList);
		// 初始化外框
		  LinearLayout.LayoutParams  parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		  parentLayout.setLayoutParams(parentLayoutParams);
		  parentLayout.setOrientation(LinearLayout.VERTICAL);
		  parentLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * Build ui.
	 */
	@Override
	public synchronized List<View> buildUI() {
		// Views that key navigation may focus, in widget order; this same list object is returned
		// to the caller.
		List<View> focusableViews = new ArrayList<View>();
		// Fresh containers are made on every call, so each build starts from empty layouts;
		// allViewList is not cleared here and keeps views from earlier calls.
		backLayout = createBackLinearLayout();
		titleLayout = createTitleLayout();
		contentLayout = createContentLayout();
		SkyTVDebug.debug("MenuBuilder", "CAMenuCommonBuilder buildUI start...");
		LinearLayout titleView = null;
		ButtonGroup buttonGroup = null;
		TextViewGroup txtViewGroup = null;
		// Counts the text views in the current TextViewGroup; every non-text branch resets it to
		// 0, so the next text view opens a new group.
		int txtCount =0;
		TipGroup tipGroup = null;
		// list fixes the row order for the second pass, and map records the type of each entry,
		// keyed by the view or group placed there.
		List<View> list = new ArrayList<View>();
		
		Map<View, String> map = new HashMap<View, String>();

		View view = null;
		SkyTVDebug.debug("MenuBuilder","widgetAttributeList.size():" + widgetAttributeList.size());
		for (int i = 0; i < widgetAttributeList.size(); i++) {
			WidgetAttribute attr = widgetAttributeList.get(i);
			// Values are read by the same index, so widgetValueList must be at least as long as
			// widgetAttributeList.
			WidgetValue value = widgetValueList.get(i);
			// createView takes no widget argument, so the view it builds comes from the parameters
			// just set.
			viewGenerator.setWidgetParam(attr, value);
            view = viewGenerator.createView(mContext);
            allViewList.add(view);
			String type = attr.getType();
			SkyTVDebug.debug("MenuBuilder", "the weight going to build , it's type is : "+type+":::enable:"+attr.isEnable());
			if (type.equalsIgnoreCase("title"))
			{
				titleView = (LinearLayout)view;
				txtCount =0;
			}
			else if (type.equalsIgnoreCase("tip")) {
				if (tipGroup == null) {
					tipGroup = new TipGroup(mContext);
				}
				txtCount =0;
				// All tips share one TipGroup, made on the first tip and attached to tipLayout at
				// the end.
				tipGroup.addTip((TextView) view, 0, 0);
			} else if (type.equalsIgnoreCase("SPinner")) {
				list.add(view);
				map.put(view, type);
				txtCount =0;
				focusableViews.add(view);
			} else if (type.equalsIgnoreCase("EditText")) {
				list.add(view);
				map.put(view, type);
				txtCount =0;
				focusableViews.add(view);
			} else if (type.equalsIgnoreCase("TimerPicker")) {
				// The picker is one row entry, but focus goes to its hour and minute fields, and
				// to the seconds field only in HOUR_MINUTE_SECOND_MODE.
				TimePickerView timerPickerView = (TimePickerView) view;
				focusableViews.add(timerPickerView.getHourEditText());
				focusableViews.add(timerPickerView.getMinuteEditText());
				if (TimePickerView.HOUR_MINUTE_SECOND_MODE == timerPickerView
						.getMode()) {
					focusableViews.add(timerPickerView.getSecondEditText());
				}
				list.add(view);
				map.put(view, type);
				txtCount =0;
			}
			// CommonButton
			else if (type.equalsIgnoreCase("CommonButton")) {
				list.add(view);
				map.put(view, type);
				txtCount =0;
				focusableViews.add(view);
			} 
			else if (type.equalsIgnoreCase("YesOrNoButton")) {
				// All yes/no buttons share one ButtonGroup; the contains check puts the group in
				// the row list once, at the first button's position, while each button is still
				// made focusable.
				if (buttonGroup == null) {
					buttonGroup = new ButtonGroup(mContext);
					buttonGroup.setFocusFrame(myFocusFrame);
				}
				buttonGroup.addButton((Button) view, 0, 0);
				if(!list.contains(buttonGroup))
				{
					list.add(buttonGroup);
					map.put(buttonGroup, type);
				}
				txtCount =0;
				focusableViews.add(view);
			}else if (type.equalsIgnoreCase("listView")) {
				list.add(view);
				map.put(view, type);
				// A list whose adapter has 0 items is still shown but is left out of focus.
				if(((GeneralListView)view).getAdapter().getCount() >0)
				{
					focusableViews.add(((GeneralListView)view).getListView());
				}
				txtCount =0;
			} 
			 else {
				if(type.equalsIgnoreCase("TextView"))
				{
					TextView textView = (TextView)view;
					reformatTextView(textView);
					/*
					 * 内容超出TextView高度时，设置为可聚焦
					 */
					textView.post(new Runnable() {
					      @Override
					      public void run() {
					         //get total number of lines in textView including the extra lines created from text wrapping
					         if(textView.getLineCount()*textView.getLineHeight() > textView.getHeight()) {
					        	//	setup OnKeyListener to discard any key
					        	textView.setFocusable(true);
					        	// Returning true marks every key as handled, so the text view's
					        	// own key handling never runs.
					        	textView.setOnKeyListener(new  OnKeyListener() {
									@Override
									public boolean onKey(View view, int keyCode, KeyEvent event) {
										return true;
									}
								});
					            // The contains check stops the view from being added twice.
					            if(!focusableViews.contains(textView))
					        {
					        	focusableViews.add(textView);
					        } 
					         }
					      }
					   });
					// Text over 15 characters gets its own row; for example, a 20-character label
					// is added alone and resets txtCount, while shorter text falls through to be
					// grouped.
					if(textView.getText().length()>15)
					{
						//较长的TextView单独占一行
						list.add(view);
						map.put(view, type);
						txtCount =0;
						continue;
					}
				}
				SkyTVDebug.debug("wxf", ""+txtCount);
				// Any type not matched above also lands here and is cast to TextView for grouping.
				if(txtCount == 0)
				{
					txtViewGroup = new TextViewGroup(mContext);
					list.add(txtViewGroup);
					map.put(txtViewGroup, type);
				}
				txtCount ++;
				txtViewGroup.addTextView((TextView) view, 0, 0);
				
			}
		}
		SkyTVDebug.debug("MenuBuilder", "contentViews.size:"+list.size());
		// With one column, count % columnCount is always 0, so every entry after the first goes
		// straight into contentLayout and the shared-row branch below is not reached.
		int columnCount = 1;
		SkyTVDebug.debug("MenuBuilder", "columnCount = " + columnCount);
		LinearLayout linearlayout = null;
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			View child = list.get(i);
			if (child != null) {
				String type = map.get(child);
				if(child.equals(titleView)) // 标题单独添加到titleLayout
				{
					continue;
				}else
				{
						if (i == 0) {
							SkyTVDebug.debug("MenuBuilder", "i==0");
							if (type.equalsIgnoreCase("listView")
								|| type
										.equalsIgnoreCase("contentLine")) {
								SkyTVDebug.debug("MenuBuilder", "0-1");
								if (child != null) {
									contentLayout.addView(child);
								}
							} else {
								if (type.equalsIgnoreCase("TextView")) {
									SkyTVDebug.debug("MenuBuilder", "0-2");
									// A first TextView entry is wrapped in a wrap-content row only
									// when the second entry is also a TextView; types [TextView,
									// TextView] wrap the first and set count to 1, while
									// [TextView, EditText] add it directly.
									if(list.size()>1 && list.get(1) !=null && map.get(list.get(1)).equalsIgnoreCase("TextView"))
									{
										linearlayout = createWrapContentContentLine();
										linearlayout.addView(child);
										count++;
										contentLayout.addView(linearlayout);
									}else
									{
										contentLayout.addView(child);
									}
								} else {
									SkyTVDebug.debug("MenuBuilder", "0-3");
									contentLayout.addView(child);
								}
							}
							
						} else {
							SkyTVDebug.debug("MenuBuilder", "i!=0");
							SkyTVDebug.debug("MenuBuilder", ""+linearlayout);
							if (linearlayout == null || (count % columnCount) == 0) {
								SkyTVDebug.debug("MenuBuilder", "1");
								if (type.equalsIgnoreCase("listView")
										|| type
												.equalsIgnoreCase("contentLine")) {
									if (child != null) {
										contentLayout.addView(child);
									}
								}else {
									SkyTVDebug.debug("MenuBuilder", "1-1");
									// Only a bare TextView over 120 characters is given
									// wrap-content size before being added; groups and shorter
									// text keep their parameters.
									if((child instanceof TextView) && ((TextView)child).getText().toString().length() >120)
									{
										//判断如果TextView是过长的，就直接显示...
										SkyTVDebug.debug("MenuBuilder", "1-1-1");
										if (child != null) {
											LinearLayout.LayoutParams layoutParams_TextView = new LinearLayout.LayoutParams(
													LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
											child.setLayoutParams(layoutParams_TextView);
											contentLayout.addView(child);
											count++;
										}
									
									}else {
										SkyTVDebug.debug("MenuBuilder", "1-1-2");
										contentLayout.addView(child);
									}
								}
							} 
							else {
								SkyTVDebug.debug("MenuBuilder", "2");
								if (type.equalsIgnoreCase("listView")
										|| type
												.equalsIgnoreCase("contentLine")) {
									if (child != null) {
										contentLayout.addView(child);
									}
								} else {
									if (child != null) {
										linearlayout.addView(child);
										count++;
									}
								}
							}
						}

				}
			}
		}

		// The title and the tips go into their own layouts after the rows are placed; backLayout
		// is the one child this method adds to the parent.
		if (titleView != null) {
			titleLayout.addView(titleView);
		}
		if (tipGroup != null) {

			tipLayout.addView(tipGroup);
		}
		parentLayout.addView(backLayout);
		return focusableViews;
	
	}

}
