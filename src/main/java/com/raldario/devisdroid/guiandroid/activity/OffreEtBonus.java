/*
 * Builds the offers-and-bonuses screen, which shows one block per bonus the user is entitled to
 * and hides the rest. Everything happens in onCreate in a fixed order: set the locale, inflate the
 * layout, add the header and footer, then create the purchase service and helper that every later
 * check needs. Each bonus block is shown and wired when its purchase or activation check passes,
 * and collapsed otherwise. A shown block's button opens a translated URL in an ACTION_VIEW intent.
 * Back navigation is blocked only when the previous page was the initial-subscription thank-you
 * page.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.inappbilling.AchatGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state of its own beyond the two purchase objects, which stay null until onCreate
 * creates them.
 */
public class OffreEtBonus extends Activity {

    private static final Logger LOGGER = LoggerFactory.getLogger(OffreEtBonus.class);
    /**
     * Answers every purchase question on this screen: validity per Abonnement, trial status,
     * current offer text and the list of active purchases.
     */
    private AchatGooglePlayService achatGooglePlayService;
    /**
     * Turns the purchase list from the service into the display text shown in
     * tvAchatsAbonnementActifs.
     */
    private AchatGooglePlayHelper achatGooglePlayHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the locale and country
        // are set.
        LocaleHelper.initLocaleEtPays(getPageCourante());
        setContentView(R.layout.offre_et_bonus);

        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,getPageCourante());
        // Passes Page.OFFRE_ET_BONUS, so the header works from this enum constant, whose title key
        // is "OffreEtBonusPage" and help key is "OffreEtBonusAide".
        Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.OFFRE_ET_BONUS,
                Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE,
                Header.BoutonAidezMoi.VISIBLE);

        // The footer's own offer-and-bonus button is hidden because the user is already on that
        // page.
        Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE,Footer.NomEtCodeVersion.VISIBLE,Footer.BoutonOffreEtBonus.INVISIBLE,
                Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // Both objects must exist before any block below, since every purchase check and the
        // purchase list go through them.
        achatGooglePlayService = new AchatGooglePlayServiceImpl(this);
        achatGooglePlayHelper = new AchatGooglePlayHelper(this);

        // The same activation flag also drives the end-of-trial block further down, so turning it
        // off hides the title, the welcome bonus and the end-of-trial bonus together.
        if (ActivationHelper.isActivated("isBonusWelcomeEtFinPeriodeEssaiActive", getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.llTitreBonus, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.llWelcomeBonus, getPageCourante());
            View buttonWelcomeBonus = findViewById(R.id.buttonWelcomeBonus);
            buttonWelcomeBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when the button is clicked, not when the page is built, and
                    // comes from the translation resources for the current locale.
                    String urlBonus = ResourcesTraductionsHelper.getTextPrClef("welcomeBonusUrl", getPageCourante());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                    startActivity(browserIntent);
                }
            });
        } else {
            // Removing the space as well as hiding keeps the collapsed blocks from leaving gaps in
            // the layout.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llTitreBonus, getPageCourante());
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llWelcomeBonus, getPageCourante());
        }

        // Unlike the upsell and downsell blocks, this one-time-offer block needs only a valid
        // ABO_INI_BUMP purchase and no activation flag.
        if (achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_INI_BUMP, getApplicationContext())) {
            VisibiliteHelper.rendVisible(R.id.llOneTimeOffer, getPageCourante());
            View buttonOneTimeOfferBonus = findViewById(R.id.buttonOneTimeOfferBonus);
            buttonOneTimeOfferBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlBonus = ResourcesTraductionsHelper.getTextPrClef("oneTimeOfferBonusUrl", getPageCourante());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                    startActivity(browserIntent);
                }
            });
        }else{
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llOneTimeOffer, getPageCourante());
        }

        // Needs both a valid ABO_INI_UPSELL1 purchase and the "isUpsell1Active" flag. If either
        // one fails, the block collapses. The next three blocks follow the same two-part rule for
        // their own Abonnement and flag.
        if (achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_INI_UPSELL1, getApplicationContext())
                && ActivationHelper.isActivated("isUpsell1Active", getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.llUpsell1, getPageCourante());
            View buttonUpsell1Bonus = findViewById(R.id.buttonUpsell1Bonus);
            buttonUpsell1Bonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlBonus = ResourcesTraductionsHelper.getTextPrClef("upsell1BonusUrl", getPageCourante());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                    startActivity(browserIntent);
                }
            });
        }else{
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llUpsell1, getPageCourante());
        }

        if (achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_INI_DOWNSELL1, getApplicationContext())
                && ActivationHelper.isActivated("isDownsell1Active", getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.llDownsell1, getPageCourante());
            View buttonDownsell1Bonus = findViewById(R.id.buttonDownsell1Bonus);
            buttonDownsell1Bonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the translation key "downsell11Url" as written. The key differs from
                    // the "...BonusUrl" pattern of the upsell blocks.
                    String urlBonus = ResourcesTraductionsHelper.getTextPrClef("downsell11Url", getPageCourante());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                    startActivity(browserIntent);
                }
            });
        }else{
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llDownsell1, getPageCourante());
        }

        if (achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_INI_UPSELL2, getApplicationContext())
                && ActivationHelper.isActivated("isUpsell2Active", getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.llUpsell2, getPageCourante());
            View buttonUpsell2Bonus = findViewById(R.id.buttonUpsell2Bonus);
            buttonUpsell2Bonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlBonus = ResourcesTraductionsHelper.getTextPrClef("upsell2BonusUrl", getPageCourante());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                    startActivity(browserIntent);
                }
            });
        }else{
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llUpsell2, getPageCourante());
        }

        if (achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_INI_DOWNSELL2, getApplicationContext())
                && ActivationHelper.isActivated("isDownsell2Active", getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.llDownsell2, getPageCourante());
            View buttonDownsell2Bonus = findViewById(R.id.buttonDownsell2Bonus);
            buttonDownsell2Bonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the translation key "downsell12Url" as written.
                    String urlBonus = ResourcesTraductionsHelper.getTextPrClef("downsell12Url", getPageCourante());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                    startActivity(browserIntent);
                }
            });
        }else{
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llDownsell2, getPageCourante());
        }

        if (ActivationHelper.isActivated("isBonusWelcomeEtFinPeriodeEssaiActive", getPageCourante())) {

            VisibiliteHelper.rendVisible(R.id.llBonusFindePeriodeEssai, getPageCourante());

            final Button buttonFinDePeriodeEssai = (Button)findViewById(R.id.buttonFinDePeriodeEssai);
            // Read once here and captured by the click listener below. If the trial ends while the
            // page is open, the button keeps its old look and behaviour until the activity is
            // created again.
            final boolean isAboActifEtPasEnPeriodeDessai = achatGooglePlayService.isUnAboGooglePlayToujoursActifEtPasEnPeriodeDessai();

            // Both states keep the button clickable and only swap its background, so the user
            // still gets a response in both cases.
            if (isAboActifEtPasEnPeriodeDessai){
                buttonFinDePeriodeEssai.setBackground(getDrawable(R.drawable.abo_ini_bonus_fin_periode_essai));
            } else{
                buttonFinDePeriodeEssai.setBackground(getDrawable(R.drawable.abo_ini_bonus_fin_periode_essai_desactive));
            }

            buttonFinDePeriodeEssai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an active subscription outside the trial, the click opens the bonus
                    // URL. Otherwise it only shows a short toast message and starts nothing.
                    if (isAboActifEtPasEnPeriodeDessai) {
                        String urlBonus = ResourcesTraductionsHelper.getTextPrClef("finDePeriodeEssaiUrl", getPageCourante());
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBonus));
                        startActivity(browserIntent);
                    }else{
                        MsgToastHelper.afficheRapidementTextPrClef("PlusQueQuelquesJoursApatienterVotreBonusSeraActiveAlaFinDeVotrePeriodeDessai",getApplicationContext());
                    }
                }
            });
        } else{
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llBonusFindePeriodeEssai, getPageCourante());
        }

        TextView tvOffreCourrante =(TextView) findViewById(R.id.tvOffreCourrante);
        // Shows the current offer as text built by the service. Nothing here formats it.
        tvOffreCourrante.setText(achatGooglePlayService.getOffreCouranteAuFormatTexte());

        TextView tvAchatsAbonnementActifs =(TextView) findViewById(R.id.tvAchatsAbonnementActifs);
        // This list holds active subscription purchases and offers. The helper formats it using
        // the current activity.
        List<AchatGooglePlay> _all_achats_abonnementsActifs_et_offres = achatGooglePlayService.get_all_achats_abonnementsActifs_et_offres();
        tvAchatsAbonnementActifs.setText(achatGooglePlayHelper.getAllAchatsFormatesPourAffichage(_all_achats_abonnementsActifs_et_offres, getPageCourante()));

        // The upgrade prompt appears only when ABO_GOOGLEPLAY is valid and
        // ABO_GOOGLEPLAY_SS_PUB_NI_REF is not. For example, ABO_GOOGLEPLAY true and
        // ABO_GOOGLEPLAY_SS_PUB_NI_REF false shows it, while both true leaves it alone.
        boolean isAboActifEtPasEnPeriodeDEssai = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY,getPageCourante());
        boolean isIllimActif = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF,getPageCourante());
        // There is no else branch, so when this condition fails the block keeps whatever
        // visibility the layout gives it.
        if (isAboActifEtPasEnPeriodeDEssai && !isIllimActif){
            VisibiliteHelper.rendVisible(R.id.llUpgraderVotreOffre, getPageCourante());
        }
        // The listener is attached whether or not the upgrade block was made visible, so
        // findViewById must still find the button in the layout.
        View buttonUpgraderVotreOffre = findViewById(R.id.buttonUpgraderVotreOffre);
        buttonUpgraderVotreOffre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigationHelper.redirigeVersPage(Page.ACHAT_VERSION_ILLIMITEE,getPageCourante());
            }
        });

        View buttonRetourVersAccueil = findViewById(R.id.buttonRetourVersAccueil);
        buttonRetourVersAccueil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the home page that matches the print format, not one fixed home
                // activity.
                ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(getPageCourante());
            }
        });

    }

    /**
     * Returning without calling super makes the back button do nothing. This stops the user going
     * back to the thank-you page shown after the initial subscription choice.
     */
    @Override
    public void onBackPressed() {
        LOGGER.debug("Gestion du Bouton de retour de la tablette");
        if (ActivityNavigationHelper.isPagePrecedenteEtait(Page.CHOIX_ABONNEMENT_INITIAL_MERCI,getPageCourante())) {
                LOGGER.debug("La page précédente était CHOIX_ABONNEMENT_INITIAL_MERCI , on interdit le retour en arriere");
        } else {
            LOGGER.debug("La page précédente N'était PAS CHOIX_ABONNEMENT_INITIAL_MERCI, comportement par defaut");
            // The default Activity behaviour finishes this screen.
            super.onBackPressed();
        }
    }

    /**
     * Returns this activity. The helpers take it as their Activity or Context, and the anonymous
     * listeners call it to reach the outer activity.
     */
    public Activity getPageCourante() {
        return this;
    }
}
