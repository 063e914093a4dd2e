/*
 * Builds a pop-up menu from parallel attribute and value lists using two passes: first it creates
 * views, then it places them. The first pass builds each view through ViewGenerator, holds the
 * title and tips aside, gathers yes/no buttons into one ButtonGroup and consecutive text views
 * into TextViewGroups, and records the other known types in order. The second pass puts the
 * ordered entries into contentLayout, after which the title, tips and backLayout are attached. The
 * size fields scale fixed pixel values by a resolution divisor.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.ButtonGroup;
import com.elraro.tv.ca.external.digital.GeneralListView;
import com.elraro.tv.ca.external.digital.TextViewGroup;
import com.elraro.tv.ca.external.digital.TipGroup;
import com.elraro.tv.ca.external.digital.TitleItem;
import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuComplexPopUpWindowBuilder extends MenuBuilder {
	/** LOG打印TAG */
	protected final static String		TAG			= "MenuComplexPopUpWindowBuilder";
	/** 分辨率对应的像素 */
	protected final static float		mResolutionDiv	= UIViewService.getResolutionDiv();
	/** 屏幕分辨率相关的分比率 */
	protected static float              mDipDiv=UIViewService.getDipDiv();
	/** 背景面板布局的宽 */
	int backLayoutWidth=(int)(1338/mResolutionDiv);
	/** contentLayout的宽度 */
	int contentLayoutWidth=(int)(backLayoutWidth*0.9);
	/** 背景面板布局的高 */
	int backLayoutHeight=(int) (800/mResolutionDiv);
	/** 背景面板布局的高相对于上方的Margin */
	int backLayoutTopMargin=(int) (backLayoutHeight*0.05);
	/** contentLayout布局的高 */
	int contentLayoutHeight=(int)(330/mResolutionDiv);
	/**
	 * These fields reuse the names of the inherited inputs; the constructor sets them, so this
	 * class's code reads its own copies.
	 */
	protected List<View> viewList = new ArrayList<View>();
	protected LinearLayout parentLayout;
	public Context mContext;
	protected List<WidgetAttribute> widgetAttributeList;
	protected List<WidgetValue> widgetValueList;
	protected ViewGenerator viewGenerator;
	public MenuComplexPopUpWindowBuilder(LinearLayout parentLayout,
			Context mContext, ViewGenerator viewGenerator,
			List<WidgetAttribute> widgetAttributeList,
			List<WidgetValue> widgetValueList) {
		super(parentLayout, mContext, viewGenerator, widgetAttributeList, widgetValueList);
	     this.parentLayout = parentLayout;
		this.mContext = mContext;
		this.widgetAttributeList = widgetAttributeList;
		this.widgetValueList = widgetValueList;
		this.viewGenerator = viewGenerator;
		// 初始化外框
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.parentLayout.setLayoutParams(lp);
		this.parentLayout.setOrientation(LinearLayout.VERTICAL);
		// Unlike the plain menu builder, the parent also gets transparentColor as its background.
		this.parentLayout.setBackgroundColor(transparentColor);
		this.parentLayout.setGravity(Gravity.CENTER);
		

	}
	/**
	 * Overrides the inherited hook so a title is formatted only by setting it to
	 * dialogTitleTextSize.
	 */
	@Override
	protected void reformatTitleView(TextView titleView)
	{
		titleView.setTextSize(dialogTitleTextSize );
	}
	/**
	 * Build ui.
	 */
	@Override
	public synchronized List<View> buildUI() {
		List<View> focusableViews = new ArrayList<View>();
		// Clearing first means a repeated build does not keep views from an earlier call.
		allViewList.clear();
		backLayout = createBackLinearLayout();
		titleLayout = createTitleLayout();
		contentLayout = createContentLayout();
		SkyTVDebug.debug(TAG, "MenuComplexPopUpWindowBuilder buildUI start...");
		TitleItem titleView = null;
		TipGroup tipGroup = null;
		ButtonGroup buttonGroup = null;
		List<View> list = new ArrayList<View>();
		Map<View, String> map = new HashMap<View, String>();
		View view = null;
		TextViewGroup txtViewGroup = null;
		int txtCount = 0;
		SkyTVDebug.debug(TAG,
				"widgetAttributeList.size():" + widgetAttributeList.size());
		for (int i = 0; i < widgetAttributeList.size(); i++) {
			WidgetAttribute attr = widgetAttributeList.get(i);
			// Values are read by the same index, so widgetValueList must be at least as long as
			// widgetAttributeList.
			WidgetValue value = widgetValueList.get(i);
			viewGenerator.setWidgetParam(attr, value);
            view = viewGenerator.createView(mContext);
		    SkyTVDebug.debug(TAG, "add view to allViewList");
            allViewList.add(view);
			String type = attr.getType();
			
			SkyTVDebug.debug(TAG, "widget type:" + type+" getInput:"+attr.getInput()+" isEnable():"+attr.isEnable());

			if (type.equalsIgnoreCase("title"))
			{
				// The title must be a TitleItem here; it stays out of the row list and goes to
				// titleLayout at the end.
				titleView = (TitleItem)view;
				txtCount =0;
			}
			else if (type.equalsIgnoreCase("tip")) {
				// All tips share one TipGroup, made on the first tip and attached to tipLayout
				// after the rows.
				if (tipGroup == null) {
					tipGroup = new TipGroup(mContext);
				}
				tipGroup.addTip((TextView) view, 0, 0);
				txtCount =0;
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
				// Focus goes to the picker's hour and minute fields, and to the seconds field only
				// in HOUR_MINUTE_SECOND_MODE, while the picker itself is the row entry.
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
			} else if (type.equalsIgnoreCase("CommonButton")) {
				list.add(view);
				map.put(view, type);
				txtCount =0;
				focusableViews.add(view);
			} else if (type.equalsIgnoreCase("YesOrNoButton")) {
				// A null yes/no view creates no group and adds no button; the first non-null one
				// creates the ButtonGroup and puts it in the row list at that position.
				if (view != null) {
					if (buttonGroup == null) {
						buttonGroup = new ButtonGroup(mContext);
						buttonGroup.setFocusFrame(myFocusFrame);
						list.add(buttonGroup);
						map.put(buttonGroup, type);
					}
					buttonGroup.addButton((Button) view, 0, 0);
				}
				txtCount =0;
				focusableViews.add(view);

			}else if (type.equalsIgnoreCase("listView")) {
				list.add(view);
				map.put(view, type);
				// A list whose adapter has 0 items is shown but is not made focusable.
				if(((GeneralListView)view).getAdapter().getCount() >0)
				{
					focusableViews.add(((GeneralListView)view).getListView());
				}
				txtCount =0;
			}  else if (type.equalsIgnoreCase("TextView")) {
				SkyTVDebug.debug("wxf", ""+txtCount);
				if(txtCount == 0)
				{
					txtViewGroup = new TextViewGroup(mContext);
					list.add(txtViewGroup);
					
					map.put(txtViewGroup, type);
				}
				txtCount ++;
				reformatTextView((TextView) view);
				txtViewGroup.addTextView((TextView) view, 0, 0);
			}

		}
		SkyTVDebug.debug(TAG,
				"MenuComplexPopUpWindowBuilder list.size():" + list.size());

		// With one column, count % columns is always 0, so every entry after the first goes
		// straight into contentLayout and the shared-row branch is not reached.
		int columns = 1;
		SkyTVDebug.debug(TAG, "columns:" + columns);
		LinearLayout linearLayout = null;
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			View child = list.get(i);
			if (child != null) {
				String type = map.get(child);
			if (child.equals(titleView)) // 标题单独添加到titleLayout
				{
					continue;
				}else
				{
					if (i == 0) {
						SkyTVDebug.debug(TAG, "i==0");
						if (type.equalsIgnoreCase("listView")
								|| type
										.equalsIgnoreCase("contentLine")) {
							SkyTVDebug.debug(TAG, "0-1");
							if (child != null) {
								contentLayout.addView(child);
							}
						} else {
							// At index 0, a text group is added directly, while any other type
							// that is not a list, such as an EditText, is wrapped in a
							// wrap-content row and count becomes 1.
							if (type.equalsIgnoreCase("TextView")) {
								SkyTVDebug.debug(TAG, "0-2");
								contentLayout.addView(child);
							} else {
								SkyTVDebug.debug(TAG, "0-3");
								linearLayout = createWrapContentContentLine();
								if (child != null) {
									linearLayout.addView(child);
									count++;
								}
								contentLayout.addView(linearLayout);
							}
						}

					} else {
						SkyTVDebug.debug(TAG, "1");
						if (linearLayout == null || (count % columns) == 0) { // 本行已无可用空位
							SkyTVDebug.debug(TAG, "1-1");
							if (type.equalsIgnoreCase("listView")
									|| type.equalsIgnoreCase("contentLine")) {
								if (type.equalsIgnoreCase("TextView")) {
									SkyTVDebug.debug(TAG, "1-1-2");
									contentLayout.addView(child);
								} else {
									SkyTVDebug.debug(TAG, "1-1-3");
									if (child != null) {
										contentLayout.addView(child);
									}
								}
			
							} else {
								SkyTVDebug.debug(TAG, "1-1-1");
								if (child != null) {
									contentLayout.addView(child);
								}
							}
						} else { // 本行还有剩余空位可以使用之前的linearLayout
							SkyTVDebug.debug(TAG, "1-2");
							if (type.equalsIgnoreCase("listView")
									|| type
											.equalsIgnoreCase("contentLine")) {
								SkyTVDebug.debug(TAG, "1-2-2");
								if (child != null) {
									contentLayout.addView(child);
								}
							} else {
								SkyTVDebug.debug(TAG, "1-2-1");
								if (child != null) {
									linearLayout.addView(child);
									count++;
								}
							}
						}
					}

				}
			}
		}

		// The title, the tips and backLayout are attached only after the rows are placed;
		// backLayout is the one child this method adds to parentLayout.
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
