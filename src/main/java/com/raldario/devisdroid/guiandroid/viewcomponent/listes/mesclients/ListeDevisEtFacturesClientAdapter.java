/*
 * Builds the rows of a client's list of Devis and Facture items. Each getView inflates a new row
 * and fills it from the item at that position. It shows dates chosen by item type, the client's
 * name and company, and an amounts summary shaped by the TVA flag and a settings option. It also
 * shows a total with the currency unit, the main status in its status color, and a PDF button.
 * getCount and getItem read the list passed to the constructor, which is also handed to
 * ArrayAdapter.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpPDF;
import com.raldario.devisdroid.service.business.ColorService;
import com.raldario.devisdroid.service.business.ColorServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListeDevisEtFacturesClientAdapter extends ArrayAdapter<DevisFactureParent> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeDevisEtFacturesClientAdapter.class) ;

    private final Activity activity;
    /**
     * getView treats every item that is not a Facture as a Devis.
     */
    private List<? extends DevisFactureParent> listeDevisOuFactures;
    private int ligneListeLayoutId;
    private ColorService colorService ;
    private ParamsService paramsService ;


    public ListeDevisEtFacturesClientAdapter(Activity context, List<? extends DevisFactureParent> list, int ligneListeLayoutId) {
        // The cast is unchecked and only satisfies the generic signature; the list is passed as is
        // to ArrayAdapter and also kept for the overrides below.
        super(context, ligneListeLayoutId, (List<DevisFactureParent>)list);
        this.activity = context;
        this.listeDevisOuFactures = list;
        this.ligneListeLayoutId = ligneListeLayoutId;
        this.colorService = new ColorServiceImpl() ;
        this.paramsService = new ParamsServiceImpl(context) ;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LOGGER.debug("Position dans ListeRecapitulativeDevisEtFacturesAdapter: " + position);
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults and gets fresh listeners.
        View rowView= inflater.inflate(ligneListeLayoutId, null, true);

        // Couleurs alternées des lignes
        String[] couleurs = {"#EEC8FF", "#FDDFFF"};

        // Even positions get the first color and odd ones the second: position 4 gives #EEC8FF and
        // position 5 gives #FDDFFF.
        rowView.setBackgroundColor(Color.parseColor(couleurs[position % 2]));

        final DevisFactureParent devisFacture = getItem(position);

        if(devisFacture != null) {

            String dateAAfficher = "";

            if(devisFacture instanceof Facture) {
                Facture facture = (Facture)devisFacture ;
                if(facture.getDateFacturation() != null) {
                    dateAAfficher += ResourcesHelper.getTextPrClef("facturation", activity) + "\n" + DateFormatHelper.dateToStringFormat_DD_MM_YYYY_with_tiret(facture.getDateFacturation());
                }
                // The cash-in date is shown only for an invoice with the FACTURE_ENCAISSEE status
                // and a set date. A blank line separates it from the billing date. If only the
                // cash-in date exists, the text starts with two newlines.
                if(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture) && facture.getDateEncaissement() != null) {
                    dateAAfficher += "\n\n" + ResourcesHelper.getTextPrClef("encaissement", activity) + "\n" + DateFormatHelper.dateToStringFormat_DD_MM_YYYY_with_tiret(facture.getDateEncaissement());
                }
            } else { // devisFacture instanceof Devis
                Devis devis = (Devis)devisFacture ;
                if(devis.getDate() != null) {
                    dateAAfficher += ResourcesHelper.getTextPrClef("creation", activity) + "\n" + DateFormatHelper.dateToStringFormat_DD_MM_YYYY_with_tiret(devis.getDate());
                }
                if(devis.getDateValidite() != null) {
                    dateAAfficher += "\n\n" + ResourcesHelper.getTextPrClef("validite", activity) + "\n" + DateFormatHelper.dateToStringFormat_DD_MM_YYYY_with_tiret(devis.getDateValidite());
                }
            }

            TextView textViewDate = (TextView)rowView.findViewById(R.id.tvDateDevis);
            textViewDate.setText(dateAAfficher);

            TextView textViewClientNomPrenom = (TextView)rowView.findViewById(R.id.tvClientDevis);
            Client client = devisFacture.getClient() ;
            // Without a client, the name field keeps its layout text.
            if(client != null) {
                textViewClientNomPrenom.setText(client.getNom() + " " + client.getPrenom());
            }

            TextView textViewClientEntreprise = (TextView)rowView.findViewById(R.id.tvNomEntreprise);
            // The company name shows only when isClientProfessionnel is Boolean.TRUE; null, false
            // or a missing client all show the private-client label.
            textViewClientEntreprise.setText(client != null && Boolean.TRUE.equals(client.isClientProfessionnel()) ? client.getNomEntreprise() : ResourcesHelper.getTextPrClef("clientParticulier",activity));

            TextView textViewMontants = (TextView)rowView.findViewById(R.id.tvMontants);
            String texteAffiche = "";
            // The duration line depends on the application settings; when present it gives the
            // total hours followed by " h".
            if(paramsService.isDureeDesTachesAfficheeDansApplicationCourante()) {
                texteAffiche += ResourcesHelper.getTextPrClef("duree", activity) + " " + BigDecimalHelper.getAsString(devisFacture.getDureeTotal()) + " h\n";
            }
            // Every line here ends with a newline except the profit line appended last, so the
            // text has no trailing empty line.
            texteAffiche += ResourcesHelper.getTextPrClef("remiseCom", activity) + " " + BigDecimalHelper.getAsString(devisFacture.getPourcentageRemiseCommerciale()) + "\n";
            Boolean isAvecTVA = devisFacture.getIsAvecTVA() ;
            // With TVA the summary lists the pre-tax total and the tax amount; without it a single
            // label line replaces both. The same flag later picks the totalTTC or the total for
            // the headline amount.
            if(isAvecTVA) {
                texteAffiche += ResourcesHelper.getTextPrClef("totalHT", activity) + " " + BigDecimalHelper.getAsString(devisFacture.getTotalHT()) + "\n";
                texteAffiche += ResourcesHelper.getTextPrClef("tva", activity) + " " + BigDecimalHelper.getAsString(devisFacture.getTotalTVA()) + "\n";
            } else {
                texteAffiche += ResourcesHelper.getTextPrClef("sansTVA", activity) + "\n";
            }
            texteAffiche +=  ResourcesHelper.getTextPrClef("benefice", activity) + " " + BigDecimalHelper.getAsString(devisFacture.getBenefice());
            textViewMontants.setText(texteAffiche);

            TextView textViewTotalTTC = (TextView)rowView.findViewById(R.id.tvTotalTTC);
            // The field reads a label, a newline, then the amount and the currency unit separated
            // by a space. With TVA it uses the totalTTC label and getTotalTTC; otherwise it uses
            // the total label and getTotal.
            String textePourTotalAvecOuSansTVA = (isAvecTVA ? ResourcesHelper.getTextPrClef("totalTTC", activity) + "\n" + BigDecimalHelper.getAsString(devisFacture.getTotalTTC()) + " " + devisFacture.getDevise().getUnite()
                    : ResourcesHelper.getTextPrClef("total", activity) + "\n" + BigDecimalHelper.getAsString(devisFacture.getTotal()) + " " + devisFacture.getDevise().getUnite()) ;
            textViewTotalTTC.setText(textePourTotalAvecOuSansTVA);

            TextView textViewStatut = (TextView)rowView.findViewById(R.id.tvStatut);
            // If the item has no main status, or that status has no resource key, the field keeps
            // its layout text.
            StatutDevis statutPrincipal = StatutDevisHelper.getStatutPrincipal(devisFacture);
            if(statutPrincipal != null && statutPrincipal.getClefRessourceTextPourNom() != null) {
                textViewStatut.setText(ResourcesHelper.getTextPrClef(statutPrincipal.getClefRessourceTextPourNom(), activity));
                textViewStatut.setTextColor(colorService.getColorSuivantStatut(statutPrincipal));
            } else {
                LOGGER.debug("Le statutPrincipal ou la clef est nulle") ;
            }

            ImageView imageViewPDF = (ImageView)rowView.findViewById(R.id.btPdf);
            // The listener captures this row's item, so the PDF pop-up opens for the document
            // shown on that row.
            imageViewPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopUpPDF popUpPDF = new PopUpPDF(devisFacture, activity);
                    popUpPDF.affichePopUpEnCachantClavier();
                }
            });
        } else {
            LOGGER.debug("Un des devis ou une des facture de la liste est nulle");
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return listeDevisOuFactures.size();
    }

    /**
     * The id is simply the position, e.g. row 2 has id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DevisFactureParent getItem(int position) {
        return listeDevisOuFactures.get(position);
    }

}
