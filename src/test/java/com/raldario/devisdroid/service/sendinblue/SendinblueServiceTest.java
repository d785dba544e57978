/*
 * Checks that sending the main user to Sendinblue creates the contact and then updates it, and
 * that an unreachable server does not stop the user being saved on the device. Each test first
 * sets the API address through the sendinblue rule, then renames the stored main user under a
 * fixed Gmail address and fires an event. It then reads back either the contact's JSON from the
 * local server or the returned and stored user.
 */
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J59 : le contact Sendinblue de l'utilisateur principal, sur le serveur de remplacement local.
 */
public class SendinblueServiceTest extends InstallationNeuve {

    /**
     * The Gmail address given to the user before each event, and the key used to read the contact
     * back from the local server.
     */
    private static final String MAIL = "hotel.du.port@gmail.example";

    /**
     * JUnit runs this rule around each test: it saves the API address property first, and
     * afterwards it stops any server that was started and restores the property, so one test's
     * address does not carry over into the next.
     */
    @Rule
    public final ApiSendinblueLocale sendinblue = new ApiSendinblueLocale();

    private Context context;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Premier événement : contact créé ; événement suivant après changement de nom : contact mis à jour,
     * l'ancien nom passe dans AUTRES_NOMS.
     */
    @Test
    public void contactCreePuisMisAJour() throws Exception {
        // Started before any Sendinblue call, so the API property already points at the in-memory
        // server on a free port.
        ServeurSendinblueLocal serveur = sendinblue.demarre();
        UtilisateurService utilisateurService = new UtilisateurServiceImpl(context);
        renommeUtilisateurPrincipal(utilisateurService, "Martin");

        utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.LANCE_APP);

        String contact = serveur.getContact(MAIL);
        assertNotNull(contact);
        // The contact comes back as JSON text, so names are matched as exact quoted substrings.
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
        // The address is port 9 on the loopback, where no server answers, so the Sendinblue call
        // fails and only the local save is tested.
        sendinblue.injoignable();
        UtilisateurService utilisateurService = new UtilisateurServiceImpl(context);
        renommeUtilisateurPrincipal(utilisateurService, "Martin");

        Utilisateur utilisateur = utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.INSTALLATION_TERMINEE);

        assertEquals("Martin", utilisateur.getNom());
        assertTrue(utilisateurService.isUtilisateurPrincipalDejaEnregistre());
    }

    /**
     * Reads the stored main user, gives it MAIL and the new name, and saves it, so the next event
     * sends these values.
     */
    private void renommeUtilisateurPrincipal(UtilisateurService utilisateurService, String nom) {
        Utilisateur utilisateur = utilisateurService.getUtilisateurPrincipal();
        utilisateur.setMailCompteGmail(MAIL);
        utilisateur.setNom(nom);
        utilisateurService.update(utilisateur);
    }
}
