/*
 * Opens the contacts and support pop-up from the Accueil footer and checks what it shows and what
 * its buttons do. Each test starts with a subscribed hotel that has its details filled in. The
 * helper builds Accueil, stores it in a field and returns the latest dialog. Started intents are
 * read from that stored Accueil, so the helper must run before any intent check. Mails sent
 * through the pop-up land in the temporary outbox of the MailsDeposes rule and are read back once
 * the expected count is reached. The tests cover the contact's mail form, the Skype button before
 * and after Skype is installed, and the fallback shown when no contact exists.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.activity.Accueil;
import com.raldario.devisdroid.guiandroid.activity.MonContactRaldario;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.devisdroid.service.business.AppServiceImpl;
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
 * J57 : la pop-up des contacts et du support (mails du support, contact commercial, Skype, mail).
 */
public class PopUpContactsEtSupportTest extends InstallationNeuve {

    /**
     * The expected display name "Lemoine Anne" and Skype URI "skype:anne.lemoine" below both match
     * this address.
     */
    private static final String MAIL_CONTACT = "anne.lemoine@exemple.fr";

    @Rule
    public final MailsDeposes boite = new MailsDeposes();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by contactsDepuisLeFooterDeLAccueil; it stays null until that helper runs.
     */
    private Accueil accueil;

    @Before
    public void hotelAbonne() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
    }

    private Dialog contactsDepuisLeFooterDeLAccueil() {
        accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.btContactsEtSupport).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Support et contact affichés ; son bouton mail envoie le message au contact commercial. */
    @Test
    public void mailAuContactCommercialDepuisLaPopUp() throws Exception {
        HotelInscrit.donneUnContactRaldario(MAIL_CONTACT);
        Dialog contacts = contactsDepuisLeFooterDeLAccueil();
        // The expected support address comes from AppServiceImpl, as the pop-up's own source.
        assertEquals(new AppServiceImpl(app).getMailSupportTechniquePourAppCourante(),
                HotelInscrit.texte(contacts, R.id.tvMailSupportTechnique));
        assertEquals("Lemoine Anne", HotelInscrit.texte(contacts, R.id.tvNomPrenomContactRaldario));

        contacts.findViewById(R.id.btMailContactRaldario).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        // Unlike the remarks form, the contact mail form hides the logs checkbox.
        assertEquals(View.GONE, mail.findViewById(R.id.checkBoxInclureLogs).getVisibility());
        HotelInscrit.saisit(mail, R.id.editTextSubject, "Rappel");
        HotelInscrit.saisit(mail, R.id.editTextMessage, "Merci de me rappeler.");
        mail.findViewById(R.id.buttonSend).performClick();

        // A single mail is expected, addressed to the contact; no copy goes to the hotel or to
        // support.
        List<MimeMessage> mails = boite.attends(1);
        assertEquals(1, mails.size());
        assertEquals("Rappel", MailsDeposes.a(mails, MAIL_CONTACT).getSubject());
        // texte reads the first part of the alternative body nested inside the mixed body.
        assertTrue(MailsDeposes.texte(mails.get(0)).contains("Merci de me rappeler."));
    }

    /** Skype absent : message et page du store ; Skype installé : appel du compte du contact. */
    @Test
    public void boutonSkypeOuvreLeStorePuisSkype() throws Exception {
        HotelInscrit.donneUnContactRaldario(MAIL_CONTACT);
        // The Skype package name comes from resources, so the store URL and target package follow
        // it.
        String skype = app.getString(R.string.packageNameSkype);
        View boutonSkype = contactsDepuisLeFooterDeLAccueil().findViewById(R.id.btCompteSkypeContactRaldario);

        // First click while Skype is not installed: a toast, then the store page for that package.
        boutonSkype.performClick();
        assertEquals(app.getString(R.string.SkypePasTrouve), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.urlMarket) + skype, shadowOf(accueil).getNextStartedActivity().getDataString());

        // After installation the same button, in the same dialog, now opens Skype itself.
        HotelInscrit.installeApplication(skype);
        boutonSkype.performClick();
        Intent appel = shadowOf(accueil).getNextStartedActivity();
        assertEquals("skype:anne.lemoine", appel.getDataString());
        // The call intent is aimed explicitly at the Skype package.
        assertEquals(skype, appel.getComponent().getPackageName());
    }

    /** Sans contact commercial : le conseil et le bouton vers la page de son contact. */
    @Test
    public void sansContactLeBoutonMeneASaSaisie() {
        // No contact was given, so the contact row is hidden.
        Dialog contacts = contactsDepuisLeFooterDeLAccueil();
        assertEquals(View.GONE, contacts.findViewById(R.id.rowContactRaldario).getVisibility());

        // This button leads to the page where the contact is entered.
        contacts.findViewById(R.id.buttonCoordonneesContactRaldario).performClick();
        assertEquals(MonContactRaldario.class.getName(),
                shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
    }
}
