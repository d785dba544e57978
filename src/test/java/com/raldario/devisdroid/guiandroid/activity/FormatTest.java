/*
 * Walks one settings flow after registration. Settings opens the print format screen, and choosing
 * the receipt format stores A7_TICKET_DE_CAISSE in the parameters and leads back to settings. From
 * there the home button must lead to AccueilCommande, which shows that the home page follows the
 * chosen format.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;

import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J50 : le format d'impression choisi (ticket de caisse) change la page d'accueil.
 */
public class FormatTest extends InstallationNeuve {

    @Test
    public void ticketDeCaisseFaitDeLAccueilCommandeLAccueil() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        MesParametres parametres = Robolectric.buildActivity(MesParametres.class).setup().get();
        parametres.findViewById(R.id.buttonFormatImpression).performClick();
        Format format = HotelInscrit.pageSuivante(parametres, Format.class);
        format.findViewById(R.id.buttonFormatTicketDeCaisse).performClick();

        // Read from the stored parameters, so the check holds after the format screen has closed.
        assertEquals(FormatImpression.A7_TICKET_DE_CAISSE,
                new ParametresDAOImpl(RuntimeEnvironment.getApplication()).getParametres().getFormatImpression());
        parametres = HotelInscrit.pageSuivante(format, MesParametres.class);
        parametres.findViewById(R.id.buttonAccueil).performClick();
        // The returned activity is unused: reaching AccueilCommande through pageSuivante is the
        // check.
        HotelInscrit.pageSuivante(parametres, AccueilCommande.class);
    }
}
