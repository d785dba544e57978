/*
 * Shows the language picker screen. After the usual locale, background, header, footer and ad
 * banner setup, it reveals one button for each activated language and wires it to save that
 * language in the stored parameters. A click then switches the application locale and sends the
 * user to the settings page, forwarding both this screen and the previous page read from the
 * incoming intent. onCreate must run first, since it loads the parameters and the service that the
 * click handlers read and write.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Écran de choix des langues
 *
 */

public class MesLangues extends Activity {

    private static final Logger LOGGER = LoggerFactory.getLogger(MesLangues.class);

    /**
     * Loaded once in onCreate, then replaced by the object the service returns after each save, so
     * a second click on the same screen starts from the last saved state.
     */
    private Parametres parametres;
    /**
     * Created in onCreate before any button is wired; the click handlers use it to persist the
     * chosen language.
     */
    private ParamsService paramsService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any locale it sets is already in place when the layout is
        // inflated.
        LocaleHelper.initLocaleEtPays(getPageCourante());

        // The layout must be set before the findViewById and visibility helper calls below, since
        // findViewById returns null when no content view holds the id.
        setContentView(R.layout.mes_langues);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE, Page.MES_LANGUES, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.INVISIBLE, Header.BoutonParametres.VISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // Lecture des parametres
        paramsService = new ParamsServiceImpl(this);
        parametres = paramsService.getParametres();
        AdMobHelper.setUpBanniereAdMob(getPageCourante());

        // Si la langue correspondante à été activée dans les réglages
        // Rend visible et change la langue en cliquant sur le boutton dédié
        if (ActivationHelper.isActivee(Langue.FRANCAIS, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueFrancais, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueFrancais, Langue.FRANCAIS);
        }
        if (ActivationHelper.isActivee(Langue.ANGLAIS, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueAnglais, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueAnglais, Langue.ANGLAIS);
        }
        if (ActivationHelper.isActivee(Langue.ESPAGNOL, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueEspanol, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueEspanol, Langue.ESPAGNOL);
        }
        if (ActivationHelper.isActivee(Langue.RUSSE, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueRusse, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueRusse, Langue.RUSSE);
        }
        if (ActivationHelper.isActivee(Langue.ITALIEN, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueItalien, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueItalien, Langue.ITALIEN);
        }
        if (ActivationHelper.isActivee(Langue.ALLEMAND, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueAllemand, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueAllemand, Langue.ALLEMAND);
        }
        if (ActivationHelper.isActivee(Langue.PORTUGAIS, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLanguePortugais, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLanguePortugais, Langue.PORTUGAIS);
        }
        if (ActivationHelper.isActivee(Langue.ARABE, getPageCourante())) {
            VisibiliteHelper.rendVisible(R.id.buttonLangueArabe, getPageCourante());
            changeDeLangueAuClicEtRedirigeVers(Page.MES_PARAMETRES, R.id.buttonLangueArabe, Langue.ARABE);
        }
    }

    /**
     * Attaches a listener to the given button that saves langue into the shared parameters and
     * then passes its language code to changeLangueEtRedirigeVers; page and langue are final so
     * the anonymous listener can capture them.
     */
    private void changeDeLangueAuClicEtRedirigeVers(final Page page, final int idBouton, final Langue langue) {

        View bouton;
        // idBouton must exist in the current layout, otherwise findViewById returns null and
        // setOnClickListener fails on the next line.
        bouton = findViewById(idBouton);
        bouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sauvegarde la langue choisie
                parametres.setLangue(langue);
                // The returned object replaces the field, keeping the screen in step with what was
                // stored; the save comes before the locale switch and the redirect.
                parametres = paramsService.update(parametres);

                // Changement de la langue de l'application
                changeLangueEtRedirigeVers(page, langue.getCodeLangue());
            }
        });
    }

    /**
     * Sets the locale on the application context rather than on this activity, then leaves for the
     * requested page.
     */
    private void changeLangueEtRedirigeVers(Page page, String codeLangue) {

        // Changement de la langue de l'application
        LocaleHelper.setLocale(codeLangue, getApplicationContext());

        // Redirection vers la page demandee en lui passant la page precedente
        // This is the previous page that MesParametres forwarded when it opened this screen.
        // Passing it on lets the settings page keep its own origin.
        Page pagePrecedente = ActivityNavigationHelper.retrouvePagePrecedenteAPartirDe(getIntent());
        // In every call shown, page is MES_PARAMETRES, because each language button is wired with
        // that target.
        ActivityNavigationHelper.passePageCouranteEnParametreEtRedirigeVersPage(page, getPageCourante(), pagePrecedente);
    }

    // Renvoie la page courante sur la quelle on est
    public Activity getPageCourante() {
        // Returns this activity itself, which the helpers above use wherever they need an Activity
        // for views, locale or navigation.
        return this;
    }
}
