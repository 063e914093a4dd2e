/*
 * Builds a labelled option picker row: a label on the left and, on the right, a box showing the
 * current choice between left and right arrows, with a thin line along the bottom. The choice
 * changes only through the left and right keys. Each press steps the index through the list with
 * wrap-around and writes the new entry into a disabled, unfocusable EditText. On focus gain, the
 * text and arrows brighten, the box background is removed and the shared MyFocusFrame moves over
 * the box after layout; on focus loss, the dim colours and background return. curPos and
 * selectSize are the state shared between the constructor and the key listener.
 */
package com.elraro.tv.ca.external.digital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.tv.ui.R;

import java.util.List;

public class GeneralSelectView extends FrameLayout {
    
    private TextView txtView = null;
    private EditText edtText = null;
    private MyFocusFrame myFocusFrame = null;
    private float resDiv = UIViewService.getResolutionDiv();
    private float dipDiv = UIViewService.getDipDiv();
    /**
     * Dim text colour used while the row is not focused.
     */
    private int white_40 = Color.parseColor("#33FFFFFF");
    private ImageView leftImageView = null;
    private ImageView rightImageView = null;
    /**
     * Holds the arrows and the value text; the focus frame is sized and placed from its bounds.
     */
    private FrameLayout rightLayout = null;

    public GeneralSelectView(Context context) {
        super(context);
    }
    
    @SuppressLint("NewApi")
    public GeneralSelectView(Context context, String labeltext, int curIndex, List<String> selectList, int fontSize, 
            MyFocusFrame focusframe) {
        super(context);
        this.myFocusFrame = focusframe;
        LayoutParams mainLp = new FrameLayout.LayoutParams((int)(777/resDiv),(int)(100/resDiv));
        this.setLayoutParams(mainLp);
        
        // curIndex must be a valid index into selectList whenever the list is not empty, because
        // it is read below and becomes the starting position.
        this.curPos = curIndex;
        // The size is fixed here, and the key handler wraps against this value.
        this.selectSize = selectList.size();
        txtView = new TextView(context);
        edtText = new EditText(context);
        edtText.setBackground(null);
        // The EditText only displays the value: it cannot take focus, be edited or show a cursor,
        // so keys reach this row's listener.
        edtText.setFocusable(false);
        edtText.setEnabled(false);
        edtText.setCursorVisible(false);
        if (selectSize > 0) {
            edtText.setText(selectList.get(curIndex));
        }
        edtText.setPadding(0, (int)(2/resDiv), 0, 0);
        
        txtView.setText(labeltext);
        txtView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtView.setEnabled(false);
        txtView.setText(labeltext);
        // A fontSize of -1 selects the default of 38, and either value is divided by dipDiv before
        // use.
        if(fontSize != -1){
            edtText.setTextSize(fontSize/dipDiv);
            txtView.setTextSize(fontSize/dipDiv);
        } else {
            edtText.setTextSize(38/dipDiv);
            txtView.setTextSize(38/dipDiv);
        }

        FrameLayout.LayoutParams txtLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
               (int)(80/resDiv), Gravity.LEFT);
        txtLp.bottomMargin = (int)(15/resDiv);
        this.addView(txtView, txtLp);

        rightLayout = new FrameLayout(context);
        FrameLayout.LayoutParams rightLayoutLp = new FrameLayout.LayoutParams((int)(410 / resDiv),
                (int) (80 / resDiv), Gravity.RIGHT);
        rightLayoutLp.bottomMargin = (int)(25/resDiv);
        // Unfocused background; it is removed when the row gains focus and restored when focus is
        // lost.
        rightLayout.setBackgroundResource(R.drawable.edit_nofocus_noblank);
        this.addView(rightLayout, rightLayoutLp);
        
        rightLayout.setFocusable(true);
        
        leftImageView = new ImageView(context);
        leftImageView.setImageResource(R.drawable.left_point);
        // The arrows start half transparent and become opaque only while the row has focus.
        leftImageView.setAlpha(0.5f);
        FrameLayout.LayoutParams leftImageViewLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftImageViewLp.leftMargin = (int)(10/resDiv);
        rightLayout.addView(leftImageView,leftImageViewLp);

