package com.raldario.devisdroid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.creationdb.CreationDBServiceAsyncTask;

import org.robolectric.Robolectric;

/**
 * Ce que les tests seuls font avant d'ouvrir une page derrière le contrôle d'abonnement : l'utilisateur
 * inscrit et abonné, les dossiers et les documents d'exemple de l'installation.
 */
public final class DonneesDExemple {

    private DonneesDExemple() {
    }

    /** Utilisateur principal inscrit, un achat d'abonnement enregistré, format d'impression choisi. */
    public static void abonneInscrit(Context context, FormatImpression format) {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(context);
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setEnregistre(true);
        utilisateurDAO.update(principal);
        new AchatGooglePlayDAOImpl(context).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_GOOGLEPLAY, true));
        ParametresDAOImpl parametresDAO = new ParametresDAOImpl(context);
        Parametres parametres = parametresDAO.getParametres();
        parametres.setFormatImpression(format);
        parametresDAO.update(parametres);
        DossierHelper.construitDossier("dossierDesPdfsDevis", context);
        DossierHelper.construitDossier("dossierDesPdfsFacture", context);
        DossierHelper.construitDossier("dossierDesPdfsCommande", context);
    }

    /**
     * Les documents d'exemple que crée l'installation (CreationDBServiceAsyncTask), sur un téléphone
     * sans contacts : devis de Durand valable jusqu'à demain et sa facture d'il y a un mois non
     * encaissée, devis de Dupond et sa facture de 8000 (bénéfice 6000) encaissée aujourd'hui, ticket
     * de caisse de 2000 (bénéfice 1500) encaissé aujourd'hui.
     */
    public static void documentsDeLInstallation(Context context) {
        Robolectric.setupContentProvider(AucunContact.class, "com.android.contacts");
        Robolectric.setupContentProvider(AucunContact.class, "icc");
        new CreationDBServiceAsyncTask().doInBackground(context);
    }

    /** Répertoire et carte SIM vides. */
    public static class AucunContact extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String ordre) {
            return new MatrixCursor(new String[]{"_id"});
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues valeurs) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues valeurs, String selection, String[] args) { return 0; }
    }
}
