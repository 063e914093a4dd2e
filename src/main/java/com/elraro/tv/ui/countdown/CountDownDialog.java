/*
 * Shows a power-off countdown in a small window at the bottom-right of the screen, with a
 * CountDownView displaying the current text. Callers first set a
 * SignalStateMenu.SignalStateListener, then show or update the text. Each hide call reports to
 * that listener before dismissing: either onNoSignal(false) or resetTimer. The view keeps a
 * reference back to this dialog so that a key press can close it.
 */
package com.elraro.tv.ui.countdown;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.ui.util.TVUIDebug;

public class CountDownDialog extends Dialog {
	public CountDownDialog(Context context) {
		super(context, R.style.Lgxdialog_tran);
		mContext = context;
		// TYPE_SYSTEM_ALERT lets this window appear above other application windows, not only
		// inside the caller's activity.
		setFloatUIAttributes(
					Gravity.BOTTOM | Gravity.RIGHT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		countDownView = new CountDownView(context);
		TVUIDebug.debug("CountDownDialog:");
		// The view's key listener calls back through this reference, so it has to be set before
		// any key can reach the view.
		countDownView.setParentDialog(this);
		setContentView(countDownView);
	}
	
	public boolean setSignalStateListener(SignalStateMenu.SignalStateListener signalStateListener){
		this.signalStateListener = signalStateListener;
		
		return true;
	}
	
	/*show the dialog, or just refresh the text if it is already showing*/
	public boolean showCountdownText(String countDownText){
		TVUIDebug.debug("showCountdownText countDownText:"+countDownText+"  showing:"+isShowing());
		if(!isShowing()){
			countDownView.showCountDownText(countDownText);
			show();
		} else {
			countDownView.showCountDownText(countDownText);
		}
		return true;
	}
	/**
	 * Unlike showCountdownText, this never shows the window, so the new text stays unseen while
	 * the dialog is hidden.
	 */
	public boolean updateCountdownText(String countDownText){
		TVUIDebug.debug("updateCountdownText countDownText:"+countDownText+"  showing:"+isShowing());
		countDownView.updateCountDownText(countDownText);
		return true;
	}
	/*hide dialog*/
	public void hideCountDown(){
		TVUIDebug.debug("hideCountDown");
		// setSignalStateListener must have been called first, because both hide methods use the
		// listener without checking it.
		signalStateListener.onNoSignal(false);
		dismiss();
	}
	public void hideCountDownAndResetTimer(){
		TVUIDebug.debug("hideCountDownAndResetTimer");
		signalStateListener.resetTimer();
		dismiss();
	}

	public void setFloatUIAttributes(int gravity, int type) {
		getWindow().setGravity(gravity);
		getWindow().setType(type);
	}

	private SignalStateMenu.SignalStateListener signalStateListener = null;
	private CountDownView countDownView;
	private Context mContext;
}
