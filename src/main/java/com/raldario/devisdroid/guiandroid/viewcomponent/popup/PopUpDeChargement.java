package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.guiandroid.helper.ApplicationEtGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.helper.FichierChargementHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.app.AppExterne;
import com.raldario.hotelinvoice.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Fenetre pop up affichant une zone de texte et un bouton "choisir fichier"
 */
public class PopUpDeChargement extends Activity {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpDeChargement.class);

	/**
	 * Flux d'entree vers le fichier excel utilise pour le chargement (exemple
	 * : liste des clients ou liste des prestations ou liste des etablissements)
	 */
	private InputStream fichierExcelInputStream;

	/**
	 * Pour recuperer le resultat de l'activite d'exploration de fichiers :
	 * utilise par onActivityResult
	 */
	private static final int REQUESTCODE_PICK_FILE = 1;

	/** Composant de type TextView */
	private TextView tvTitrePopupChargement;

	/** Composant de type Button */
	private Button buttonChargerLeFichier;

	/** Activity courante */
	private Activity activity;

	/** Fenetre pop qui s'affiche */
	private DevisDroidPopUp dialog;

	/**
	 * Constructeur specifique
	 * 
	 * @param activity
	 *            activity courante
	 * @param clefTitrePopup
	 *            clef du titre de la fenetre pop up
	 * @param clefExempleFichier
	 *            clef de l'indication expliquant le contenu du fichier
	 */
	public PopUpDeChargement(Activity activity, String clefTitrePopup, String clefExempleFichier) {
		super();

		// The passed activity, not this object, is used for resources, the content resolver and
		// starting the file picker.
		this.activity = activity;

		// The title key and layout id both come from PopUp.CHARGEMENT_VIA_FICHIER. The content
		// view must be set before any findViewById below, or the lookups find nothing.
		dialog = new DevisDroidPopUp(activity, PopUp.CHARGEMENT_VIA_FICHIER);

		// Recuperation du titre
		dialog.setTitle(ResourcesHelper
				.getTextPrClef(PopUp.CHARGEMENT_VIA_FICHIER.getClefRessourceTextPourTitre(), activity));

		// Affichage pop up
		dialog.setContentView(PopUp.CHARGEMENT_VIA_FICHIER.getLayoutResID());

		// Recuperation dans la popup
		buttonChargerLeFichier = (Button) dialog.findViewById(R.id.buttonChargerLeFichier);

		// Click sur le bouton "choisir fichier"
		((Button) dialog.findViewById(R.id.buttonSelectFichier)).setOnClickListener(new View.OnClickListener() {

			// The request code sent here is the one onActivityResult matches. If you change one,
			// change the other, or a picked file is ignored.
			@Override
			public void onClick(View v) {

				// Selection d'un fichier excel sur la carte SD
				selectFichierExcelOnSdCard(activity, REQUESTCODE_PICK_FILE);
			}
		});

		// Click sur le bouton "quitter"
		((Button) dialog.findViewById(R.id.declineButton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Quitting only closes the dialog. Any stream already opened and the load button's
				// visibility are left as they are.
				dialog.dismiss();
			}
		});

		tvTitrePopupChargement = (TextView) dialog.findViewById(R.id.tvTitrePopupChargement);
		tvTitrePopupChargement.setText(ResourcesHelper.getTextPrClef(clefTitrePopup, activity));

		TextView tvIndicationFichierExemple = (TextView) dialog.findViewById(R.id.tvIndicationFichierExemple);
		// indication concernant l'emplacement du fichier .xlsx d'exemple
		tvIndicationFichierExemple.setText(FichierChargementHelper.getIndicationCheminFichierExemple(
				"modelFichierChargementElements", activity));
	}

	/**
	 * Ouvre un explorateur de fichiers pour selectionner un fichier excel Sinon
	 * redirige vers Google Play Store si aucun explorateur de fichiers n'est
	 * present sur la tablette
	 * 
	 * @param activity
	 *            activity courante
	 * @param requestCode
	 *            requestCode
	 */
	private void selectFichierExcelOnSdCard(Activity activity, int requestCode) {

		LOGGER.debug("Selection du fichier Excel à charger");

		// The picker is asked only for the xls and xlsx MIME types.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "application/vnd.ms-excel",
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" });

		// Verification qu'au moins un explorateur de fichiers est present
		// sur la tablette
		if (ApplicationEtGooglePlayHelper.isThereUneAppDispoPour(intent, activity)) {

			// The result comes back through onActivityResult of the given activity, carrying
			// requestCode.
			activity.startActivityForResult(intent, requestCode);

		} else {
			// pas d'explorateur de fichiers trouve --> on redirige vers le
			// Google Play Store

			LOGGER.debug("Aucun explorateur de fichiers trouve");
			LOGGER.debug("Redirection vers le Google Play");

			// The toast is shown before the store redirect so the user sees why the screen
			// changes.
			MsgToastHelper.afficheLonguementTextPrClef("AucunExplorateurDeFichiersTrouveSurVotreTablette", activity);

			ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.EXPLORATEUR_FICHIERS, activity);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Test du retour de l'activite exploration de fichiers
		if (requestCode == REQUESTCODE_PICK_FILE) {
			// Any result other than RESULT_OK leaves the previous stream and the load button
			// unchanged.
			if (resultCode == Activity.RESULT_OK) {

				// On RESULT_OK this relies on data and its URI being non-null.
				try {
					// Ouverture d'un flux d'entree vers le fichier excel
					// choisis par l'utilisateur
					fermeFichierExcelInputStream();
					fichierExcelInputStream = activity.getContentResolver().openInputStream(data.getData());

					LOGGER.debug("URI Fichier Excel trouvé= " + fichierExcelInputStream);

					// Affiche le texte en provenance du fichier cible
					TextView tvFichierExcel = (TextView) dialog.findViewById(R.id.tvFichierExcel);
					// This shows the URI string, not the file contents.
					tvFichierExcel.setText(data.getData() + "");

					// On rend le bouton "Charger les elements" maintenant
					// utilisable etant donne que le fichier a ete trouve
					VisibiliteHelper.rendVisible(buttonChargerLeFichier);

				} catch (FileNotFoundException e) {
					// The assignment failed, so the stream field is null and the load button is
					// hidden.
					LOGGER.warn("Fichier Excel introuvable", e);
					((TextView) dialog.findViewById(R.id.tvFichierExcel)).setText("");
					buttonChargerLeFichier.setVisibility(View.GONE);
				}
			}

		}

	}

	/**
	 * Affichage d'une fenetre pop qui cache le clavier
	 */
	public void affichePopUpEnCachantClavier() {

		dialog.affichePopUpEnCachantClavier();

	}

	/**
	 * Getter <br>
	 * 
	 * Retourne le bouton {@link #buttonChargerLeFichier}
	 * 
	 * @return
	 */
	public Button getButtonChargerLeFichier() {
		return buttonChargerLeFichier;
	}

	/**
	 * Getter <br>
	 * 
	 * retourne {@link #fichierExcelInputStream} le flux d'entree vers le fichier
	 * excel utilise pour le chargement (exemple : liste des clients ou liste
	 * des prestations ou liste des etablissements)
	 * 
	 * @return
	 */
	public InputStream getFichierExcelInputStream() {
		// This is null until a file has been opened. The previous stream is closed when another
		// file is picked.
		return fichierExcelInputStream;
	}

	/**
	 * Ferme le flux d'entree precedent s'il existe
	 */
	private void fermeFichierExcelInputStream() {
		if (fichierExcelInputStream != null) {
			try {
				fichierExcelInputStream.close();
			} catch (IOException e) {
				LOGGER.warn("Fermeture du flux impossible", e);
			}
			fichierExcelInputStream = null;
		}
	}

	/**
	 * Ferme la fenetre pop up
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
