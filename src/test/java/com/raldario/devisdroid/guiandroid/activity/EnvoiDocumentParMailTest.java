/*
 * Checks sending a quote by mail from its summary page and from the PDF icon in the quote list.
 * The MailsDeposes rule collects the messages the app sends. Each successful send must produce two
 * mails, one to the client's address and one to HotelInscrit.MAIL_HOTEL, and both must carry the
 * quote's PDF. The quote is then reloaded to check the ENVOYE_PAR_MAIL status, and an invalid
 * address must send nothing and leave that status unset.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.devisPour;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.cliqueDansLaPopUp;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ligne;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ouvre;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.popUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * J23 (envoi d'un document par mail depuis son récapitulatif) et J24 (envoi du PDF par mail depuis
 * l'icône PDF d'une liste) : mails déposés dans la boîte d'envoi du remplaçant de SES.
 */
public class EnvoiDocumentParMailTest extends InstallationNeuve {

    /**
     * JUnit rule holding the mails sent during each test; attends is called with the count the
     * test expects, 0 when nothing should be sent.
     */
    @Rule
    public final MailsDeposes boite = new MailsDeposes();

    @Before
    public void hotelInscrit() {
        // Registers the hotel with its contact details; HotelInscrit.MAIL_HOTEL then receives a
        // copy of each sent document.
        HotelInscrit.inscritAvecSesCoordonnees(false);
    }

    /**
     * Rereads the quote by id, so status checks see what the send stored and not the test's older
     * object.
     */
    private Devis devisRelu(Devis devis) {
        return new DevisDAOImpl(app()).getDevis(devis.getId());
    }

    private void verifieMailsDuDevis(Devis devis, String destinataire) throws Exception {
        // Exactly two mails are expected: one to the client and the hotel's copy.
        List<MimeMessage> mails = boite.attends(2);
        assertEquals(2, mails.size());
        MimeMessage auClient = MailsDeposes.a(mails, destinataire);
        // The client's subject is the localized DevisDu text, a space, and the quote date written
        // with slashes.
        assertEquals(ResourcesHelper.getTextPrClef("DevisDu", app()) + " " + DateFormatHelper.dateToStringFormatAvecSlash(devis.getDate()),
                auClient.getSubject());
        assertEquals(devis.getNomFichierPdf(), MailsDeposes.pieceJointe(auClient));
        assertEquals(devis.getNomFichierPdf(), MailsDeposes.pieceJointe(MailsDeposes.a(mails, HotelInscrit.MAIL_HOTEL)));
        Devis relu = devisRelu(devis);
        // Le PDF joint est celui du devis enregistré, entier.
        assertArrayEquals(Files.readAllBytes(DonneesDExemple.pdfDe(relu).toPath()),
                ((MimeMultipart) auClient.getContent()).getBodyPart(1).getInputStream().readAllBytes());
        // Sending adds ENVOYE_PAR_MAIL and keeps the DEVIS status.
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, relu));
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.DEVIS, relu));
    }

    @Test
    public void envoiALaNouvelleAdresseEtMiseAJourDuClient() throws Exception {
        Devis devis = devisPour("Martin", "ancien@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonEnvoyerParMail).performClick();
        EditText adresse = popUp().findViewById(R.id.autoCompleteEditTextAdresseMail);
        // The pop-up opens filled in with the client's stored address.
        assertEquals("ancien@exemple.fr", adresse.getText().toString());
        adresse.setText("nouveau@exemple.fr");
        cliqueDansLaPopUp(R.id.buttonEnvoyerMail);
        // A changed address brings a second prompt, and the send-and-update choice must also store
        // the new address on the client.
        cliqueDansLaPopUp(R.id.buttonEnvoyerEtMettreAJour);

        verifieMailsDuDevis(devis, "nouveau@exemple.fr");
        assertEquals("nouveau@exemple.fr", new ClientDAOImpl(app()).getClientById(devis.getClient().getId()).getMail());
    }

    @Test
    public void memeAdresseDemandeConfirmationAvantLEnvoi() throws Exception {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonEnvoyerParMail).performClick();
        cliqueDansLaPopUp(R.id.buttonEnvoyerMail);
        // With the address unchanged, the second prompt only asks for confirmation.
        cliqueDansLaPopUp(R.id.buttonConfirmer);

        verifieMailsDuDevis(devis, "martin@exemple.fr");
    }

    @Test
    public void adresseIncorrecteNEnvoieRien() throws Exception {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonEnvoyerParMail).performClick();
        // An address with no domain is rejected: a toast shows, the pop-up stays open, no mail is
        // sent and the status does not change.
        HotelInscrit.saisit(popUp(), R.id.autoCompleteEditTextAdresseMail, "martin@");
        cliqueDansLaPopUp(R.id.buttonEnvoyerMail);

        assertEquals(ResourcesHelper.getTextPrClef("mailIncorrect", app()), ShadowToast.getTextOfLatestToast());
        assertTrue(popUp().isShowing());
        assertTrue(boite.attends(0).isEmpty());
        assertFalse(StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, devisRelu(devis)));
    }

    @Test
    public void envoiDuPdfDepuisLIconeDeLaListeCreeLeClientInconnu() throws Exception {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        MesDevis mesDevis = ouvre(MesDevis.class, null);
        // The list is switched to show everything before row 0 is used, so the stored quote is
        // there.
        mesDevis.findViewById(R.id.buttonToutAfficher).performClick();

        ligne((ListView) mesDevis.findViewById(R.id.listViewDevisEtFacturesClients), 0).findViewById(R.id.btPdf).performClick();
        cliqueDansLaPopUp(R.id.bouttonEnvoiParMail);
        HotelInscrit.saisit(popUp(), R.id.autoCompleteEditTextAdresseMail, "compta@martin.fr");
        // The address typed here belongs to no client, and after the send it must appear among the
        // stored client mails.
        cliqueDansLaPopUp(R.id.buttonSend);

        List<MimeMessage> mails = boite.attends(2);
        assertEquals(2, mails.size());
        assertEquals(devis.getNomFichierPdf(), MailsDeposes.pieceJointe(MailsDeposes.a(mails, "compta@martin.fr")));
        assertEquals(devis.getNomFichierPdf(), MailsDeposes.pieceJointe(MailsDeposes.a(mails, HotelInscrit.MAIL_HOTEL)));
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, devisRelu(devis)));
        assertTrue(new ClientDAOImpl(app()).getAllMailsClients().contains("compta@martin.fr"));
    }
}
