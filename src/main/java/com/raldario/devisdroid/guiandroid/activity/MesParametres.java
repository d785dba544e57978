/*
 * Builds the settings hub. onCreate sets up locale, background, header, footer, services and ad
 * banner, then wires the buttons that lead to languages, other settings, contact details, the
 * contact page and print format. The default payment conditions button opens a popup filled from
 * the stored parameters. Its save button copies every payment mode checkbox and payment term radio
 * button back into those parameters and persists them, while a nested popup edits and saves bank
 * details through the user service. The parameters and bank details live in fields shared by these
 * nested listeners, and each is replaced by the object its service returns after an update.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurConditionsDePaiement;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpCoordonneesBancaire;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity des parametres qui renvoie vers les differents reglages
 */
public class MesParametres extends Activity {

    private static final Logger LOGGER = LoggerFactory.getLogger(MesParametres.class);

    /**
     * Loaded once in onCreate, read when the payment popup is filled, mutated by the popup's save
     * button and then replaced by the service's returned copy, so a reopened popup is filled from
     * the last saved object.
     */
    private Parametres param;
    private ParamsService paramsService;
    private UtilisateurService utilisateurService;
    private AppService appService;
    /**
     * Read afresh from the user service each time the bank details popup opens, then overwritten
     * with the service's result after saving; the save button updates this same object.
     */
    private CoordonneesBancaire coordonneesBancaire;
    private LimiteService limiteService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any locale it sets is already in place when the layout is
        // inflated.
        LocaleHelper.initLocaleEtPays(getPageCourante());

        setContentView(R.layout.mes_parametres);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE, Page.MES_PARAMETRES, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // Initialisation des services
        paramsService = new ParamsServiceImpl(this);
        utilisateurService = new UtilisateurServiceImpl(this);
        appService = new AppServiceImpl(this);
        limiteService = new LimiteServiceImpl(this);
        AdMobHelper.setUpBanniereAdMob(getPageCourante());

        final Button buttonAccueil = (Button) findViewById(R.id.buttonAccueil);
        // The home button is shown only when the user service reports an already registered main
        // user; otherwise it is hidden.
        if (utilisateurService.isUtilisateurPrincipalDejaEnregistre()) {
            VisibiliteHelper.rendVisible(buttonAccueil);
        } else {
            VisibiliteHelper.rendInvisible(buttonAccueil);
        }

        // Must be loaded before any click can open the payment popup, since all of that popup's
        // handlers read and write this field.
        param = paramsService.getParametres();

