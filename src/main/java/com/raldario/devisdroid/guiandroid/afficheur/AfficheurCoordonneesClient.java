/*
 * Shows a client's contact details in the host activity's read-only views or in an edit dialog,
 * and copies that dialog's fields back into a Client. The two instance methods look up views on
 * the activity given to the constructor. Both hand the shared fields (logo, type, company name,
 * full name, address, language, mail) to one private method, and each adds either the SIRET or the
 * telephone. The static pair works on a Dialog: one pre-fills the form from a Client and the other
 * reads the same view ids back, so the two must stay aligned. A null client is only logged when
 * displaying, but it becomes a new Client when updating.
 */
package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.AfficheurAdresseHelper;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.langue.LangueHelper;
import com.raldario.devisdroid.guiandroid.pays.PaysHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * affiche les coordonnees d'un client sur differents ecrans
 * 
 */
public class AfficheurCoordonneesClient extends Activity {

	/**
	 * Used only for debug traces about null clients or addresses.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurCoordonneesClient.class);

	/**
	 * Activity whose view hierarchy the instance methods search with findViewById; it is set once
	 * by the constructor.
	 */
	private Activity activity;

	public AfficheurCoordonneesClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The SIRET view gets the client's SIRET only for a professional client and is blanked
	 * otherwise; the shared fields are then filled and the phone view is left untouched. With a
	 * null client, the null is logged here and again by the shared method.
	 */
	public void afficheCoordonneesClientSansTelephoneDe(Client Client) {

		if (Client != null) {

			TextView tvSiretClient = (TextView) activity.findViewById(R.id.tvSiretClient);

			// isClientProfessionnel returns a Boolean that can be null; checking for null first
			// avoids unboxing it, and null counts as a private individual.
			if (Client.isClientProfessionnel() != null && Client.isClientProfessionnel()) {
				tvSiretClient.setText(FormulaireHelper.getStringValueOrEmpty(Client.getSiret()));
			} else {
				// Blanking stops a SIRET left from a previously shown professional client from
				// staying on screen.
				tvSiretClient.setText("");
			}
		} else {
			LOGGER.debug("client null");
		}

		afficheInfosClientsSansLeTelephone(Client);
	}

	/**
	 * Fills the shared fields first, then the telephone; the SIRET view is not touched, so
	 * whatever text it had stays.
	 */
	public void afficheCoordonneesSansLeSiretDe(Client Client) {

		afficheInfosClientsSansLeTelephone(Client);

		if (Client != null) {

			TextView tvTelephoneClient = (TextView) activity.findViewById(R.id.tvTelephoneClient);
			tvTelephoneClient.setText(FormulaireHelper.getStringValueOrEmpty(Client.getTelephone()));

		} else {
			LOGGER.debug("client null");
		}
	}

	/**
	 * Does the work shared by both public display methods; every view here comes from the activity
	 * given to the constructor.
	 */
	private void afficheInfosClientsSansLeTelephone(Client Client) {

		if (Client != null) {

			// image
			ImageView imageViewLogoClient = (ImageView) activity.findViewById(R.id.imageViewLogoClient);

			// Without logo bytes, neither the background nor the image is changed, so the view
			// keeps its previous state.
			if (Client.getLogoOuPhoto() != null) {
				imageViewLogoClient.setBackgroundColor(Color.TRANSPARENT);
				BitmapImageHelper.setImageViewWithByteArray(imageViewLogoClient, Client.getLogoOuPhoto());
			}
			// type de Client
			TextView tvTypeClient = (TextView) activity.findViewById(R.id.tvTypeClient);
			// Only this view is null-checked, so the type label may be absent from the layout
			// while the other views looked up here must exist.
			if (tvTypeClient != null) {
				if (Client.isClientProfessionnel() != null && Client.isClientProfessionnel()) {
					tvTypeClient.setText(ResourcesHelper.getTextPrClef("ClientProfessionnel", activity));
				} else {
					tvTypeClient.setText(ResourcesHelper.getTextPrClef("ClientParticulier", activity));
				}
			}

			TextView tvNomEntrepriseClient = (TextView) activity.findViewById(R.id.tvNomEntrepriseClient);

			// Same null-safe professional test as above; for a private client the company name is
			// blanked rather than left over.
			if (Client.isClientProfessionnel() != null && Client.isClientProfessionnel()) {
				tvNomEntrepriseClient.setText(FormulaireHelper.getStringValueOrEmpty(Client.getNomEntreprise()));
			} else {
				tvNomEntrepriseClient.setText("");
			}

			// nom et prenom
			TextView tvNomEtPrenomClient = (TextView) activity.findViewById(R.id.tvNomEtPrenomClient);
			// Name and first name are joined by a single space, so the view shows that space even
			// when one of the two is empty.
			tvNomEtPrenomClient.setText(FormulaireHelper.getStringValueOrEmpty(Client
					.getNom())
					+ " "
					+ FormulaireHelper.getStringValueOrEmpty(Client.getPrenom()));

			// adresse, langue, pays
			TextView tvAdresseClient = (TextView) activity.findViewById(R.id.tvAdresseClient);
			TextView tvLangueClient = (TextView) activity.findViewById(R.id.tvLangueClient);

			

			// When the address is null, neither the address view nor the language view is updated,
			// even though the language is not part of the address.
			Adresse adresseClient = Client.getAdresse();
			if (adresseClient != null) {

				tvAdresseClient.setText(AfficheurAdresseHelper.getAdresseCompleteAvecCodePostalVilleEtPaysAPartirDe(adresseClient, activity));

				String libelleLangue = "";
				if (Client.getLangue() != null) {
					// The displayed language is the localized text found through the resource key
					// the language carries; no language leaves an empty label.
					libelleLangue = ResourcesHelper.getTextPrClef(Client.getLangue().getClefRessourceTextPourNom(), activity);
				}
				
				String libellePays = "";
				if (adresseClient.getPays() != null) {
					libellePays = ResourcesHelper.getTextPrClef(adresseClient.getPays().getClefRessourceTextPourNom(), activity);
				}
				
				tvLangueClient.setText(libelleLangue);

			} else {
				LOGGER.debug("Adresse client  null");
			}

			// mail
			TextView tvMailClient = (TextView) activity.findViewById(R.id.tvMailClient);
			// The mail is filled whether or not the address exists.
			tvMailClient.setText(FormulaireHelper.getStringValueOrEmpty(Client.getMail()));

		} else {
			LOGGER.debug("client null");
		}
	}




