/*
 * Builds a single horizontally centered strip at the top of the parent that holds one line of
 * text. The attribute and value lists are walked in step, and each pair configures the generator
 * before it creates a view. Every view is stored in the inherited allViewList, and enabled ones in
 * the returned list. Only TextView widgets are styled, using the inherited descramble text size in
 * white. The strip is added to the parent only if at least one TextView appeared.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Generate a layout holding the menu's scrolling text
 */
public class MenuFingerBuilder extends MenuBuilder {
    private static final String TAG = "MenuView";
    /**
     * Final and set once in the constructor; buildUI appends to it, so each repeated build adds
     * another strip.
     */
    private final LinearLayout parentLayout;

    private ViewGenerator viewGenerator;
    private List<WidgetAttribute> widgetAttributeList;
    private List<WidgetValue> widgetValueList;

    private final Context mContext;

    public MenuFingerBuilder(LinearLayout parentLayout, Context aContext, ViewGenerator aGenerator,
                             List<WidgetAttribute> aAttributeList, List<WidgetValue> aValueList) {
        super(parentLayout, aContext, aGenerator, aAttributeList, aValueList);

        viewGenerator = aGenerator;
        widgetAttributeList = aAttributeList;
        widgetValueList = aValueList;

        mContext = aContext;
        this.parentLayout = parentLayout;
        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.setLayoutParams(parentParams);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // Top-center gravity places the strip at the top of the parent, not in its middle.
        parentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A wrap-content horizontal container whose centered gravity keeps the single text view
     * centered inside it.
     */
    private LinearLayout createFingerLayout() {
        LinearLayout fingerLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams fingerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        fingerLayout.setLayoutParams(fingerLayoutParams);
        fingerLayout.setOrientation(LinearLayout.HORIZONTAL);
        fingerLayout.setGravity(Gravity.CENTER);

        return fingerLayout;
    }

    @Override
    public List<View> buildUI() {
        SkyTVDebug.debug(TAG, "CAMenuFingerBuilder buildUI start...");

        parentLayout.setBackgroundColor(transparentColor);

        LinearLayout rollingLayout = createFingerLayout();
        TextView lastTextView = null;

        SkyTVDebug.debug(TAG, "widgetAttributeList.size():" + widgetAttributeList.size());
        // A fresh list on each call, so enabled views from earlier builds are not carried over
        // into the result.
        List<View> viewList = new ArrayList<>();

        for (int i = 0; i < widgetAttributeList.size(); i++) {
            WidgetAttribute attribute = widgetAttributeList.get(i);
            // Values are read by the same index, so the value list must be at least as long as the
            // attribute list.
            WidgetValue value = widgetValueList.get(i);
            View widget;
            // setWidgetParam must come before createView, because createView reads the parameters
            // set here.
            viewGenerator.setWidgetParam(attribute, value);

            widget = viewGenerator.createView(mContext);

            allViewList.add(widget);
            if (attribute.isEnable()) {
                viewList.add(widget);
            }
            String type = attribute.getType();
            SkyTVDebug.debug(TAG, "widget type:" + type + " getInput:" + attribute.getInput() + "isEnable():" + attribute.isEnable());
            // Widgets of any other type are created and recorded but never attached.
            if (type.equalsIgnoreCase("TextView")) {
                // Null widgets are skipped here, though allViewList has already received them.
                if (widget != null) {
                    // Every TextView is reformatted, but lastTextView is overwritten each time, so only
                    // the last one is attached.
                    lastTextView = (TextView) widget;
                    reformatScrollText(lastTextView);
                }
            }
        }
        // With no TextView in the list, nothing is added and the parent stays empty with its
        // transparent background.
        if (lastTextView != null) {
            rollingLayout.addView(lastTextView);
            parentLayout.addView(rollingLayout);
        }

        return viewList;
    }

    protected void reformatScrollText(TextView... aTextViews) {
        if ((aTextViews == null) || (aTextViews.length == 0)) {
            return;
        }

        for (TextView textView : aTextViews) {
            // descrambleTextSize is inherited, and setTextSize treats the number as sp.
            textView.setTextSize(descrambleTextSize);
            textView.setTextColor(Color.WHITE);

            // Weight 1.0 lets the text take spare width in the horizontal strip.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            textView.setLayoutParams(layoutParams);
        }
    }
}
