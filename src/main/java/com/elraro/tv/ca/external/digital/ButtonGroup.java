/*
 * A row or column of buttons for D-pad TV navigation, with sizes given in design pixels and
 * divided by a resolution divisor. Both addButton overloads append a button to the tracking list
 * and to the view. Each also attaches the shared key listener, which walks focus along that list,
 * and a focus listener that hides the menu image frame and moves the shared focus frame onto the
 * focused button. That frame comes from setFocusFrame; until it is set, focus changes only swap
 * button backgrounds. Keys the group does not use for navigation go to the parent view's
 * onKeyDown.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elraro.tv.ca.external.digital.ui.MenuImageBuilder;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;

public class ButtonGroup extends LinearLayout
{   
    /**
     * Picks which D-pad pair the key listener treats as navigation; only the two-argument
     * constructor changes it.
     */
    private int direction = LinearLayout.HORIZONTAL;
    private Context mContext = null;
    /**
     * Buttons in the order they were added, which is also their child order. The key listener
     * finds neighbours by position here, so a button added to the view any other way is invisible
     * to navigation.
     */
    private ArrayList<Button> list  = new ArrayList<Button>();
    private MyFocusFrame focusFrame = null;
    /**
     * Design sizes are divided by this and then truncated, e.g. 280 / 1.5 = 186.67, which becomes
     * 186 px.
     */
    private float resDiv = UIViewService.getResolutionDiv();
    private float dipDiv = UIViewService.getDipDiv();
    /**
     * Counts only buttons passed in through the Button overload, so it can give every one after
     * the first a left margin.
     */
    private int buttonIndex = 0;
    /**
     * This constructor leaves direction at LinearLayout.HORIZONTAL, so the key listener handles
     * LEFT and RIGHT. The bottom margin is 19/resDiv px, so resDiv 1.5 gives 12.
     */
    public ButtonGroup(Context context)
    {
        super(context);
        SkyTVDebug.debug("langlang ButtonGroup(Context context)");
        mContext = context;
        setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLp.setMargins(0, 0, 0, (int)(19/resDiv));
        setLayoutParams(mainLp);
    }  
    
    /**
     * Sets no layout params, unlike the one-argument constructor; a VERTICAL direction makes the
     * key listener handle UP and DOWN instead of LEFT and RIGHT.
     */
    public ButtonGroup(Context context,int direction)
    {
        super(context);
        SkyTVDebug.debug("langlang ButtonGroup(Context context,int direction) ");
        mContext = context;
        this.direction = direction;
        setOrientation(direction);
        setGravity(Gravity.CENTER);
    }
    
    // Moves focus between the buttons along the group's direction; other keys go to the parent.
    private OnKeyListener btnKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            SkyTVDebug.debug("btn onKeyDown" + keyCode + ":" + event.getAction());
            // Key-up events return false, so they are not consumed here.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (direction == LinearLayout.HORIZONTAL) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // LEFT on the first button is still consumed, so focus stays inside the
                        // group; RIGHT on the last button works the same way.
                        if (v == list.get(0)) {

                        } else {
                            // The neighbour is found from v's index, e.g. LEFT with focus on index
                            // 2 focuses index 1.
                            list.get(list.indexOf(v) - 1).requestFocus();
                        }
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (v == list.get(list.size() - 1)) {

                        } else {
                            list.get(list.indexOf(v) + 1).requestFocus();
                        }
                        return true;
                    }
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (v == list.get(0)) {

                        } else {
                            list.get(list.indexOf(v) - 1).requestFocus();
                        }
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (v == list.get(list.size() - 1)) {

                        } else {
                            list.get(list.indexOf(v) + 1).requestFocus();
                        }
                        return true;
                    }
                }
                // The other keys, including the D-pad pair across the group's axis, go to the
                // parent, and its result is returned.
                return ((View) getParent()).onKeyDown(keyCode, event);
            }
            return false;
        }
    };
    
    /**
     * A zero width or height falls back to 280x80 design px with no weight; explicit sizes get
     * weight 1 so buttons share the spare space.
     */
    public void addButton(int width,int height,String text)
    {
        final Button btn = new Button(mContext);
        SkyTVDebug.debug("langlang addButton "+text+" "+width +" "+height+" " +btn);
        btn.setText(text);
        LinearLayout.LayoutParams lp = null;
        if (width != 0 && height != 0) {
            lp = new LinearLayout.LayoutParams(width, height,1.0f);
        } else {
            lp = new LinearLayout.LayoutParams((int) (280 / resDiv), (int) (80 / resDiv));
        }
        btn.setOnKeyListener(btnKeyListener);
        
        list.add(btn);
        btn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                SkyTVDebug.debug("langlang widgtFocusListener " + hasFocus + " " + view);
                if (hasFocus) {
                    if (view instanceof Button) {
                        MenuImageBuilder.hideImageFocusFrame();
                        // Posting defers the frame update to a later pass of the UI thread instead
                        // of running it inside the focus callback.
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                if (focusFrame != null) {
                                    if (!focusFrame.isShown()) {
                                        focusFrame.setVisibility(View.VISIBLE);
                                        // Frame coordinates add the button's offset to its group's
                                        // offset, e.g. a button at left 40 in a group at left 100
                                        // gives x 140; the vertical value also adds 31.
                                        focusFrame.initStarPosition(view.getLeft()+((View)view.getParent()).getLeft(), ((View)view.getParent()).getTop()+view.getTop()+31, view.getWidth(), view.getHeight());
                                    } else {
                                        focusFrame.changeFocusPos(view.getLeft()+((View)view.getParent()).getLeft(), ((View)view.getParent()).getTop()+view.getTop()+31, view.getWidth(), view.getHeight());
                                    }
                                }
                            }
                        });
                        // The focused button drops its background so only the frame marks it;
                        // losing focus restores the unfocus drawable.
                        view.setBackgroundDrawable(null);
                    }                   
                    // If the group reports no focused child, focus is sent to child 0.
                    if(getFocusedChild() == null)
                    {
                        SkyTVDebug.debug("ButtonGroup has no focus child");
                        getChildAt(0).requestFocus();
                    }
                } else {
                    view.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
                }
            }
        });
        addView(btn,lp);
    }
    /**
     * Wraps a caller-made button; a zero width or height falls back to 200x80 design px.
     */
    public void addButton(Button btn,int width,int height)
    {
        SkyTVDebug.debug("langlang addButton"+width +" "+height+" " +btn);
        LinearLayout.LayoutParams lp = null;
        if(width!=0 && height!= 0)
        {
            lp = new LinearLayout.LayoutParams(width, height,1.0f);
        }else
        {
            lp = new LinearLayout.LayoutParams((int)(200/resDiv), (int)(80/resDiv));
        }          
        // Pre-increment: the first call makes the count 1 and adds no margin; later calls add 280
        // / resDiv, e.g. 186 px at resDiv 1.5.
        if(++buttonIndex>1)
        {
            lp.setMargins((int)(280/resDiv), 0, 0, 0);
        }
        btn.setOnKeyListener(btnKeyListener);
        // Same focus handling as the text overload.
        btn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                SkyTVDebug.debug("langlang widgtFocusListener " + hasFocus + " " + view);
                if (hasFocus) {
                    if (view instanceof Button) {
                        MenuImageBuilder.hideImageFocusFrame();
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                if (focusFrame != null) {
                                    if (!focusFrame.isShown()) {
                                        focusFrame.setVisibility(View.VISIBLE);
                                        focusFrame.initStarPosition(view.getLeft()+((View)view.getParent()).getLeft(), ((View)view.getParent()).getTop()+view.getTop()+31, view.getWidth(), view.getHeight());
                                    } else {
                                        focusFrame.changeFocusPos(view.getLeft()+((View)view.getParent()).getLeft(), ((View)view.getParent()).getTop()+view.getTop()+31, view.getWidth(), view.getHeight());
                                    }
                                }
                            }
                        });
                        view.setBackgroundDrawable(null);
                    }                   
                    if(getFocusedChild() == null)
                    {
                        SkyTVDebug.debug("ButtonGroup has no focus child");
                        getChildAt(0).requestFocus();
                    }
                } else {
                    view.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
                }
            }
        });
      
        list.add(btn);
        addView(btn,lp);
    }
    /**
     * The posted focus runnables read this field when they run, so the frame can be set after the
     * buttons are added.
     */
    public void setFocusFrame(MyFocusFrame focusFrame)
    {
        this.focusFrame = focusFrame;
    }
    /**
     * The group consumes no keys itself and returns whatever the parent returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return ((View)getParent()).onKeyDown(keyCode, event);
    }
    

}
