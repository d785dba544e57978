/*
 * Shows a screen where the user switches client notifications on or off and picks a search radius
 * in km, and saves both through ParamsService. onCreate builds the header and footer, loads
 * Parametres once into the param field, fills the checkbox, label and seek bar from it, and then
 * shows one of two screen layouts through the two affichePartiesPour methods. The checkbox
 * listener and the seek bar listener both change that same param instance and write it back with
 * paramsService.update, so the field is state the listeners share. getPageCourante returns the
 * activity itself, and it is passed to every helper.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AnimationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrouverDesClients extends Activity {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrouverDesClients.class);

    private AppService appService;
    private ParamsService paramsService;

    /**
     * Loaded once in onCreate and then changed in place by both listeners. Each edit builds on the
     * earlier ones in memory rather than reloading the parameters from storage.
     */
    private Parametres param;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before any text is fetched by key through ResourcesHelper
        // below.
        LocaleHelper.initLocaleEtPays(getPageCourante());
        
        // Must come before any findViewById or helper call that looks up an R.id view; before the
        // content view is set, those lookups find nothing.
        this.setContentView(R.layout.trouver_des_clients);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.TROUVER_DES_CLIENTS,
                Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE
                , Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // paramsService has to exist before getParametres is called just below.
        paramsService = new ParamsServiceImpl(this);
        appService = new AppServiceImpl(this);

        // The blinking starts whatever the notification state is. When the disabled layout is
        // shown, this label is collapsed again.
        AnimationHelper.faitScintiller(R.id.tvOptionUniquementVersionIllimitee, getPageCourante());

        //Presentation
        ((TextView) findViewById(R.id.tvAppliVousAideATrouverDeNouveauxClients)).setText(appService.getNomApplicationCourante() + " "
                + ResourcesHelper.getTextPrClef("vousAideATrouverDeNouveauxClientsGraceALaGeolocalisation", getPageCourante()));

        final CheckBox cbActiverLesNotificationsDeClients = (CheckBox) findViewById(R.id.cbActiverLesNotificationsClients);

        final SeekBar mySeekBarRayonNofiticationClients = (SeekBar) findViewById(R.id.seekBarRayonNotification);
        final TextView tvRayonNotificationClients = (TextView) findViewById(R.id.tvRayonNotification);

        //Initialisation du seekBar selon le rayon enregistré
        param = paramsService.getParametres();
        // With no Parametres, or a null activation flag, the widgets keep their layout defaults
        // and neither display method runs, so visibility is whatever the layout XML declares.
        if (param != null) {
            Boolean activationNotificationsClient = param.getNotificationsClientsActivee();
            if (activationNotificationsClient != null) {
                // No checkbox listener is attached yet, so this restore does not trigger an update
                // back to storage.
                cbActiverLesNotificationsDeClients.setChecked(activationNotificationsClient);
                // Example: a stored radius of 25 gives the label "25 km(s)" and a seek bar
                // progress of 25.
                tvRayonNotificationClients.setText(param.getRayonRechercheClients() + " km(s)");
                // The seek bar listener is attached further down, so setting progress here does
                // not write the value back.
                mySeekBarRayonNofiticationClients.setProgress(param.getRayonRechercheClients().intValue());

                //Switche des parties de l'écran si les notifications sont actives ou non
                if (activationNotificationsClient) {
                    affichePartiesPourNotificationsActivees();
                } else {
                    affichePartiesPourNotificationsDesactivees();
                }
            }
        }

        // Updates the visible parts first, then saves the new flag. The save is skipped when no
        // Parametres were loaded.
        cbActiverLesNotificationsDeClients.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                //Affichage en fonction
                if (isChecked) {
                    affichePartiesPourNotificationsActivees();
                } else {
                    affichePartiesPourNotificationsDesactivees();
                }

                // Mise a jour des paramètres
                if (param != null) {
                    param.setNotificationsClientsActivee(isChecked);
                    paramsService.update(param);
                }
            }
        });

        // PETITE AIDE
        findViewById(R.id.buttonCommentCaMarche).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the page that explains how client search works.
                ActivityNavigationHelper.redirigeVersPage(Page.EXPLICATION_TROUVER_DES_CLIENTS, getPageCourante());
            }
        });

        // Set a listener
        mySeekBarRayonNofiticationClients.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for both user drags and programmatic changes, because fromUser is not checked.
            // Each reported step writes to storage at once. Example: dragging from 10 to 13
            // updates the label and calls update for every progress value the bar reports on the
            // way.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvRayonNotificationClients.setText(String.valueOf(progress) + " km(s)");

                //Mise a jour du rayon              
                param.setRayonRechercheClients(progress);
                paramsService.update(param);
            }

            // Empty bodies are required by the SeekBar.OnSeekBarChangeListener interface.
            public void onStartTrackingTouch(SeekBar seekBar) {
                // need to make sure both onStartTrackingTouch, onStopTrackingTouch are implemented
                // I override both, although this is not useful here
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Affiche la partie de la page invitant à activer les notifications clients
     */
    private void affichePartiesPourNotificationsDesactivees() {
        // Mirror of affichePartiesPourNotificationsActivees: the same eight views are toggled the
        // opposite way. Views hidden here are collapsed through rendInvisibleEtSupprimeEspace.
        VisibiliteHelper.rendVisible(R.id.linearLayoutImagesGeolocalization, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutImagesRechercheSonar, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvRechercheClientsActivees, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.seekBarRayonNotification, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvRayonNotification, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvOptionUniquementVersionIllimitee, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.btMesNotificationsRecues, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.buttonCommentCaMarche, getPageCourante());
    }

    /**
     * Affiche la partie de la page correspondant aux notifications clients activées
     */
    private void affichePartiesPourNotificationsActivees() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutImagesGeolocalization, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.linearLayoutImagesRechercheSonar, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.tvRechercheClientsActivees, getPageCourante());
        // The sonar animation restarts every time the enabled layout is shown, including on each
        // switch to checked.
        AnimationHelper.faitScintiller(R.id.ivRechercheSonar, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.seekBarRayonNotification, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.tvRayonNotification, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.tvOptionUniquementVersionIllimitee, getPageCourante());
        VisibiliteHelper.rendVisible(R.id.btMesNotificationsRecues, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonCommentCaMarche, getPageCourante());
    }

    /**
     * Returns this, so the anonymous listener classes can pass the activity to helpers.
     */
    public Activity getPageCourante() {
        return this;
    }
}
