/*
 * Robolectric tests of sharing the app by mail. Each test registers the hotel with its details,
 * opens Partager from the home screen footer, types a recipient and presses send. Mails are
 * collected by the MailsDeposes rule. The client service is queried to see whether the recipient
 * became a client. A valid address yields two mails, one to the friend and one to the app's event
 * mailbox, and returns to the home page; a malformed address only shows an error toast.
 */
package com.raldario.devisdroid.guiandroid.activity;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * J55 : partager l'application par mail.
 */
public class PartagerTest extends InstallationNeuve {

    /**
     * Recipient used by every test, and the mail stored on the existing client in the duplicate
     * test.
     */
    private static final String AMI = "ami@exemple.fr";

    /**
     * Collects the mails sent during a test; attends is called with the expected number of mails
     * and its list is checked.
     */
    @Rule
    public final MailsDeposes boite = new MailsDeposes();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hotelAbonne() {
        // Runs before each test so the page opens with a subscribed hotel whose name fills the
        // signature field.
        HotelInscrit.inscritAvecSesCoordonnees(true);
    }

    private Partager partagerDepuisLeFooterDeLAccueil() {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.btPartager).performClick();
        return pageSuivante(accueil, Partager.class);
    }

    /**
     * Types the address into the autocomplete field and presses send; each test then checks the
     * toast, the next activity and the mails itself.
     */
    private void envoieA(Partager partager, String destinataire) {
        HotelInscrit.saisit(partager, R.id.autoCompleteEditTextMailDestinataire, destinataire);
        partager.findViewById(R.id.buttonEnvoyer).performClick();
    }

    /** Message et signature pré-remplis ; l'envoi part à l'ami, signé de l'hôtel, qui devient client. */
    @Test
    public void partageEnvoieLeMailEtCreeLeClient() throws Exception {
        Partager partager = partagerDepuisLeFooterDeLAccueil();
        String message = HotelInscrit.texte(partager, R.id.editTextMessage);
        // The prefilled message carries the store web URL immediately followed by the package
        // name.
        assertTrue(message, message.contains(app.getString(R.string.urlMarketWeb) + app.getPackageName()));
        assertEquals("Hôtel du Port", HotelInscrit.texte(partager, R.id.editTextSignature));

        envoieA(partager, AMI);

        assertEquals(app.getString(R.string.MailTransmisA) + " " + AMI, ShadowToast.getTextOfLatestToast());
        assertEquals(Accueil.class.getName(), shadowOf(partager).getNextStartedActivity().getComponent().getClassName());
        // After a valid send, the friend's address is the only client mail stored.
        assertEquals(Collections.singletonList(AMI), new ClientServiceImpl(app).getAllMailsClients());
        // Two mails are expected: the share and one to the event mailbox taken from the current
        // app's mail config. MailsDeposes.a picks a mail by its recipient.
        List<MimeMessage> mails = boite.attends(2);
        assertEquals(2, mails.size());
        MimeMessage partage = MailsDeposes.a(mails, AMI);
        assertEquals("Hôtel du Port", ((InternetAddress) partage.getFrom()[0]).getPersonal());
        assertTrue(MailsDeposes.texte(partage).contains(app.getString(R.string.urlMarketWeb) + app.getPackageName()));
        MailsDeposes.a(mails, new AppDAOImpl(app).getApplicationCourante().getAppMailConfig().getBoiteMailEvenements());
    }

    /** Adresse mal formée : message d'erreur, ni mail ni client. */
    @Test
    public void adresseMalFormeeNEnvoieRien() throws Exception {
        Partager partager = partagerDepuisLeFooterDeLAccueil();
        // No "@", so the address is rejected before anything is sent.
        envoieA(partager, "ami.exemple.fr");

        assertEquals(app.getString(R.string.mailIncorrect), ShadowToast.getTextOfLatestToast());
        // Nothing is started, so the page stays on screen.
        assertNull(shadowOf(partager).getNextStartedActivity());
        assertTrue(new ClientServiceImpl(app).getAllMailsClients().isEmpty());
        // Asking for zero mails gives an empty list, confirming nothing left.
        assertTrue(boite.attends(0).isEmpty());
    }

    /** L'adresse d'un client est proposée, et le partage ne crée pas de second client. */
    @Test
    public void adresseDUnClientNeCreePasDeDoublon() {
        // A client holding only a mail, stored before the page opens, so the autocomplete adapter
        // offers that address as its first suggestion.
        Client client = new Client();
        client.setMail(AMI);
        new ClientServiceImpl(app).createOrUpdate(client);
        Partager partager = partagerDepuisLeFooterDeLAccueil();
        assertEquals(AMI, ((android.widget.AutoCompleteTextView) partager.findViewById(R.id.autoCompleteEditTextMailDestinataire))
                .getAdapter().getItem(0));

        envoieA(partager, AMI);

        // Sending to an existing client's mail leaves a single entry, not two.
        assertEquals(Collections.singletonList(AMI), new ClientServiceImpl(app).getAllMailsClients());
    }
}
