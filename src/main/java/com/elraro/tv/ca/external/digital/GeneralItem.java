/*
 * A focusable menu row with text and an optional icon on top and a divider line below, sized in
 * design pixels divided by a resolution divisor. Unfocused, it shows the white_60 text colour, the
 * icon at alpha 0.3 and the line. On focus it turns the text white, shows the icon at full alpha
 * and hides the line, then moves the shared focus frame onto itself. Key-down events go to the
 * parent view, and every key event is reported as consumed.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

public class GeneralItem extends LinearLayout
{
    private TextView textView = null;
    private ImageView imageView = null;
    private ImageView line = null;
    /**
     * E.g. with resDiv 1.5 the 777x90 item becomes 518x60 px.
     */
    private float resDiv = UIViewService.getResolutionDiv();
    private float dipDiv = UIViewService.getDipDiv();
    private MyFocusFrame myFocusFrame = null;
    /**
     * Parsed with Color.parseColor for the unfocused text colour.
     */
    private String white_60 = "#66FFFFFF";
    /**
     * Keeps the constructor's text; setText changes only the shown label, so getText still returns
     * this value.
     */
    private String text = null;
    /**
     * Leaves all child views null, so setText and the focus styling need the full constructor.
     */
    public GeneralItem(Context context)
    {
        super(context);
    }

    public GeneralItem(final Context context,int picResID,String text,int fontSize,MyFocusFrame focusFrame)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams mainLp = new LayoutParams((int)(777/resDiv), (int)(90/resDiv));
        setLayoutParams(mainLp);
        
        LinearLayout upSide = new LinearLayout(context);
        upSide.setOrientation(LinearLayout.HORIZONTAL);
        // The upper row is 85 of the item's 90 design px, which leaves 5 for the line row.
        FrameLayout.LayoutParams upsideLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int)(85/resDiv));
        addView(upSide,upsideLp);
        
        LinearLayout textLayout = new LinearLayout(context);
        // The text area takes 700 design px and the icon area fills the rest of the upper row.
        FrameLayout.LayoutParams textLayoutPar = new FrameLayout.LayoutParams((int)(700/resDiv), FrameLayout.LayoutParams.FILL_PARENT,Gravity.LEFT);
        upSide.addView(textLayout,textLayoutPar);
        
        LinearLayout imageLayout = new LinearLayout(context);
        LayoutParams imageLayoutPar = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        upSide.addView(imageLayout,imageLayoutPar);
        
        imageView = new ImageView(context);
        textView = new TextView(context);
        // -1 means no icon, and GONE makes it take no space; otherwise it starts dimmed and
        // disabled.
        if(picResID == -1)
        {
            imageView.setVisibility(View.GONE);
        }else
        {
            imageView.setImageResource(picResID);
            imageView.setAlpha(0.3f);
            imageView.setEnabled(false);
        }
        textView.setText(text);
        textView.setEnabled(false);
        // The font size is divided by dipDiv, e.g. 30 / 1.5 = 20, before it reaches setTextSize.
        textView.setTextSize(fontSize/dipDiv);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(white_60));
        LayoutParams txViewPa = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        txViewPa.setMargins((int)(20/resDiv), (int)(15/resDiv), 0, 0);
        textLayout.addView(textView,txViewPa);
        
        imageLayout.addView(imageView);
        imageLayout.setGravity(Gravity.CENTER);

        LinearLayout downSide = new LinearLayout(context);
        // The line row fills the height left under the upper row.
        LayoutParams downsideLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        addView(downSide,downsideLp);
        line = new ImageView(context);
        line.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        LayoutParams linePar = new LinearLayout.LayoutParams((int)(740/resDiv), LayoutParams.WRAP_CONTENT);
        linePar.setMargins((int)(13/resDiv), 0, 0, 0);
        downSide.addView(line,linePar);
        
        this.text = text;
        setFocusable(true);
        // The focus listener reads myFocusFrame only when its runnable runs, so the frame assigned
        // after registration is still used.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(final View v, boolean hasFocus)
            {
                SkyTVDebug.debug("langlang onFocusChange hasFocus = " + hasFocus + " "+v);
                if (hasFocus) {
                    // The text and icon brighten only inside this runnable and only when a frame
                    // is set, while the line hides at once; with no frame, a focused item keeps
                    // dim text but loses its line.
                    v.post(new Runnable() {

                        @Override
                        public void run() {
                            if (myFocusFrame != null) {
                                textView.setTextColor(Color.WHITE);
                                imageView.setAlpha(1f);
                                myFocusFrame.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A frame not yet shown is made visible and placed fresh;
                                        // a shown one is moved.
                                        if (!myFocusFrame.isShown()) {
                                            myFocusFrame.setVisibility(View.VISIBLE);
                                            myFocusFrame.initStarPosition(v, 24);
                                        } else {
                                            myFocusFrame.changeFocusPos(v, 24);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    line.setVisibility(View.GONE);
                } else {
                    // Losing focus restores the dim look at once, without posting.
                    textView.setTextColor(Color.parseColor(white_60));
                    imageView.setAlpha(0.3f);
                    line.setVisibility(View.VISIBLE);
                }
            }
        });
        myFocusFrame = focusFrame;
        
    }
    public void setFocusFrame(MyFocusFrame focusFrame)
    {
        this.myFocusFrame = focusFrame;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The parent's return value is ignored, and key-up events are dropped; either way the item
        // reports the key as consumed.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            ((View)getParent()).onKeyDown(keyCode, event);
        }
        return true;
    }
    
    public String getText()
    {
        return text;
    }
    
    /**
     * Changes only the shown label, not the stored text that getText returns.
     */
    public void setText(String text)
    {
        textView.setText(text);
    }
}
