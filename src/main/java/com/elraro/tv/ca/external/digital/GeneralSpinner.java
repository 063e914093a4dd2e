/*
 * Builds a horizontal row with an optional label and a dropdown Spinner. Key presses on the
 * spinner are offered to the row's parent, and focus on the row is passed to the spinner. When the
 * spinner gains focus, the shared MyFocusFrame is placed over the spinner's bounds after layout.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.elraro.tv.utils.SkyTVDebug;

public class GeneralSpinner extends LinearLayout {
	private Spinner mySpinner = null;
	private TextView txtView = null;
	private MyFocusFrame myFocusFrame = null;
	private float resDiv = UIViewService.getResolutionDiv();
	private float dipDiv = UIViewService.getDipDiv();

	/**
	 * Sets only the orientation and size; no spinner or label is created, so mySpinner stays null
	 * with this constructor.
	 */
	public GeneralSpinner(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);//横向
		LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams((int)(777/resDiv),(int)(90/resDiv));
		this.setLayoutParams(mainLp);
	}
	
	public GeneralSpinner(Context context, String labeltext, int fontSize, MyFocusFrame focusframe) {
		super(context);
		this.myFocusFrame = focusframe;
		
		this.setOrientation(LinearLayout.HORIZONTAL);//横向
		LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams((int)(777/resDiv),(int)(90/resDiv));
		this.setLayoutParams(mainLp);
		
		txtView = new TextView(context);
		// Without a label, only the spinner is added; txtView is still created but never attached.
		if (labeltext != null) {
			txtView.setText(labeltext);
			txtView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			txtView.setEnabled(false);
			if(fontSize != -1){
				txtView.setTextSize(fontSize/dipDiv);
			}else{
				txtView.setTextSize(36/dipDiv);
			}
			// Weights 3 and 5 divide the row between the label and the spinner.
			LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams((int)(440/resDiv),LayoutParams.MATCH_PARENT, 3);
			txtView.setFocusable(false);
			txtView.setEnabled(false);
			this.addView(txtView, txtLp);
		}

		LinearLayout.LayoutParams spinnerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 5);
		spinnerLp.setMargins(0, 0, (int)(35/resDiv), 0);
		mySpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
		mySpinner.setLayoutParams(spinnerLp);
		this.addView(mySpinner, spinnerLp);

		mySpinner.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN) {
          // Each key-down goes to the row's parent first, and the spinner handles it itself only
          // if the parent returns false. All key-up events are left to the spinner.
          return ((View)GeneralSpinner.this.getParent()).onKeyDown(keyCode, event);
				} else {
					return false;
				}
			}
		});
		
		
		mySpinner.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if (hasFocus) {
					view.post(new Runnable(){

						@Override
						public void run() {
							// The coordinates are this row's position plus the spinner's offset,
							// with 26 added to the top; the frame must be set before focus
							// arrives.
							if (!myFocusFrame.isShown()) {
								myFocusFrame.setVisibility(View.VISIBLE);
								myFocusFrame.initStarPosition(GeneralSpinner.this.getLeft()+view.getLeft(), GeneralSpinner.this.getTop()+view.getTop()+26, view.getWidth(), view.getHeight());
							} else {
								myFocusFrame.changeFocusPos(GeneralSpinner.this.getLeft()+view.getLeft(), GeneralSpinner.this.getTop()+view.getTop()+26, view.getWidth(), view.getHeight());
							}
						}});
				}
			}
		});		
		this.setFocusable(true);
		mySpinner.setFocusable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SkyTVDebug.debug("GeneralSpinner onKeyDown");
		return ((View)this.getParent()).onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus,
      int direction, Rect previouslyFocusedRect) {
	  
    // Focus that lands on the row container is handed straight to the spinner, so the focus frame
    // handling above runs.
    if (gainFocus) {
        mySpinner.requestFocus();
    }
  }
	
	/**
	 * Does the same as setAdapter.
	 */
	public void setDataAdapter(SpinnerAdapter adapter) {
		mySpinner.setAdapter(adapter);
	}
	
	public void setAdapter(SpinnerAdapter adapter) {
		mySpinner.setAdapter(adapter);
	}
	
	public void setPrompt(String prompt) {
		mySpinner.setPrompt(prompt);
	}
	
	public Spinner getSpinner() {
		return mySpinner;
	}
}
