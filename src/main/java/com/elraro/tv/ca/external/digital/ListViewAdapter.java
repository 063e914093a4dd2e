/*
 * Supplies rows for a list view from a list of string lists, one row per inner list. Each call to
 * getView builds a new horizontal layout with one text view per string, without reusing
 * convertView, and gives it the content width from MenuBuilder. The content list is held by
 * reference, and addListContents empties and refills that same list.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.ui.MenuBuilder;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class ListViewAdapter extends BaseAdapter{
	private static final String TAG = "ListViewAdapter";
	private int mSize;
	private List<List<String>> mListContent;
	private Context mContext;
	protected static int normalTextSize = MenuBuilder.getNormalTextSize();
	
	public ListViewAdapter(Context context, int size, List<List<String>> listContent) {
        this.mSize = size;
        this.mListContent = listContent;
        this.mContext =context;
        
    }
	
	public void addListContents(List<List<String>> strings) {
		// Clears the list passed to the constructor itself, so any other holder of it sees the new
		// contents.
		mListContent.clear();
		mListContent.addAll(strings);
	}
	
	public List<List<String>> getListContent() {
		return mListContent;
	}
	@Override
	public int getCount() {
		SkyTVDebug.debug(TAG, "getCount is "+mListContent.size());
		return mListContent.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; rows come only from getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		List<String> rowTexts = mListContent.get(position);
		LinearLayout linearLayout = new LinearLayout(mContext);
		// A null row yields an empty layout that still gets the content width.
		if(rowTexts != null) {
			for(int i =0; i < rowTexts.size(); i++) {
				TextView textView = new TextView(mContext);
				textView.setWidth(200);
				SkyTVDebug.debug(TAG, "position : " + position+ " --------i: " + i);
				textView.setText(rowTexts.get(i));
				MenuBuilder.reformatListAdapterTextView(mContext, rowTexts.size(), false,textView);
				linearLayout.addView(textView);
				}
			}
		int contentLayoutWidth = MenuBuilder.getContentLayoutWidth();
		AbsListView.LayoutParams  layoutParams = new AbsListView.LayoutParams(contentLayoutWidth, AbsListView.LayoutParams.MATCH_PARENT); 
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

}
