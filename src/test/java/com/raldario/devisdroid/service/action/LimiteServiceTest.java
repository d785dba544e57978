package com.raldario.devisdroid.service.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * J08 : accès aux fonctions limité à 20 documents (nombreDeDocumentsDessai) sans abonnement Google Play.
 */
public class LimiteServiceTest extends InstallationNeuve {

    private Context context;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Devis, factures et commandes comptent ensemble : 20 passent, le 21e ferme l'accès, un abonnement le rouvre.
     */
    @Test
    public void accesJusquAuNombreDeDocumentsDessaiPuisAvecAbonnement() {
        LimiteService limiteService = new LimiteServiceImpl(context);
        assertTrue(limiteService.isAbonnementValideOuVersionEssai());
        Utilisateur principal = new UtilisateurServiceImpl(context).getUtilisateurPrincipal();
        for (int i = 0; i < 10; i++) {
            new DevisServiceImpl(context).create(document(new Devis(), principal));
            new FactureServiceImpl(context).creerOuUpdateAvec(new ArrayList<>(), document(new Facture(), principal));
        }
        assertTrue(limiteService.isAbonnementValideOuVersionEssai());

        new CommandeServiceImpl(context).create(document(new Commande(), principal));
        assertFalse(limiteService.isAbonnementValideOuVersionEssai());

        // code de test : l'achat enregistré par l'appli après un paiement Google Play
        new AchatGooglePlayDAOImpl(context).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_INI_UPSELL1, true));
        assertFalse(limiteService.isAbonnementValideOuVersionEssai());
        new AchatGooglePlayDAOImpl(context).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_GOOGLEPLAY, true));
        assertTrue(limiteService.isAbonnementValideOuVersionEssai());
    }

    private static <T extends DocParent> T document(T document, Utilisateur principal) {
        document.setUtilisateur(principal);
        return document;
    }
}
