/*
 * Shows the recap screen for one quote (or the invoice it became). The screen loads the quote and
 * its parts, works out and displays the totals, and wires every button. These buttons cover dates,
 * VAT, discount, comments, photos, deletion, preview, payment terms, client and issuer editing,
 * mail, saving, printing and invoicing. The quote, its parts, the active popup marker and the
 * client popup are inherited fields shared by all handlers. Each handler that changes the quote
 * reassigns `devis` from the service call's return value, so later handlers see the persisted
 * state. `onActivityResult` forwards results to whichever popup `popUpActive` names, so every
 * handler that opens such a popup sets that marker first.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCommentaire;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurConditionsDePaiement;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesUtilisateur;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.PdfHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.TextBoutonHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.date.DatePickerPourDevis;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifdevis.ListeRecapitulativeDevis;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpEnvoieDevisParMailEtMiseAJourMailClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpMenuSupp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpPhotos;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpRemiseCommerciale;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpUtilisateur;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectService;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectServiceImpl;
import com.raldario.devisdroid.service.traductions.ClefMsgService;
import com.raldario.devisdroid.service.traductions.ClefMsgServiceImpl;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe permettant la gestion et l'affichage du recapitulatif du devis
 */
public class RecapitulatifDevis extends FormulaireCoordonneesClientAware
{
	/**
	 * Services built in onCreate; all except the message-key and save-redirect services take this
	 * activity as their context, so none can be used before onCreate runs.
	 */
	private DevisService devisService;
	private UtilisateurService utilisateurService;
	private PdfService pdfService;
	private ClientService clientService;
	private ClefMsgService clefMsgService;
	private SaveRedirectService saveRedirectService;
	private LimiteService limiteService;
	private DocumentService documentService;
	private MailService mailService;

	/**
	 * Built at the end of onCreate and built again whenever the VAT box is toggled, so that its
	 * lines follow the VAT flag; getListeRecapitulative returns the latest instance.
	 */
	private ListeRecapitulativeDevis listeRecapitulativeDevis;

	/**
	 * Fills the issuer block on screen and is handed to PopUpUtilisateur, which can use it to
	 * redraw that block after an edit.
	 */
	private AfficheurCoordonneesUtilisateur afficheurArtisan;

	/**
	 * Set to the principal user in onCreate and passed to the user popup each time it opens.
	 */
	private Utilisateur utilisateurAssocieAuDocument;

	/**
	 * Dates shown on the two date buttons. They default to today and to two calendar months from
	 * today, and reprendLesDatesDuDevis refreshes them from the quote before each picker opens.
	 */
	private Date dateDevis;
	private Date dateValiditeDevis;

	private static final Logger LOGGER = LoggerFactory.getLogger(RecapitulatifDevis.class);

	/**
	 * Looked up only when the quote is a draft or a quote, so for invoices they stay null. Both
	 * are passed to every picker so that either label can be rewritten.
	 */
	private Button btChangementDate;
	private Button btChangementDateValidite;

	/**
	 * Kept as a field so onActivityResult can forward picture or contact results to the popup that
	 * started them.
	 */
	private PopUpUtilisateur popUpUtilisateur;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// remonte l'ecran quand on edite les edittext pour bien voir ce qu'on edite
		VisibiliteHelper.decaleEcranVersLeHautQuandEditionEditText(getPageCourante());

		// Language and country are set right after the parent's onCreate and before the layout is
		// inflated, so texts looked up by key below use the chosen locale.
		super.onCreate(savedInstanceState);

		// initialise la langue et le pays
		LocaleHelper.initLocaleEtPays(getPageCourante());

