/*
 * Implements the CA UI interface for an external package by tying a view container to the shared
 * MenuAdapter and forwarding menu requests to the SkMenuManager singleton. setCALayout must run
 * before any UI is shown, because it builds UIViewService's scale divisors and obtains the
 * adapter; destroyCALayout undoes it.
 */
package com.elraro.tv.ca.external.digital;

import android.view.View;

import com.skyworthdigital.menu.SkMenuManager;
import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;

public class SkyTvDigitalCAUI implements SkyTvCAUI {
	public ExternalApkLoader.ExternalApk mCtx = null;

	private MenuAdapter mMenuAdapter = null;
	private OnDigitalDVBCListener mOnDigitalDVBCListener = null;

	public SkyTvDigitalCAUI(ExternalApkLoader.ExternalApk ctx) {
	    mCtx = ctx;
	}

	@Override
	public boolean setCALayout(View view) {
		// Created first so the static scale divisors are computed from the package's context
		// before the adapter or any TitleItem reads them; until then they are 0.
		UIViewService.getInstance(mCtx.apkContext);
		mMenuAdapter = MenuAdapter.getInstance(mCtx);
		mMenuAdapter.setViewContainer(view);
		// A listener given earlier is handed over here; one set after this call is only stored and
		// is not passed to the current adapter.
		if (mOnDigitalDVBCListener != null) {
			mMenuAdapter.setOnDigitalDVBCListener(mOnDigitalDVBCListener);
		}
		return false;
	}

	@Override
	public boolean destroyCALayout() {
		if (mMenuAdapter != null) {
			mMenuAdapter.popAllView();
			mMenuAdapter.release();
		}
		// Clearing the field makes showDVBCUIByType skip the adapter flag after teardown.
		mMenuAdapter = null;
		return false;
	}

	@Override
	public boolean startCASetting() {
		return  SkMenuManager.getSkMenuManager().enterCAMainMenu();
	}

	@Override
	public boolean showDvbcInfo() {
		SkMenuManager.getSkMenuManager().enterSystemInfoMenu();
		return true;
	}

	@Override
	public boolean setOnDigitalDVBCListener(OnDigitalDVBCListener listener) {
		mOnDigitalDVBCListener = listener;
		return false;
	}

	@Override
	public boolean getDVBCServiceStatus() {
		return false;
	}

	@Override
	public boolean showDVBCServiceMenu() {
		SkMenuManager.getSkMenuManager().enterCPEServiceMenu();
		return false;
	}

	@Override
	public boolean showDVBCUIByType(SkyTvCaActionDefine.DTVDigitalActionType type) {
		switch (type) {
            case SKY_TV_DVBC_SHOW_CA_CARDINFO:
				    SkMenuManager.getSkMenuManager().enterCaInfoMenu();
				    if (mMenuAdapter != null) {
				    	mMenuAdapter.setShowCaInfoByFactory(true);
				    }
	    	break;
            default:
        	break;
		}
		return false;
	}

	public boolean reStartBootGuide() {
		SkMenuManager.getSkMenuManager().reStartBootGuide();
		return true;
	}
}
