package com.raldario.devisdroid.service.business;

import static com.raldario.devisdroid.DonneesDExemple.assertMontant;

import android.content.Context;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.Produit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * J44 : les bornes du mois et de l'année du chiffre d'affaires (les totaux eux-mêmes, depuis les
 * pages de comptabilité : ComptabiliteTest).
 */
public class ComptaServiceTest extends InstallationNeuve {

    private Context context;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        DonneesDExemple.creeLesDossiersDesPdf();
    }

    /**
     * Un encaissement à 18 h le dernier jour du mois (ou le 31 décembre) compte dans le mois (l'année) ;
     * un encaissement le 1er du mois suivant à 0 h n'y compte pas.
     */
    @Test
    public void encaissementsDuDernierJourComptes() {
        Calendar dernierJourDuMois = Calendar.getInstance();
        dernierJourDuMois.set(Calendar.DAY_OF_MONTH, dernierJourDuMois.getActualMaximum(Calendar.DAY_OF_MONTH));
        dernierJourDuMois.set(Calendar.HOUR_OF_DAY, 18);
        facture(Produit.chambre_simple, dernierJourDuMois.getTime());
        Calendar premierDuMoisSuivant = new GregorianCalendar(DateHelper.getAnneeCourante(), DateHelper.getMoisCourant() + 1, 1);
        facture(Produit.suite_simple, premierDuMoisSuivant.getTime());
        commande(Produit.cafe, new GregorianCalendar(DateHelper.getAnneeCourante(), Calendar.DECEMBER, 31, 18, 0).getTime());

        ComptaService comptaService = new ComptaServiceImpl(context);
        assertMontant("80", comptaService.getChiffreDAffaireMensuel());
        assertMontant("4", comptaService.getChiffreDAffaireAnnuelCommandeTicketsDeCaisse());
    }

    /** Facture d'une ligne créée par FactureService (J28), encaissée à la date donnée. */
    private void facture(Produit produit, Date encaissement) {
        FactureService factureService = new FactureServiceImpl(context);
        Facture facture = factureService.create();
        List<Partie> parties = DonneesDExemple.parties(produit);
        DonneesDExemple.calculeTotaux(facture, parties);
        facture = factureService.creerOuUpdateAvec(parties, facture);
        facture.add(StatutDevis.FACTURE_ENCAISSEE);
        facture.setDateEncaissement(encaissement);
        factureService.update(facture);
    }

    /** Ticket de caisse d'une ligne, encaissé à la date donnée. */
    private void commande(Produit produit, Date encaissement) {
        Commande commande = DonneesDExemple.commande(produit);
        commande.add(StatutDevis.FACTURE_ENCAISSEE);
        commande.setDateEncaissement(encaissement);
        new CommandeServiceImpl(context).update(commande);
    }
}
