/*
 * Checks the accounting screens reached from the two home pages: Accueil leads to Comptabilite for
 * quotes and invoices, and AccueilCommande leads to ComptabiliteCommande for receipts. Each test
 * registers the hotel and loads the installation's sample documents. It then marks the first
 * stored document as sent by mail through its DAO, clicks the accounting button and reads the
 * displayed figures. Every expected number comes from that sample data, so changing the sample
 * data changes these assertions.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.texte;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J44 : Comptabilite et ComptabiliteCommande, chiffre d'affaires et bénéfice du mois et de l'année,
 * devis ou commandes envoyés par mail, factures ou commandes encaissées.
 */
public class ComptabiliteTest extends InstallationNeuve {

    /**
     * Robolectric application context given to the DAOs that read and change the sample documents
     * before the page is opened.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void comptabiliteDesFacturesDepuisLAccueil() throws Exception {
        HotelInscrit.inscrit(true);
        DonneesDExemple.documentsDeLInstallation();
        DevisDAOImpl devisDAO = new DevisDAOImpl(application);
        Devis envoye = devisDAO.getAllDevis().get(0);
        // add only changes the object in memory; update stores it, so the accounting page built
        // afterwards counts one document sent by mail.
        envoye.add(StatutDevis.ENVOYE_PAR_MAIL);
        devisDAO.update(envoye);

        // setup runs the whole create, start and resume cycle, so the home page's views exist and
        // can be clicked.
        Activity accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonCompta).performClick();
        Activity compta = HotelInscrit.pageSuivante(accueil, Comptabilite.class);

        // Monthly and yearly figures are expected to be equal, so every counted sample document
        // must fall in the current month as well as the current year; turnover and profit differ
        // by 2000.
        assertEquals("8000 €", texte(compta, R.id.tvChiffreDAffaireMensuel));
        assertEquals("8000 €", texte(compta, R.id.tvChiffreDAffaireAnnuel));
        assertEquals("6000 €", texte(compta, R.id.tvBeneficeMensuel));
        assertEquals("6000 €", texte(compta, R.id.tvBeneficeAnnuel));
        assertEquals("1", texte(compta, R.id.tvDevisEnvoyesParMailMensuel));
        assertEquals("1", texte(compta, R.id.tvDevisEnvoyesParMailAnnuel));
        assertEquals("1", texte(compta, R.id.tvFactureEncaisseesMensuel));
        assertEquals("1", texte(compta, R.id.tvFactureEncaisseesAnnuel));
    }

    @Test
    public void comptabiliteDesTicketsDeCaisseDepuisLAccueilCommande() throws Exception {
        HotelInscrit.inscrit(true);
        // Switches to the A7 receipt format before loading the sample data; the rest of this test
        // works on orders (Commande) instead of quotes.
        HotelInscrit.formatDImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        DonneesDExemple.documentsDeLInstallation();
        CommandeDAOImpl commandeDAO = new CommandeDAOImpl(application);
        Commande envoyee = commandeDAO.getAll().get(0);
        envoyee.add(StatutDevis.ENVOYE_PAR_MAIL);
        commandeDAO.update(envoyee);

        Activity accueil = Robolectric.buildActivity(AccueilCommande.class).setup().get();
        accueil.findViewById(R.id.buttonCompta).performClick();
        Activity compta = HotelInscrit.pageSuivante(accueil, ComptabiliteCommande.class);

        // Same checks as the invoice test with the receipt sample totals: 2000 turnover and 1500
        // profit, a gap of 500.
        assertEquals("2000 €", texte(compta, R.id.tvChiffreDAffaireMensuel));
        assertEquals("2000 €", texte(compta, R.id.tvChiffreDAffaireAnnuel));
        assertEquals("1500 €", texte(compta, R.id.tvBeneficeMensuel));
        assertEquals("1500 €", texte(compta, R.id.tvBeneficeAnnuel));
        assertEquals("1", texte(compta, R.id.tvCommandesEnvoyeesParMailMensuel));
        assertEquals("1", texte(compta, R.id.tvCommandesEnvoyeesParMailAnnuel));
        assertEquals("1", texte(compta, R.id.tvCommandeEncaisseesMensuel));
        assertEquals("1", texte(compta, R.id.tvCommandeEncaisseesAnnuel));
    }
}
