/*
 * Builds the countdown window's content: a horizontal row on a background drawable holding an
 * orange number, which starts as "60", followed by the power-off message string. The owning
 * CountDownDialog calls setParentDialog right after construction. Later it pushes new numbers
 * through showCountDownText or updateCountDownText, and both simply replace the number's text. The
 * message text takes focus so that its key listener sees key presses and asks the dialog to hide
 * and reset the timer.
 */
package com.elraro.tv.ui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.util.UiManager;

public class CountDownView extends FrameLayout{

	private Context mContext;
	private LinearLayout bgLayout;
	private TextView countdownTimeText = null;
	private TextView powerOffText = null;
	/**
	 * Assigned by CountDownDialog; the key listener uses it directly, so it must be set before the
	 * view receives keys.
	 */
	private CountDownDialog parentDialog = null;
	
	public CountDownView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public void setParentDialog(CountDownDialog parentDialog){
		this.parentDialog = parentDialog;
	}
	
	public boolean showCountDownText(String countDownText){

		countdownTimeText.setText(countDownText);
		return true;
	}
	public boolean updateCountDownText(String countDownText){
		countdownTimeText.setText(countDownText);
		return true;
	}
	
	private void initView(){
		bgLayout = new LinearLayout(mContext);
		bgLayout.setBackgroundResource(R.drawable.poweroffbg);
		bgLayout.setOrientation(LinearLayout.HORIZONTAL);
		bgLayout.setGravity(Gravity.CENTER);
		bgLayout.setPadding(UiManager.getResolutionValue(56), 0, UiManager.getResolutionValue(30), 0);
		countdownTimeText = new TextView(mContext);
		countdownTimeText.setTextSize(UiManager.getTextScaledValue(36));
		// Placeholder shown until the dialog supplies its first countdown value.
		countdownTimeText.setText("60");
		countdownTimeText.setTextColor(Color.argb(255, 239, 132, 46));
		countdownTimeText.setVisibility(View.VISIBLE);
		// Only the message text is focusable, so focus and key events land on the view that
		// carries the key listener.
		countdownTimeText.setFocusable(false);
		countdownTimeText.setFocusableInTouchMode(false);
		powerOffText = new TextView(mContext);
		powerOffText.setTextSize(UiManager.getTextScaledValue(36));
		powerOffText.setText(getResources().getString(R.string.seconds_will_poweroff));
		powerOffText.setTextColor(Color.argb(255, 221, 221, 221));
		powerOffText.setVisibility(View.VISIBLE);
		powerOffText.setFocusable(true);
		powerOffText.setFocusableInTouchMode(true);
		powerOffText.setOnKeyListener(powerOffTextKeyListener);
		// focus the text once attached so its key listener receives key presses
		powerOffText.post(new Runnable() {
			@Override
			public void run() {
					if(!powerOffText.isFocused()){
					powerOffText.requestFocus();
				}
			}
		});
		bgLayout.addView(countdownTimeText);
		bgLayout.addView(powerOffText);
		

		FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bgLayoutParams.gravity = Gravity.CENTER;
		bgLayoutParams.bottomMargin = UiManager.getResolutionValue(15);
		addView(bgLayout, bgLayoutParams);
		TVUIDebug.debug("CountDownDialog initView:");
	}
	
	// any key press hides the countdown and resets the timer
	OnKeyListener powerOffTextKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acting only on ACTION_DOWN hides once per press, not again on the matching
			// ACTION_UP.
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				parentDialog.hideCountDownAndResetTimer();
			}
			TVUIDebug.debug("CountDownDialog onKey:"+keyCode);
			// Returning true for every event, including key-up, consumes all keys while the
			// message has focus.
			return true;
		}
	};
}
