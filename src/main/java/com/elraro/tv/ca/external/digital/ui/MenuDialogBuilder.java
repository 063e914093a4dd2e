/*
 * Builds a centered dialog from two parallel lists, one of widget attributes and one of values.
 * For each index the generator is configured, asked for a view, and the view is routed by its type
 * string into the inherited title or content layout. Every created view goes into the inherited
 * allViewList, and only enabled ones are returned from buildUI. All YesOrNoButton widgets share
 * one ButtonGroup, which is attached to the content area once. Text sizes are divided by the dip
 * divisor and layout sizes by the resolution divisor, both read from UIViewService when the class
 * loads.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.ButtonGroup;
import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * generate menu's dialog
 */
public class MenuDialogBuilder extends MenuBuilder {
    protected static final String TAG = "MenuDialogBuilder";

    /**
     * Read once when the class loads, and every pixel size below is divided by it, so a divisor of
     * 1.5 turns 759 into 506.
     */
    protected static final float mResolutionDiv = UIViewService.getResolutionDiv();
    /**
     * Text sizes divide by this, so 36 / 1.5 gives 24.
     */
    protected static float mDipDiv = UIViewService.getDipDiv();
    /**
     * Font size & color
     */
    protected static int normalTextSize = (int) (36 / mDipDiv);
    protected static int dialogTitleTextSize = (int) (40 / mDipDiv);
    protected static int dialogTitleColor = Color.argb(0xFF, 0x10, 0xA4, 0xF0);
    protected static int focusTextColor = Color.argb(0xFF, 0x10, 0xA4, 0xF0);
    protected static int titleTextColor = Color.argb(0xFF, 0x10, 0xA4, 0xF0);

    /**
     * Set in the constructor and given the finished back layout at the end of buildUI.
     */
    protected LinearLayout parentLayout = null;

    /**
     * Background,title, content, bottom area
     */
    int backLayoutWidth = (int) (759 / mResolutionDiv);
    /**
     * The 90-pixel inset is subtracted after scaling and is not itself scaled, so at divisor 1.5
     * this is 506 - 90 = 416.
     */
    int contentLayoutWidth = backLayoutWidth - 90;
    int backLayoutHeight = (int) (514 / mResolutionDiv);
    /**
     * Five percent of the scaled height, truncated: 514 / 1.5 is 342, times 0.05 gives 17.
     */
    int backLayoutTopMargin = (int) (backLayoutHeight * 0.05);
    /**
     * Divides by the resolution divisor again after subtracting 90 from the already scaled height:
     * at 1.5, (342 - 90) / 1.5 gives 168.
     */
    int contentLayoutHeight = (int) ((backLayoutHeight - 90) / mResolutionDiv);

    protected ViewGenerator viewGenerator;
    protected List<WidgetAttribute> widgetAttributeList;
    protected List<WidgetValue> widgetValueList;

    /**
     * Holds only enabled widgets and lives on the instance, so calling buildUI twice appends to
     * the same list it returned before.
     */
    protected List<View> viewList = new ArrayList<View>();
    public Context mContext;

    public MenuDialogBuilder(LinearLayout parentLayout, Context aContext, ViewGenerator aGenerator, List<WidgetAttribute> aAttributeList, List<WidgetValue> aValueList) {
        super(parentLayout, aContext, aGenerator, aAttributeList, aValueList);

        viewGenerator = aGenerator;
        widgetAttributeList = aAttributeList;
        widgetValueList = aValueList;

        mContext = aContext;
        this.parentLayout = parentLayout;
        // The parent fills its container and stacks children vertically and centered before any
        // widget is built.
        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.setLayoutParams(parentParams);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setGravity(Gravity.CENTER);

    }

