/*
 * Lists the documents to handle first: invoices from getFacturesNonEncaissees followed by quotes
 * from getDevisNonFactures, merged and shown in one list component. onCreate does all the work in
 * order: keyboard, locale, layout, background, header and footer, then the services, the merged
 * list, the result count and entry header, and finally the list display.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantListeDevisEtFactures;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Affiche les factures non encaissees et les devis non factures, a traiter en priorite.
 *
 */

public class MesRappels extends InAppBillingResponsive {

    private static final Logger LOGGER = LoggerFactory.getLogger(MesRappels.class);

    private FactureService factureService;
    private DevisService devisService;
    /**
     * Built once in onCreate; every call below configures this same component.
     */
    private ComposantListeDevisEtFactures liste;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);

        LocaleHelper.initLocaleEtPays(getPageCourante());

        setContentView(R.layout.mes_rappels);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE, Page.MES_RAPPELS, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        factureService = new FactureServiceImpl(getPageCourante());
        devisService = new DevisServiceImpl(getPageCourante());

        liste = new ComposantListeDevisEtFactures(getPageCourante());

        // A raw List so it can hold both Facture and Devis objects; the invoices are added before
        // the quotes.
        List documentsNonTraites = new ArrayList();
        List<Facture> facturesNonEncaissees = factureService.getFacturesNonEncaissees();
        List<Devis> devisNonFactures = devisService.getDevisNonFactures();
        documentsNonTraites.addAll(facturesNonEncaissees);
        documentsNonTraites.addAll(devisNonFactures);

        // The count comes from the merged list: for example, 3 invoices and 2 quotes give 5, and
        // with neither it is 0 and the list is built from an empty collection.
        liste.setNmbrResultats(documentsNonTraites.size(), "Resultats");
        liste.setEnteteResultat("ATraiterEnPriorite");
        liste.rendVisibleEnteteresultats();
        // The list is built only after the count and header are set; it is then made visible, and
        // the indication area is hidden with its space removed.
        liste.construitListeDesDevisEtFactures(documentsNonTraites);
        liste.rendVisibleScrollListViewDocuments();
        liste.rendInVisibleEtSupprimeEspaceIndication();
    }

    // Renvoie la page courante sur la quelle on est
    public Activity getPageCourante() {
        return this;
    }
}
