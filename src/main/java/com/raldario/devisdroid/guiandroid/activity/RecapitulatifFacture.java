/*
 * Android screen that summarises one invoice. It loads or creates the invoice and its parts, shows
 * the totals, the client and the user, and connects every button on the screen to popups and
 * service calls. Most handlers read the inherited facture field and replace it with the object a
 * service call returns, so later handlers see the latest copy; parties, popUpActive and the popup
 * fields are shared in the same way. Most actions first call
 * limiteService.isAbonnementValideOuVersionEssai(); when it returns false they call ActivityHelper
 * with FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI and do nothing else. Leaving the screen goes through
 * confirmSaveEtRedirige or gereBoutonRetourVersPageCreation, which decide whether to save, ask, or
 * delete before navigating.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.annotation.SuppressLint;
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
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Facture;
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
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifdevis.ListeRecapitulativeFacture;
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
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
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
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends FormulaireCoordonneesClientAware and uses its facture, parties, devis, isWithTVA,
 * popUpActive, popUpClient, popUpPhotos, listViewRecapitulative and afficheurClient fields without
 * qualification. It also relies on its helpers gereFacturation, gereEncaissement,
 * sauvegarderFacture, updateTextRemiseCommerciale, gereAffichageSuivantCheckBoxTVA and
 * updateDocumentEtAffichageTotauxAPartirDes.
 */
public class RecapitulatifFacture extends FormulaireCoordonneesClientAware {

    /**
     * Component that fills listViewRecapitulative with the part rows. onCreate builds it once, and
     * it is built again each time the VAT option changes so the rows follow the new flag. Other
     * code reaches it through getListeRecapitulative.
     */
    private ListeRecapitulativeFacture listeRecapitulativeFacture;

    /**
     * Services are created in onCreate before any listener is registered and are never reassigned
     * afterwards. Every handler that fires later therefore works with these same instances. Two
     * exceptions: gereEnvoieParMail and envoiMail each build their own local service.
     */
    private FactureService factureService;
    private DocumentService documentService;
    private ClientService clientService;
    private UtilisateurService utilisateurService;
    private MailService mailService;
    private PdfService pdfService;
    private LimiteService limiteService;
    private AfficheurCoordonneesUtilisateur afficheurUtilisateur;
    /**
     * Loaded from utilisateurService.getUtilisateurPrincipal() near the end of onCreate. The
     * artisan edit button passes this same object to the user popup.
     */
    private Utilisateur utilisateurAssocieAuDocument;
    private ClefMsgService clefMsgService;
    private SaveRedirectService saveRedirectService;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(RecapitulatifFacture.class);
	
	/**
	 * Kept as a field so that onActivityResult can forward results to it while popUpActive is
	 * EDITION_UTILISATEUR.
	 */
	private PopUpUtilisateur popUpUtilisateur;
	/**
	 * Dates shown on the two date buttons. Both pickers receive both dates, whichever button
	 * opened them.
	 */
	private Date dateDevis;
	private Date dateValiditeDevis;
	/**
	 * Assigned only when the invoice is a draft or a quote, and both under the same condition. In
	 * any other status they stay null and their views are hidden further down.
	 */
	private Button btChangementDate;
	private Button btChangementDateValidite;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		VisibiliteHelper.decaleEcranVersLeHautQuandEditionEditText(getPageCourante());
		super.onCreate(savedInstanceState);
		
		// Runs before the layout is inflated and before any text is looked up below.
		LocaleHelper.initLocaleEtPays(getPageCourante());
		
		setContentView(R.layout.recapitulatif_devis_ou_factures);

		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

