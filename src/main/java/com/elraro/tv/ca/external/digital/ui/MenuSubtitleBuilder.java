/*
 * Builds a subtitle panel that shows a single text view. buildUI creates a view for every
 * attribute/value pair through the view generator and keeps the last non-null TextView. It
 * restyles that view and puts it alone in a fixed-size background panel added to the parent
 * layout. Other widget types are created and recorded in allViewList and, when enabled, in
 * viewList, but are not placed on screen. Sizes divide fixed numbers by the resolution divisor and
 * text sizes by the dip divisor, both read from UIViewService.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class MenuSubtitleBuilder extends MenuBuilder
{
	protected static final String TAG = "MenuView";
	protected static final float mResolutionDiv = UIViewService.getResolutionDiv();
	protected static float mDipDiv = UIViewService.getDipDiv();
	/**
	 * With a dip divisor of 1.5, normal text is 23 (35/1.5 = 23.33 truncated) and title text is
	 * 30; reformatTitleView uses the title size declared here.
	 */
	protected static int normalTextSize = (int)(35/mDipDiv);
	protected static int dialogTitleTextSize = (int)(45/mDipDiv);
	
	/**
	 * With a resolution divisor of 1.5 the panel is 446 by 282, the content width 312 (70% of 446
	 * = 312.2), the top margin 14 (5% of 282) and the content height 220.
	 */
	int backLayoutWidth = (int)(669/mResolutionDiv);
	int contentLayoutWidth = (int)(backLayoutWidth*0.7);

	int backLayoutHeight = (int)(424/mResolutionDiv);
	int backLayoutTopMargin = (int)(backLayoutHeight*0.05);
	int contentLayoutHeight = (int)(330/mResolutionDiv);
	
	protected ViewGenerator viewGenerator;
	protected List<WidgetAttribute> widgetAttributeList; 
	protected List<WidgetValue> widgetValueList;
	public Context mContext = null;
	protected LinearLayout parentLayout ;
	/**
	 * Not cleared by buildUI, so enabled views accumulate across calls and the same list object is
	 * returned each time.
	 */
	protected List<View> viewList = new ArrayList<View>();
	
	public MenuSubtitleBuilder(LinearLayout parentLayout, Context context, 
			ViewGenerator viewGenerator, 
			List<WidgetAttribute> widgetAttributeList, 
			List<WidgetValue> widgetValueList)
	{
		super(parentLayout, context, viewGenerator, widgetAttributeList, widgetValueList);

		this.viewGenerator = viewGenerator;
		this.widgetAttributeList = widgetAttributeList;
		this.widgetValueList = widgetValueList;
		this.mContext = context;
        this.parentLayout = parentLayout;
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // The parent fills its container and centres the panel both ways.
        parentLayout.setGravity(Gravity.CENTER);
	}
	
	@Override
	protected void reformatTitleView(TextView titleView)
	{
			titleView.setTextSize(dialogTitleTextSize);
	}
	
	@Override
	public List<View> buildUI()
	{
		parentLayout.setBackgroundColor(transparentColor);
		SkyTVDebug.debug(TAG, "CAMenuSubtitleBuilder buildUI start...");
		LinearLayout backLinearLayout = createBackLinearLayout();
		View contentTextView = null;
		SkyTVDebug.debug(TAG, "widgetAttributeList.size():" + widgetAttributeList.size());
		for (int i = 0; i < widgetAttributeList.size(); i++)
		{
			WidgetAttribute widgetAttribute = widgetAttributeList.get(i);
			// Values are matched by index, so widgetValueList must be at least as long as
			// widgetAttributeList.
			WidgetValue widgetValue = widgetValueList.get(i);
			viewGenerator.setWidgetParam(widgetAttribute, widgetValue);
			View view = viewGenerator.createView(mContext);
			allViewList.add(view);
			if (widgetAttribute.isEnable())
			{
				viewList.add(view);
			}
			
			// getType must not be null. Each later non-null TextView replaces the earlier one, so
			// only the last is shown.
			if (widgetAttribute.getType().equalsIgnoreCase("TextView"))
			{
				if (view != null)
				{
					TextView textView = (TextView)view;
					reformatTextView(textView);
					contentTextView = view;
				}
			}
		}
		// With no TextView the parent stays empty, though the enabled views are still returned.
		if (contentTextView != null)
		{
			backLinearLayout.addView(contentTextView);
			parentLayout.addView(backLinearLayout);
		}
		return viewList;
	}
	
	protected LinearLayout createBackLinearLayout()
	{
		LinearLayout backLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(backLayoutWidth, backLayoutHeight);
		backLayout.setLayoutParams(layoutParams);
		backLayout.setOrientation(LinearLayout.VERTICAL);
		backLayout.setBackgroundResource(R.drawable.ca_contentt_background);
		backLayout.setGravity(Gravity.CENTER);
		return backLayout;
	}

	/**
	 * Same bottom row as the pop-up builder: 80 units high with 40-unit margins, e.g. 40 px and 20
	 * px at divisor 2.
	 */
	@Override
	protected LinearLayout createContentBottomLayout()
	{
		LinearLayout bottomLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(80/mResolutionDiv));
		int layoutTop = (int)(40/mResolutionDiv);
		int layoutBottom = (int)(40/mResolutionDiv);
		layoutParams.setMargins(0, layoutTop, 0, layoutBottom);
		bottomLayout.setLayoutParams(layoutParams);
		bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		return bottomLayout;
	}
	
	/**
	 * Same styling as the pop-up builder except a fixed 80-unit height, e.g. 53 px at divisor 1.5.
	 */
	protected void reformatTextView(TextView... textViews)
	{
		if (textViews == null || textViews.length == 0)return;
		for(TextView textView : textViews){
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(descrambleTextSize);
			textView.setTextColor(Color.WHITE);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(80/mResolutionDiv), 1);
			textView.setLayoutParams(layoutParams);
		}
	}
	
	private LinearLayout createDialogTitleLayout()
	{
		SkyTVDebug.debug(TAG, "createDialogTitleLayout...");
		LinearLayout titleLayout = new LinearLayout(mContext);
		SkyTVDebug.debug(TAG, "backLayoutHeight:" + backLayoutHeight + "contentLayoutHeight:" + contentLayoutHeight
				+ " backLayoutHeight - contentLayoutHeight=" + (backLayoutHeight - contentLayoutHeight));
		// Title height is the back panel minus the content area: at divisor 1, 424 - 330 = 94 px.
		LayoutParams layoutParams = new LayoutParams(backLayoutWidth, backLayoutHeight - contentLayoutHeight);
		titleLayout.setLayoutParams(layoutParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		return titleLayout;
	}
}
