/*
 * Holds one DataBaseHelper per manager, obtained from OpenHelperManager on the first getHelper
 * call and handed back by releaseHelper.
 */
package com.raldario.devisdroid.dao.ormlitedb;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DataBaseManager {

	private DataBaseHelper dataBaseHelper = null;
	
	public DataBaseHelper getHelper(Context context) {
		if (dataBaseHelper == null) {
			dataBaseHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
		}
		return dataBaseHelper;
	}

	public void releaseHelper(DataBaseHelper recentDataBaseHelper) {
		// Releases only while a helper is held, so repeated calls do not release it twice.
		if (dataBaseHelper != null) {
			OpenHelperManager.releaseHelper();
			dataBaseHelper = null;
		}
	}
	
}
