/*
 * Builds one row per order for the orders ListView. Each row shows the status name and colour, the
 * encashment date, the discount, a tax or no-tax breakdown, the profit, and the grand total with
 * its currency unit. A PDF button on the row opens PopUpPDF for that order. The list reference is
 * shared with ListeCommandes, and getCount and getItem read it directly, so removals made there
 * appear after notifyDataSetChanged. A fresh row is inflated on every getView call.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mescommandes;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpPDF;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsable de la gestion de la liste des commandes
 */
public class ListeCommandesAdapter extends ArrayAdapter<Commande> {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ListeCommandesAdapter.class);
	private final Activity activity;
	/**
	 * This is the same List reference that ListeCommandes holds and removes from.
	 */
	private List<Commande> listeCommandes;
	private int ligneListeLayoutId;
	/**
	 * Used only to pick the colour of the status text.
	 */
	private CommandeService commandeService;

	public ListeCommandesAdapter(Activity activity,
			List<Commande> listeCommandes, int ligneListeLayoutId) {
		super(activity, ligneListeLayoutId, listeCommandes);
		this.activity = activity;
		this.listeCommandes = listeCommandes;
		this.ligneListeLayoutId = ligneListeLayoutId;
		commandeService = new CommandeServiceImpl(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LOGGER.debug("Position dans ListeCommandesAdapter: " + position);
		final LayoutInflater inflater = activity.getLayoutInflater();
		final View rowView = inflater
				.inflate(ligneListeLayoutId, null, true);
		// The background alternates by position parity. Position 0 gets #EEC8FF, and position 3
		// gets #FDDFFF because 3 % 2 = 1.
		final String[] couleurs = { "#EEC8FF", "#FDDFFF" };
		rowView.setBackgroundColor(Color.parseColor(couleurs[position % 2]));
		final Commande commande = getItem(position);

		// A null entry yields a bare inflated row instead of throwing.
		if (commande != null) {
			// Stays empty when there is no encashment date, which leaves tvDateDevis blank.
			// Otherwise it holds two newlines, the encaissement label, a newline and the formatted
			// date.
			String encaissement = "";
			if (commande.getDateEncaissement() != null) {
				encaissement = "\n\n"
						+ ResourcesHelper.getTextPrClef("encaissement", activity)
						+ "\n"
						+ DateFormatHelper
								.dateToStringFormat_DD_MM_YYYY_with_tiret(commande
										.getDateEncaissement());
			}
			final TextView tvDateDevis = (TextView) rowView
					.findViewById(R.id.tvDateDevis);
			tvDateDevis.setText(encaissement);

			final TextView tvStatut = (TextView) rowView
					.findViewById(R.id.tvStatut);
			final StatutDevis statutPrincipal = StatutCommandeHelper
					.getStatutPrincipal(commande);
			// Both the status and its resource key must be non-null. Otherwise tvStatut keeps the
			// layout's text and colour.
			if (statutPrincipal != null
					&& statutPrincipal.getClefRessourceTextPourNom() != null) {
				tvStatut.setText(ResourcesHelper.getTextPrClef(
						statutPrincipal
								.getClefRessourceTextPourNom(),activity));

				tvStatut.setTextColor(commandeService.getColorSuivantStatut(statutPrincipal));
			} else {
				LOGGER.debug("Le statutPrincipal ou la clef est nulle");
			}

			final TextView tvMontants = (TextView) rowView
					.findViewById(R.id.tvMontants);
			// afficher le détail financier de la commande selon qu'elle
			// est avec ou sans TVA
			final String detailRemise = ResourcesHelper.getTextPrClef(
					"remiseCom", activity)+ " "
					+ BigDecimalHelper
							.getAsString(commande
									.getPourcentageRemiseCommerciale()) + "\n";
			// Built in a fixed order: the discount line first, then either the HT and TVA lines or
			// the sansTVA line, and the profit line last with no trailing newline.
			String detailFinancier;
			if (commande.getIsAvecTVA()) {
				detailFinancier = detailRemise
						+ ResourcesHelper.getTextPrClef("totalHT", activity)
						+ " "
						+ BigDecimalHelper.getAsString(commande.getTotalHT())
						+ "\n"
						+ ResourcesHelper.getTextPrClef("tva", activity)
						+ " "
						+ BigDecimalHelper.getAsString(commande.getTotalTVA())
						+ "\n";
			} else {
				detailFinancier = detailRemise
						+ ResourcesHelper.getTextPrClef("sansTVA", activity) + "\n";
			}
			detailFinancier += ResourcesHelper.getTextPrClef("benefice",
					activity)
					+ " "
					+ BigDecimalHelper.getAsString(commande.getBenefice());
			tvMontants.setText(detailFinancier);

			final TextView tvTotalTTC = (TextView) rowView
					.findViewById(R.id.tvTotalTTC);
			String total;
			// The same tax flag picks either the totalTTC label with the TTC amount or the total
			// label with the plain total. Both are followed by the currency unit.
			if (commande.getIsAvecTVA()) {
				total = ResourcesHelper.getTextPrClef("totalTTC", activity)
						+ "\n"
						+ BigDecimalHelper.getAsString(commande.getTotalTTC())
						+ " " + commande.getDevise().getUnite();
			} else {
				total = ResourcesHelper.getTextPrClef("total", activity) + "\n"
						+ BigDecimalHelper.getAsString(commande.getTotal())
						+ " " + commande.getDevise().getUnite();
			}
			tvTotalTTC.setText(total);

			final ImageView btPdf = (ImageView) rowView
					.findViewById(R.id.btPdf);
			// commande is final per call, so each row's button opens the popup for its own order.
			btPdf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final PopUpPDF popUP = new PopUpPDF(commande, activity);
					popUP.affichePopUpEnCachantClavier();
				}
			});
		} else {
			LOGGER.debug("Une des commandes de la liste est nulle");
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return listeCommandes.size();
	}

	@Override
	public Commande getItem(int position) {
		return listeCommandes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change when an order is removed. The tap handler in
		// ListeCommandes reads getId from the order instead.
		return position;
	}
}
