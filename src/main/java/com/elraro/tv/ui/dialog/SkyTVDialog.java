/*
 * A lazily created singleton shows and hides a dialog view with two tip lines and two buttons
 * inside a host ViewGroup. init must be called with the root view and context before the first
 * show, because the view is built from them on first use. showTvDialog stores the texts and
 * listener in shared fields and posts message 1, and hideTvDialog posts message 2. The main-thread
 * handler then creates, attaches, fills and shows the view, or dismisses it. Key and button
 * callbacks from the view come back to this object, which dismisses the view before forwarding
 * them to the caller's listener.
 */
package com.elraro.tv.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.skyworth.ui.api.SkyDialogView;
import com.skyworth.ui.api.SkyDialogView.OnDialogOnKeyListener;
import com.elraro.tv.utils.SkyTVDebug;

public class SkyTVDialog implements OnDialogOnKeyListener{
	private OnDialogOnKeyListener dialogListener = null;
	private SkyDialogView mSkyDialogView = null;
	private ViewGroup rootView = null;
	private static SkyTVDialog instance = null;
	private Context mContext = null;
	
	private String tips1 = "";
	private String tips2 = "";
	private String btn1 = "";
	private String btn2 = "";
	
	private SkyTVDialog(){
		
	}
	
	public static SkyTVDialog getInstance(){
		if(instance == null){
			instance = new SkyTVDialog();
		}
		return instance;
	}
	
	public void init(ViewGroup rootView, Context context){
		this.rootView = rootView;
		this.mContext = context;
	}
	
	/**
	 * The handler reads these fields later, not now, so a second call before it runs overwrites
	 * the first call's texts and listener.
	 */
	public void showTvDialog(String tips1, String tips2, String btn1, String btn2, OnDialogOnKeyListener listener){
		this.tips1 = tips1;
		this.tips2 = tips2;
		this.btn1 = btn1;
		this.btn2 = btn2;
		dialogListener = listener;
		Message dialogMessage = new Message();
		dialogMessage.what = 1;
		uiHandler.sendMessage(dialogMessage);
	}
	
	public void hideTvDialog(){
		Message dialogMessage = new Message();
		dialogMessage.what = 2;
		uiHandler.sendMessage(dialogMessage);
	}
	
	// 1 shows the dialog, 2 hides it; both run on the main thread
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The view is created and added to rootView once; later shows reuse it.
				if(mSkyDialogView == null){
					mSkyDialogView = new SkyDialogView(mContext, true);
					mSkyDialogView.setOnDialogOnKeyListener(instance);
					rootView.addView(mSkyDialogView);
				}
				// A null pair is skipped, so the view keeps the strings it showed before.
				if(tips1 != null && tips2 != null){
					mSkyDialogView.setTipsString(tips1, tips2);
				}
				if(btn1 != null && btn2 != null){
					mSkyDialogView.setBtnString(btn1, btn2);
				}
				mSkyDialogView.show();
				break;
			case 2:
				hideDialogView();
				break;
			}
		}
	};

	private void hideDialogView(){
		if(mSkyDialogView != null){
			mSkyDialogView.dismiss();
		}
	}
	
	@Override
	public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
		// Only key-down of Back or Menu is consumed; any other key or action returns false to the
		// view.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			SkyTVDebug.debug("kaikai onDialogOnKeyEvent keyCode = " + keyCode); 
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
				hideDialogView();
				if(dialogListener != null){
					dialogListener.onDialogOnKeyEvent(keyCode, event);
				}
				return true;
			}
		}
		return false;
	}

	
	@Override
	public void onFirstBtnOnClickEvent() {
		SkyTVDebug.debug("kaikai onFirstBtnOnClickEvent"); 
		hideDialogView();
		if (dialogListener != null) {
			dialogListener.onFirstBtnOnClickEvent();
		}
	}


	@Override
	public void onSecondBtnOnClickEvent() {
		SkyTVDebug.debug("kaikai onSecondBtnOnClickEvent"); 
		hideDialogView();
		if (dialogListener != null) {
			dialogListener.onSecondBtnOnClickEvent();
		}
	}
	
	


}
