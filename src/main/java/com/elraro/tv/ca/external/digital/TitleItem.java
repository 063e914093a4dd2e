/*
 * Builds a menu title: a text label in an upper strip with a separator image below, sized from the
 * measured title text and scaled by UIViewService's divisors. The divisors are read when each item
 * is constructed, so UIViewService.getInstance must have run first.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;

public class TitleItem extends LinearLayout {

    private TextView textView = null;
    private ImageView imageView = null;
    private float resDiv = UIViewService.getResolutionDiv();
    private float dipDiv = UIViewService.getDipDiv();
    /**
     * Only the four-argument constructor recomputes this; the one-argument form keeps 300 and
     * builds no children.
     */
    int widgtWidth = 300;
    private String text;

    public TitleItem(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public TitleItem(Context context, int picResID, String text, int fontSize) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize / dipDiv);
        // Width is the text width plus 200 before scaling: on a 1280 screen, resDiv is 1.5, so a
        // 100 px text gives 300, making the item 200 wide and 90 / 1.5 = 60 tall.
        widgtWidth = (int) paint.measureText(text) + 200;
        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams((int) (widgtWidth / resDiv),
		        (int) (90 / resDiv));
        setLayoutParams(mainLp);
        // 上半部分的布局

        LinearLayout upSide = new LinearLayout(context);
        upSide.setOrientation(HORIZONTAL);

        // The upper strip takes 70 of the 90 design units, which is 46 px at resDiv 1.5 after
        // truncation; the line strip below fills the rest.
        LinearLayout.LayoutParams upsideLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (70 / resDiv));
        addView(upSide, upsideLp);

        // Right gravity pushes the text block to the strip's right end.
        upSide.setGravity(Gravity.RIGHT);
    	LinearLayout imageLayout = new LinearLayout(context);
        LinearLayout.LayoutParams imageLayoutPar = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageLayoutPar.setMargins(4, (int) (15/resDiv), 0, 0);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ui_sdk_arrow_left);
        imageView.setAlpha(0.3f);
        imageView.setEnabled(false);

        TextView textViewLeft = new TextView(context);
        textViewLeft.setEnabled(false);
        textViewLeft.setTextSize(fontSize / dipDiv);
        textViewLeft.setText(R.string.SKY_TV_CAUI_INFO);

        if (text.equals(context.getString(R.string.SKY_TV_CAUI_INFO))
                || text.equals(context.getString(R.string.SKY_TV_CAUI_DTV_SYSTEM_INFO))) {
            textViewLeft.setText(R.string.SKY_TV_CAUI_CHANNEL_SETTING);
        }

        LinearLayout textLayoutLeft = new LinearLayout(context);
        LinearLayout.LayoutParams txViewPa = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txViewPa.setMargins(0,(int) (15 / resDiv),0,0);
        upSide.addView(textLayoutLeft);

        LinearLayout textLayoutRight = new LinearLayout(context);
        LinearLayout.LayoutParams textLayoutParRigth = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        upSide.addView(textLayoutRight,textLayoutParRigth);

        textView = new TextView(context);
        textView.setText(text);
        textView.setEnabled(false);
        textView.setTextSize(fontSize / dipDiv);
        textView.setGravity(Gravity.LEFT);
        // These margins replace the ones set earlier on the same params, so the label sits 10
        // scaled units from the left and 15 from the top.
        txViewPa.setMargins((int) (10 / resDiv), (int) (15 / resDiv), 0, 0);
        textLayoutRight.addView(textView,txViewPa);

        imageLayout.addView(imageView);
        imageLayout.setGravity(Gravity.CENTER);

        // 分隔线
        LinearLayout downSide = new LinearLayout(context);

        LinearLayout.LayoutParams downsideLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(downSide, downsideLp);

        ImageView line = new ImageView(context);
        line.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);

        // The separator spans the same scaled width as the whole item.
        downSide.addView(line, new LinearLayout.LayoutParams((int) (widgtWidth / resDiv), LayoutParams.WRAP_CONTENT));
        this.text = text;
        // Made focusable, so the title itself can receive focus.
        this.setFocusable(true);
    }

    /**
     * Returns the constructor's text; setText changes only the shown label, not this value.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.textView.setText(text);
    }
}
