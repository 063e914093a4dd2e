// Small working replacement for the maker's UI SDK, which can't be had: a dialog view with two
// tip lines and two buttons that takes focus when shown and hands its keys and clicks on.
package com.skyworth.ui.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SkyDialogView extends FrameLayout {

    public interface OnDialogOnKeyListener {
        boolean onDialogOnKeyEvent(int keyCode, KeyEvent event);

        void onFirstBtnOnClickEvent();

        void onSecondBtnOnClickEvent();
    }

    private OnDialogOnKeyListener listener = null;
    private final TextView tip1;
    private final TextView tip2;
    private final Button firstBtn;
    private final Button secondBtn;

    /** With dimBehind the view darkens what lies under it across its whole parent. */
    public SkyDialogView(Context context, boolean dimBehind) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (dimBehind) {
            setBackgroundColor(0x99000000);
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(0xFF263238);
        panel.setPadding(40, 30, 40, 30);
        tip1 = tipView(context, panel);
        tip2 = tipView(context, panel);
        LinearLayout buttons = new LinearLayout(context);
        firstBtn = button(context, buttons);
        secondBtn = button(context, buttons);
        panel.addView(buttons);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        firstBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstBtnOnClickEvent();
                }
            }
        });
        secondBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondBtnOnClickEvent();
                }
            }
        });
        setVisibility(View.GONE);
    }

    private static TextView tipView(Context context, LinearLayout panel) {
        TextView tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(28);
        tip.setGravity(Gravity.CENTER);
        panel.addView(tip);
        return tip;
    }

    private static Button button(Context context, LinearLayout row) {
        Button button = new Button(context);
        button.setFocusable(true);
        // Also in touch mode, or show() could not give the first button focus.
        button.setFocusableInTouchMode(true);
        row.addView(button);
        return button;
    }

    public void setOnDialogOnKeyListener(OnDialogOnKeyListener listener) {
        this.listener = listener;
    }

    public void setTipsString(String first, String second) {
        tip1.setText(first);
        tip2.setText(second);
    }

    public void setBtnString(String first, String second) {
        firstBtn.setText(first);
        secondBtn.setText(second);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        bringToFront();
        firstBtn.requestFocus();
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    /** Every key reaches the listener first; what it consumes goes no further. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (listener != null && listener.onDialogOnKeyEvent(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
