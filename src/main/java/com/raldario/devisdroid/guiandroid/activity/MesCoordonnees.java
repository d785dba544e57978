/*
 * Shows the stored main user's details in a two-step form and saves the edits. The first step
 * holds type, status and name, and the second holds address, town, country and the save button.
 * onCreate loads the user through UtilisateurService, builds four spinners, fills the form and
 * wires the buttons that switch steps, pick a logo, reset or save. The logo picked in
 * onActivityResult stays in logoRedimensionne until a valid save passes it on. The save also reads
 * the professional flag and statuses inherited from FormulaireCoordonneesUtilisateurAware.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.GallerieImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteFormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerStatutParticulierUtilisateurListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerStatutProUtilisateurListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerTypeUtilisateurListener;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page des coordonnées de l utilisateur
 */
public class MesCoordonnees extends FormulaireCoordonneesUtilisateurAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(MesCoordonnees.class);

    /**
     * Locale read before it is adjusted to the user's country, kept so the end of onCreate can set
     * it back.
     */
    private Locale localeCourante;
    private SpinnerFactory spinnerFactory;
    // DATABASE
    private UtilisateurService utilisateurService;
    // Parameters
    private Bitmap logoRedimensionne = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the keyboard setting is in place before the window is
        // built.
        VisibiliteHelper.cacheClavier(getPageCourante()); // Ne pas faire apparaitre clavier au démarrage
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());

        //DATABASE
        utilisateurService = new UtilisateurServiceImpl(this);
        spinnerFactory = new SpinnerFactory(this);

        // Final because the back and save listeners capture it, so both work on this one loaded
        // instance for the page's whole life.
        final Utilisateur utilisateurPrincipal = utilisateurService.getUtilisateurPrincipal();
        // Read after initLocaleEtPays but before the country-based change below, so the layout,
        // header and spinners are built under the adjusted locale and the last line of onCreate
        // can restore this one.
        localeCourante = LocaleHelper.getLocale(getPageCourante());
        LocaleHelper.changeLocalePourTenirCompteDuPaysDeLutilisateurEnPlusDeLalangueCourante(utilisateurPrincipal, getPageCourante());
        // Must come before any findViewById or helper that looks up views, since those ids exist
        // only once the layout is set.
        setContentView(R.layout.mes_coordonnees);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
        // HEADER AND FOOTER
        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE, Page.MES_COORDONNEES, Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.VISIBLE,
                Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
        AdMobHelper.setUpBanniereAdMob(getPageCourante());

        // UI
        spinnerFactory.create(R.id.spinnerTypeArtisan, EnumTypeHelper.getValeursEnumTypeUtilisateur(getApplicationContext()), new SpinnerTypeUtilisateurListener(this));
        spinnerFactory.create(R.id.spinnerStatutProArtisan, EnumTypeHelper.getValeursEnumStatutProUtilisateur(getApplicationContext()), new SpinnerStatutProUtilisateurListener(this));
        spinnerFactory.create(R.id.spinnerStatutParticulierArtisan, EnumTypeHelper.getValeursEnumStatutParticulierUtilisateur(getApplicationContext()), new SpinnerStatutParticulierUtilisateurListener(this));
        // Unlike the three spinners above, the country spinner gets the plain SpinnerListener
        // rather than a type- or status-specific one.
        spinnerFactory.create(R.id.spinnerPaysArtisan, EnumTypeHelper.getValeursEnumPays(getApplicationContext()), new SpinnerListener(this));

        chargeInfosUtilisateurDansFormulaireMesCoordonnees(utilisateurPrincipal);
        // Sets the inherited professional flag from the stored user, which the save handler later
        // reads to choose the required fields.
        initStatutUtilisateur(utilisateurPrincipal);
        // The page opens on step one: the status and name part is shown and the address part is
        // hidden.
        VisibiliteFormulaireHelper.affichePartieConcernantLeStatutEtLeNom(utilisateurPrincipal, getPageCourante());
        VisibiliteFormulaireHelper.cachePartieConcernantLAdresseLaVilleEtLeBouton(getPageCourante());

        // The country row belongs to step two, so it is hidden with it; in portrait the title row
        // for country and phone is hidden too, while landscape leaves that row as laid out.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPays, getPageCourante());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitrePaysTelephone, getPageCourante());
        }

        // ACTIONS
        findViewById(R.id.ivSuivantStatutEtNom).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Moves to step two by reversing what onCreate hid, with the same portrait test,
                // so the row states match in both orientations.
                VisibiliteFormulaireHelper.cachePartieConcernantLeStatutEtLeNom(getPageCourante());
                VisibiliteFormulaireHelper.affichePartieConcernantlAdresseLaVilleEtLeBouton(getPageCourante());
                VisibiliteHelper.rendVisible(R.id.tablerowPays, getPageCourante());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    VisibiliteHelper.rendVisible(R.id.tablerowTitrePaysTelephone, getPageCourante());
                }
            }
        });
        findViewById(R.id.ivPrecedentAdresseVillePaysBouton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Back to step one: hides step two and its extra rows again, with the same
                // portrait-only rule as onCreate.
                VisibiliteFormulaireHelper.cachePartieConcernantLAdresseLaVilleEtLeBouton(getPageCourante());
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPays, getPageCourante());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitrePaysTelephone, getPageCourante());
                }
                // Going back shows step one for the stored user, then for the type shown in the
                // spinner, whose listener also sets the professional flag: a type picked but not
                // yet saved is kept.
                initStatutUtilisateur(utilisateurPrincipal);
                VisibiliteFormulaireHelper.affichePartieConcernantLeStatutEtLeNom(utilisateurPrincipal, getPageCourante());
                Spinner spinnerType = findViewById(R.id.spinnerTypeArtisan);
                spinnerType.getOnItemSelectedListener().onItemSelected(spinnerType, null, spinnerType.getSelectedItemPosition(), spinnerType.getSelectedItemId());
            }
        });
        // Modifier Logo
        findViewById(R.id.buttonModifierLogo).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only opens the gallery; the chosen image arrives later in onActivityResult.
                GallerieImageHelper.ouvreGallerieImagesAndroid(MesCoordonnees.this);
            }
        });
        // Enregistrement des modifications.
        findViewById(R.id.buttonEnregistrerModifications).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Initialisation des champs obligatoires
                champsObligatoires.clear();
                definitCommeChampObligatoireSiUtilisateurProfessionnel(nomEntreprise, isUtilisateurProfessionnel);
                definitCommeChampObligatoireSiUtilisateurParticulier(nom, isUtilisateurProfessionnel);
                definitCommeChampObligatoireSiUtilisateurParticulier(prenom, isUtilisateurProfessionnel);
                definitCommeChampObligatoire(adresse);
                definitCommeChampObligatoire(ville);
                definitCommeChampObligatoire(telephone);

                // Enregistrement si formulaire valide
                if (isFormulaireValide()) {
                    // The entered values are merged into the loaded utilisateurPrincipal together
                    // with the logo, the flag and the inherited statutPro and statutParticulier
                    // fields.
                    Utilisateur utilisateur = updateUtilisateurAvecDonneesFormulaireMesCoordonnees(
                            utilisateurPrincipal, logoRedimensionne, isUtilisateurProfessionnel,
                            statutPro, statutParticulier);

                    utilisateurService.update(utilisateur);
                    // Confirmation d'enregistrement
                    MsgToastHelper.afficheRapidementTextPrClef("InformationsDeLutilisateurModifiees"
                            , getPageCourante());
                    // Redirection vers Accueil Adapte Au Format Impression
                    ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(getPageCourante());
                    // MEMOIRE Garbage logoRedimensionne
                    BitmapImageHelper.libereMemoireDesQuePossiblePour(logoRedimensionne);
                }
            }
        });
        // Réinitialisation des champs.
        findViewById(R.id.buttonReintialisation).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reset only empties the form; nothing is written to the database.
                videFormulaireComplet();
            }
        });
        // Changement de locale
        LocaleHelper.setLocale(localeCourante, getPageCourante());
    }


    /**
     * Init UI
     */
    private void initStatutUtilisateur(Utilisateur utilisateur) {
        // Copies the stored user's professional state into the flag; the back handler calls this
        // again so a spinner change can then be applied on top.
        if (utilisateur.getIsProfessionnel()) {
            // UTILISATEUR PROFESSIONNEL
            setUtilisateurProfessionnel(true);
        } else {
            // UTILISATEUR PARTICULIER
            setUtilisateurProfessionnel(false);
        }
    }


    /**
     * Résultat de la sélection de l'image dans la gallerie Android
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result replaces logoRedimensionne with whatever the helper returns for these
        // codes, so a later pick overwrites an earlier one.
        super.onActivityResult(requestCode, resultCode, data);
        logoRedimensionne = GallerieImageHelper.selectionneImageDansGallerieEtMetAJourImageView(
                (ImageView) findViewById(R.id.ivLogoFormArtisan), requestCode, resultCode, data, getPageCourante());
    }


    /**
     * Returns this activity, so helpers that need a context, views or navigation all receive it.
     */
    public Activity getPageCourante() {
        return this;
    }
}
