package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.content.res.Configuration;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search component that can show every client at once. It keeps its own client list component and
 * the activity used for all visibility changes.
 */
public class ComposantRechercheTousClients extends ComposantRecherche {

	private static final Logger LOGGER = LoggerFactory.getLogger(ComposantRechercheTousClients.class);
	
	private Activity activity;
	private ComposantListeClients listeClients;
	
	
	public ComposantRechercheTousClients(String filtreCouranttexteEntreeRecherche, String labelIndication, String labelIndicationNuls, String labelIndicationResultats,
			String masqueSaisieInput, Activity activity) {
		super(filtreCouranttexteEntreeRecherche, labelIndication, labelIndicationNuls, labelIndicationResultats,
				masqueSaisieInput, activity);
		this.activity=activity;
		// The list component is created only in this constructor, so reinitialiseTotal,
		// libereEspacePourAffichage and afficheTousLesClientsEtLEntete rely on an instance built
		// here.
		listeClients= new ComposantListeClients("AucunClientTrouve",activity);
	}

	public ComposantRechercheTousClients(String sujetActionDeRecheche,PopUpClient popUpClient) {
		super(sujetActionDeRecheche,popUpClient);
		this.activity=(Activity) popUpClient.getContext();
		this.service=new ClientServiceImpl(activity);
	}
	
	
	@Override
	public String [] getNomPrenomEntrepriseVilleEtPaysDesClients(){
		return service.getNomPrenomEntrepriseVilleEtPaysDeTousLesClients();
	}


	public void reinitialise(){
		//Laisse affiche tout les clients, et juste reinitialise le autoComplete
		autoComplete.setText("");
		VisibiliteHelper.forceLaFernetureDuClavier(autoComplete,activity);
	}
	
	/**
	 * Full reset, the reverse of gereAffichageTousClients. It clears the input, empties and hides
	 * the list and its labels, removes the creation button beside the search bar, and brings the
	 * button rows back.
	 */
	public void reinitialiseTotal(){
		reinitialise();
		
		//on le vide
		listeClients.videListeDesClients();
		//on  supprime l'espace de la liste et ainsi elle ne s'affiche plus  
		listeClients.rendInVisibleEtSupprimeEspaceScrollListView();
		//On le cache le libelle indicatif de la  hauteur de la scrollview de la liste 
		listeClients.rendInVisibleEtSupprimeEspaceIndicationElementTrouve();
		listeClients.rendInVisibleEtSupprimeEspaceEnteteresultats();
		listeClients.rendInVisibleEtSupprimeEspaceNmbrResultats();
		
		
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayBoutonCreationCoteBarreDeRecherche, activity);
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonCreationCoteBarreDeRecherche, activity);
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.labelButtonCreationCoteBarreDeRecherche, activity);

		//On rend visible les boutons charger et trouver
		VisibiliteHelper.rendVisible(R.id.linearLayBoutonChargerClients, activity);
		VisibiliteHelper.rendVisible(R.id.linearLayBoutonTrouverClients, activity);
		VisibiliteHelper.rendVisible(R.id.TableRowBoutonsCreationEtTTAfficher, activity);
		// The load/find row is restored only in portrait, matching gereAffichageTousClients, which
		// removes it only in portrait. Keep both conditions in step.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			VisibiliteHelper.rendVisible(R.id.TableRowBoutonsChargerEtTrouverClients, activity);
		}
	
	}
	
	public void  libereEspacePourAffichage(){
		//on libère de l'espace en masquant la listView
		listeClients.rendInVisibleEtSupprimeEspaceScrollListView();
		//On cache le libelle indicatif de la  hauteur de la scrollview de la liste 
		listeClients.rendInVisibleEtSupprimeEspaceIndicationElementTrouve();
	}
	
	/**
	 * Switches to the compact "all clients" display, then loads every client and shows them under
	 * the header key "TousLesClients". The visibility calls here use the activity parameter, not
	 * the field. afficheTousLesClientsEtLEntete uses the field.
	 */
	public void gereAffichageTousClients(Activity activity){
		
		VisibiliteHelper.rendVisible(R.id.linearLayBoutonCreationCoteBarreDeRecherche, activity);
		VisibiliteHelper.rendVisible(R.id.buttonCreationCoteBarreDeRecherche, activity);
		VisibiliteHelper.rendVisible(R.id.labelButtonCreationCoteBarreDeRecherche, activity);
		//On cache les boutons charger et trouver
		VisibiliteHelper.rendInvisible(R.id.linearLayBoutonChargerClients, activity);
		VisibiliteHelper.rendInvisible(R.id.linearLayBoutonTrouverClients, activity);
		
		//on  supprime tout espace de la tableRow boutons pour  activer  l'affichage compacte 
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.TableRowBoutonsCreationEtTTAfficher, activity);
		// Same portrait-only rule as in reinitialiseTotal.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.TableRowBoutonsChargerEtTrouverClients, activity);
		}
		
		//Traitement pour  également afficher tout les clients
		
		ClientServiceImpl clientService = new ClientServiceImpl(activity);
		List<Client> clients = clientService.getAllClients();
		// affiche  tous les clients
		// d'entete TousLesCLients
		
		afficheTousLesClientsEtLEntete(clients, "TousLesClients");
		
	}
	
	/**
	 * The count and header are set before the list is built and shown. The call to reinitialise at
	 * the end clears the input, so the keyboard is closed twice; both calls are harmless.
	 */
	public void afficheTousLesClientsEtLEntete(List<Client> clients , String entete){
		//On affiche la table des clients
		VisibiliteHelper.rendVisible(R.id.TableClients,activity);
		//On construit la liste déroulante de clients
		listeClients.setNmbrResultats(clients.size(),"Resultats");
		listeClients.setEnteteResultat(entete);
		listeClients.rendVisibleEnteteresultats();
		listeClients.construitListeDesClients(clients);
		listeClients.rendVisibleScrollListView();
		//On masque le label de l'indicationEspaceElementTrouve
		listeClients.rendInVisibleEtSupprimeEspaceIndicationElementTrouve();
		VisibiliteHelper.forceLaFernetureDuClavier(autoComplete,activity);
		reinitialise();
	}

	public ComposantListeClients getListeClients() {
		return listeClients;
		
	}
	
	
}
