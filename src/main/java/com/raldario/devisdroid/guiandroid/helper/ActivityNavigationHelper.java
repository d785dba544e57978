/*
 * Writes and reads the Intent extras that screens pass to each other, and starts the destination
 * screen. Each redirect finds the target activity class by name from Page.getChemin(), builds an
 * explicit Intent from the current activity, adds the optional values only when they are non-null,
 * and calls startActivity. The retrouve... readers on the next screen read back the same keys.
 * Higher-level methods choose the destination from the document status, the print format setting,
 * or whether the main user is registered. redirigeApres delays a redirect through a Handler.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.ref.WeakReference;

/**
 * Définie les différentes méthodes d'intéraction avec la navigation Android :
 * - passage de paramètres entre vues
 * - redirection dans l'applcation
 */
public class ActivityNavigationHelper {

    private static final Logger logger = LoggerFactory.getLogger(ActivityNavigationHelper.class);

    /**
     * Returns null only when there is no intent or no extras. When extras exist but lack
     * "documentId", Bundle.getLong gives 0, so a caller that tests for null sees 0 in that case.
     */
    public static Long retrouveIdDocumentExistantAPartirDe(Intent intent) {
        Long documentId = null;
        if (intent != null && intent.getExtras() != null) {
            logger.debug("Recupération id du document existant");
            documentId = intent.getExtras().getLong("documentId");
        } else {
            logger.info("Nouveau Document, pas d'id disponible");
        }
        return documentId;
    }

    /**
     * Follows the same rule as the document reader: null without extras, 0 when extras exist but
     * "clientId" is absent.
     */
    public static Long retrouveIdClientAPartirDe(Intent intent) {
        Long clientId = null;
        if (intent != null && intent.getExtras() != null) {
            logger.debug("Recupération id du client existant");
            clientId = intent.getExtras().getLong("clientId");
        } else {
            logger.info("Pb au moment de récupérer l'idClient :");
        }
        return clientId;
    }


    /**
     * Reads the key written by passePanierIdEnParametreEtRedirigeVersPage. It returns null without
     * extras and 0 if the key is absent.
     */
    public static Long retrouveIdPanierExistantAPartirDe(Intent intent) {
        Long panierId = null;
        if (intent != null && intent.getExtras() != null) {
            logger.debug("Recupération id du panier existant");
            panierId = intent.getExtras().getLong("panierId");
        } else {
            logger.info("Nouveau Panier, pas d'id disponible");
        }
        return panierId;
    }