		//Chargement du modéle de la page
		setContentView(R.layout.recapitulatif_devis_ou_factures);
		// The background image is picked by the running app variant and applied to the layout's
		// container view.
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,getPageCourante());

		// Inherited list view; the recap list adapter built at the end of onCreate and in the VAT
		// handler draws the parts into it.
		listViewRecapitulative = (ListView) findViewById(R.id.listViewDocumentsPourRecapitulatif);

		devisService = new DevisServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);
		pdfService = new PdfServiceImpl(this);

		afficheurClient = new AfficheurCoordonneesClient(this.getPageCourante());
		afficheurArtisan = new AfficheurCoordonneesUtilisateur(getPageCourante());

		clefMsgService = new ClefMsgServiceImpl();
		saveRedirectService = new SaveRedirectServiceImpl();
		limiteService = new LimiteServiceImpl(this);
		clientService = new ClientServiceImpl(this);
		documentService = new DocumentServiceImpl(this);
		mailService = new MailServiceImpl(this);

		// Both calls either reload the document and parts whose id came through the intent or
		// create new ones of type DEVIS. `parties` is the list the totals and the recap list below
		// use.
		devis = (Devis) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS);
		parties = documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.DEVIS);

		// Only a new document (no id in the intent) is persisted here with its parts, given a PDF
		// file name and has its PDF built. An opened existing document skips this block.
		if (ActivityNavigationHelper.retrouveIdDocumentExistantAPartirDe(this.getIntent()) == null)
		{
			devis = devisService.creerOuUpdateAvec(parties, devis);
			String nomFichierPdf = pdfService.creerNomFichierPdfEtUpdate(devis);
			devis = (Devis) pdfService.construitPDF(devis, nomFichierPdf);
		}

		// The header shows title, back arrow, home, new-document and help buttons, and hides
		// company name, logo, reset, mode and settings; the quote is passed so the header can use
		// it.
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.RECAPITULATIF_DEVIS,
				Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.VISIBLE, Header.BoutonReinit.INVISIBLE,
				Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE,
				Header.BoutonNouveauDocument.VISIBLE, Header.BoutonAidezMoi.VISIBLE, devis);
		// Footer with version name, offers, remarks, support and share buttons; the
		// unlimited-version marker is hidden.
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE,
				Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
				Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);


	// gestion du bouton de retour
		findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Same path as the device back key when coming from the creation page: parts are
                // saved onto the quote and its id is passed back to that page.
                gereBoutonRetourVersPageCreation();
            }
		});

		// gestion du bouton Accueil avec un Pop-up de confirmation
		findViewById(R.id.buttonAccueil).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Home may first ask about saving; see confirmSaveEtRedirige for which cases skip
                // the question.
                confirmSaveEtRedirige(Page.ACCUEIL);
            }
		});

		// A draft, or an invoice (cashed or not) with no named client, gets a save-or-quit popup
		// before moving to a new document. Any other status saves at once through
		// saveAvantNouveauDoc.
		final Button btNouveauDocument = (Button) findViewById(R.id.buttonNouveauDocument);

		btNouveauDocument.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// cas brouillon ou facture sans client : on propose de les sauvegarder avant d'aller sur une creation de facture ou devis
				if (StatutDevisHelper.isDeTypeBrouillon(devis) || (isAucunClientAssocieAuDevis(devis) &&
						(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) || StatutDevisHelper.isDeTypeFactureNonEncaissee(devis)))) {

					// Saving from this popup still requires a client: saveAvantNouveauDoc opens
					// the client popup instead when none is filled in.
					final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, devis);
					popUp.affichePopUpEnCachantClavier();
					popUp.getButtonSauvegarder().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							saveAvantNouveauDoc();
							popUp.dismiss();
						}
					});

					popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// The client check is redone at click time because the quote may have
							// changed since the popup opened. An invoice with no named client is
							// deleted together with its PDF, while a draft is simply left behind.
							boolean isAucunClientAssocieAuDevis = isAucunClientAssocieAuDevis(devis);

								if (isAucunClientAssocieAuDevis && (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) || StatutDevisHelper.isDeTypeFactureNonEncaissee(devis))) {
									LOGGER.debug("Aucun client n'est associé à cette facture");
									LOGGER.debug("suppression de la facture et du pdf associé");
									devisService.delete(devis);
								}
							LOGGER.debug("On est redirige vers la page Nouvelle facture ou Nouveau devis");
							popUp.dismiss();
							// Redirects to the creation page matching the quote's status, the same
							// target saveAvantNouveauDoc uses after a save.
							ActivityNavigationHelper.redirigeVersPageDeCreationSuivantStatut(devis,getPageCourante());
						}
					});


				} else {
					saveAvantNouveauDoc();
				}
			}
		});

		// affichage du Total du Devis
		TextView tvTotalDevisHT = (TextView) findViewById(R.id.tvTotalDevisHT);
		// The three total labels are filled only when the quote and its parts list exist. The
		// label key TotalTTC is set even when VAT is off and the value shown is the total without
		// VAT.
		TextView tvTotalTVA = (TextView) findViewById(R.id.tvTotalTVA);
		TextView label = (TextView)findViewById(R.id.tvLabelTotalDevis);
		label.setText(ResourcesHelper.getTextPrClef("TotalTTC", getPageCourante()));
		TextView tvTotalDevis = (TextView) findViewById(R.id.tvTotalDevis);

		// test pour éviter les pb d'affichage et les eventuels nullPointer
		if (devis != null && devis.getPartiesAsList() != null) {
			// The discount percentage already stored on the quote is reused for every total so
			// that screen and stored totals agree.
			BigDecimal pourcentageRemiseCommercialePrisEnCompte = devis.getPourcentageRemiseCommerciale();
			List<Partie> partiesDuDevis = devis.getPartiesAsList();

			// The HT total is computed from the activity's `parties` list, while VAT and TTC below
			// use the quote's own parts list.
			BigDecimal totalHT = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemiseCommercialePrisEnCompte);
			// Same call and arguments as totalHT, so both hold the same value. This one is what
			// the total label shows without VAT and what setTotal stores.
			BigDecimal totalHTSansRemiseCommercialeEtSansTVA = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemiseCommercialePrisEnCompte);
			BigDecimal totalTVA = DevisHelper.getTotalTVADevisAPartirDe(partiesDuDevis, pourcentageRemiseCommercialePrisEnCompte);
			BigDecimal totalTTC = DevisHelper.getTotalTTCDevisAPartirDe(partiesDuDevis, pourcentageRemiseCommercialePrisEnCompte, getPageCourante());


			tvTotalDevisHT.setText(totalHT + "   "+devis.getDevise().getUnite());
			tvTotalTVA.setText(totalTVA + "   "+devis.getDevise().getUnite());

			// With VAT the big total shows TTC; without it, the HT amount. Each amount is followed
			// by three spaces and the currency unit.
			if (devis.getIsAvecTVA()) {
				tvTotalDevis.setText(totalTTC + "   "+devis.getDevise().getUnite());
			} else {
				tvTotalDevis.setText(totalHTSansRemiseCommercialeEtSansTVA + "   "+devis.getDevise().getUnite());
			}

			// The discount label is redrawn and the totals are copied onto the in-memory quote;
			// they reach storage with the next service update, such as the updateSuivantTVA call
			// below.
			updateTextRemiseCommerciale(parties, devis, pourcentageRemiseCommercialePrisEnCompte, getPageCourante());
			devis.setPourcentageRemiseCommerciale(pourcentageRemiseCommercialePrisEnCompte);
			devis.setTotalHT(totalHT);
			devis.setTotalTVA(totalTVA);
			devis.setTotalTTC(totalTTC);
			devis.setTotal(totalHTSansRemiseCommercialeEtSansTVA);
		}
		
		// phase de la gestion de la Date
		if (devis != null && devis.getDate() != null) {
			dateDevis = devis.getDate();
		} else {
			dateDevis = DateHelper.getDateDuJour();
		}

		// La date peut etre modifée qui si on est au SATTUT brouillon ou devis
		if (StatutDevisHelper.isDeTypeBrouillon(devis) || StatutDevisHelper.isDeTypeDevis(devis)) {
			btChangementDate = (Button) findViewById(R.id.btChangementDate);
			// The label is the text for key "Le" followed by the date in the slash format of
			// DateFormatHelper.
			String dateStr = ResourcesHelper.getTextPrClef("Le", getApplicationContext())+" " + DateFormatHelper.dateToStringFormatAvecSlash(dateDevis);
			btChangementDate.setText(dateStr);
			btChangementDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// An expired subscription or finished trial closes the app through
					// ActivityHelper instead of opening the picker.
					if (limiteService.isAbonnementValideOuVersionEssai()) {
						// Dates are taken back from the quote first, because a previous picker may
						// have changed them there only.
						reprendLesDatesDuDevis();
						// The first argument is the date being edited; both current dates are
						// passed too, and both buttons are passed so the picker can relabel them.
						new DatePickerPourDevis(dateDevis, dateDevis, dateValiditeDevis,
								devis, btChangementDate,
								btChangementDateValidite, getApplicationContext())
								.show(getFragmentManager(), "datePicker");
					}  else {
						ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					}

				}
			});
		}

		// Phase de la Gestion de la date de validité du devis
		if (devis != null && devis.getDateValidite() != null) {
			// A quote without a validity date defaults to two calendar months from today.
			dateValiditeDevis = devis.getDateValidite();
		} else {
			//Date de validité par defaut + 2 MOIS
			dateValiditeDevis = DateHelper.getDateDuJourPlus(2,Calendar.MONTH);
		}

		// La date peut etre modifée qui si on est au SATTUT brouillon ou devis
		if (StatutDevisHelper.isDeTypeBrouillon(devis) || StatutDevisHelper.isDeTypeDevis(devis)) {
			btChangementDateValidite = (Button) findViewById(R.id.btChangementDateValidite);
			// The label is the text for key "ValideJusquau" followed by the slash-formatted
			// validity date.
			String stringDateValiditeDevis = ResourcesHelper.getTextPrClef("ValideJusquau",getApplicationContext()) +" "+ DateFormatHelper.dateToStringFormatAvecSlash(dateValiditeDevis);
			btChangementDateValidite.setText(stringDateValiditeDevis);
			btChangementDateValidite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (limiteService.isAbonnementValideOuVersionEssai()) {
						reprendLesDatesDuDevis();
						// Same picker as the quote date, but it edits the validity date and is
						// shown under its own fragment tag.
						new DatePickerPourDevis(dateValiditeDevis, dateDevis, dateValiditeDevis,
                                devis, btChangementDate,
								btChangementDateValidite, getApplicationContext())
								.show(getFragmentManager(), "datePickerValidite");
					}  else {
						ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					}
					
				}
			});
		}


		// Gestion de la TVA et du sans TVA :
		CheckBox checkBoxInclureTVA = (CheckBox) findViewById(R.id.checkBoxInclureTVA);
		// VAT is included by default and the quote's own flag overrides that default only when it
		// is set.
		isWithTVA = true;
		if (devis != null && devis.getIsAvecTVA() != null) {
			isWithTVA = devis.getIsAvecTVA();
		}
		
		// The box is checked before its click listener is attached, so setting its initial state
		// triggers no handler; updateSuivantTVA then aligns the quote with the flag.
		checkBoxInclureTVA.setChecked(isWithTVA);
		gereAffichageSuivantCheckBoxTVA(isWithTVA, getPageCourante());
		devis = devisService.updateSuivantTVA(isWithTVA, devis);
		
		checkBoxInclureTVA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The new state is read before the subscription check, so `isWithTVA` follows the
				// box even when the check fails.
				isWithTVA = ((CheckBox) v).isChecked();

				if (limiteService.isAbonnementValideOuVersionEssai()) {
					LOGGER.debug("selection de l'option sans TVA");
					gereAffichageSuivantCheckBoxTVA(isWithTVA, getPageCourante());
					// Order matters: the VAT flag is applied first, then the totals are recomputed
					// and redrawn from the parts, and only then is the quote persisted with those
					// totals.
					devis = devisService.updateSuivantTVA(isWithTVA, devis);

					devis = (Devis) updateDocumentEtAffichageTotauxAPartirDes(parties, devis, getPageCourante());
					devis = devisService.update(devis);

					// The recap list is rebuilt so each line shows amounts with or without VAT;
					// the cashed-invoice flag is passed as well.
					listeRecapitulativeDevis = new ListeRecapitulativeDevis(
							(RecapitulatifDevis) getPageCourante(),
							parties,
							listViewRecapitulative,
							R.layout.ligne_liste_recapitulative,
							StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis),
							devis.getIsAvecTVA() );
				}  else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}

			}
		});

		// Gestion des remises commerciales
		findViewById(R.id.btRemiseCommerciale).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (limiteService.isAbonnementValideOuVersionEssai()) {

					// The popup receives the quote, which it can use to show the current discount.
					final PopUpRemiseCommerciale popUpRemiseCommerciale = new PopUpRemiseCommerciale(getPageCourante(),
							PopUp.REMISE_COMMERCIALE, devis);

					popUpRemiseCommerciale.affichePopUpEnCachantClavier();

					popUpRemiseCommerciale.getBouttonEnregistrer().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							EditText remiseCommercialedevis = (EditText) popUpRemiseCommerciale.findViewById(R.id.edtRemiseCommerciale);

							// The input is checked only when DevisHelper.isNonVide accepts the
							// quote; otherwise the save click does nothing and the popup stays
							// open.
							if (DevisHelper.isNonVide(devis)) {
								boolean isRemiseCommercialeValide = FormulaireValidator
										.isRemiseCommercialeValide(
												remiseCommercialedevis,
												getPageCourante());
								// la borne n'est verifiee que si la remise est valide
								boolean isRemiseCommerciale0Et100 = isRemiseCommercialeValide && FormulaireValidator
										.isEntre0Et100LimitesInclues(
												remiseCommercialedevis,
												getPageCourante(),
												"VousDevezEntrerUnPourcentageDeRemiseCommercialeEntre0Et100");

								// The popup is dismissed only on a valid value between 0 and 100
								// inclusive. For example, 150 fails the bound and leaves the popup
								// open so it can be corrected.
								if (isRemiseCommercialeValide
										&& isRemiseCommerciale0Et100) {

									// The typed value is parsed once and used both for the toast
									// and as the new percentage stored on the quote.
									BigDecimal remiseCommercialePrisEnCompteAMontrerALUtilisateur = BigDecimalHelper.getBigDecimalValue(remiseCommercialedevis);

									// BigDecimal.compareTo ignores scale, so a parsed value such
									// as 0.00 counts as zero and no toast is shown for it.
									if (remiseCommercialePrisEnCompteAMontrerALUtilisateur.compareTo(BigDecimal.ZERO) != 0) {
										MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("remiseAjouteeAuDevis",
												getPageCourante()) +remiseCommercialePrisEnCompteAMontrerALUtilisateur+ " %", getPageCourante());
										LOGGER.debug("Remise ajoutée au devis : " + remiseCommercialedevis);
									} else {
										LOGGER.debug("Remise ajoutée egale à 0  ");
									}



									// The label and percentage are updated, the totals recomputed from the
									// parts with the new percentage, and only then persisted, so the
									// stored totals and the rebuilt PDF carry the discount.
									updateTextRemiseCommerciale(parties, devis, remiseCommercialePrisEnCompteAMontrerALUtilisateur, getPageCourante());
									devis.setPourcentageRemiseCommerciale(remiseCommercialePrisEnCompteAMontrerALUtilisateur);
									devis = (Devis) updateDocumentEtAffichageTotauxAPartirDes(parties, devis, getPageCourante());
									devis = devisService.update(devis);
									popUpRemiseCommerciale.dismiss();
									}
							}

						}
					});
				}  else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}


			}

		});

		// gestion du bouton menu
		findViewById(R.id.buttonMenuSupp).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole extra menu is refused after the subscription check fails, and preview
				// checks it again when clicked.
				if (limiteService.isAbonnementValideOuVersionEssai()) {

					// The menu popup gets the quote and is asked to show its photos button.
					final PopUpMenuSupp popUpMenuSupp = new PopUpMenuSupp(
							getPageCourante(), devis,
							PopUpMenuSupp.BoutonPhotos.VISIBLE);

					popUpMenuSupp.affichePopUpEnCachantClavier();

					/** Gestion du bouton pop-up Photos **/

					popUpMenuSupp.getButtonPhotos()
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									// The marker is set before the photo popup opens, so the
									// picture result that returns through onActivityResult reaches
									// popUpPhotos.
									popUpMenuSupp.dismiss();
									popUpActive = PopUp.PHOTOS;
									popUpPhotos = new PopUpPhotos(getPageCourante());
									popUpPhotos.affichePopUpPhotosPour(devis);
								}
							});

					/** Gestion du bouton pop-up Commentaires **/
					popUpMenuSupp.getBtCommentaires().setOnClickListener(new OnClickListener() {
						@Override
								public void onClick(View v) {
									popUpMenuSupp.dismiss();

									/** Affichage de la popUpCommentaires **/
									final DevisDroidPopUp popUpCommentaires = new DevisDroidPopUp(
											getPageCourante(), PopUp.COMMENTAIRES);

									// ajout du commentaire du devis
									TextView indicationCommentaire = (TextView) popUpCommentaires.findViewById(R.id.tvIndicationCommentaire);
									indicationCommentaire.setText(ResourcesHelper.getTextPrClef("CeCommentaireSeraReprisEnBasDuDevis", getPageCourante()));

									popUpCommentaires.affichePopUpEnCachantClavier();
									AfficheurCommentaire.afficheCommentaireDansPopUpDe(devis, popUpCommentaires);

									// Gestion du bouton Enregistrer, qui va recuperer le fomulaire et le persiter
									popUpCommentaires.findViewById(R.id.buttonEnregistrer).setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The popup's form is copied onto the quote and the
											// quote is persisted; the reassigned `devis` is what
											// later handlers see.
											Devis devisAvecCommentaireAjousmeEntrEPopUp = (Devis) AfficheurCommentaire.updateAvecFormulaireDeLaPopUp(devis, popUpCommentaires);
											devis = devisService.update(devisAvecCommentaireAjousmeEntrEPopUp);

											MsgToastHelper.afficheRapidementTextPrClef("commentaireEnregistre", getPageCourante());
											popUpCommentaires.dismiss();
										}
									});

								}
					});
					
					/** Gestion du bouton pop-up Supprimer (le devis ou le brouillon) **/
					popUpMenuSupp.getButtonSupprimer().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    popUpMenuSupp.dismiss();
                                    // One of three confirmation keys is chosen from the quote's
                                    // type (draft, invoice or quote). The quote number and a
                                    // question mark are then appended to the text.
                                    String messagePopUp = ResourcesHelper
                                            .getTextPrClef(clefMsgService.getClefMsgSuivantTypeDevis(
                                                    "ConfirmationSuppressionBrouillon",
                                                    "ConfirmationSuppressionFacture",
                                                    "ConfirmationSuppressionDevis", devis),
                                                    getPageCourante())
                                            + " " + devis.getNumero() + "?";
                                    final PopUpDeConfirmation popUpSuppressionDevis = new PopUpDeConfirmation(
                                            getPageCourante(),
                                            PopUp.CONFIRMATION_SUPPRESSION_DEVIS,
                                            messagePopUp);
                                    popUpSuppressionDevis.affichePopUpEnCachantClavier();
                                    popUpSuppressionDevis.getBouttonConfirmer()
                                            .setOnClickListener(
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // After deleting, the quote object is still read to
                                                            // choose the matching deleted-item toast, after
                                                            // navigation home has been requested.
                                                            devisService.delete(devis);
                                                            ActivityNavigationHelper.redirigeVersPage(Page.ACCUEIL, getPageCourante());
                                                            MsgToastHelper.afficheRapidementTextPrClef(
                                                                    clefMsgService.getClefMsgSuivantTypeDevis(
                                                                            "BrouillonSupprime",
                                                                            "FactureSupprimee",
                                                                            "DevisSupprime", devis),
                                                                    getPageCourante());
                                                        }
                                                    });
                                }

                            });

					/** Gestion du bouton pop-Previsualiser le devis **/
					popUpMenuSupp.getButtonPrevisualiser().setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // The menu is closed before checking, so a refusal still
                                    // leaves no menu on screen; preview opens the quote's PDF in a
                                    // PDF reader.
                                    popUpMenuSupp.dismiss();
                                    if (!limiteService.isAbonnementValideOuVersionEssai()) {
                                        ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                                    }   else {
                                        PdfHelper.ouvrePdfAvecPdfReader(devis, getPageCourante());
                                        }
                                }
                            });

				}  else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}

			}
		});
		
		// The client is looked up or created once here; the mail button and the client block below
		// both use this same object.
		final Client clientAssocieAuDevis = clientService.getClientExistantOuCreerUnNouveau(devis);

		findViewById(R.id.buttonEnvoyerParMail).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (limiteService.isAbonnementValideOuVersionEssai()) {
                    // Mail sending needs a valid subscription; gereEnvoieParMail then also
                    // requires a filled-in client.
                    gereEnvoieParMail(afficheurClient, clientAssocieAuDevis, getPageCourante());
                }  else {
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

		findViewById(R.id.buttonSauvegarder).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (limiteService.isAbonnementValideOuVersionEssai()) {

					// Saving requires a client in the form. Without one the client popup opens
					// with a warning and the SAUVEGARDER action, which lets the popup continue the
					// save once a client is set.
					if (!FormulaireValidator.isUnClientRenseigne(getPageCourante())) {
						popUpActive = PopUp.EDITION_CLIENT;
						// The client popup is remembered with its marker, so contact-picker
						// results are forwarded to it.
						popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), getPageCourante(), afficheurClient);
						popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), PopUpClient.IndicationClientNonRenseigne.VISIBLE,
								"VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder", PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT, PopUpClient.Action.SAUVEGARDER);
					} else {
						sauvegarder(getPageCourante());
					}
					
				}  else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}

			}
		});

		
		/**
		 * Gestion du bouton Conditions de paiement
		 */
		findViewById(R.id.buttonConditionsDePaiement).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The payment conditions popup opens without the subscription check used by most
				// other buttons.
				final DevisDroidPopUp popUpConditionDePaiements = new DevisDroidPopUp(RecapitulatifDevis.this, PopUp.CONDITIONS_DE_PAIEMENT);
				
				popUpConditionDePaiements.affichePopUpEnCachantClavier();
				
				// Accepted payment modes and delays already on the quote are ticked in the popup
				// before the user edits them.
				AfficheurConditionsDePaiement.afficheModesDePaiementDansPopUpDe(devis,popUpConditionDePaiements);
				AfficheurConditionsDePaiement.afficheDelaisEtRepartitionsPaiementDansPopUpDe(devis, popUpConditionDePaiements);
				
				TextView tvTitreConditionsPaiements = (TextView) popUpConditionDePaiements.findViewById(R.id.tvTitreConditionsAcceptes);
				tvTitreConditionsPaiements.setText(ResourcesHelper.getTextPrClef("ConditionsDePaiementAcceptesPourCetteFacture", RecapitulatifDevis.this.getApplicationContext()));
				
				// affichage de l'alerte le RIB n'est pas rempli
				final CheckBox checkBoxVirementBancaire = (CheckBox) popUpConditionDePaiements.findViewById(R.id.checkBoxVirementBancaire);
				// Ticking bank transfer shows the missing-RIB alert when needed; unticking it lets
				// the helper hide it again.
				checkBoxVirementBancaire.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						AfficheurConditionsDePaiement.afficheAlerteRibNonRempliSiNecessaire(isChecked, popUpConditionDePaiements);
					}
				});
				
				// gestion du bouton Enregistrer
				popUpConditionDePaiements.findViewById(R.id.buttonEnregistrer).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// on recupere les modes de paiements cochés

						CheckBox checkBoxEspeces = (CheckBox) popUpConditionDePaiements.findViewById(R.id.checkBoxEspeces);
						CheckBox checkBoxCheque = (CheckBox) popUpConditionDePaiements.findViewById(R.id.checkBoxCheque);
						CheckBox checkBoxVirementBancaire = (CheckBox) popUpConditionDePaiements.findViewById(R.id.checkBoxVirementBancaire);
						CheckBox checkBoxCarteBancaire = (CheckBox) popUpConditionDePaiements.findViewById(R.id.checkBoxCarteBancaire);
						
						// Each of the four modes is added when its box is ticked and removed
						// otherwise. For example, cash ticked and cheque unticked adds ESPECES and
						// removes CHEQUES, so an unticked mode is taken off the quote.
						if (checkBoxEspeces.isChecked()) {
							devis.add(ModePaiement.ESPECES);
						} else {
							devis.remove(ModePaiement.ESPECES);
						}
						
						if (checkBoxCheque.isChecked()) {
							devis.add(ModePaiement.CHEQUES);
						} else {
							devis.remove(ModePaiement.CHEQUES);
						}
						
						if (checkBoxVirementBancaire.isChecked()) {
							devis.add(ModePaiement.VIREMENT_BANCAIRE);
						} else {
							devis.remove(ModePaiement.VIREMENT_BANCAIRE);
						}
						
						if (checkBoxCarteBancaire.isChecked()) {
							devis.add(ModePaiement.CARTE_BANCAIRE);
						} else {
							devis.remove(ModePaiement.CARTE_BANCAIRE);
						}
						
						// les radioButtons et boutons cochés
						
						RadioButton radBtAReception = (RadioButton) popUpConditionDePaiements.findViewById(R.id.radBtAReception);
						RadioButton radBt30Signature70Livraison = (RadioButton) popUpConditionDePaiements.findViewById(R.id.radBt30Signature70Livraison);
						RadioButton radBtSous15Jours = (RadioButton) popUpConditionDePaiements.findViewById(R.id.radBtSous15Jours);
						RadioButton radBtSous30Jours = (RadioButton) popUpConditionDePaiements.findViewById(R.id.radBtSous30Jours);
						RadioButton radBtSous60Jours = (RadioButton) popUpConditionDePaiements.findViewById(R.id.radBtSous60Jours);
						
						// The five delay options follow the same add-or-remove rule, so a delay
						// that is no longer chosen is removed from the quote.
						if (radBtAReception.isChecked()) {
							devis.add(DelaiEtRepartitionPaiement.A_RECEPTION);
						} else {
							devis.remove(DelaiEtRepartitionPaiement.A_RECEPTION);
						}

						if (radBt30Signature70Livraison.isChecked()) {
							devis.add(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
						} else {
							devis.remove(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
						}
						if (radBtSous15Jours.isChecked()) {
							devis.add(DelaiEtRepartitionPaiement.SOUS_15JOURS);
						} else {
							devis.remove(DelaiEtRepartitionPaiement.SOUS_15JOURS);
						}
						if (radBtSous30Jours.isChecked()) {
							devis.add(DelaiEtRepartitionPaiement.SOUS_30JOURS);
						} else {
							devis.remove(DelaiEtRepartitionPaiement.SOUS_30JOURS);
						}
						if (radBtSous60Jours.isChecked()) {
							devis.add(DelaiEtRepartitionPaiement.SOUS_60JOURS);
						} else {
							devis.remove(DelaiEtRepartitionPaiement.SOUS_60JOURS);
						}
						

						// The quote is persisted before the popup is dismissed; cancelling without
						// Enregistrer leaves the quote untouched.
						devis = devisService.update(devis);
						
						popUpConditionDePaiements.dismiss();
						
					}
				});
				
				
			}
		});

		// The client block is drawn without the SIRET.
		afficheurClient.afficheCoordonneesSansLeSiretDe(clientAssocieAuDevis);

		// Affichage du bouton Éditer ou modifier info client
		Button buttonEditerOuModifierInfosClient = (Button) findViewById(R.id.buttonEditerOuModifierInfosClient);

		// trasfere le libellé correspondant vers le bouton
		TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec(
				"AjouterClient", "EditerOuModifierClient", buttonEditerOuModifierInfosClient,
				clientAssocieAuDevis,getApplicationContext());

		buttonEditerOuModifierInfosClient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marker lets onActivityResult reach this popup.
				popUpActive = PopUp.EDITION_CLIENT;
				popUpClient = new PopUpClient(
						clientService
								.getClientExistantOuCreerUnNouveau(devis), getPageCourante(),
						afficheurClient);

				// An empty client form opens the popup in MODIFICATION_CLIENT_EXISTANT mode; a
				// filled one opens it in CREATION_NOUVEAU_CLIENT mode. The log lines name these
				// cases.
				if (FormulaireHelper.isFormulaireVidePour(clientService.getClientExistantOuCreerUnNouveau(devis))) {
					LOGGER.debug("Formulaire Vide , selection d'un client existant");
					popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), PopUpClient.IndicationClientNonRenseigne.INVISIBLE,
							null, PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
				} else {
					LOGGER.debug("Formulaire déja rempli, creation ou edition existant");
					popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), PopUpClient.IndicationClientNonRenseigne.INVISIBLE,
							null, PopUpClient.Mode.CREATION_NOUVEAU_CLIENT);
				}
			}
		});

		LOGGER.debug("isDeTypeFactureEncaissee(devis) :"+StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis));

		// Initial recap list, with the cashed-invoice flag and the quote's VAT flag.
		listeRecapitulativeDevis = new ListeRecapitulativeDevis(this,
				parties,
				listViewRecapitulative,
				R.layout.ligne_liste_recapitulative,
				StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis),
				devis.getIsAvecTVA() );

		// Gestion de l'information sur l'émetteur du devis
		Utilisateur utilisateur = utilisateurService.getUtilisateurPrincipal();
		afficheurArtisan.afficheCoordonneesDe(utilisateur);
		utilisateurAssocieAuDocument = utilisateur;

		findViewById(R.id.buttonEditerInfosArtisan).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marker is set so photo or contact results from the user popup reach it
				// through onActivityResult.
				popUpActive = PopUp.EDITION_UTILISATEUR;
				popUpUtilisateur = new PopUpUtilisateur(getPageCourante(), afficheurArtisan, devis);
				popUpUtilisateur.affichePopUpUtilisateur(utilisateurAssocieAuDocument);
			}
		});

		// gestion du bouton Imprimer
		findViewById(R.id.buttonImprimer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (limiteService.isAbonnementValideOuVersionEssai()) {

					// Printing needs a client. When the PDF is produced, the quote gets the
					// IMPRIME and DEVIS statuses and is persisted; a failed print changes nothing.
					if (FormulaireValidator.isUnClientRenseigne(getPageCourante())) {
						boolean pdfProduit = PdfHelper.previsualiseOuImprimePdf(devis, getPageCourante());

						if (pdfProduit) {
							// aout imprimé
							devis.add(StatutDevis.IMPRIME);
							devis.add(StatutDevis.DEVIS);
							// enregistrement du statut du Devis imprimé
							devis = devisService.update(devis);

						}
					} else {
						// Without a client the client popup opens with the printing warning in
						// place of printing.
						popUpActive = PopUp.EDITION_CLIENT;
						popUpClient = new PopUpClient(
								clientService.getClientExistantOuCreerUnNouveau(devis), getPageCourante(),
								afficheurClient);
						popUpClient.affichePopUpClient(
								clientService.getClientExistantOuCreerUnNouveau(devis),
								PopUpClient.IndicationClientNonRenseigne.VISIBLE,
								"VousDevezAssocierUnClientAuDevisAvantDImprimer", PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
					}
					
				}  else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}

			}
		});

		Button buttonFacturerOuEncaisser = (Button) findViewById(R.id.buttonFacturerOuEncaisser);

		// MAJ du bouton facturer au cas où on aurait un brouillon ou un devis
		if (StatutDevisHelper.isDeTypeBrouillon(devis) || StatutDevisHelper.isDeTypeDevis(devis)) {
			// Drafts and quotes show "Facturer"; other statuses keep the layout's text on this
			// button.
			buttonFacturerOuEncaisser.setText(ResourcesHelper.getTextPrClef("Facturer", getPageCourante()));
		}

		// The page title is the "DevisNumero" text with the quote number.
		Header.metAJourTitreDePage("DevisNumero", devis.getNumero(), this);

		// A draft shows the draft status name; any other status shows "DevisDu" with the quote
		// date.
		if (StatutDevisHelper.isDeTypeBrouillon(devis)) {
			Header.metAJourTitreStatut(StatutDevis.BROUILLON.getClefRessourceTextPourNom(), this);
		} else {
			Header.metAJourTitreStatutEtDate("DevisDu", devis.getDate(), this);
		}

		// gestion du bouton Facturer et de l'encaissement
		buttonFacturerOuEncaisser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

					// Clicks on an invoice do nothing; only a draft or quote can be invoiced from
					// here.
					if (StatutDevisHelper.isDeTypeBrouillon(devis) || StatutDevisHelper.isDeTypeDevis(devis)) {

						if (limiteService.isAbonnementValideOuVersionEssai()) {
							// After invoicing, the header switches to "FactureDu" with the quote's
							// invoicing date.
							gereFacturation(afficheurClient, getPageCourante());
							Header.metAJourTitreStatutEtDate("FactureDu", devis.getDateFacturation(), RecapitulatifDevis.this);
						} else {
							ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
						}
					}
			}
		});

	}


	/**
	 * Needs a filled-in client; otherwise it opens the client popup with a mail warning. With a
	 * client, the mail popup asks for an address and, once the address is valid, swaps its input
	 * for a confirmation question.
	 */
	private void gereEnvoieParMail(final AfficheurCoordonneesClient afficheurClient, final Client clientAssocie, final Activity activity) {

		if (FormulaireValidator.isUnClientRenseigne(activity)) {
			final PopUpEnvoieDevisParMailEtMiseAJourMailClient popUpMail = new PopUpEnvoieDevisParMailEtMiseAJourMailClient(
					activity, PopUp.CONFIRMATION_MIS_A_JOUR_MAIL_CLIENT, clientAssocie);
			popUpMail.affichePopUpEnCachantClavier();

			popUpMail.getButtonEnvoyerMail().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					//...Si cas où le mail rentré par le client est incorrect

					final EditText edtMailClient = popUpMail.getAutoCompleteMailClient();

					// An address that fails validation leaves the popup unchanged, so the user can
					// correct it.
					if (FormulaireValidator.isMailValide(edtMailClient, activity)) {

						// The warning, question and two send buttons are revealed, while the
						// address field and first send button are hidden and take no space.
						VisibiliteHelper.rendVisible(R.id.imageViewWarning, popUpMail);
						VisibiliteHelper.rendVisible(R.id.tvLabelQuestionConfirmation, popUpMail);
						VisibiliteHelper.rendVisible(R.id.buttonEnvoyerEtMettreAJour, popUpMail);
						VisibiliteHelper.rendVisible(R.id.buttonEnvoyerSansMettreAJour, popUpMail);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.autoCompleteEditTextAdresseMail, popUpMail);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonEnvoyerMail, popUpMail);

						// le client peut ne pas encore avoir de mail
						if (!FormulaireHelper.getStringValue(edtMailClient).equals(devis.getClient().getMail())) {

							popUpMail.getButtonEnvoyerEtMettreAJour()
									.setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													// The typed address is saved on the quote's client
													// and persisted. The popup closes, the mail goes
													// out, and the client block is redrawn from the
													// updated client.
													Client client = devis
                                                            .getClient();
													client.setMail(FormulaireHelper
                                                            .getStringValue(edtMailClient));
													Client clientMisAJour = new ClientServiceImpl(
                                                            activity)
                                                            .update(client);
													popUpMail.dismiss();
													envoiMail(edtMailClient, activity);
													afficheurClient
                                                            .afficheCoordonneesSansLeSiretDe(clientMisAJour);
												}
											});

							// Sends to the typed address and leaves the client's stored mail as it
							// was.
							popUpMail.getButtonEnvoyerSansMettreAJour()
									.setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													popUpMail.dismiss();
													envoiMail(edtMailClient, activity);
												}
											});
						} else {
							// Cas mail inchangé : confirmation de l'utilisateur avant envoi
							popUpMail.dismiss();

							// For an unchanged address a second confirmation shows the typed
							// address, and sending happens only on confirm.
							String nomDuDocument = ResourcesHelper
                                    .getTextPrClef("VoulezVousVraimentEnvoyerVotreDocumentALAdresse", activity)
									+ FormulaireHelper
                                    .getStringValue(edtMailClient)+" ?";

							final PopUpDeConfirmation popUpEnvoiMail = new PopUpDeConfirmation(activity, PopUp.CONFIRMATION_ENVOI_MAIL, nomDuDocument);
							popUpEnvoiMail.affichePopUpEnCachantClavier();
							popUpEnvoiMail.getBouttonConfirmer().setOnClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													envoiMail(edtMailClient, activity);
													popUpEnvoiMail.dismiss();
												}
											});
						}

					}
				}
			});

		} else {
			// The marker is set so contact-picker results reach this client popup.
			popUpActive = PopUp.EDITION_CLIENT;
			popUpClient = new PopUpClient(
					clientService.getClientExistantOuCreerUnNouveau(devis), activity,
					afficheurClient);
			popUpClient.affichePopUpClient(
					clientService.getClientExistantOuCreerUnNouveau(devis),
					PopUpClient.IndicationClientNonRenseigne.VISIBLE,
					"VousDevezAssocierUnClientAuDevisAvantDeLenvoyerParMail", PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
		}
	}

	/**
	 * Marks the document sent and persists it (which rewrites its PDF), then sends it to the typed
	 * address and a confirmation to the user. The field is cleared last because both sends and the
	 * toast read its value.
	 */
	private void envoiMail(EditText edtMailClient, Activity activity) {

		// statut envoyé par mail
		devis.add(StatutDevis.ENVOYE_PAR_MAIL);
		// DEVIS is added with the sent status, so a draft that is mailed becomes a quote.
		devis.add(StatutDevis.DEVIS);
		devis = new DevisServiceImpl(activity).update(devis);

		// The current locale's language is used for both mails, the one to the client and the
		// confirmation to the user.
		Langue langue = LocaleHelper.getLangueCouranteFromLocale(activity);
		mailService.envoiDocumentParMail(devis, FormulaireHelper.getStringValue(edtMailClient), langue, activity);
		// envoi du mail confirmant l'envoi du devis à l'utilisateur
		mailService.envoiALutilisateurMailConfirmantEnvoieDocument(devis, FormulaireHelper.getStringValue(edtMailClient), langue, activity);

		MsgToastHelper.afficheLonguementText(ResourcesHelper.getTextPrClef("DocumentEnCoursDEnvoiALAdresse", activity) +" "+
				FormulaireHelper.getStringValue(edtMailClient),activity);



		// supression du mail apres son utilisation
		FormulaireHelper.vide(edtMailClient);
	}

	private void saveAvantNouveauDoc() {

		// Without a client the client popup opens and nothing is saved or redirected.
		boolean isUnClientRenseigne = FormulaireValidator.isUnClientRenseigne(getPageCourante());

		if (!isUnClientRenseigne) {
			popUpActive = PopUp.EDITION_CLIENT;
			popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), getPageCourante(),
					afficheurClient);
			popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), PopUpClient.IndicationClientNonRenseigne.VISIBLE,
					"VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder",PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
		} else {
			// un brouillon passe au statut devis
			if (StatutDevisHelper.isDeTypeBrouillon(devis)) {
				// Only a draft gains the DEVIS status; other statuses are kept as they are.
				devis.add(StatutDevis.DEVIS);
			}
			devis = devisService.update(devis);
			// After the update, navigation goes to the creation page that matches the status.
			ActivityNavigationHelper.redirigeVersPageDeCreationSuivantStatut(devis, getPageCourante());
		}
	}

	private void gereBoutonRetourVersPageCreation() {
		// With a quote and parts, the parts are saved onto it and its id is passed back to the
		// creation page; otherwise the page opens with a null id.
		if (devis != null && parties != null) {
			devis = devisService.updateAvec(parties, devis);
			ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_DEVIS, getPageCourante(), devis.getId());
		} else {
			ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_DEVIS, getPageCourante(), null);
		}
	}


	private void confirmSaveEtRedirige(final Page destination) {

		// The save question is skipped only for a document that is not a draft, is not an invoice
		// without a named client, and has no additions reported as unsaved. Example: a quote with
		// a client and nothing new saves at once; a draft always gets the question.
		boolean isAucunBrouillon = !StatutDevisHelper.isDeTypeBrouillon(devis);
		boolean isAucunClientAssocieAuDevis = isAucunClientAssocieAuDevis(devis);
		boolean isFactureSsClient = isAucunClientAssocieAuDevis
				&& (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) || StatutDevisHelper.isDeTypeFactureNonEncaissee(devis));
		boolean isSauvegarde = saveRedirectService.isOnARajouteDesElmtsSsSauvegarder(devis, parties);

		if (isAucunBrouillon && !(isFactureSsClient) && !isSauvegarde) {
			sauvegardeAvantDeQuitter(destination);
		} else {

			// Cas Devis ou Facture ou Brouillon
			String clefMsg = clefMsgService.getClefMsgSuivantTypeDevis(
					"LesBrouillonsNeSontPasSauvegardesVoulezVousYAssocierUnClientEtSauvegarderEnTantQueDevisAvantDeQuitter",
					"LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter",
					"VoulezVousSauvegarderVotreFactureAvantDeQuitter",
					"VoulezVousSauvegarderVotreDevisAvantDeQuitter", devis
			);

			// Cas Brouillons ou Factures sans client
			String clefMsg2 = clefMsgService.getClefMsgCasBrouillonOuFactureSsClient(
					"AssocierUnClient", "Sauvegarder", devis
			);

			final PopUpDeSauvegarde popUpDeSauvegarde = new PopUpDeSauvegarde(
					getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, clefMsg, clefMsg2);
			popUpDeSauvegarde.affichePopUpEnCachantClavier();

			popUpDeSauvegarde.getButtonSauvegarder().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving still passes through sauvegardeAvantDeQuitter, which may open the
					// client popup instead of leaving.
					sauvegardeAvantDeQuitter(destination);
					popUpDeSauvegarde.dismiss();
				}
			});

			popUpDeSauvegarde.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// une facture sans client est supprimee
					boolean deleteDevisPourCeCas = isAucunClientAssocieAuDevis(devis)
							&& (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) || StatutDevisHelper.isDeTypeFactureNonEncaissee(devis));

					if (deleteDevisPourCeCas) {
						LOGGER.debug("Aucun client n'est associé à cette facture");
						LOGGER.debug("suppression de la facture et du pdf associé");
						devisService.delete(devis);
					}
					// tous les autres cas on ne fait pas de delete (facture avec client , 
					// brouillon et devis)
					
					LOGGER.debug("On quitte sans sauvegarder vers la page :"+ destination);
					ActivityNavigationHelper.redirigeVersPage(destination, getPageCourante());
					popUpDeSauvegarde.dismiss();
				}
			});
		}
	}

	/**
	 * Refuses when there are no parts, with a toast. Without a client it opens the client popup
	 * and passes the destination page so leaving can go on after the client is set. Otherwise it
	 * marks the quote DEVIS, saves it with its parts and redirects.
	 */
	private void sauvegardeAvantDeQuitter(Page page) {

		// le user à selectionner au moins un element
		if (!getParties().isEmpty()) {

			// si il n'y a pas de client associé , user pop up pour l'associer au document
			if (isAucunClientAssocieAuDevis(devis)) {
				LOGGER.debug("Aucun client n'est associé au document");
				LOGGER.debug("On ouvre la popUp Client");

				// A fresh client display is built here instead of the field, and no popup marker
				// is set for this popup.
				AfficheurCoordonneesClient afficheurClient = new AfficheurCoordonneesClient(getPageCourante());
				PopUpClient popUpClientSauvegarde = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis),
						getPageCourante(), afficheurClient);
				popUpClientSauvegarde.affichePopUpClient(
						clientService.getClientExistantOuCreerUnNouveau(devis),
						PopUpClient.IndicationClientNonRenseigne.VISIBLE,
						"VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder",
						PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT,
						page);
			} else {
				LOGGER.debug("Un client est associé au document");
				// passage au statut Devis
				devis.add(StatutDevis.DEVIS);
				// The quote gains the DEVIS status before the save, so a saved draft is stored as
				// a quote.
				devis = devisService.updateAvec(getParties(), devis);

				MsgToastHelper.afficheRapidementText(
						ResourcesTraductionsHelper.getTextPrClef("DevisSauvegarde", getPageCourante()), getApplicationContext());
				LOGGER.debug("Reditection vers la page :"+page);
				ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
			}
		} else {
			LOGGER.debug("Aucun élément n'a été selectionner");
			LOGGER.debug("On demande à l'utilisateur de selectionner au moins un élément ");
			MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement", getApplicationContext());
		}

	}


	/**
	 * The pickers write the dates they accept on the quote only, so the fields take them back from
	 * it before the next picker opens (a date the quote lacks keeps the default shown).
	 */
	private void reprendLesDatesDuDevis() {
		// A missing date on the quote leaves the current field value, which is the default set in
		// onCreate.
		if (devis.getDate() != null) {
			dateDevis = devis.getDate();
		}
		if (devis.getDateValidite() != null) {
			dateValiditeDevis = devis.getDateValidite();
		}
	}

	// si le devis n'a pas de client associé
	private boolean isAucunClientAssocieAuDevis(Devis devis) {
		// A client counts as present only when it exists and its name is not null, so a client
		// with an empty-string name counts as present.
		return devis.getClient() == null || devis.getClient().getNom() == null;
	}

	/*
	 * Gestion De l'activité Pop Up Client
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the popup named by the last marker set; with no marker, or any other
		// marker, the result is ignored.
		LOGGER.debug(("In onActivityResult de Recapitulatif Devis "));
		if (PopUp.EDITION_CLIENT.equals(popUpActive)) {
			LOGGER.debug("Cas PopUp.EDITION_CLIENT ");
			popUpClient.onActivityResult(requestCode, resultCode, data);
		} else if (PopUp.EDITION_UTILISATEUR.equals(popUpActive)) {
			LOGGER.debug("Cas PopUp.EDITION_UTILISATEUR");
			popUpUtilisateur.onActivityResult(requestCode, resultCode, data);
		} else if (PopUp.PHOTOS.equals(popUpActive)) {
			LOGGER.debug("Cas PopUp.PHOTOS");
			popUpPhotos.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 * Getters et Setters
	 */
	public List<Partie> getParties() {
		// Returns the shared parts list itself, the same list sauvegardeAvantDeQuitter checks for
		// emptiness.
		return parties;
	}

	public Devis getDevis() {
		return devis;
	}

	public ListeRecapitulativeDevis getListeRecapitulative() {
		return listeRecapitulativeDevis;
	}
	
	/*
	 * Gestion du bouton Retour de la Tablette
	 */

	@Override
	public void onBackPressed() {
		// Coming from the creation page, the device back key saves the parts and returns there
		// with the quote id, like the header arrow; from any other page it uses the default back
		// behaviour.
		LOGGER.debug("Gestion du Bouton de retour de la tablette");
		// Si la page précédente été Creation Devis
		if (ActivityNavigationHelper.isPagePrecedenteEtait(Page.CREATION_DEVIS, getPageCourante())) {
			LOGGER.debug("La page précédente était CREATION_DEVIS : gestion spécifique pour reafficher le devis  ");
			gereBoutonRetourVersPageCreation();
		}
		// pas de comportement spécifique
		else
		{
			LOGGER.debug("La page précédente N'était PAS Creation Devis, comportement par defaut");
			super.onBackPressed();
		}
	}
	
	// retourne l'activité courante
	private Activity getPageCourante() {
		// Returns this activity; anonymous listeners call it to reach the activity without writing
		// RecapitulatifDevis.this.
		return this;
	}
}
