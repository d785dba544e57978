package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * J01 : lancement et aiguillage de l'utilisateur depuis l'activité de lancement.
 */
public class DemarrageTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    /** Lance l'introduction et renvoie le nom simple de la page qu'elle ouvre. */
    private String pageOuverteParLIntroduction() {
        Activity introduction = Robolectric.buildActivity(Introduction.class,
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(introduction).getNextStartedActivity().getComponent().getShortClassName()
                .replaceAll(".*\\.", "");
    }

    /** Ce que les tests seuls font : l'utilisateur principal inscrit, et un achat enregistré si demandé. */
    private void inscritUtilisateur(boolean abonne) {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(application);
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setEnregistre(true);
        utilisateurDAO.update(principal);
        if (abonne) {
            new AchatGooglePlayDAOImpl(application).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_GOOGLEPLAY, true));
        }
    }

    @Test
    public void nouvelUtilisateurVaAuLogin() {
        assertEquals("Login", pageOuverteParLIntroduction());
    }

    @Test
    public void loginAvecPermissionsMeneAuChoixDeLAbonnement() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtNomEntrepriseArtisan)).setText("Hôtel du Port");
        ((EditText) login.findViewById(R.id.edtAdresseArtisan)).setText("1 quai Est");
        ((EditText) login.findViewById(R.id.edtVilleArtisan)).setText("Brest");
        ((EditText) login.findViewById(R.id.edtNumeroTelephoneArtisan)).setText("0298000000");
        login.findViewById(R.id.buttonInscription).performClick();

        Intent suivante = shadowOf(login).getNextStartedActivity();
        assertEquals(ChoixAbonnementInitial.class.getName(), suivante.getComponent().getClassName());
        assertEquals("Hôtel du Port", new UtilisateurDAOImpl(application).getUtilisateurPrincipal().getNomEntreprise());
    }

    @Test
    public void essaiGratuitRefuseParLeStoreNOuvreRien() {
        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        choix.findViewById(R.id.buttonStartFreeTrial).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(choix).getNextStartedActivity());
        assertNull(new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY));
        assertFalse(Boolean.TRUE.equals(new UtilisateurDAOImpl(application).getUtilisateurPrincipal().isEnregistre()));
    }

    @Test
    public void abonneInscritVaALAccueilSelonLeFormatDImpression() {
        inscritUtilisateur(true);
        assertEquals("Accueil", pageOuverteParLIntroduction());

        ParametresDAOImpl parametresDAO = new ParametresDAOImpl(application);
        Parametres parametres = parametresDAO.getParametres();
        parametres.setFormatImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        parametresDAO.update(parametres);
        assertEquals("AccueilCommande", pageOuverteParLIntroduction());
    }

    @Test
    public void abonnementExpireMeneALAchatDeLaVersionIllimitee() {
        inscritUtilisateur(false);
        assertEquals("AchatVersionIllimitee", pageOuverteParLIntroduction());
    }
}
