/*
 * Builds a centred pop-up dialog from parallel lists of widget attributes and values. Each pair
 * goes to the view generator, and the resulting view is sorted by its type string. The content
 * views are then laid out in rows inside a fixed-size background panel, which is added to the
 * parent layout. A title view goes into a title bar and tip views go into a tip row under the
 * content. Spinners, password fields, time pickers and yes/no buttons each get a line of their
 * own, while other widgets are grouped several per row. buildUI returns the views that should take
 * focus, in widget order.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class MenuPopUpWindowBuilder extends MenuBuilder {
	protected static final String TAG = "MenuPopUpWindowBuilder";

	/**
	 * Every pixel size below is divided by this value and truncated, so a divisor of 1.5 gives a
	 * panel 446 wide (669 / 1.5) and 282 high (424 / 1.5 = 282.67).
	 */
	protected final static float mResolutionDiv = UIViewService.getResolutionDiv();
	protected static float mDipDiv = UIViewService.getDipDiv();

	// 对话框背景
	int backLayoutWidth = (int) (669 / mResolutionDiv);
	int contentLayoutWidth = (int) (backLayoutWidth * 0.7);
	int backLayoutHeight = (int) (424 / mResolutionDiv);
	/**
	 * The top margin is 5% of the panel height, so a 282-high panel gets (int) 14.1 = 14.
	 */
	int backLayoutTopMargin = (int) (backLayoutHeight * 0.05);
	/**
	 * The title bar height in createDialogTitleLayout is the panel height minus this value, so at
	 * divisor 1 it is 424 - 330 = 94.
	 */
	int contentLayoutHeight = (int) (330 / mResolutionDiv);
	protected List<View> viewList = new ArrayList<View>();

	protected List<WidgetAttribute> widgetAttributeList;
	protected List<WidgetValue> widgetValueList;
	protected ViewGenerator viewGenerator;
	protected LinearLayout parentLayout;
	public Context mContext;

	public MenuPopUpWindowBuilder(LinearLayout parentLayout, Context context, ViewGenerator viewGenerator,
			List<WidgetAttribute> widgetAttributeList, List<WidgetValue> widgetValueList) {
		super(parentLayout, context, viewGenerator, widgetAttributeList, widgetValueList);
		this.parentLayout = parentLayout;
		this.mContext = context;
		this.widgetAttributeList = widgetAttributeList;
		this.widgetValueList = widgetValueList;
		this.viewGenerator = viewGenerator;
		// Makes the parent a full-size, vertical, transparent container that centres its children,
		// so the fixed-size panel added by buildUI sits in the middle of the screen.
		this.parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.parentLayout.setOrientation(LinearLayout.VERTICAL);
		this.parentLayout.setBackgroundColor(transparentColor);
		this.parentLayout.setGravity(Gravity.CENTER);
	}

	protected void reformatTitleView(TextView titleView) {
		titleView.setTextSize(dialogTitleTextSize);
	}

	/**
	 * Creates new panel, title and content layouts on every call, and clears allViewList first so
	 * repeated builds do not pile up views there. Values are read at the same index as attributes,
	 * so widgetValueList needs at least as many entries as widgetAttributeList.
	 */
	public synchronized List<View> buildUI() {
		// A new list is returned on each call; it is separate from the viewList field.
		List<View> focusableViews = new ArrayList<View>();
		this.allViewList.clear();
		backLayout = createBackLinearLayout();
		titleLayout = createTitleLayout();
		contentLayout = createContentLayout();
		SkyTVDebug.debug(TAG, "CAMenuPopupWindowBuilder buildUI start...");

		TextView title = null;
		View view;
		WidgetAttribute widgetAttribute;
		WidgetValue widgetValue;
		List<TextView> tipList = new ArrayList<TextView>();

		List<View> contentViewList = new ArrayList<View>();
		Map<View, String> contentAndTypeMap = new HashMap<View, String>();

		SkyTVDebug.debug(TAG, "widgetAttributeList.size():" + widgetAttributeList.size());
		// Each widget given a line of its own takes one slot away from the columns left for
		// grouped widgets below.
		int forceLine = 0;// 单独占一行的控件数
		for (int index = 0; index < widgetAttributeList.size(); index++) {
			widgetAttribute = widgetAttributeList.get(index);
			widgetValue = widgetValueList.get(index);

			viewGenerator.setWidgetParam(widgetAttribute, widgetValue);
			view = viewGenerator.createView(mContext);

			// 遍历生成所有控件
			SkyTVDebug.debug(TAG, "add view to allViewList");
			// Each created view is recorded here whatever its type, including titles and tips that
			// never enter contentViewList.
			allViewList.add(view);
			String type = widgetAttribute.getType();
			SkyTVDebug.debug(TAG, "widget type:" + type + " getInput:" + widgetAttribute.getInput() + "isEnable():"
					+ widgetAttribute.isEnable());

			// 开始根据类型区分
			if (type.equalsIgnoreCase("title")) {
				title = (TextView) view;
			} else if (type.equalsIgnoreCase("tip")) {
				// 处理特殊消息框
				tipList.add((TextView) view);
			} else if (type.equalsIgnoreCase("SPinner")) {
				// The spinner's prompt becomes the label to its left; a null prompt passes a null
				// label.
				reformatSpinner((Spinner) view);
				LinearLayout line = createWrapContentContentLine();
				String label = null;
				if (((Spinner) view).getPrompt() == null) {
					label = null;
				} else {
					label = ((Spinner) view).getPrompt().toString();
				}
				line.addView(createContentLabel(label));
				if (view != null) {
					line.addView(view);
				}
				contentViewList.add(line);

				// The "contentLine" tag makes the layout loop add this line straight to the
				// content layout instead of grouping it into a row.
				contentAndTypeMap.put(line, "contentLine");
				forceLine++;
				focusableViews.add(view);
			} else if (type.equalsIgnoreCase("EditText")) {
				// getInput must not be null here. Only password fields get a labelled line, built
				// from their hint; other EditTexts are grouped like ordinary widgets.
				if (widgetAttribute.getInput().equalsIgnoreCase("PassWord")) {
					reformatPasswordEditText((EditText) view);
					LinearLayout line = createWrapContentContentLine();
					String label = null;
					if (((EditText) view).getHint() == null) {
						label = null;
					} else {
						label = ((EditText) view).getHint().toString();
					}
					line.addView(createContentLabel(label));
					if (view != null) {
						line.addView(view);
					}
					contentViewList.add(line);

					contentAndTypeMap.put(line, "contentLine");
					forceLine++;
				} else {
					reformatTextView((EditText) view);
					contentViewList.add(view);
					contentAndTypeMap.put(view, type);
				}
				focusableViews.add(view);
			} else if (type.equalsIgnoreCase("TimerPicker")) {
				TimePickerView timePicker = (TimePickerView) view;
				reformatTimePickView(timePicker);
				LinearLayout line = createWrapContentContentLine();
				line.addView(createContentLabel(timePicker.getMark()));
				if (view != null) {
					line.addView(view);
				}
				contentViewList.add(line);
				contentAndTypeMap.put(line, "contentLine");
				forceLine++;
				// The hour and minute fields are returned for focus instead of the picker itself,
				// so focus moves field by field. The seconds field is added only in
				// hour-minute-second mode.
				focusableViews.add(timePicker.getHourEditText());
				focusableViews.add(timePicker.getMinuteEditText());
				if (TimePickerView.HOUR_MINUTE_SECOND_MODE == timePicker.getMode()) {
					focusableViews.add(timePicker.getSecondEditText());
				}
			} else if (type.equalsIgnoreCase("CommonButton")) {// 添加按钮
				reformatContentLineButton((Button) view);
				contentViewList.add(view);
				contentAndTypeMap.put(view, type);
				focusableViews.add(view);
			} else if (type.equalsIgnoreCase("YesOrNoButton")) {
				// A null yes/no view is skipped, so it adds nothing to the content, the focus list
				// or forceLine.
				if (view != null) {
					reformatTextView((Button) view);
					LinearLayout line = createWrapContentContentLine();
					line.addView(view);
					contentViewList.add(line);
					forceLine++;
					contentAndTypeMap.put(line, "contentLine");
					focusableViews.add(view);
				}
			} else {
				// Any other type, such as TextView or listView, is laid out but is not returned
				// for focus.
				contentViewList.add(view);
				contentAndTypeMap.put(view, type);
			}
		}

		// 开始组内容
		LinearLayout line = null;
		View contentView;
		SkyTVDebug.debug(TAG, "list.size():" + contentViewList.size());
		// With no forced lines, all of singleColumnComponentsCount is available for grouping. Too
		// many forced lines would leave zero or fewer, so the value is clamped to 1.
		int columns = singleColumnComponentsCount - forceLine;

		if (columns <= 0) {
			columns = 1;
		}
		int componentsInLine = 0;
		// itemsPerLine is the number of grouped widgets per row. With forceLine 2, columns
		// is 4, so 10 content views give ceil(10/4) = 3 per row. With 5 views and no forced lines,
		// ceil(5/6) = 1, so each widget gets its own row.
		// Tips are held in tipList, not in contentViewList.
		int length = contentViewList.size();
		double line_count = (double) length / columns;
		int itemsPerLine = (int) Math.ceil(line_count);
		SkyTVDebug.debug(TAG, "columns:" + itemsPerLine);
		// This is zero only when contentViewList is empty, since any positive count divided by
		// columns rounds up to at least 1.
		if (itemsPerLine == 0) {
			itemsPerLine = 1;
		}
		// listView and contentLine views go straight into the content layout and do not change
		// componentsInLine. Other views fill the current row until the count reaches a multiple of
		// itemsPerLine, and then a new row is started. For example, with itemsPerLine 3 and four
		// buttons, the first opens a row (1), the next two join it (2, 3), and the fourth sees 3 %
		// 3 == 0 and opens a second row (4).
		for (int i = 0; i < contentViewList.size(); i++) {
			contentView = contentViewList.get(i);
			if (contentView != null) {

				String type = contentAndTypeMap.get(contentView);
				if (contentView.equals(title)) {
					continue;
				}
				// At index 0, a TextView goes straight into the content layout outside any row and
				// does not count toward componentsInLine. Other grouped types open the first row.
				if (i == 0) {
					if (type.equalsIgnoreCase("listView") || type.equalsIgnoreCase("contentLine")) {
						if (contentView != null) {
							contentLayout.addView(contentView);
						}
					} else {
						if (type.equalsIgnoreCase("TextView")) {
							contentLayout.addView(contentView);
						} else {
							line = createWrapContentContentLine();
							if (contentView != null) {
								line.addView(contentView);
								componentsInLine++;
							}
							contentLayout.addView(line);
						}
					}
				}

				else if (line != null && componentsInLine % itemsPerLine != 0) {
					if (type.equalsIgnoreCase("listView") || type.equalsIgnoreCase("contentLine")) {
						if (contentView != null) {
							contentLayout.addView(contentView);
						}
					} else {
						if (contentView != null) {
							line.addView(contentView);
							componentsInLine++;
						}
					}
				} else {

					if (type.equalsIgnoreCase("listView") || type.equalsIgnoreCase("contentLine")) {
						if (contentView != null) {
							contentLayout.addView(contentView);
						}
					} else {
						line = createWrapContentContentLine();
						if (contentView != null) {
							line.addView(contentView);
							componentsInLine++;
							contentLayout.addView(line);
						}
					}
				}
			}
		}

		// 补齐该行空缺的位置,不可选中，不可见，但占位置
		if (itemsPerLine != 0) {
			SkyTVDebug.debug(TAG, "componentsInLine:" + componentsInLine);
			// Continuing the four-button example, count 4 with itemsPerLine 3 gets two hidden
			// buttons, reaching 6, so the last row has as many slots as the others.
			while (componentsInLine % itemsPerLine != 0) {
				SkyTVDebug.debug(TAG, "componentsInLine % columns != 0:" + componentsInLine % itemsPerLine);
				componentsInLine++;
				Button controlButton = new Button(mContext);
				reformatContentLineButton(controlButton);
				controlButton.setFocusable(false);
				controlButton.setVisibility(View.INVISIBLE);
				line.addView(controlButton);
			}
		}

		// The title bar is added before the content, so it sits above it. With no title widget
		// there is no title bar at all.
		if (title != null) {
			reformatTitleView(title);
			titleLayout.addView(title);
			backLayout.addView(titleLayout);
		}

		// 添加内容背景
		backLayout.addView(contentLayout);
		parentLayout.addView(backLayout);

		// 添加提示消息框
		if (tipList.size() > 0) {
			// The tip row is added after the content, so tips appear at the bottom of the panel.
			LinearLayout tipLine = createTipLayout();
			for (TextView tip : tipList) {
				reformatTipTextView(tip);
				tipLine.addView(tip);
			}
			backLayout.addView(tipLine);
		}
		return focusableViews;
	}

	/**
	 * The panel has the fixed scaled size and top margin computed in the fields, a background
	 * drawable, and vertical, centred children.
	 */
	protected LinearLayout createBackLinearLayout() {
		LinearLayout backLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(backLayoutWidth, backLayoutHeight);
		backLayoutParams.setMargins(0, backLayoutTopMargin, 0, 0);
		backLayout.setLayoutParams(backLayoutParams);
		backLayout.setOrientation(LinearLayout.VERTICAL);
		backLayout.setBackgroundResource(R.drawable.ca_contentt_background);
		backLayout.setGravity(Gravity.CENTER);
		return backLayout;
	}

	protected LinearLayout createContentBottomLayout() {
		LinearLayout contentBottomLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams contentBottomLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) (80 / mResolutionDiv));
		int layoutTop = (int) (40 / mResolutionDiv);
		int layoutBottom = (int) (40 / mResolutionDiv);
		contentBottomLayoutParams.setMargins(0, layoutTop, 0, layoutBottom);
		contentBottomLayout.setLayoutParams(contentBottomLayoutParams);
		contentBottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		return contentBottomLayout;
	}

	/**
	 * Each view gets weight 1.0, so views sharing a row split the spare width equally. A null or
	 * empty argument does nothing.
	 */
	protected void reformatTextView(TextView... textViews) {
		if (textViews == null || textViews.length == 0) {
			return;
		}
		for (TextView textView : textViews) {
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(normalTextSize);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textView.setLayoutParams(layoutParams);
		}
	}

	private LinearLayout createDialogTitleLayout() {
		SkyTVDebug.debug(TAG, "createDialogTitleLayout...");
		LinearLayout myTitleLayout = new LinearLayout(mContext);
		SkyTVDebug.debug(TAG, "backLayoutHeight:" + backLayoutHeight + "contentLayoutHeight:" + contentLayoutHeight
				+ " backLayoutHeight - contentLayoutHeight=" + (backLayoutHeight - contentLayoutHeight));
		// The title bar spans the panel width and fills the height that the content area leaves
		// free.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(backLayoutWidth,
				(backLayoutHeight - contentLayoutHeight));
		myTitleLayout.setLayoutParams(titleLayoutParams);
		myTitleLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return myTitleLayout;
	}

}
