package com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifproduitsderives;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;
import com.raldario.devisdroid.domain.helper.PanierHelper;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Sert à afficher les parties du panier
// On a besoin de :
// - les parties du panier, i.e. le produit dérivé et son nombre
// - le layout de la ligne de la liste
public class ListeRecapitulativeProduitsDerivesAdapter extends
		ArrayAdapter<PartiePanier> {

	// ------------------------------------------------------------
	// Constantes
	// ------------------------------------------------------------
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ListeRecapitulativeProduitsDerivesAdapter.class);

	// ------------------------------------------------------------
	// Attributs
	// ------------------------------------------------------------
	private final Activity activity;
	/**
	 * This is the same list reference given to the super constructor. getCount and getItem read it
	 * directly, so the owner's edits show on the next refresh.
	 */
	private List<PartiePanier> partiesDuPanier;
	private int ligneListeLayoutId;

	// ------------------------------------------------------------
	// Initialiseurs
	// ------------------------------------------------------------
	public ListeRecapitulativeProduitsDerivesAdapter(
			final Activity activity,
			final List<PartiePanier> partiesDuPanier,
			final int ligneListeLayoutId) {
		super(activity, ligneListeLayoutId, partiesDuPanier);
		this.activity = activity;
		this.partiesDuPanier = partiesDuPanier;
		this.ligneListeLayoutId = ligneListeLayoutId;
	}

	/**
	 * Each call inflates a fresh row from the layout id, so nothing from a previously drawn row
	 * carries over.
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup group) {
		LOGGER.debug("Position dans ListeRecapitulativePourRecapitulatifPanierAdapter: "
				+ position);

		// On va chercher le view ou les views intéressants dans le layout
		// On crée un inflater à partir de l'activité
		final LayoutInflater inflater = activity.getLayoutInflater();
		// On inflate le layout de la ligne dans la vue qui sert à l'adapter
		final View view = inflater.inflate(ligneListeLayoutId, null, true);

		// On récupère la partie du panier (une ligne de la liste)
		final PartiePanier partie = getItem(position);

		// A null part or product leaves the row as inflated, with only a debug log.
		if (partie != null) {
			final ProduitDerive produitDerive = partie.getProduitDerive();

			if (produitDerive != null) {
				// Pour la description et l'image
				// ---------------------------------
				final TextView textViewDescriptionNomenclature = (TextView) view
						.findViewById(R.id.tvDescriptionElementNomenclature);

				textViewDescriptionNomenclature.setText(ResourcesHelper.getTextPrClef(
						produitDerive.getClefPourDescription(), activity));

				final ImageView imageViewImageNomenclature = (ImageView) view
						.findViewById(R.id.imageViewElement);

				imageViewImageNomenclature
						.setBackground(ResourcesHelper.getDrawablePrFichier(
								produitDerive.getNomFichierImage(), activity));

				// Pour la quantité et l'unité
				// ---------------------------------------
				final TextView textViewQuantiteEtUniteNomenclature = (TextView) view
						.findViewById(R.id.tvQuantiteParties);

				// The unit is always the per-unit type, whatever the product.
				final String unite = Type.A_L_UNITE.getUnite();

				// La quantité est donnée à partir de la PartiePanier
				textViewQuantiteEtUniteNomenclature.setText(PanierHelper.getQuantite(partie)
						+ " " + unite);

				// Pour le prix unitaire
				// ---------------------------------------
				final TextView textViewPrixUnitaireNomenclature = (TextView) view
						.findViewById(R.id.tvPrixUnitaireHT);

				textViewPrixUnitaireNomenclature
						.setText(BigDecimalHelper
								.getAsString(PanierHelper.getPrixUnitaire(produitDerive)));

				// Pour le total HT
				// -----------------------------------------------
				final TextView textViewTotalHTNomenclature = (TextView) view
						.findViewById(R.id.tvTotalHT);

				// The HT total is kept because the TTC below is built on it.
				final BigDecimal totalHT = PanierHelper.getTotal(partie);
				textViewTotalHTNomenclature.setText(BigDecimalHelper
						.getAsString(totalHT));

				// --------------------------------------------------------
				// --------------------------------------------------------
				// Pour la TVA et le TTC si l'application est activée avec TVA

				final Boolean appliActivatedAvecTVA = ActivationHelper
						.isActivated("avecTVAPrVersionsEtProduitsDerives",
								activity);

				// TVA and TTC are filled only when this activation flag is set. Otherwise those
				// views keep their layout text.
				if (appliActivatedAvecTVA) {
					// The rate is stored as text and parsed with new BigDecimal, which throws
					// NumberFormatException on non-numeric text. The TTC is HT plus TVA: an HT of
					// 10.00 with a TVA of 2.00 gives 12.00.
					final String txDeTVAProduitsDerivesString = ResourcesTraductionsHelper.getTextPrClef(
							"txDeTVAProduitsDerives",
							activity);

					// On créé un BigDecimal à partir d'un String
					final BigDecimal txDeTVACourant = new BigDecimal(
							txDeTVAProduitsDerivesString);
					// Calcul de la TVA pour le total
					final BigDecimal totalTVA = PanierHelper.getTVA(partie, txDeTVACourant);
					// Total TTC
					final BigDecimal totalTTC = totalHT.add(totalTVA);

					// Pour la TVA
					final TextView textViewTotalTVA = (TextView) view
							.findViewById(R.id.tvTVA);
					textViewTotalTVA.setText(BigDecimalHelper
							.getAsString(totalTVA));

					// Pour le TTC
					final TextView textViewTotalTTC = (TextView) view
							.findViewById(R.id.tvTotalTTC);
					textViewTotalTTC.setText(BigDecimalHelper
							.getAsString(totalTTC));
				}
			} else {
				LOGGER.debug("Une des nomenclatures de la liste recapitulative est nulle");
			}
		} else {
			LOGGER.debug("Une des partie de la liste recapitulative est nulle");
		}

		return view;
	}

	@Override
	public int getCount() {
		// The count is read live from the shared list, so it follows removals made by the owner.
		return partiesDuPanier.size();
	}

	@Override
	public PartiePanier getItem(final int position) {
		return partiesDuPanier.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is just the position, so it shifts when an earlier line is removed.
		return position;
	}

}
