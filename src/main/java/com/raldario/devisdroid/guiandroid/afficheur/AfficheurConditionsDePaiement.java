/*
 * Fills a payment-conditions dialog's check boxes (payment modes) and radio buttons (payment
 * delays and splits). It reads them from a quote or invoice, and falls back to the saved
 * Parametres when the document or its list is null or empty. A third method fills both groups from
 * Parametres alone. Widgets are only ever checked here, never unchecked, so their starting state
 * comes from the layout. Selecting bank transfer leads either to a missing-bank-details alert or
 * to a bank-details button.
 */
package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficheurConditionsDePaiement extends Activity {

	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurConditionsDePaiement.class);

	//l'activité de level superieur
	private Activity activity;



	/**
	 * Keeps the parent activity. The display methods are static and work on the dialog they
	 * receive.
	 */
	public AfficheurConditionsDePaiement(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The document's own mode list wins whenever it has at least one entry. For example, a
	 * document holding only [CHEQUES] checks only the cheque box, even if the settings list all
	 * four modes.
	 */
	public static void afficheModesDePaiementDansPopUpDe(DevisFactureParent devisFactureParent, Dialog dialog) {
		//Récupération des cases à cocher des modes de paiement
		CheckBox checkBoxEspeces = (CheckBox) dialog.findViewById(R.id.checkBoxEspeces);
		CheckBox checkBoxCheque = (CheckBox) dialog.findViewById(R.id.checkBoxCheque);
		CheckBox checkBoxVirementBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxVirementBancaire);
		CheckBox checkBoxCarteBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxCarteBancaire);
		//Affichage des modes de paiements des modes de paiements liés au devis si devis il y a (update) sinon
		//affichage des modes de paiement liés aux parametres (creation)

		if (devisFactureParent == null || devisFactureParent.getListModesPaiement() == null || devisFactureParent.getListModesPaiement().isEmpty()){
			LOGGER.debug("Cas de la première edition des modes de paiement pour ce devis/Facture");
			LOGGER.debug("Le devisOuFacture  ou la  liste es modes de paiement pour ce devis/Facture sont nulls");

			// A new ParamsServiceImpl is built from the dialog's context on every call to load the
			// saved settings.
			ParamsServiceImpl paramsService = new ParamsServiceImpl(dialog.getContext());
			Parametres parametres = paramsService.getParametres();

			// With no settings or no mode list, no box is checked by this method.
			if (parametres == null || parametres.getListModesPaiement() == null){				
				LOGGER.debug("Au moment de l'edition, l'objet parametres est null");
			}else{
				
				ArrayList<ModePaiement> listModesPaiement = parametres.getListModesPaiement();
				
				// Each mode is tested separately with contains, so any combination can be checked,
				// and duplicate entries change nothing.
				if (listModesPaiement.contains(ModePaiement.ESPECES)){
					checkBoxEspeces.setChecked(true);
				}
				if (listModesPaiement.contains(ModePaiement.CHEQUES)){
					checkBoxCheque.setChecked(true);
				}
				// Bank transfer also runs the bank-details check with verification turned on.
				if (listModesPaiement.contains(ModePaiement.VIREMENT_BANCAIRE)){
					checkBoxVirementBancaire.setChecked(true);
					//La page parametres permet de saisir les coordonnees bancaires mais si ces dernieres ne sont pas
					//entrées alors alerte
					afficheAlerteRibNonRempliSiNecessaire(true, dialog);
				}
				if (listModesPaiement.contains(ModePaiement.CARTE_BANCAIRE)){
					checkBoxCarteBancaire.setChecked(true);
				}
			}

		}else{

			// Update case: the modes come only from the document, and Parametres is not read.
			ArrayList<ModePaiement> listModesPaiement = devisFactureParent.getListModesPaiement();

			if (listModesPaiement.contains(ModePaiement.ESPECES)){
				checkBoxEspeces.setChecked(true);
			}
			if (listModesPaiement.contains(ModePaiement.CHEQUES)){
				checkBoxCheque.setChecked(true);
			}
			if (listModesPaiement.contains(ModePaiement.VIREMENT_BANCAIRE)){
				checkBoxVirementBancaire.setChecked(true);
				//La page parametres permet de saisir les coordonnees bancaires mais si ces dernieres ne sont pas
				//entrées alors alerte
				afficheAlerteRibNonRempliSiNecessaire(true, dialog);
			}
			if (listModesPaiement.contains(ModePaiement.CARTE_BANCAIRE)){
				checkBoxCarteBancaire.setChecked(true);
			}
		}

	}

	/**
	 * When activerVerification is true, this fills and shows tvAlerteRibNonRempli only if
	 * UtilisateurServiceImpl reports that bank details are missing. If they are present, the view
	 * is left as it was. When false, the alert is hidden through VisibiliteHelper. The callers in
	 * this class always pass true.
	 */
	public static void afficheAlerteRibNonRempliSiNecessaire(boolean activerVerification,
			Dialog dialog) {
		
		if (activerVerification){
			// The service is created from the dialog's context on each call, so the check reflects
			// what is stored at that moment.
			UtilisateurServiceImpl utilisateurService = new UtilisateurServiceImpl(dialog.getContext());
			boolean  coordonneesBancairesRenseignees = utilisateurService.isCoordonneesBancairesRenseignees();
			if (!coordonneesBancairesRenseignees) {
				//On affiche le message dans la pop up
				TextView tvAlerteRibNonRempli = (TextView) dialog.findViewById(R.id.tvAlerteRibNonRempli);
				// The message is looked up by its text key through ResourcesHelper, using the
				// dialog's context for resources.
				String texte = ResourcesHelper.getTextPrClef("VousDevezRenseignerVosCoordonneesBancairesSurLaPageParametres",
					dialog.getContext());
				tvAlerteRibNonRempli.setText(texte);
				//On affiche le textview avec l'alerte
				VisibiliteHelper.rendVisible(R.id.tvAlerteRibNonRempli, dialog);
			}

			
		}else{
			// This is the only path in this class that hides the alert.
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvAlerteRibNonRempli, dialog);
		}
	}

	/**
	 * Uses the same fallback rule as the payment modes: the document's delay list if it is
	 * non-empty, otherwise Parametres. Each of the five DelaiEtRepartitionPaiement values found
	 * checks its own radio button. They are tested in order: on receipt, 30/70 split, 15, 30 and
	 * 60 days.
	 */
	public static void afficheDelaisEtRepartitionsPaiementDansPopUpDe(DevisFactureParent devisFactureParent, Dialog dialog) {


		RadioButton radBtAReception =  (RadioButton) dialog.findViewById(R.id.radBtAReception);
		RadioButton radBt30Signature70Livraison =  (RadioButton) dialog.findViewById(R.id.radBt30Signature70Livraison);
		RadioButton radBtSous15Jours =  (RadioButton) dialog.findViewById(R.id.radBtSous15Jours);
		RadioButton radBtSous30Jours =  (RadioButton) dialog.findViewById(R.id.radBtSous30Jours);
		RadioButton radBtSous60Jours =  (RadioButton) dialog.findViewById(R.id.radBtSous60Jours);

		//Affichage des modes de paiements des delais et repartitions de paiements liés au devis si devis il y a (update) sinon
		//affichage des delais et repartitions de paiement liés aux parametres (creation)
		if (devisFactureParent == null || devisFactureParent.getListDelaisEtRepartitionsDePaiement() == null || devisFactureParent.getListDelaisEtRepartitionsDePaiement().isEmpty()){
			LOGGER.debug("Cas de la première edition des delais et repartitions de paiement pour ce devis/Facture");
			LOGGER.debug("Le devisOuFacture ou la liste des delais et repartitions des paiement pour ce devis/Facture sont nulls");

			// The settings are loaded fresh from the dialog's context, as in the modes method.
			ParamsServiceImpl paramsService = new ParamsServiceImpl(dialog.getContext());
			Parametres parametres = paramsService.getParametres();

			// With no settings or no delay list, no radio button is checked.
			if (parametres == null || parametres.getListDelaisEtRepartitionsDePaiement() == null){
				LOGGER.debug("Au moment de l'edition, l'objet parametres ou la liste des delais et repartitions des paiement  est null");
			}else{

				ArrayList<DelaiEtRepartitionPaiement> listDelaisEtRepartitionsDePaiement = parametres.getListDelaisEtRepartitionsDePaiement();

				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.A_RECEPTION)){
					radBtAReception.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON)){
					radBt30Signature70Livraison.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_15JOURS)){
					radBtSous15Jours.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_30JOURS)){
					radBtSous30Jours.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_60JOURS)){
					radBtSous60Jours.setChecked(true);
				}
			}

		}else{

			// Update case: only the document's own delays are applied.
			ArrayList<DelaiEtRepartitionPaiement> listDelaisEtRepartitionsDePaiement = devisFactureParent.getListDelaisEtRepartitionsDePaiement();

			if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.A_RECEPTION)){
				radBtAReception.setChecked(true);
			}
			if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON)){
				radBt30Signature70Livraison.setChecked(true);
			}
			if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_15JOURS)){
				radBtSous15Jours.setChecked(true);
			}
			if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_30JOURS)){
				radBtSous30Jours.setChecked(true);
			}
			if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_60JOURS)){
				radBtSous60Jours.setChecked(true);
			}
		}

	}

	/**
	 * Used where conditions belong to the settings themselves rather than to a document, so there
	 * is no fallback. The mode list and the delay list are handled independently, so a null mode
	 * list still lets the delays be shown.
	 */
	public static void afficheConditionsDePaiementDansPopUpDe(Parametres parametres, Dialog dialog) {

		//Les conditions de paiements ici ne sont pas liés à un devis existant mais au parametres
		if (parametres == null){

			LOGGER.debug("Lobjet parametres est null");
		}else{
			
			// A null mode list skips only the check boxes; the delays section below still runs.
			if (parametres.getListModesPaiement() == null){			
				LOGGER.debug("Au moment de l'edition, la liste des modes de paiement est nulle");
			}else{
				
				CheckBox checkBoxEspeces = (CheckBox) dialog.findViewById(R.id.checkBoxEspeces);
				CheckBox checkBoxCheque = (CheckBox) dialog.findViewById(R.id.checkBoxCheque);
				CheckBox checkBoxVirementBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxVirementBancaire);
				CheckBox checkBoxCarteBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxCarteBancaire);

				ArrayList<ModePaiement> listModesPaiement = parametres.getListModesPaiement();

				if (listModesPaiement.contains(ModePaiement.ESPECES)){
					checkBoxEspeces.setChecked(true);
				}
				if (listModesPaiement.contains(ModePaiement.CHEQUES)){
					checkBoxCheque.setChecked(true);
				}
				// Unlike the document methods, bank transfer here makes buttonCoordonneesBancaires
				// visible instead of checking for missing bank details.
				if (listModesPaiement.contains(ModePaiement.VIREMENT_BANCAIRE)){
					checkBoxVirementBancaire.setChecked(true);
					Button bt = (Button) dialog.findViewById(R.id.buttonCoordonneesBancaires);
					VisibiliteHelper.rendVisible(bt);
				}
				if (listModesPaiement.contains(ModePaiement.CARTE_BANCAIRE)){
					checkBoxCarteBancaire.setChecked(true);
				}
			}

			// Checked separately from the mode list, so either list can be null on its own.
			if (parametres.getListDelaisEtRepartitionsDePaiement() == null){
				LOGGER.debug("Au moment de l'edition, la liste des délais et répartitions de paiement est nulle");
			}else{


				RadioButton radBtAReception =  (RadioButton) dialog.findViewById(R.id.radBtAReception);
				RadioButton radBt30Signature70Livraison =  (RadioButton) dialog.findViewById(R.id.radBt30Signature70Livraison);
				RadioButton radBtSous15Jours =  (RadioButton) dialog.findViewById(R.id.radBtSous15Jours);
				RadioButton radBtSous30Jours =  (RadioButton) dialog.findViewById(R.id.radBtSous30Jours);
				RadioButton radBtSous60Jours =  (RadioButton) dialog.findViewById(R.id.radBtSous60Jours);

				// Each delay present in the settings checks its matching radio button; values that
				// are absent leave their buttons untouched.
				ArrayList<DelaiEtRepartitionPaiement> listDelaisEtRepartitionsDePaiement = parametres.getListDelaisEtRepartitionsDePaiement();

				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.A_RECEPTION)){
					radBtAReception.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON)){
					radBt30Signature70Livraison.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_15JOURS)){
					radBtSous15Jours.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_30JOURS)){
					radBtSous30Jours.setChecked(true);
				}
				if (listDelaisEtRepartitionsDePaiement.contains(DelaiEtRepartitionPaiement.SOUS_60JOURS)){
					radBtSous60Jours.setChecked(true);
				}
			}
		}
	}
}
