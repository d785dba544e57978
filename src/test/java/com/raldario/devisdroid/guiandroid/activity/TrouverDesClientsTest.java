/*
 * Tests the client-finding settings page reached from MesClients. Ticking the notifications box
 * shows the radius seek bar. The box and a radius of 35 are then checked in the Parametres read
 * back through ParametresDAOImpl and in a newly built page. A second test walks the four-step
 * explanation forward to step 4 and back to step 3, checking which step layouts show.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.SeekBar;

import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J40 : « Trouver des clients » (notifications et rayon enregistrés) et sa page d'explication.
 */
public class TrouverDesClientsTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    private TrouverDesClients ouvreDepuisMesClients() {
        MesClients mesClients = Robolectric.buildActivity(MesClients.class).setup().get();
        // On a fresh install the entry button's container must already be visible, or the click
        // below would test nothing.
        assertEquals(View.VISIBLE, mesClients.findViewById(R.id.linearLayBoutonTrouverClients).getVisibility());
        mesClients.findViewById(R.id.buttonTrouverDesClients).performClick();
        return pageSuivante(mesClients, TrouverDesClients.class);
    }

    @Test
    public void activerLesNotificationsEtLeRayonLesEnregistre() {
        TrouverDesClients page = ouvreDepuisMesClients();

        // The seek bar is asserted visible only after this click, so ticking the box is what
        // reveals it.
        page.findViewById(R.id.cbActiverLesNotificationsClients).performClick();
        SeekBar rayon = page.findViewById(R.id.seekBarRayonNotification);
        assertEquals(View.VISIBLE, rayon.getVisibility());
        // No save action follows, so the stored 35 must come from the progress change itself.
        rayon.setProgress(35);

        Parametres parametres = new ParametresDAOImpl(application).getParametres();
        assertTrue(parametres.getNotificationsClientsActivee());
        assertEquals(Integer.valueOf(35), parametres.getRayonRechercheClients());
        // A separate instance is built, so progress 35 can only come from the stored settings, not
        // from the first page's views.
        TrouverDesClients rouverte = Robolectric.buildActivity(TrouverDesClients.class).setup().get();
        assertEquals(35, ((SeekBar) rouverte.findViewById(R.id.seekBarRayonNotification)).getProgress());
    }

    @Test
    public void commentCaMarcheOuvreLExplicationEnQuatreEtapes() {
        TrouverDesClients page = ouvreDepuisMesClients();
        page.findViewById(R.id.buttonCommentCaMarche).performClick();
        ExplicationTrouverDesClients explication = pageSuivante(page, ExplicationTrouverDesClients.class);

        // Three "next" clicks take the explanation from step 1 to step 4, leaving step 3 hidden.
        explication.findViewById(R.id.btSuivant1).performClick();
        explication.findViewById(R.id.btSuivant2).performClick();
        explication.findViewById(R.id.btSuivant3).performClick();
        assertEquals(View.VISIBLE, explication.findViewById(R.id.linearLayoutEtape4).getVisibility());
        assertEquals(View.GONE, explication.findViewById(R.id.linearLayoutEtape3).getVisibility());
        // The "previous" button of step 4 makes step 3 visible again.
        explication.findViewById(R.id.btPrecedent4).performClick();
        assertEquals(View.VISIBLE, explication.findViewById(R.id.linearLayoutEtape3).getVisibility());
    }
}
