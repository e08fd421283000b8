/*
 * Holds the bottom-bar model list and marks one entry selected after resetting every entry to
 * default.
 */
package com.mellerex.smartsite.utils;

import com.mellerex.smartsite.models.mainPage.MainBottonModel;

import java.util.List;

/**
 * 底部栏管理
 *
 */
public class MainBottonManager {
	
	List<MainBottonModel> mainBottonModels = null;//底部栏列表模型数据
	
	public MainBottonManager(List<MainBottonModel> mainBottonModels){
		this.mainBottonModels = mainBottonModels;
	}
	
	/**
	 * 选择底部按钮
	 * @param position
	 */
	public void selectBotton(int position)  {
		// Resets every entry first so that only the chosen one ends selected. A position out of
		// range throws IndexOutOfBoundsException after the resets have already run.
		for (int i = 0; i < mainBottonModels.size(); i++ ){
			mainBottonModels.get(i).setDefault();
		}
		mainBottonModels.get(position).setSelect();
	}

}