		// Every findViewById call in this class needs setContentView above to have run first. The
		// list view goes into the inherited field that ListeRecapitulativeFacture later fills.
		listViewRecapitulative = (ListView) findViewById(R.id.listViewDocumentsPourRecapitulatif); 		
				
		
		// Initialisation des services
		factureService = new FactureServiceImpl(RecapitulatifFacture.this);
		// All services are built here, ahead of the document lookup and of every listener, because
		// the lookup just below and all the handlers use these fields directly.
		utilisateurService = new UtilisateurServiceImpl(RecapitulatifFacture.this);
		pdfService = new PdfServiceImpl(RecapitulatifFacture.this);
		afficheurClient = new AfficheurCoordonneesClient(getPageCourante());
		afficheurUtilisateur = new AfficheurCoordonneesUtilisateur(getPageCourante());
		clefMsgService = new ClefMsgServiceImpl();
		saveRedirectService = new SaveRedirectServiceImpl();
		limiteService = new LimiteServiceImpl(RecapitulatifFacture.this);
		clientService = new ClientServiceImpl(RecapitulatifFacture.this);
		documentService = new DocumentServiceImpl(RecapitulatifFacture.this);
		mailService = new MailServiceImpl(RecapitulatifFacture.this);
		
		
		// Retrouve la facture existante ou en cree une nouvelle
		facture = (Facture) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.FACTURE);
		// The parts come back as a separate list instead of being read from the invoice. This
		// inherited parties field is what later saves (updateAvec), the HT total and the row list
		// use.
		parties = documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.FACTURE);
		
		// si un document existant est passe, on le met a jour et on reconstruit son PDF
		if (ActivityNavigationHelper.retrouveIdDocumentExistantAPartirDe(getIntent()) != null) {

			// Runs only when the intent carries an existing document id. The invoice is first
			// saved with its parts, then creerNomFichierPdfEtUpdate gives the PDF name, and only
			// then is the PDF built under that name, so the file follows the saved state. A newly
			// created invoice skips all three steps.
			facture = factureService.creerOuUpdateAvec(parties, facture);

			String nomFichierPdf = pdfService.creerNomFichierPdfEtUpdate(facture);
			facture = (Facture) pdfService.construitPDF(facture, nomFichierPdf);
		}

		// bind HEADER
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.RECAPITULATIF_FACTURE, Header.NomSociete.INVISIBLE,
				Header.LogoSociete.INVISIBLE, Header.FlecheRetour.VISIBLE, Header.BoutonReinit.INVISIBLE, 
				Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE,
				Header.BoutonNouveauDocument.VISIBLE, Header.BoutonAidezMoi.VISIBLE, facture);
		
		// bind FOOTER
		Footer.ajouteFooterA(this,Footer.VersionIllimitee.INVISIBLE , Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, 
				Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
		
		
		// On-screen back arrow. It takes the same path as onBackPressed when the previous page was
		// CREATION_FACTURE.
		findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gereBoutonRetourVersPageCreation();
			}
		});
		
		findViewById(R.id.buttonAccueil).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Home does not navigate directly. It goes through the save check, so a draft, a
				// clientless invoice or unsaved additions are dealt with first.
				confirmSaveEtRedirige(Page.ACCUEIL);
			}
		});
		
		// Traitement Bouton NOUVEAU DEVIS
		Button btCreerNouveauDevis = (Button) findViewById(R.id.buttonNouveauDocument);
		btCreerNouveauDevis.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saves straight away unless the document is a draft, or an invoice (cashed or
				// not) with no named client; in those two cases a save popup comes first. Example:
				// a draft with a client still gets the popup, while an uncashed invoice with a
				// named client is saved directly.
				if (!StatutDevisHelper.isDeTypeBrouillon(facture) && !(isAucunClientAssocie(facture) &&
						(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture) || StatutDevisHelper.isDeTypeFactureNonEncaissee(facture)))) {
					saveAvantNouveauDoc();
				} else {
					final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, facture);
					popUp.affichePopUpEnCachantClavier();
					popUp.getButtonSauvegarder().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							saveAvantNouveauDoc();
							popUp.dismiss();
						}
					});
					popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Quitting without saving deletes a clientless invoice before
							// redirecting. A draft is not deleted here, only left behind.
							if (isAucunClientAssocie(facture) && (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture) ||
																  StatutDevisHelper.isDeTypeFactureNonEncaissee(facture))) {
								LOGGER.debug("Aucun client n'est associé à cette facture");
								LOGGER.debug("suppression de la facture et du pdf associé");
								factureService.delete(facture);
							}
							LOGGER.debug("On est redirige vers la page Nouvelle facture ou Nouveau devis");
							popUp.dismiss();
							// The helper chooses the target creation page from the invoice's
							// status.
							ActivityNavigationHelper.redirigeVersPageDeCreationSuivantStatut(facture, getPageCourante());
						}
					});
				}
			}
		});
	
		// total devis hors taxe
	    TextView tvTotalDevisHT = (TextView) findViewById(R.id.tvTotalDevisHT);
	    TextView tvTotalTVA = (TextView) findViewById(R.id.tvTotalTVA);
	    TextView tvLabelTotalDevis = (TextView) findViewById(R.id.tvLabelTotalDevis);
	    tvLabelTotalDevis.setText(ResourcesHelper.getTextPrClef("TotalTTC", getPageCourante()));
	    TextView tvTotalDevis = (TextView) findViewById(R.id.tvTotalDevis);

	    // Totals are computed only when both the invoice and its part list exist. Otherwise the
	    // text views keep their layout text and the invoice's totals are left alone.
	    if (facture !=null && facture.getPartiesAsList() != null) {
	    	BigDecimal pourcentageRemiseCommerciale = facture.getPourcentageRemiseCommerciale();
	    	List<Partie> partiesAsList = facture.getPartiesAsList();
			// The HT total and the no-VAT total come from the same call, with the parties field
			// and the same percentage, so the two values are equal. The VAT and TTC totals are
			// computed from facture.getPartiesAsList() instead, and the TTC call also receives the
			// activity.
			BigDecimal totalDevisHT = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemiseCommerciale);
			BigDecimal totalDevis = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemiseCommerciale);
			BigDecimal totalTVADevis = DevisHelper.getTotalTVADevisAPartirDe(partiesAsList, pourcentageRemiseCommerciale);
			BigDecimal totalTTCDevis = DevisHelper.getTotalTTCDevisAPartirDe(partiesAsList, pourcentageRemiseCommerciale, getPageCourante());
			
			tvTotalDevisHT.setText(totalDevisHT + "   " + facture.getDevise().getUnite());
			tvTotalTVA.setText(totalTVADevis + "   " + facture.getDevise().getUnite());
			
			// Only an explicit Boolean.FALSE shows the no-VAT figure. A null flag counts as with
			// VAT, which matches isWithTVA starting at true further down.
			if (!Boolean.FALSE.equals(facture.getIsAvecTVA())) {
				tvTotalDevis.setText(totalTTCDevis + "   " + facture.getDevise().getUnite());
			} else {
				tvTotalDevis.setText(totalDevis + "   " + facture.getDevise().getUnite());
			}
			// After display, the discount percentage and the four totals are written back onto the
			// invoice object, so later saves carry them. The percentage is set back to the value
			// it was read from.
			updateTextRemiseCommerciale(parties, facture, pourcentageRemiseCommerciale, getPageCourante());
			facture.setPourcentageRemiseCommerciale(pourcentageRemiseCommerciale);
			facture.setTotalHT(totalDevisHT);
			facture.setTotalTVA(totalTVADevis);
			facture.setTotalTTC(totalTTCDevis);
			facture.setTotal(totalDevis);
	    }

	    // Gestion du date picker sur la date de creation
		if (facture !=null && facture.getDateFacturation()!=null) {
			// The billing date is used when the invoice has one; otherwise today's date is used,
			// and the date button shows that.
			dateDevis = facture.getDateFacturation();
		} else {
			dateDevis = DateHelper.getDateDuJour();
		}
		// Date editing is offered only for drafts and quotes. The uncashed and cashed branches
		// further down also hide both date views.
		if (StatutDevisHelper.isDeTypeBrouillon(facture) || StatutDevisHelper.isDeTypeDevis(facture)) {
			btChangementDate = (Button) findViewById(R.id.btChangementDate);
			btChangementDate.setText(ResourcesHelper.getTextPrClef("Le",getApplicationContext()) + " " + DateFormatHelper.dateToStringFormatAvecSlash(dateDevis));
			btChangementDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click first passes the limit check. The picker opens on dateDevis and
					// receives both dates, the inherited devis field and both buttons.
					// btChangementDateValidite is assigned later in onCreate under the same
					// condition, so it is already set by the time a click can happen.
					if (limiteService.isAbonnementValideOuVersionEssai()) {
					Date dateAEditer = dateDevis;
					@SuppressLint("ValidFragment") DatePickerPourDevis datePickerDebutSejour = new DatePickerPourDevis(dateAEditer,
							dateDevis, dateValiditeDevis, devis, btChangementDate,
							btChangementDateValidite, getApplicationContext());
					datePickerDebutSejour.show(getFragmentManager(), "datePicker");
					} else {
						ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					}
				}
			});
		}

		// date de validité du devis
		if (facture != null && facture.getDateValidite() != null) {
			dateValiditeDevis = facture.getDateValidite();
		} else {
			// Default validity date, used when the invoice stores none.
			dateValiditeDevis = DateHelper.getDateDuJourPlus(2, 2);
		}

		if (StatutDevisHelper.isDeTypeBrouillon(facture) || StatutDevisHelper.isDeTypeDevis(facture)) {
			btChangementDateValidite = (Button) findViewById(R.id.btChangementDateValidite);
			btChangementDateValidite.setText(ResourcesHelper.getTextPrClef("ValideJusquau",getApplicationContext()) + " " + DateFormatHelper.dateToStringFormatAvecSlash(dateValiditeDevis));
			btChangementDateValidite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (limiteService.isAbonnementValideOuVersionEssai()) {
						Date dateAEditer = dateValiditeDevis;
						@SuppressLint("ValidFragment") DatePickerPourDevis datePickerDevis = new DatePickerPourDevis(dateAEditer,
							dateDevis, dateValiditeDevis, devis, btChangementDate, btChangementDateValidite,
							getApplicationContext());
						// The two pickers use different fragment tags, which keeps them apart in
						// the fragment manager.
						datePickerDevis.show(getFragmentManager(), "datePickerValidite");
					} else {
						ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					}
				}
			});
		}
		
		// Traitement Bouton MENU SUPP
		findViewById(R.id.buttonMenuSupp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The check runs before the menu opens, so none of the menu actions can be reached
				// without passing it. Preview repeats the check on its own click.
				if (!limiteService.isAbonnementValideOuVersionEssai()) {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					return;
				}
				final PopUpMenuSupp popUp = new PopUpMenuSupp(getPageCourante(), facture, PopUpMenuSupp.BoutonPhotos.VISIBLE);
				popUp.affichePopUpEnCachantClavier();

				Button btPhotos = popUp.getButtonPhotos();
				btPhotos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popUp.dismiss();
						// popUpActive is set before the photo popup is created, so a result coming
						// back from it reaches popUpPhotos.onActivityResult.
						popUpActive = PopUp.PHOTOS;
						popUpPhotos = new PopUpPhotos(getPageCourante());
						popUpPhotos.affichePopUpPhotosPour(facture);
					}
				});

				Button btCommentaire = popUp.getBtCommentaires();
				btCommentaire.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popUp.dismiss();
						final DevisDroidPopUp dialog = new DevisDroidPopUp(getPageCourante(), PopUp.COMMENTAIRES);
						TextView tvIndicationCommentaire = (TextView) dialog.findViewById(R.id.tvIndicationCommentaire);
						tvIndicationCommentaire.setText(ResourcesHelper.getTextPrClef("CeCommentaireSeraReprisEnBasDuDevis",getPageCourante()));
						dialog.affichePopUpEnCachantClavier();
						AfficheurCommentaire.afficheCommentaireDansPopUpDe(facture, dialog);
						final View viewDialog = dialog.findViewById(R.id.buttonEnregistrer);
						viewDialog.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads the popup's form into the invoice, saves it, and replaces
								// the field with the saved copy before the toast confirms it.
								Facture factureAvecCommentaire = (Facture) AfficheurCommentaire.updateAvecFormulaireDeLaPopUp(facture,dialog);
								facture = factureService.update(factureAvecCommentaire);
								MsgToastHelper.afficheRapidementTextPrClef("commentaireEnregistre",getPageCourante());
								dialog.dismiss();						
							}
						});
					}
				});

				Button btSupprimer = popUp.getButtonSupprimer();
				btSupprimer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popUp.dismiss();
						// Confirmation de suppression
						String message = ResourcesHelper.getTextPrClef(clefMsgService.getClefMsgSuivantTypeDevis("ConfirmationSuppressionBrouillon","ConfirmationSuppressionFacture","ConfirmationSuppressionDevis",facture), getPageCourante());
						// The message key is chosen among the draft, invoice and quote variants
						// according to status, and the number is appended. For number 12 the text
						// ends in " 12?".
						message = message + " " + facture.getNumero() + "?";
						PopUpDeConfirmation popUpConfirmation = new PopUpDeConfirmation(getPageCourante(),PopUp.CONFIRMATION_SUPPRESSION_DEVIS, message);
						popUpConfirmation.affichePopUpEnCachantClavier();

						// Traitement du bouton
						Button confirmer = popUpConfirmation.getBouttonConfirmer();
						confirmer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) { // Gestion du clic sur
															// le bouton
															// confirmation
								factureService.delete(facture);
								// Navigation happens right after the delete. The toast key is
								// still chosen from the deleted invoice object that remains in
								// memory.
								ActivityNavigationHelper.redirigeVersPage(Page.ACCUEIL, getPageCourante());
								// Message toast confirmant la suppression
								MsgToastHelper.afficheRapidementTextPrClef(clefMsgService.getClefMsgSuivantTypeDevis("BrouillonSupprime","FactureSupprimee","DevisSupprime",facture),getPageCourante());
							}
						});
					}
				});

				Button btPreviewPDF = popUp.getButtonPrevisualiser();
				btPreviewPDF.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popUp.dismiss();
						if (limiteService.isAbonnementValideOuVersionEssai()) {
							PdfHelper.ouvrePdfAvecPdfReader(facture, getPageCourante());
						} else {
							ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
						}
					}
				});
			}
		});
		
		// Option sans TVA
		final CheckBox checkBoxInclureTVA = (CheckBox) findViewById(R.id.checkBoxInclureTVA);

		// gestion de l'affichage en enregistreur
		isWithTVA = true;
		if (facture != null && facture.getIsAvecTVA() != null) {
			isWithTVA = facture.getIsAvecTVA();
		}
		// isWithTVA starts at true and takes the stored flag only when the invoice has one, so a
		// new invoice is shown with VAT. That value then sets the checkbox and is passed to
		// gereAffichageSuivantCheckBoxTVA and factureService.updateSuivantTVA.
		checkBoxInclureTVA.setChecked(isWithTVA);
		gereAffichageSuivantCheckBoxTVA(isWithTVA, getPageCourante());
		facture = factureService.updateSuivantTVA(isWithTVA, facture);
		
		checkBoxInclureTVA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The new checked state is stored in isWithTVA before the limit check runs.
				isWithTVA = ((CheckBox) v).isChecked();
				if (limiteService.isAbonnementValideOuVersionEssai()) {
					LOGGER.debug("selection de l'option sans TVA");
					/* Mande au service d'enlever la TVA au devis */
					gereAffichageSuivantCheckBoxTVA(isWithTVA, getPageCourante());
					// Order: VAT fields on screen, the invoice's VAT flag, recomputed totals, then
					// the save. The list component is rebuilt last with facture.getIsAvecTVA(), so
					// the rows follow the new flag.
					facture = factureService.updateSuivantTVA(isWithTVA, facture);
					updateDocumentEtAffichageTotauxAPartirDes(parties, facture, getPageCourante());
					factureService.update(facture);
					
					// The cast works because getPageCourante returns this activity.
					listeRecapitulativeFacture = new ListeRecapitulativeFacture((RecapitulatifFacture) getPageCourante(),parties,listViewRecapitulative,R.layout.ligne_liste_recapitulative, StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture), facture.getIsAvecTVA());
				} else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}
			}
		});
		
		// Traitement du bouton REMISE GLOBALE

		Button btRemiseCommerciale = (Button) findViewById(R.id.btRemiseCommerciale);
		btRemiseCommerciale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (limiteService.isAbonnementValideOuVersionEssai()) {
					final PopUpRemiseCommerciale popUp = new PopUpRemiseCommerciale(getPageCourante(),PopUp.REMISE_COMMERCIALE, facture);
					popUp.affichePopUpEnCachantClavier();
					View viewDialog = popUp.getBouttonEnregistrer();

					viewDialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EditText edtRemiseCommerciale = (EditText) popUp.findViewById(R.id.edtRemiseCommerciale);
							// All three checks must pass, or the popup stays open with nothing
							// changed: the invoice must have content, the field must be a valid
							// discount, and its value must lie between 0 and 100 inclusive.
							// Example: 100 passes, while 100.5 fails the range check.
							if (DevisHelper.isNonVide(facture) && 
							   FormulaireValidator.isRemiseCommercialeValide(edtRemiseCommerciale, getPageCourante()) && 
							   FormulaireValidator.isEntre0Et100LimitesInclues(edtRemiseCommerciale, getPageCourante(), "VousDevezEntrerUnPourcentageDeRemiseCommercialeEntre0Et100"))
							{

								// Pourcentage de remise saisi, lu en BigDecimal pour le calcul
								BigDecimal montantRemiseAjouteeEntier = BigDecimalHelper.getBigDecimalValue(edtRemiseCommerciale);
								// compareTo ignores scale, so an entry such as "0.0" counts as zero
								// and gets no toast.
								if (montantRemiseAjouteeEntier.compareTo(BigDecimal.ZERO) != 0) {
									// Entering 15 shows the remiseAjouteeAuDevis text followed by
									// "15 %".
									MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("remiseAjouteeAuDevis", getPageCourante()) + montantRemiseAjouteeEntier + " %",getPageCourante());
									LOGGER.debug("Remise ajoutée au devis : " + edtRemiseCommerciale);
								} else {
									LOGGER.debug("Remise ajoutée egale à 0  ");
								}

								// Order matters: update the discount text, store the percentage,
								// recompute and redisplay totals with the new percentage, then
								// save, so the stored totals and the PDF carry the discount.
								updateTextRemiseCommerciale(parties, facture, montantRemiseAjouteeEntier, getPageCourante());
								
								facture.setPourcentageRemiseCommerciale(montantRemiseAjouteeEntier);
								
								// The returned document carries the recomputed totals. It is cast
								// back, saved, and the saved copy replaces the field.
								facture = (Facture) updateDocumentEtAffichageTotauxAPartirDes(parties, facture, getPageCourante());
								facture = factureService.update(facture);
								popUp.dismiss();
							}
						}
					});
				} else {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
				}
			}
		});

		/* ************* RECUPERATION DU CLIENT */
		final Client clientAssocieAuDocument = clientService.getClientExistantOuCreerUnNouveau(facture);

		// Traitement du bouton ENVOYER PAR MAIL
		Button btEnvoyerParMail = (Button) findViewById(R.id.buttonEnvoyerParMail);
		btEnvoyerParMail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!limiteService.isAbonnementValideOuVersionEssai()) {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					return;
				}
				// The client captured in onCreate is passed along, but the send path compares
				// against and updates facture.getClient().
				gereEnvoieParMail(afficheurClient, clientAssocieAuDocument, getPageCourante());
			}
		});

		// Traitement du bouton SAUVEGARDER

		Button btSauvegarder = (Button) findViewById(R.id.buttonSauvegarder);
		btSauvegarder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!limiteService.isAbonnementValideOuVersionEssai()) {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					return;
				} else if (FormulaireValidator.isUnClientRenseigne(getPageCourante())) {
					// isUnClientRenseigne receives the activity, not the invoice.
					// sauvegarderFacture runs only when it returns true.
					sauvegarderFacture(getPageCourante());
				} else {
					// Without a client, the client popup opens with the SAUVEGARDER action.
					// popUpActive is set first so that results from that popup are routed back to
					// it.
					popUpActive = PopUp.EDITION_CLIENT;
					popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture),
												  getPageCourante(), afficheurClient);
					popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture),
												   PopUpClient.IndicationClientNonRenseigne.VISIBLE,
												   "VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder",
												   PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT,
												   PopUpClient.Action.SAUVEGARDER);
				}
			}
		});

		findViewById(R.id.buttonConditionsDePaiement).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final DevisDroidPopUp dialog = new DevisDroidPopUp(RecapitulatifFacture.this,
						PopUp.CONDITIONS_DE_PAIEMENT);
				dialog.affichePopUpEnCachantClavier();

				// Pre-filling happens before the transfer checkbox listener is attached. A check
				// state set while pre-filling therefore does not call the RIB alert; only later
				// toggles by the user do.
				AfficheurConditionsDePaiement.afficheModesDePaiementDansPopUpDe(facture, dialog);
				AfficheurConditionsDePaiement.afficheDelaisEtRepartitionsPaiementDansPopUpDe(facture, dialog);

				TextView tvTitreConditionsAcceptees = (TextView) dialog
						.findViewById(R.id.tvTitreConditionsAcceptes);
				tvTitreConditionsAcceptees
						.setText(ResourcesHelper.getTextPrClef("ConditionsDePaiementAcceptesPourCetteFacture", getApplicationContext()));

				final CheckBox checkBoxVirementBancaire = (CheckBox) dialog
						.findViewById(R.id.checkBoxVirementBancaire);
				OnCheckedChangeListener listener = new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Receives the new state on every toggle, checked or unchecked.
						AfficheurConditionsDePaiement.afficheAlerteRibNonRempliSiNecessaire(isChecked, dialog);
					}
				};
				checkBoxVirementBancaire.setOnCheckedChangeListener(listener);

				View viewDialog = dialog.findViewById(R.id.buttonEnregistrer);
				viewDialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						CheckBox checkBoxEspeces = (CheckBox) dialog.findViewById(R.id.checkBoxEspeces);
						CheckBox checkBoxCheques = (CheckBox) dialog.findViewById(R.id.checkBoxCheque);
						CheckBox checkBoxVirement = (CheckBox) dialog.findViewById(R.id.checkBoxVirementBancaire);
						CheckBox checkBoxCarteBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxCarteBancaire);

						// Each payment mode is added when checked and removed when not, so the
						// invoice mirrors the dialog on save. Example: with only cash checked,
						// ESPECES is added and the other three modes are removed.
						if (checkBoxEspeces.isChecked()) {
							facture.add(ModePaiement.ESPECES);
						} else {
							facture.remove(ModePaiement.ESPECES);
						}
						if (checkBoxCheques.isChecked()) {
							facture.add(ModePaiement.CHEQUES);
						} else {
							facture.remove(ModePaiement.CHEQUES);
						}
						if (checkBoxVirement.isChecked()) {
							facture.add(ModePaiement.VIREMENT_BANCAIRE);
						} else {
							facture.remove(ModePaiement.VIREMENT_BANCAIRE);
						}
						if (checkBoxCarteBancaire.isChecked()) {
							facture.add(ModePaiement.CARTE_BANCAIRE);
						} else {
							facture.remove(ModePaiement.CARTE_BANCAIRE);
						}

						RadioButton radBtAReception = (RadioButton) dialog.findViewById(R.id.radBtAReception);
						RadioButton radBt30Signature70Livraison = (RadioButton) dialog
								.findViewById(R.id.radBt30Signature70Livraison);
						RadioButton radBtSous15Jours = (RadioButton) dialog.findViewById(R.id.radBtSous15Jours);
						RadioButton radBtSous30Jours = (RadioButton) dialog.findViewById(R.id.radBtSous30Jours);
						RadioButton radBtSous60Jours = (RadioButton) dialog.findViewById(R.id.radBtSous60Jours);

						// The same add-or-remove rule covers the five delay options. With one
						// radio checked, that option is added and the other four are removed.
						if (radBtAReception.isChecked()) {
							facture.add(DelaiEtRepartitionPaiement.A_RECEPTION);
						} else {
							facture.remove(DelaiEtRepartitionPaiement.A_RECEPTION);
						}
						if (radBt30Signature70Livraison.isChecked()) {
							facture.add(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
						} else {
							facture.remove(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
						}
						if (radBtSous15Jours.isChecked()) {
							facture.add(DelaiEtRepartitionPaiement.SOUS_15JOURS);
						} else {
							facture.remove(DelaiEtRepartitionPaiement.SOUS_15JOURS);
						}
						if (radBtSous30Jours.isChecked()) {
							facture.add(DelaiEtRepartitionPaiement.SOUS_30JOURS);
						} else {
							facture.remove(DelaiEtRepartitionPaiement.SOUS_30JOURS);
						}
						if (radBtSous60Jours.isChecked()) {
							facture.add(DelaiEtRepartitionPaiement.SOUS_60JOURS);
						} else {
							facture.remove(DelaiEtRepartitionPaiement.SOUS_60JOURS);
						}
						/* Mande au service de sauvegarder les conditions de paiements */
						facture = factureService.update(facture);

						dialog.dismiss();
					}
				});
			}
		});
			
		afficheurClient.afficheCoordonneesSansLeSiretDe(clientAssocieAuDocument);
				
		// traitement du bouton Editer ou Modifier en fonction des infos client
		Button buttonEditerOuModifierInfosClient = (Button) findViewById(R.id.buttonEditerOuModifierInfosClient);
		// The label switches between the AjouterClient and EditerOuModifierClient keys depending
		// on the client shown at onCreate time.
		TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec("AjouterClient", "EditerOuModifierClient", buttonEditerOuModifierInfosClient, clientAssocieAuDocument, getApplicationContext());
		
		buttonEditerOuModifierInfosClient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Set before the popup is created so that onActivityResult forwards results to
				// popUpClient.
				popUpActive = PopUp.EDITION_CLIENT;
				popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), getPageCourante(), afficheurClient);
				
				// An empty client form opens the popup in MODIFICATION_CLIENT_EXISTANT mode, and a
				// filled form opens it in CREATION_NOUVEAU_CLIENT mode.
				if (FormulaireHelper.isFormulaireVidePour(clientService.getClientExistantOuCreerUnNouveau(facture))) {
					// Recherche de client ou creation client
					LOGGER.debug("Formulaire Vide , selection d'un client existant");
					popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), PopUpClient.IndicationClientNonRenseigne.INVISIBLE, null,PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
				} else {
					// MODIFICATION / EDITION D'UN CLIENT
					LOGGER.debug("Formulaire déja rempli, creation ou edition existant");
					popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), PopUpClient.IndicationClientNonRenseigne.INVISIBLE, null,PopUpClient.Mode.CREATION_NOUVEAU_CLIENT);
				}
			}
		});
		LOGGER.debug("isDeTypeFactureEncaissee(devis) :" + StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture) );	
		// Built after the VAT flag has been applied above. It receives the cashed status and the
		// invoice's VAT flag.
		listeRecapitulativeFacture = new ListeRecapitulativeFacture(this, parties, listViewRecapitulative,
				R.layout.ligne_liste_recapitulative, StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture), facture.getIsAvecTVA());

		// UTILISATEUR + bouton editer infos artisan
		utilisateurAssocieAuDocument = utilisateurService.getUtilisateurPrincipal();
		afficheurUtilisateur.afficheCoordonneesDe(utilisateurAssocieAuDocument);	
		
		Button buttonEditerInfosArtisan = (Button) findViewById(R.id.buttonEditerInfosArtisan);
		buttonEditerInfosArtisan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Switches popUpActive to EDITION_UTILISATEUR so that onActivityResult forwards to
				// the user popup instead of the client popup.
				popUpActive = PopUp.EDITION_UTILISATEUR;
				popUpUtilisateur = new PopUpUtilisateur(getPageCourante(), afficheurUtilisateur, facture);
				popUpUtilisateur.affichePopUpUtilisateur(utilisateurAssocieAuDocument);
			}
		});
		
		/* Bouton imprimer */
		findViewById(R.id.buttonImprimer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (!limiteService.isAbonnementValideOuVersionEssai()) {
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					return;
				} else if (FormulaireValidator.isUnClientRenseigne(getPageCourante())) {
					// Statuses are added only when the helper returns true. IMPRIME and DEVIS then
					// go in before the save, and the field takes the saved copy.
					if (PdfHelper.previsualiseOuImprimePdf(facture, getPageCourante()))  {
						facture.add(StatutDevis.IMPRIME);
    					facture.add(StatutDevis.DEVIS);
    					facture = factureService.update(facture); 	
					}  					
				} else {
					// Without a client nothing is printed. The client popup opens with the message
					// key specific to printing.
					popUpActive = PopUp.EDITION_CLIENT;
					popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), getPageCourante(), afficheurClient);
					popUpClient.affichePopUpClient(clientService
							.getClientExistantOuCreerUnNouveau(facture),
							PopUpClient.IndicationClientNonRenseigne.VISIBLE,
							"VousDevezAssocierUnClientALaFactureAvantDImprimer" ,
							PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
				}
			}
		});
		
		final Button buttonFacturerOuEncaisser = (Button) findViewById(R.id.buttonFacturerOuEncaisser);
		// Label: Facturer for drafts and quotes, Encaisser for uncashed invoices. An uncashed
		// invoice also loses the date buttons. A cashed invoice hides the action button itself
		// together with most editing controls: payment conditions, discount, client and artisan
		// editing, VAT, save, back and both dates.
		if (StatutDevisHelper.isDeTypeBrouillon(facture) || StatutDevisHelper.isDeTypeDevis(facture)) {
			buttonFacturerOuEncaisser.setText(ResourcesHelper.getTextPrClef("Facturer", getPageCourante()));
		}
		if (StatutDevisHelper.isDeTypeFactureNonEncaissee(facture)) {
			buttonFacturerOuEncaisser.setText(ResourcesHelper.getTextPrClef("Encaisser", getPageCourante()));
			VisibiliteHelper.rendInvisible(R.id.btChangementDate, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.btChangementDateValidite, getPageCourante());
		} 
		if (StatutDevisHelper.isDeTypeFactureEncaissee(facture)) {
			// plus de changement de date, declaration de tva, de conditions de paiemenent
			VisibiliteHelper.rendInvisible(R.id.buttonFacturerOuEncaisser, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.buttonConditionsDePaiement, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.btRemiseCommerciale, getPageCourante());
			// plus de changement de client et utilisateur
			VisibiliteHelper.rendInvisible(R.id.buttonEditerOuModifierInfosClient, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.buttonEditerInfosArtisan, getPageCourante());
			
			VisibiliteHelper.rendInvisible(R.id.checkBoxInclureTVA, getPageCourante());
			// plus de sauvegarde
			VisibiliteHelper.rendInvisible(R.id.buttonSauvegarder, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.buttonRetourPagePrecedente, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.btChangementDate, getPageCourante());
			VisibiliteHelper.rendInvisible(R.id.btChangementDateValidite, getPageCourante());
		}
		
		Header.metAJourTitreDePage("FactureNumero", facture.getNumero(), RecapitulatifFacture.this);
		// Drafts show the draft status label. Any other status shows FactureDu with the billing
		// date.
		if (StatutDevisHelper.isDeTypeBrouillon(facture)) {
			Header.metAJourTitreStatut(StatutDevis.BROUILLON.getClefRessourceTextPourNom(), RecapitulatifFacture.this);
		} else {
			Header.metAJourTitreStatutEtDate("FactureDu", facture.getDateFacturation(), RecapitulatifFacture.this);	
		}
		
		
		buttonFacturerOuEncaisser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read again on every click. The header date after each action comes
				// from the invoice as it is once gereFacturation or gereEncaissement has returned.
				// A cashed invoice matches neither branch and only refreshes the title.
				if (StatutDevisHelper.isDeTypeBrouillon(facture) || StatutDevisHelper.isDeTypeDevis(facture)) {
					if (limiteService.isAbonnementValideOuVersionEssai()) {
						gereFacturation(afficheurClient, getPageCourante());
						Header.metAJourTitreStatutEtDate("FactureDu", facture.getDateFacturation(), RecapitulatifFacture.this);
					} else {
						ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					}
				} else if (StatutDevisHelper.isDeTypeFactureNonEncaissee(facture)) {
					if (limiteService.isAbonnementValideOuVersionEssai()) {
						gereEncaissement(afficheurClient, getPageCourante());
						Header.metAJourTitreStatutEtDate("FactureEncaisseeLe", facture.getDateEncaissement(), RecapitulatifFacture.this);
					} else {
						ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
					}
				}
				// Runs on every click, whichever branch ran, including when none did.
				Header.metAJourTitreDePage("FactureNumero", facture.getNumero(), RecapitulatifFacture.this);	
			}
		});


	}
	
	/**
	 * With a client on screen, opens the mail popup. A valid address replaces the address field
	 * and the send button with a confirmation question. If the typed address differs from the
	 * stored one, the user chooses between update-and-send and send-only; if it matches, a plain
	 * confirmation popup is shown. Without a client, the client popup opens instead.
	 */
	private void gereEnvoieParMail(final AfficheurCoordonneesClient afficheurClient,
			final Client client, final Activity activity) {
		if (FormulaireValidator.isUnClientRenseigne(activity)) {
			final PopUpEnvoieDevisParMailEtMiseAJourMailClient popUpMail = new PopUpEnvoieDevisParMailEtMiseAJourMailClient(
					activity, PopUp.CONFIRMATION_MIS_A_JOUR_MAIL_CLIENT, client);
			popUpMail.affichePopUpEnCachantClavier();

			View viewMail = popUpMail.getButtonEnvoyerMail();
			viewMail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText edtMailClient = popUpMail
							.getAutoCompleteMailClient();

					// Gestion du mail invalide
					if (FormulaireValidator.isMailValide(edtMailClient, activity)) {

						// Affiche la question de mise a jour du mail client
						VisibiliteHelper.rendVisible(R.id.imageViewWarning, popUpMail);
						VisibiliteHelper.rendVisible(R.id.tvLabelQuestionConfirmation, popUpMail);
						VisibiliteHelper.rendVisible(R.id.buttonEnvoyerEtMettreAJour, popUpMail);
						VisibiliteHelper.rendVisible(R.id.buttonEnvoyerSansMettreAJour, popUpMail);
				
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.autoCompleteEditTextAdresseMail, popUpMail);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonEnvoyerMail, popUpMail);
						String mailClientActuel = facture.getClient().getMail();
						// A null stored address always counts as different, so a client with no
						// address gets the update choice. If the typed text matches the stored
						// address exactly, the plain confirmation path is taken.
						if (mailClientActuel == null || !mailClientActuel.equals(FormulaireHelper.getStringValue(edtMailClient))) {

							Button buttonEnvoyerEtMettreAJour = popUpMail.getButtonEnvoyerEtMettreAJour();
							buttonEnvoyerEtMettreAJour
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Changes the invoice's client object and saves it
											// through a new ClientServiceImpl. The mail is then
											// sent, and the client display is refreshed with the
											// returned copy. The address is read from the field
											// before envoiMail clears it.
											Client clientAMettreAJour = facture.getClient();
											clientAMettreAJour
													.setMail(FormulaireHelper.getStringValue(edtMailClient));

											ClientService clientService = new ClientServiceImpl(
													activity);
											Client clientMisAJour = clientService
													.update(clientAMettreAJour);
											popUpMail.dismiss();
											envoiMail(edtMailClient, activity);
											afficheurClient
													.afficheCoordonneesSansLeSiretDe(clientMisAJour);
										}
									});

							Button buttonEnvoyerSansMettreAJour = popUpMail
									.getButtonEnvoyerSansMettreAJour();
							buttonEnvoyerSansMettreAJour
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											popUpMail.dismiss();
											envoiMail(edtMailClient, activity);
										}
									});
						} else {
							// Same address: the mail popup closes, and a confirmation with the
							// address appended is shown before anything is sent.
							popUpMail.dismiss();

							String message = ResourcesHelper.getTextPrClef("VoulezVousVraimentEnvoyerVotreDocumentALAdresse",	activity) + FormulaireHelper.getStringValue(edtMailClient) + " ?";
							final PopUpDeConfirmation popUpConfirmation = new PopUpDeConfirmation(
									activity, PopUp.CONFIRMATION_ENVOI_MAIL, message);
							popUpConfirmation.affichePopUpEnCachantClavier();

							View bouttonConfirmer = popUpConfirmation
									.getBouttonConfirmer();
							bouttonConfirmer
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) { 
											// Sending happens before the popup is dismissed, while
											// the field still holds the address.
											envoiMail(edtMailClient, activity);
											popUpConfirmation.dismiss();
										}
									});
						}
					}
				}
			});
		} else {
		    // cas ou aucun client
			popUpActive = PopUp.EDITION_CLIENT;
			// Without a client nothing is sent. The client popup opens with the message key
			// specific to mail, with popUpActive set first.
			popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture),
					activity, afficheurClient);

			popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture),
					PopUpClient.IndicationClientNonRenseigne.VISIBLE,
					"VousDevezAssocierUnClientALaFactureAvantDeLenvoyerParMail",
					PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
		}
	}

	/**
	 * Adds ENVOYE_PAR_MAIL and DEVIS and saves (which rewrites the PDF), then sends the document
	 * and a confirmation mail to the user. The address field is cleared last because every step above reads the
	 * address from it.
	 */
	private void envoiMail(EditText edtMailClient, Activity activity) {
		facture.add(StatutDevis.ENVOYE_PAR_MAIL);
		facture.add(StatutDevis.DEVIS);
		FactureService factureService = new FactureServiceImpl(activity);
		facture = factureService.update(facture);
		// The current locale's language is used for both the mail to the client and the
		// confirmation mail to the user.
		Langue langue = LocaleHelper.getLangueCouranteFromLocale(activity);
		
		mailService.envoiDocumentParMail(facture, FormulaireHelper.getStringValue(edtMailClient),langue, activity);
		mailService.envoiALutilisateurMailConfirmantEnvoieDocument(facture, FormulaireHelper.getStringValue(edtMailClient),langue, activity);
		MsgToastHelper.afficheLonguementText(ResourcesHelper.getTextPrClef("DocumentEnCoursDEnvoiALAdresse", activity) + " " + FormulaireHelper.getStringValue(edtMailClient), activity);		 							
		FormulaireHelper.vide(edtMailClient);
	}
	
	
	/**
	 * Used by the new-document button. Without a client on screen it opens the client popup and
	 * does not navigate; otherwise it saves the invoice and opens the creation page that matches
	 * its status.
	 */
	private void saveAvantNouveauDoc(){
		if (!FormulaireValidator.isUnClientRenseigne(getPageCourante())) {
			popUpActive = PopUp.EDITION_CLIENT;
			popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), getPageCourante(), afficheurClient);
			popUpClient.affichePopUpClient(clientService
					.getClientExistantOuCreerUnNouveau(facture),
					PopUpClient.IndicationClientNonRenseigne.VISIBLE,
					"VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder",
					PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
		} else {
			if (StatutDevisHelper.isDeTypeBrouillon(facture)) {
				facture.add(StatutDevis.DEVIS);
			}
			// Only a draft gains DEVIS; any other status is saved unchanged.
			facture = factureService.update(facture);
			ActivityNavigationHelper.redirigeVersPageDeCreationSuivantStatut(facture, getPageCourante());
		}		
	}

	/**
	 * Saves the parts with the invoice before returning, so its id can be passed to the creation
	 * page. With no invoice or no parts, the page opens with a null id.
	 */
	private void gereBoutonRetourVersPageCreation() {
		if (facture != null && parties != null) {
			facture = factureService.updateAvec(parties, facture);
			ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_FACTURE, getPageCourante(), facture.getId());
		} else {
			ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_FACTURE, getPageCourante(), null);
		}
	}

	/**
	 * Asks before leaving when the invoice is a draft, is an invoice with no named client, or
	 * saveRedirectService reports additions not yet saved. Otherwise it saves and leaves at once
	 * through sauvegardeAvantDeQuitter. The three flags are computed when the button is pressed.
	 */
	private void confirmSaveEtRedirige(final Page destination){
		final boolean casBrouillon = StatutDevisHelper.isDeTypeBrouillon(facture);
		final boolean casFactureSsClient = isAucunClientAssocie(facture) &&
				(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture) ||
				 StatutDevisHelper.isDeTypeFactureNonEncaissee(facture));
		final boolean correctionAEnregistrer = saveRedirectService.isOnARajouteDesElmtsSsSauvegarder(facture, parties);
	   	
		if (casBrouillon || casFactureSsClient || correctionAEnregistrer) {

			final PopUpDeSauvegarde popUp;
			
			// This call passes four message keys, where the calls elsewhere pass three. The save
			// button's label key, AssocierUnClient or Sauvegarder, is chosen from the same
			// invoice.
			final String clefMsgSuivantTypeDevis = clefMsgService.getClefMsgSuivantTypeDevis(
					"LesBrouillonsNeSontPasSauvegardesVoulezVousYAssocierUnClientEtSauvegarderEnTantQueDevisAvantDeQuitter",
					"LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter",
					"VoulezVousSauvegarderVotreFactureAvantDeQuitter", 
					"VoulezVousSauvegarderVotreDevisAvantDeQuitter",
					facture);
	    
			final String clefMsgCasBrouillonOuFactureSsClient = clefMsgService.getClefMsgCasBrouillonOuFactureSsClient("AssocierUnClient","Sauvegarder", facture);
		
			popUp = new PopUpDeSauvegarde(getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, 
                                    clefMsgSuivantTypeDevis, clefMsgCasBrouillonOuFactureSsClient);
			popUp.affichePopUpEnCachantClavier();
			popUp.getButtonSauvegarder().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sauvegardeAvantDeQuitter(destination);
					popUp.dismiss();
				}
			});
			popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The condition is evaluated again at click time instead of reusing
					// casFactureSsClient. A clientless invoice is deleted before navigating to the
					// destination.
					if (isAucunClientAssocie(facture) && (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture) ||
														 StatutDevisHelper.isDeTypeFactureNonEncaissee(facture))) {
						LOGGER.debug("Aucun client n'est associé à cette facture");
						LOGGER.debug("suppression de la facture et du pdf associé");
						factureService.delete(facture);
					}
					LOGGER.debug("On quitte sans sauvegarder vers la page :" + destination);
					ActivityNavigationHelper.redirigeVersPage(destination, getPageCourante());
					popUp.dismiss();
				}
			});
		} else {
			sauvegardeAvantDeQuitter(destination);
		}
	}
	
	/**
	 * Needs at least one part: with an empty list it only shows a toast and stays on the screen.
	 * With parts but no named client, the client popup opens and receives the destination page.
	 * With a client, DEVIS is added, the invoice is saved with its parts, and a toast is shown
	 * before navigating.
	 */
	private void sauvegardeAvantDeQuitter(Page page) {
		// si un element est present dans la liste des parties on permet l'enregistrement du document
		if(!(getParties().isEmpty())) {
			if (isAucunClientAssocie(facture)) {
				final Activity activity = getPageCourante();
				LOGGER.debug("Aucun client n'est associé au document");
				LOGGER.debug("On ouvre la popUp Client");
				// Local variable that hides the inherited afficheurClient field inside this
				// method.
				AfficheurCoordonneesClient afficheurClient = new AfficheurCoordonneesClient(activity);
			
				popUpActive = PopUp.EDITION_CLIENT;
				popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture),
														  activity, afficheurClient);
				popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture),
						                       PopUpClient.IndicationClientNonRenseigne.VISIBLE,
						                   	   "VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder",
						                   	   PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT, page);
			} else {
				LOGGER.debug("Un client est associé au document");
				facture.add(StatutDevis.DEVIS);
				facture = factureService.updateAvec(getParties(), facture);
				MsgToastHelper.afficheRapidementText(ResourcesTraductionsHelper.getTextPrClef("FactureSauvegardee", getPageCourante()), getApplicationContext());
				LOGGER.debug("Reditection vers la page :" + page);
				ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
			}
		} else {
			LOGGER.debug("Aucun élément n'a été selectionner");
			LOGGER.debug("On demande à l'utilisateur de selectionner au moins un élément ");
			MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement",getApplicationContext());
		}
	 }
	 
	 /**
	  * A client whose name is null counts the same as no client at all.
	  */
	 private boolean isAucunClientAssocie(Facture facture) {
			return (facture.getClient() == null || facture.getClient().getNom() == null);
	 }
	 
	/**
	 * Sends the result only to the popup named by popUpActive; when it holds none of the three
	 * values, the result is dropped. Every opener sets popUpActive and creates its popup in the
	 * same handler, so the matching field is set by the time a result arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LOGGER.debug("In onActivityResult de Recapitulatif Facture ");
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

	
	/**
	 * Returns the field itself, not a copy, so a caller that changes it changes the list this
	 * screen saves.
	 */
	public List<Partie> getParties() {
		return parties;
	}

	/**
	 * Returns the current field. Handlers replace it with each saved copy, so callers must call
	 * this again instead of keeping an old reference.
	 */
	public Facture getFacture() {
		return this.facture;
	}

	public ListeRecapitulativeFacture getListeRecapitulative() {
		return listeRecapitulativeFacture;
	}

	/**
	 * Takes the custom path only when the previous page was CREATION_FACTURE, so the invoice is
	 * saved and reopened there. Otherwise the default back behaviour applies.
	 */
	@Override
	public void onBackPressed() {
		LOGGER.debug("Gestion du Bouton de retour de la tablette");
		if (ActivityNavigationHelper.isPagePrecedenteEtait(Page.CREATION_FACTURE, getPageCourante())) {
			LOGGER.debug("La page précédente était CREATION_FACTURE : gestion spécifique pour reafficher la facture  ");
			gereBoutonRetourVersPageCreation();
		} else {
			LOGGER.debug("La page précédente N'était PAS Creation Facture, comportement par defaut");
			super.onBackPressed();
		}
	}
	
	/**
	 * Returns this, so anonymous listeners can reach the activity; inside them a bare this would
	 * be the listener.
	 */
	private Activity getPageCourante() {
		return this;
	}
}
