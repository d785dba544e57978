package com.raldario.devisdroid.guiandroid.activity;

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

/**
 * Pour les tests seuls (règle JUnit) : la boîte d'envoi du remplaçant d'Amazon SES pointée sur un
 * dossier temporaire le temps du test (propriété dossierBoiteDEnvoiMails), puis rendue.
 */
public class BoiteDEnvoi extends ExternalResource {

    private final TemporaryFolder dossier = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        dossier.create();
        System.setProperty("dossierBoiteDEnvoiMails", dossier.getRoot().getAbsolutePath());
    }

    @Override
    protected void after() {
        System.clearProperty("dossierBoiteDEnvoiMails");
        dossier.delete();
    }

    /** Chaque mail déposé, sous la forme « destinataire | sujet ». */
    public List<String> mails() throws Exception {
        List<String> mails = new ArrayList<>();
        File[] fichiers = dossier.getRoot().listFiles();
        for (File fichier : fichiers == null ? new File[0] : fichiers) {
            try (InputStream in = new FileInputStream(fichier)) {
                MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), in);
                StringBuilder destinataires = new StringBuilder();
                for (Address a : mail.getAllRecipients()) destinataires.append(a);
                mails.add(destinataires + " | " + mail.getSubject());
            }
        }
        return mails;
    }
}
