/*
 * Tests the "other settings" screen for the default VAT rate, currency and decimal count. Every
 * test first registers a subscribed hotel with its details, then reads the settings back through
 * ParametresDAOImpl, so the assertions compare stored values, not screen text. The tests cover
 * saving and returning to the settings page, rejecting an empty VAT rate, and resetting to
 * defaults after a confirmation dialog.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Spinner;

import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.TypeDecimals;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * J48 : autres paramètres (TVA, devise, décimales par défaut) et leur réinitialisation.
 */
public class AutresParametresTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();
    private ParametresDAOImpl parametresDAO;

    @Before
    public void hotelAbonne() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        parametresDAO = new ParametresDAOImpl(application);
    }

    @Test
    public void enregistreTVADeviseEtDecimalesPuisRevientAuxParametres() {
        MesParametres parametres = Robolectric.buildActivity(MesParametres.class).setup().get();
        parametres.findViewById(R.id.buttonAutresParametres).performClick();
        // Takes the screen started by the click as an AutresParametres instance to keep driving
        // it.
        AutresParametres page = HotelInscrit.pageSuivante(parametres, AutresParametres.class);
        HotelInscrit.saisit(page, R.id.edtTauxDeTVAParDefaut, "5.5");
        ((Spinner) page.findViewById(R.id.spinnerDevises)).setSelection(1);
        ((Spinner) page.findViewById(R.id.spinnerDecimals)).setSelection(0);
        page.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        Parametres enBase = parametresDAO.getParametres();
        // compareTo is used because BigDecimal.equals also compares scale: 5.5 and 5.50 would
        // differ under equals but compare as 0.
        assertEquals(0, new BigDecimal("5.5").compareTo(enBase.getTauxDeTVAParDefaut()));
        assertEquals(TypeDevises.DOLLAR_US, enBase.getDevise());
        assertEquals(TypeDecimals.ENTIER, enBase.getNombreDeChiffresApresVirgule());
        // Saving sends the user back to the main settings page.
        HotelInscrit.pageSuivante(page, MesParametres.class);
    }

    @Test
    public void tauxDeTVAVideRefuse() {
        AutresParametres page = Robolectric.buildActivity(AutresParametres.class).setup().get();
        HotelInscrit.saisit(page, R.id.edtTauxDeTVAParDefaut, "");
        page.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        assertEquals(application.getString(R.string.UnDesChampsObligatoireNaPasEteRempli), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A rejected save shows the toast, starts nothing and leaves the default rate of 20
        // stored.
        assertEquals(0, new BigDecimal("20").compareTo(parametresDAO.getParametres().getTauxDeTVAParDefaut()));
    }

    @Test
    public void reinitialisationRemetLesValeursParDefaut() {
        // Changes four settings, including the print format and payment modes that this screen
        // does not edit, to show that reset restores them too.
        Parametres modifies = parametresDAO.getParametres();
        modifies.setTauxDeTVAParDefaut(new BigDecimal("7"));
        modifies.setDevise(TypeDevises.DOLLAR_US);
        modifies.setFormatImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        modifies.setListModesPaiement(new ArrayList<>(Arrays.asList(ModePaiement.CHEQUES, ModePaiement.CARTE_BANCAIRE)));
        parametresDAO.update(modifies);

        AutresParametres page = Robolectric.buildActivity(AutresParametres.class).setup().get();
        page.findViewById(R.id.buttonReintialisation).performClick();
        // Drains the looper so the confirmation dialog is showing before it is fetched and cast to
        // PopUpDeConfirmation.
        shadowOf(Looper.getMainLooper()).idle();
        ((PopUpDeConfirmation) ShadowDialog.getLatestDialog()).getBouttonConfirmer().performClick();

        Parametres enBase = parametresDAO.getParametres();
        assertEquals(0, new BigDecimal("20").compareTo(enBase.getTauxDeTVAParDefaut()));
        assertEquals(TypeDevises.EURO, enBase.getDevise());
        assertEquals(FormatImpression.A4, enBase.getFormatImpression());
        // After reset, the payment-mode and payment-delay lists each hold exactly one default
        // entry.
        assertEquals(Collections.singletonList(ModePaiement.ESPECES), enBase.getListModesPaiement());
        assertEquals(Collections.singletonList(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON),
                enBase.getListDelaisEtRepartitionsDePaiement());
        // The field on the still-open page is refreshed to the default "20".
        assertEquals("20", HotelInscrit.texte(page, R.id.edtTauxDeTVAParDefaut));
    }
}
