/*
 * Builds a singleton overlay in a FrameLayout with two parts. The top-right block has a title and
 * three detail lines, and the bottom-right box lists up to two EPG entries: the current one with a
 * playing icon, then the next. Two detail columns exist and only one is shown at a time: DTMB,
 * DVBC and IPLive sources get larger text and a system font, other sources the plain column. The
 * public update and hide methods post messages to a main-looper Handler, which calls the private
 * updateView overloads on the main thread. The DTV overload first runs the common overload, then
 * manages the EPG box.
 */
package com.elraro.tv.ui.screendisplay;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.SkySystemUtil;
import com.skyworth.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVScreenDisplayUIData;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.AlwaysMarqueeTextView;
import com.elraro.tv.ui.util.UiManager;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.File;
import java.util.List;

public class ScreenDisplayViewImple {
	/**
	 * Static and overwritten by every getInstance call; the constructor reads it, so the views
	 * keep whichever context was set when the singleton was first built.
	 */
	private static Context mContext = null;
	private static ScreenDisplayViewImple instance = null;
	private FrameLayout rootView = null;
	private LinearLayout bottomLayout = null; // EPG 信息layout
	private LinearLayout curepgLayout = null;
	private LinearLayout nextepgLayout = null;
	private LinearLayout rightTopView = null;
	private LinearLayout rightTopDetailLayout = null;
	
	private LinearLayout detailLayout = null;
	private LinearLayout detailDTVLayout = null;
	
	private FrameLayout.LayoutParams curEpgParams = null;
	private FrameLayout.LayoutParams nextEpgParams = null;
	
	private TextView titleText = null;
	private TextView curEpgInfoView = null;
	private TextView nextEpgInfoView = null;

	/**
	 * Index 0 of the programme list fills the current row and index 1 the next row; later entries
	 * are ignored.
	 */
	private final int epgInfoCount = 2; // 显示的EPG条数
	/**
	 * Each detail column has three lines: detail strings past the third are ignored and missing
	 * ones are blanked.
	 */
	private final int maxDetailCount = 3;
	
	private ScreenDisplayViewImple() {
		UiManager.initDiv();
		int screenHeight = SkySystemUtil.getDisplayHeight(mContext);
		rootView = new FrameLayout(mContext);
		
		rightTopView = new LinearLayout(mContext);
		rightTopView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams topViewLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		topViewLayout.rightMargin = UiManager.getResolutionValue(77);
		topViewLayout.topMargin = UiManager.getResolutionValue(30);
		rootView.addView(rightTopView, topViewLayout);
		
		int titleTextSize = UiManager.getTextDpiValue(100);
		titleText = new TextView(mContext);
		titleText.setTextColor(0xffffffff);
		titleText.setTextSize(titleTextSize);
		titleText.setGravity(Gravity.RIGHT);
		titleText.setSingleLine();
		rightTopView.addView(titleText);
		
		rightTopDetailLayout = new LinearLayout(mContext);
		rightTopView.addView(rightTopDetailLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// 普通节目模式
		detailLayout = new LinearLayout(mContext);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams detailParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 53);
		
		int detailTextSize = UiManager.getTextDpiValue(55);
		for (int i = 0; i < maxDetailCount; i++) { // 添加3个显示控件
			TextView detailTextView = new TextView(mContext);
			// Tag i (0 to 2) is how updateView finds each line with findViewWithTag, so the tags
			// must match the indices used there.
			detailTextView.setTag(i);
			detailTextView.setTextColor(0xffffffff);
			detailTextView.setGravity(Gravity.RIGHT);
			detailTextView.setTextSize(detailTextSize);
			detailTextView.setSingleLine();
			detailLayout.addView(detailTextView);
		}
		rightTopDetailLayout.addView(detailLayout, detailParms);
		
		// DTMB, DVBC, IPLive 节目模式
		detailDTVLayout = new LinearLayout(mContext);
		detailDTVLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams detailDTVParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 53);
		int detailDTVTextSize = UiManager.getTextDpiValue(65);
		for (int i = 0; i < maxDetailCount; i++) { // 添加3个显示控件
			TextView detailTextView = new TextView(mContext);
			// The same tags are reused here; lookups are scoped to detailDTVLayout, so they do not
			// clash with detailLayout.
			detailTextView.setTag(i);
			detailTextView.setTextColor(0xffffffff);
			detailTextView.setGravity(Gravity.RIGHT);
			detailTextView.setTextSize(detailDTVTextSize);
			detailTextView.setSingleLine();
			detailDTVLayout.addView(detailTextView);
		}
		rightTopDetailLayout.addView(detailDTVLayout, detailDTVParms);
	
