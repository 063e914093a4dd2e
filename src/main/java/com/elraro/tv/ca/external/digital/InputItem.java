/*
 * Builds a form row with a label on the left and an entry field on the right, sized by dividing
 * fixed pixel values by a shared resolution factor. Focus given to the row is passed on to the
 * field, and the field's focus listener recolors the row and moves a shared focus frame over the
 * field. Key presses other than left and right climb from the field through this row to its
 * parent's onKeyDown. A caller may later swap the frame and its vertical offset, or attach an
 * extra text view that follows the same colors.
 */
package com.elraro.tv.ca.external.digital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;

public class InputItem extends FrameLayout{

	private TextView txtView = null;
	private EditText edtText = null;
	private String text = null;
	private MyFocusFrame myFocusFrame = null;
    /**
     * Both divisors are read once per instance; each fixed size below is divided by one of them,
     * e.g. a width of 777 with a resolution divisor of 1.5 becomes 518 pixels after the int cast.
     */
    private float resDiv = UIViewService.getResolutionDiv();
    private float dipDiv = UIViewService.getDipDiv();
    private int white_40 = Color.parseColor("#33FFFFFF");
    private TextView editPreTextView = null;
    private int editPreTopOffset =0;
    private int editPreLeftOffset=0;
    
	/**
	 * Adds no children, so the label and field stay null; only the six-argument constructor
	 * creates them.
	 */
	public InputItem(Context context) {
		super(context);
	}
	
	public InputItem(Context context,String lable, boolean isPwd,boolean isNumber, int fontSize, MyFocusFrame myFocusFrame) {
		super(context);
		this.myFocusFrame = myFocusFrame;
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((int)(777/resDiv), (int) (90 / resDiv));
		this.setLayoutParams(lParams);
		
	    txtView = new TextView(context);
	    edtText = new EditText(context);
	    edtText.setHintTextColor(white_40);
	    edtText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    edtText.setPadding((int)(8/resDiv), (int)(2/resDiv),0, 0);
	    txtView.setText(lable);
	    edtText.setHint(lable);
	    txtView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    txtView.setEnabled(false);
	    // A font size of -1 selects the default of 38, divided by the dip factor like any given
	    // size.
	    if(fontSize != -1) {
	    	edtText.setTextSize(fontSize/dipDiv);
	    	txtView.setTextSize(fontSize/dipDiv);
	    } else {
	    	edtText.setTextSize(38/dipDiv);
	    	txtView.setTextSize(38/dipDiv);
	    }
		
		FrameLayout.LayoutParams txtlParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(78/resDiv), Gravity.LEFT);
		txtlParams.bottomMargin = (int)(15/resDiv);
		this.addView(txtView, txtlParams);
		FrameLayout.LayoutParams edtTxtLparas = new FrameLayout.LayoutParams((int)(410/resDiv), (int)(78/resDiv), Gravity.RIGHT);
		edtTxtLparas.bottomMargin = (int) (25/resDiv);
		edtText.setBackgroundResource(R.drawable.edit_nofocus_noblank);
		this.addView(edtText, edtTxtLparas);
		// Password mode wins over number mode and still uses the number input class, so passwords
		// are entered as digits.
		if(isPwd) {
			edtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			edtText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else if(isNumber) {
			edtText.setInputType(InputType.TYPE_CLASS_NUMBER);
    	} else {
    		edtText.setInputType(InputType.TYPE_CLASS_TEXT);
    	}
		// Keeps the label, which getText returns; typed text is read through getEditText.
		text = lable;
		this.setFocusable(true);
		
		// Left/right keys are swallowed; other key presses go to the parent
		edtText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return true;
					} else {
						// The field's parent is this row, whose onKeyDown forwards again to its
						// own parent; key-up events return false.
						return ((View)edtText.getParent()).onKeyDown(keyCode, event);
					}
				}
				return false;
			}
		});
		edtText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if(hasFocus) {
					edtText.setTextColor(Color.WHITE);
					txtView.setTextColor(Color.WHITE);
					edtText.setBackground(null);
					if(editPreTextView!=null){
						editPreTextView.setTextColor(Color.WHITE);
					}
					// Posted so the field's position and size are read after the current focus
					// event; the vertical position adds 29 and the caller-set offset to the
					// field's top within the row's parent.
					v.post(new Runnable() {
						
						@Override
						public void run() {
							// If the frame is not yet on screen, it is made visible and placed
							// fresh; otherwise it is moved from where it already is.
							if(!myFocusFrame.isShown()) {
								myFocusFrame.setVisibility(View.VISIBLE);
								myFocusFrame.initStarPosition(InputItem.this.getLeft()+v.getLeft(), InputItem.this.getTop()+v.getTop()+29+editPreTopOffset, v.getWidth(), v.getHeight());
							} else {
								myFocusFrame.changeFocusPos(InputItem.this.getLeft()+v.getLeft(), InputItem.this.getTop()+v.getTop()+29+editPreTopOffset, v.getWidth(), v.getHeight());
							}
							
						}
					});
				} else {

					edtText.setHintTextColor(white_40);
					edtText.setTextColor(white_40);
					txtView.setTextColor(white_40);
					edtText.setBackgroundResource(R.drawable.edit_nofocus_noblank);
					if(editPreTextView!=null){
						editPreTextView.setTextColor(white_40);
					}
				}
			}
		});
		
		// Hand focus on to the edit field
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					// Posted so the field takes focus after the row's own focus change finishes.
					edtText.post(new Runnable() {
						
						@Override
						public void run() {
							edtText.requestFocus();
						}
					});
				}
				
			}
		});
	}

	public void hideLable() {
		txtView.setVisibility(View.GONE);
	}
	
	public EditText getEditText() {
		return edtText;
	}
	
	public String getText() {
		return text;
	}

	/**
	 * Replaces the frame given to the constructor; the top offset is added to the frame's vertical
	 * position on later focus changes.
	 */
	public void setOtherfocusframe(MyFocusFrame myfocusframe,int topOffset,int leftOffset){
		this.myFocusFrame = myfocusframe;
		this.editPreTopOffset=topOffset;
		this.editPreLeftOffset= leftOffset;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return ((View)this.getParent()).onKeyDown(keyCode, event);
	}
	
	public void setTextViewFocus(TextView editPreTextView) {
		this.editPreTextView = editPreTextView;
	}
}
