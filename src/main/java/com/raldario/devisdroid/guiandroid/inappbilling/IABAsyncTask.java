/*
 * Queries the Google Play inventory off the UI thread. The first argument given to execute must be
 * an InAppBillingResponsive; it is cast and asked to initialise billing and query with
 * BillingAction.INTERROGATION_SIMPLE.
 */
package com.raldario.devisdroid.guiandroid.inappbilling;

import android.os.AsyncTask;

import com.raldario.devisdroid.guiandroid.activity.InAppBillingResponsive;
import com.raldario.devisdroid.service.action.BillingAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Permet d'accéder à Google Play InApp Billing de manière Asynchrone
 *
 * Classe technique
 *
 */
public class IABAsyncTask extends AsyncTask<Object, Void, Boolean> {

	private static final Logger LOGGER = LoggerFactory.getLogger(IABAsyncTask.class);

	@Override
	public Boolean doInBackground(Object... params) {
		LOGGER.debug("On interroge l'inventaire de Google de manière Asynchrone");
		InAppBillingResponsive activity = (InAppBillingResponsive) params[0];
    	activity.initEtInterrogeInventaire(BillingAction.INTERROGATION_SIMPLE, activity);
		// The result is always null, so any onPostExecute gets no success flag.
		return null;
	}

}