		// 初始化EPG 信息
		int epgWidth = UiManager.getResolutionValue(610);
		bottomLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams bottomLayoutParams = new LayoutParams(epgWidth, LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.BOTTOM);
		bottomLayoutParams.rightMargin = UiManager.getResolutionValue(77);
		// The bottom margin derives from screen height with integer division, e.g. a height of
		// 1080 gives 77 before getResolutionValue is applied.
		bottomLayoutParams.bottomMargin = UiManager.getResolutionValue(screenHeight / 14);
		bottomLayout.setBackgroundResource(R.drawable.bodyback);
		rootView.addView(bottomLayout, bottomLayoutParams);
		// The current and next rows are not attached here; updateView adds them to bottomLayout on
		// each EPG refresh.
		curepgLayout = new LinearLayout(mContext);
		curEpgParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiManager.getResolutionValue(60));
		curEpgParams.topMargin = UiManager.getResolutionValue(10);
		nextepgLayout = new LinearLayout(mContext);
		nextEpgParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiManager.getResolutionValue(60));
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		curEpgInfoView = new AlwaysMarqueeTextView(mContext);
		curEpgInfoView.setTextSize(UiManager.getTextDpiValue(38));
		curEpgInfoView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// 当前播放Epg的图标
		curepgLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout playingIconlayout = new LinearLayout(mContext);
		ImageView playingIconImageView = new ImageView(mContext);
		playingIconImageView.setImageResource(R.drawable.icon_epg_playing);
		playingIconlayout.setGravity(Gravity.CENTER);
		playingIconlayout.addView(playingIconImageView);
		// bottomLayoutParams.width holds epgWidth, so the icon column is a sixth of the box, e.g.
		// 101 if epgWidth is 610.
		FrameLayout.LayoutParams playLayoutParams = new LayoutParams(bottomLayoutParams.width / 6, LayoutParams.MATCH_PARENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		curepgLayout.addView(playingIconlayout, playLayoutParams);
		// Epg信息显示
		LinearLayout.LayoutParams myEpgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		myEpgLayoutParams.topMargin = UiManager.getResolutionValue(5);
		curepgLayout.addView(curEpgInfoView, myEpgLayoutParams);

		nextEpgInfoView = new TextView(mContext);
		nextEpgInfoView.setTextSize(UiManager.getTextDpiValue(38));
		nextEpgInfoView.setGravity(Gravity.LEFT);
		nextEpgInfoView.setLines(1);	//设置为单行
		LinearLayout.LayoutParams nextlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same one-sixth margin lines the next entry's text up with the current entry's text
		// past the icon column.
		nextlayoutParams.leftMargin = bottomLayoutParams.width / 6;
		nextlayoutParams.topMargin = UiManager.getResolutionValue(2);
		nextepgLayout.addView(nextEpgInfoView, nextlayoutParams);
		// The EPG box stays hidden until a DTV update arrives with EPG data to show.
		bottomLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @param context
	 *            用于创建显示控件的Context
	 * @return 单例
	 */
	public static ScreenDisplayViewImple getInstance(Context context) {
		// The context is replaced even when the instance already exists, though only the first
		// construction uses it.
		mContext = context;
		if (instance == null ) {
			instance = new ScreenDisplayViewImple();
		}
		return instance;
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public void update(DTVScreenDisplayUIData data) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = 1;
		updateScreenHandler.sendMessage(msg);
	}
	
	private void updateView(DTVScreenDisplayUIData data) {
		List<Programme> programList = data.getEPGs();
		// The common part runs first, so the title and details refresh even when the EPG box ends
		// up hidden.
		updateView((ScreenDisplayUIData) data);
		// The box is hidden when the flag is off or the list is null or empty.
		if (!data.isShowEpgInfo() ) { // 不需要显示EPG时隐藏
			bottomLayout.setVisibility(View.GONE);
		} else if (programList == null || programList.size() == 0) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			// Clearing first lets the same row layouts be re-added on each update; adding a view
			// that already has a parent would throw IllegalStateException.
			bottomLayout.removeAllViews();
			for (int i = 0; i < epgInfoCount; i++) {
				// A list with one programme shows only the current row, and the next row stays
				// detached.
				if (i >= programList.size()) {
					break;
				}
				String timeStr = programList.get(i).startTime.formatToString("HH:mm");
				// For example, a start time of 20:05 and the name News give "20:05 News".
				String epgStr = timeStr + " " + programList.get(i).name;
				SkyTVDebug.debug("langlang epgStr = " + epgStr);
				if (i == 0) {
					curEpgInfoView.setText(epgStr);
					bottomLayout.addView(curepgLayout, curEpgParams);
				} else {
					nextEpgInfoView.setText(epgStr);
					bottomLayout.addView(nextepgLayout, nextEpgParams);
				}
			}

			bottomLayout.setVisibility(View.VISIBLE);
			return;
		}
	}
	
	public void update(ScreenDisplayUIData data) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = 2;
		updateScreenHandler.sendMessage(msg);
	}
	
	private void updateView(ScreenDisplayUIData data) {
		// A null display name skips the whole update, so the previous title and details stay as
		// they were.
		if (data.getDisplayName() != null ) {
			rightTopView.setVisibility(View.VISIBLE);
			rightTopDetailLayout.setVisibility(View.VISIBLE);
			titleText.setText(data.getDisplayName());
			// The colour is set on every update so that red from a skipped channel does not carry
			// over to the next one.
			if (data.isChannelSkipped()) { //被跳过的节目 红色显示
				titleText.setTextColor(0xffff0000);
			}else
				titleText.setTextColor(data.getColor());

			// Both columns are hidden first, and only the one matching the source is made visible
			// again.
			detailDTVLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			List<String> detailList = data.getInfos();
			if (data.getSource().equals(Source.DTMB()) || data.getSource().equals(Source.DVBC()) || data.getSource().equals(Source.IPLive())) {
				for (int i = 0; i < maxDetailCount; i++) {
					 TextView detailInfo = detailDTVLayout.findViewWithTag(i); 
					// With two info strings, tags 0 and 1 get text and tag 2 is blanked.
					if (detailList != null && i  < detailList.size()) {
						SkyLogger.i("langlang", "detail info " + i + " = " + detailList.get(i));
						detailInfo.setText(detailList.get(i));
						changeFonts(detailInfo);
						detailInfo.setIncludeFontPadding(false);
					} else {
						detailInfo.setText("");
					}
				}
				detailDTVLayout.setVisibility(View.VISIBLE);
			} else {
				for (int i = 0; i < maxDetailCount; i++) {
					 TextView detailInfo = detailLayout.findViewWithTag(i); 
					if (detailList != null && i  < detailList.size()) {
						SkyLogger.i("langlang", "detail info " + i + " = " + detailList.get(i));
						detailInfo.setText(detailList.get(i));
					} else {
						detailInfo.setText("");
					}
				}
				detailLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void hideScreenDispalyView() {
		// What 0 hides both blocks without clearing their text; a later update makes the top block
		// visible again.
		updateScreenHandler.sendEmptyMessage(0);
	}
	
	private Handler updateScreenHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			SkyTVDebug.debug("langlang", "updateScreenHandler what = " + msg.what);
			switch (msg.what) {
			case 0:
				rightTopView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				break;
			case 1:
				// What 1 always carries DTVScreenDisplayUIData and what 2 carries
				// ScreenDisplayUIData, matching the two public update methods.
				ScreenDisplayViewImple.this.updateView((DTVScreenDisplayUIData)msg.obj);
				break;
			case 2:
				ScreenDisplayViewImple.this.updateView((ScreenDisplayUIData)msg.obj);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Cached after the first successful load; while the font file is missing it stays null and is
	 * looked up again on each call.
	 */
	private Typeface typeface = null;
	private void changeFonts(TextView view) {
		if (typeface == null) {
			String path = "/system/fonts/NotoSansHans-Medium.ttf";
			File file = new File(path);
			// When the file is absent, the view keeps its current typeface.
			if (!file.exists()) {
				SkyTVDebug.error("langlang", "changeFonts file error!");
				return;
			}
			typeface = Typeface.createFromFile(file);
		}
		if (typeface != null) {
			view.setTypeface(typeface);
		}
	}
	
}
