package com.raldario.devisdroid.guiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.ContactRaldarioDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Pour les tests seuls : l'hôtel inscrit et abonné comme l'installation (AppInstalleur) et un
 * achat le laisseraient, son contact commercial, les applications tierces présentes sur l'appareil,
 * le réseau coupé et la page suivante ouverte par une page.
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

    /** Utilisateur principal inscrit (nom, mail, compte Gmail), abonnement enregistré et dossiers des PDF créés. */
    public static void inscritEtAbonne() {
        inscrit();
        new AchatGooglePlayDAOImpl(app()).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_GOOGLEPLAY, true));
    }

    /** Utilisateur principal inscrit (nom, mail, compte Gmail) et dossiers des PDF créés, sans achat. */
    public static void inscrit() {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(app());
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setEnregistre(true);
        principal.setNomEntreprise("Hôtel du Port");
        principal.setAutreMail(MAIL_HOTEL);
        principal.setMailCompteGmail(COMPTE_GMAIL);
        utilisateurDAO.update(principal);
        for (String clef : new String[]{"dossierDesPdfsDevis", "dossierDesPdfsFacture", "dossierDesPdfsCommande"}) {
            DossierHelper.construitDossier(clef, app());
        }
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
    public static void installeApplication(String packageName) throws Exception {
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
        pm.addIntentFilterForActivity(principale, lancement);
    }

    /** Plus de réseau actif. */
    public static void coupeLeReseau() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** La page suivante qu'une page a ouverte, construite comme le système l'ouvrirait. */
    public static <T extends Activity> T pageSuivante(Activity page, Class<T> attendue) {
        Intent suivante = shadowOf(page).getNextStartedActivity();
        if (suivante == null || !attendue.getName().equals(suivante.getComponent().getClassName())) {
            throw new AssertionError("page ouverte : " + (suivante == null ? null : suivante.getComponent()));
        }
        return Robolectric.buildActivity(attendue, suivante).setup().get();
    }
}
