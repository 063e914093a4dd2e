/*
 * Builds a vertical, fixed-width table: an optional header row of text cells above a ListView
 * whose rows draw no highlight of their own. setHeaders sizes the header columns by the character
 * length of each header value relative to the first, and getColumnWidthCoef exposes those weights
 * so rows can use the same proportions. Focus is shown by an external MyFocusFrame. When the list
 * gains focus, the frame moves to the first item's bounds, unless the one-shot bUpdateView flag
 * was set beforehand; in that case the frame stays where it is and the flag is cleared.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraro.tv.utils.SkyTVDebug;

public class GeneralListView extends LinearLayout {

	private LinearLayout header = null;
	private ListView listView = null;
	private Context mContext = null;
	private IDtvListViewAdapter listViewAdapter = null;
	private float[] coef;
	/**
	 * Only its width and height are read, to size the focus frame when the list gains focus.
	 */
	private View fristItemView = null;
	private MyFocusFrame myFocusFrame = null;
	private float resDiv = UIViewService.getResolutionDiv();
	/**
	 * One-shot flag: it is set through setUpdateView, then consumed and cleared by the next focus
	 * gain of the list.
	 */
	private boolean bUpdateView = false;

	public GeneralListView(Context context) {
		super(context);
	}

	public GeneralListView(Context context, boolean needHeader) {
		super(context);
		this.mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);//纵向
		// The width is scaled by the shared resolution divisor; for example, a divisor of 1.5
		// gives 600 pixels.
		LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams((int)(900/resDiv),
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(mainLP);
		
		if (needHeader) {
			header = new LinearLayout(context);
			header.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.addView(header, headerLP);
		}
		listView = new ListView(context);
		
		listView.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Both the first item view and the focus frame must be set before focus changes;
				// otherwise the listener does nothing.
				if (fristItemView == null) return;
				if (myFocusFrame == null) return;
				SkyTVDebug.debug("jdoe "+hasFocus+" *** "+view);
				if (hasFocus) {
					//listView焦点丢失再获取，不需再更新焦点框
					if(bUpdateView){
						bUpdateView = false;
					} else {
						// A hidden frame is placed with initStarPosition and then shown, while a
						// visible one is moved with changeFocusPos. The coordinates are this
						// view's position plus the list's offset inside it, with 29 added to the
						// top.
						if (!myFocusFrame.isShown()) {
							myFocusFrame.initStarPosition(getLeft()+listView.getLeft(), getTop()+listView.getTop()+29, fristItemView.getWidth(), fristItemView.getHeight());
							myFocusFrame.setVisibility(View.VISIBLE);
						} else {
							myFocusFrame.changeFocusPos(getLeft()+listView.getLeft(), getTop()+listView.getTop()+29, fristItemView.getWidth(), fristItemView.getHeight());
						}
					}
				}
			}});
		
		// Both the pressed and unpressed states draw transparent, so the list itself shows no
		// selection highlight.
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed },//状态列表选择器，背景为透明
				new ColorDrawable(Color.TRANSPARENT)); 
		selector.addState(new int[] { -android.R.attr.state_pressed },
				new ColorDrawable(Color.TRANSPARENT));
		listView.setSelector(selector);

		LinearLayout.LayoutParams listviewLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(listView, listviewLP);
		this.setFocusable(true);
	}
	
	/**
	 * Returns the column width coefficients computed by setHeaders.
	 *
	 * @return  float[]
	 **/
	public float[] getColumnWidthCoef() {
		return coef;
	}

	public void setHeaders(IDtvListViewAdapter.ListViewCell[] cells) {
	    // cells needs at least one element, because coef[0] is always written.
	    int columnsCount = cells.length;
	    coef = new float[columnsCount];
        coef[0] = 1;
        for ( int i = 1; i < columnsCount; i ++) {
            // Each weight is a ratio of string lengths: headers "Name" and "Frequency" give
            // weights 1 and 2.25, so the second column gets 2.25 times the share of the first. An
            // empty first header value divides by zero and yields an infinite or NaN weight.
            coef[i] = (float)String.valueOf(cells[i].value).length() / (float)String.valueOf(cells[0].value).length();
            Log.d("rroe", coef[i] + "");
        }
        if (cells != null && header != null) {
            for (int i = 0; i < cells.length; i++) {

                // Always reporting focus lets the marquee scroll without the cell actually holding
                // focus.
                TextView cellView = new TextView(mContext) {
                    public boolean isFocused() {
                        return true;
                    };
                };
                cellView.setSingleLine(true);
                cellView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                cellView.setMarqueeRepeatLimit(-1);
                cellView.setText(String.valueOf(cells[i].value));
                cellView.setTextSize(26);
                cellView.setGravity(Gravity.CENTER);
                // A width of 0 with a weight splits the header width by coef, and a cell height of
                // 0 means the cell fills the header's height.
                LinearLayout.LayoutParams cellLP = new LinearLayout.LayoutParams(0,
                        cells[i].height == 0 ? LayoutParams.MATCH_PARENT
                                : cells[i].height, coef[i]);
                this.header.addView(cellView, cellLP);
            }
        }
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public void setAdapter(BaseAdapter adapter) {
		// The adapter is cast, so it must be an IDtvListViewAdapter; it is only stored here and is
		// not attached to listView.
		listViewAdapter = (IDtvListViewAdapter)adapter;
	}
	
	public IDtvListViewAdapter getAdapter() {
		return listViewAdapter;
	}
	
	public void setFristItemView(View view) {
		fristItemView = view;
	}
	
	public void setFocusFrame(MyFocusFrame myFocusFrame) {
		this.myFocusFrame = myFocusFrame;
	}
	
	public boolean setUpdateView(boolean updateView) {
		SkyTVDebug.debug("jdoe bUpdateView = "+updateView);
		bUpdateView = updateView;
		return true;
	}
	
	public boolean getUpdateView() {
		return bUpdateView;
	}
	
	/**
	 * @description: forwards key events to the parent view
	 *
	 * @param keyCode
	 * @param event
	 * @return  boolean
	 * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
	 * 
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press goes to the parent, which must be a View for the cast to succeed.
		return ((View)this.getParent()).onKeyDown(keyCode, event);
	}
}
