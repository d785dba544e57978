/*
 * Sends one email off the UI thread and reports the outcome to the user. doInBackground unpacks
 * positional arguments, checks connectivity, then hands the mail to GmailSenderAWS, with or
 * without an attachment. Toasts are posted through runOnUiThread, and only when the Context is an
 * Activity and the display flag is true. Exceptions thrown inside the try block are logged and
 * turned into a toast rather than propagated.
 */
package com.raldario.devisdroid.guiandroid.mail;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GmailSenderAsyncTask extends AsyncTask<Object, Void, Boolean> {

	private static final Logger	LOGGER	= LoggerFactory.getLogger(GmailSenderAsyncTask.class);

	@Override
	public Boolean doInBackground(final Object... param) {
		// Arguments are read by position: subject, body, sender display name, recipient, success
		// text, error text, Context, optional File, display flag. Each one is cast, so a wrong
		// type at any index throws ClassCastException before the try block.
		final String subjectNoncodee = (String) param[0];
		final String body = (String) param[1];
		final String senderNoncode = (String) param[2];
		final String to = (String) param[3];
		final String msgSuccesEnvoie = (String) param[4];
		final String msgErreurEnvoie = (String) param[5];
		final Context context = (Context) param[6];
		final File fichier = (File) param[7];
		final Boolean afficherMessage = (Boolean) param[8];
		// The sender is built outside the try block, so an exception from its constructor is not
		// caught here.
		GmailSenderAWS sender = new GmailSenderAWS(context);
		try {
			// When offline, no send is attempted, and the toast uses a translated text looked up
			// by key instead of msgErreurEnvoie.
			if (!ConnectionInternetHelper.isConnecteAInternet(context)) {
				LOGGER.debug("Envoi de mail impossible car l'appareil n'est pas connectée à Internet");
				if (context instanceof Activity && afficherMessage == true) {
					final Activity activity = ((Activity) context);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							String textAffiche = ResourcesTraductionsHelper.getTextPrClef("EnvoiDeMailImpossibleCarLaTabletteNestPasDeConnecteeAInternet", activity);
							textAffiche = textAffiche + "\n\n";
							Toast toast = Toast.makeText(activity, textAffiche, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
				}
			} else {
				// A null file selects the overload that builds the mail without an attachment.
				if (fichier == null) {
					LOGGER.debug("Envoi d'un mail simple à :" + to);
					sender.sendMail(subjectNoncodee, body, senderNoncode, to);
				} else {
					LOGGER.debug("Envoi d'un mail avec fichier joint à : " + to);
					sender.sendMail(subjectNoncodee, body, senderNoncode, to, fichier);
				}
				// This line is reached only when sendMail returned normally, because
				// GmailSenderAWS rethrows SES failures.
				if (context instanceof Activity && afficherMessage == true) {
					final Activity activity = ((Activity) context);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (msgSuccesEnvoie != null) {
								Toast toast = Toast.makeText(activity, msgSuccesEnvoie, Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					});
				}
			}

		} catch (final Exception e) {
			LOGGER.error("Echec de l'envoi du mail à : " + to, e);
			if (context instanceof Activity && afficherMessage == true) {
				final Activity activity = ((Activity) context);
				if (msgErreurEnvoie != null) {
					activity.runOnUiThread(new Runnable() {

						public void run() {
							// String.valueOf(e) appends the exception's class name and message to
							// the caller's error text.
							Toast toast = Toast.makeText(activity, msgErreurEnvoie + String.valueOf(e), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					});
				}
			}
		}
		// The result is null on every path, so the outcome shows only through toasts and logs.
		return null;
	}
}
