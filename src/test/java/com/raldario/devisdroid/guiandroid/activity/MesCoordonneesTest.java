/*
 * Checks the two-step form for the user's contact details. A shared helper fills the company name,
 * moves to the second step and fills address, town, phone and mail. The tests save through that
 * form and read the main user back from the database. One test also injects a logo through a faked
 * picker result, one keeps the private-person type across a step back, and one checks that a
 * malformed mail blocks saving. Each test begins with a hotel already registered with its details.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.saisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J49 : mes coordonnées (formulaire en deux étapes) et mon logo.
 */
public class MesCoordonneesTest extends InstallationNeuve {

    /**
     * The application context passed to UtilisateurDAOImpl so the assertions read what the screen
     * saved.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void hotelAbonne() {
        // Registers the hotel with existing details; the refused-mail test depends on the stored
        // company name this sets.
        HotelInscrit.inscritAvecSesCoordonnees(true);
    }

    /** Première étape (nom de l'entreprise), puis la seconde (adresse, ville, téléphone, mail). */
    private static void remplit(MesCoordonnees page, String mail) {
        saisit(page, R.id.edtNomEntrepriseArtisan, "Hôtel de la Plage");
        // Moving on must hide the first step's fields and show the second step's, which the next
        // two asserts check before any typing.
        page.findViewById(R.id.ivSuivantStatutEtNom).performClick();
        assertTrue(page.findViewById(R.id.edtVilleArtisan).isShown());
        assertFalse(page.findViewById(R.id.edtNomEntrepriseArtisan).isShown());
        saisit(page, R.id.edtAdresseArtisan, "2 rue du Port");
        saisit(page, R.id.edtVilleArtisan, "Quimper");
        saisit(page, R.id.edtNumeroTelephoneArtisan, "0298000002");
        saisit(page, R.id.edtMailArtisan, mail);
    }

    @Test
    public void modifieMesCoordonneesEnDeuxEtapesAvecMonLogo() throws Exception {
        MesParametres parametres = Robolectric.buildActivity(MesParametres.class).setup().get();
        parametres.findViewById(R.id.buttonMesCoordonees).performClick();
        MesCoordonnees page = HotelInscrit.pageSuivante(parametres, MesCoordonnees.class);
        remplit(page, "plage@exemple.fr");

        // Clicking the logo button starts an activity for a result, which Robolectric records
        // without launching anything.
        page.findViewById(R.id.buttonModifierLogo).performClick();
        // A real 300x200 blue PNG is written to the cache directory so the screen gets a readable
        // image file.
        File logo = new File(application.getCacheDir(), "logo.png");
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream sortie = new FileOutputStream(logo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
        // The recorded intent is answered with RESULT_OK and the file URI, as a picker would, so
        // the logo path runs as if a user had chosen an image.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(logo)));
        page.findViewById(R.id.buttonEnregistrerModifications).performClick();

        Utilisateur enBase = new UtilisateurDAOImpl(application).getUtilisateurPrincipal();
        assertEquals("Hôtel de la Plage", enBase.getNomEntreprise());
        assertEquals("Quimper", enBase.getAdresse().getVille());
        assertEquals("0298000002", enBase.getTelephone());
        assertEquals("plage@exemple.fr", enBase.getAutreMail());
        // The saved user must carry a logo, which shows the injected image reached the database.
        assertNotNull(enBase.getLogo());
        // Saving must move on to Accueil; pageSuivante fails otherwise.
        HotelInscrit.pageSuivante(page, Accueil.class);
    }

    @Test
    public void leTypeParticulierChoisiResteApresLeRetourALaPremiereEtape() {
        MesCoordonnees page = Robolectric.buildActivity(MesCoordonnees.class).setup().get();
        ((Spinner) page.findViewById(R.id.spinnerTypeArtisan)).setSelection(TypeUtilisateur.PARTICULIER.ordinal());
        // Draining the main looper delivers the spinner's selection callback before the name
        // fields are typed into.
        shadowOf(Looper.getMainLooper()).idle();
        saisit(page, R.id.edtNomArtisan, "Le Gall");
        saisit(page, R.id.edtPrenomArtisan, "Anne");
        page.findViewById(R.id.ivSuivantStatutEtNom).performClick();
        page.findViewById(R.id.ivPrecedentAdresseVillePaysBouton).performClick();
        // After going back, the company-name field is still hidden, so the private-person choice
        // survived the round trip.
        assertFalse(page.findViewById(R.id.edtNomEntrepriseArtisan).isShown());

        page.findViewById(R.id.ivSuivantStatutEtNom).performClick();
        saisit(page, R.id.edtAdresseArtisan, "2 rue du Port");
        saisit(page, R.id.edtVilleArtisan, "Quimper");
        saisit(page, R.id.edtNumeroTelephoneArtisan, "0298000002");
        // No mail is typed here, so saving succeeds without one.
        page.findViewById(R.id.buttonEnregistrerModifications).performClick();

        Utilisateur enBase = new UtilisateurDAOImpl(application).getUtilisateurPrincipal();
        // A private person is stored as non-professional, under the family name typed in step one.
        assertFalse(enBase.getIsProfessionnel());
        assertEquals("Le Gall", enBase.getNom());
    }

    @Test
    public void mailMalFormeRefuse() {
        MesCoordonnees page = Robolectric.buildActivity(MesCoordonnees.class).setup().get();
        // "plage.exemple.fr" has no at sign, so the mail check must reject it.
        remplit(page, "plage.exemple.fr");
        page.findViewById(R.id.buttonEnregistrerModifications).performClick();

        assertEquals(application.getString(R.string.mailIncorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Nothing was saved: the stored company name is still the one written by the setup.
        assertEquals("Hôtel du Port", new UtilisateurDAOImpl(application).getUtilisateurPrincipal().getNomEntreprise());
    }
}
