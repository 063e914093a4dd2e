/*
 * Holds a list view, its adapter and a list of header text views as plain references for other
 * code to read back; the setters store only the reference and add nothing to this layout.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.ListViewAdapter;

import java.util.List;

public class SkyListView extends LinearLayout
{
	private static final String TAG = "SkyListView";
	private List<TextView> headerViews = null;
	private ListView listView = null;
	
	private ListViewAdapter listAdapter = null;

	public SkyListView(Context context)
	{
		super(context);
	}

	public ListViewAdapter getListAdapter()
	{
		return listAdapter;
	}

	/**
	 * Storing an adapter here does not call setAdapter on listView.
	 */
	public void setListAdapter(ListViewAdapter listAdapter)
	{
		this.listAdapter = listAdapter;
	}

	public List<TextView> getHeaderViews()
	{
		return headerViews;
	}

	public void setHeaderViews(List<TextView> headerViews)
	{
		this.headerViews = headerViews;
	}

	public ListView getListView()
	{
		return listView;
	}

	public void setListView(ListView listView)
	{
		this.listView = listView;
	}

}
