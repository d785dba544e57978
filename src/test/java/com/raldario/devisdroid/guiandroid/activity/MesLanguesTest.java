/*
 * Checks that choosing a language from the settings both stores it and translates the screens. The
 * helper opens the languages page from the settings, taps a language button, and expects the
 * settings page to be started again. It returns that new settings instance, so each check reads
 * text from a freshly built screen. The test picks French, then English, and compares the page
 * title and the print-format button text with the expected wording.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J47 : le français puis l'anglais choisis dans les langues traduisent les écrans.
 */
public class MesLanguesTest extends InstallationNeuve {

    /**
     * Context for ParametresDAOImpl, which reads the stored language.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /** Ouvre les langues depuis les paramètres, choisit la langue et renvoie les paramètres rouverts. */
    private MesParametres choisit(MesParametres parametres, int boutonLangue) {
        parametres.findViewById(R.id.buttonLangues).performClick();
        MesLangues langues = HotelInscrit.pageSuivante(parametres, MesLangues.class);
        langues.findViewById(boutonLangue).performClick();
        MesParametres rouverts = HotelInscrit.pageSuivante(langues, MesParametres.class);
        // After returning to the settings, the languages page must start nothing else.
        assertNull(shadowOf(langues).getNextStartedActivity());
        return rouverts;
    }

    private static String titreEtFormat(MesParametres page) {
        // Joins the page title and the print-format button text with " / " so one assertion covers
        // both translations.
        return ((TextView) page.findViewById(R.id.tvTitrePage)).getText() + " / "
                + ((TextView) page.findViewById(R.id.buttonFormatImpression)).getText();
    }

    @Test
    public void francaisPuisAnglaisTraduisentLesEcrans() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        MesParametres parametres = Robolectric.buildActivity(MesParametres.class).setup().get();

        // The reopened instance replaces the old one, since only a screen built after the change
        // shows the new language.
        parametres = choisit(parametres, R.id.buttonLangueFrancais);
        assertEquals(Langue.FRANCAIS, new ParametresDAOImpl(application).getParametres().getLangue());
        assertEquals("Paramètres / Format d'impression", titreEtFormat(parametres));

        // Switching to English afterwards shows the change applies both ways.
        parametres = choisit(parametres, R.id.buttonLangueAnglais);
        assertEquals(Langue.ANGLAIS, new ParametresDAOImpl(application).getParametres().getLangue());
        assertEquals("Settings / Print format", titreEtFormat(parametres));
    }
}
