package com.raldario.devisdroid.guiandroid.mail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Pour les tests seuls (règle JUnit) : la boîte d'envoi du remplaçant d'Amazon SES
 * (propriété dossierBoiteDEnvoiMails) pointée sur un dossier temporaire le temps du test, et les
 * mails qui y sont déposés.
 */
public class MailsDeposes extends ExternalResource {

    private final TemporaryFolder dossier = new TemporaryFolder();
    private String ancienDossier;

    @Override
    protected void before() throws Throwable {
        dossier.create();
        ancienDossier = System.getProperty("dossierBoiteDEnvoiMails");
        System.setProperty("dossierBoiteDEnvoiMails", dossier.getRoot().getAbsolutePath());
    }

    @Override
    protected void after() {
        if (ancienDossier == null) {
            System.clearProperty("dossierBoiteDEnvoiMails");
        } else {
            System.setProperty("dossierBoiteDEnvoiMails", ancienDossier);
        }
        dossier.delete();
    }

    /**
     * Les mails déposés, une fois qu'il y en a au moins autant qu'attendu : les envois partent sur
     * des tâches de fond (attente bornée à 30 s, puis un court délai pour d'éventuels mails de trop).
     */
    public List<MimeMessage> attends(int nombre) throws Exception {
        long fin = System.currentTimeMillis() + 30_000;
        while (nombreDeFichiers() < nombre && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<MimeMessage> mails = new ArrayList<>();
        File[] fichiers = dossier.getRoot().listFiles();
        for (File fichier : fichiers == null ? new File[0] : fichiers) {
            try (InputStream entree = new FileInputStream(fichier)) {
                MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), entree);
                mail.getContent();
                mails.add(mail);
            }
        }
        return mails;
    }

    private int nombreDeFichiers() {
        File[] fichiers = dossier.getRoot().listFiles();
        return fichiers == null ? 0 : fichiers.length;
    }

    /** Le mail adressé à ce destinataire. */
    public static MimeMessage a(List<MimeMessage> mails, String destinataire) throws Exception {
        for (MimeMessage mail : mails) {
            if (destinataire.equals(mail.getAllRecipients()[0].toString())) {
                return mail;
            }
        }
        throw new AssertionError("aucun mail à " + destinataire);
    }

    /** Chaque mail, sous la forme « destinataires | sujet ». */
    public static List<String> destinatairesEtSujets(List<MimeMessage> mails) throws Exception {
        List<String> resumes = new ArrayList<>();
        for (MimeMessage mail : mails) {
            StringBuilder destinataires = new StringBuilder();
            for (Address destinataire : mail.getAllRecipients()) {
                destinataires.append(destinataire);
            }
            resumes.add(destinataires + " | " + mail.getSubject());
        }
        return resumes;
    }

    /** Le nom de la pièce jointe (seconde partie du multipart/mixed), ou null. */
    public static String pieceJointe(MimeMessage mail) throws Exception {
        MimeMultipart mixte = (MimeMultipart) mail.getContent();
        return mixte.getCount() < 2 ? null : mixte.getBodyPart(1).getFileName();
    }

    /** Le texte du mail (la partie texte de l'enveloppe). */
    public static String texte(MimeMessage mail) throws Exception {
        MimeMultipart mixte = (MimeMultipart) mail.getContent();
        MimeMultipart alternative = (MimeMultipart) mixte.getBodyPart(0).getContent();
        return alternative.getBodyPart(0).getContent().toString();
    }
}
