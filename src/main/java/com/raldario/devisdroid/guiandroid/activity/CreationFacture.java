/*
 * Creates or edits an invoice: on start it loads the current invoice and its parts through
 * DocumentService, attaches the header, footer, element editor and cart list, and recomputes the
 * displayed totals. The "next" button saves the parts, builds the PDF and opens the summary page.
 * The back arrow, the home button and the system back button all go through confirmSaveEtRedirige,
 * which either saves and navigates or asks first in a popup. The handlers share the inherited
 * facture, parties and listePanier state, and they reassign facture from each service return so
 * later steps see the updated document.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ModeVisibiliteHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.elementsetfamilles.ComposantEditionElementsEtFamilles;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.creationdevis.ListePanier;
import com.raldario.devisdroid.guiandroid.viewcomponent.listview.ExpandableListView;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectService;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectServiceImpl;
import com.raldario.devisdroid.service.traductions.ClefMsgService;
import com.raldario.devisdroid.service.traductions.ClefMsgServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The facture, parties and listePanier fields come from the superclass; the click handlers below
 * read and reassign them long after onCreate has returned.
 */
public class CreationFacture extends FormulaireElementEtFamilleAware {

	/**
	 * Every service is instantiated in onCreate before any listener is registered, so handlers and
	 * helpers can use them without null checks.
	 */
	private FactureService factureService;
	private PdfService pdfService;
	private ClefMsgService clefMsgService;
	private SaveRedirectService saveRedirectService;
	private ClientService clientService;
	private DocumentService documentService;
	private LimiteService limiteService;
	private static final Logger LOGGER = LoggerFactory.getLogger(CreationFacture.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.creation_devis_ou_facture);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,
				getPageCourante());

		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE_EN_MODE_PAYSAGE_UNIQUEMENT,
				Page.CREATION_FACTURE, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.VISIBLE,
				Header.BoutonReinit.VISIBLE, Header.BoutonMode.VISIBLE, Header.BoutonAccueil.VISIBLE,
				Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
		
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE,
				Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

		// Runs once the layout, header and footer are attached, because it looks views up by id
		// and they must already be in the hierarchy.
		updateAffichageComposantsSuivantModeCourant();
		ModeVisibiliteHelper.afficheModeCourantSurToast(getModeCourant(),
				"ModeEdition", getApplicationContext());

		// The services are built here, ahead of setFacture, because documentService is needed on
		// the very next statement.
		factureService = new FactureServiceImpl(this);
		pdfService = new PdfServiceImpl(this);
		clefMsgService = new ClefMsgServiceImpl();
		saveRedirectService = new SaveRedirectServiceImpl();
		clientService = new ClientServiceImpl(this);
		documentService = new DocumentServiceImpl(this);
		limiteService = new LimiteServiceImpl(this);

		// Returns the invoice being edited if one exists, otherwise a new one; the cast relies on
		// TypeDocument.FACTURE yielding a Facture.
		setFacture((Facture) documentService
				.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.FACTURE));
		setParties(documentService
				.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.FACTURE));

		// First totals pass, from the parts as loaded. The returned document replaces facture,
		// since the method hands back the updated instance.
		facture = (Facture) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(
				getParties(), facture, getPageCourante());

		// The summary title label is only set in portrait, and
		// updateAffichageComposantsSuivantModeCourant applies the same portrait check to it.
		if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			updateAffichageTitreRecapitulatif();
		}

		// The back arrow and onBackPressed share confirmSaveEtRetour, so both lead to MES_FACTURES
		// through the same save check.
		findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmSaveEtRetour();
					}
				});
		findViewById(R.id.buttonAccueil).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmSaveEtRedirige(Page.ACCUEIL);
					}
				});
		findViewById(R.id.bouttonSuivant).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With an empty cart nothing is saved or rendered; the user only gets a
						// toast and stays on this page.
						if (!getParties().isEmpty()) {
							LOGGER.debug("Juste avant de passer à la page de recapitulatif "
									+ " la facture contient :"
									+ getParties().size());
							// The order matters: the parts are persisted first, then a PDF name is
							// derived and stored on the invoice, then the PDF is built from that
							// name. The final returned invoice is what the summary page receives.
							facture = factureService.creerOuUpdateAvec(
									getParties(), facture);
							String nomPDF = pdfService
									.creerNomFichierPdfEtUpdate(facture);
							facture = (Facture) pdfService.construitPDF(facture,
									nomPDF);

							ActivityNavigationHelper.redirigeVers(
									Page.RECAPITULATIF_FACTURE,
									Page.CREATION_FACTURE,
                                    getPageCourante(), facture);
						} else {
							MsgToastHelper.afficheRapidementTextPrClef(
									"vousDevezSelectionnerAuMoinsUnElement",
									getApplicationContext());
						}
					}
				});

		// The currency is read from the invoice after the first totals pass and handed to the
		// element editor.
		TypeDevises devise = facture.getDevise();

		// Portrait uses the larger grid row layout for elements; landscape uses the standard one.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			new ComposantEditionElementsEtFamilles(this,
					R.layout.row_grid_element_big, devise);
		} else {
			new ComposantEditionElementsEtFamilles(this,
					R.layout.row_grid_element, devise);
		}

		ExpandableListView listeRecapitulative = (ExpandableListView) findViewById(R.id.listViewRecapitulative);

		listeRecapitulative.setExpanded(true);

		// The cart list is built from the current parts, and parties is then replaced by the
		// list's own updated parts, so later totals and saves work on the list's version.
		setListePanier(new ListePanier(this, getParties(),
				listeRecapitulative, R.layout.ligne_liste_panier_document));
		setParties(listePanier.getPartiesMisAJour());

		// Second totals pass, now using the parts returned by the cart list rather than those
		// loaded at start.
		facture = (Facture) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(
				getParties(), facture, getPageCourante());
		
		listePanier.metAJourAffichage();

		findViewById(R.id.buttonReintialisation).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LOGGER.debug("Nombre d'éléments avant la reinitialisation : "
								+ getParties().size());

						// Reset: when the invoice has a parts list, the service deletes every part
						// and the emptied list it returns becomes parties. Otherwise parties
						// becomes a fresh empty list. Either way the cart is rebuilt as a new
						// ListePanier rather than cleared in place, and the totals are recomputed,
						// normally to zero.
						if(facture != null && facture.getPartiesAsList()!= null){
							LOGGER.debug("Nombre d'éléments avant la reinitialisation : "
									+ facture.getPartiesAsList().size());
							facture = factureService.deleteAllParties(facture);
							setParties(facture.getPartiesAsList());
							LOGGER.debug("Nombre d'éléments après la reinitialisation: "
									+ facture.getPartiesAsList().size());
						}
						else{
							setParties(new ArrayList<>());
						}


						ListView listViewRecapitulative = (ListView) findViewById(R.id.listViewRecapitulative);
						setListePanier(new ListePanier(CreationFacture.this,
								getParties(), listViewRecapitulative,
								R.layout.ligne_liste_panier_document));
						facture = (Facture) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(
								getParties(), facture, getPageCourante());

						LOGGER.debug("Nombre d'éléments après la reinitialisation: "
								+ getParties().size());

						MsgToastHelper.afficheRapidementTextPrClef(
								"devisReinitialise", getApplicationContext());
					}
				});
	}

	/**
	 * Replaces the summary title with the translated "VotreFacture" text.
	 */
	private void updateAffichageTitreRecapitulatif() {
		TextView titreRecapitulatif = (TextView) findViewById(R.id.labelRecapitulatif);
		titreRecapitulatif.setText(ResourcesHelper.getTextPrClef(
				"VotreFacture", getPageCourante()));
	}

	/**
	 * Edit mode shows the add family/element buttons and the profit and working-time fields;
	 * read-only mode shows the reset, next, help and home buttons and the summary list. Called
	 * from onCreate after the header and footer exist.
	 */
	@Override
	public void updateAffichageComposantsSuivantModeCourant() {
		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.linearBouttonsNouvellesFamillesEtElements),
						getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.buttonReintialisation), getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeuleSinonVisibilityGone(
				findViewById(R.id.bouttonSuivant), getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.buttonAidezMoi), getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.buttonAccueil), getModeCourant());
		if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
					findViewById(R.id.labelRecapitulatif), getModeCourant());
		}
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.listViewRecapitulative), getModeCourant());

		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.labelBenefice),
						getModeCourant());
		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.tvBenefice),
						getModeCourant());
		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.tvUniteBenefice),
						getModeCourant());
		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.labelTempsDeTravail),
						getModeCourant());
		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.tvTempsDeTravail),
						getModeCourant());
		ModeVisibiliteHelper
				.rendVisibleQuEnModeEditionSinonVisibilityGone(
						findViewById(R.id.labelHeures),
						getModeCourant());

		// The long-press-to-delete hint is only shown in edit mode.
		ModeVisibiliteHelper.afficheUniquementEnModeEdition(
				"AppuyerLongtempsSurUnElementPourLeSupprimer",
				getApplicationContext(),
				getModeCourant());
	}

	/**
	 * Decides whether leaving needs confirmation. The three flags below feed the existing branch
	 * comment; destination is final because the popup listeners capture it.
	 */
	private void confirmSaveEtRedirige(final Page destination) {

		boolean isFactureBrouillon = StatutDevisHelper
				.isDeTypeBrouillon(facture);
		boolean isAucunClientAssocie = isAucunClientAssocieALa(facture);
		// Compares the persisted invoice with the current parts to detect elements added since the
		// last save.
		boolean onADesElemSsSauvegarde = saveRedirectService
				.isOnARajouteDesElmtsSsSauvegarder(facture, parties);
		// The confirmation popup is skipped only when the facture is not a brouillon, has a client
		// and has no unsaved elements; in that case it goes straight through
		// sauvegardeAvantDeQuitter, or straight to the destination when no element is left. Any
		// one of the three conditions sends the user to the popup instead.
		if (!isFactureBrouillon && !isAucunClientAssocie && !onADesElemSsSauvegarde) {
			LOGGER.debug("On quitte sans sauvegarder vers la page :"
					+ destination);
			if (getParties().isEmpty()) {
				ActivityNavigationHelper.redirigeVersPage(destination, getPageCourante());
			} else {
				sauvegardeAvantDeQuitter(destination);
			}
		} else {
			// The popup text is picked from four keys according to the document's type and state.
			// The save button reads "AssocierUnClient" for a draft or client-less invoice and
			// "Sauvegarder" otherwise.
			String cleMsg = clefMsgService
					.getClefMsgSuivantTypeDevis(
							"LesBrouillonsNeSontPasSauvegardesVoulezVousYAssocierUnClientEtSauvegarderEnTantQueDevisAvantDeQuitter",
							"LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter",
							"VoulezVousSauvegarderVotreFactureAvantDeQuitter",
							"VoulezVousSauvegarderVotreDevisAvantDeQuitter",
							facture);
			String cleMsgSauvegarder = clefMsgService
					.getClefMsgCasBrouillonOuFactureSsClient(
							"AssocierUnClient", "Sauvegarder",
							facture);

			final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(
					getPageCourante(),
					PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER,
					cleMsg, cleMsgSauvegarder);
			popUp.affichePopUpEnCachantClavier();

			// Saving may open the client popup instead of navigating (see
			// sauvegardeAvantDeQuitter); this popup is dismissed either way.
			popUp.getButtonSauvegarder().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sauvegardeAvantDeQuitter(destination);
							popUp.dismiss();
						}
					});

			popUp.getButtonQuitterSansSauvegarder().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Leaving without saving deletes the invoice only when it has no
							// client and its status is a cashed or uncashed invoice. Example: an
							// uncashed invoice whose client is null is deleted, then the user is
							// redirected; a client-less draft is left as is.
							boolean onDoitSupprimerLaFacture = isAucunClientAssocieALa(facture)
									&& (StatutDevisHelper
											.isDeTypeFactureEncaissee(facture) || StatutDevisHelper
											.isDeTypeFactureNonEncaissee(facture));
							if (onDoitSupprimerLaFacture) {
								LOGGER.debug("Aucun client n'est associé à cette facture");
								LOGGER.debug("suppression de la facture et du pdf associé");
								factureService.delete(facture);
							}
							LOGGER.debug("On quitte sans sauvegarder vers la page :"
									+ destination);
							ActivityNavigationHelper.redirigeVersPage(destination,
									getPageCourante());
							popUp.dismiss();
						}
					});
		}
	}

	/**
	 * Three outcomes: an empty cart shows a toast and stays on the page; a missing client opens
	 * the client popup and passes destination on without navigating here; otherwise the invoice is
	 * saved and the user is redirected.
	 */
	private void sauvegardeAvantDeQuitter(Page destination) {

		if (!getParties().isEmpty()) {
			if (isAucunClientAssocieALa(facture)) {
				LOGGER.debug("Aucun client n'est associé au document");
				LOGGER.debug("On ouvre la popUp Client");
				// The client popup receives the existing client or a new one from clientService,
				// so the user can fill it in before the save.
				AfficheurCoordonneesClient afficheurCoordonneesClient = new AfficheurCoordonneesClient(
						getPageCourante());
				PopUpClient popUpClient = new PopUpClient(
						clientService.getClientExistantOuCreerUnNouveau(facture),
						getPageCourante(), afficheurCoordonneesClient);
				popUpClient
						.affichePopUpClient(
								clientService.getClientExistantOuCreerUnNouveau(facture),
								PopUpClient.IndicationClientNonRenseigne.VISIBLE,
								"VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder",
								PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT,
								destination);
			} else {
				LOGGER.debug("Un client est associé au document");
				LOGGER.debug("cleMsgDocSaved FactureSauvegardee");
				// The DEVIS status is added before creerOuUpdateAvec so it is persisted together
				// with the parts.
				facture.add(StatutDevis.DEVIS);
				facture = factureService
						.creerOuUpdateAvec(getParties(), facture);
				MsgToastHelper.afficheRapidementText(
						ResourcesTraductionsHelper.getTextPrClef(
								"FactureSauvegardee", getPageCourante()),
						getApplicationContext());
				LOGGER.debug("Reditection vers la page :" + destination);
				ActivityNavigationHelper
						.redirigeVersPage(destination, getPageCourante());
			}
		} else {
			// panier vide : rien à sauvegarder
			LOGGER.debug("Aucun élément n'a été selectionner");
			LOGGER.debug("On demande à l'utilisateur de selectionner au moins un élément ");
			MsgToastHelper.afficheRapidementTextPrClef(
					"vousDevezSelectionnerAuMoinsUnElement",
					getApplicationContext());
		}
	}

	/**
	 * Public save path that takes a client: it sets the DEVIS status and the client, persists the
	 * parts, regenerates the PDF, shows a toast and navigates. Unlike sauvegardeAvantDeQuitter it
	 * neither checks for an empty cart nor asks for a client.
	 */
	public void sauvegardeBrouillonPour(Client client,
			final Page destination) {
		LOGGER.debug("sauvegardeBrouillonPour");
		facture.add(StatutDevis.DEVIS);
		facture.setClient(client);
		facture = factureService.creerOuUpdateAvec(getParties(), facture);
		String cheminFichier = pdfService
				.creerNomFichierPdfEtUpdate(facture);
		facture = (Facture) pdfService
				.construitPDF(facture, cheminFichier);
		MsgToastHelper.afficheRapidementText(
				ResourcesTraductionsHelper.getTextPrClef(
						"FactureSauvegardee", getPageCourante()),
				getApplicationContext());
		ActivityNavigationHelper
				.redirigeVersPage(destination, getPageCourante());
	}

	/**
	 * An invoice counts as client-less when it is null, has no client, or its client's name is
	 * null. A client whose name is an empty string still counts as associated.
	 */
	private boolean isAucunClientAssocieALa(Facture facture) {
		return facture == null || facture.getClient() == null
				|| facture.getClient().getNom() == null;
	}

	/**
	 * The system back button behaves like the header's back arrow.
	 */
	@Override
	public void onBackPressed() {
		confirmSaveEtRetour();
	}

	/**
	 * The back destination is always the invoice list page, MES_FACTURES.
	 */
	private void confirmSaveEtRetour() {
		confirmSaveEtRedirige(Page.MES_FACTURES);
	}

	/**
	 * Returns this activity for the helpers and popups that need an Activity, including inside
	 * anonymous listeners where this would mean the listener.
	 */
	private Activity getPageCourante() {
		return this;
	}

}
