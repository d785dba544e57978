/*
 * One test walks from the home page into the shop. The offers button starts the unlimited-version
 * purchase page, while ebooks and each of the six gift-card buttons only show the "coming soon"
 * toast, and nothing on the gift-card page starts an activity.
 */
package com.raldario.devisdroid.guiandroid.activity;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J53 : la boutique et les cartes cadeaux.
 */
public class BoutiqueTest extends InstallationNeuve {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Offres → achat de la version illimitée, ebooks et cartes cadeaux → « Prochainement ». */
    @Test
    public void boutiqueOuvreLesOffresEtAnnonceLesCartesCadeaux() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonBoutique).performClick();
        Boutique boutique = pageSuivante(accueil, Boutique.class);
        String prochainement = app.getString(R.string.Prochainement);

        boutique.findViewById(R.id.buttonOffresEtAbonnements).performClick();
        // Compares only the class name of the started component.
        assertEquals(AchatVersionIllimitee.class.getName(),
                shadowOf(boutique).getNextStartedActivity().getComponent().getClassName());
        boutique.findViewById(R.id.buttonEbooks).performClick();
        assertEquals(prochainement, ShadowToast.getTextOfLatestToast());

        boutique.findViewById(R.id.buttonCartesCadeaux).performClick();
        CartesCadeaux cartes = pageSuivante(boutique, CartesCadeaux.class);
        for (int bouton : new int[]{R.id.buttonUnMois, R.id.buttonTroisMois, R.id.buttonUnAn,
                R.id.buttonUnMoisSansPub, R.id.buttonTroisMoisSansPub, R.id.buttonUnAnSansPub}) {
            // Clearing the toast before each click makes every button prove its own toast;
            // otherwise a toast left by the previous button would satisfy the check.
            ShadowToast.reset();
            cartes.findViewById(bouton).performClick();
            assertEquals(prochainement, ShadowToast.getTextOfLatestToast());
        }
        // None of the six gift-card clicks started an activity.
        assertNull(shadowOf(cartes).getNextStartedActivity());
    }
}
