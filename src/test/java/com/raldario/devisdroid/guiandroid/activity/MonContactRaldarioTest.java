/*
 * Covers the sales contact screen reached from the settings. It saves a contact with name, phone,
 * mail and IBAN and returns to the settings, and it refuses a contact with no name. It also signs
 * the user up as a salesperson through a pop-up, storing the IBAN and sending two mails. A JUnit
 * rule collects the mails sent during each test, and each test starts from a hotel registered with
 * its details.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.saisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import javax.mail.internet.MimeMessage;

/**
 * J51 : mon contact commercial, et la pop-up d'inscription comme commercial.
 */
public class MonContactRaldarioTest extends InstallationNeuve {

    /**
     * Context for UtilisateurDAOImpl, which reads the main user and its contact.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Rule
    public final MailsDeposes boite = new MailsDeposes();

    @Before
    public void hotelAbonne() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
    }

    @Test
    public void enregistreMonContactPuisRevientAuxParametres() {
        MesParametres parametres = Robolectric.buildActivity(MesParametres.class).setup().get();
        parametres.findViewById(R.id.buttonMonContact).performClick();
        MonContactRaldario page = HotelInscrit.pageSuivante(parametres, MonContactRaldario.class);
        saisit(page, R.id.edtNomContactRaldario, "Martin");
        saisit(page, R.id.edtNumeroTelephoneContactRaldario, "0612345678");
        saisit(page, R.id.edtMailContactRaldario, "martin@exemple.fr");
        saisit(page, R.id.edtIBAN, "FR7630001007941234567890185");
        page.findViewById(R.id.buttonEnregistrerModifications).performClick();

        ContactRaldario contact = new UtilisateurDAOImpl(application).getUtilisateurPrincipal().getContactRaldario();
        assertEquals("Martin", contact.getNom());
        assertEquals("martin@exemple.fr", contact.getMail());
        assertEquals("FR7630001007941234567890185", contact.getCoordonneesBancaire().getIban());
        // Saving must return to the settings page.
        HotelInscrit.pageSuivante(page, MesParametres.class);
    }

    @Test
    public void contactSansNomRefuse() {
        MonContactRaldario page = Robolectric.buildActivity(MonContactRaldario.class).setup().get();
        // Only the phone is filled; the name, a required field, is left empty.
        saisit(page, R.id.edtNumeroTelephoneContactRaldario, "0612345678");
        page.findViewById(R.id.buttonEnregistrerModifications).performClick();

        assertEquals(application.getString(R.string.UnDesChampsObligatoireNaPasEteRempli), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // The refused save leaves the user with no contact at all.
        assertNull(new UtilisateurDAOImpl(application).getUtilisateurPrincipal().getContactRaldario());
    }

    @Test
    public void inscriptionCommercialeEnvoieLEvenementEtLaConfirmation() throws Exception {
        MonContactRaldario page = Robolectric.buildActivity(MonContactRaldario.class).setup().get();
        page.findViewById(R.id.buttonInscriptionCommercial).performClick();
        // The sign-up pop-up appears only after the main looper runs, so it is drained before the
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        saisit(ShadowDialog.getLatestDialog(), R.id.edtIBAN, "FR7630001007941234567890185");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonJeMinscris).performClick();

        Utilisateur commercial = new UtilisateurDAOImpl(application).getUtilisateurPrincipal();
        assertTrue(commercial.isCommercial());
        assertEquals("FR7630001007941234567890185", commercial.getCoordonneesBancaire().getIban());
        // Exactly two mails are expected: an event mail to the app's event box and a confirmation
        // to the hotel address.
        List<MimeMessage> mails = boite.attends(2);
        assertEquals(2, mails.size());
        assertEquals("Evenement : Inscription commercial", MailsDeposes.a(mails, App.HOTEL_INVOICE.getAppMailConfig().getBoiteMailEvenements()).getSubject());
        assertEquals(application.getString(R.string.SujetMailConfirmationInscriptionCommercial),
                MailsDeposes.a(mails, HotelInscrit.MAIL_HOTEL).getSubject());
        // The sign-up ends by going back to the settings page.
        HotelInscrit.pageSuivante(page, MesParametres.class);
    }
}
