/*
 * Sets default payment terms and bank details from the settings page through two stacked dialogs.
 * The payment dialog opens first, payment modes are ticked, and the bank-details dialog is opened
 * from it, filled and saved. Control then returns to the payment dialog, where a delay is chosen
 * and saved. The test reads both the parameters and the user's bank details back from the
 * database.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/**
 * J46 : conditions de paiement par défaut et coordonnées bancaires, depuis la page des paramètres.
 */
public class MesParametresTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void conditionsDePaiementEtCoordonneesBancairesParDefaut() {
        // A registered hotel with its details must exist for the user's bank details to be stored.
        HotelInscrit.inscritAvecSesCoordonnees(true);
        MesParametres page = Robolectric.buildActivity(MesParametres.class).setup().get();
        page.findViewById(R.id.buttonModesDePaiementParDefaut).performClick();
        // The main looper is drained after each button that opens a dialog, so getLatestDialog
        // returns the new one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog conditions = ShadowDialog.getLatestDialog();
        // After these two clicks the saved modes hold only the bank transfer (checked below), and
        // the bank-details button is visible.
        conditions.findViewById(R.id.checkBoxEspeces).performClick();
        conditions.findViewById(R.id.checkBoxVirementBancaire).performClick();
        assertEquals(View.VISIBLE, conditions.findViewById(R.id.buttonCoordonneesBancaires).getVisibility());

        conditions.findViewById(R.id.buttonCoordonneesBancaires).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rib = ShadowDialog.getLatestDialog();
        HotelInscrit.saisit(rib, R.id.edtIBAN, "FR7630001007941234567890185");
        HotelInscrit.saisit(rib, R.id.edtBIC, "BDFEFRPPCCT");
        rib.findViewById(R.id.buttonEnregistrer).performClick();
        // Saving closes the bank-details dialog, while the payment dialog stays usable underneath.
        assertFalse(rib.isShowing());

        conditions.findViewById(R.id.radBtSous30Jours).performClick();
        // Saving the payment dialog stores both the single mode and the single 30-day delay, each
        // as a one-element list.
        conditions.findViewById(R.id.buttonEnregistrer).performClick();

        Parametres parametres = new ParametresDAOImpl(application).getParametres();
        assertEquals(Collections.singletonList(ModePaiement.VIREMENT_BANCAIRE), parametres.getListModesPaiement());
        assertEquals(Collections.singletonList(DelaiEtRepartitionPaiement.SOUS_30JOURS), parametres.getListDelaisEtRepartitionsDePaiement());
        CoordonneesBancaire enBase = new UtilisateurDAOImpl(application).getCoordonneesBancaire();
        // IBAN and BIC are compared together as a pair of strings.
        assertEquals(Arrays.asList("FR7630001007941234567890185", "BDFEFRPPCCT"), Arrays.asList(enBase.getIban(), enBase.getBic()));
    }
}
