/*
 * Builds the screen where an order is put together from elements and families and kept in a basket
 * list. On creation it restores the in-progress order and its parts, or starts new ones, then
 * recomputes profit, work time and total. It also shows an element editor sized to the orientation
 * and wires the header and page buttons. The order and its parts list are shared state: after
 * every service call the returned order, or the list's updated parts, replaces the held one, and
 * the totals are recomputed. Leaving through the back arrow, home or the device back key goes
 * through one save-confirmation path. "Next" saves the order, builds its PDF and opens the summary
 * page with it.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ModeVisibiliteHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.elementsetfamilles.ComposantEditionElementsEtFamilles;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.creationdevis.ListePanier;
import com.raldario.devisdroid.guiandroid.viewcomponent.listview.ExpandableListView;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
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
 * Works on the commande, parties and listePanier state it reaches through its parent class and
 * setters.
 */
public class CreationCommande extends FormulaireElementEtFamilleAware{

	/**
	 * Log
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CreationCommande.class);

	/**
	 * The services are null until onCreate assigns them, so nothing may use them before that
	 * point.
	 */
	private CommandeService commandeService;
	private PdfService pdfService;
	private ClefMsgService clefMsgService;
	private SaveRedirectService saveRedirectService;
	private DocumentService documentService;
	private LimiteService limiteService;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is set before the layout is inflated, as on the other activity screens.
		LocaleHelper.initLocaleEtPays(getPageCourante());
		this.setContentView(R.layout.creation_commande);
		// Image de fond
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,getPageCourante());

		// The title shows only in landscape. The back arrow, reset, mode and home buttons are
		// enabled here, and their listeners are attached further down.
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE_EN_MODE_PAYSAGE_UNIQUEMENT, Page.CREATION_COMMANDE, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE,
				Header.FlecheRetour.VISIBLE, Header.BoutonReinit.VISIBLE, Header.BoutonMode.VISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE,
				Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);

		Footer.ajouteFooterA(this,Footer.VersionIllimitee.INVISIBLE,Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,Footer.BoutonContactsEtSupport.VISIBLE,Footer.BoutonPartager.VISIBLE);

		// Met à jour la visibilité des composantes selon le mode courant
		updateAffichageComposantsSuivantModeCourant();

		//On affiche le mode courant au debut avec Toast
		ModeVisibiliteHelper.afficheModeCourantSurToast(getModeCourant(),"ModeEdition",getApplicationContext());

		// Creation des services
		commandeService = new CommandeServiceImpl(this);
		// The services are created after the first visibility pass, which uses only views and the
		// current mode.
		pdfService= new PdfServiceImpl(this);
		clefMsgService= new ClefMsgServiceImpl();
		saveRedirectService= new SaveRedirectServiceImpl();
		documentService = new DocumentServiceImpl(this);
		limiteService = new LimiteServiceImpl(this);



		// on charge la commande existante s'il y a déja une en cours
		setCommande((Commande)documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.COMMANDE));
		// Together with the line above, this restores the order document of type COMMANDE and its
		// parts, or creates new ones. The next line recomputes profit, work time and total from
		// those parts and keeps the returned document as the current order.
		setParties(documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.COMMANDE));
		this.commande = (Commande)updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(getParties(),commande,getPageCourante());

		// bouton retour page mes commandes
		this.findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(
				new OnClickListener() {
					// The page's back button leads to the orders list, but only through the
					// save-confirmation flow.
					public void onClick(final View v) {
						confirmSaveEtRedirige(Page.MES_COMMANDES);
					}
				});

		// bouton accueil
		this.findViewById(R.id.buttonAccueil).setOnClickListener(
				new OnClickListener() {
					public void onClick(final View v) {
						// The home button follows the same confirmation flow, with the orders home
						// page as its target.
						confirmSaveEtRedirige(Page.ACCUEIL_COMMANDE);
					}
				});

		// bouton suivant
		this.findViewById(R.id.bouttonSuivant).setOnClickListener(
				new OnClickListener() {
					public void onClick(final View v) {
						// An empty basket blocks the move forward and shows a short message asking
						// for at least one element.
						if( ! getParties().isEmpty()){
							LOGGER.debug("Juste avant de passer à la page de recapitulatif la commande contient :" +getParties().size());
							LOGGER.debug("Format ticket de caisse , on associe un client anonyme-ticket de caisse");
							// The order of steps matters. The order is saved first, the PDF file
							// name is then derived from the saved order and written back onto it,
							// and only then is the PDF built and the summary page opened with the
							// resulting order.
							commande = commandeService.creerOuUpdateAvec(getParties(),commande);
							final String nomPdf = pdfService.creerNomFichierPdfEtUpdate(commande);
							commande = pdfService.construitPDF(commande,nomPdf);
							ActivityNavigationHelper.redirigeVers(Page.RECAPITULATIF_COMMANDE,Page.CREATION_COMMANDE,getPageCourante(), commande);
						}else {
							MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement",getApplicationContext());
						}
					}
				});

		// Reads the currency from the order restored above, so it relies on that document being
		// non-null.
		final TypeDevises devise = commande.getDevise();

		// The value 1 is Configuration.ORIENTATION_PORTRAIT. Portrait uses the larger grid row
		// layout for elements, and landscape uses the regular one.
		if(getResources().getConfiguration().orientation == 1){
			new ComposantEditionElementsEtFamilles(this, R.layout.row_grid_element_big,devise);
		}else {
			new ComposantEditionElementsEtFamilles(this, R.layout.row_grid_element,devise);
		}

		//On gère la localisation de la liste
		final ExpandableListView listView = (ExpandableListView) findViewById(R.id.listViewRecapitulative);
		// Expanded mode lets the basket list show all its rows inside the page.
		listView.setExpanded(true);
		// The basket is built from the restored parts, and its updated parts then replace the held
		// list. The totals are recomputed from that list before the display is refreshed.
		setListePanier(new ListePanier(this,getParties(),listView, R.layout.ligne_liste_panier_document));
		setParties(listePanier.getPartiesMisAJour());
		this.commande = (Commande) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(getParties(),commande,getPageCourante());
		listePanier.metAJourAffichage();


		// boutton reinitialiser la commande
		this.findViewById(R.id.buttonReintialisation).setOnClickListener(
				new OnClickListener() {
					public void onClick(final View v) {

						LOGGER.debug("Nombre d'éléments avant la reinitialisation : "+getParties().size());

						// A null order or a null parts list simply resets to an empty list.
						// Otherwise the service deletes every part and the order it returns
						// supplies the remaining, now empty, list.
						if(commande ==null || commande.getPartiesAsList() == null){
							setParties(new ArrayList<>());
						}else {
							LOGGER.debug("Nombre d'éléments avant la reinitialisation : "+commande.getPartiesAsList().size());
							commande = commandeService.deleteAllParties(commande);
							setParties(commande.getPartiesAsList());
							LOGGER.debug("Nombre d'éléments après la reinitialisation: "+commande.getPartiesAsList().size());
						}
						// The basket list is rebuilt on the same view with the reset parts, and
						// the totals are recomputed so that profit and total follow the empty
						// basket.
						final ListView listView = (ListView) findViewById(R.id.listViewRecapitulative);
						setListePanier(new ListePanier(CreationCommande.this, getParties(),listView,R.layout.ligne_liste_panier_document));
						commande =(Commande) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(getParties(),commande,getPageCourante());
						LOGGER.debug("Nombre d'éléments après la reinitialisation: "+getParties().size());
						MsgToastHelper.afficheRapidementTextPrClef("commandeReinitialisee", getApplicationContext());
					}

				});

	}

	/**
	 * In edit mode the new family and element buttons and the profit label, value and unit are
	 * shown. In read-only mode the reset, next, help and home buttons and the summary list are
	 * shown. Views hidden with a "Gone" variant take no layout space.
	 */
	@Override
	public  void  updateAffichageComposantsSuivantModeCourant(){

		// Visibilité des boutons selon le mode courant (édition ou lecture seule)
		ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
				findViewById(R.id.linearBouttonsNouvellesFamillesEtElements),getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.buttonReintialisation),getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeuleSinonVisibilityGone(
				findViewById(R.id.bouttonSuivant),getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.buttonAidezMoi),getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.buttonAccueil),getModeCourant());
		//Ici on affiche le label recapitulatif si on est en mode Portrait seulement
		if(this.getPageCourante().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
			// The summary label is toggled only in portrait. In landscape its visibility is left
			// as the layout defines it.
			ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
					findViewById(R.id.labelRecapitulatif),getModeCourant());
		}

		//On affiche la Liste récapitulative
		ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
				findViewById(R.id.listViewRecapitulative),getModeCourant());

		//On contrôle l'affichage du benefice en mode edition uniquement
		ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
				findViewById(R.id.labelBenefice),getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
				findViewById(R.id.tvBenefice),getModeCourant());
		ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
				findViewById(R.id.tvUniteBenefice),getModeCourant());
		// Shows the hint about long-pressing an element to delete it, in edit mode only.
		ModeVisibiliteHelper.afficheUniquementEnModeEdition("AppuyerLongtempsSurUnElementPourLeSupprimer",getApplicationContext(),getModeCourant());
	}



	/**
	 * Confirme si l'on doit sauvegarder avant de rediriger vers la page demandé
	 * @param destination la page qui doit être chargée
	 */
	private void confirmSaveEtRedirige(final Page destination){

		// A draft order always triggers the save popup, even when no parts were added since the
		// last save.
		final boolean deTypeBrouillon = StatutCommandeHelper.isDeTypeBrouillon(commande);

		//On vérifie si l'utilisateur a fait quelques changement sans sauvegarder
		final boolean onARajouteDesElmtsSsSauvegarder=
				this.saveRedirectService.isOnARajouteDesElmtsSsSauvegarder(commande,parties);

		// A draft, or parts added since the last save, triggers the popup. Otherwise the method
		// goes straight to saving, or straight to the destination when no part is left.
		if(deTypeBrouillon || onARajouteDesElmtsSsSauvegarder){
			// On affiche d'abord un PopUp pour confirmer la sauvegarde
			final PopUpDeSauvegarde confirmationSauvegardeAvantDeQuitter = new PopUpDeSauvegarde(getPageCourante(),PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER,
					clefMsgService.getClefMsgSuivantTypeCommande("LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter",
							"VoulezVousSauvegarderVotreCommandeAvantDeQuitter",commande), "Sauvegarder");
			// The popup is displayed first and its two buttons get their listeners afterwards.
			// Each listener dismisses the popup once its action is done.
			confirmationSauvegardeAvantDeQuitter.affichePopUpEnCachantClavier();
			confirmationSauvegardeAvantDeQuitter.getButtonSauvegarder().setOnClickListener(
					new OnClickListener() {
						public void onClick(final View v) {
							// Saving may fail to redirect when the basket is empty: the user then
							// stays on this page with a message, and the popup still closes.
							sauvegardeAvantDeQuitter(destination);
							confirmationSauvegardeAvantDeQuitter.dismiss();
						}
					});

			confirmationSauvegardeAvantDeQuitter.getButtonQuitterSansSauvegarder().setOnClickListener(
					new OnClickListener() {
						public void onClick(final View v) {
							LOGGER.debug("Suppression de la commande et du pdf associé");
							// Quitting without saving deletes the whole order through the service
							// before leaving for the destination.
							commandeService.delete(commande);
							LOGGER.debug("On quitte sans sauvegarder vers la page :"+destination);
							ActivityNavigationHelper.redirigeVersPage(destination,getPageCourante());
							confirmationSauvegardeAvantDeQuitter.dismiss();
						}

					});
		}else {
			LOGGER.debug("On quitte sans sauvegarder vers la page :"+destination);
			// With no draft and no unsaved additions, an empty or null parts list leaves directly.
			// Any parts left are saved and then the method leaves. For example, a saved order with
			// two parts is saved again silently before the redirect.
			if(this.getParties()== null || this.getParties().isEmpty()){
				ActivityNavigationHelper.redirigeVersPage(destination,getPageCourante());
			}else {
				sauvegardeAvantDeQuitter(destination);
			}
		}
	}

	/**
	 * Action sauvegarder
	 */
	private void sauvegardeAvantDeQuitter(final Page page){
		//On sauvegarde la commande si elle a au moins un élement
		 if(this.getParties()!= null && ! this.getParties().isEmpty()){
			 //On force le changement de statut à DEVIS
			 commande.add(StatutDevis.DEVIS);
			 // The status is forced to DEVIS before the save, and the order returned by the
			 // service replaces the held one.
			 commande = commandeService.creerOuUpdateAvec(getParties(),commande);
			 MsgToastHelper.afficheRapidementText(ResourcesTraductionsHelper.getTextPrClef("CommandeSauvegardee",this.getPageCourante()),getApplicationContext());
			 LOGGER.debug("Reditection vers la page :"+page);
			ActivityNavigationHelper.redirigeVersPage(page,getPageCourante());
		}else {
			// An empty or null parts list is not saved and does not redirect. The user stays on
			// this page and sees a short message.
			LOGGER.debug("Aucun élément n'a été selectionner");
			LOGGER.debug("On demande à l'utilisateur de selectionner au moins un élément ");
			MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement",getApplicationContext());
		}
	}
	
	/**
	 * Boutton retour sur nos smartphones : confirmation de sauvegarde avant de retourner à mes commandes
	 */
	@Override
	public void onBackPressed() {
		// The device back key behaves like the page's back button and targets the orders list.
		confirmSaveEtRedirige(Page.MES_COMMANDES);
	}
	
	
	/**
	 * Retourne la page courante
	 * @return la page courante
	 */
	private Activity getPageCourante() {
		// Gives the anonymous click listeners and the helpers this activity as their Activity
		// argument.
		Activity activity = this;
		return activity;
	}	
}