        // Ouvre la popup des conditions de paiement par defaut
        findViewById(R.id.buttonModesDePaiementParDefaut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog, so its widgets and all the listeners below are
                // attached afresh every time.
                final DevisDroidPopUp dialog = new DevisDroidPopUp(getPageCourante(), PopUp.CONDITIONS_DE_PAIEMENT);
                dialog.affichePopUpEnCachantClavier();
                // The popup is shown first and then filled from param; its title is set right
                // after with a text looked up by key.
                AfficheurConditionsDePaiement.afficheConditionsDePaiementDansPopUpDe(param, dialog);
                TextView textViewTitreCondition = (TextView) dialog.findViewById(R.id.tvTitreConditionsAcceptes);
                textViewTitreCondition.setText(ResourcesHelper.getTextPrClef("CondsPaiementDefautFacturesEtCoordonneesBancaireVirements", getApplicationContext()));

                final Button buttonCoordonneesBancaires = (Button) dialog.findViewById(R.id.buttonCoordonneesBancaires);
                // Opens a second popup above the payment conditions one, prefilled with the
                // current bank details.
                buttonCoordonneesBancaires.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Formulaire
                        final PopUpCoordonneesBancaire popUp = new PopUpCoordonneesBancaire(getPageCourante(), PopUp.COORDONNEES_BANCAIRES);

                        // Lecture des coordonnees bancaires
                        coordonneesBancaire = utilisateurService.getCoordonneesBancaire();
                        popUp.remplitFormulaire(coordonneesBancaire);
                        popUp.affichePopUpEnCachantClavier();

                        // Saving copies the form into the same CoordonneesBancaire object,
                        // persists it and closes only the bank popup; the payment conditions popup
                        // stays open.
                        popUp.getBouttonEnregistrer().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Enregistrement des donnees modifiees
                                // On met simplement a jour l objet Coordonnees bancaire avec les donnees du popup
                                coordonneesBancaire = popUp.metAJourAvecDonneesFormulaire(coordonneesBancaire);
                                coordonneesBancaire = utilisateurService.updateCoordonneesBancaire(coordonneesBancaire);
                                popUp.dismiss();
                            }
                        });
                    }
                });

                // Reacts only to clicks: ticking bank transfer shows the bank details button and
                // unticking hides it, so the button's visibility when the popup first appears is
                // whatever the layout and the display step left.
                CheckBox checkBoxVirementBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxVirementBancaire);
                checkBoxVirementBancaire.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((CheckBox) view).isChecked()) {
                            VisibiliteHelper.rendVisible(buttonCoordonneesBancaires);
                        } else {
                            VisibiliteHelper.rendInvisible(buttonCoordonneesBancaires);
                        }
                    }
                });

                // Nothing is written to param until this button is pressed, so leaving the popup
                // any other way keeps the stored parameters as they were.
                View btEnregistrer = dialog.findViewById(R.id.buttonEnregistrer);
                btEnregistrer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ***********************************************
                        // 1/ Recuperation des donnees du formulaire
                        // ***********************************************

                        // Rend accessible tous les champs du fomulaire
                        // Modes des paiements
                        final CheckBox checkBoxEspeces = (CheckBox) dialog.findViewById(R.id.checkBoxEspeces);
                        final CheckBox checkBoxCheque = (CheckBox) dialog.findViewById(R.id.checkBoxCheque);
                        final CheckBox checkBoxVirementBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxVirementBancaire);
                        final CheckBox checkBoxCarteBancaire = (CheckBox) dialog.findViewById(R.id.checkBoxCarteBancaire);

                        // Enregistrer
                        // Mode de paiement
                        if (checkBoxEspeces.isChecked()) {
                            param.add(ModePaiement.ESPECES);
                        } else {
                            param.remove(ModePaiement.ESPECES);
                        }
                        if (checkBoxCheque.isChecked()) {
                            param.add(ModePaiement.CHEQUES);
                        } else {
                            param.remove(ModePaiement.CHEQUES);
                        }
                        if (checkBoxVirementBancaire.isChecked()) {
                            param.add(ModePaiement.VIREMENT_BANCAIRE);
                        } else {
                            param.remove(ModePaiement.VIREMENT_BANCAIRE);
                        }
                        if (checkBoxCarteBancaire.isChecked()) {
                            param.add(ModePaiement.CARTE_BANCAIRE);
                        } else {
                            param.remove(ModePaiement.CARTE_BANCAIRE);
                        }


                        final RadioButton radBtAReception = (RadioButton) dialog.findViewById(R.id.radBtAReception);
                        final RadioButton radBt30Signature70Livraison = (RadioButton) dialog.findViewById(R.id.radBt30Signature70Livraison);
                        final RadioButton radBtSous15Jours = (RadioButton) dialog.findViewById(R.id.radBtSous15Jours);
                        final RadioButton radBtSous30Jours = (RadioButton) dialog.findViewById(R.id.radBtSous30Jours);
                        final RadioButton radBtSous60Jours = (RadioButton) dialog.findViewById(R.id.radBtSous60Jours);
                        //Delai et reparition des paiement
                        if (radBtAReception.isChecked()) {
                            param.add(DelaiEtRepartitionPaiement.A_RECEPTION);
                        } else {
                            param.remove(DelaiEtRepartitionPaiement.A_RECEPTION);
                        }
                        if (radBt30Signature70Livraison.isChecked()) {
                            param.add(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
                        } else {
                            param.remove(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
                        }
                        if (radBtSous15Jours.isChecked()) {
                            param.add(DelaiEtRepartitionPaiement.SOUS_15JOURS);
                        } else {
                            param.remove(DelaiEtRepartitionPaiement.SOUS_15JOURS);
                        }
                        if (radBtSous30Jours.isChecked()) {
                            param.add(DelaiEtRepartitionPaiement.SOUS_30JOURS);
                        } else {
                            param.remove(DelaiEtRepartitionPaiement.SOUS_30JOURS);
                        }
                        if (radBtSous60Jours.isChecked()) {
                            param.add(DelaiEtRepartitionPaiement.SOUS_60JOURS);
                        } else {
                            param.remove(DelaiEtRepartitionPaiement.SOUS_60JOURS);
                        }

                        // param was changed in memory above; this call persists it and keeps the
                        // returned object for the next time the popup opens.
                        param = paramsService.update(param);

                        // The popup is dismissed only after the update has returned.
                        dialog.dismiss();
                    }
                });


            }
        });

        // Ouvre le choix des langues en passant la page precedente
        findViewById(R.id.buttonLangues).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the previous page from the intent that opened this screen and forwards it
                // along with this activity, so MesLangues can hand it back when it returns here
                // after a language change.
                Page page = ActivityNavigationHelper.retrouvePagePrecedenteAPartirDe(getIntent());
                ActivityNavigationHelper.passePageCouranteEnParametreEtRedirigeVersPage(Page.MES_LANGUES, getPageCourante(), page);
            }
        });

        // Ouvre les autres parametres
        findViewById(R.id.buttonAutresParametres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the languages button, this navigation and the ones below pass no previous
                // page.
                ActivityNavigationHelper.redirigeVersPage(Page.AUTRES_PARAMETRES, getPageCourante());
            }
        });

        findViewById(R.id.buttonMesCoordonees).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ouvre la fenetre d'edition de Mes Coordonnees
                ActivityNavigationHelper.redirigeVersPage(Page.MES_COORDONNEES, getPageCourante());
            }
        });

        // Si l'utilisateur est commercial, le bouton de contact est masque, sinon il ouvre la page de contact
        if (utilisateurService.isUtilisateurPrincipalDeTypeCommercial()) {
            // The hidden button and its label also give up their layout space, so the remaining
            // buttons close the gap.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonMonContact, getPageCourante());
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.labelButtonMonContact, getPageCourante());
        } else {
            final Button buttonMonContact = (Button) findViewById(R.id.buttonMonContact);
            final TextView labelMonContact = (TextView) findViewById(R.id.labelButtonMonContact);
            buttonMonContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigationHelper.redirigeVersPage(Page.MON_CONTACT_RALDARIO, getPageCourante());
                }
            });
        }

        final Button buttonFormatImpression = (Button) findViewById(R.id.buttonFormatImpression);
        TextView labelFormatImpression = (TextView) findViewById(R.id.labelbuttonFormatImpression);

        App app = appService.getApplicationCourante();
        // When the ticket format is active, the button and its label both take their text from the
        // key the App supplies, and the button leads to the installation page.
        if (app.isFormatTicketDeCaisseActive()) {
            buttonFormatImpression.setText(ResourcesHelper.getTextPrClef(app.getCleBoutonFormatImpression(), getPageCourante()));
            labelFormatImpression.setText(ResourcesHelper.getTextPrClef(app.getCleBoutonFormatImpression(), getPageCourante()));
            // Format d'impression optionelles
            buttonFormatImpression.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigationHelper.redirigeVersPage(Page.INSTALLATION, getPageCourante());
                }
            });
        } else {
            // View.INVISIBLE keeps the space the button and label take, unlike the contact button
            // above, which gives its space up.
            buttonFormatImpression.setVisibility(View.INVISIBLE);
            labelFormatImpression.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    // Renvoie la page courante sur la quelle on est
    public Activity getPageCourante() {
        return this;
    }
}
