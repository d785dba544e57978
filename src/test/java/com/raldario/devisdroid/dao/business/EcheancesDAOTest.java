/*
 * Checks the DAO queries behind the daily reminders on a fresh database. One counts quotes
 * expiring in exactly N units with no billing date and another returns their id. A third counts
 * invoices issued exactly N units ago with no payment date. The test creates one quote and one
 * invoice at deliberately odd hours and checks a matching offset and a non-matching one. It then
 * gives the quote a billing date and the invoice a payment date, and checks that both drop out of
 * the counts.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.deLUtilisateur;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.helper.DateHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/**
 * J45 : échéances des rappels quotidiens, devis non facturés et factures non encaissées.
 */
public class EcheancesDAOTest extends InstallationNeuve {

    /**
     * JUnit makes a new instance for each test, so this field always holds the current test's
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shifts today by nombre units through DateHelper, then sets the hour and minute and keeps the
     * seconds; (1, Calendar.DATE, 0, 5) gives tomorrow at 00:05.
     */
    private static Date aujourdhuiPlus(int nombre, int unite, int heure, int minute) {
        Calendar calendrier = Calendar.getInstance();
        calendrier.setTime(DateHelper.getDateDuJourPlus(nombre, unite));
        calendrier.set(Calendar.HOUR_OF_DAY, heure);
        calendrier.set(Calendar.MINUTE, minute);
        return calendrier.getTime();
    }

    /**
     * Les échéances se comptent au jour, quelle que soit l'heure : devis expirant demain, facture
     * émise il y a deux mois et non encaissée.
     */
    @Test
    public void echeancesAuJourQuelleQueSoitLHeure() {
        DevisDAOImpl devisDAO = new DevisDAOImpl(context);
        Devis devis = deLUtilisateur(new Devis());
        // 00:05 tomorrow is not 24 hours from now, so a match proves the expiry is compared by
        // calendar day.
        devis.setDateValidite(aujourdhuiPlus(1, Calendar.DATE, 0, 5));
        devisDAO.create(devis);
        FactureDAOImpl factureDAO = new FactureDAOImpl(context);
        Facture facture = deLUtilisateur(new Facture());
        // Two months ago at 08:00, so the invoice matches at 2 months and must not match at 1.
        facture.setDateFacturation(aujourdhuiPlus(-2, Calendar.MONTH, 8, 0));
        factureDAO.create(facture);

        assertEquals(1, devisDAO.getNbrDevisNonFacturesExpirantDansExactement(1, Calendar.DATE));
        assertEquals(0, devisDAO.getNbrDevisNonFacturesExpirantDansExactement(7, Calendar.DATE));
        assertEquals(devis.getId(), devisDAO.getIdDevisNonFactureExpirantDansExactement(1, Calendar.DATE));
        assertEquals(1, factureDAO.getNbrFacturesNonEncaisseesEmisesIlyAExactement(2, Calendar.MONTH));
        assertEquals(0, factureDAO.getNbrFacturesNonEncaisseesEmisesIlyAExactement(1, Calendar.MONTH));

        // Once it has a billing date, the quote counts as invoiced. Once it has a payment date,
        // the invoice counts as paid.
        devis.setDateFacturation(DateHelper.getDateDuJour());
        devisDAO.update(devis);
        facture.setDateEncaissement(DateHelper.getDateDuJour());
        factureDAO.update(facture);
        assertEquals(0, devisDAO.getNbrDevisNonFacturesExpirantDansExactement(1, Calendar.DATE));
        assertEquals(0, factureDAO.getNbrFacturesNonEncaisseesEmisesIlyAExactement(2, Calendar.MONTH));
    }
}
