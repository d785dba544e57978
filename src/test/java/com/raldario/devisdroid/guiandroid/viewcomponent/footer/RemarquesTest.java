/*
 * Sends remarks from the Accueil footer form and inspects the mails dropped into a temporary
 * outbox. The MailsDeposes rule points the outbox at a fresh folder for each test, and @Before
 * registers a subscribed hotel with its details. A helper then fills in the subject and message,
 * sets the logs checkbox and clicks send. Because sending happens on background tasks, each test
 * waits for the expected number of mails before asserting. With a commercial contact three mails
 * go out, and only the support mail carries the log file. Without a contact, two mails go out and
 * a warning toast follows later.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.footer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.activity.Accueil;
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

import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.mail.internet.MimeMessage;

/**
 * J56 : remarques et réclamations envoyées au support, avec le fichier de logs, et leurs copies.
 */
public class RemarquesTest extends InstallationNeuve {

    static {
        // slf4j-simple écrit dans target/devisdroid.log (simplelogger.properties), si le dossier existe
        // avant le premier log.
        new File("target").mkdirs();
    }

    /**
     * Sets the outbox property to a temporary folder before each test and restores the previous
     * value afterwards.
     */
    @Rule
    public final MailsDeposes boite = new MailsDeposes();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hotelAbonne() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
    }

    /**
     * The latest dialog after the click is taken to be the remarks pop-up.
     */
    private void envoieDesRemarquesDepuisLAccueil(boolean avecLesLogs) {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.btRemarques).performClick();
        Dialog popUp = ShadowDialog.getLatestDialog();
        HotelInscrit.saisit(popUp, R.id.editTextSubject, "PDF vide");
        HotelInscrit.saisit(popUp, R.id.editTextMessage, "Le bon de commande est vide.");
        ((CheckBox) popUp.findViewById(R.id.checkBoxInclureLogs)).setChecked(avecLesLogs);
        popUp.findViewById(R.id.buttonSend).performClick();
    }

    /** Au support avec les logs joints, copie à l'hôtel et à son contact commercial. */
    @Test
    public void remarquesAuSupportAvecLesLogsEtDeuxCopies() throws Exception {
        // Gives the hotel a commercial contact, which adds a third mail addressed to it.
        HotelInscrit.donneUnContactRaldario("anne.lemoine@exemple.fr");
        envoieDesRemarquesDepuisLAccueil(true);

        // Waits until at least three files exist, or 30 s, then a further 500 ms, so the size
        // check below also catches surplus mails.
        List<MimeMessage> mails = boite.attends(3);
        assertEquals(3, mails.size());
        MimeMessage support = MailsDeposes.a(mails, new AppServiceImpl(app).getMailSupportTechniquePourAppCourante());
        assertEquals("PDF vide", support.getSubject());
        // The attachment is the second part of the multipart/mixed body.
        assertEquals("devisdroid.log", MailsDeposes.pieceJointe(support));
        assertEquals(app.getString(R.string.SujetMailConfirmationPourArtisanEnvoiRemarquesParMail),
                MailsDeposes.a(mails, HotelInscrit.MAIL_HOTEL).getSubject());
        // The contact's copy has fewer than two parts, so no attachment name is found.
        assertNull(MailsDeposes.pieceJointe(MailsDeposes.a(mails, "anne.lemoine@exemple.fr")));
    }

    /** Sans contact commercial : pas de copie, et l'avertissement 5 s après l'envoi. */
    @Test
    public void sansContactCommercialAvertitApresCinqSecondes() throws Exception {
        envoieDesRemarquesDepuisLAccueil(false);
        // With no contact, only two mails are expected instead of three.
        List<MimeMessage> mails = boite.attends(2);
        assertEquals(2, mails.size());
        // The logs box was unchecked, so even the support mail has no attachment.
        assertNull(MailsDeposes.pieceJointe(MailsDeposes.a(mails, new AppServiceImpl(app).getMailSupportTechniquePourAppCourante())));

        // Clears earlier toasts so the assertion sees only what appears during the 5 s.
        ShadowToast.reset();
        // Advances the main looper clock by 5 s so the delayed warning is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.LeMailDuContactRaldarioNEstPasRenseigneVosRemarquesNePeuventLuiEtreTransmises),
                ShadowToast.getTextOfLatestToast());
    }
}
