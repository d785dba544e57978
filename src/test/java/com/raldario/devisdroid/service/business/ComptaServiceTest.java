package com.raldario.devisdroid.service.business;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAOImpl;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.service.helper.DevisHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * J44 : chiffre d'affaires et bénéfice du mois et de l'année sur les factures et commandes encaissées.
 */
public class ComptaServiceTest extends InstallationNeuve {

    private Context context;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        DossierHelper.construitDossier("dossierDesPdfsFacture", context);
        DossierHelper.construitDossier("dossierDesPdfsCommande", context);
    }

    /**
     * Facture encaissée (chambre simple 80, revient 30), facture non encaissée (suite 250),
     * commande encaissée (2 cafés à 4, revient 2).
     */
    @Test
    public void totauxDuMoisEtDeLAnnee() {
        Date maintenant = DateHelper.getDateDuJour();
        facture(Produit.chambre_simple, maintenant);
        facture(Produit.suite_simple, null);
        commande(Produit.cafe, 2, maintenant);

        ComptaService comptaService = new ComptaServiceImpl(context);
        assertMontant("80", comptaService.getChiffreDAffaireMensuel());
        assertMontant("50", comptaService.getBeneficeMensuel());
        assertMontant("80", comptaService.getChiffreDAffaireAnnuel());
        assertMontant("50", comptaService.getBeneficeAnnuel());
        assertEquals(1, comptaService.getNombreFacturesEncaisseesCeMoisCi());
        assertMontant("8", comptaService.getChiffreDAffaireMensuelCommandeTicketsDeCaisse());
        assertMontant("4", comptaService.getBeneficeMensuelCommandeTicketsDeCaisse());
        assertMontant("8", comptaService.getChiffreDAffaireAnnuelCommandeTicketsDeCaisse());
        assertEquals(1, comptaService.getNombreCommandesEncaisseesCetteAnnee());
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
        commande(Produit.cafe, 1, new GregorianCalendar(DateHelper.getAnneeCourante(), Calendar.DECEMBER, 31, 18, 0).getTime());

        ComptaService comptaService = new ComptaServiceImpl(context);
        assertMontant("80", comptaService.getChiffreDAffaireMensuel());
        assertMontant("4", comptaService.getChiffreDAffaireAnnuelCommandeTicketsDeCaisse());
    }

    /**
     * Facture d'une ligne créée par FactureService (J28), encaissée à la date donnée si elle n'est pas nulle.
     */
    private void facture(Produit produit, Date encaissement) {
        FactureService factureService = new FactureServiceImpl(context);
        Facture facture = factureService.create();
        List<Partie> parties = parties(produit, 1);
        totaux(facture, parties);
        facture = factureService.creerOuUpdateAvec(parties, facture);
        if (encaissement != null) {
            facture.add(StatutDevis.FACTURE_ENCAISSEE);
            facture.setDateEncaissement(encaissement);
            factureService.update(facture);
        }
    }

    private void commande(Produit produit, int nombre, Date encaissement) {
        CommandeService commandeService = new CommandeServiceImpl(context);
        Commande commande = new Commande();
        commande.setUtilisateur(new UtilisateurDAOImpl(context).getUtilisateurPrincipal());
        commande.setDevise(TypeDevises.EURO);
        commande.setIsAvecTVA(true);
        List<Partie> parties = parties(produit, nombre);
        totaux(commande, parties);
        commande = commandeService.creerOuUpdateAvec(parties, commande);
        commande.add(StatutDevis.FACTURE_ENCAISSEE);
        commande.setDateEncaissement(encaissement);
        commandeService.update(commande);
    }

    private List<Partie> parties(Produit produit, int nombre) {
        List<Partie> parties = new ArrayList<>();
        parties.add(new Partie(new ElementNomenclatureDAOImpl(context).getBy(produit), nombre));
        return parties;
    }

    private void totaux(DocParent document, List<Partie> parties) {
        document.setTotal(DevisHelper.getTotalDevisAPartirDe(parties, BigDecimal.ZERO));
        document.setBenefice(DevisHelper.getBeneficeAPartirDe(parties, BigDecimal.ZERO));
    }

    private static void assertMontant(String attendu, BigDecimal montant) {
        assertEquals(attendu + " <> " + montant, 0, new BigDecimal(attendu).compareTo(montant));
    }
}
