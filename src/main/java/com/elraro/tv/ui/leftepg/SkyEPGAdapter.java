/*
 * A read-only adapter holds the caller's list itself rather than a copy, so later changes to that
 * list show through; getCount treats a null list as empty.
 */
package com.elraro.tv.ui.leftepg;

import java.util.List;

public class SkyEPGAdapter {

	private List<SkyEPGData> mDatas;
	
	public SkyEPGAdapter(List<SkyEPGData> datas){
		this.mDatas = datas;
	}
	
	public SkyEPGData getEPGItemData(int position) {
		return mDatas.get(position);
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public List<SkyEPGData> getAdapterData() {
		return mDatas;
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

}
