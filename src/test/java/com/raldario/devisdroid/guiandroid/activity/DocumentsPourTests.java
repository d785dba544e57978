package com.raldario.devisdroid.guiandroid.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.nomenclatures.FamilleElementDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.helper.PartieHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Documents des tests J21–J30, construits par les services de l'application comme CreationDevis
 * (bouttonSuivant) et PopUpClient les construisent.
 */
final class DocumentsPourTests {

    /** L'application du test en cours (Robolectric en donne une neuve à chaque test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private DocumentsPourTests() {
    }

    /** Les dossiers des PDF, que l'installation (AppInstalleur) crée. */
    static void creeLesDossiersDesPdf() {
        for (String clef : Arrays.asList("dossierDesPdfsDevis", "dossierDesPdfsFacture", "dossierDesPdfsCommande")) {
            DossierHelper.construitDossier(clef, app());
        }
    }

    /** L'adresse de l'utilisateur principal, destinataire de la copie des mails. */
    static void donneUneAdresseALUtilisateur(String mail) {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(app());
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setAutreMail(mail);
        utilisateurDAO.update(principal);
    }

    /** Un brouillon d'une ligne (premier élément du catalogue), enregistré avec son PDF. */
    static Devis brouillonDUneLigne() {
        Activity hote = Robolectric.buildActivity(Activity.class).get();
        Devis devis = (Devis) new DocumentServiceImpl(hote).retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS);
        List<Partie> parties = PartieHelper.creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(
                new ArrayList<Partie>(), premierElementDuCatalogue());
        DevisService devisService = new DevisServiceImpl(hote);
        PdfService pdfService = new PdfServiceImpl(hote);
        devis = devisService.creerOuUpdateAvec(parties, devis);
        return (Devis) pdfService.construitPDF(devis, pdfService.creerNomFichierPdfEtUpdate(devis));
    }

    /** Un devis d'une ligne sauvegardé pour un nouveau client (statut DEVIS, PDF refait). */
    static Devis devisPour(String nom, String mail) {
        Devis devis = brouillonDUneLigne();
        devis.add(StatutDevis.DEVIS);
        devis.setClient(client(nom, mail));
        return new DevisServiceImpl(app()).update(devis);
    }

    static Client client(String nom, String mail) {
        Client client = new Client();
        client.setNom(nom);
        client.setPrenom("Anne");
        client.setMail(mail);
        Adresse adresse = new Adresse();
        adresse.setVille("Brest");
        client.setAdresse(adresse);
        return new ClientServiceImpl(app()).createOrUpdate(client);
    }

    static ElementNomenclature premierElementDuCatalogue() {
        return new FamilleElementDAOImpl(app()).getFamillesPrincipales().get(0).getSousElementsList().get(0);
    }

    /** Le fichier PDF du document, là où l'application le range. */
    static File pdfDe(DocParent document) {
        return new File(DossierHelper.getCheminDossierPDFSuivantStatut(document, app()), document.getNomFichierPdf());
    }

    /** Ouvre une page sur un document, comme ActivityNavigationHelper (extra documentId). */
    static <T extends Activity> T ouvre(Class<T> page, Long documentId) {
        Intent intent = new Intent(app(), page);
        if (documentId != null) {
            intent.putExtra("documentId", documentId);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** La page suivante ouverte par une page, construite comme le système l'ouvrirait. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T pageSuivante(Activity page, Class<T> attendue) {
        Intent suivante = shadowOf(page).getNextStartedActivity();
        if (suivante == null || !attendue.getName().equals(suivante.getComponent().getClassName())) {
            throw new AssertionError("page ouverte : " + (suivante == null ? null : suivante.getComponent()));
        }
        return Robolectric.buildActivity(attendue, suivante).setup().get();
    }

    static Dialog dernierePopUp() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clique sur un bouton de la dernière pop-up ouverte. */
    static void cliqueDansLaPopUp(int idBouton) {
        View bouton = dernierePopUp().findViewById(idBouton);
        bouton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Les mails que le remplaçant de SES a déposés dans le dossier, une fois qu'il y en a autant
     * qu'attendu (les envois partent sur des tâches de fond ; attente bornée à 30 s).
     */
    static List<MimeMessage> mailsDeposesDans(File boite, int nombreAttendu) throws Exception {
        long fin = System.currentTimeMillis() + 30_000;
        File[] fichiers = boite.listFiles();
        while ((fichiers == null || fichiers.length < nombreAttendu) && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            fichiers = boite.listFiles();
        }
        Thread.sleep(500);
        List<MimeMessage> mails = new ArrayList<>();
        for (File fichier : boite.listFiles()) {
            try (InputStream entree = new FileInputStream(fichier)) {
                MimeMessage mail = new MimeMessage(Session.getDefaultInstance(new Properties()), entree);
                mail.getContent();
                mails.add(mail);
            }
        }
        return mails;
    }

    /** Le mail adressé à ce destinataire. */
    static MimeMessage mailA(List<MimeMessage> mails, String destinataire) throws Exception {
        for (MimeMessage mail : mails) {
            if (destinataire.equals(mail.getAllRecipients()[0].toString())) {
                return mail;
            }
        }
        throw new AssertionError("aucun mail à " + destinataire);
    }

    /** Le nom de la pièce jointe d'un mail (seconde partie du multipart/mixed). */
    static String nomDeLaPieceJointe(MimeMessage mail) throws Exception {
        MimeMultipart mixte = (MimeMultipart) mail.getContent();
        return mixte.getCount() < 2 ? null : mixte.getBodyPart(1).getFileName();
    }

    /** La ligne affichée à cette position d'une liste de documents. */
    static View ligne(ListView liste, int position) {
        return liste.getAdapter().getView(position, null, liste);
    }
}