    @Override
    public List<View> buildUI() {
        parentLayout.setBackgroundColor(transparentColor);

        SkyTVDebug.debug(TAG, "CAMenuDialogBuilder buildUI start...");

        /**
         * Background
         */

        backLayout = createBackLinearLayout();

        // Created lazily on the first YesOrNoButton, so every such button in the list ends up in
        // one group.
        ButtonGroup buttonGroup = null;

        SkyTVDebug.debug(TAG, "widgetAttributeList.size():" + widgetAttributeList.size());
        // Both lists are read by the same index, so widgetValueList must be at least as long as
        // widgetAttributeList or get(i) throws.
        for (int i = 0; i < widgetAttributeList.size(); i++) {
            WidgetAttribute attribute = widgetAttributeList.get(i);
            WidgetValue value = widgetValueList.get(i);
            View widget;
            // The generator keeps state between calls: setWidgetParam must come before createView
            // for each index, since createView takes no attribute.
            viewGenerator.setWidgetParam(attribute, value);
            widget = viewGenerator.createView(mContext);

            allViewList.add(widget);
            // Disabled widgets are still laid out but are left out of the returned list.
            if (attribute.isEnable()) {
                viewList.add(widget);
            }
            String type = attribute.getType();
            SkyTVDebug.debug(TAG, "widget type:" + type + " getInput:" + attribute.getInput() + "isEnable():" + attribute.isEnable());
            // Types match case-insensitively; a type matching none of the four branches is created
            // and recorded but never attached.
            if (type.equalsIgnoreCase("Title")) {
                // The cast requires the generator to return a LinearLayout for Title widgets, or a
                // ClassCastException is thrown.
                LinearLayout titleView = (LinearLayout) widget;
                titleLayout.addView(titleView);
            } else if (type.equalsIgnoreCase("YesOrNoButton")) {
                if (buttonGroup == null) {
                    buttonGroup = new ButtonGroup(mContext);
                    buttonGroup.setFocusFrame(myFocusFrame);
                }
                buttonGroup.addButton((Button) widget, 0, 0);
                // The group has no parent only on its first button, so it is attached once and
                // later buttons join it in place.
                if (buttonGroup.getParent() == null) {
                    contentLayout.addView(buttonGroup);
                }
            } else if (type.equalsIgnoreCase("TextView")) {
                reformatTextView((TextView) widget);

                contentLayout.addView(widget);
            } else if (type.equalsIgnoreCase("EditText")) {
                // EditText widgets are added as created, without the reformatting that TextViews
                // get.
                contentLayout.addView(widget);
            }
        }
        // The back layout joins the parent only after the loop has filled the title and content
        // areas.
        parentLayout.addView(backLayout);

        return viewList;

    }

    @Override
    protected LinearLayout createBackLinearLayout() {
        // Returns the inherited field as it stands instead of building a new layout, so the
        // assignment in buildUI leaves it unchanged.
        return backLayout;
    }

    @Override
    protected LinearLayout createContentBottomLayout() {

        LinearLayout bottomLayout = new LinearLayout(mContext);
        // Height 80 and margins 40 are scaled: at divisor 1.5 the row is 53 pixels high with 26
        // above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (80 / mResolutionDiv));
        int layoutTop = (int) (40 / mResolutionDiv);
        int layoutBottom = (int) (40 / mResolutionDiv);
        layoutParams.setMargins(0, layoutTop, 0, layoutBottom);

        bottomLayout.setLayoutParams(layoutParams);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        return bottomLayout;
    }

    @Override
    protected void reformatTextView(TextView... aTextViews) {
        // A null or empty varargs array does nothing.
        if ((aTextViews == null) || (aTextViews.length == 0)) {
            return;
        }

        for (TextView aTextView : aTextViews) {
            aTextView.setGravity(Gravity.CENTER_VERTICAL);
            // setTextSize with a plain number uses sp units, so normalTextSize is in sp.
            aTextView.setTextSize(normalTextSize);

            // Every text view gets a fixed height of 200 scaled pixels, 133 at divisor 1.5, while
            // its width follows the text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (200 / mResolutionDiv));

            aTextView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void reformatPasswordEditText(EditText... aPasswordEditViews) {
        if ((aPasswordEditViews == null) || (aPasswordEditViews.length == 0)) {
            return;
        }

        for (EditText originEditView : aPasswordEditViews) {
            // Weight 1.0 lets the field share spare width in a horizontal parent, and its height
            // is 80 scaled pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (80 / mResolutionDiv), 1.0f);
            originEditView.setLayoutParams(layoutParams);
            originEditView.setGravity(Gravity.CENTER);
            // Input is numeric-password, and the transformation set below masks each character as
            // it is shown.
            originEditView.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            originEditView.setMaxLines(4);

            originEditView.setTextColor(Color.WHITE);
            originEditView.setTextSize(normalTextSize);
            /* Set **** to input password */
            originEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * set title text view
     */
    protected void reformatTitleView(TextView... aTextViews) {
        if ((aTextViews == null) || (aTextViews.length == 0)) {
            return;
        }

        for (TextView aTextView : aTextViews) {
            // Titles align top-left in the larger title size and accent color, and weight 1.0 lets
            // them stretch in a horizontal parent.
            aTextView.setGravity(Gravity.TOP | Gravity.LEFT);
            aTextView.setTextSize(dialogTitleTextSize);
            aTextView.setTextColor(titleTextColor);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (100 / mResolutionDiv), 1.0f);
            aTextView.setLayoutParams(layoutParams);
        }
    }
}
