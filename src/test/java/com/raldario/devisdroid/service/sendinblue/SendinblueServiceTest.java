package com.raldario.devisdroid.service.sendinblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.stubs.sendinblue.ServeurSendinblueLocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J59 : le contact Sendinblue de l'utilisateur principal, sur le serveur de remplacement local.
 */
public class SendinblueServiceTest extends InstallationNeuve {

    private static final String URL = "urlApiSendinBlueV3Contacts";
    private static final String MAIL = "hotel.du.port@gmail.example";

    private Context context;
    private ServeurSendinblueLocal serveur;
    private String urlInitiale;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        urlInitiale = System.getProperty(URL);
    }

    @After
    public void remetLUrl() {
        if (serveur != null) {
            serveur.arrete();
        }
        if (urlInitiale == null) {
            System.clearProperty(URL);
        } else {
            System.setProperty(URL, urlInitiale);
        }
    }

    /**
     * Premier événement : contact créé ; événement suivant après changement de nom : contact mis à jour,
     * l'ancien nom passe dans AUTRES_NOMS.
     */
    @Test
    public void contactCreePuisMisAJour() throws Exception {
        serveur = ServeurSendinblueLocal.demarre(0);
        System.setProperty(URL, serveur.getUrlBase());
        UtilisateurService utilisateurService = new UtilisateurServiceImpl(context);
        renommeUtilisateurPrincipal(utilisateurService, "Martin");

        utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.LANCE_APP);

        String contact = serveur.getContact(MAIL);
        assertNotNull(contact);
        assertTrue(contact, contact.contains("\"NOM\":\"Martin\""));

        renommeUtilisateurPrincipal(utilisateurService, "Martin-Durand");
        utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.VERIF_JOURNALIERE);

        contact = serveur.getContact(MAIL);
        assertTrue(contact, contact.contains("\"NOM\":\"Martin-Durand\""));
        assertTrue(contact, contact.contains("\"AUTRES_NOMS\":[\"Martin\"]"));
    }

    /**
     * Sans serveur joignable (port fermé), l'installation est quand même enregistrée sur l'appareil.
     */
    @Test
    public void sansServeurJoignableLInstallationEstEnregistree() {
        System.setProperty(URL, "http://127.0.0.1:9/v3/contacts/");
        UtilisateurService utilisateurService = new UtilisateurServiceImpl(context);
        renommeUtilisateurPrincipal(utilisateurService, "Martin");

        Utilisateur utilisateur = utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.INSTALLATION_TERMINEE);

        assertEquals("Martin", utilisateur.getNom());
        assertTrue(utilisateurService.isUtilisateurPrincipalDejaEnregistre());
    }

    private void renommeUtilisateurPrincipal(UtilisateurService utilisateurService, String nom) {
        Utilisateur utilisateur = utilisateurService.getUtilisateurPrincipal();
        utilisateur.setMailCompteGmail(MAIL);
        utilisateur.setNom(nom);
        utilisateurService.update(utilisateur);
    }
}