	/**
	 * Every widget is looked up before the null check, so all these ids must exist in the dialog's
	 * layout even for a null client.
	 */
	public static void afficheDansPopUpCoordonneesDe(Client c, Dialog d) {
		/*
		 * On affiche les coordonees dans le formulaire
		 */

		CheckBox checkBoxTypeClientProfessionnel = (CheckBox) d.findViewById(R.id.checkBoxTypeClientProfessionnel);

		EditText edtNomEntrepriseClient = (EditText) d.findViewById(R.id.edtNomEntrepriseClient);
		EditText edtSiretClient = (EditText) d.findViewById(R.id.edtSiretClient);

		ImageView imageViewLogoClient = (ImageView) d.findViewById(R.id.imageViewLogoClient);

		EditText edtNomClient = (EditText) d.findViewById(R.id.edtNomClient);
		EditText edtPrenomClient = (EditText) d.findViewById(R.id.edtPrenomClient);
		EditText edtAdresseClient = (EditText) d.findViewById(R.id.edtAdresseClient);
		EditText edtCodePostalClient = (EditText) d.findViewById(R.id.edtCodePostalClient);
		EditText edtVilleClient = (EditText) d.findViewById(R.id.edtVilleClient);
		Spinner spinnerPaysClient = (Spinner) d.findViewById(R.id.spinnerPaysClient);
		Spinner spinnerLangueClient = (Spinner) d.findViewById(R.id.spinnerLangueClient);

		EditText edtNumeroTelephoneClient = (EditText) d.findViewById(R.id.edtNumeroTelephoneClient);
		EditText edtMailClient = (EditText) d.findViewById(R.id.edtMailClientPopUp);

		if (c != null) {

			

			// Company and SIRET are written only for a professional client; otherwise those fields
			// keep whatever the dialog already held.
			if (c.isClientProfessionnel() != null && c.isClientProfessionnel()) {
				// on affiche l'entreprise et le siret
				edtNomEntrepriseClient.setText(c.getNomEntreprise());
				edtSiretClient.setText(c.getSiret());
			}

			// Same null-safe test: a null flag leaves the checkbox unchecked.
			boolean estProfessionnel = c.isClientProfessionnel() != null && c.isClientProfessionnel();
			checkBoxTypeClientProfessionnel.setChecked(estProfessionnel);

			// Called even when the client has no logo bytes, so the helper decides what a null
			// array shows.
			BitmapImageHelper.setImageViewWithByteArray(imageViewLogoClient, c.getLogoOuPhoto());

			edtNomClient.setText(c.getNom());
			edtPrenomClient.setText(c.getPrenom());

			Adresse adresseClient = c.getAdresse();
			if (adresseClient != null) {
				edtAdresseClient.setText(adresseClient.getAdresse());
				edtCodePostalClient.setText(adresseClient.getCodePostal());
				edtVilleClient.setText(adresseClient.getVille());				
				// The country spinner selection comes from PaysHelper, which gets the address and
				// falls back to a default country; it is set only when an address exists.
				SpinnerHelper.initSpinnerAvec(PaysHelper.getPaysOuPaysParDefaut(adresseClient, d.getContext()), spinnerPaysClient);
			} else {
				LOGGER.debug("Au moment de l'edition, l'adresse du client est nulle");
			}
			
			
			// The language spinner is always set, using the key "codeLangueClient" for the default
			// when the client has no language.
			SpinnerHelper.initSpinnerAvec(LangueHelper.getLangueOuLangueParDefaut(	c.getLangue(), "codeLangueClient", d.getContext()), spinnerLangueClient);

			edtNumeroTelephoneClient.setText(c.getTelephone());
			edtMailClient.setText(c.getMail());

		} else {
			LOGGER.debug("Au moment de l'edition, le client est null");
		}

	}

