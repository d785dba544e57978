/*
 * Turns each basket part into a list row showing the derived product's name, image, quantity and
 * sale price. The adapter keeps the caller's list and answers count and item lookups from it
 * directly, so the owner edits that list and then calls notifyDataSetChanged to refresh the rows.
 * A missing part, product, name key or price is logged and leaves the matching row fields as the
 * layout defines them.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.produitsderives;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parties du panier pour afficher une liste de produits dérivés.
 */
public class ListePanierProduitsDerivesAdapter extends ArrayAdapter<PartiePanier> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListePanierProduitsDerivesAdapter.class);

    private final Activity activity;

    /**
     * The caller's list reference, kept as is; the owner edits it and the overrides below read it.
     */
    private List<PartiePanier> partiesDuPanier;

    private int ligneListeLayoutId;

    /**
     * Construit l'adapter de la liste des produits dérivés
     * @param context l'activité rattachée à cet adapter
     * @param objects les parties du panier
     * @param idLayoutLigneDeListe le layout de la ligne de liste a utiliser
     */
    public ListePanierProduitsDerivesAdapter(final Activity context, final List<PartiePanier> objects,
            final int idLayoutLigneDeListe) {
        super(context, idLayoutLigneDeListe, objects);
        activity = context;
        partiesDuPanier = objects;
        ligneListeLayoutId = idLayoutLigneDeListe;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        LOGGER.debug("Position dans ListeRecapitulativePanierAdapter: " + position);
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated from the stored layout id on every call; with a null root it is
        // not attached to the parent here.
        View rowView = inflater.inflate(ligneListeLayoutId, null, true);
        PartiePanier partie = getItem(position);
        if (partie != null) {
            ProduitDerive produitDeLaPartie = partie.getProduitDerive();
            if (produitDeLaPartie != null) {
                TextView labelNomDuProduit = (TextView) rowView.findViewById(R.id.tvNomProduitDerive);
                String clefPourNomProduit = produitDeLaPartie.getClefPourNom();

                if (clefPourNomProduit != null) {
                    // The name is stored as a resource key and resolved to text through
                    // ResourcesHelper.
                    labelNomDuProduit.setText(ResourcesHelper.getTextPrClef(clefPourNomProduit, activity));
                } else {
                    LOGGER.debug("La clef pour le nom est null");
                }

                ImageView iv = (ImageView) rowView.findViewById(R.id.imageViewElement);
                String nomDuFichier = produitDeLaPartie.getNomFichierImage();
                // The image is looked up from the product's file name through ResourcesHelper.
                iv.setBackground(ResourcesHelper.getDrawablePrFichier(nomDuFichier, activity));

                TextView quantiteDeLaPartie = (TextView) rowView.findViewById(R.id.tvQuantiteParties);
                quantiteDeLaPartie.setText(getQuantite(partie));

                TextView prixHT = (TextView) rowView.findViewById(R.id.tvPrixUnitaireHT);
                BigDecimal prixVenteGrandFamille = produitDeLaPartie.getPrixDeVente();
                if (prixVenteGrandFamille != null) {
                    // The unit price is turned into text by BigDecimalHelper.
                    prixHT.setText(BigDecimalHelper.getAsString(prixVenteGrandFamille));
                } else {
                    LOGGER.debug("Le prix de vente est null");
                }
            } else {
                LOGGER.debug("Un des produit dérivé de la liste est nulle");
            }
        } else {
            LOGGER.debug("Une des partie du panier est nulle");
        }
        return rowView;
    }

    /**
     * @param partiePanier partie du panier concerné par la quantité
     * @return la quantité au format texte
     */
    private String getQuantite(final PartiePanier partiePanier) {
        // A null part gives "0"; a part whose count is 7 gives "7".
        return (partiePanier != null) ? Integer.toString(partiePanier.getNombre()) : "0";
    }

    @Override
    public int getCount() {
        // The count comes from the stored list, so adding or removing entries there changes the
        // number of rows once notifyDataSetChanged is called.
        return partiesDuPanier.size();
    }

    @Override
    public PartiePanier getItem(final int position) {
        return partiesDuPanier.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so after a removal every later entry gets a different
        // id.
        return position;
    }
}
