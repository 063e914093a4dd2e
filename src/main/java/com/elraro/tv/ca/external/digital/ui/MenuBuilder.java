/*
 * Lays out a dialog-style menu with a title strip, a content area and a tip strip, and gives
 * subclasses helpers that size and style their rows and widgets. The constructor builds the whole
 * view tree once. Subclasses fill it in buildUI and reach its parts through createTitleLayout,
 * createContentLayout and createBackLinearLayout. Every pixel size is divided by the resolution
 * divisor and every text size by the dip divisor, both read from UIViewService. Rows added to the
 * content area are recorded in contentViews, and the up and down keys move focus through them with
 * move, which slides a four-row window by hiding one row and showing another.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.MenuAdapter;
import com.elraro.tv.ca.external.digital.MyFocusFrame;
import com.elraro.tv.ca.external.digital.TextViewGroup;
import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ca.external.digital.ViewGenerator;
import com.elraro.tv.ca.external.digital.WidgetAttribute;
import com.elraro.tv.ca.external.digital.WidgetValue;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuBuilder {
    protected static final String TAG = "MenuBuilder";
    /**
     * Divisor applied to every pixel size here. With a value of 1.5, backLayoutWidth becomes
     * (int)(1840/1.5) = 1226 and contentLayoutWidth becomes (int)(1226*0.70) = 858, the width the
     * row helpers below split into halves, thirds and quarters. Static fields are computed once,
     * when the class is initialised, from whatever UIViewService returns at that moment.
     */
    protected static final float mResolutionDiv = UIViewService.getResolutionDiv();

    //背景布局的宽度：对话框的宽度
    protected static int backLayoutWidth = (int) (1840/mResolutionDiv);
    //内容布局的宽度：包含背景布局的左padding 及 右padding
    protected static int contentLayoutWidth = (int) (backLayoutWidth * 0.70D);

    /**
     * Divisor for text sizes, kept apart from the pixel divisor. At 2.0 the 36-unit normal size
     * becomes 18 and the 48-unit title size becomes 24. The int casts drop fractions, so every
     * size rounds down.
     */
    protected static float mDipDiv = UIViewService.getDipDiv();

    protected static int normalTitleTextSize = (int) (48.0F/mDipDiv);

    protected static int dialogTextSize = (int) (35.0F/mDipDiv);
    //内容布局的正常字体大小
    protected static int normalTextSize = (int) (36.0F/mDipDiv);

    //解扰主界面的字体大小。
    protected static int descrambleTextSize = (int) (48.0F/mDipDiv);

    /**
     * 内容布局里面标题的字体大小
     */
    protected static int dialogTitleTextSize = (int) (36.0F/mDipDiv);

    protected static int dialogTitleColor = Color.rgb(16, 164, 240);
    protected static int focusTextColor = Color.rgb(16, 164, 240);
    protected static int titleTextColor = Color.rgb(16, 164, 240);

    //背景布局的高度
    int backLayoutHeight = (int) (853/mResolutionDiv);
    //内容布局的高度：包含背景布局的上padding 及 下padding，
    int contentLayoutHeight = (int) (backLayoutHeight * 0.80D);
    //背景布局与top 边距，其边距为背景布局高度的5%
    int backLayoutTopMargin = (int) (backLayoutHeight * 0.05D);

    /**
     * Per-instance sizes, also scaled by the divisors. With a pixel divisor of 1, the height
     * fields above come out as 853, (int)(853*0.80) = 682 and (int)(853*0.05) = 42.
     */
    protected int yesNoButtonWidth = (int) (200/mResolutionDiv);
    protected int yesNoButtonTopMargin = (int) (10/mResolutionDiv);
    protected int tipTextSize = (int) (26/mDipDiv);

    protected final int singleColumnComponentsCount = 6;//ListView中一列中的元件数
    protected List<View> viewList =new ArrayList<View>() ;
    protected LinearLayout backLayout = null;
    LinearLayout mainLayout =null;
    protected LinearLayout titleLayout = null;
    protected LinearLayout contentLayout = null;
    protected LinearLayout tipLayout = null;
    private int normalTextColor = Color.WHITE;
    protected List<View> allViewList = null;
    //============透明单色====================
    protected int transparentColor = Color.TRANSPARENT;

    protected List<WidgetAttribute> widgetAttributeList;
    protected List<WidgetValue> widgetValueList;
    protected ViewGenerator viewGenerator;
    /**
     * Handed to viewGenerator in the constructor and placed in the same FrameLayout as
     * contentLayout.
     */
    public MyFocusFrame myFocusFrame = null;
    public boolean focusInit =false;
    /**
     * Every view passed to contentLayout's one-argument addView, in the order added. move treats
     * an index here and a child index of contentLayout as the same row, so the two lists must hold
     * the same views in the same order.
     */
    public ArrayList<View> contentViews = new ArrayList<View>();
    /**
     * Index into contentViews of the row last known to have focus. move re-synchronises it with
     * the real focus before using it.
     */
    public int currentContentViewFocusPos = 0;
    protected LinearLayout parentLayout;
    public Context mContext;

    /**
     * Builds the full dialog tree at once and registers the focus frame with viewGenerator.
     * parentLayout is only set to a vertical, centred layout here. backLayout is not added to it,
     * so a caller has to attach the view returned by createBackLinearLayout. widgetAttributeList
     * and widgetValueList are only stored for subclasses.
     */
    public MenuBuilder(final LinearLayout parentLayout, Context context, ViewGenerator viewGenerator, List<WidgetAttribute> widgetAttributeList, List<WidgetValue> widgetValueList){
        this.viewGenerator = viewGenerator;
        this.widgetAttributeList = widgetAttributeList;
        this.widgetValueList = widgetValueList;
        mContext = context;

        this.parentLayout = parentLayout;
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // allViewList is declared null, so this always creates the list that getAllViewList hands
        // out.
        if(allViewList==null){
            allViewList=new ArrayList<View>();
        }
        backLayout = new LinearLayout(context);
        // Fixed dialog background of 1198 by 760 scaled pixels, set independently of
        // backLayoutWidth and backLayoutHeight.
        LinearLayout.LayoutParams backLayoutLP = new LinearLayout.LayoutParams((int)(1198/mResolutionDiv),(int)(760/mResolutionDiv));
        backLayout.setLayoutParams(backLayoutLP);
        backLayout.setGravity(Gravity.CENTER);
        backLayout.setBackgroundResource(R.drawable.ui_sdk_dialog_bg);

        mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutLP = new LinearLayout.LayoutParams((int)(1028/mResolutionDiv),(int)(570/mResolutionDiv));
        mainLayout.setLayoutParams(mainLayoutLP);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        backLayout.addView(mainLayout);
        backLayout.setFocusable(true);

        titleLayout = new LinearLayout(context);
        // Weights 30, 138 and 22 split mainLayout's height between the title, content and tip
        // strips. At a divisor of 1 the 570-pixel height is shared over 190 weight units, so the
        // strips get 90, 414 and 66 pixels.
        LinearLayout.LayoutParams titleLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 30);
        titleLayout.setLayoutParams(titleLayoutLP);
        titleLayout.setGravity(Gravity.LEFT);
        mainLayout.addView(titleLayout);

        LinearLayout mainContentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainContentLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 138);
        mainContentLayout.setLayoutParams(mainContentLayoutLP);
        mainLayout.addView(mainContentLayout);
        mainLayout.setFocusable(true);

        FrameLayout contentFrameLayout = new FrameLayout(context);
        mainContentLayout.addView(contentFrameLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainContentLayout.setFocusable(true);

        // A 1x1 invisible frame is added before contentLayout, so the FrameLayout draws it beneath
        // the rows.
        myFocusFrame = new MyFocusFrame(context, 45);
        myFocusFrame.setImgResourse(R.drawable.ui_sdk_btn_focuse);
        myFocusFrame.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        myFocusFrame.setVisibility(View.INVISIBLE);
        viewGenerator.setFocusFrame(myFocusFrame);
        contentFrameLayout.addView(myFocusFrame);
        contentFrameLayout.setFocusable(true);

        contentLayout = new LinearLayout(context){

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Up and down are consumed by returning true after move runs. Any other key
                // returns false and is left unhandled here.
                boolean ret = true;
                SkyTVDebug.debug("weixf contentL...... onKeyDown::widgtID=" + (getFocusedChild() == null ? View.NO_ID : getFocusedChild().getId()));
                //只处理上下方向键，其余按键返回false
                if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
                    move(1);
                } else if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
                    move(0);
                } else {
                    ret = false;
                }
                return ret;
            }

            @Override
            public void addView(View view) {
                SkyTVDebug.debug("contentLayout addView!");
                // Only this one-argument overload records the view. Views added through the other
                // addView overloads do not enter contentViews.
                contentViews.add(view);
                super.addView(view);
            }
        };
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setFocusable(true);
        contentLayout.setClickable(true);
        // The content area is 384 scaled pixels high, not the 80% height held in the
        // contentLayoutHeight field.
        int contentAreaHeight = (int) (384/mResolutionDiv);
        FrameLayout.LayoutParams contentLayoutLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentAreaHeight, Gravity.TOP);
        // At a divisor of 1, the 30-pixel top margin plus the 384-pixel height fill the 414-pixel
        // content cell exactly.
        contentLayoutLP.topMargin = (int) (30/mResolutionDiv);
        contentFrameLayout.addView(contentLayout, contentLayoutLP);

        // Tip strip under the content cell. createTipLayout builds separate layouts and does not
        // return this one.
        tipLayout = new LinearLayout(context);
        LinearLayout.LayoutParams tipLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 22);
        tipLayout.setLayoutParams(tipLayoutLP);
        tipLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(tipLayout);
    }

    /**
     * Moves focus one row up (direction 0) or down (any other value) through contentLayout,
     * skipping TextViewGroup rows as unfocusable. Within rows 0 to 3 focus just steps. Beyond them
     * the method scrolls by hiding one child and showing another, keeping a four-row window.
     */
    void move(int direction) {
        View curFocusItem = contentLayout.getFocusedChild();
        int maxItems = contentLayout.getChildCount();

        SkyTVDebug.debug("contentLayout has " + maxItems + " child and " + (curFocusItem == null ? View.NO_ID : curFocusItem.getId()) + " get focus!");

        //同步下焦点位置
        while(contentViews.get(currentContentViewFocusPos) != contentLayout.getFocusedChild()) {
            SkyTVDebug.debug("contentLayout change curFocusPos :" + currentContentViewFocusPos);
            currentContentViewFocusPos ++;
            if(currentContentViewFocusPos >= contentViews.size()) {
                //异常处理
                SkyTVDebug.debug("contentLayout bad pos :" + currentContentViewFocusPos);
                currentContentViewFocusPos = 0;
                return;
            }
        }

        if(direction == 0) {
            if(currentContentViewFocusPos > 0) {
                SkyTVDebug.debug("contentLayout move up");
                // Inside the first four rows focus steps back. From index 3, with row 2 a
                // TextViewGroup, the loop moves to 2, skips it and stops at 1. If every earlier
                // row is a TextViewGroup, the index ends at -1, is reset to 0, and focus stays
                // put.
                if(currentContentViewFocusPos < 4) {
                    while(currentContentViewFocusPos-- > 0) {
                        if(currentContentViewFocusPos >= contentViews.size()) {
                            //异常处理
                            currentContentViewFocusPos = 0;
                            return;
                        }
                        if(contentViews.get(currentContentViewFocusPos) instanceof TextViewGroup) {
                            SkyTVDebug.debug("contentLayout get a unfocusable widget");
                        } else {
                            break;
                        }
                    }
                    if(currentContentViewFocusPos < 0) {
                        //异常处理
                        currentContentViewFocusPos = 0;
                        return;
                    } else {
                        contentViews.get(currentContentViewFocusPos).requestFocus();
                    }
                } else {
                    // Past the first page this scrolls up by one. From index 5 it hides row 5,
                    // shows row 1 and focuses row 4. This branch does not skip TextViewGroup rows.
                    contentViews.get(currentContentViewFocusPos).setVisibility(View.GONE);
                    contentLayout.getChildAt(currentContentViewFocusPos - 4).setVisibility(View.VISIBLE);
                    contentLayout.getChildAt(--currentContentViewFocusPos).requestFocus();
                }
            }
        } else {
            // Nothing happens on the last row.
            if(currentContentViewFocusPos < maxItems - 1) {
                SkyTVDebug.debug("contentLayout move down " + currentContentViewFocusPos);
                // Because of the post-increment, the first view checked is the one after the
                // current row, and checking stops after index 3. From index 0, with row 1 a
                // TextViewGroup and row 2 not, focus lands on row 2.
                if(currentContentViewFocusPos < 3) {
                    while(currentContentViewFocusPos++ < 3) {
                        if(currentContentViewFocusPos >= contentViews.size()) {
                            //异常处理
                            currentContentViewFocusPos = 0;
                            return;
                        }
                        if(contentViews.get(currentContentViewFocusPos) instanceof TextViewGroup) {
                            SkyTVDebug.debug("contentLayout get a unfocusable widget");
                        } else {
                            break;
                        }
                    }

                    // If rows up to 3 are all TextViewGroup, the index ends at 4 and focus does
                    // not move. The next press re-synchronises the index.
                    if(currentContentViewFocusPos <= 3) {
                        contentLayout.getChildAt(currentContentViewFocusPos).requestFocus();
                    }
                } else {
                    // Slides the window down by one. For example, when index 3 has focus, child 0
                    // is hidden, child 4 is shown and child 4 takes focus, so rows 1 to 4 are
                    // visible. A TextViewGroup row that comes in slides the window on past it.
                    do {
                        contentLayout.getChildAt(currentContentViewFocusPos - 3).setVisibility(View.GONE);
                        contentLayout.getChildAt(++currentContentViewFocusPos).setVisibility(View.VISIBLE);
                    } while (contentViews.get(currentContentViewFocusPos) instanceof TextViewGroup
                            && currentContentViewFocusPos < maxItems - 1);
                    // Focus goes to the last row shown. That row is a TextViewGroup only when the
                    // window has reached the last child.
                    contentLayout.getChildAt(currentContentViewFocusPos).requestFocus();
                }
            }
        }
    }

    /**
     * Returns the list field created in the constructor itself.
     */
    public List<View> getAllViewList() {
        return allViewList;
    }

    /**
     * Full-width row 80 scaled pixels high, with a 10-pixel left margin and a 20-pixel top margin.
     * Its children are centred.
     */
    protected LinearLayout createWrapContentContentLine(){
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (80/mResolutionDiv));
        lineLayoutParams.setMargins((int) (10/mResolutionDiv), (int) (20/mResolutionDiv), 0, 0);
        LinearLayout line = new LinearLayout(mContext);
        line.setGravity(Gravity.CENTER);
        line.setLayoutParams(lineLayoutParams);
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;

    }

    /**
     * Half of contentLayoutWidth, which is 429 at a divisor of 1.5. It is built with
     * MenuAdapter.mCtx.hostContext rather than mContext, so mCtx must be non-null when this runs.
     */
    protected LinearLayout createHalfWidthContentLine(){
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(contentLayoutWidth /2, (int) (80/mResolutionDiv));
        LinearLayout line = new LinearLayout(MenuAdapter.mCtx.hostContext);
        line.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        line.setLayoutParams(lineLayoutParams);
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;
    }

    /**
     * Quarter width, for example 858/4 = 214 at a divisor of 1.5. Content is centred vertically
     * only.
     */
    protected LinearLayout createQuarterWidthContentLine(){
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(contentLayoutWidth /4, (int) (80/mResolutionDiv));
        LinearLayout line = new LinearLayout(mContext);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setLayoutParams(lineLayoutParams);
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;
    }



    /**
     * Each spinner gets half the content width and an 80-pixel height. A null or empty varargs
     * array returns at once, as in every varargs reformat helper here.
     */
    protected  void reformatSpinner(Spinner...widgets){
        if( null==widgets || widgets.length==0){
            return;
        }
        for (Spinner spinner : widgets) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentLayoutWidth /2, (int) (80/mResolutionDiv));
            spinner.setLayoutParams(lp);
            spinner.setGravity(Gravity.CENTER);
        }
    }


    /**
     * Returns the single contentLayout built in the constructor. Views a subclass adds with
     * addView(View) become rows that move can reach.
     */
    protected  LinearLayout createContentLayout(){
        SkyTVDebug.debug(TAG, "createContentLayout");
        return contentLayout;
    }

    /**
     * Returns the dialog root built in the constructor, or null when mContext is null. The caller
     * attaches it.
     */
    protected  LinearLayout createBackLinearLayout(){
        SkyTVDebug.debug(TAG, "createBackLinearLayout");
        if (mContext == null) {
            SkyTVDebug.debug(TAG, "mContext = null");
            return null;
        }
        return backLayout;
    }
    protected   void reformatPasswordEditText(EditText...widgets){
        if( null==widgets || widgets.length==0){
            return;
        }
        for (EditText originEditView : widgets) {
            LinearLayout.LayoutParams passwordEditLP =new LinearLayout.LayoutParams(contentLayoutWidth /2,LinearLayout.LayoutParams.WRAP_CONTENT);
            originEditView.setLayoutParams(passwordEditLP);
            originEditView.setGravity(Gravity.CENTER);
            // The number class with the password variation, together with the transformation
            // method below, shows the digits as masked characters.
            originEditView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            originEditView.setMaxLines(4);
            originEditView.setTextColor(Color.WHITE);
            originEditView.setTextSize(normalTextSize);
            originEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * New centred horizontal strip, 80 pixels high with 40-pixel top and bottom margins. Buttons
     * styled by reformatSureAndCancelButton take its height through MATCH_PARENT.
     */
    protected LinearLayout createContentBottomLayout() {
        LinearLayout bottomLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (80/mResolutionDiv));
        int layoutTop = (int) (40/mResolutionDiv);
        int layoutBottom = (int) (40/mResolutionDiv);
        layoutParams.setMargins(0, layoutTop, 0, layoutBottom);
        bottomLayout.setLayoutParams(layoutParams);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        return bottomLayout;
    }

    protected  void reformatSureAndCancelButton(Button...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (Button button : groups) {
            LinearLayout.LayoutParams layoutParams;
            // Fixed width of yesNoButtonWidth (200 scaled pixels), the parent's height and a
            // 60-pixel gap on each side. The text colour follows focus and press state through the
            // selector.
            layoutParams = new LinearLayout.LayoutParams(yesNoButtonWidth, LayoutParams.MATCH_PARENT);
            button.setTextColor(mContext.getResources().getColorStateList(R.color.ca_button_text_color_selector));
            layoutParams.leftMargin = (int) (60/mResolutionDiv);
            layoutParams.rightMargin = (int) (60/mResolutionDiv);
            button.setLayoutParams(layoutParams);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(normalTextSize);
        }
    }

    /**
     * Sets only the title size and colour. Layout params are left to the caller.
     */
    protected  void reformatTitleView(TextView titleText){
        titleText.setTextSize(normalTitleTextSize);
        titleText.setTextColor(titleTextColor);
    }

    /**
     * Returns the constructor's title strip, which holds 30 of mainLayout's 190 weight units.
     */
    protected  LinearLayout createTitleLayout(){
        SkyTVDebug.debug(TAG, "createTitleLayout");
        return titleLayout;
    }

    /**
     * Each view wraps its text, keeps it centred vertically and gets 20-pixel side margins.
     */
    protected  void reformatTextView(TextView...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (TextView textView : groups) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(normalTextSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) (20/mResolutionDiv);
            layoutParams.rightMargin = (int) (20/mResolutionDiv);
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Weight 1 on each button splits the spare width of a row evenly, so two buttons get equal
     * extra space.
     */
    protected  void reformatYesOrNoButton(Button...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (Button button : groups) {
            button.setGravity(Gravity.CENTER);
            button.setTextSize(normalTextSize);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
            buttonLayoutParams.topMargin = yesNoButtonTopMargin;
            button.setLayoutParams(buttonLayoutParams);
        }
    }


    /**
     * The base width is a third of the content width, plus a share of spare space from weight 1.
     * Text aligns to the end, so a label sits against whatever follows it in the row.
     */
    protected  void reformatContentLabelTextView(TextView...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (TextView textView : groups) {
            textView.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            textView.setTextSize(normalTextSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentLayoutWidth /3, (int) (80/mResolutionDiv),1);
            layoutParams.rightMargin = (int) (10/mResolutionDiv);
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a new layout of full content width on each call. It is separate from the tipLayout
     * field already placed in the dialog.
     */
    public LinearLayout createTipLayout(){
        LinearLayout tipLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParameters  = new LinearLayout.LayoutParams(contentLayoutWidth ,LayoutParams.WRAP_CONTENT);
        tipLayout.setLayoutParams(layoutParameters);
        tipLayout.setGravity(Gravity.CENTER);
        return tipLayout;
    }

    /**
     * Tip text uses the smaller tipTextSize, 26 units divided by the dip divisor, for example 13
     * at 2.0.
     */
    public void reformatTipTextView(TextView...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (TextView textView : groups) {
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(tipTextSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (80/mResolutionDiv),1);
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 表述：创建内容布局中列名的标签控件
     */
    public View createContentLabel(String text){
        // The label is styled before its text is set, and the caller adds it to a row.
        TextView textView = new TextView(mContext);
        reformatContentLabelTextView(textView);
        textView.setText(text);
        return textView;
    }

    /**
     * 表述：设置内容行中按钮的布局与文字样式
     */
    public void reformatContentLineButton(Button...groups){
        if( null==groups ||groups.length==0){
            return;
        }
        for (Button button : groups) {
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextSize(normalTextSize);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(contentLayoutWidth /2, (int) (80/mResolutionDiv),1);
            button.setLayoutParams(buttonLayoutParams);
            // Focusability decides the colour, so it must be set before this call. Focusable
            // buttons follow the selector; the others are drawn black.
            if(button.isFocusable()){
                button.setTextColor(mContext.getResources().getColorStateList(R.color.ca_button_text_color_selector));
            }else {
                button.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Each picker gets the normal text size and a half-width, 80-pixel slot with weight 1.
     */
    public void reformatTimePickView(TimePickerView...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (TimePickerView timePickView : groups) {
            timePickView.setTextSize(normalTextSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentLayoutWidth /2, (int) (80/mResolutionDiv),1);
            timePickView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes dividers, fast scroll, fading edges and the scrolling cache, and gives each list a
     * weighted share of its row.
     */
    public void reformatListView(ListView...groups){
        if( null==groups || groups.length==0){
            return;
        }
        for (ListView lv : groups) {
            lv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
            lv.setDivider(null);
            lv.setFastScrollEnabled(false);
            lv.setFadingEdgeLength(0);
            lv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            lv.setScrollingCacheEnabled(false);
        }
    }

    /**
     * Implemented by subclasses to produce the menu's views as a list.
     */
    public abstract List<View> buildUI();

    /**
     * Static accessor, so code without a builder instance can match the row text size.
     */
    public static int getNormalTextSize(){
        return normalTextSize;
    }

    /**
     * 表述：列表项ListView 中的Adapter里控件布局定义
     */
    public static void reformatListAdapterTextView(Context context, int column, Boolean isTitle, TextView...groups){
        if( null==groups || groups.length==0){
            return;
        }
        // A column count of 0 is replaced by 1 before dividing contentLayoutWidth, so no division
        // by zero occurs. 3 columns at 858 give 286.
        if(column == 0){
            //暂未读取到column，暂设为1
            column = 1;
        }
        int width = contentLayoutWidth / column;
        for (TextView textView : groups) {
            SkyTVDebug.debug(TAG, "reformatListAdapterTextView text:"+textView.getText());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(normalTextSize);
            // Item rows take their colours from the list selector, while title rows are plain
            // white.
            if(!isTitle) {
                textView.setTextColor(context.getResources().getColorStateList(R.color.listview_item_color_selector));
            } else {
                textView.setTextColor(Color.WHITE);
            }
            // With weight 1, the items share the row height.
            LayoutParams lp =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
            textView.setLayoutParams(lp);
        }
    }

    /**
     * Static accessor for the scaled content width computed at class initialisation.
     */
    public static int getContentLayoutWidth() {
        return contentLayoutWidth;
    }
}
