package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.app;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.cliqueDansLaPopUp;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.dernierePopUp;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.devisPour;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.ligne;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.mailA;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.mailsDeposesDans;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.nomDeLaPieceJointe;
import static com.raldario.devisdroid.guiandroid.activity.DocumentsPourTests.ouvre;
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
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import javax.mail.internet.MimeMessage;

/**
 * J23 (envoi d'un document par mail depuis son récapitulatif) et J24 (envoi du PDF par mail depuis
 * l'icône PDF d'une liste) : mails déposés dans la boîte d'envoi du remplaçant de SES.
 */
public class EnvoiDocumentParMailTest extends InstallationNeuve {

    private static final String UTILISATEUR = "hotel@exemple.fr";

    @Rule
    public TemporaryFolder dossiers = new TemporaryFolder();

    private File boite;

    @Before
    public void boiteDEnvoi() throws Exception {
        boite = dossiers.newFolder("outbox");
        System.setProperty("dossierBoiteDEnvoiMails", boite.getAbsolutePath());
        DocumentsPourTests.creeLesDossiersDesPdf();
        DocumentsPourTests.donneUneAdresseALUtilisateur(UTILISATEUR);
    }

    @After
    public void remetLaBoiteParDefaut() {
        System.clearProperty("dossierBoiteDEnvoiMails");
    }

    private Devis devisRelu(Devis devis) {
        return new DevisDAOImpl(app()).getDevis(devis.getId());
    }

    private void verifieMailsDuDevis(Devis devis, String destinataire) throws Exception {
        List<MimeMessage> mails = mailsDeposesDans(boite, 2);
        assertEquals(2, mails.size());
        MimeMessage auClient = mailA(mails, destinataire);
        assertEquals(ResourcesHelper.getTextPrClef("DevisDu", app()) + " " + DateFormatHelper.dateToStringFormatAvecSlash(devis.getDate()),
                auClient.getSubject());
        assertEquals(devis.getNomFichierPdf(), nomDeLaPieceJointe(auClient));
        assertEquals(devis.getNomFichierPdf(), nomDeLaPieceJointe(mailA(mails, UTILISATEUR)));
        Devis relu = devisRelu(devis);
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, relu));
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.DEVIS, relu));
    }

    @Test
    public void envoiALaNouvelleAdresseEtMiseAJourDuClient() throws Exception {
        Devis devis = devisPour("Martin", "ancien@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonEnvoyerParMail).performClick();
        EditText adresse = dernierePopUp().findViewById(R.id.autoCompleteEditTextAdresseMail);
        assertEquals("ancien@exemple.fr", adresse.getText().toString());
        adresse.setText("nouveau@exemple.fr");
        cliqueDansLaPopUp(R.id.buttonEnvoyerMail);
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
        cliqueDansLaPopUp(R.id.buttonConfirmer);

        verifieMailsDuDevis(devis, "martin@exemple.fr");
    }

    @Test
    public void adresseIncorrecteNEnvoieRien() throws Exception {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonEnvoyerParMail).performClick();
        ((EditText) dernierePopUp().findViewById(R.id.autoCompleteEditTextAdresseMail)).setText("martin@");
        cliqueDansLaPopUp(R.id.buttonEnvoyerMail);

        assertEquals(ResourcesHelper.getTextPrClef("mailIncorrect", app()), ShadowToast.getTextOfLatestToast());
        assertTrue(dernierePopUp().isShowing());
        assertEquals(0, boite.listFiles().length);
        assertFalse(StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, devisRelu(devis)));
    }

    @Test
    public void envoiDuPdfDepuisLIconeDeLaListeCreeLeClientInconnu() throws Exception {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        MesDevis mesDevis = ouvre(MesDevis.class, null);
        mesDevis.findViewById(R.id.buttonToutAfficher).performClick();

        ligne((ListView) mesDevis.findViewById(R.id.listViewDevisEtFacturesClients), 0).findViewById(R.id.btPdf).performClick();
        cliqueDansLaPopUp(R.id.bouttonEnvoiParMail);
        ((EditText) dernierePopUp().findViewById(R.id.autoCompleteEditTextAdresseMail)).setText("compta@martin.fr");
        cliqueDansLaPopUp(R.id.buttonSend);

        List<MimeMessage> mails = mailsDeposesDans(boite, 2);
        assertEquals(2, mails.size());
        assertEquals(devis.getNomFichierPdf(), nomDeLaPieceJointe(mailA(mails, "compta@martin.fr")));
        assertEquals(devis.getNomFichierPdf(), nomDeLaPieceJointe(mailA(mails, UTILISATEUR)));
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, devisRelu(devis)));
        assertTrue(new ClientDAOImpl(app()).getAllMailsClients().contains("compta@martin.fr"));
    }
}
