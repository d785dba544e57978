/*
 * Binds a list of orders to a ListView and wires two gestures on it. A tap opens the order's
 * summary page. A long press asks for confirmation and then deletes the order. The same list is
 * handed to ListeCommandesAdapter, whose getCount and getItem read it directly, so removing an
 * entry here and then calling notifyDataSetChanged is what refreshes the rows. Deletion also
 * rewrites the result count in the activity's tvNbrResulats view, so that view must be present in
 * the displayed layout.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mescommandes;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.guiandroid.activity.InAppBillingResponsive;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe sensible a la vue concernant la liste des commandes
 */
public class ListeCommandes extends InAppBillingResponsive {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ListeCommandes.class);
	private CommandeService commandeService = new CommandeServiceImpl (activity);
	private ListeCommandesAdapter adapter ;
	
	public ListeCommandes(Activity activity, List<Commande> listeCommandes,
			ListView listView, int ligneListeLayoutId) {
		// The field is reassigned with the constructor's activity argument, and this is the
		// service instance the confirm button later uses to delete.
		commandeService = new CommandeServiceImpl (activity);
		// Stored in the inherited field so the anonymous listeners read the list as it is when
		// they fire, including after earlier removals.
		this.listeCommandes=listeCommandes;
		adapter = new ListeCommandesAdapter (activity,listeCommandes,ligneListeLayoutId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				positionCommandes = position;
				LOGGER.debug("Gestion Edition de la commande");
				// The order's own id, not the row position or the id argument, is what the summary
				// page receives.
				final	Long commandeId =((Commande) ListeCommandes.this.listeCommandes.get(positionCommandes)).getId();
				LOGGER.debug("Id du commande passé en paramètre: " + commandeId);
				ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_COMMANDE,activity,commandeId);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				positionCommandes=position;
				LOGGER.debug(" Avant Suppression, taille liste : " + ListeCommandes.this.listeCommandes.size());
				// Captured as final so the confirm listener removes this exact object even if rows
				// shift before the button is pressed.
				final Commande commande = (Commande) ListeCommandes.this.listeCommandes.get(position);
				String messageConfirmationSuppression = ResourcesHelper
						.getTextPrClef("ConfirmationSuppressionDeLaCommande",
								activity)
						+ " "
						+ commande.getNumero()
						+ "?";
				// The message is the ConfirmationSuppressionDeLaCommande text, a space, the order
				// number and a question mark.
				final PopUpDeConfirmation popUp = new PopUpDeConfirmation(activity,
						PopUp.CONFIRMATION_SUPPRESSION_COMMANDE,
						messageConfirmationSuppression);
				popUp.affichePopUpEnCachantClavier();
				// The listener is attached after the popup is shown. Nothing is deleted unless the
				// confirm button is pressed.
				popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order is deleted through the service before it leaves the list, so
						// the screen never drops a row the service still holds. It is read again
						// first, so that the PDF deleted is its current one.
						commandeService.delete((Commande) new DocumentServiceImpl(activity)
								.getDocumentExistantDeType(TypeDocument.COMMANDE, commande.getId()));
						
						ListeCommandes.this.listeCommandes.remove(commande);
						popUp.dismiss();
						
						MsgToastHelper.afficheRapidementTextPrClef("CommandeSupprimee", activity);
						LOGGER.debug(" Après Suppression, taille liste : " + ListeCommandes.this.listeCommandes.size());
						LOGGER.debug("On met à jour la liste");
						// Needed because the adapter counts rows from the shared list. Without
						// this call the ListView keeps drawing a row for the removed order.
						adapter.notifyDataSetChanged();
						LOGGER.debug("On met à jour le nombre de resultats");
						final TextView tvNbrResultats = (TextView) activity
								.findViewById(R.id.tvNbrResulats);
						final String resultats = ResourcesHelper.getTextPrClef(
								"Resultats", activity);
						// With four orders before the deletion, this shows "(3 ", then the
						// Resultats text, then ")".
						tvNbrResultats.setText("(" + ListeCommandes.this.listeCommandes.size() + " "
								+ resultats + ")");
					}
				});

				// Returning true consumes the long press, so the tap listener does not also open
				// the summary page.
				return true;
			}

		

		});
	}
	
}
