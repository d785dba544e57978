/*
 * Imports clients into the app from either a spreadsheet chosen in a system file picker or the
 * device's contact directory plus SIM card. It then saves them with
 * CreationClientsServiceAsyncTask and redirects to Page.MES_CLIENTS. Both import buttons first ask
 * LimiteService whether the subscription or trial allows it; if not, no import starts and
 * ActivityHelper is called instead. The directory path chains two tasks, starting the SIM load
 * only in the directory load's callback, and merges the results into a checkable list. The file
 * path needs onActivityResult to have stored fichierExcelInputStream before the confirm button
 * parses it and shows a preview popup.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.async.CreationClientsServiceAsyncTask;
import com.raldario.devisdroid.guiandroid.async.GetContactsDeLaSIMServiceAsyncTask;
import com.raldario.devisdroid.guiandroid.async.GetContactsDuRepertoireServiceAsyncTask;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ApplicationEtGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.helper.FichierChargementHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients.ListeClientsCochableAdapter;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients.ListeClientsCochables;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpPrevisualisation;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.app.AppExterne;
import com.raldario.devisdroid.service.fichier.ExcelService;
import com.raldario.devisdroid.service.fichier.ExcelServiceImpl;
import com.raldario.hotelinvoice.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChargementDeClients extends Activity {

	private final static Logger LOGGER= LoggerFactory.getLogger(ChargementDeClients.class);
    /**
     * Written only in onActivityResult and read by the confirm listener set up in
     * gereChgtClientsViaFichier. It stays null until a pick succeeds and is set back to null when
     * opening fails.
     */
    private InputStream fichierExcelInputStream;
    /**
     * Sent with the picker intent and matched in onActivityResult to recognise its reply.
     */
    private static final int REQUESTCODE_PICK_FILE=1;
    /**
     * Holds the directory result. After the SIM callback it also contains the SIM contacts,
     * because that callback appends them to this same list object.
     */
    List<Client> contactsRepertoires;
    List<Client> contactsSim;
    /**
     * Both counts are taken before the lists are merged, so each reports its own source only.
     */
    int nbrContactsDansRepertoire;
    int nbrContactsCarteSim;
    private LimiteService limiteService;
    /**
     * Kept as a field because onActivityResult shows it after a successful pick and hides it when
     * opening the file fails.
     */
    private Button buttonChargerLeFichier;
    private ExcelService excelService ;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		VisibiliteHelper.cacheClavier(getPageCourante());
		super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());
        setContentView(R.layout.chgt_clients_via_fichier);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE,Page.CHARGEMENT_CLIENTS,
                Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE,Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE,
                Footer.NomEtCodeVersion.VISIBLE,
                Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE,
                Footer.BoutonPartager.VISIBLE
                );
        // Created before any of the click listeners below can fire. The listeners read these
        // fields when clicked, not when registered.
        this.limiteService = new LimiteServiceImpl(getPageCourante());
		this.excelService =new ExcelServiceImpl();

		findViewById(R.id.bouttonChargerClientsViaFichier).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked on each click rather than once at creation, so the answer reflects the
				// service state at the moment of the click.
				if(limiteService.isAbonnementValideOuVersionEssai())
					gereChgtClientsViaFichier();
				else
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI,getPageCourante());
			}
		});
		findViewById(R.id.boutonChargerClientsViaRepertoire).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(limiteService.isAbonnementValideOuVersionEssai())
					gereChgtClientsViaRepertoire();
				else
					ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI,getPageCourante());

			}
		});
        
    	buttonChargerLeFichier=(Button)findViewById(R.id.buttonChargerLeFichier);
        ((Button)findViewById(R.id.buttonSelectFichier)).setOnClickListener(new View.OnClickListener(){
      	  @Override
				public void onClick(View v) {
      		  selectFichierExcelOnSdCard(REQUESTCODE_PICK_FILE);
			}
        });

    	((Button)findViewById(R.id.declineButton)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
				// Cancelling redirects to this same page, Page.CHARGEMENT_CLIENTS, instead of just
				// hiding the file rows.
				ActivityNavigationHelper.redirigeVersPage(Page.CHARGEMENT_CLIENTS,getPageCourante());
            }
        });
    }

	/**
	 * Hides the source-choice rows, shows the spinner, then loads directory contacts and, only
	 * once they arrive, SIM contacts. The second callback prints both counts and merges the lists.
	 * When the merged list is non-empty, it builds the checkable list with its select-all box and
	 * save button.
	 */
	private void gereChgtClientsViaRepertoire() {
		LOGGER.debug("charge clients via répertoire");

		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowClientsRepertoireDejaCharges,getPageCourante());
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowChargerDesClientsSupplementairesAPartirDe,getPageCourante());
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowBoutonsCharger,getPageCourante());
		VisibiliteHelper.rendVisible(R.id.barreDeChargementRonde,getPageCourante());
		new GetContactsDuRepertoireServiceAsyncTask(){
			@Override
			protected void onPostExecute(List<Client> contactsRepertoires) {
				super.onPostExecute(contactsRepertoires);
				setContactsRepertoires(contactsRepertoires);
				// The size is taken before the SIM contacts are appended below. With 40 directory
				// and 5 SIM contacts this stores 40, while the list ends up holding 45.
				setNbrContactsDansRepertoire(contactsRepertoires.size());
				LOGGER.debug("Le répertoire contient "+contactsRepertoires.size()+" contacts",getPageCourante());
				// Une fois le répertoire chargé, on charge les contacts de la SIM
				new GetContactsDeLaSIMServiceAsyncTask(){
					@Override
					protected void onPostExecute(List<Client> contactsSIM) {
						super.onPostExecute(contactsSIM);
						setContactsSim(contactsSIM);
						setNbrContactsCarteSim(contactsSIM.size());
						LOGGER.debug("La carte Sim contient " + contactsSIM.size() + " contacts",getPageCourante());
						// Affichage des infos
						TextView tvNombreContacts=(TextView)findViewById(R.id.tvNombreContacts);
						String tRepertoire= ResourcesHelper.getTextPrClef("repertoire",getPageCourante());
						String tCarteSim= ResourcesHelper.getTextPrClef("carteSim",getPageCourante());
						String tContacts= ResourcesHelper.getTextPrClef("contacts",getPageCourante());
						// With 40 and 5 contacts the text reads "<repertoire> : 40 <contacts>  ,
						// <carteSim> :  5 <contacts>", the bracketed parts being the translated
						// words.
						tvNombreContacts.setText(tRepertoire+" : "+nbrContactsDansRepertoire+" "+tContacts+"  ,  "+tCarteSim+" :  "+nbrContactsCarteSim+" "+ tContacts);
						
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.barreDeChargementRonde,getPageCourante());
						VisibiliteHelper.rendVisible(R.id.tablerowSelectionnerLesContactsAEnregistrerDansVotreListeClients,getPageCourante());
						VisibiliteHelper.rendVisible(R.id.tablerowNombreContacts,getPageCourante());

						// No copy is made: addAll appends the SIM contacts to the very list stored
						// in contactsRepertoires.
						List<Client> clientsPotentiels=getContactsRepertoires();
						clientsPotentiels.addAll(contactsSIM);

						// When both sources are empty only the count row is shown. No list,
						// select-all box or save button is made visible or wired.
						if(clientsPotentiels.size()!=0){
							VisibiliteHelper.rendVisible(R.id.TableClients,getPageCourante());
							VisibiliteHelper.rendVisible(R.id.header_liste_clients,getPageCourante());
							VisibiliteHelper.rendVisible(R.id.scrollListView,getPageCourante());
							VisibiliteHelper.rendVisible(R.id.tablerowButtonEnregistrerLesContactsSelectionnes,getPageCourante());

							// Declared final so the select-all and save listeners below both use
							// this same adapter and its selection.
							final ListeClientsCochableAdapter adapter=new ListeClientsCochables(getPageCourante(),clientsPotentiels).getAdapter();

							// CHECKBOX A TOUT SELECTIONNER
							CheckBox  cbAToutSelectionner= (CheckBox) findViewById(R.id.cbAToutSelectionner);
							cbAToutSelectionner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// Checking installs a copy of clientsPotentiels, so a row
									// unchecked afterwards stays in the displayed list.
									if(isChecked)                // coche tout, vide le contenu et rentre tout le contenu dans contactsACharger
										adapter.setContactsACharger(new ArrayList<Client>(clientsPotentiels));
									else 						// décoche tout, vide le contenu
										adapter.setContactsACharger(new ArrayList<Client>());
									// Redraws the rows so each checkbox reflects the newly
									// installed selection.
									adapter.notifyDataSetChanged();
								}
							});




							// BOUTTON ENREGISTRER TOUS LES CHECKBOX SELECTIONNES
							Button buttonEnregistrerLesContactsSelectionnes =(Button) findViewById(R.id.buttonEnregistrerLesContactsSelectionnes);
							// Reads the adapter's selection at click time, so it includes both the
							// select-all box and any single-row checks made before the click.
							buttonEnregistrerLesContactsSelectionnes.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v){
									final List<Client> contactsACharger=adapter.getContactsACharger();
									// This toast text is a fixed French string, not a translated
									// resource.
									MsgToastHelper.afficheLonguementText(contactsACharger.size()+" contacts sélectionnés dans la liste",getPageCourante());
									afficheUniquementBarreDeChargement();
									// The task gets the selected clients and the activity. On
									// completion it hides the spinner, toasts the created count
									// and redirects to Page.MES_CLIENTS.
									new CreationClientsServiceAsyncTask(){
										@Override
										protected void onPostExecute(Integer nbClientsCrees) {
											VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.barreDeChargementRonde,getPageCourante());
											afficheNombreClientsCrees(nbClientsCrees);
											ActivityNavigationHelper.redirigeVersPage(Page.MES_CLIENTS,getPageCourante());
										}
									}.execute(contactsACharger,getPageCourante());
								}
							});
						}
					}
				}.execute(getPageCourante());
			}
		}.execute(getPageCourante());
	}

	/**
	 * Toasts the created count followed by the translated text for key clientsOntEteCrees, so 12
	 * gives "12 " plus that text. A null count would print as null through string concatenation.
	 */
	private void afficheNombreClientsCrees(Integer nbClientsCrees) {
		String tClientsOntÉtéCrées=ResourcesTraductionsHelper.getTextPrClef("clientsOntEteCrees",getPageCourante());
		MsgToastHelper.afficheLonguementText(nbClientsCrees+ " "+tClientsOntÉtéCrées,getPageCourante());
	}

	/**
	 * Replaces the source-choice rows with the file-import rows, fills in where the example file
	 * is, and wires the confirm button. Parsing waits for that click, so it uses whatever stream
	 * onActivityResult has stored by then.
	 */
	private void gereChgtClientsViaFichier() {
		LOGGER.debug("Chargement de clients Via Fichier");

	 
	  		// FERMETURE DES AUTRES ZONES
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowClientsRepertoireDejaCharges,getPageCourante());
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowChargerDesClientsSupplementairesAPartirDe,getPageCourante());
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowBoutonsCharger,getPageCourante());
		   
		    // AFFICHAGE DES BONNES ZONES
		    VisibiliteHelper.rendVisible(R.id.tablerowTitre,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowLaFormationDuFichier,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowParcourirEtSelectionnerUnFichier,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowFichierExcel,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowButtonChargerLeFichier,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowButtonAnnuler,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowAttention,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowIndicationFichierExemple,getPageCourante());
		    VisibiliteHelper.rendVisible(R.id.tablerowCodesPays,getPageCourante());

		    // Affichage de l'indication du chemin du fichier exemple
	  		TextView tvIndicationFichierExemple=(TextView)findViewById(R.id.tvIndicationFichierExemple);
	  		// The helper is given the key modelFichierChargementClients, and its result is shown
	  		// as the example-file hint.
	  		tvIndicationFichierExemple.setText(FichierChargementHelper.getIndicationCheminFichierExemple("modelFichierChargementClients",getPageCourante()));

	   		// GESTION DES BONTTTONS
	        Button btConfirmerChgtFichier=(Button)findViewById(R.id.buttonChargerLeFichier);
	      	// setOnClickListener replaces any earlier listener, so calling this method again still
	      	// leaves only one handler on the button.
	      	btConfirmerChgtFichier.setOnClickListener(new View.OnClickListener(){
	          	@Override
	          	public void onClick(View v){
					// The current language's word for yes is looked up and passed to the parser
					// along with the stored stream. Parsing runs inside the click handler, on the
					// main thread.
					Langue langueCourante=LocaleHelper.getLangueCouranteFromLocale(getPageCourante());
					String tOui=ResourcesTraductionsHelper.getTextPrClef("oui",getPageCourante(),langueCourante);
					final List<Client> listesCliFichier=excelService.getAllClientsDuFichier(fichierExcelInputStream,tOui);
					String tVoulezVousReellementChargerTousLesClientsDuFichier=ResourcesHelper.getTextPrClef("VoulezVousReellementChargerTousLesClientsDuFichier",getPageCourante());

					// The popup is shown with the parsed list whatever it holds. The null or empty
					// check happens only when the user confirms.
					final PopUpPrevisualisation popUp = new PopUpPrevisualisation(getPageCourante(),PopUp.PREVISUALISATION_AVANT_CHARGEMENT_CLIENTS,tVoulezVousReellementChargerTousLesClientsDuFichier,listesCliFichier);
					popUp.affichePopUpEnCachantClavier();

					popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A null or empty parse result gives a toast and a log warning instead
							// of starting the task.
							if(listesCliFichier!=null && listesCliFichier.size()!=0){
								LOGGER.debug("Au moins un client semble avoir ete trouve dans le fichier");
								afficheUniquementBarreDeChargement();
								new CreationClientsServiceAsyncTask(){
									@Override
									protected void onPostExecute(Integer nbClientsCrees) {
										// Lors de l'ajout des clients dans la base, on redirige vers "Mes Clients" ou un texte apparait.
										VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.barreDeChargementRonde,getPageCourante());
										afficheNombreClientsCrees(nbClientsCrees);
										ActivityNavigationHelper.redirigeVersPage(Page.MES_CLIENTS,getPageCourante());
									}
								}.execute(listesCliFichier,getPageCourante());
							}
							else{
								MsgToastHelper.afficheLonguementText(ResourcesHelper.getTextPrClef("AucunClientTrouveDansCeFichier",getPageCourante()),getPageCourante());
								LOGGER.warn("Aucun client ne semble avoir ete trouve  dans le fichier");
							}
							// Runs in both branches right after the task is started, not after it
							// finishes. recreate builds a new instance of the activity, so the new
							// screen starts with all fields unset, including the stream.
							popUp.dismiss();
							recreate();
						}
					});
	          		}
			});
		}
	           
	
	/**
	 * Shows the spinner and hides the contact-selection rows. Both save paths call it before
	 * starting the creation task, and on the file path those rows may already be hidden.
	 */
	private void afficheUniquementBarreDeChargement() {
		VisibiliteHelper.rendVisible(R.id.barreDeChargementRonde,getPageCourante());
		
		// Fermeture des autres tableRows
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSelectionnerLesContactsAEnregistrerDansVotreListeClients,getPageCourante());
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.TableClients,getPageCourante());
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowButtonEnregistrerLesContactsSelectionnes,getPageCourante());
	}


	/**
	 * Opens a content picker for spreadsheets when some installed app can handle the intent.
	 * Otherwise it toasts a message and opens the store page for a file explorer app. Checking
	 * first avoids startActivityForResult throwing ActivityNotFoundException when no app matches.
	 */
	private void selectFichierExcelOnSdCard(int requestCode) {
    	  LOGGER.debug("Selection du fichier Excel à charger");
  	      	android.content.Intent intent = new android.content.Intent(
  	                    android.content.Intent.ACTION_GET_CONTENT);
  	      	// Pickers are asked to offer only files of the xls and xlsx MIME types.
  	      	intent.setType("*/*");
  	      	intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "application/vnd.ms-excel",
  	      			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" });
  		// LANCEMENT DE L'ACTIVITY EN REDIRIGEANT RESULT SUR onActivityResult
  	      	if(ApplicationEtGooglePlayHelper.isThereUneAppDispoPour(intent,getPageCourante()))
  	      		startActivityForResult(intent, requestCode);
  		
  	      	else{
  	      		LOGGER.debug("Aucun explorateur de fichiers trouve");
  	      		LOGGER.debug("Redirection vers le Google Play");
  	          	MsgToastHelper.afficheLonguementTextPrClef("AucunExplorateurDeFichiersTrouveSurVotreTablette",getPageCourante());
  	      		ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.EXPLORATEUR_FICHIERS,getPageCourante());
  	      	}
 	}
	 
