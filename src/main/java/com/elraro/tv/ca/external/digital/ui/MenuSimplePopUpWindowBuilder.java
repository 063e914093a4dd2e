/*
 * Builds a one-row pop-up panel from parallel lists of widget attributes and values. buildUI asks
 * the view generator for each entry's view and sorts it by its type string into title, tips or
 * body items. It then lays the body out in rows whose width is a column count derived from the
 * inherited single-column budget. The constructor sets the parent up as a full-screen, transparent
 * vertical container. buildUI then appends the back panel (title row plus content row) and, when
 * any tip exists, a tip row below it. Pixel sizes divide fixed numbers by the resolution divisor
 * read once from UIViewService.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuSimplePopUpWindowBuilder extends MenuBuilder
{
	protected static final String TAG = "MenuPopUpWindowBuilder";

	/**
	 * Read once at class load; a divisor of 1.5 turns 1920 into 1280.
	 */
	protected static final float mResolutionDiv = UIViewService.getResolutionDiv();
	protected static float mDipDiv = UIViewService.getDipDiv();
	
	/**
	 * With a divisor of 1.5 the back panel is 1280 by 70, since 106/1.5 = 70.67 is truncated by
	 * the int cast.
	 */
	int backLayoutWidth = (int)(1920/mResolutionDiv);
	int backLayoutHeight = (int)(106/mResolutionDiv);
	
	protected LinearLayout parentLayout ;
	public Context mContext = null;
	
	protected ViewGenerator viewGenerator;
	protected List<WidgetAttribute> widgetAttributeList; 
	protected List<WidgetValue> widgetValueList;
	
	protected List<View> viewList = new ArrayList<View>();
	
	public MenuSimplePopUpWindowBuilder(LinearLayout parentLayout, Context context,
			ViewGenerator viewGenerator,
			List<WidgetAttribute> widgetAttributeList,
			List<WidgetValue> widgetValueList)
	{
		super(parentLayout, context,
				viewGenerator, widgetAttributeList,
				widgetValueList);
		this.parentLayout = parentLayout;
		this.mContext = context;
		this.widgetAttributeList = widgetAttributeList;
		this.widgetValueList = widgetValueList;
		this.viewGenerator = viewGenerator;
		
		// Set in the constructor so the parent already fills its container before buildUI adds
		// children; TOP gravity stacks the back panel and the tip row from the top edge.
		parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setBackgroundColor(transparentColor);
		parentLayout.setGravity(Gravity.TOP);
	}
	
	/**
	 * The title row is as tall as the back panel but only as wide as its content, so it sits
	 * beside the content row inside the horizontal back panel.
	 */
	protected LinearLayout createTitleLayout()
	{
		LinearLayout titleLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, backLayoutHeight);
		titleLayout.setLayoutParams(layoutParams);
		titleLayout.setGravity(Gravity.CENTER);
		return titleLayout;
	}
	
	@Override
	protected LinearLayout createContentLayout()
	{
		LinearLayout contentLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, backLayoutHeight);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		return contentLayout;
	}

	@Override
	protected void reformatTitleView(TextView titleView)
	{
			titleView.setTextSize(dialogTitleTextSize);
	}
	
	/**
	 * Synchronized because it resets and refills the inherited allViewList and layout fields. The
	 * parent layout is not cleared, so each call appends another back panel. Returns the views
	 * whose attribute is enabled, in list order, whatever their type.
	 */
	@Override
	public synchronized  List<View> buildUI()
	{
		// This local list is separate from the viewList field; each call returns a new list and the
		// field is left untouched.
		List<View> focusableViews = new ArrayList<View>();
		// Cleared so that allViewList holds only this build's views, one entry per attribute in
		// order.
		allViewList.clear();
		backLayout = createBackLinearLayout();
		titleLayout = createTitleLayout();
		contentLayout = createContentLayout();
		SkyTVDebug.debug(TAG, "CAMenuSimplePopUpWindowBuilder buildUI start...");

		TextView titleView = null;
		List<TextView> tipViews = new ArrayList<TextView>();
		List<View> list = new ArrayList<View>();
		Map<View,String> typeMap = new HashMap<View,String>();

		SkyTVDebug.debug(TAG, "widgetAttributeList.size():" + widgetAttributeList.size());
		// Counts entries that became labelled content lines; each one shrinks the per-column
		// budget used below.
		int forceLine = 0;
		
		for (int i = 0; i < widgetAttributeList.size(); i++)
		{
			WidgetAttribute widgetAttribute = widgetAttributeList.get(i);
			// Values are matched to attributes by index, so widgetValueList must be at least as
			// long as widgetAttributeList or get throws IndexOutOfBoundsException.
			WidgetValue widgetValue = widgetValueList.get(i);
			viewGenerator.setWidgetParam(widgetAttribute, widgetValue);
			View view = viewGenerator.createView(mContext);
			SkyTVDebug.debug(TAG, "add view to allViewList");
			allViewList.add(view);
			if (widgetAttribute.isEnable())
			{
				focusableViews.add(view);
			}
			String type = widgetAttribute.getType();
			SkyTVDebug.debug(TAG, "widget type:" + type + " getInput:"
					+ widgetAttribute.getInput() + "isEnable():"
					+ widgetAttribute.isEnable());
			
			// Types are compared ignoring case, and each branch's cast throws ClassCastException
			// if the generator returns another class for that type. Title and tip views are held
			// aside and never enter list, so they take no grid slot.
			if (type.equalsIgnoreCase("title"))
			{
				titleView = (TextView) view;
			}
			else if (type.equalsIgnoreCase("tip"))
			{
				tipViews.add((TextView) view);
			} 
			else if (type.equalsIgnoreCase("SPinner"))
			{
				Spinner spinner = (Spinner) view;
				reformatSpinner(spinner);
				String label = null;

				LinearLayout contentLine = createWrapContentContentLine();
				// The spinner's prompt becomes the row label; a null prompt passes null to
				// createContentLabel.
				if (spinner.getPrompt() == null)
					label = null;
				else
					label = spinner.getPrompt().toString();
				contentLine.addView(createContentLabel(label));
				if (view != null)
				{
					contentLine.addView(view);
				}
				list.add(contentLine);
				typeMap.put(contentLine, "contentLine");
				forceLine++;
			}
			else if (type.equalsIgnoreCase("EditText"))
			{
				EditText editText = (EditText)view;
				// Only password inputs get a label row built from the hint; any other input goes
				// into the grid as a plain item. getInput must not return null here.
				if (widgetAttribute.getInput().equalsIgnoreCase("PassWord"))
				{
					reformatPasswordEditText(editText);
					LinearLayout contentLine = createWrapContentContentLine();
					String label = null;
					if (editText.getHint() == null)
						label = null;
					else
						label = editText.getHint().toString();
					contentLine.addView(createContentLabel(label));
					if (view != null)
					{
						contentLine.addView(view);
					}
					list.add(contentLine);
					typeMap.put(contentLine, "contentLine");
					forceLine++;
				}
				else
				{
					reformatTextView(editText);
					list.add(view);
					typeMap.put(view, type);
				}
			}
			else if (type.equalsIgnoreCase("TimerPicker"))
			{
				TimePickerView timePicker = (TimePickerView)view;
				reformatTimePickView(timePicker);
				LinearLayout contentLine = createWrapContentContentLine();
				contentLine.addView(createContentLabel(timePicker.getMark()));
				if (view != null)
				{
					contentLine.addView(view);
				}
				list.add(contentLine);
				typeMap.put(contentLine, "contentLine");
				forceLine++;
			}
			else if (type.equalsIgnoreCase("CommonButton"))
			{
				Button button = (Button) view;
				reformatContentLineButton(button);
				list.add(view);
				typeMap.put(view, type);
			}
			else if (type.equalsIgnoreCase("YesOrNoButton"))
			{
				// A null view is skipped entirely, so it adds no row and does not raise forceLine.
				if (view != null)
				{
					Button button = (Button) view;
					reformatTextView(button);
					LinearLayout contentLine = createWrapContentContentLine();
					contentLine.addView(view);
					list.add(contentLine);
					forceLine++;
					typeMap.put(contentLine, "contentLine");
				}
			}
			else if (type.equalsIgnoreCase("TextView"))
			{
				TextView textView = (TextView)view;
				reformatTextView(textView);
				list.add(view);
				typeMap.put(view, type);
			}
			else if (type.equalsIgnoreCase("listView"))
			{
				list.add(view);
				typeMap.put(view, type);
			}
			else
			{
				// Unknown types, like listView, enter the grid under their own type string; only
				// listView and contentLine are placed full-width below.
				list.add(view);
				typeMap.put(view, type);
			}
		}
		SkyTVDebug.debug(TAG, "list.size():" + list.size());
		// Each labelled row takes away one slot. Example: a budget of 5 with two spinner rows
		// leaves 3, and 7 grid entries then need ceil(7/3) = 3 columns. The floor of 1 keeps the
		// division defined once forceLine reaches the budget.
		int componentsInSingleColumn = singleColumnComponentsCount - forceLine;
		if(componentsInSingleColumn<=0)componentsInSingleColumn = 1;
		// Example: 8 entries, budget 4 gives 8/4 = 2.0, so 2 columns. Tips are not in list.
		double ratio = (double) list.size()
				/(double)componentsInSingleColumn;
		int columns = (int)Math.ceil(ratio);
		SkyTVDebug.debug(TAG, "columns:" + columns);
		// An empty list gives ceil(0) = 0; forcing 1 keeps the modulo checks below from dividing
		// by zero.
		if(columns==0)columns=1;
		LinearLayout line = null;
		// Counts plain widgets placed in rows so far, across all rows; a multiple of columns means
		// the current row is full.
		int componentsInLine = 0;
		for (int i = 0; i < list.size(); i++)
		{
			View view = list.get(i);
			if (view != null)
			{
				String type = typeMap.get(view);
				if (view.equals(titleView))
				{
					continue;
				}
				// The first entry opens the layout. Full-width items and TextViews go straight
				// into the content row, so line stays null; anything else starts the first grid
				// row.
				if (i == 0)
				{
					if (type.equalsIgnoreCase("listView")
							|| type.equalsIgnoreCase("contentLine"))
					{
						if (view != null)
							contentLayout.addView(view);
					}
					else if (type.equalsIgnoreCase("TextView"))
					{
						contentLayout.addView(view);
					}
					else
					{
						line = createWrapContentContentLine();
						if (view != null)
						{
							line.addView(view);
							componentsInLine++;
						}
						contentLayout.addView(line);
					}
				}
				else if (line != null
						&& componentsInLine % columns != 0)
				{
					// Reached only while the current row has room. Example with 2 columns and
					// three buttons: the first opens a row (count 1), and the second joins it
					// because 1 % 2 != 0 (count 2). Full-width items leave line and the count
					// unchanged, so a later plain widget still joins the earlier row.
					if (type.equalsIgnoreCase("listView")
							|| type.equalsIgnoreCase("contentLine"))
					{
						if (view != null)
							contentLayout.addView(view);
					}
					else
					{
						if (view != null)
						{
							line.addView(view);
							componentsInLine++;
						}
					}
				}
				else 
				{
					if (type.equalsIgnoreCase("listView")
							|| type.equalsIgnoreCase("contentLine"))
					{
						if (view != null)
							contentLayout.addView(view);
					}
					else
					{
						// A new row starts when none is open yet or the last one is full;
						// continuing the example, the third button opens one because 2 % 2 == 0
						// (count 3).
						line = createWrapContentContentLine();
						if (view != null)
						{
							line.addView(view);
							componentsInLine++;
							contentLayout.addView(line);
						}
					}
				}
			}
		}
		if (columns != 0)
		{
			SkyTVDebug.debug(TAG, "componentsInLine:" + componentsInLine);
			// Pads the last row until the count is a multiple of columns; in the example, count 3
			// with 2 columns adds one filler. The loop never runs when no plain widget was placed,
			// because 0 % columns is 0.
			while (componentsInLine % columns != 0)
			{
				SkyTVDebug.debug(TAG, "componentsInLine % columns != 0:"
						+ (componentsInLine % columns));
				componentsInLine++;
				Button button = new Button(mContext);
				reformatContentLineButton(button);
				// Not focusable, so focus navigation skips the filler.
				button.setFocusable(false);
				button.setVisibility(View.INVISIBLE);
				// invisible placeholder keeps the last line aligned with the full ones
				line.addView(button);
			}
		}

		// The title row is added before the content row, so it comes first in the horizontal back
		// panel; with no title only the content row is added.
		if (titleView != null)
		{
			reformatTitleView(titleView);
			titleLayout.addView(titleView);
			backLayout.addView(titleLayout);
		}
		
		backLayout.addView(contentLayout);
		parentLayout.addView(backLayout);
		// Tips go in their own row under the back panel, in the order they appeared in the
		// attribute list.
		if (tipViews.size()>0)
		{
			LinearLayout tipLayout = createTipLayout();
			for(TextView tipView : tipViews)
			{
				reformatTipTextView(tipView);
					tipLayout.addView(tipView);
			}
			parentLayout.addView(tipLayout);
		}
		return focusableViews;
		
	}

	/**
	 * Horizontal panel of fixed size on the pop-up background drawable, holding the title and
	 * content rows side by side.
	 */
	protected LinearLayout createBackLinearLayout()
	{
		LinearLayout backLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(backLayoutWidth, backLayoutHeight);
		backLayout.setLayoutParams(layoutParams);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setBackgroundResource(R.drawable.ca_simple_popup_window_background);
		backLayout.setGravity(Gravity.CENTER);
		return backLayout;
	}

	@Override
	protected LinearLayout createContentBottomLayout()
	{
		LinearLayout bottomLayout = new LinearLayout(mContext);
		// A row 80 units high with 40-unit margins above and below; with a divisor of 2 it is 40
		// px high with 20 px margins.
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
	 * Gives each view white, vertically centred text at the inherited descramble size.
	 * Wrap-content with weight 1 makes views sharing a row split its leftover width evenly.
	 * Buttons pass through here too, since Button extends TextView.
	 */
	protected void reformatTextView(TextView... textViews)
	{
		if (textViews == null || textViews.length == 0)return;
		for(TextView textView : textViews){
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(descrambleTextSize);
			textView.setTextColor(Color.WHITE);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			textView.setLayoutParams(layoutParams);
		}
	}
	
	private LinearLayout createDialogTitleLayout()
	{
		SkyTVDebug.debug(TAG, "createDialogTitleLayout...");
		LinearLayout titleLayout = new LinearLayout(mContext);
		SkyTVDebug.debug(TAG, "backLayoutHeight:" + backLayoutHeight + "contentLayoutHeight:" + contentLayoutHeight
				+ " backLayoutHeight - contentLayoutHeight=" + (backLayoutHeight - contentLayoutHeight));
		// Height is what the back panel leaves after the inherited contentLayoutHeight; the debug
		// line above logs all three numbers.
		LayoutParams layoutParams = new LayoutParams(backLayoutWidth, backLayoutHeight - contentLayoutHeight);
		titleLayout.setLayoutParams(layoutParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		return titleLayout;
	}
}
