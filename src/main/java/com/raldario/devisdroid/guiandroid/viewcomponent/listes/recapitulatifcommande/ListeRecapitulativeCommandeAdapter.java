/*
 * Fills each row of a list of order lines with the element's description, image, quantity with its
 * unit label, unit price and totals before tax, tax and with tax. Rows are read straight from the
 * list given to the constructor, so changes to that list appear once the adapter is notified. The
 * tax and total-with-tax columns are filled only for a quote with VAT and hidden otherwise.
 * Quantities and prices come from the quantity and price services and from the quote helper.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifcommande;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.calcul.PrixService;
import com.raldario.devisdroid.service.calcul.PrixServiceImpl;
import com.raldario.devisdroid.service.calcul.QuantiteService;
import com.raldario.devisdroid.service.calcul.QuantiteServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Surcharge d'un ArrayAdapter<Partie> afin de remplir la liste des parties
 */
public class ListeRecapitulativeCommandeAdapter extends ArrayAdapter<Partie> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListeRecapitulativeCommandeAdapter.class);
    private final Activity activity;
    private List<Partie> parties;
    private int ligneListeLayoutId;
    private boolean isDevisAvecTVA;
    private PrixService prixService;
    private QuantiteService quantiteService;

    /**
     * Construteur
     *
     * @param activity                     Le contexte de l'application
     * @param parties                      Les parties
     * @param ligneListeLayoutId           identifiant du fichier xml de setup de la liste
     */
    public ListeRecapitulativeCommandeAdapter(Activity activity, List<Partie> parties, int ligneListeLayoutId, boolean isDevisAvecTVA) {
        // The superclass gets the same list, but the count and item overrides below read the field
        // directly.
        super(activity, ligneListeLayoutId, parties);
        this.activity = activity;
        this.parties = parties;
        this.ligneListeLayoutId = ligneListeLayoutId;
        this.isDevisAvecTVA = isDevisAvecTVA;
        this.prixService = new PrixServiceImpl();
        this.quantiteService = new QuantiteServiceImpl();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LOGGER.debug("Position dans ListeRecapitulativePourRecapitulatifDevisAdapter: " + position);
        LOGGER.debug("isDevisAvecTVA" + isDevisAvecTVA);
        // A new row is inflated on every call and convertView is not reused; with a null parent
        // the third argument has no effect.
        View ligneView = activity.getLayoutInflater().inflate(ligneListeLayoutId, null, true);

        final Partie partie = getItem(position);
        if (partie != null) {
            ElementNomenclature elementNomenclature = partie.getElementNomenclature();
            if (elementNomenclature != null) {
                //Une partie a un Element et Une partie peut avoir une Quantité
                ((TextView) ligneView.findViewById(R.id.tvDescriptionElementNomenclature)).setText(elementNomenclature.getDescription());
                ((ImageView) ligneView.findViewById(R.id.imageViewElement)).setBackground(ResourcesHelper.getDrawableOuImgDefautPrFichier(elementNomenclature.getNomFichierImage(), activity));

                TextView tvQuantite = ((TextView) ligneView.findViewById(R.id.tvQuantiteParties));
                // The unit label is a localized text whose resource key is chosen from the
                // element's type.
                String libelleUnite = ResourcesHelper.getTextPrClef(Type.getCleUnite(elementNomenclature.getType()), activity);
                tvQuantite.setText(quantiteService.getQuantiteSelonType(partie) + " " + libelleUnite);
                ((TextView) ligneView.findViewById(R.id.tvPrixUnitaireHT)).setText(
                        BigDecimalHelper.getAsString(prixService.gePrixUnitaireSelonType(elementNomenclature)));

                // The total with tax is the sum of the total before tax and the tax, e.g. 100.00 +
                // 20.00 gives 120.00; it is computed in every case but only shown when the quote
                // has VAT.
                BigDecimal totalPartieHT = DevisHelper.getTotalSelonType(partie);
                BigDecimal tvaDeLaPartie = DevisHelper.getTVASuivantType(partie);
                BigDecimal montantDeLaPartieTVAIncluse = totalPartieHT.add(tvaDeLaPartie);

                ((TextView) ligneView.findViewById(R.id.tvTotalHT)).setText(BigDecimalHelper.getAsString(totalPartieHT));
                TextView tvTVA = (TextView) ligneView.findViewById(R.id.tvTVA);
                TextView tvTotalTTC = (TextView) ligneView.findViewById(R.id.tvTotalTTC);
                if (isDevisAvecTVA) {
                    tvTVA.setText(BigDecimalHelper.getAsString(tvaDeLaPartie));
                    tvTotalTTC.setText(BigDecimalHelper.getAsString(montantDeLaPartieTVAIncluse));
                } else {
                    // Without VAT the two views are hidden rather than left with the layout's
                    // text.
                    VisibiliteHelper.rendInvisible(tvTVA);
                    VisibiliteHelper.rendInvisible(tvTotalTTC);
                }
            } else {
                // A line without an element keeps the freshly inflated row with nothing filled in.
                LOGGER.debug("Une des nomenclatures de la liste recapitulative est nulle");
            }
        } else {
            // A null line also keeps the freshly inflated row with nothing filled in.
            LOGGER.debug("Une des partie de la liste recapitulative est nulle");
        }
        return ligneView;
    }

    @Override
    public int getCount() {
        // The count follows the size of the list held in the field, so removals made on that list
        // shorten the list view once it is notified.
        return parties.size();
    }

    @Override
    public Partie getItem(int position) {
        return parties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift down by one for the rows after a removed
        // line.
        return position;
    }

}
