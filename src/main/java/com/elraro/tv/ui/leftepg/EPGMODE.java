package com.elraro.tv.ui.leftepg;

/**
 * Electronic program guide mode.
 */
public enum EPGMODE {
	EPGMODE_DIS, 
	EPGMODE_SORT, 
	EPGMODE_DELETED 
}
