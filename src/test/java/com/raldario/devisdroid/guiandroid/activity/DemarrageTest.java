/*
 * Covers first launch: with no registration, the app opens Login, and a Login filled in with every
 * permission granted stores the company and moves on to the initial subscription choice.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J01 : lancement et aiguillage de l'utilisateur depuis l'activité de lancement (l'abonné vers
 * l'accueil : AccueilTest ; l'abonnement expiré vers la version illimitée : AchatVersionIllimiteeTest).
 */
public class DemarrageTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void nouvelUtilisateurVaAuLogin() {
        // Nothing is registered at this point, so launching must open the page named Login.
        assertEquals("Login", HotelInscrit.pageOuverte(HotelInscrit.lanceLApplication()));
    }

    @Test
    public void loginAvecPermissionsMeneAuChoixDeLAbonnement() {
        // Permissions are granted before Login is built, so the test runs sign-up with all of them
        // already held.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        HotelInscrit.saisit(login, R.id.edtNomEntrepriseArtisan, "Hôtel du Port");
        HotelInscrit.saisit(login, R.id.edtAdresseArtisan, "1 quai Est");
        HotelInscrit.saisit(login, R.id.edtVilleArtisan, "Brest");
        HotelInscrit.saisit(login, R.id.edtNumeroTelephoneArtisan, "0298000000");
        // Only the next intent is checked by class name, and the company name is read back from
        // the stored main user.
        login.findViewById(R.id.buttonInscription).performClick();

        Intent suivante = shadowOf(login).getNextStartedActivity();
        assertEquals(ChoixAbonnementInitial.class.getName(), suivante.getComponent().getClassName());
        assertEquals("Hôtel du Port", new UtilisateurDAOImpl(application).getUtilisateurPrincipal().getNomEntreprise());
    }
}
