package com.garrilix.widget;

/**
 * 应用TQListView刷新时候的回调接口
 * 
 */
public interface OnRefreshListener {
	/**
	 * 刷新时回调的方法
	 */
	public void onRefresh();

}
