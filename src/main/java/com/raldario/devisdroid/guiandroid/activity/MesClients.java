/*
 * Runs the client screen. onCreate builds the header, footer and search-and-create component, plus
 * the buttons that lead to loading or finding clients, then attaches every click listener. Actions
 * that touch client data first ask LimiteService whether the subscription or trial is still valid,
 * and otherwise close the app through ActivityHelper. A change in the watched text is matched
 * against all client summaries, and a match opens the client info page. popUpActive, set when the
 * creation pop-up opens, routes onActivityResult to the right pop-up. isInfosDunClientAffichees
 * and isDevisEtFacturesDunClientAffichees drive a two-level back navigation before the default
 * one.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ClearableAutoCompleteTextView;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRecherche;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheTousClients;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MesClients extends InAppBillingResponsive implements TextWatcher {

    private static final Logger LOGGER = LoggerFactory.getLogger(MesClients.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hiding the keyboard runs even before super.onCreate and setContentView, since it only
        // needs getPageCourante, which returns this.
        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);

        LocaleHelper.initLocaleEtPays(getPageCourante());

        // The layout must be set before findViewById or any id-based helper below, because they
        // look up views such as R.id.container inside it.
        setContentView(R.layout.mes_clients);

        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        //ajouteHeaderA
        Header.ajouteHeaderA(MesClients.this,
                Header.TitrePage.VISIBLE,
                Page.MES_CLIENTS,
                Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE,
                Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE,
                Header.BoutonNouveauDocument.INVISIBLE,
                Header.BoutonAidezMoi.VISIBLE);

        Footer.ajouteFooterA(MesClients.this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // limiteService and clientService are created only here, so the listeners, onTextChanged
        // and onBackPressed all rely on onCreate having run first.
        afficheurClient = new AfficheurCoordonneesClient(getPageCourante());
        limiteService = new LimiteServiceImpl(MesClients.this);
        clientService = new ClientServiceImpl(MesClients.this);

        activity = getPageCourante();

        // The load-clients button is always shown and the create button beside the search bar is
        // removed with its space. The find-clients button is shown only when the
        // isEspaceTrouverDesClientsActive activation check comes out true.
        VisibiliteHelper.rendVisible(R.id.linearLayBoutonChargerClients, getPageCourante());
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayBoutonCreationCoteBarreDeRecherche, getPageCourante());
        if (Boolean.valueOf(ActivationHelper.isActivated("isEspaceTrouverDesClientsActive", getPageCourante()))) {
            VisibiliteHelper.rendVisible(R.id.linearLayBoutonTrouverClients, getPageCourante());
        } else {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayBoutonTrouverClients, getPageCourante());
        }
        // Starts with no client info displayed, so a back press does not try to restore the client
        // list from this state.
        isInfosDunClientAffichees = false;

        // The search component holds the autocomplete field and the show-all, create and
        // beside-search create buttons that the listeners below are attached to.
        composantRechercheTousClients = new ComposantRechercheTousClients("IndicationRechercheClient", "AfficherTousLesClients", "CreerUnClient", "icon_tous_les_clients", "icon_nouveau_client", getPageCourante());
        composantRechercheTousClients.libereEspacePourAffichage();

        composantRechercheTousClients.getButtonToutAfficher().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Show-all is gated: with a valid subscription or trial the component
                        // lists the clients, otherwise the app closes with the
                        // FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI event.
                        if (limiteService.isAbonnementValideOuVersionEssai()) {

                            composantRechercheTousClients.gereAffichageTousClients(getPageCourante());

                        } else {
                            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                        }
                    }
                }
        );
        // Both creation buttons go through gereCreationClient, so the subscription check and the
        // pop-up setup live in one place.
        composantRechercheTousClients.getButtonCreation().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gereCreationClient();
                    }
                }
        );
        composantRechercheTousClients.getButtonCreationCoteBarreDeRecherche().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gereCreationClient();
                    }
                }
        );

        composantRechercheTousClients.getAutoComplete().setOnClearListener(
                new ClearableAutoCompleteTextView.OnClearListener() {
                    @Override
                    public void onClear() {
                        composantRechercheTousClients.reinitialiseTotal();
                    }
                }
        );

        // These two navigation buttons, unlike the actions above, open their pages without any
        // subscription check.
        findViewById(R.id.boutonChargerClients).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigationHelper.redirigeVersPage(Page.CHARGEMENT_CLIENTS, getPageCourante());
                    }
                }
        );
        findViewById(R.id.buttonTrouverDesClients).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigationHelper.redirigeVersPage(Page.TROUVER_DES_CLIENTS, getPageCourante());
                    }
                }
        );
    }

    /**
     * With a valid subscription or trial, opens a client pop-up in creation mode for a new empty
     * Client; otherwise closes the app with the same event as the other gated actions.
     */
    private void gereCreationClient() {
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            LOGGER.debug("Création Client");

            // popUpActive is set before the pop-up opens so that onActivityResult forwards any
            // result the pop-up triggers to popUpClient.
            popUpActive = PopUp.EDITION_CLIENT;
            this.popUpClient = new PopUpClient(new Client(), getPageCourante(), null);
            popUpClient.affichePopUpClient(new Client(), PopUpClient.IndicationClientNonRenseigne.INVISIBLE, null, PopUpClient.Mode.CREATION_NOUVEAU_CLIENT);
        } else {
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }
    }

    private LimiteService limiteService;
    private ClientService clientService;

    ////////////////  Impl méthodes de l'interface TextWatcher *debut* \\\\\\\\\\\\\\\\\\\\

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change of the watched text, and the gate means typing can close the app
        // once the subscription or trial has ended.
        if (limiteService.isAbonnementValideOuVersionEssai()) {

            // The full list of client summaries is fetched again on each change, and the text is
            // read from the component's autocomplete field rather than from the s argument.
            List<AutoCompleteRechercheClientResult> autoCompleteRechercheClientResults = clientService.getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients();

            String textInAutoComplete = composantRechercheTousClients.getAutoComplete().getText().toString();
            Long idClientSelectionné = composantRechercheTousClients.getIdClientFrom(textInAutoComplete, autoCompleteRechercheClientResults);
            LOGGER.info("idClientSelectionné : " + idClientSelectionné);
            // A null id leaves the screen as it is, while a found id opens INFOS_CLIENT with that
            // id passed as a parameter.
            if (idClientSelectionné != null) {
                ActivityNavigationHelper.passeClientIdEnParametreEtRedirigeVersPage(Page.INFOS_CLIENT, getPageCourante(), idClientSelectionné);
            }
        } else {
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rien à faire ici
    }


    ////////////////  Impl méthodes de l'interface TextWatcher *fin* \\\\\\\\\\\\\\\\\\\\


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug(" Mes Clients methode onActivityResult avec params : \n requestCode : " + requestCode + "\n resultCode : " + resultCode + "\n Intent : " + data);

        // The result goes to whichever pop-up popUpActive names; for any other value, including
        // null, equals is false in both tests and the result is dropped.
        if (PopUp.EDITION_CLIENT.equals(popUpActive)) {
            LOGGER.debug("Cas PopUp.EDITION_CLIENT");
            popUpClient.onActivityResult(requestCode, resultCode, data);
        } else if (PopUp.CHARGEMENT_VIA_FICHIER.equals(popUpActive)) {
            LOGGER.debug("PopUp.CHARGEMENT_VIA_FICHIER");
            popUpChargement.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        LOGGER.debug("Gestion du Bouton de retour de la tablette");
        // Back steps down one level at a time: client info returns to the full list, and a
        // client's quotes and invoices return to that client's info. Only when neither flag is set
        // does the activity fall back to the default behaviour.
        if (isInfosDunClientAffichees) {
            LOGGER.debug("Infos d'un client affichées, on revient à la liste des clients précédente");

            // On les rend visibles
            VisibiliteHelper.rendVisible(R.id.TableClients, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.TableRechercheEtCreation, getPageCourante());

            // The client list is fetched again from clientService and redrawn with its header
            // under the TousLesClients key.
            List<Client> allClients = clientService.getAllClients();

            composantRechercheTousClients.afficheTousLesClientsEtLEntete(allClients, "TousLesClients");

            // Both flags are cleared so that the next back press takes the default path.
            isInfosDunClientAffichees = false;
            isDevisEtFacturesDunClientAffichees = false;

        } else if (isDevisEtFacturesDunClientAffichees) {
            LOGGER.debug("Les devis et factures d'un client affichées, on revient à l'affichage des infos du client");
            // On rend visibles les infos du client

            // Si le premier est visible c'est que les deux le sont
            if (View.VISIBLE == findViewById(R.id.trowNomEntreprise).getVisibility()) {
                VisibiliteHelper.rendVisible(R.id.trowNomEntreprise, getPageCourante());
                VisibiliteHelper.rendVisible(R.id.trowSiret, getPageCourante());

                if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    VisibiliteHelper.rendVisible(R.id.tvLabelNomEntrepriseClient, getPageCourante());
                    VisibiliteHelper.rendVisible(R.id.trowLabelSiret, getPageCourante());
                }
            } else {
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.trowNomEntreprise, getPageCourante());
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.trowSiret, getPageCourante());

                if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelNomEntrepriseClient, getPageCourante());
                    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.trowLabelSiret, getPageCourante());
                }
            }

            VisibiliteHelper.rendVisible(R.id.trowNomEtPrenomClient, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.trowTypeClient, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.trowAdresseClient, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.trowTelephoneClient, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.trowMailClient, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.trowLangueClient, getPageCourante());
            VisibiliteHelper.rendVisible(R.id.trowBoutonsInfoClient, getPageCourante());
            // The row with the quotes-and-invoices button and the language label are restored only
            // in portrait orientation.
            if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VisibiliteHelper.rendVisible(R.id.trowBoutonAfficherDevisEtFacturesClientInfoClient, getPageCourante());

                VisibiliteHelper.rendVisible(R.id.trowLabelLangueClient, getPageCourante());
            }

            // Removing the quotes-and-invoices table and switching the flags means the next back
            // press goes from the info view to the list.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.TableDevisEtFacturesDuClient, getPageCourante());

            isDevisEtFacturesDunClientAffichees = false;
            isInfosDunClientAffichees = true;

        } else {
            LOGGER.debug("comportement par defaut");
            super.onBackPressed();
        }
    }

    /**
     * Returns the component created in onCreate, typed as the more general ComposantRecherche.
     */
    public ComposantRecherche getComposant() {
        return composantRechercheTousClients;

    }

    /**
     * Returns this activity; every helper call in the class passes it as the Activity to act on.
     */
    public Activity getPageCourante() {
        return this;
    }
}
