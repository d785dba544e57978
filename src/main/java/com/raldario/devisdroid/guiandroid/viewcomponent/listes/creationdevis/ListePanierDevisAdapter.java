/*
 * An ArrayAdapter that draws each Partie as a row inflated from a caller-given layout id, showing
 * name, optional description, image, unit label, quantity and a price. getCount and getItem read
 * the held list directly, so the caller's changes to that list appear after notifyDataSetChanged.
 * What the quantity and price show depends on the element's Type. Measured types show the
 * BigDecimal quantity, with an optional unit suffix, and the unit price. FORFAIT_METRE_CARRE shows
 * the flat price. All other types show the Partie's integer nombre and the sale price.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.creationdevis;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.visibiliteenum.DescriptionElement;
import com.raldario.devisdroid.guiandroid.viewcomponent.visibiliteenum.Quantite;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListePanierDevisAdapter extends ArrayAdapter<Partie> {

	private final Activity activity;
	/**
	 * The list is also handed to the ArrayAdapter superclass, and the overrides below read this
	 * reference instead.
	 */
	private List<Partie> parties;

	private int ligneListeLayoutId;
	private DescriptionElement descriptionElement;
	/**
	 * Decides whether getQuantiteSelonType appends a unit suffix such as "kg".
	 */
	private Quantite visibiliteUnitePourQuantite;

	private static final Logger LOGGER = LoggerFactory.getLogger(ListePanierDevisAdapter.class);

	public ListePanierDevisAdapter(Activity activity, List<Partie> parties, int ligneListeLayoutId, DescriptionElement descriptionElement, Quantite visibiliteUnitePourQuantite) {
		super(activity, ligneListeLayoutId, parties);
		this.activity = activity;
		this.parties = parties;
		this.ligneListeLayoutId = ligneListeLayoutId;
		this.descriptionElement = descriptionElement;
		this.visibiliteUnitePourQuantite = visibiliteUnitePourQuantite;
	}
	
	@Override
	public int getCount() {
	    return parties.size();
	}

	@Override
	public Partie getItem(int position) {
	    return parties.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Ids are positions, so after a line is removed every later row's id shifts down by one.
	    return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LOGGER.debug("Position dans ListePanierDevisAdapter: " +  position);
	    LayoutInflater inflater = activity.getLayoutInflater();
	    // Every call inflates a fresh row, with no parent attached.
	    View rowView = inflater.inflate(ligneListeLayoutId, null, true);
	    Partie partie = getItem(position);
		if (partie != null) {
			ElementNomenclature elementNomenclature = partie.getElementNomenclature();
			if (elementNomenclature != null) {
				TextView txtTitle = (TextView) rowView.findViewById(R.id.tvNomElementNomenclature);
				txtTitle.setText(elementNomenclature.getNom());
				// The description is only filled for VISIBLE. ListePanier passes INVISIBLE, so its
				// rows leave the layout's description view untouched.
				if (DescriptionElement.VISIBLE.equals(descriptionElement)) {
					TextView txtDescription = (TextView) rowView.findViewById(R.id.tvDescriptionElementNomenclature);
					txtDescription.setText(elementNomenclature.getDescription());
				}
				ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewElement);
				// The file name may be null here, and it is passed to ResourcesHelper as is.
				imageView.setBackground(ResourcesHelper.getDrawableOuImgDefautPrFichier(elementNomenclature.getNomFichierImage(), activity));
				TextView tvUnite = (TextView) rowView.findViewById(R.id.tvUnite);
				// The unit label is set only when both the type and its unit exist, otherwise the
				// layout's text stays.
				if (elementNomenclature.getType() != null && elementNomenclature.getType().getUnite() != null) {
					tvUnite.setText(elementNomenclature.getType().getUnite());
				}
				TextView tvQuantiteParties = (TextView) rowView.findViewById(R.id.tvQuantiteParties);
				String quantite = getQuantiteSelonType(elementNomenclature, partie, visibiliteUnitePourQuantite);
				tvQuantiteParties.setText(quantite);
				final TextView tvPrixDeVenteUnitaire = (TextView) rowView.findViewById(R.id.tvPrixDeVenteUnitaire);
				// The six measured types show the price per unit of measure, matching the measured
				// quantity shown beside it.
				if (Type.AU_METRE_CARRE.equals(elementNomenclature.getType()) ||
						Type.AU_LITRE.equals(elementNomenclature.getType()) ||
						Type.AU_METRE.equals(elementNomenclature.getType()) ||
						Type.AU_METRE_CUBE.equals(elementNomenclature.getType()) ||
						Type.A_L_HEURE.equals(elementNomenclature.getType()) ||
						Type.AU_KILOGRAMME.equals(elementNomenclature.getType())) {
					if (elementNomenclature != null && elementNomenclature.getPrixUnitaire() != null) {
						BigDecimal prixUnitaire = elementNomenclature.getPrixUnitaire();
						String prixUnitaireStrAffichage = BigDecimalHelper.getAsString(prixUnitaire);
						tvPrixDeVenteUnitaire.setText(prixUnitaireStrAffichage);
					}
				} else if (Type.FORFAIT_METRE_CARRE.equals(elementNomenclature.getType())) {
					BigDecimal prixForfait = elementNomenclature.getPrixForfaitaire();
					String prixForfaitAffichage = BigDecimalHelper.getAsString(prixForfait);
					tvPrixDeVenteUnitaire.setText(prixForfaitAffichage);
				} else {
					// Every other type, including per-unit and per-night items, shows the sale
					// price, and a missing price leaves the field as laid out.
					BigDecimal prixDeVente = elementNomenclature.getPrixDeVente();
					if (prixDeVente != null) {
						String prixDeVenteStrAffichage = BigDecimalHelper.getAsString(prixDeVente);
						tvPrixDeVenteUnitaire.setText(prixDeVenteStrAffichage);
					} else {
						LOGGER.debug("Le prix de vente est null");
					}
				}
			} else {
				LOGGER.debug("Une des nomenclatures de la liste recapitulative est nulle");
			}
		} else {
			LOGGER.debug("Une des partie de la liste recapitulative est nulle");
		}
	    return rowView;
	}

	/**
	 * Turns a line into its quantity text. Measured types format the element's BigDecimal quantity
	 * and, with AVEC_UNITE_VISIBLE, append m2, l, m, m3, h or kg. For example, a litre quantity
	 * the helper renders as "2.5" becomes "2.5l". A null quantity logs an error and gives "0".
	 * Other types show the Partie's nombre as a whole number, with no suffix.
	 */
	private String getQuantiteSelonType(ElementNomenclature elementNomenclature, Partie partie, Quantite presenceUnite) {
		final String quantite;
		// FORFAIT_METRE_CARRE shares the square-metre branch, so a flat-rate line still shows an
		// area such as "12m2".
		if (Type.AU_METRE_CARRE.equals(elementNomenclature.getType()) || Type.FORFAIT_METRE_CARRE.equals(elementNomenclature.getType())) {
			if (elementNomenclature != null && elementNomenclature.getQuantite() != null) {
				quantite = BigDecimalHelper.getAsString(elementNomenclature.getQuantite());
				if (Quantite.AVEC_UNITE_VISIBLE.equals(presenceUnite)) {
					return quantite+"m2";
				} else {
					return quantite;
				}
			} else {
				LOGGER.error("La nomenclature ou la quantite sont nulles");
				return  "0";
			}
		} else if (Type.AU_LITRE.equals(elementNomenclature.getType())) {
			if (elementNomenclature != null && elementNomenclature.getQuantite() != null) {
				quantite = BigDecimalHelper.getAsString(elementNomenclature.getQuantite());
				if (Quantite.AVEC_UNITE_VISIBLE.equals(presenceUnite)) {
					return quantite+"l";
				} else {
					return quantite;
				}
			}else {
				LOGGER.error("La nomenclature ou la quantite sont nulles");
				return  "0";
			}
		}else if (Type.AU_METRE.equals(elementNomenclature.getType())) {
			if (elementNomenclature != null && elementNomenclature.getQuantite() != null) {
				quantite = BigDecimalHelper.getAsString(elementNomenclature.getQuantite());
				if (Quantite.AVEC_UNITE_VISIBLE.equals(presenceUnite)) {
					return quantite+"m";
				} else {
					return quantite;
				}
			}else {
				LOGGER.error("La nomenclature ou la quantite sont nulles");
				return  "0";
			}
		} else if (Type.AU_METRE_CUBE.equals(elementNomenclature.getType())) {
			if (elementNomenclature != null && elementNomenclature.getQuantite() != null) {
				quantite = BigDecimalHelper.getAsString(elementNomenclature.getQuantite());
				if (Quantite.AVEC_UNITE_VISIBLE.equals(presenceUnite)) {
					return quantite+"m3";
				} else {
					return quantite;
				}
			}else {
				LOGGER.error("La nomenclature ou la quantite sont nulles");
				return  "0";
			}
		} else if (Type.A_L_HEURE.equals(elementNomenclature.getType())) {
			if (elementNomenclature != null && elementNomenclature.getQuantite() != null) {
				quantite = BigDecimalHelper.getAsString(elementNomenclature.getQuantite());
				if (Quantite.AVEC_UNITE_VISIBLE.equals(presenceUnite)) {
					return quantite+"h";
				} else {
					return quantite;
				}
			}else {
				LOGGER.error("La nomenclature ou la quantite sont nulles");
				return  "0";
			}
		} else if (Type.AU_KILOGRAMME.equals(elementNomenclature.getType())){
			if (elementNomenclature != null && elementNomenclature.getQuantite() != null) {
				quantite = BigDecimalHelper.getAsString(elementNomenclature.getQuantite());
				if (Quantite.AVEC_UNITE_VISIBLE.equals(presenceUnite)) {
					return quantite+"kg";
				} else {
					return quantite;
				}
			}else {
				LOGGER.error("La nomenclature ou la quantite sont nulles");
				return  "0";
			}
		} else {
			if (partie != null) {
				// Counted items use the line's nombre rather than the element's quantity, e.g.
				// nombre 3 gives "3".
				return Integer.toString(partie.getNombre().intValue());
			}
		}
		// Reached only when the type is not a measured one and the Partie is null.
		return "0";
	}
}
