/*
 * Builds a menu as a positioned frame, sized from a MenuAttribute and scaled from dp to pixels by
 * display density, that holds a vertical column of generated widgets. Each widget's margins and
 * size come from its attribute strings and are density-scaled in reformatView. Enabled widgets get
 * a key listener that moves focus with the D-pad through FocusFinder, searching the whole parent.
 * YesOrNoButtons without a focus image drive a shared focus frame. That frame is a static field,
 * replaced by each getBackLayout call and hidden through the static hideImageFocusFrame, so all
 * instances share the most recent one.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.InputItem;
import com.elraro.tv.ca.external.digital.MenuAttribute;
import com.elraro.tv.ca.external.digital.MyFocusFrame;
import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class MenuImageBuilder extends MenuBuilder {
    private static final String TAG = "MenuImageBuilder";

    private final LinearLayout parentLayout;

    private ViewGenerator viewGenerator;
    private List<WidgetAttribute> widgetAttributeList;
    private List<WidgetValue> widgetValueList;

    private final Context mContext;

    /**
     * -1 marks an unset size, and getBackLayout treats any non-positive size as fill-parent.
     */
    private int width = -1;
    private int height = -1;
    /**
     * Offsets copied from the MenuAttribute; either one being -1 skips the branch in getBackLayout
     * that applies both together.
     */
    private int layoutX = -1;
    private int layoutY = -1;

    /**
     * Display density, set in the constructor; every dp value here is multiplied by it and rounded
     * by adding 0.5 before truncating.
     */
    private float scale = 0;

    /**
     * The TextView found directly before an InputItem; each later such pair overwrites it.
     */
    private TextView editPreTextView = null;

    private MenuAttribute menuAttr;

    private float resDiv = UIViewService.getResolutionDiv();
    private float dipDiv = UIViewService.getDipDiv();

    private int white_40 = Color.parseColor("#33FFFFFF");

    /**
     * Used by YesOrNoButton widgets that have no focus image of their own. Posting waits until the
     * view has been laid out, so getLeft and getTop are valid. On the next pass a frame not yet
     * shown is made visible and placed fresh, and a shown one is moved.
     */
    private View.OnFocusChangeListener widgetButtonOnFocusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            if (hasFocus) {
                view.post(new Runnable() {

                    @Override
                    public void run() {
                        if (imageFocusFrame != null) {
                            imageFocusFrame.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!imageFocusFrame.isShown()) {
                                        imageFocusFrame.setVisibility(View.VISIBLE);
                                        imageFocusFrame.initStarPosition(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
                                    } else {
                                        imageFocusFrame.changeFocusPos(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
                                    }
                                }
                            });
                        }
                    }
                });

                // While the button has focus its background is cleared, so the frame is the only
                // highlight; losing focus restores the unfocused drawable.
                view.setBackgroundDrawable(null);
            } else {
                view.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
            }
        }
    };

    private FrameLayout getBackLayout() {
        FrameLayout backLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams backLayoutParams;

        // At density 1.5, width 400 and height 300 give 600 by 450 pixels; a non-positive
        // dimension falls back to fill-parent.
        if ((width > 0) && (height > 0)) {
            backLayoutParams = new LinearLayout.LayoutParams(
                    (int) ((width * scale) + 0.5f),
                    (int) ((height * scale) + 0.5f));
        } else if (width > 0) {
            backLayoutParams = new LinearLayout.LayoutParams(
                    (int) ((width * scale) + 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (height > 0) {
            backLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((height * scale) + 0.5f));
        } else {
            backLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // When neither offset is -1, both apply even if zero or negative; otherwise only one
        // positive offset is kept, so x 20 and y -1 at density 2 give a left margin of 40 and no
        // top margin.
        if ((layoutX != -1) && (layoutY != -1)) {
            backLayoutParams.setMargins((int) ((layoutX * scale) + 0.5f),
                    (int) ((layoutY * scale) + 0.5f), 0, 0);
        } else if (layoutX > 0) {
            backLayoutParams.setMargins((int) ((layoutX * scale) + 0.5f), 0, 0,
                    0);
        } else if (layoutY > 0) {
            backLayoutParams.setMargins(0, (int) ((layoutY * scale) + 0.5f), 0,
                    0);
        } else {
            backLayoutParams.setMargins(0, 0, 0, 0);
        }

        backLayout.setLayoutParams(backLayoutParams);
        // With no background path, focusable menus get the stock content background and others
        // stay transparent; a path that fails to decode leaves no background set.
        if (menuAttr.getBackground() == null) {
            SkyTVDebug.debug(TAG, "set org back ...");
            if (menuAttr.isFocusable()) {
                backLayout.setBackgroundResource(R.drawable.ca_contentt_background);
            } else {
                backLayout.setBackgroundColor(transparentColor);
            }
        } else {
            Drawable myDraw = getMyDrawable(menuAttr.getBackground());
            if (myDraw != null) {
                SkyTVDebug.debug(TAG, "set background ...");
                backLayout.setBackgroundDrawable(myDraw);
            }
        }

        // Each build replaces the static frame, and listeners from earlier instances read the
        // field, so they now drive this one; it starts 1 by 1 and invisible until the focus
        // listener places it.
        imageFocusFrame = new MyFocusFrame(mContext, 45);
        imageFocusFrame.setImgResourse(R.drawable.ui_sdk_btn_focuse);
        imageFocusFrame.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        imageFocusFrame.setVisibility(View.INVISIBLE);
        backLayout.addView(imageFocusFrame);
        return backLayout;
    }

    public MenuImageBuilder(LinearLayout parentLayout, Context aContext,
                            ViewGenerator aGenerator,
                            List<WidgetAttribute> aAttributeList,
                            List<WidgetValue> aValueList, MenuAttribute aAttr) {
        super(parentLayout, aContext, aGenerator, aAttributeList, aValueList);

        viewGenerator = aGenerator;
        widgetAttributeList = aAttributeList;
        widgetValueList = aValueList;

        mContext = aContext;
        this.parentLayout = parentLayout;
        menuAttr = aAttr;
        // Sizes and offsets are copied once here, while the background is still read from menuAttr
        // when the frame is built.
        width = aAttr.getIntWidth();
        height = aAttr.getIntHeight();
        layoutX = aAttr.getIntLayoutX();
        layoutY = aAttr.getIntLayoutY();

        // Density is 1.0 on mdpi screens and 2.0 on xhdpi screens.
        scale = mContext.getResources().getDisplayMetrics().density;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.parentLayout.setLayoutParams(layoutParams);
        this.parentLayout.setOrientation(LinearLayout.VERTICAL);
        this.parentLayout.setGravity(Gravity.TOP | Gravity.LEFT);

    }

    private Drawable getMyDrawable(String imagePath) {
        // Drawable.createFromPath returns null when the file cannot be decoded, which the caller
        // checks.
        return Drawable.createFromPath(imagePath);
    }

    /**
     * A vertical column that holds every widget not already parented; it is stacked over the back
     * frame.
     */
    private LinearLayout createTmpLayout() {
        LinearLayout tmplayout = new LinearLayout(mContext);
        ViewGroup.LayoutParams tmplayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tmplayout.setLayoutParams(tmplayoutParams);
        tmplayout.setOrientation(LinearLayout.VERTICAL);
        return tmplayout;
    }

    @Override
    public List<View> buildUI() {

        SkyTVDebug.debug(TAG, "MenuImageBuilder buildUI start...");

        List<View> viewList = new ArrayList<View>();
        LinearLayout tmpLayout = createTmpLayout();
        // Must run before the loop, because it assigns imageFocusFrame, which InputItem widgets
        // receive below.
        FrameLayout backLayout = getBackLayout();

        WidgetAttribute attribute;
        for (int i = 0; i < widgetAttributeList.size(); i++) {
            attribute = widgetAttributeList.get(i);
            String type = attribute.getType();
            if (type.equals("EditText")) {
                // Changes the attribute object itself before setWidgetParam reads it, so the
                // change persists in the list for later builds.
                attribute.setCurTextSize("-1");
            }

            WidgetValue value = widgetValueList.get(i);
            viewGenerator.setWidgetParam(attribute, value);
            View view = viewGenerator.createView(mContext);
            allViewList.add(view);

            SkyTVDebug.debug("imagebuider : " + attribute.getType() + " " + attribute.isEnable());
            if (attribute.isEnable()) {
                viewList.add(view);
                // Enabled views are made focusable even in touch mode, so they can receive focus.
                view.setFocusableInTouchMode(true);
                if (view instanceof InputItem) {
                    ((InputItem) view).hideLable();
                    ((InputItem) view).getEditText().setOnKeyListener(widgetOnKeyListener);
                    ((InputItem) view).setOtherfocusframe(imageFocusFrame, -29, 0);
                    // allViewList is read by i, which lines up with this loop only if the list was
                    // empty before the build; a preceding TextView is linked to the input item.
                    if ((i > 0) && (allViewList.get(i - 1) instanceof TextView)) {
                        editPreTextView = (TextView) allViewList.get(i - 1);
                        ((InputItem) view).setTextViewFocus(editPreTextView);
                    }
                } else {
                    view.setOnKeyListener(widgetOnKeyListener);
                }

            }

            if (attribute.getType().equals("YesOrNoButton")) {
                String focusUrl = attribute.getFocusImageUrl();

                // A missing focus image is given either as null or as the literal string null, and
                // only then does the shared frame serve as the highlight.
                if (focusUrl == null
                        || (focusUrl != null && focusUrl
                        .equalsIgnoreCase("null"))) {
                    view.setOnFocusChangeListener(widgetButtonOnFocusChange);
                }
            }
            // Layout is applied to every widget, enabled or not, after its listeners are set.
            reformatView(view, attribute);
            if (type.equals("Title")) {
            }
            // Views the generator already placed in a parent are skipped, since addView throws for
            // a child that already has a parent.
            if (view.getParent() == null) {
                tmpLayout.addView(view);
            }
        }
        // Added after the focus frame, so the column is drawn above it in the FrameLayout.
        backLayout.addView(tmpLayout);
        parentLayout.addView(backLayout);
        return viewList;
    }

    protected void reformatView(View aView, WidgetAttribute aAttr) {
        if ((aView == null) || aAttr == null) {
            return;
        }
        int layoutMarginLeft = 0, layoutMarginTop = 0, layoutWidth = 0, layoutHeight = 0;
        // Absent strings leave 0, while a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (aAttr.getLayoutMarginLeft() != null) {
            layoutMarginLeft = Integer.parseInt(aAttr.getLayoutMarginLeft());
        }
        if (aAttr.getLayoutMarginTop() != null) {
            layoutMarginTop = Integer.parseInt(aAttr.getLayoutMarginTop());
        }
        if (aAttr.getLayoutWidth() != null) {
            layoutWidth = Integer.parseInt(aAttr.getLayoutWidth());
        }
        if (aAttr.getLayoutHeight() != null) {
            layoutHeight = Integer.parseInt(aAttr.getLayoutHeight());
        }

        // Rounds away from zero: at density 1.5, -10 gives -15.5, truncated to -15, and 10 gives
        // 15.5, truncated to 15.
        if (layoutMarginLeft < 0) {
            layoutMarginLeft = (int) ((layoutMarginLeft * scale) - 0.5f);
        } else {
            layoutMarginLeft = (int) ((layoutMarginLeft * scale) + 0.5f);
        }

        if (layoutMarginTop < 0) {
            layoutMarginTop = (int) ((layoutMarginTop * scale) - 0.5f);
        } else {
            layoutMarginTop = (int) ((layoutMarginTop * scale) + 0.5f);
        }

        layoutWidth = (int) ((layoutWidth * scale) + 0.5f);
        layoutHeight = (int) ((layoutHeight * scale) + 0.5f);

        SkyTVDebug.debug("langlang " + layoutMarginTop + " " + layoutMarginLeft
                + " " + layoutWidth + " " + layoutHeight);
        LinearLayout.LayoutParams layoutParams;

        // Input items always wrap their content, so their size strings are ignored, though their
        // margins still apply.
        if (aView instanceof InputItem) {
            layoutWidth = 0;
            layoutHeight = 0;
        }
        // Here 0 means wrap-content, so width 100 and height 0 at density 2 give 200 pixels by
        // wrap-content.
        if ((layoutWidth > 0) && (layoutHeight > 0)) {
            layoutParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        } else if (layoutWidth > 0) {
            layoutParams = new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (layoutHeight > 0) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setMargins(layoutMarginLeft, layoutMarginTop, 0, 0);
        aView.setLayoutParams(layoutParams);
    }

    /**
     * Set on every enabled widget, and on the edit field inside each enabled input item.
     */
    View.OnKeyListener widgetOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            SkyTVDebug.debug("imageview  oneky " + keyCode + ":" + event.getAction() + ":::::::::" + v);
            View resultView = null;
            View focused = v.findFocus();
            int direction = -1;
            // Only key-down D-pad arrows are handled; other keys and key-up events return false
            // and fall through to default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    direction = View.FOCUS_LEFT;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    direction = View.FOCUS_RIGHT;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    direction = View.FOCUS_DOWN;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    direction = View.FOCUS_UP;
                }
                if ((focused != null) && (direction != -1)) {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    // Searches the whole parent, not the view's own container, so focus can move
                    // anywhere in the menu.
                    resultView = focusFinder.findNextFocus(parentLayout, focused, direction);
                    if ((resultView != null) && (resultView != focused)) {
                        boolean result = resultView.requestFocus(direction);
                        SkyTVDebug.debug("imageview " + resultView + " " + result);
                    }
                    // The arrow is consumed even when no next view is found, so the default focus
                    // search does not run after it.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Static so hideImageFocusFrame can reach it without an instance; it holds whichever frame the
     * latest getBackLayout created.
     */
    private static MyFocusFrame imageFocusFrame = null;

    /**
     * Posted to the frame's queue, so it runs after work already queued there; GONE also drops the
     * frame from layout, unlike the INVISIBLE it starts in.
     */
    public static void hideImageFocusFrame() {
        if (imageFocusFrame != null) {
            SkyTVDebug.debug("langlang hideImageFocusFrame ");
            imageFocusFrame.post(new Runnable() {

                @Override
                public void run() {
                    imageFocusFrame.setVisibility(View.GONE);
                }
            });
        }
    }
}
