package com.raldario.devisdroid.guiandroid.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.hotelinvoice.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Pour les tests J08–J20 seuls : l'hôtel inscrit et abonné (ce que l'achat et l'installation
 * laissent), et le chemin d'un utilisateur depuis le lancement jusqu'aux pages du devis.
 */
final class ParcoursDevis {

    private ParcoursDevis() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Utilisateur principal inscrit et dossiers des PDF créés (comme AppInstalleur), avec un abonnement si demandé. */
    static void inscrit(boolean abonne) {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(app());
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setEnregistre(true);
        utilisateurDAO.update(principal);
        if (abonne) {
            new AchatGooglePlayDAOImpl(app()).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_GOOGLEPLAY, true));
        }
        for (String clef : new String[]{"dossierDesPdfsDevis", "dossierDesPdfsFacture", "dossierDesPdfsCommande"}) {
            DossierHelper.construitDossier(clef, app());
        }
    }

    /** La page d'accueil que l'introduction ouvre au lancement. */
    static <T extends Activity> T accueilDepuisLeLancement(Class<T> accueil) {
        Activity introduction = Robolectric.buildActivity(Introduction.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return pageSuivante(introduction, accueil);
    }

    /** La page qu'une page vient d'ouvrir, construite à partir de son Intent. */
    static <T extends Activity> T pageSuivante(Activity page, Class<T> attendue) {
        Intent suivante = shadowOf(page).getNextStartedActivity();
        if (suivante == null || !attendue.getName().equals(suivante.getComponent().getClassName())) {
            throw new AssertionError("page ouverte par " + page.getClass().getSimpleName() + " : "
                    + (suivante == null ? null : suivante.getComponent().getClassName()));
        }
        return Robolectric.buildActivity(attendue, suivante).setup().get();
    }

    /** Lancement → Accueil → Mes devis → création d'un devis. */
    static CreationDevis creationDevisDepuisLeLancement() {
        inscrit(true);
        Accueil accueil = accueilDepuisLeLancement(Accueil.class);
        accueil.findViewById(R.id.buttonDevis).performClick();
        MesDevis mesDevis = pageSuivante(accueil, MesDevis.class);
        mesDevis.findViewById(R.id.buttonCreation).performClick();
        return pageSuivante(mesDevis, CreationDevis.class);
    }

    /** La case de la grille des éléments à cette position. */
    static View caseDeLaGrille(CreationDevis page, int position) {
        ViewGroup grille = page.findViewById(R.id.expandableHeightGridView);
        grille.measure(0, 0);
        grille.layout(0, 0, 1000, 3000);
        return grille.getChildAt(position);
    }

    static String nomDeLElement(CreationDevis page, int position) {
        return ((TextView) caseDeLaGrille(page, position).findViewById(R.id.item_nomProduit)).getText().toString();
    }

    static void tapeElement(CreationDevis page, int position) {
        caseDeLaGrille(page, position).findViewById(R.id.item_button).performClick();
    }

    /** Le bouton de famille à cet indice (0 : chambres, 5 : activités sportives et détente). */
    static void tapeFamille(CreationDevis page, int indice) {
        ((ViewGroup) page.findViewById(R.id.linearLayoutbouttonsFamilles)).getChildAt(indice).performClick();
    }

    /** Un devis d'une chambre simple (80) et d'une chambre double (170), TVA 20 %, sur son récapitulatif. */
    static RecapitulatifDevis recapitulatifDeDeuxChambres() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        tapeElement(creation, 0);
        tapeElement(creation, 1);
        creation.findViewById(R.id.bouttonSuivant).performClick();
        return pageSuivante(creation, RecapitulatifDevis.class);
    }

    static Dialog popUp() {
        return ShadowDialog.getLatestDialog();
    }

    /** Remplit la pop-up client ouverte en création et l'enregistre. */
    static void remplitEtEnregistreLeClient(Dialog popUpClient, String nom, String adresse, String ville) {
        ((EditText) popUpClient.findViewById(R.id.edtNomClient)).setText(nom);
        ((EditText) popUpClient.findViewById(R.id.edtAdresseClient)).setText(adresse);
        ((EditText) popUpClient.findViewById(R.id.edtVilleClient)).setText(ville);
        popUpClient.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();
    }

    /** Depuis la pop-up de recherche des clients : « nouveau client », rempli et enregistré. */
    static void creeUnNouveauClient(String nom, String adresse, String ville) {
        popUp().findViewById(R.id.btCreerNouveauClient).performClick();
        remplitEtEnregistreLeClient(popUp(), nom, adresse, ville);
    }

    static Devis devisEnBase(Long id) {
        return new DevisDAOImpl(app()).getDevis(id);
    }

    static File pdfDu(Devis devis) {
        return new File(DossierHelper.getCheminDossierPDFSuivantStatut(devis, app()), devis.getNomFichierPdf());
    }

    /** Le texte de la première page du PDF du devis. */
    static String textePdf(Devis devis) throws Exception {
        PdfReader lecteur = new PdfReader(pdfDu(devis).getAbsolutePath());
        try {
            return PdfTextExtractor.getTextFromPage(lecteur, 1);
        } finally {
            lecteur.close();
        }
    }

    static String texte(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String texte(Dialog popUp, int id) {
        return ((TextView) popUp.findViewById(id)).getText().toString();
    }
}
