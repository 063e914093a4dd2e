/*
 * Adapts a list of rows to views for a ListView, where each row is an array of cells holding text
 * or an image resource id. Each row view lays its cells out horizontally. A cell takes a fixed
 * size, or, when its width is 0, a share set by the column weights given through
 * setColumnWidthCoef, such as those from GeneralListView.getColumnWidthCoef.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class IDtvListViewAdapter extends BaseAdapter {
	private Context context;
	private List<ListViewRow> list;
	/**
	 * Must be set before any row with a width-0 cell is drawn, with at least as many entries as
	 * that row has cells.
	 */
	private float[] columnWidthCoef;
	private float resDiv = UIViewService.getResolutionDiv();
	private float dipDiv = UIViewService.getDipDiv();

	public IDtvListViewAdapter(Context context, List<ListViewRow> list) {
		this.context = context;
		this.list = list;
	}

	public void setColumnWidthCoef(float[] values) {
		this.columnWidthCoef = values;
	}

	/**
	 * The list passed to the constructor is cleared and refilled in place. Passing that same list
	 * leaves it empty, because it is cleared before the copy.
	 */
	public void setListContents(List<ListViewRow> lst) {
		list.clear();
		list.addAll(lst);
	}

	public int getCount() {
		return list.size();
	}

	public ListViewRow getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on each call, and convertView is not reused.
		return new ListViewRowView(context, list.get(position), position);
	}

	public static class ListViewCell {
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		/**
		 * Either STRING or IMAGE; a cell of any other type adds no view.
		 */
		private int type;
		public Object value;
		public int width;
		public int height;

		public ListViewCell(Object value, int width, int height, int type) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
		}
	}

	public static class ListViewRow {
		private ListViewCell[] cell;

		public ListViewRow(ListViewCell[] cell) {
			this.cell = cell;
		}

		public int getSize() {
			return cell.length;
		}

		public ListViewCell getCellValue(int position) {
			if (position >= cell.length)
				return null;
			return cell[position];
		}
	}

	class ListViewRowView extends LinearLayout {
		public ListViewRowView(Context context, ListViewRow listViewRow, int position) {
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL); // 横向
			
			this.setLayoutParams(new AbsListView.LayoutParams((int) (900 / resDiv), LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < listViewRow.getSize(); i++) {
				ListViewCell listViewCell = listViewRow.getCellValue(i);
				LayoutParams lp = null;
				// A width of 0 means the cell shares the row width by its column weight; otherwise
				// the width and height are used as fixed pixel sizes.
				if (listViewCell.width == 0) {
					SkyTVDebug.debug("listViewCell.width"+columnWidthCoef[i]);
					lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, columnWidthCoef[i]);
				} else {
					lp = new LayoutParams(listViewCell.width, listViewCell.height);
				}

				if (listViewCell.type == ListViewCell.STRING) {
					TextView textCell = new TextView(context) {
						// Always reporting focus lets the marquee scroll in every row.
						public boolean isFocused() {
							return true;
						};
					};
					textCell.setSingleLine(true);
					textCell.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					textCell.setGravity(Gravity.CENTER);
					textCell.setMarqueeRepeatLimit(-1);
					textCell.setBackgroundColor(Color.TRANSPARENT);
					textCell.setText(String.valueOf(listViewCell.value));
					// 自适应
					textCell.setTextSize((int) (36 / dipDiv));
					textCell.setPadding(0, (int) (5 / resDiv), 0, (int) (5 / resDiv));
					this.addView(textCell, lp);
				} else if (listViewCell.type == ListViewCell.IMAGE) {
					ImageView imgCell = new ImageView(context);
					imgCell.setBackgroundColor(Color.TRANSPARENT);
					// For image cells, value must be an Integer drawable resource id.
					imgCell.setImageResource((Integer) listViewCell.value);
					this.addView(imgCell, lp);
				}
			}
			this.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