        FrameLayout.LayoutParams edtTxtLp = new FrameLayout.LayoutParams((int)(350/resDiv),
                (int)(80/resDiv), Gravity.CENTER);
        edtText.setGravity(Gravity.CENTER);
        rightLayout.addView(edtText, edtTxtLp);

        rightImageView = new ImageView(context);
        rightImageView.setImageResource(R.drawable.right_point);
        rightImageView.setAlpha(0.5f);
        FrameLayout.LayoutParams rightImageViewLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightImageViewLp.rightMargin = (int)(10/resDiv);
        rightLayout.addView(rightImageView,rightImageViewLp);
        
        ImageView line = new ImageView(context);
        line.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        FrameLayout.LayoutParams linePar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1/resDiv), Gravity.BOTTOM);
        linePar.setMargins(0, 0, 0, (int)(15/resDiv));
        this.addView(line, linePar);
        this.setFocusable(true);

        this.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN)
                {
                    // With an empty list, every key press is consumed and nothing changes.
                    if(selectList.size() <= 0) return true;

                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        // Right steps forward and wraps: with three entries and curPos 2, the
                        // index becomes 3, equals selectSize and resets to 0.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            curPos ++;
                            if(curPos == selectSize){
                                curPos = 0;
                            }
                            edtText.setText(selectList.get(curPos));
                            return true;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left steps back and wraps: from 0 the index becomes -1 and resets to
                            // selectSize - 1, which is 2 for three entries.
                            curPos --;
                            if(curPos < 0){
                                curPos = selectSize - 1;
                            }
                            edtText.setText(selectList.get(curPos));
                            return true;
                        default:
                            // Other keys go to onKeyDown of the EditText's parent, which is
                            // rightLayout.
                            return ((View)edtText.getParent()).onKeyDown(keyCode, event);
                    }
                }
                // Key-up and any other actions are consumed as well.
                return true;
            }
        });
        
        this.setOnFocusChangeListener(new OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    edtText.setTextColor(Color.WHITE);
                    txtView.setTextColor(Color.WHITE);
                    rightImageView.setAlpha(1.0f);
                    leftImageView.setAlpha(1.0f);
                    
                    // The frame position is read in a posted Runnable so that it uses the bounds
                    // after any pending layout; myFocusFrame must be non-null by then.
                    view.post(new Runnable(){

                        @Override
                        public void run() {
                            if (!myFocusFrame.isShown()) {
                                // The coordinates are this row's position plus the box offset,
                                // with 29 added to the top. A hidden frame is initialised and
                                // shown, and a visible one is moved.
                                myFocusFrame.initStarPosition(GeneralSelectView.this.getLeft()+rightLayout.getLeft(), GeneralSelectView.this.getTop()+rightLayout.getTop()+29, rightLayout.getWidth(), rightLayout.getHeight());
                                myFocusFrame.setVisibility(View.VISIBLE);
                            } else {
                                myFocusFrame.changeFocusPos(GeneralSelectView.this.getLeft()+rightLayout.getLeft(), GeneralSelectView.this.getTop()+rightLayout.getTop()+29, rightLayout.getWidth(), rightLayout.getHeight());
                            }
                        }});
                    rightLayout.setBackgroundDrawable(null);
                } else {
                    edtText.setTextColor(white_40);
                    txtView.setTextColor(white_40);
                    rightImageView.setAlpha(0.5f);
                    leftImageView.setAlpha(0.5f);
                    rightLayout.setBackgroundResource(R.drawable.edit_nofocus_noblank);
                }
            }});
    }
    
    /**
     * Index of the entry shown, kept within 0..selectSize-1 by the key handler.
     */
    private int curPos;
    private int selectSize;

    /**
     * Forwards key events to the parent view.
     *
     * @param keyCode
     * @param event
     * @return  boolean
     * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
     * 
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards the key to the parent, which must be a View.
        return ((View)this.getParent()).onKeyDown(keyCode, event);
    }
    
    public EditText getEditText(){
        return this.edtText;
    }
}
