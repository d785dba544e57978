package com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifproduitsderives;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifCommandeProduitsDerives;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.business.PartiePanierService;
import com.raldario.devisdroid.service.business.PartiePanierServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wires the recap ListView to its adapter. A tap opens a quantity pop-up, and a long tap asks for
 * confirmation before deleting the line. Both paths then refresh the list and the basket totals.
 */
public class ListeRecapitulativeProduitsDerives {

	// ------------------------------------------------------------
	// Constantes
	// ------------------------------------------------------------
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ListeRecapitulativeProduitsDerives.class);

	// ------------------------------------------------------------
	// Attributs
	// ------------------------------------------------------------
	private ListeRecapitulativeProduitsDerivesAdapter adapter;
	/**
	 * This is the same list instance handed to the adapter. Removing or changing entries here is
	 * what the adapter shows after metAJourAffichage().
	 */
	private List<PartiePanier> partiesDuPanierMisAJour;
	private RecapitulatifCommandeProduitsDerives contextRecapitulatif;
	private PartiePanierService partiePanierService;

	// ------------------------------------------------------------
	// Initialiseurs
	// ------------------------------------------------------------
	public ListeRecapitulativeProduitsDerives(
			final RecapitulatifCommandeProduitsDerives activity,
			final List<PartiePanier> partiesDuPanier,
			final ListView listViewRecapitulative, final int ligneListeLayoutId) {
		partiesDuPanierMisAJour = partiesDuPanier;
		contextRecapitulatif = activity;
		// The service is used only for deletions; quantity changes are made on the list object
		// only.
		partiePanierService = new PartiePanierServiceImpl(contextRecapitulatif);

		// On créé un adpater ; on passe à ce constructeur les informations à
		// afficher à L'utilisateur
		// i.e. les parties du panier à afficher
		adapter = new ListeRecapitulativeProduitsDerivesAdapter(activity,
				partiesDuPanier, ligneListeLayoutId);

		listViewRecapitulative.setAdapter(adapter);

		// Pop up et agissement
		// Modification de la quantité

		listViewRecapitulative
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {

						// Pop up qui vient prendre la forme d'une fenêtre au
						// dessus de l'application
						final DevisDroidPopUp dialog = new DevisDroidPopUp(
								activity, PopUp.EDITION_QUANTITE_PARTIE);

						dialog.affichePopUpEnCachantClavier();

						// On cache l'EditText de quantité et on en affiche un
						// NumberPicker
						final NumberPicker picker = (NumberPicker) dialog
								.findViewById(R.id.numberPickerProduit);
						// The NumberPicker replaces the quantity EditText, which is hidden and
						// takes no space, so only one quantity control shows.
						VisibiliteHelper.rendVisible(R.id.numberPickerProduit, dialog);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtQuantite, dialog);

						// Partie du panier sélectionnée
						final PartiePanier partie = partiesDuPanier
								.get(position);

						if (partie != null) {
							// Logo du produit dérivé
							final ImageView ivImage = (ImageView) dialog
									.findViewById(R.id.ivImageProduit);

							// With no image file name the image view keeps the layout's own
							// background.
							if (partie.getProduitDerive().getNomFichierImage() != null) {
								LOGGER.debug("Logo utilisateur non null, chargement du logo");
								ivImage.setBackground(ResourcesHelper.getDrawablePrFichier(
										partie.getProduitDerive()
												.getNomFichierImage(),
										activity));
							}

							// Modifier le nom du produit
							final TextView tvNomProduit = (TextView) dialog
									.findViewById(R.id.tvNomProduit);

							tvNomProduit.setText(ResourcesHelper.getTextPrClef(partie
									.getProduitDerive().getClefPourNom(),
									contextRecapitulatif));

							// The range is 0 to 100. Choosing 0 and saving deletes the line
							// instead of storing a quantity of 0.
							picker.setMinValue(0);
							picker.setMaxValue(100);

							// Nombre de produits dérivés de la partie
							picker.setValue(partie.getNombre());
						} else {
							LOGGER.debug("La partie du panier est null. Modification de quantité impossible");
						}

						// Logique du bouton "Enregistrer"
						final Button enregistrer = (Button) dialog
								.findViewById(R.id.btEnregistrer);

						enregistrer.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(final View v) {
								// Si la quantité de produits dérivés == 0,
								// suppression de la partie
								if (picker.getValue() == 0) {
									// On supprime la partie de
									// partiesDuPanierMisAJour et via le service
									final PartiePanier partieASupprimer = partiesDuPanierMisAJour
											.get(position);
									// The entry is taken out of the shared list first, so the
									// adapter stops showing it. The service then deletes the
									// stored part.
									partiesDuPanierMisAJour
											.remove(partieASupprimer);
									partiePanierService
											.deletePartie(partieASupprimer);
								} else {
									// A non-zero value only updates the count on the list entry;
									// the basket is recomputed just below.
									partiesDuPanierMisAJour.get(position)
											.setNombre(picker.getValue());
								}

								// On met à jour l'affichage de la liste
								// récapitulative
								contextRecapitulatif
										.getListeRecapitulative()
										.metAJourAffichage();

								// On met à jour le panier en fonction de la
								// liste
								final Panier panier = contextRecapitulatif
										.getPanier();
								// This must run after the list change, since totals are rebuilt
								// from the activity's current parts and basket.
								contextRecapitulatif
										.updatePanierEtAffichageTotauxAPartirDes(
												contextRecapitulatif.getPartiesDuPanier(), panier);

								// The pop-up closes only after the list and totals have been
								// refreshed.
								dialog.dismiss();
							}
						});
					}
				});

		// Suppression par un long clic
		listViewRecapitulative
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						// The prompt is the translated text for the key followed by " ?".
						final String demandeDeConfirmation = ResourcesHelper.getTextPrClef(
								"ConfirmationSuppressionLigne",
								contextRecapitulatif) + " ?";
						// Crée une pop up de demande de confirmation de la
						// suppression
						final PopUpDeConfirmation popUpDeConfirmation = new PopUpDeConfirmation(
								contextRecapitulatif,
								PopUp.CONFIRMATION_SUPPRESSION_LIGNE,
								demandeDeConfirmation);

						popUpDeConfirmation.affichePopUpEnCachantClavier();

						// Logique du bouton Confirmer
						popUpDeConfirmation.getBouttonConfirmer()
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View v) {
										// On supprime la partie de
										// partiesDuPanierMisAJour et via le service
										final PartiePanier partieASupprimer = partiesDuPanierMisAJour
												.get(position);
										// This uses the same order as the quantity-zero path:
										// remove from the shared list, then delete through the
										// service.
										partiesDuPanierMisAJour
												.remove(partieASupprimer);
										partiePanierService
												.deletePartie(partieASupprimer);

										// On met à jour l'affichage de la liste
										// récapitulative
										contextRecapitulatif
												.getListeRecapitulative()
												.metAJourAffichage();

										// On met à jour le panier en fonction
										// de la liste
										final Panier panier = contextRecapitulatif
												.getPanier();
										contextRecapitulatif
												.updatePanierEtAffichageTotauxAPartirDes(
														contextRecapitulatif.getPartiesDuPanier(), panier);

										popUpDeConfirmation.dismiss();
									}
								});

						// Returning true marks the long tap as handled, so the ListView does not
						// also fire the normal item click and open the quantity pop-up.
						return true;
					}
				});
	}

	// ------------------------------------------------------------
	// Opérations
	// ------------------------------------------------------------
	public void metAJourAffichage() {
		// This redraws every row from the shared list, picking up removals and new counts.
		adapter.notifyDataSetChanged();
	}

}
