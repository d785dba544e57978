/*
 * Shows one client's details, loaded by the id carried in the launching Intent, and lets the user
 * call, edit or delete that client or list its quotes and invoices. onCreate builds the header and
 * footer and reads the client. It fills a few labels in a locale that includes the client's
 * country, then restores the current one, and wires the four buttons. The document, edit and
 * delete buttons first check the subscription or trial through limiteService, and otherwise close
 * the app through a helper. The call button needs CALL_PHONE: if it is missing, the permission is
 * requested with REQUEST_CODE, and onRequestPermissionsResult places the call once it is granted,
 * using telClient. gereAfficherDevisEtFacturesClient switches the page from the info view to the
 * document list view, and onActivityResult passes results to the edit popup.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.nobrain.android.permissions.AndroidPermissions;
import com.nobrain.android.permissions.Checker;
import com.nobrain.android.permissions.Result;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantListeDevisEtFactures;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonContactsEtSupport;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonOffreEtBonus;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonPartager;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonRemarques;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.VersionIllimitee;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonAccueil;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonAidezMoi;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonMode;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonNouveauDocument;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonParametres;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonReinit;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.FlecheRetour;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.LogoSociete;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.NomSociete;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.TitrePage;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.raldario.devisdroid.domain.business.Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI;
import static com.raldario.devisdroid.guiandroid.activityvalidator.SuppressionClientValidator.isSansDocument;
import static com.raldario.devisdroid.guiandroid.helper.ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail;
import static com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper.retrouveIdClientAPartirDe;
import static com.raldario.devisdroid.guiandroid.helper.FormulaireHelper.getStringValueOrEmpty;
import static com.raldario.devisdroid.guiandroid.helper.ImageHelper.setImageDeFondSelonAppliCourante;
import static com.raldario.devisdroid.guiandroid.helper.MsgToastHelper.afficheLonguementText;
import static com.raldario.devisdroid.guiandroid.helper.MsgToastHelper.afficheLonguementTextPrClef;
import static com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper.cacheClavier;
import static com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper.rendInvisible;
import static com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper.rendInvisibleEtSupprimeEspace;
import static com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper.rendVisible;
import static com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.ajouteFooterA;
import static com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.ajouteHeaderA;
import static com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp.CONFIRMATION_SUPPRESSION_CLIENT;
import static com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp.EDITION_CLIENT;

public class InfosClient extends InAppBillingResponsive {

    private static final Logger LOGGER = LoggerFactory.getLogger(InfosClient.class);
    /**
     * Gate checked at the start of the document, edit and delete click handlers; when it refuses,
     * the app is closed instead of the action running.
     */
    private LimiteService limiteService;
    /**
     * The same code is passed to requestPermissions and registered in onRequestPermissionsResult,
     * so the two must stay equal or the grant never reaches the call action.
     */
    public static final int REQUEST_CODE = 102;
    private AppService appService;

    private ClientService clientService;
    /**
     * Holds the number shown on the call button so the permission callback, which runs later
     * outside onCreate, dials the same value; while it is still empty, lanceAppelVersClient does
     * nothing.
     */
    private String telClient="";


    @Override
    public void  onCreate(Bundle savedInstanceState) {
        cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever locale it sets is already in place when the
        // layout below is inflated.
        LocaleHelper.initLocaleEtPays(getPageCourante());
        setContentView(R.layout.infos_client);
        setImageDeFondSelonAppliCourante(R.id.container,getPageCourante());
        // Header shows only the page title, the home button and the help button; all other header
        // items are hidden.
        ajouteHeaderA(InfosClient.this, TitrePage.VISIBLE, Page.INFOS_CLIENT, NomSociete.INVISIBLE, LogoSociete.INVISIBLE,FlecheRetour.INVISIBLE, BoutonReinit.INVISIBLE, BoutonMode.INVISIBLE, BoutonAccueil.VISIBLE,BoutonParametres.INVISIBLE,BoutonNouveauDocument.INVISIBLE,BoutonAidezMoi.VISIBLE);
        ajouteFooterA(InfosClient.this, VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, BoutonOffreEtBonus.VISIBLE,BoutonRemarques.VISIBLE,BoutonContactsEtSupport.VISIBLE,BoutonPartager.VISIBLE);

        afficheurClient = new AfficheurCoordonneesClient(getPageCourante());
        limiteService = new LimiteServiceImpl(InfosClient.this);

        // The services are created before any listener is attached, because the click handlers
        // below dereference clientService and limiteService.
        clientService = new ClientServiceImpl(InfosClient.this);
        appService = new  AppServiceImpl(getPageCourante()) ;



        // If the Intent carries no client id, nothing below runs: the layout stays without data
        // and without button listeners, and only a debug line is logged.
        Long  clientId = retrouveIdClientAPartirDe(getIntent());
        if (clientId != null) {

            // getClient can give null for an unknown id; that case falls to the else branch, which
            // only logs.
            client = clientService.getClient(clientId);



            if (client != null) {
                LOGGER.info("client trouvé  : " + client.getNom() + " " + client.getPrenom());

                // Saves the current locale before it is switched, so it can be put back once the
                // three client labels have been read.
                Locale localeBusinessCourante = LocaleHelper.getLocale(getPageCourante());
                LocaleHelper.changeLocalePourTenirCompteDuPaysDuClientEnPlusDeLalangueCourante(client, getPageCourante());
                TextView tvLabelNomEntrepriseClient = findViewById(R.id.tvLabelNomEntrepriseClient);
                TextView tvLabelLanguePaysClient = findViewById(R.id.tvLabelLanguePaysClient);
                TextView tvLabelSiretClient = findViewById(R.id.tvLabelSiretClient);
                tvLabelNomEntrepriseClient.setText(ResourcesHelper.getTextPrClef("nomEntrepriseClient", getPageCourante()));
                tvLabelLanguePaysClient.setText(ResourcesHelper.getTextPrClef("languePaysClient", getPageCourante()));
                tvLabelSiretClient.setText(ResourcesHelper.getTextPrClef("siretClient", getPageCourante()));
                // Restores the saved locale; without this, strings fetched later on this page
                // would keep using the client's country instead of the current one.
                LocaleHelper.setLocale(localeBusinessCourante, getPageCourante());

                // These two flags record which view is shown; gereAfficherDevisEtFacturesClient
                // swaps them when the document list replaces the details.
                isInfosDunClientAffichees = true;
                isDevisEtFacturesDunClientAffichees = false;

                // isClientProfessionnel returns a Boolean that may be null; the null check comes
                // first to avoid an unboxing exception, so null is handled like a private client.
                if (client.isClientProfessionnel() != null && client.isClientProfessionnel()) {
                    rendVisible(R.id.trowNomEntreprise, getPageCourante());
                    rendVisible(R.id.trowSiret, getPageCourante());
                    // The separate label rows are switched only in portrait; in landscape, only
                    // the data rows are shown or hidden.
                    if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rendVisible(R.id.tvLabelNomEntrepriseClient, getPageCourante());
                        rendVisible(R.id.trowLabelSiret, getPageCourante());
                    }
                } else {
                    rendInvisibleEtSupprimeEspace(R.id.trowNomEntreprise, getPageCourante());
                    rendInvisibleEtSupprimeEspace(R.id.trowSiret, getPageCourante());
                    if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rendInvisibleEtSupprimeEspace(R.id.tvLabelNomEntrepriseClient, getPageCourante());
                        rendInvisibleEtSupprimeEspace(R.id.trowLabelSiret, getPageCourante());
                    }

                }
                // The address block is filled without the phone, because the phone number is shown
                // as the text of the call button below.
                afficheurClient.afficheCoordonneesClientSansTelephoneDe(client);
                if(client!=null){
                    final Button butVoirTelClient = (Button) findViewById(R.id.btTelephoneClient);
                    // The value shown on the button and the value later dialed come from this one
                    // assignment.
                    telClient = getStringValueOrEmpty(client.getTelephone());
                    butVoirTelClient.setText(telClient);



                    butVoirTelClient.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            //Lancement de l'appel si la permission est accordée, sinon demande de la permission
                            AndroidPermissions.check(getPageCourante()).
                                    permissions("android.permission.CALL_PHONE").
                                    hasPermissions(new Checker.Action0() {
                                        @Override
                                        public void call(String[] permissions) {

                                            // Permission is already held, so the call starts at
                                            // once.
                                            lanceAppelVersClient(telClient);
                                        }
                                    }).
                                    noPermissions(new Checker.Action1() {
                                        @Override
                                        public void call(String[] permissions) {
                                            // The user's answer arrives in
                                            // onRequestPermissionsResult, which matches it by
                                            // REQUEST_CODE.
                                            ActivityCompat.requestPermissions(InfosClient.this, new String[]{"android.permission.CALL_PHONE"}, REQUEST_CODE);

                                        }
                                    }).
                                    check();







                        }
                    });
                }else{
                    LOGGER.debug("client null");
                }

                // The button label is the sum of both lists: for example, 2 quotes and 3 invoices
                // give "5 " followed by the translated DevisFactures text. With no documents, the
                // button is hidden, but its click listener is still attached below.
                Button butAfficherDevisEtFacturesClient = findViewById(R.id.btAfficherDevisEtFacturesClient);
                if(clientService.isClientPossedeDesDocuments(client)) {
                    int nbrDocument=0;
                    if(clientService.isADesDevis(client)){nbrDocument=nbrDocument+client.getDevis().size();}
                    if(clientService.isADesFactures(client)){nbrDocument=nbrDocument+client.getFactures().size();}
                    butAfficherDevisEtFacturesClient.setText( nbrDocument +" "+ResourcesTraductionsHelper.getTextPrClef("DevisFactures", getPageCourante()));
                    rendVisible(butAfficherDevisEtFacturesClient);
                }else{
                    rendInvisible(butAfficherDevisEtFacturesClient);
                }

                findViewById(R.id.btAfficherDevisEtFacturesClient).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (limiteService.isAbonnementValideOuVersionEssai()) {
                            gereAfficherDevisEtFacturesClient(client);
                        } else {
                            fermeAppliMajSendinblueEtNotifieRaldarioParMail(FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI,getPageCourante());
                        }
                    }
                });

                rendVisible(R.id.btModifierClient, getPageCourante());
                findViewById(R.id.btModifierClient).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (limiteService.isAbonnementValideOuVersionEssai()) {

                            LOGGER.debug("Modification du client : " + client);
                            // popUpActive is set before the popup opens so that onActivityResult
                            // knows to pass activity results on to popUpClient.
                            popUpActive = EDITION_CLIENT;
                            popUpClient = new PopUpClient(client, getPageCourante(),afficheurClient);
                            popUpClient.affichePopUpClient(client, PopUpClient.IndicationClientNonRenseigne.INVISIBLE,null, PopUpClient.Mode.CREATION_NOUVEAU_CLIENT);



                        } else {
                            fermeAppliMajSendinblueEtNotifieRaldarioParMail(FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI,getPageCourante());
                        }
                    }
                });

                rendVisible(R.id.btSupprimerClient, getPageCourante());
                findViewById(R.id.btSupprimerClient).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (limiteService.isAbonnementValideOuVersionEssai()) {
                            // The confirmation popup opens only when isSansDocument returns true;
                            // otherwise the click has no visible effect here.
                            if (isSansDocument(client, getApplicationContext())) {

                                // Builds the question from the translated key followed by the
                                // client's last name, first name and "?", for example "… Nom
                                // Prenom?".
                                String message = ResourcesHelper.getTextPrClef("ConfirmationSuppressionClient", getApplicationContext()) + " " + client.getNom() + " " + client.getPrenom() + "?";

                                final PopUpDeConfirmation popUp = new PopUpDeConfirmation(getPageCourante(), CONFIRMATION_SUPPRESSION_CLIENT, message);
                                popUp.affichePopUpEnCachantClavier();

                                popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The null guard covers only the log line; delete below is
                                        // called in every case.
                                        if (client != null && client.getNom() != null) {
                                            LOGGER.debug("Suppression du  client :" + client.getNom());
                                        }

                                        // Deletes the client, closes the popup, then recreate()
                                        // reloads this activity. The toast uses the application
                                        // context, so it is not bound to the activity instance
                                        // being torn down.
                                        clientService.delete(client);
                                        popUp.dismiss();
                                        //Je recharge la page
                                        recreate();
                                        afficheLonguementTextPrClef("ClientSupprime", getApplicationContext());
                                    }
                                });
                            }
                        } else {
                            fermeAppliMajSendinblueEtNotifieRaldarioParMail(FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI,getPageCourante());
                        }
                    }
                });


            } else {
                LOGGER.debug("Aucun client trouvé lors de la recherche");
            }
        }else{
            LOGGER.debug("Id client récupéré null");
        }
    }

    /**
     * Receives the answer to the CALL_PHONE request. The library matches request code i against
     * REQUEST_CODE and runs the first action when the permission is granted, calling telClient. It
     * runs the second action when the permission is refused, including when the user chose not to
     * be asked again, and that action shows a message saying the permission is needed.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {

        AndroidPermissions.result(getPageCourante()).
                addPermissions(REQUEST_CODE, "android.permission.CALL_PHONE").
                putActions(REQUEST_CODE, new Result.Action0() {
                    @Override
                    public void call() {
                        lanceAppelVersClient(telClient);
                    }
                }, new Result.Action1() {

                    @Override
                    public void call(String[] permissionsRefusees, String[] permissionsRefuseesSansDemandeTjs) {
                        afficheLonguementText(ResourcesTraductionsHelper.getTextPrClef("NousAvonsBesoinDeVotrePermissionPourPasserLAppel", getPageCourante()),getPageCourante());
                    }

                }).result(i, permissions, grantResults);
    }

    /**
     * ACTION_CALL starts the call straight away rather than opening the dialer, which is why
     * CALL_PHONE is required. A null or empty number is ignored; for example, "0123456789" becomes
     * the URI tel:0123456789.
     */
    private void lanceAppelVersClient(final String telephoneClient) {
        if(telephoneClient!=null && !telephoneClient.isEmpty()){
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:"+telephoneClient));
            startActivity(i);
        }
    }

    /**
     * Turns the page from the client details into that client's document list, keeping only the
     * name rows (and the company row for professional clients) as a header.
     */
    protected void gereAfficherDevisEtFacturesClient(Client client) {
        LOGGER.debug("Dans la methode gereAfficherDevisEtFacturesClient");
        //On cache la partie Infos client
        LOGGER.debug("On cache tout sauf le nom, prenom et nom de lentreprise ");
        isDevisEtFacturesDunClientAffichees = true;
        isInfosDunClientAffichees=false;

        // Professional clients keep their company name row so the list still shows whose documents
        // these are; for other clients, the row and its space are removed.
        if (client.isClientProfessionnel() != null && client.isClientProfessionnel()) {
            rendVisible(R.id.trowNomEntreprise, getPageCourante());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rendVisible(R.id.trowLabelNomEntreprise, getPageCourante());
            }
        } else {
            rendInvisibleEtSupprimeEspace(R.id.trowNomEntreprise, getPageCourante());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rendInvisibleEtSupprimeEspace(R.id.trowLabelNomEntreprise, getPageCourante());
            }

        }
        rendVisible(R.id.trowNomEtPrenomClient, getPageCourante());
        // Every other detail row is hidden, together with the row of edit, delete and call
        // buttons, so none of those actions can be reached while the list is shown.
        rendInvisibleEtSupprimeEspace(R.id.trowSiret, getPageCourante());
        rendInvisibleEtSupprimeEspace(R.id.trowTypeClient, getPageCourante());
        rendInvisibleEtSupprimeEspace(R.id.trowAdresseClient, getPageCourante());
        rendInvisibleEtSupprimeEspace(R.id.trowTelephoneClient, getPageCourante());
        rendInvisibleEtSupprimeEspace(R.id.trowMailClient, getPageCourante());
        rendInvisibleEtSupprimeEspace(R.id.trowLangueClient, getPageCourante());
        rendInvisibleEtSupprimeEspace(R.id.trowBoutonsInfoClient, getPageCourante());

        // Label rows and the "show documents" button row exist as separate rows only in portrait,
        // so they are removed only there.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rendInvisibleEtSupprimeEspace(R.id.trowLabelSiret, getPageCourante());
            rendInvisibleEtSupprimeEspace(R.id.trowLabelLangueClient, getPageCourante());
            rendInvisibleEtSupprimeEspace(R.id.trowBoutonAfficherDevisEtFacturesClientInfoClient, getPageCourante());
        }
        //On affiche la liste des devis et factures
        LOGGER.debug("On affiche  maintenant la liste des devis et factures du client");
        ComposantListeDevisEtFactures composantListeDevisEtFactures = new ComposantListeDevisEtFactures("AucunDevisOuFactureTrouveePourCeClient", getPageCourante());
        // Quotes are added before invoices, so that is the order given to the list builder; for
        // example, 1 quote and 2 invoices give 3 results, with the quote first.
        if(clientService.isClientPossedeDesDocuments(client)) {
            rendVisible(R.id.TableDevisEtFacturesDuClient, getPageCourante());
            List<DevisFactureParent> docs = new ArrayList<DevisFactureParent>();
            int nbrDocument=0;
            if(clientService.isADesDevis(client)){
                nbrDocument=nbrDocument+client.getDevis().size();
                docs.addAll(client.getDevis());
            }
            if(clientService.isADesFactures(client)){
                nbrDocument=nbrDocument+client.getFactures().size();
                docs.addAll(client.getFactures());
            }
            //renseigne le label de la table de devis
            composantListeDevisEtFactures.setNmbrResultats(nbrDocument,"Resultats");
            // The results header is shown only when there is at least one document.
            composantListeDevisEtFactures.rendVisibleEnteteresultats();

            //On rend la scrollview contenant les résultats de recherche des devis et factures visible
            composantListeDevisEtFactures.construitListeDesDevisEtFactures(docs);
            composantListeDevisEtFactures.rendVisibleScrollListViewDocuments();
            // The "no documents" message is hidden when the list has entries, so the two never
            // appear together.
            composantListeDevisEtFactures.rendInVisibleEtSupprimeEspaceIndication();
        }else{
            // Without documents, the scroll list is removed and the message for the key
            // AucunDevisOuFactureTrouveePourCeClient is shown instead.
            composantListeDevisEtFactures.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
            composantListeDevisEtFactures.rendVisibleMessageIndication("AucunDevisOuFactureTrouveePourCeClient");
        }

    }




    /**
     * Results are passed on only while the edit popup is the active popup; any other result is
     * only logged. popUpClient is assigned in the edit handler, in the same step that sets
     * popUpActive.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug(" Infos Client methode onActivityResult avec params : \n requestCode : " + requestCode +
                "\n resultCode : " + resultCode + "\n Intent : " + data);
        if (EDITION_CLIENT.equals(popUpActive)) {
            LOGGER.debug("Cas PopUp.EDITION_CLIENT");
            popUpClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns this activity; it is used throughout as the Context and Activity passed to helpers,
     * services and popups.
     */
    public Activity getPageCourante() {
        return this;
    }


}