	// retourne le client mis à jour
	public static Client updateClientAvecFormulaireDeLaPopUp(Client c, Dialog d, Bitmap logoClient) {

		// A null client is replaced by a new one, so callers must use the returned object rather
		// than their own reference.
		if (c == null) {
			c = new Client();
		}

		CheckBox checkBoxTypeClientProfessionnel = (CheckBox) d.findViewById(R.id.checkBoxTypeClientProfessionnel);

		EditText edtNomEntrepriseClient = (EditText) d.findViewById(R.id.edtNomEntrepriseClient);
		EditText edtSiretClient = (EditText) d.findViewById(R.id.edtSiretClient);

		EditText edtNomClient = (EditText) d.findViewById(R.id.edtNomClient);
		EditText edtPrenomClient = (EditText) d.findViewById(R.id.edtPrenomClient);
		EditText edtAdresseClient = (EditText) d.findViewById(R.id.edtAdresseClient);
		EditText edtCodePostalClient = (EditText) d.findViewById(R.id.edtCodePostalClient);
		EditText edtVilleClient = (EditText) d.findViewById(R.id.edtVilleClient);
		Spinner spinnerPaysClient = (Spinner) d.findViewById(R.id.spinnerPaysClient);
		Spinner spinnerLangueClient = (Spinner) d.findViewById(R.id.spinnerLangueClient);
		EditText edtNumeroTelephoneClient = (EditText) d.findViewById(R.id.edtNumeroTelephoneClient);
		EditText edtMailClient = (EditText) d.findViewById(R.id.edtMailClientPopUp);

		// The checkbox decides the professional flag; unchecking clears company name and SIRET so
		// stale business data is not kept.
		if (checkBoxTypeClientProfessionnel.isChecked()) {
			c.setIsClientProfessionnel(true);
			c.setNomEntreprise(FormulaireHelper.getStringValue(edtNomEntrepriseClient));
			c.setSiret(FormulaireHelper.getStringValue(edtSiretClient));
		} else {
			c.setNomEntreprise(null);
			c.setSiret(null);
			c.setIsClientProfessionnel(false);

		}

		c.setNom(FormulaireHelper.getStringValue(edtNomClient));
		c.setPrenom(FormulaireHelper.getStringValue(edtPrenomClient));

		// An existing address is updated in place; otherwise a new one is built from the same
		// fields and attached to the client.
		Adresse adresseClient = c.getAdresse();
		if (adresseClient != null) {
			adresseClient.setAdresse(FormulaireHelper.getStringValue(edtAdresseClient));
			adresseClient.setCodePostal(FormulaireHelper.getStringValue(edtCodePostalClient));
			adresseClient.setVille(FormulaireHelper.getStringValue(edtVilleClient));
			// The spinner's displayed text is mapped back to a country value through
			// EnumTypeHelper, so the spinner must have a selected item.
			adresseClient.setPays(EnumTypeHelper.getPaysFromValeureAffichee(spinnerPaysClient.getSelectedItem().toString(), d
					.getContext()));
		} else {
			LOGGER.debug("l'adresse du client est nulle");
			Adresse nouvelleAdresse = new Adresse();
			nouvelleAdresse.setAdresse(FormulaireHelper.getStringValue(edtAdresseClient));
			nouvelleAdresse.setCodePostal(FormulaireHelper.getStringValue(edtCodePostalClient));
			nouvelleAdresse.setVille(FormulaireHelper.getStringValue(edtVilleClient));
			
			LOGGER.debug("Pays selectionne :"+spinnerPaysClient.getSelectedItem());
			nouvelleAdresse.setPays(EnumTypeHelper.getPaysFromValeureAffichee(spinnerPaysClient.getSelectedItem().toString(), d
					.getContext()));
			
			c.setAdresse(nouvelleAdresse);
		}

		// A null bitmap keeps the client's current logo bytes instead of erasing them.
		if (logoClient != null) {
			LOGGER.debug("Un logo a été seclectionné");
			c.setLogoOuPhoto(BitmapImageHelper.convertit(logoClient));
		} else {
			LOGGER.debug("Aucun logo n'a été seclectionné");
		}
		
		// The language is taken from the spinner's displayed text in the same way as the country.
		c.setLangue(EnumTypeHelper.getLangueFromValeureAffichee(spinnerLangueClient.getSelectedItem().toString(), d
				.getContext()));

		c.setTelephone(FormulaireHelper.getStringValue(edtNumeroTelephoneClient));
		c.setMail(FormulaireHelper.getStringValue(edtMailClient));

		return c;
	}
}
