/*
 * Express sign-up screen. On creation it sets the locale, builds the user and mail services, loads
 * the main user and fills the country spinner. Pressing the sign-up button marks company name,
 * address, city and phone as required. If the form is valid, it either finishes at once when all
 * five install permissions are held or asks for them. The permission answer finishes the sign-up
 * when every permission is granted, otherwise it closes the app with a refusal event. Finishing
 * saves the form data and Gmail account on the main user, sends the sign-up event, opens the
 * initial subscription choice and ends this activity.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.pays.PaysHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerListener;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page d'inscription express de l'utilisateur non encore enregistré : formulaire simplifié de ses coordonnées,
 * permissions nécessaires à l'installation, puis choix de l'abonnement initial.
 */
public class Login extends FormulaireCoordonneesUtilisateurAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(Login.class);

    /**
     * Asked for together. isToutesPermissionsAccordees checks every entry, so adding one here also
     * makes it required to finish sign-up.
     */
    private static final String[] PERMISSIONS_INSTALLATION = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.READ_CONTACTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MailService mailService;
    /**
     * Loaded once in onCreate. termineInscription starts from this object.
     */
    private Utilisateur utilisateurPrincipal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());
        // utilisateurService is inherited from the parent class, not declared here.
        utilisateurService = new UtilisateurServiceImpl(this);
        mailService = new MailServiceImpl(this);
        // Dereferenced just below for the country spinner, so the service must return a user here.
        utilisateurPrincipal = utilisateurService.getUtilisateurPrincipal();

        setContentView(R.layout.login);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        // Le pays est présélectionné : le formulaire l'écrit dans l'adresse de l'utilisateur
        Spinner spinnerPays = new SpinnerFactory(this).create(R.id.spinnerPaysArtisan,
                EnumTypeHelper.getValeursEnumPays(getApplicationContext()), new SpinnerListener(this));
        // Preselects the value PaysHelper derives from the main user's address.
        SpinnerHelper.initSpinnerAvec(PaysHelper.getPaysOuPaysParDefaut(utilisateurPrincipal.getAdresse(), getApplicationContext()), spinnerPays);
        // Récupère les champs du formulaire sans les remplir
        chargeInfosUtilisateurDansFormulaireMesCoordonnees(null);

        findViewById(R.id.buttonInscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The required list is rebuilt on each press, so repeated clicks do not add the
                // same fields twice.
                champsObligatoires.clear();
                definitCommeChampObligatoire(nomEntreprise);
                definitCommeChampObligatoire(adresse);
                definitCommeChampObligatoire(ville);
                definitCommeChampObligatoire(telephone);
                // An invalid form stops here, and no permission is requested.
                if (isFormulaireValide()) {
                    // When every permission is already granted, the system dialog is skipped and
                    // sign-up finishes at once.
                    if (isToutesPermissionsAccordees()) {
                        termineInscription();
                    } else {
                        // Uses Introduction.REQUEST_CODE, the same code onRequestPermissionsResult
                        // tests for. The answer arrives there later, not on this line.
                        ActivityCompat.requestPermissions(getPageCourante(), PERMISSIONS_INSTALLATION, Introduction.REQUEST_CODE);
                    }
                }
            }
        });
    }

    /**
     * Toutes les permissions accordées : fin de l'inscription ; sinon fermeture de l'application
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != Introduction.REQUEST_CODE) {
            return;
        }
        // Re-checks every permission instead of reading grantResults, so permissions granted
        // earlier count as well.
        if (isToutesPermissionsAccordees()) {
            termineInscription();
        } else {
            LOGGER.debug("Permissions refusées pour l'installation, fermeture de l'application");
            // Any refusal ends the app with the FERME_APP_REFUS_PERMISSIONS_INSTALLATION event.
            // There is no partial sign-up.
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_REFUS_PERMISSIONS_INSTALLATION, getPageCourante());
        }
    }

    private boolean isToutesPermissionsAccordees() {
        // Returns false at the first permission not granted, and true only when all five are
        // granted.
        for (String permission : PERMISSIONS_INSTALLATION) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Enregistre les coordonnées et le compte Gmail de l'utilisateur principal, notifie l'inscription
     * puis redirige vers le choix de l'abonnement initial
     */
    private void termineInscription() {
        // Passes null as the second argument and reuses the main user's own professional flag and
        // statuses, so only values read from the form change. The postal code is read from its
        // field as text.
        Utilisateur utilisateur = updateUtilisateurAvecDonneesFormulaire(utilisateurPrincipal, null,
                utilisateurPrincipal.getIsProfessionnel(), utilisateurPrincipal.getStatutPro(),
                utilisateurPrincipal.getStatutParticulier(), FormulaireHelper.getStringValue(codePostal));
        // Read here, after the permission step that includes GET_ACCOUNTS.
        utilisateur.setMailCompteGmail(GmailEtTelephoneHelper.getCompteGmail(getPageCourante()));
        utilisateurService.update(utilisateur);

        final Evenement inscription = Evenement.INSTALLATION_VIA_INSCRIPTION_EXPRESS_TOUTES_PERMISSIONS_RECUPEREES;
        // The same event value is used for the mail and for the main user and Sendinblue update.
        mailService.envoieMailEvenement(inscription);
        utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(inscription);

        // Page.LOGIN is passed as the calling page. finish then removes this screen, so Back does
        // not return to the form.
        ActivityNavigationHelper.passePageCouranteEnParametreEtRedirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL, getPageCourante(), Page.LOGIN);
        finish();
    }

    /**
     * Retourne cette activité, pour les helpers appelés depuis les listeners
     */
    public Activity getPageCourante() {
        // Lets the anonymous click listener reach the activity, where a plain this would refer to
        // the listener.
        return this;
    }
}