/**
 * Only a successful reply to REQUESTCODE_PICK_FILE is handled. data.getData() is the picked
 * content URI, and the stream is opened through the content resolver and kept open for the confirm
 * click. The URI text is then displayed and the load button shown.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// A cancelled pick, or any other request code, is ignored and leaves any previously opened
	// stream in place. Another pick closes it first.
	if (requestCode == REQUESTCODE_PICK_FILE && resultCode==RESULT_OK){
        try {
            if (fichierExcelInputStream != null) {
                fichierExcelInputStream.close();
            }
            fichierExcelInputStream =getContentResolver().openInputStream(data.getData());
            LOGGER.debug("URI Fichier Excel trouvé= "+fichierExcelInputStream);
            TextView tvFichierExcel = (TextView)findViewById(R.id.tvFichierExcel);
        	// Concatenating with an empty string calls the URI's toString.
        	tvFichierExcel.setText(""+data.getData());
			VisibiliteHelper.rendVisible(buttonChargerLeFichier);
        } catch (IOException e) {
    		// On failure the field, the file label and the load button are all reset, so no stream
    		// from an earlier pick remains to be parsed.
    		LOGGER.warn("Fichier Excel introuvable", e);
    		fichierExcelInputStream = null;
    		((TextView)findViewById(R.id.tvFichierExcel)).setText("");
    		buttonChargerLeFichier.setVisibility(View.GONE);
        }
    }
}

	/**
	 * Setters and getter used by the async callbacks above to hold the loaded lists and their
	 * counts.
	 */
	public void setContactsRepertoires(List<Client> contactsRepertoires) {
		this.contactsRepertoires = contactsRepertoires;
	}
	public List<Client> getContactsRepertoires() {
		return contactsRepertoires;
	}

	public void setContactsSim(List<Client> contactsSim) {
		this.contactsSim = contactsSim;
	}
	public void setNbrContactsDansRepertoire(int nbrContactsDansRepertoire) {
		this.nbrContactsDansRepertoire = nbrContactsDansRepertoire;
	}
	public void setNbrContactsCarteSim(int nbrContactsCarteSim) {
		this.nbrContactsCarteSim = nbrContactsCarteSim;
	}

	/**
	 * Returns this for the helpers and for code inside the anonymous listeners and tasks, where a
	 * plain this would name the inner object.
	 */
	public Activity getPageCourante() {
		return this;
	}


}
