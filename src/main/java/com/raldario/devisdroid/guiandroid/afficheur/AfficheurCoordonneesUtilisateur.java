/*
 * Shows the user's own business details in the host activity's views, pre-fills an edit dialog
 * with them, and writes that dialog back into a Utilisateur. The display method reads views from
 * the activity given to the constructor. The two static methods use the same dialog view ids, so
 * values shown for editing are read back from the same widgets. The type and status spinners are
 * only initialised from the user when pre-filling. On update, the caller passes in the
 * professional flag and both statuses, and they are not read from the dialog.
 */
package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.pays.PaysHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * affichage des coordonnees de l'utilisateur
 * 
 */
public class AfficheurCoordonneesUtilisateur extends Activity {

	/**
	 * Used only for debug traces about null users or addresses.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurCoordonneesUtilisateur.class);

	/**
	 * Activity searched by afficheCoordonneesDe; it is set once by the constructor.
	 */
	private Activity activity;

	public AfficheurCoordonneesUtilisateur(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A professional user shows the company name and SIRET; anyone else shows name and first name
	 * in one view. String concatenation turns a null part into the text null, for example "Martin
	 * null".
	 */
	public void afficheCoordonneesDe(Utilisateur utilisateur) {

		if (utilisateur != null) {

			TextView tvNomEntrepriseOuNomEtPrenomUtilisateur = (TextView) activity.findViewById(R.id.tvNomEntrepriseOuNomEtPrenomArtisan);

			if (utilisateur.getIsProfessionnel()) {
				tvNomEntrepriseOuNomEtPrenomUtilisateur.setText(utilisateur.getNomEntreprise());
				// The SIRET view is set only in the professional branch, so for a private user it
				// keeps its previous text.
				TextView tvSiretUtilisateur = (TextView) activity.findViewById(R.id.tvSiretArtisan);
				tvSiretUtilisateur.setText(utilisateur.getSiret());
			} else {
				tvNomEntrepriseOuNomEtPrenomUtilisateur.setText(utilisateur.getNom() + " " + utilisateur.getPrenom());
			}

			Adresse adresseUtilisateur = utilisateur.getAdresse();

			if (adresseUtilisateur != null) {

				TextView tvAdresseEntrepriseArtisan = (TextView) activity.findViewById(R.id.tvAdresseEntrepriseArtisan);
				tvAdresseEntrepriseArtisan.setText(adresseUtilisateur.getAdresse());

				TextView tvCodePostalEtVilleArtisan = (TextView) activity.findViewById(R.id.tvCodePostalEtVilleArtisan);
				// Postal code and city share one view, separated by one space.
				tvCodePostalEtVilleArtisan.setText(adresseUtilisateur.getCodePostal() + " " + adresseUtilisateur.getVille());

				TextView tvPaysArtisan = (TextView) activity.findViewById(R.id.tvPaysArtisan);

				// The country label is resolved through the country's resource key; without a
				// country the view is left unchanged.
				if (adresseUtilisateur.getPays() != null) {					
					tvPaysArtisan.setText(ResourcesHelper.getTextPrClef(adresseUtilisateur.getPays().getClefRessourceTextPourNom(), activity));
				}

				
			} else {
				LOGGER.debug("L'adresse de l'utilisateur null");
			}

			TextView tvTelephoneArtisan = (TextView) activity.findViewById(R.id.tvTelephoneArtisan);
			tvTelephoneArtisan.setText(utilisateur.getTelephone());

			TextView tvMailArtisan = (TextView) activity.findViewById(R.id.tvMailArtisan);
			// The mail view shows the user's alternate mail (getAutreMail), the same field the
			// edit dialog uses.
			tvMailArtisan.setText(utilisateur.getAutreMail());

			TextView tvSiteInternetArtisan = (TextView) activity.findViewById(R.id.tvSiteInternetArtisan);
			tvSiteInternetArtisan.setText(utilisateur.getSiteInternet());

			// image
			ImageView imageViewLogoArtisan = (ImageView) activity.findViewById(R.id.imageViewLogoArtisanRecapitulatifDevis);

			// The logo is set even when the user has no logo bytes.
			BitmapImageHelper.setImageViewWithByteArray(imageViewLogoArtisan, utilisateur.getLogo());

		} else {
			LOGGER.debug("utilisateur null");
		}
	}

	/**
	 * All widgets are looked up before the null check, so the dialog layout must contain every one
	 * of these ids.
	 */
	public static void afficheCoordonneesDansPopUpDe(Utilisateur utilisateur, Dialog d) {
		// coordonnees utilisateur
		EditText edtNomEntrepriseArtisan = (EditText) d.findViewById(R.id.edtNomEntrepriseArtisan);
		EditText edtSiretArtisan = (EditText) d.findViewById(R.id.edtSiretArtisan);

		EditText edtNomArtisan = (EditText) d.findViewById(R.id.edtNomArtisan);
		EditText edtPrenomArtisan = (EditText) d.findViewById(R.id.edtPrenomArtisan);
		EditText edtAdresseArtisan = (EditText) d.findViewById(R.id.edtAdresseArtisan);
		EditText edtCodePostalArtisan = (EditText) d.findViewById(R.id.edtCodePostalArtisan);
		EditText edtVilleArtisan = (EditText) d.findViewById(R.id.edtVilleArtisan);
		Spinner spinnerPaysArtisan = (Spinner) d.findViewById(R.id.spinnerPaysArtisan);
		ImageView ivLogoFormArtisan = (ImageView) d.findViewById(R.id.ivLogoFormArtisan);

		EditText edtNumeroTelephoneArtisan = (EditText) d.findViewById(R.id.edtNumeroTelephoneArtisan);
		EditText edtMailArtisan = (EditText) d.findViewById(R.id.edtMailArtisan);
		EditText edtSiteInternetArtisan = (EditText) d.findViewById(R.id.edtSiteInternetArtisan);

		EditText edtCapital = (EditText) d.findViewById(R.id.edtCapital);
		EditText edtCodeTva = (EditText) d.findViewById(R.id.edtCodeTVA);

		Spinner spinnerTypeArtisan = (Spinner) d.findViewById(R.id.spinnerTypeArtisan);
		Spinner spinnerStatutProArtisan = (Spinner) d.findViewById(R.id.spinnerStatutProArtisan);
		Spinner spinnerStatutParticulierArtisan = (Spinner) d.findViewById(R.id.spinnerStatutParticulierArtisan);

		if (utilisateur != null) {

			edtNomEntrepriseArtisan.setText(utilisateur.getNomEntreprise());
			edtSiretArtisan.setText(utilisateur.getSiret());

			edtNomArtisan.setText(utilisateur.getNom());
			edtPrenomArtisan.setText(utilisateur.getPrenom());

			Adresse adresseUtilisateur = utilisateur.getAdresse();
			if (adresseUtilisateur != null) {

				edtAdresseArtisan.setText(adresseUtilisateur.getAdresse());
				edtCodePostalArtisan.setText(adresseUtilisateur.getCodePostal());
				edtVilleArtisan.setText(adresseUtilisateur.getVille());
				// The country spinner falls back to a default country from PaysHelper and is set
				// only when an address exists.
				SpinnerHelper.initSpinnerAvec(PaysHelper.getPaysOuPaysParDefaut(adresseUtilisateur, d.getContext()), spinnerPaysArtisan);

			} else {
				LOGGER.debug("Au moment de l'edition, l'adresse de l'utilisateur est nulle");
			}

			BitmapImageHelper.setImageViewWithByteArray(ivLogoFormArtisan, utilisateur.getLogo());

			edtNumeroTelephoneArtisan.setText(utilisateur.getTelephone());
			edtMailArtisan.setText(utilisateur.getAutreMail());
			edtSiteInternetArtisan.setText(utilisateur.getSiteInternet());

			// The capital BigDecimal is turned into text by BigDecimalHelper and parsed back with
			// the same helper on update.
			edtCapital.setText(BigDecimalHelper.getAsString(utilisateur.getCapital()));
			edtCodeTva.setText(utilisateur.getCode_tva());

			String libelleType;

			// The type spinner is selected by the localized label of PROFESSIONNEL or PARTICULIER,
			// matching the user's flag.
			if (utilisateur.getIsProfessionnel()) {
				libelleType = ResourcesHelper.getTextPrClef(TypeUtilisateur.PROFESSIONNEL.getClefRessourceTextPourNom(), d.getContext());
			} else {
				libelleType = ResourcesHelper.getTextPrClef(TypeUtilisateur.PARTICULIER.getClefRessourceTextPourNom(), d.getContext());
			}

			SpinnerHelper.initSpinnerAvec(libelleType, spinnerTypeArtisan);

			// Each status spinner is moved only when the user has that status; otherwise it keeps
			// its current selection.
			StatutPro statutPro = utilisateur.getStatutPro();
			if (statutPro != null) {
				SpinnerHelper.initSpinnerAvec(ResourcesHelper.getTextPrClef(statutPro.getClefRessourceTextPourSigle(), d.getContext()),
						spinnerStatutProArtisan);
			}

			StatutParticulier statutParticulier = utilisateur.getStatutParticulier();

			if (statutParticulier != null) {
				SpinnerHelper.initSpinnerAvec(ResourcesHelper.getTextPrClef(statutParticulier.getClefRessourceTextPourSigle(), d.getContext()),
						spinnerStatutParticulierArtisan);
			}

		} else {
			LOGGER.debug("Au moment de l'edition, l'utilisateur est null");
		}
	}

	// retourne l'utilisateur mis à jour
	public static Utilisateur updateUtilisateurAvecFormulaireDeLaPopUp(Utilisateur utilisateur, Dialog d, Bitmap logoArtisan,
			boolean isProfessionnalSelected, StatutPro isStatutProSelected, StatutParticulier isStatutParticulierSelected) {

		// A null user becomes a new Utilisateur; otherwise the given instance is changed in place
		// and returned.
		Utilisateur utilisateurUpdate;

		if (utilisateur == null) {
			utilisateurUpdate = new Utilisateur();
		} else {
			utilisateurUpdate = utilisateur;
		}

		EditText edtNomEntrepriseArtisan = (EditText) d.findViewById(R.id.edtNomEntrepriseArtisan);
		EditText edtSiretArtisan = (EditText) d.findViewById(R.id.edtSiretArtisan);

		EditText edtNomArtisan = (EditText) d.findViewById(R.id.edtNomArtisan);
		EditText edtPrenomArtisan = (EditText) d.findViewById(R.id.edtPrenomArtisan);
		EditText edtAdresseArtisan = (EditText) d.findViewById(R.id.edtAdresseArtisan);
		EditText edtCodePostalArtisan = (EditText) d.findViewById(R.id.edtCodePostalArtisan);
		EditText edtVilleArtisan = (EditText) d.findViewById(R.id.edtVilleArtisan);
		Spinner spinnerPaysArtisan = (Spinner) d.findViewById(R.id.spinnerPaysArtisan);

		EditText edtNumeroTelephoneArtisan = (EditText) d.findViewById(R.id.edtNumeroTelephoneArtisan);
		EditText edtMailArtisan = (EditText) d.findViewById(R.id.edtMailArtisan);
		EditText edtSiteInternetArtisan = (EditText) d.findViewById(R.id.edtSiteInternetArtisan);

		EditText edtCapital = (EditText) d.findViewById(R.id.edtCapital);
		EditText edtCodeTva = (EditText) d.findViewById(R.id.edtCodeTVA);

		// Company name and SIRET are copied whatever the professional flag is, unlike the client
		// form, which clears them.
		utilisateurUpdate.setNomEntreprise(FormulaireHelper.getStringValue(edtNomEntrepriseArtisan));
		utilisateurUpdate.setSiret(FormulaireHelper.getStringValue(edtSiretArtisan));
		utilisateurUpdate.setNom(FormulaireHelper.getStringValue(edtNomArtisan));
		utilisateurUpdate.setPrenom(FormulaireHelper.getStringValue(edtPrenomArtisan));

		// With no existing address, the address fields and country spinner are ignored and only a
		// trace is logged; no address is created.
		Adresse adresseUtilisateur = utilisateurUpdate.getAdresse();
		if (adresseUtilisateur != null) {
			adresseUtilisateur.setAdresse(FormulaireHelper.getStringValue(edtAdresseArtisan));
			adresseUtilisateur.setCodePostal(FormulaireHelper.getStringValue(edtCodePostalArtisan));
			adresseUtilisateur.setVille(FormulaireHelper.getStringValue(edtVilleArtisan));
			// The country is mapped back from the spinner's displayed text, so a selected item
			// must exist.
			adresseUtilisateur.setPays(EnumTypeHelper.getPaysFromValeureAffichee(spinnerPaysArtisan.getSelectedItem().toString(), d.getContext()));
		} else {
			LOGGER.debug("l'adresse de l'utilisateur est nulle");			
		}

		// A null bitmap keeps the user's current logo bytes.
		if (logoArtisan != null) {
			LOGGER.debug("Un logo a été seclectionné");
			utilisateurUpdate.setLogo(BitmapImageHelper.convertit(logoArtisan));
		} else {
			LOGGER.debug("Aucun logo n'a été seclectionné");
		}

		utilisateurUpdate.setTelephone(FormulaireHelper.getStringValue(edtNumeroTelephoneArtisan));
		utilisateurUpdate.setAutreMail(FormulaireHelper.getStringValue(edtMailArtisan));
		utilisateurUpdate.setSiteInternet(FormulaireHelper.getStringValue(edtSiteInternetArtisan));

		// The capital is parsed from the EditText by BigDecimalHelper.
		utilisateurUpdate.setCapital(BigDecimalHelper.getBigDecimalValue(edtCapital));
		utilisateurUpdate.setCode_tva(FormulaireHelper.getStringValue(edtCodeTva));

		// Flag and statuses come from the parameters, set last so they override nothing read from
		// the form.
		utilisateurUpdate.setIsProfessionnel(isProfessionnalSelected);

		utilisateurUpdate.setStatutPro(isStatutProSelected);

		utilisateurUpdate.setStatutParticulier(isStatutParticulierSelected);

		return utilisateurUpdate;
	}

}
