/*
 * An ArrayAdapter that renders each Partie as a row: description, image, quantity with its unit,
 * unit price, line total before tax and, when tax applies, tax and total with tax. Prices come
 * from PrixService, quantities from QuantiteService and line totals and tax from DevisHelper, and
 * each of these results depends on the element type. The list passed in is shared with the caller,
 * so the count and rows follow that list's current content each time the view is refreshed.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifdevis;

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

public class ListeRecapitulativeDevisAdapter extends ArrayAdapter<Partie> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeRecapitulativeDevisAdapter.class);

    private final Activity activity;
    /**
     * Same list object that the owning list class edits; getCount and getItem read it directly.
     */
    private List<Partie> parties;
    private int ligneListeLayoutId;

    /**
     * When false, the tax and total-with-tax views are hidden in every row.
     */
    private boolean isDevisAvecTVA;
 	private PrixService prixService;
 	private QuantiteService quantiteService;

    public ListeRecapitulativeDevisAdapter(Activity nvActivity, List<Partie> nvParties, int nvLigneListeLayoutId, boolean nvIsDevisAvecTVA) {
        super(nvActivity, nvLigneListeLayoutId, nvParties);
        activity = nvActivity;
        parties = nvParties;
        ligneListeLayoutId = nvLigneListeLayoutId;
        isDevisAvecTVA= nvIsDevisAvecTVA;
        prixService=new PrixServiceImpl();
        quantiteService=new QuantiteServiceImpl();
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
        // The id is just the position, so a row's id shifts when a line above it is deleted.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LOGGER.debug("Position dans ListeRecapitulativePourRecapitulatifDevisAdapter: " + position);
        LOGGER.debug("isDevisAvecTVA" + isDevisAvecTVA);


        // A fresh row is inflated on every call; the view passed in for reuse is ignored.
        View rowView = activity.getLayoutInflater().inflate(ligneListeLayoutId, null, true);
        // A null part or a null element leaves the inflated row with its layout defaults and only
        // logs a message.
        Partie partie = getItem(position);
        if (partie != null) {
            ElementNomenclature element = partie.getElementNomenclature();
            if (element != null) {
                //nom element
                TextView tvNomElement = (TextView) rowView.findViewById(R.id.tvDescriptionElementNomenclature);
                tvNomElement.setText(element.getDescription());

                //image element
                ImageView imageViewElement = (ImageView) rowView.findViewById(R.id.imageViewElement);
                imageViewElement.setBackground(ResourcesHelper.getDrawableOuImgDefautPrFichier(element.getNomFichierImage(), activity));


 			    TextView tvQuantiteParties = (TextView) rowView.findViewById(R.id.tvQuantiteParties);
 			    // The unit label is localized text fetched with a key chosen from the element
 			    // type, and it is appended after the type-dependent quantity with a single space.
 			    String clefUniteSuivantType = Type.getCleUnite(element.getType());
 			    String uniteSuivantType = ResourcesHelper.getTextPrClef(clefUniteSuivantType, activity);
 			    tvQuantiteParties.setText(quantiteService.getQuantiteSelonType(partie) + " " + uniteSuivantType) ;

 			    TextView tvPrixUnitaireElement = (TextView) rowView.findViewById(R.id.tvPrixUnitaireHT);
 			    tvPrixUnitaireElement.setText(BigDecimalHelper.getAsString(prixService.gePrixUnitaireSelonType(element)));


                BigDecimal prixHtDuneLigne = DevisHelper.getTotalSelonType(partie);
                BigDecimal totalTVADuneLigne = DevisHelper.getTVASuivantType(partie);
                // The total with tax is computed as the pre-tax total plus the tax; for example,
                // 100.00 and 20.00 give 120.00.
                BigDecimal prixTTCDuneLigne = prixHtDuneLigne.add(totalTVADuneLigne);

                TextView tvPrixTotalHT = (TextView) rowView.findViewById(R.id.tvTotalHT);
                tvPrixTotalHT.setText(BigDecimalHelper.getAsString(prixHtDuneLigne));

                TextView tvTVATotale = (TextView) rowView.findViewById(R.id.tvTVA);
                TextView tvPrixTotalTTC = (TextView) rowView.findViewById(R.id.tvTotalTTC);
                if (isDevisAvecTVA){
                    tvTVATotale.setText(BigDecimalHelper.getAsString(totalTVADuneLigne));
                    tvPrixTotalTTC.setText(BigDecimalHelper.getAsString(prixTTCDuneLigne));
                }else{
                    // Without tax only these two views are hidden; the pre-tax total and unit
                    // price are still shown.
                    VisibiliteHelper.rendInvisible(tvTVATotale);
                    VisibiliteHelper.rendInvisible(tvPrixTotalTTC);
                }

            } else {
                LOGGER.debug("Une des nomenclatures de la liste recapitulative est nulle");
            }
        } else {
            LOGGER.debug("Une des partie de la liste recapitulative est nulle");
        }

        return rowView;
    }


}
