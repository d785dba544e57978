package com.raldario.devisdroid.guiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.AchatsDuStore;
import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.ContactRaldarioDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.activity.Introduction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Pour les tests seuls : l'hôtel inscrit et abonné comme l'installation (AppInstalleur) et un
 * achat le laisseraient, son contact commercial, les applications tierces présentes sur l'appareil,
 * le réseau coupé, le lancement de l'application et les pages qu'une page ouvre.
 */
public final class HotelInscrit {

    public static final String MAIL_HOTEL = "hotel@exemple.fr";
    public static final String COMPTE_GMAIL = "hotel.gmail@exemple.fr";

    private HotelInscrit() {
    }

    /** L'application du test en cours (une nouvelle à chaque test : ne pas la garder en statique). */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Utilisateur principal inscrit (ce que Login enregistre) et dossiers des PDF créés (comme
     * AppInstalleur), avec, si demandé, l'abonnement Google Play payé maintenant.
     */
    public static void inscrit(boolean abonne) {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(app());
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setEnregistre(true);
        utilisateurDAO.update(principal);
        DonneesDExemple.creeLesDossiersDesPdf();
        if (abonne) {
            AchatsDuStore.enregistreAchatsPayes(app(), Abonnement.ABO_GOOGLEPLAY);
        }
    }

    /** L'hôtel inscrit (voir inscrit) avec ses coordonnées : nom « Hôtel du Port », mail, compte Gmail. */
    public static void inscritAvecSesCoordonnees(boolean abonne) {
        inscrit(abonne);
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(app());
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setNomEntreprise("Hôtel du Port");
        principal.setAutreMail(MAIL_HOTEL);
        principal.setMailCompteGmail(COMPTE_GMAIL);
        utilisateurDAO.update(principal);
    }

    /** Le format d'impression enregistré dans les paramètres. */
    public static void formatDImpression(FormatImpression format) {
        ParametresDAOImpl parametresDAO = new ParametresDAOImpl(app());
        Parametres parametres = parametresDAO.getParametres();
        parametres.setFormatImpression(format);
        parametresDAO.update(parametres);
    }

    /** Le contact commercial de l'utilisateur principal, comme MonContactRaldario l'enregistre. */
    public static ContactRaldario donneUnContactRaldario(String mail) {
        ContactRaldario contact = new ContactRaldario();
        contact.setNom("Lemoine");
        contact.setPrenom("Anne");
        contact.setTelephone("0298000001");
        contact.setCompteSkype("anne.lemoine");
        contact.setMail(mail);
        contact.setLangue(Langue.FRANCAIS);
        new ContactRaldarioDAOImpl(app()).createOrUpdate(contact);
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(app());
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setContactRaldario(contact);
        utilisateurDAO.update(principal);
        return contact;
    }

    /** Une application tierce installée avec une activité de lancement. */
    public static void installeApplication(String packageName) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo paquet = new PackageInfo();
        paquet.packageName = packageName;
        paquet.applicationInfo = new ApplicationInfo();
        paquet.applicationInfo.packageName = packageName;
        pm.installPackage(paquet);
        ComponentName principale = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(principale);
        IntentFilter lancement = new IntentFilter(Intent.ACTION_MAIN);
        lancement.addCategory(Intent.CATEGORY_LAUNCHER);
        lancement.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(principale, lancement);
    }

    /** Un explorateur de fichiers sur l'appareil, qui répond au choix d'un fichier Excel (.xls). */
    public static void installeUnExplorateurDeFichiers() {
        ResolveInfo explorateur = new ResolveInfo();
        explorateur.activityInfo = new ActivityInfo();
        explorateur.activityInfo.packageName = "com.exemple.explorateur";
        explorateur.activityInfo.name = "Choix";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("application/vnd.ms-excel"), explorateur);
    }

    /** Plus de réseau actif. */
    public static void coupeLeReseau() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Lance l'activité de lancement (Introduction) et laisse passer sa redirection différée. */
    public static Activity lanceLApplication() {
        Activity introduction = Robolectric.buildActivity(Introduction.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return introduction;
    }

    /** La page suivante qu'une page a ouverte, construite comme le système l'ouvrirait. */
    public static <T extends Activity> T pageSuivante(Activity page, Class<T> attendue) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent suivante = shadowOf(page).getNextStartedActivity();
        if (suivante == null || !attendue.getName().equals(suivante.getComponent().getClassName())) {
            throw new AssertionError("page ouverte par " + page.getClass().getSimpleName() + " : "
                    + (suivante == null ? null : suivante.getComponent().getClassName()));
        }
        return Robolectric.buildActivity(attendue, suivante).setup().get();
    }

    /** Le nom simple de la page suivante qu'une page a demandée (null si aucune). */
    public static String pageOuverte(Activity page) {
        Intent suivante = shadowOf(page).getNextStartedActivity();
        return suivante == null ? null : suivante.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Le texte affiché par une vue de la page. */
    public static String texte(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Le texte affiché par une vue de la pop-up. */
    public static String texte(Dialog popUp, int id) {
        return ((TextView) popUp.findViewById(id)).getText().toString();
    }

    /** Saisit le texte dans un champ de la page. */
    public static void saisit(Activity page, int id, String texte) {
        ((EditText) page.findViewById(id)).setText(texte);
    }

    /** Saisit le texte dans un champ de la pop-up. */
    public static void saisit(Dialog popUp, int id, String texte) {
        ((EditText) popUp.findViewById(id)).setText(texte);
    }
}
