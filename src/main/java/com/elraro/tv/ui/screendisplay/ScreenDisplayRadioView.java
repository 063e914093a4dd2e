/*
 * Builds a hidden full-screen overlay for an audio channel: a RelativeLayout root with four
 * centred white text lines (channel number, channel name, two info lines). The text views are
 * created lazily on the first show. Public calls pack their arguments into a Bundle and post a
 * Message to a main-looper Handler, so all view changes run on the main thread whichever thread
 * calls. Update and hide are only posted once a show has been handled, and the caller must attach
 * getRootView() to its own hierarchy for anything to appear.
 */
package com.elraro.tv.ui.screendisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.skyworth.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.UiManager;

/**
 * 音频节目显示
 */
public class ScreenDisplayRadioView {
	private Context mContext = null;
	private static ScreenDisplayRadioView mInstance = null;
	private RelativeLayout mRootLayout = null;
	private TextView mChannelNumView = null;
	private TextView mChannelNameView = null;
	private TextView mEPGInfo1View = null;
	private TextView mEPGInfo2View = null;
	
	private RelativeLayout.LayoutParams mChannelNumLp = null;
	private RelativeLayout.LayoutParams mChannelNameLp = null;
	private RelativeLayout.LayoutParams mEPGInfo1Lp = null;
	private RelativeLayout.LayoutParams mEPGInfo2Lp = null;
	
	/**
	 * Set to true only inside the handler's show case, but read on the caller's thread by
	 * updateRadioView and hideRadioView, so an update or hide sent before the first show message
	 * is handled is dropped.
	 */
	private boolean isViewInitted = false;
	
	/**
	 * Only the first context is kept; later calls return the same instance whatever context is passed.
	 */
	public static ScreenDisplayRadioView getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ScreenDisplayRadioView(context);
		}
		return mInstance;	
	}
	
	private ScreenDisplayRadioView(Context context) {
		mContext = context;
		UiManager.initDiv();
		isViewInitted = false;
		mRootLayout = new RelativeLayout(context);
		// Starts GONE so the root can be attached early without showing an empty background.
		mRootLayout.setVisibility(View.GONE);
	}
	
	private void initView() {
		SkyLogger.d("lwr", "initView");
		mRootLayout.setBackgroundResource(R.drawable.radiobg);
		
		mChannelNumView = new TextView(mContext);
		// Ids 1, 3 and 4 are the anchors for the RelativeLayout.BELOW rules that stack name under
		// number, info1 under name and info2 under info1; changing an id means changing the
		// matching rule.
		mChannelNumView.setId(1);
		mChannelNumView.setTextColor(0xFFFFFFFF);
		mChannelNumView.setTextSize(UiManager.getTextDpiValue(150));
		mChannelNumView.setText("");
		mChannelNumLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mChannelNumLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Only the number view is placed by a top margin; the other three follow it downward
		// through their BELOW rules and smaller margins.
		mChannelNumLp.topMargin = UiManager.getResolutionValue(350);
		mRootLayout.addView(mChannelNumView, mChannelNumLp);
		
		
		mChannelNameView = new TextView(mContext);
		mChannelNameView.setId(3);
		mChannelNameView.setTextColor(0xFFFFFFFF);
		mChannelNameView.setTextSize(UiManager.getTextDpiValue(50));
		mChannelNameView.setText("");
		mChannelNameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mChannelNameLp.addRule(RelativeLayout.BELOW, 1);
		mChannelNameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mChannelNameLp.topMargin = UiManager.getResolutionValue(110);
		mRootLayout.addView(mChannelNameView, mChannelNameLp);
		
		
		mEPGInfo1View = new TextView(mContext);
		mEPGInfo1View.setId(4);
		mEPGInfo1View.setTextColor(0xFFFFFFFF);
		mEPGInfo1View.setTextSize(UiManager.getTextDpiValue(30));
		mEPGInfo1View.setText("");
		mEPGInfo1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mEPGInfo1Lp.addRule(RelativeLayout.BELOW, 3);
		mEPGInfo1Lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mEPGInfo1Lp.topMargin = UiManager.getResolutionValue(25);
		mRootLayout.addView(mEPGInfo1View, mEPGInfo1Lp);
		
		mEPGInfo2View = new TextView(mContext);
		mEPGInfo2View.setId(5);
		mEPGInfo2View.setTextColor(0xFFFFFFFF);
		mEPGInfo2View.setTextSize(UiManager.getTextDpiValue(30));
		mEPGInfo2View.setText("");
		mEPGInfo2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mEPGInfo2Lp.addRule(RelativeLayout.BELOW, 4);
		mEPGInfo2Lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mEPGInfo2Lp.topMargin = UiManager.getResolutionValue(10);
		mRootLayout.addView(mEPGInfo2View, mEPGInfo2Lp);
		
	}

	/**
	 * Unlike update and hide there is no isViewInitted check here, because the show case is what
	 * builds the views.
	 */
	public void showRadioView(String channelnum, String channelname, String info1, String info2) {
		SkyLogger.d("lwr", "showRadioView:"+channelnum+"|"+channelname+"info1: "+info1);
		
		Bundle bundle = new Bundle();
		bundle.putString("channelnum", channelnum);
		bundle.putString("channelname", channelname);
		bundle.putString("info1", info1);
		bundle.putString("info2", info2);
		
		// The message comes from the shared pool; the Handler returns it after handleMessage
		// finishes.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mScreenHandler.sendMessage(msg);
	}
	
	/**
	 * Uses the same Bundle keys as showRadioView because cases 0 and 1 read them identically.
	 */
	public void updateRadioView(String channelnum, String channelname, String info1, String info2) {
		if (isViewInitted) {
			Bundle bundle = new Bundle();
			bundle.putString("channelnum", channelnum);
			bundle.putString("channelname", channelname);
			bundle.putString("info1", info1);
			bundle.putString("info2", info2);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.setData(bundle);
			mScreenHandler.sendMessage(msg);
		}
	}
	
	public void hideRadioView() {
		if (isViewInitted) {
			Message msg = Message.obtain();
			msg.what = 2;
			mScreenHandler.sendMessage(msg);
		}
	}
	
	public RelativeLayout getRootView() {
		return mRootLayout;
	}
	
	private Handler mScreenHandler = new Handler(Looper.getMainLooper()) {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!isViewInitted) {
					// The flag is set before initView so the views are built once; later shows
					// only replace text.
					isViewInitted = true;
					initView();
				}
				// Bundle.getString with a default also returns the default for an explicit null,
				// so showRadioView(null, ...) displays "0".
				SkyLogger.d("lwr", "show:"+msg.getData().getString("channelnum", "0"));
				mChannelNumView.setText(msg.getData().getString("channelnum", "0"));
				// No default here: a null name or info line leaves that view blank.
				mChannelNameView.setText(msg.getData().getString("channelname"));
				mEPGInfo1View.setText(msg.getData().getString("info1"));
				mEPGInfo2View.setText(msg.getData().getString("info2"));
				mRootLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				SkyLogger.d("lwr", "update:"+msg.getData().getString("channelnum"));
				mChannelNumView.setText(msg.getData().getString("channelnum", "0"));
				mChannelNameView.setText(msg.getData().getString("channelname"));
				mEPGInfo1View.setText(msg.getData().getString("info1"));
				mEPGInfo2View.setText(msg.getData().getString("info2"));
				// An update also forces the root visible, so an update after a hide shows the
				// overlay again.
				mRootLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				mRootLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