    public static Page retrouvePagePrecedenteAPartirDe(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            logger.debug("Recupération page précédente");
            // getSerializable returns null for a missing key, so a screen opened with extras but
            // no previous page also gets null.
            Page pagePrecedente = (Page) intent.getExtras().getSerializable("pagePrecedente");
            logger.debug("Page précédente :" + pagePrecedente);
            return pagePrecedente;
        } else {
            logger.debug("La page précédente est nulle");
            return null;
        }
    }

    public static boolean isFacebookLoginActive(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            logger.debug("Recupération page précédente");
            // Bundle.getBoolean defaults to false, so a missing flag and a missing intent both
            // read as false.
            boolean isFacebookLogin = intent.getExtras().getBoolean("isFacebookLogin");
            logger.debug("isFacebookLogin :" + isFacebookLogin);
            return isFacebookLogin;
        } else {
            logger.debug("l'intent est null, impossible de definir le isFacebookLogin");
            return false;
        }
    }

    public static boolean isPagePrecedenteEtait(Page page, Activity pageCourante) {

        // Reads the extra from the intent that started the current activity. A missing previous
        // page counts as "not that page" rather than failing on equals.
        Page pagePrecedente = ActivityNavigationHelper.retrouvePagePrecedenteAPartirDe(pageCourante.getIntent());
        if (pagePrecedente != null) {
            return pagePrecedente.equals(page);
        } else {
            return false;
        }

    }

    /**
     * A null cart id starts the page without the "panierId" extra. The destination's reader then
     * returns null or 0.
     */
    public static void passePanierIdEnParametreEtRedirigeVersPage(Page pageDestination, Activity pageCourante, Long idPanier) {

        Class classe = null;

        try {
            // getChemin() must return the fully qualified class name of an activity for
            // Class.forName to resolve it.
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }


        Intent intent = new Intent(pageCourante, classe);

        if (idPanier != null) {
            intent.putExtra("panierId", idPanier);
        }

        pageCourante.startActivity(intent);

    }

    /**
     * Both branches call the same overload. They differ only in the id passed: the document's id,
     * or null, which leaves "documentId" out of the intent.
     */
    public static void redirigeVers(Page pageDestination, Page pagePrecedente, Activity pageCourante, DocParent devisFacture) {

        if (devisFacture != null) {
            logger.info("id passé en parametre: " + devisFacture.getId());
            passeDocumentIdEnParametreEtRedirigeVersPage(pageDestination, pageCourante, devisFacture.getId(), pagePrecedente);

        } else {
            logger.info("id passé en parametre: " + null);
            passeDocumentIdEnParametreEtRedirigeVersPage(pageDestination, pageCourante, null, pagePrecedente);
        }

    }

    public static void redirigeVersPageDeCreationSuivantStatut(DevisFactureParent devisFactureParent,
                                                               Activity pageCourante) {

        // A document whose status is cashed or not-yet-cashed invoice leads to a new invoice. Any
        // other status opens the quote creation page.
        if (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devisFactureParent)
                || StatutDevisHelper.isDeTypeFactureNonEncaissee(devisFactureParent)) {
            logger.info("Création d'une nouvelle Facture");

            FactureServiceImpl factureService = new FactureServiceImpl(pageCourante);
            // The invoice is created through the service before the redirect, so the creation page
            // opens on an existing record whose id it reads from "documentId".
            Facture factureCreated = factureService.create();
            passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_FACTURE, pageCourante, factureCreated.getId());


        } else {
            // No id is passed, so the quote page reads its document id as null and works on a new
            // document.
            redirigeVersPage(Page.CREATION_DEVIS, pageCourante);
        }


    }

    public static void passeClientIdEnParametreEtRedirigeVersPage(Page pageDestination, Activity pageCourante, Long idClient) {

        Class classe = null;

        try {
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }

        Intent intent = new Intent(pageCourante, classe);

        if (idClient != null) {
            // Written under "clientId", the key that retrouveIdClientAPartirDe reads.
            intent.putExtra("clientId", idClient);
        }

        pageCourante.startActivity(intent);

    }


    public static void passeDocumentIdEnParametreEtRedirigeVersPage(Page pageDestination, Activity pageCourante, Long idDocument) {

        Class classe = null;

        try {
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }

        Intent intent = new Intent(pageCourante, classe);

        if (idDocument != null) {
            intent.putExtra("documentId", idDocument);
        }

        pageCourante.startActivity(intent);

    }

    /**
     * Unlike the three-argument overload, this also stores the previous page, so the destination
     * can test it with isPagePrecedenteEtait.
     */
    public static void passeDocumentIdEnParametreEtRedirigeVersPage(Page pageDestination, Activity pageCourante, Long idDocument, Page pagePrecedente) {

        Class classe = null;

        try {
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }

        Intent intent = new Intent(pageCourante, classe);

        if (idDocument != null) {
            intent.putExtra("documentId", idDocument);
        }

        if (pagePrecedente != null) {
            intent.putExtra("pagePrecedente", pagePrecedente);
        }

        pageCourante.startActivity(intent);

    }

    public static void passeIsFacebookLoginEtPagePrecedenteEnParametreEtRedirigeVersPage(Page pageDestination, Activity pageCourante, boolean isFacebookLogin, Page pagePrecedente) {

        Class classe = null;

        try {
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }

        Intent intent = new Intent(pageCourante, classe);

        // The login flag is always written, even when false, while the previous page stays
        // optional.
        intent.putExtra("isFacebookLogin", isFacebookLogin);

        if (pagePrecedente != null) {
            intent.putExtra("pagePrecedente", pagePrecedente);
        }

        pageCourante.startActivity(intent);

    }


    /**
     * Passes only the previous page and no ids, so the destination's id readers see extras without
     * their keys and return 0.
     */
    public static void passePageCouranteEnParametreEtRedirigeVersPage(Page pageDestination, Activity pageCourante, Page pagePrecedente) {

        Class classe = null;

        try {
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }

        Intent intent = new Intent(pageCourante, classe);

        if (pagePrecedente != null) {
            intent.putExtra("pagePrecedente", pagePrecedente);
        }

        pageCourante.startActivity(intent);

    }


    public static void redirigeVersPage(Page pageDestination, Activity pageCourante) {

        Class classe = null;

        try {
            classe = Class.forName(pageDestination.getChemin());

        } catch (ClassNotFoundException e) {
            logger.error("la classe n'a pas ete trouvee" + e);
        }

        // No extras are added, so on the destination getExtras() is null and every reader returns
        // null or false.
        pageCourante.startActivity(new Intent(pageCourante, classe));

    }

    public static void redirigeVersPageAccueilAdapteeAuFormatImpression(Activity pageCourante) {

        ParamsServiceImpl paramsService = new ParamsServiceImpl(pageCourante);
        // The ticket printing format sends the user to ACCUEIL_COMMANDE as home; any other format
        // uses ACCUEIL.
        if (paramsService.isFormatImpressionCourantTicketDeCaisse()) {
            redirigeVersPage(Page.ACCUEIL_COMMANDE, pageCourante);
        } else {
            redirigeVersPage(Page.ACCUEIL, pageCourante);
        }
    }

    public static void redirigeVersPageLoginSiPasEnregistreSinonVersPageAccueilAdapteeAuFormatImpression(Activity pageCourante, Page pagePrecedente) {

        ParamsServiceImpl paramsService = new ParamsServiceImpl(pageCourante);
        // The home page is chosen by print format first. The login check below then decides
        // whether that page or LOGIN is opened.
        if (paramsService.isFormatImpressionCourantTicketDeCaisse()) {
            redirigeVersPageLoginSiPasEnregistreSinonVers(Page.ACCUEIL_COMMANDE, pageCourante, pagePrecedente);
        } else {
            redirigeVersPageLoginSiPasEnregistreSinonVers(Page.ACCUEIL, pageCourante, pagePrecedente);
        }
    }


    private static void redirigeVersPageLoginSiPasEnregistreSinonVers(Page pageSuivantApresLogin, Activity pageCourante, Page pagePrecedente) {

        //teste login principal pour accès première page
        UtilisateurServiceImpl utilisateurService = new UtilisateurServiceImpl(pageCourante);

        // A registered main user goes straight to the chosen home page. Otherwise LOGIN opens, and
        // the previous page is passed on in both cases.
        if (utilisateurService.isUtilisateurPrincipalDejaEnregistre()) {
            logger.debug("Utilisateur Principal déja enregistré, redirection vers la page d'accueil");
            passePageCouranteEnParametreEtRedirigeVersPage(pageSuivantApresLogin, pageCourante, pagePrecedente);

        } else {
            logger.debug("Utilisateur Principal NON enregistré, redirection vers la page de premiere connexion");
            ActivityNavigationHelper.passePageCouranteEnParametreEtRedirigeVersPage(Page.LOGIN, pageCourante, pagePrecedente);

        }

    }

    /**
     * Cette méthode permet d'écrire dans la page courante une redirection d'une page
     * dans X minutes
     *
     * @param minutes
     * @param destination
     * @param pageCourante
     */
    public static void redirigeApres(int minutes,
                                     final Page destination, final Activity pageCourante) {
        // The no-argument Handler binds to the calling thread's Looper. It must be created on a
        // thread that has one, such as the UI thread, and the redirect runs on that thread.
        final Handler handler = new Handler();
        // A weak reference lets the activity be collected during the delay. The runnable then
        // skips the redirect if the activity is gone or already finishing.
        final WeakReference<Activity> pageCouranteRef = new WeakReference<Activity>(pageCourante);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Activity page = pageCouranteRef.get();
                if (page != null && !page.isFinishing()) {
                    redirigeVersPage(destination, page);
                }
            }
        };

        // 60L makes the product a long. For example, 5 minutes gives 5 × 60 × 1000 = 300000 ms.
        handler.postDelayed(runnable, minutes * 60L * 1000);
    }
}
