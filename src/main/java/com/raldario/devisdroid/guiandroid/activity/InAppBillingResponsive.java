/*
 * Drives Google Play Billing for an Activity base class, and also holds the shared quote and
 * invoice screen actions. A purchase starts in
 * initInAppBillingAppelInventaireEtSiBesoinLanceAchat. It stores the event, the subscription and
 * the activity, then either redirects at once in test builds or connects a BillingClient through
 * initEtInterrogeInventaire. Once connected, the current purchases are saved and SKU details are
 * requested. onSkuDetailsResponse opens the purchase screen, and onPurchasesUpdated records,
 * acknowledges, consumes and redirects. Those callbacks read fields set earlier, so an entry
 * method must run first; the document methods edit the protected devis, facture and parties fields
 * through pop-ups, services and view updates.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.FonctionnaliteHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.inappbilling.AchatConverter;
import com.raldario.devisdroid.guiandroid.inappbilling.AchatGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.inappbilling.IABAsyncTask;
import com.raldario.devisdroid.guiandroid.install.AppInstalleur;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheClientsAvecDevis;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheClientsAvecFactures;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheCommandes;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheTousClients;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifdevis.ListeRecapitulativeFacture;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeChargement;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpPhotos;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.action.BillingAction;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.RemiseCommercialeServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.helper.EvenementContextHelper;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.devisdroid.service.traductions.ClefMsgService;
import com.raldario.devisdroid.service.traductions.ClefMsgServiceImpl;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

    /**
     * The class is the PurchasesUpdatedListener given to every BillingClient it builds and the
     * SkuDetailsResponseListener for every detail query, so both kinds of result come back through
     * its own methods and the fields they share.
     */
    public class InAppBillingResponsive extends Activity implements PurchasesUpdatedListener, SkuDetailsResponseListener {

        private static final Logger LOGGER = LoggerFactory.getLogger(InAppBillingResponsive.class);

        /**
         * Activity passed to the last entry method; the billing callbacks and services use it
         * rather than this, so it must be set before any callback fires.
         */
        protected Activity activity;
        protected Client client;
        protected boolean isWithTVA;
        protected boolean isInfosDunClientAffichees = false;
        protected boolean isDevisEtFacturesDunClientAffichees = false;
        protected List<Devis> listeDevis;
        protected List<Facture> listeFactures;
        protected List<Commande> listeCommandes;
        protected List<DevisFactureParent> listeDevisOuFactures;
        protected ComposantRechercheCommandes composantRechercheCommandes;
        protected ComposantRechercheClientsAvecFactures composantRechercheClientsAvecFactures;
        protected ComposantRechercheClientsAvecDevis composantRechercheClientsAvecDevis;
        protected ComposantRechercheTousClients composantRechercheTousClients;
        protected Devis devis;
        protected Facture facture;
        protected Commande commande;
        protected ListView listViewRecapitulative;
        protected int positionDevisOuFactures;
        /**
         * Records which pop-up is open; gereFacturation and gereEncaissement set it to
         * EDITION_CLIENT when they open the client editor.
         */
        protected PopUp popUpActive;
        protected PopUpDeChargement popUpChargement;
        protected PopUpClient popUpClient;
        /**
         * Lines of the current document; encaisser hands them to the rebuilt summary list.
         */
        protected List<Partie> parties;
        protected PopUpPhotos popUpPhotos;
        protected AfficheurCoordonneesClient afficheurClient;
        protected int positionDevis = 0;
        protected int positionCommandes = 0;
        protected int positionFacture = 0;
        /**
         * Rebuilt on each initEtInterrogeInventaire call; every query, launch, acknowledge and
         * consume goes through the latest instance, so those methods need a prior connection.
         */
        private BillingClient billingClient;

        /**
         * Action of the last connection, copied in onBillingSetupFinished before any SKU query, so
         * onSkuDetailsResponse can tell a purchase run from a plain refresh and pass it along when
         * closing the app.
         */
        private BillingAction actionTodo;
        /**
         * Subscription requested by the current purchase run, set only in
         * initInAppBillingAppelInventaireEtSiBesoinLanceAchat; the SKU query, the callbacks, the
         * error reports and the final redirect all read it.
         */
        private Abonnement abonnement;
        /**
         * Replaced by encaisser after cashing so the summary rows are built in cashed mode.
         */
        private ListeRecapitulativeFacture listeRecapitulativeFacture;
        /**
         * Click event that started the purchase; traiteEtRedirige switches on it after a
         * successful purchase to pick the next page.
         */
        private Evenement evenement;


        /**
         * Consumes every purchase found on Google Play and resaves the history, so the same
         * products can be bought again when testing; it takes the NETTOYAGE_HISTORIQUE_POUR_TESTS
         * branch of initEtInterrogeInventaire.
         */
        protected void effaceHistoriqueAchatDuGooglePlay(Activity activity) {
            LOGGER.debug("Dans effaceHistoriqueAchatDuGooglePlay");

            this.activity = activity;
            BillingAction action = BillingAction.NETTOYAGE_HISTORIQUE_POUR_TESTS;
            initEtInterrogeInventaire(action, activity);
        }


        /**
         * Refreshes the purchase inventory by handing the activity to an IABAsyncTask; here it
         * sets only the activity field and does not build or use billingClient.
         */
        public void rafraichitInventaireDAchatDeManiereAsynchrone(Activity activity) {

            LOGGER.debug("Dans rafraichitInventaireDAchatDeManiereAsnychrone");
            this.activity = activity;
            IABAsyncTask asyncTask = new IABAsyncTask();
            asyncTask.execute(activity);

        }




        /**
         * Entry point for a paid click. It sets abonnement, evenement and activity before anything
         * else, because every later callback reads them. It then either skips Google Play in test
         * builds or connects with INTERROGATION_ET_ACHAT, which queries the SKU details and
         * launches the purchase.
         */
        public void initInAppBillingAppelInventaireEtSiBesoinLanceAchat(final Evenement evenement, Activity activity) {

            LOGGER.debug("Dans initInAppBillingAppelInventaireEtSiBesoinLanceAchat pour evenement : " + evenement);
            // The subscription to buy comes from the event through Evenement, not from the caller.
            abonnement = Evenement.getAbonnementCorrespondant(evenement);
            this.evenement = evenement;
            this.activity = activity;

            if (VersionAppHelper.isVersionTest()) { //Pour simuler l'appel GooglePlay

                // Goes straight to the page that would follow a successful purchase, with nothing
                // recorded, acknowledged, consumed or mailed through the purchase path.
                traiteEtRedirige(evenement, abonnement, activity);

            } else {

                BillingAction action = BillingAction.INTERROGATION_ET_ACHAT;
                initEtInterrogeInventaire(action, activity);
            }

        }


        /**
         * Builds a new BillingClient with pending purchases enabled and this class as the purchase
         * listener, then connects asynchronously. Nothing after the connection runs until
         * onBillingSetupFinished. Any setup code other than OK leaves the switch unrun, so no
         * inventory is read or saved.
         */
        public void initEtInterrogeInventaire(final BillingAction action, Activity activity) {

            // Created once per call and captured by the connection callback, which saves the
            // inventory through it.
            final AchatGooglePlayHelper achatHelper = new AchatGooglePlayHelper(activity);


            // enablePendingPurchases lets purchases arrive in a PENDING state; onPurchasesUpdated
            // leaves those aside until they are PURCHASED.
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this) //ecouteur sur le ok achat et erreur pour onPurchmasesUpdated
                    .build();

            // Billing client BillingClientStateListener
            // Se connecter a l'inventaire et appeler les fonctions selon le callback
            billingClient.startConnection(new BillingClientStateListener() {
                // Runs on the connection result; the inventory queries need a connected client,
                // which is why they are made here and not right after startConnection.
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();

                    // Stored before the switch because onSkuDetailsResponse, reached later from
                    // querySkuDetailsAndLaunchBuyFor, decides on this value.
                    actionTodo = action;

                    LOGGER.debug("#billingv2 : onBillingSetupFinished with responseCode :  " + responseCode + " debugMessage :  " + debugMessage + "action : " + action + " abonnement : " + abonnement);
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // Synchronous read of both subscriptions and one-time products,
                        // subscriptions first; the list is never null, at worst empty.
                        List<Purchase> achatsTrouveSurLInventaire = queryTousLesAchatsDabonnementsActifs();

                        switch (action) {
                            case INTERROGATION_ET_ACHAT:
                                LOGGER.debug("#billingV2 : INTERROGATION_ET_ACHAT avec abonnement : " + abonnement);
                                // The inventory is saved before the SKU query, whose answer then
                                // comes back to onSkuDetailsResponse.
                                achatHelper.saveHistoqueCompletAchats(achatsTrouveSurLInventaire);
                                querySkuDetailsAndLaunchBuyFor(abonnement);
                                break;
                            case NETTOYAGE_HISTORIQUE_POUR_TESTS:
                                LOGGER.debug("#billingV2: NETTOYAGE_HISTORIQUE_POUR_TESTS On vide les références du Google Play en consommant tous les produits et  On rafrachit la base de donnees avec l'inventaire");


                                // Each purchase is acknowledged, then consumed; both calls are
                                // asynchronous, so the loop waits for neither result.
                                for (Purchase achat : achatsTrouveSurLInventaire) {
                                    acknowledgeAchat(achat); //En plus on ack
                                    consumeAchat(achat); //On consomme enleve de la liste
                                }

                                // Saves the snapshot read before the loop, so the history still
                                // lists the purchases just consumed.
                                achatHelper.saveHistoqueCompletAchats(achatsTrouveSurLInventaire);
                                break;

                            // Only refreshes the stored history; no purchase screen is opened.
                            case INTERROGATION_SIMPLE:
                                LOGGER.debug("#billingV2 : INTERROGATION_SIMPLE => On rafrachit la base de donnees avec l'inventaire");

                                achatHelper.saveHistoqueCompletAchats(achatsTrouveSurLInventaire);
                                break;

                            // Any other action reads the inventory but saves nothing.
                            default:
                                break;
                        }


                    }
                }

                // A lost connection is only logged; the client is not reconnected, so a new
                // initEtInterrogeInventaire call is needed to use billing again.
                @Override
                public void onBillingServiceDisconnected() {
                    LOGGER.debug("#billingv2 : Probleme init In-app Billing ServiceDisconnected");

                }
            });
        }

        /**
         * Requests product details for the subscription, splitting the combined offer
         * ABO_GOOGLEPLAY_PLUS_BUMP into ABO_GOOGLEPLAY and ABO_INI_BUMP. Results arrive
         * asynchronously in onSkuDetailsResponse, once per query sent.
         */
        public void querySkuDetailsAndLaunchBuyFor(final Abonnement abonnement) {

            Abonnement[] abosASurveiller;

            if (Abonnement.ABO_GOOGLEPLAY_PLUS_BUMP.equals(abonnement)) {
                abosASurveiller = new Abonnement[]{Abonnement.ABO_GOOGLEPLAY, Abonnement.ABO_INI_BUMP};
            } else {
                abosASurveiller = new Abonnement[]{abonnement};
            }

            // Each pass asks for the ids of the whole array, but with the purchase type of the
            // current entry. For the split offer this sends two queries, each naming both ids, and
            // onSkuDetailsResponse then runs twice.
            for (Abonnement abo : abosASurveiller) {
                List<String> listeIdsAbonnements = Abonnement.getListeIds(abosASurveiller);

                // The null check only chooses the log line.
                if (listeIdsAbonnements != null) {

                    LOGGER.debug("#billingv2 : querySkuDetails pour liste ids:  " + listeIdsAbonnements.toString());
                } else {

                    LOGGER.debug("#billingv2 : querySkuDetails pour liste ids vide  ");
                }

                // Subscriptions are queried as SUBS and everything else as INAPP, since the
                // library looks the two kinds up separately.
                String typeAchat = Abonnement.TypeAchat.ABONNEMENT.equals(abo.getTypeAchat()) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;

                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(listeIdsAbonnements)
                        .setType(typeAchat)
                        .build();

                // The answer goes to this class's onSkuDetailsResponse, which reads actionTodo and
                // abonnement.
                billingClient.querySkuDetailsAsync(skuDetailsParams, this);

            }
        }

        /**
         * Handles the product details answer. Only an OK result during INTERROGATION_ET_ACHAT,
         * with a list, leads anywhere: an offer already bought and still valid sends the user to
         * the home page, otherwise the purchase screen opens for each detail. Each listed failure
         * code closes the app through ActivityHelper, with a matching PB_CALL_INVENTAIRE event and
         * actionTodo. Codes absent from the switch are ignored.
         */
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

            // Built before the null check because the OK branch needs it to test for an existing
            // purchase.
            AchatGooglePlayService achatGPService = new AchatGooglePlayServiceImpl(activity);


            // A null result has no code to switch on, so it gets its own event.
            if (billingResult == null) {
                LOGGER.debug("#billingV2 : Interrogation inventaire KO, on ferme l'appli");
                ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_BILLING_RESULT_NULL, actionTodo, activity);
                return;
            }

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();

            switch (responseCode) {

                case BillingClient.BillingResponseCode.OK:
                    // OK with another action, or with a null list, ends here without any
                    // navigation.
                    if (BillingAction.INTERROGATION_ET_ACHAT.equals(actionTodo) && skuDetailsList != null) {

                        // on verifie si l'abonnement n'est pas deja achete ou on lance l'achat correspondant
                        boolean isAcheteEtToujoursValide = achatGPService.isAcheteEtToujoursValide(abonnement, activity);
                        // Resolved here only to name the offer in the log lines below.
                        String libelleOffreAchetee = ResourcesTraductionsHelper.getTextPrClef(abonnement.getClefPourNomEtTitreGooglePlay(), activity);

                        // Prevents a second purchase of an offer already held; the user lands on
                        // the home page instead.
                        if (isAcheteEtToujoursValide) {

                            LOGGER.debug("#billingV2 : L'offre" + libelleOffreAchetee + "deja achetée, redirection vers page accueil");
                            ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(activity);

                        } else {

                            // Builds one log entry listing every non-null detail, separated by
                            // blank lines.
                            StringBuilder message = new StringBuilder();
                            message.append("#billingV2 : Lance et gere achat de l'abonnement " + libelleOffreAchetee + " avec " + skuDetailsList.size() + " skuDetails  : ");
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails != null) {
                                    message.append(skuDetails.toString() + " \n\n ");
                                }
                            }

                            LOGGER.debug(message.toString());
                            // Opens the Google Play purchase screen; the outcome is delivered to
                            // onPurchasesUpdated, not returned here.
                            lanceEtGereAchatSurGoogPlay(skuDetailsList);
                        }

                    }
                    break;
                // From here each failure code maps to the PB_CALL_INVENTAIRE event of the same
                // name, which closes the app and reports the action in progress.
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_SERVICE_DISCONNECTED, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_USER_CANCELED, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_SERVICE_UNAVAILABLE, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_BILLING_UNAVAILABLE, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_ITEM_UNAVAILABLE, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_DEVELOPER_ERROR, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_ERROR, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_ITEM_ALREADY_OWNED, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_ITEM_NOT_OWNED, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_FEATURE_NOT_SUPPORTED, actionTodo, activity);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement.PB_CALL_INVENTAIRE_SERVICE_TIMEOUT, actionTodo, activity);
                    break;
            }
        }


        /**
         * Merges active subscriptions and one-time products into a new list, subscriptions first.
         * A null from either query is skipped, so the result is never null: with 1 subscription
         * and 2 products it holds 3 purchases, and with both queries null it is empty.
         */
        public List<Purchase> queryTousLesAchatsDabonnementsActifs() {

            List<Purchase> listeAbonnementsActifs = queryTousLesAchats(BillingClient.SkuType.SUBS);
            List<Purchase> listeProduitsUniques = queryTousLesAchats(BillingClient.SkuType.INAPP);

            List<Purchase> toutesLesListes = new ArrayList<>();

            if (listeAbonnementsActifs != null) {
                toutesLesListes.addAll(listeAbonnementsActifs);
            }
            if (listeProduitsUniques != null) {
                toutesLesListes.addAll(listeProduitsUniques);
            }

            return toutesLesListes;

        }

        /**
         * Synchronously reads the purchases known to the Play Store app for one type, SUBS or
         * INAPP. It returns the library's list when there is one; a null result and a null list
         * both return null, so callers must handle null.
         */
        public List<Purchase> queryTousLesAchats(String skuType) {

            // The readiness check only logs; the query below runs either way.
            if (!billingClient.isReady()) {
                LOGGER.debug("billingv2 : queryPurchases: BillingClient is not ready");
            }
            //Renvoie que les Achats Abonnements ou que les INAPP suivant skuType
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);

            // retrouve les achats faits
            if (purchasesResult == null) {
                LOGGER.debug("billingv2 : queryPurchases: null purchase result");

            } else if (purchasesResult.getPurchasesList() != null) {
                // Logs the count and then each purchase before returning that same list.
                LOGGER.debug("billingv2 : queryPurchases OK : " + purchasesResult.getPurchasesList().size() + "  Abonnements actifs trouves dans le google Play : ");
                for (Purchase achat : purchasesResult.getPurchasesList()) {

                    LOGGER.debug("billingv2 : " + achat.toString() + "\n");
                }
                return purchasesResult.getPurchasesList();

            } else {
                LOGGER.debug("billingv2 : queryPurchases: null purchase list");
            }
            return null;

        }

        /**
         * Starts one billing flow per SKU detail on the stored activity, so a list of one detail
         * shows one purchase screen; results reach onPurchasesUpdated.
         */
        private void lanceEtGereAchatSurGoogPlay(final List<SkuDetails> skuDetailsList) {

            for (SkuDetails skuDetails : skuDetailsList) {

                BillingFlowParams billingFlowParams =
                        BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();


                int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();

            }


        }


        /**
         * Receives every purchase result from Google Play for a BillingClient built with this
         * listener. On OK, each completed purchase is processed, acknowledged and consumed in that
         * order. USER_CANCELED first calls gereAbandonUtilisateurAchat. Every listed failure
         * closes the app with the matching PB_ACHAT event and the requested subscription.
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


            // Without a result there is no code to switch on, so the purchase is reported under
            // its own event.
            if (billingResult == null) {

                LOGGER.debug("#billingV2 : Problème lors de l'achat de l'abonnement " + abonnement + ", on ferme l'application : ");
                ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_BILLING_RESULT_NULL, abonnement, activity);
                return;
            }

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            LOGGER.debug("#billingv2 : onPurchasesUpdated:  responseCode :" + responseCode + " debugMessage : " + debugMessage);

            switch (responseCode) {

                case BillingClient.BillingResponseCode.OK:

                    // An OK result with a null or empty list does nothing.
                    if (purchases != null && !purchases.isEmpty()) {
                        LOGGER.debug("#billingv2 : onPurchasesUpdated=> achat ok =>  traite, acknowledge et consomme les " + purchases.size() + " purchases");

                        // With several completed purchases, each one runs the full processing,
                        // including its own page redirect.
                        for (Purchase purchase : purchases) {
                            // Skips null entries and PENDING or unspecified states, which
                            // enablePendingPurchases allows; such purchases are neither recorded
                            // nor acknowledged here.
                            if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                LOGGER.debug("#billingv2 : onPurchasesUpdated=> achat non finalise, pas de traitement : " + purchase);
                                continue;
                            }
                            // Records the purchase, updates the user, sends the mails, stores the
                            // active subscription and redirects, all before acknowledging, so
                            // local state is written whatever the acknowledge result.
                            majSendinblue_notifieRaldarioParMail_et_processAchat(purchase);
                            // Acknowledge and consume are both asynchronous, and their results are
                            // only logged.
                            acknowledgeAchat(purchase);
                            consumeAchat(purchase);
                        }
                    }
                    break;
                // From here each failure maps to the PB_ACHAT event of the same name; the app is
                // closed and the requested subscription reported.
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_SERVICE_DISCONNECTED, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    gereAbandonUtilisateurAchat(abonnement, activity);

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_USER_CANCELED, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_SERVICE_UNAVAILABLE, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_BILLING_UNAVAILABLE, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_ITEM_UNAVAILABLE, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_DEVELOPER_ERROR, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_ERROR, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_ITEM_ALREADY_OWNED, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_ITEM_NOT_OWNED, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_FEATURE_NOT_SUPPORTED, abonnement, activity);

                    break;
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement.PB_ACHAT_SERVICE_TIMEOUT, abonnement, activity);

                    break;
            }
        }

        /**
         * Acknowledges a purchase by its token and ignores a null purchase. The call is
         * asynchronous, and its response code and message are only written to the log.
         */
        public void acknowledgeAchat(Purchase achat) {

            if (achat != null) {
                String purchaseToken = achat.getPurchaseToken();
                LOGGER.debug("#billingv2 : acknowledgePurchase");

                AcknowledgePurchaseParams ackPurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();

                billingClient.acknowledgePurchase(ackPurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();

                        LOGGER.debug("#billingv2 : acknowledgePurchase: " + responseCode + " " + debugMessage);
                    }
                });
            }
        }

        /**
         * Consumes a purchase by its token, asynchronously, which frees the product on Google Play
         * so it can be bought again. Unlike acknowledgeAchat it reads the token without a null
         * check, so callers pass a non-null purchase; only a successful result is logged.
         */
        private void consumeAchat(Purchase achat) {

            // Create a new ConsumeParams object.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().
                    setPurchaseToken(achat.getPurchaseToken()).
                    build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LOGGER.debug("#billingv2 : consomme Purchase OK ");

                    }
                }
            };

            LOGGER.debug("#billingv2 : consomme l'abonnement ");
            billingClient.consumeAsync(consumeParams, listener);
        }


        /**
         * Runs for each completed purchase, before it is acknowledged. The subscription is derived
         * from the purchased SKU, and from it the purchase event and its context message. The user
         * record and the external contact base are then updated, the event mail is sent, the
         * converted purchase is stored and the active subscription parameter is set, with the page
         * redirect last.
         */
        private void majSendinblue_notifieRaldarioParMail_et_processAchat(Purchase achat) {
            LOGGER.debug("#billingv2 : majSendinblue_notifieRaldarioParMail_et_processAchat avec purchase: " + achat);


            MailService mailService = new MailServiceImpl(activity);
            AchatGooglePlayService achatService = new AchatGooglePlayServiceImpl(activity);
            AchatConverter achatConverter = new AchatConverter();
            UtilisateurService utilisateurService = new UtilisateurServiceImpl(activity);
            AchatGooglePlayHelper achatHelper = new AchatGooglePlayHelper(activity);

            //Determine evenement achat retourne (pour SendinBlue et le mail seulement)
            Abonnement abonnement = FonctionnaliteHelper.getFromId(achat.getSku());
            // This local abonnement comes from the SKU actually bought and shadows the field,
            // which still holds the requested one.
            Evenement evenementDachat = AchatGooglePlayHelper.getEvenememtDachat(abonnement, activity);
            //Traduit l'evenement en message context
            String message = EvenementContextHelper.getContextAchat_sur_modele_date_evenementAchat(evenementDachat);

            // Ajoute les messages dans la base de données SendinBlue
            // update les données utilisateur local et sendin blue
            utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(evenementDachat, message);

            // Envoie le mail erreur ou de confirmation achat à l'utilisateur
            mailService.envoieMailEvenement(evenementDachat, abonnement, message);

            //Sauve l'achat dans la base historique
            if (achatService.createOrUpdate(achatConverter.convert(achat, abonnement)) != null) LOGGER.debug("#billingV2 Achats DB apres  achat OK : " + achatHelper.getAllAchatsFormatesPourDebug(achatService.get_all_achats_abonnementsActifs_et_offres(), activity));

            //Update Parametre
            ParamsServiceImpl paramsService = new ParamsServiceImpl(activity);
            // Marks the subscription from the SKU as active; the redirect after it uses
            // this.abonnement and the field evenement, that is the offer and the click that
            // started the run.
            paramsService.setAbonnementActif(abonnement);

            // Redirige vers la page suivant l'evenement de la page (le clic qui a lance l'achat)
            traiteEtRedirige(evenement, this.abonnement, activity);
        }



        /**
         * Picks the next page after a purchase, or after the simulated one in test builds, from
         * the click event and four activation flags read through ActivationHelper.
         * Unlimited-version clicks go to the home page and send a confirmation mail. The
         * initial-offer funnel moves through upsell and downsell pages and ends with AppInstalleur
         * creating local files and the database, mailing, and opening the thank-you page. A null
         * event makes the switch throw a NullPointerException, and events without a case do
         * nothing.
         */
        private void traiteEtRedirige(Evenement evenement, Abonnement abonnement, Activity activity) {

            LOGGER.debug("#billingv2 : traiteEtRedirige avec evenement : " + evenement + "et abonnement : " + abonnement);

            MailService mailService = new MailServiceImpl(activity);

            // Only used by the funnel cases that finish installation.
            AppInstalleur appInstalleur = new AppInstalleur(activity);




            //Recuperer le tunnel de vente selon les activations
            Boolean isUpsell1Active = ActivationHelper.isActivated("isUpsell1Active", activity);

            // All four flags are read up front, although each case uses at most one.
            Boolean isUpsell2Active = ActivationHelper.isActivated("isUpsell2Active", activity);

            Boolean isDownsell1Active = ActivationHelper.isActivated("isDownsell1Active", activity);

            Boolean isDownsell2Active = ActivationHelper.isActivated("isDownsell2Active", activity);


            switch (evenement) {
                // The two unlimited-version clicks behave identically: home page, then a mail
                // confirming the requested subscription.
                case CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY:


                    //Page : VersionIllimitée
                    LOGGER.debug("#billingv2 : Page VersionIllimitée => vers Page Accueil");

                    ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(activity);
                    mailService.envoieMailConfirmantAchatDe(abonnement);


                    break;


                case CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB:


                    //Page : VersionIllimitée
                    LOGGER.debug("#billingv2 : Page VersionIllimitée => vers Page Accueil");

                    ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(activity);
                    mailService.envoieMailConfirmantAchatDe(abonnement);

                    break;

                // Bump and plain initial offers go the same way: to the first upsell when it is
                // active, otherwise straight to the end of the funnel.
                case CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER:

                    if (isUpsell1Active) {

                        ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL1, activity);

                    } else {

                        appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI);

                    }

                    break;
                case CLIC_BT_START_ABO_INI:

                    //Page : Bump - VersionInitiale
                    LOGGER.debug("#billingv2 : Page ChoixAbonnementInitial ABO_INI");

                    if (isUpsell1Active) {

                        ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL1, activity);

                    } else {
                            appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI);

                    }

                    break;

                // Accepting the first upsell leads to the second upsell if it is active, otherwise
                // to the end.
                case CLIC_BT_ACHAT_ABO_INI_UPSELL1:

                    if (isUpsell2Active) {

                        ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, activity);

                    } else {

                        appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI); //du final

                    }

                    break;
                // Refusing the first upsell leads to the first downsell if it is active, otherwise
                // to the second upsell rather than the end; with isDownsell1Active false, a
                // refusal opens CHOIX_ABONNEMENT_INITIAL_UPSELL2.
                case CLIC_BT_REFUS_ABO_INI_UPSELL1:

                    if (isDownsell1Active) {

                        ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_DOWNSELL1, activity);

                    } else {

                        ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, activity); // autre upsell

                    }

                    break;

                // Buying the first downsell opens the second upsell without checking
                // isUpsell2Active.
                case CLIC_BT_ACHAT_ABO_INI_DOWNSELL1:

                    ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, activity); // Autre upsell
                    break;


                // Buying the second upsell ends the funnel.
                case CLIC_BT_ACHAT_ABO_INI_UPSELL2:
                    appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI); //Action du final

                    break;

                // Refusing the second upsell offers the second downsell if it is active, otherwise
                // it ends the funnel; buying that downsell also ends it.
                case CLIC_BT_REFUS_ABO_INI_UPSELL2:

                    if (isDownsell2Active) {

                        ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_DOWNSELL2, activity);

                    } else {

                        appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI); //Action du final
                    }

                    break;

                case CLIC_BT_ACHAT_ABO_INI_DOWNSELL2:

                    appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI); //Action du final

                    break;


            }


        }


        /**
         * Asks for confirmation, then deletes the document at position from storage and from the
         * list, and refreshes the adapter and the results counter. The confirmation text is a
         * message chosen by document type, then a space, the number and a question mark, so number
         * 42 ends the text with "42?". The position must be valid for the list, and the list must
         * be mutable and be the one the adapter displays, since notifyDataSetChanged redraws from
         * the adapter's data.
         */
        protected void gereSuppressionDansListeDuDevisALaPosition(final int position, final List<? extends DevisFactureParent> listeDevisOuFactures, final ArrayAdapter<DevisFactureParent> adapter, final Activity activity) {

            LOGGER.debug("En entrant dans gereSuppressionDansListeDuDevisALaPosition");
            LOGGER.debug("listeDevisOuFactures size : " + listeDevisOuFactures.size());


            final ClefMsgService clefMsgService = new ClefMsgServiceImpl();
            // Read once when the pop-up opens; the click handler uses this same object to re-read
            // the document and to remove it from the list.
            final DevisFactureParent devisOuFacture = listeDevisOuFactures.get(position);
            String idTexteConfirmation = clefMsgService.getClefMsgSuivantTypeDevis("ConfirmationSuppressionBrouillon", "ConfirmationSuppressionFacture", "ConfirmationSuppressionDevis", devisOuFacture);
            String texteConfirmation = ResourcesHelper.getTextPrClef(idTexteConfirmation, activity);
            String texteConfirmationComplet = texteConfirmation + " " + devisOuFacture.getNumero() + "?";
            final PopUpDeConfirmation popUp = new PopUpDeConfirmation(activity, PopUp.CONFIRMATION_SUPPRESSION_DEVIS, texteConfirmationComplet);
            popUp.affichePopUpEnCachantClavier();
            // Nothing is deleted until the confirm button is clicked.
            popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The document is read again, so that the PDF deleted is its current one.
                    DocumentService documentService = new DocumentServiceImpl(activity);
                    // Devis and Facture each go to their own service; any other DevisFactureParent
                    // is not deleted from storage but is still removed from the list below.
                    if (devisOuFacture instanceof Devis) {
                        Devis devis = (Devis) documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devisOuFacture.getId());
                        new DevisServiceImpl(activity).delete(devis);
                    } else if (devisOuFacture instanceof Facture) {
                        Facture facture = (Facture) documentService.getDocumentExistantDeType(TypeDocument.FACTURE, devisOuFacture.getId());
                        new FactureServiceImpl(activity).delete(facture);
                    }

                    // Removes by equals rather than by index, matching the object read when the
                    // pop-up opened.
                    listeDevisOuFactures.remove(devisOuFacture);
                    popUp.dismiss();
                    String idMsg = clefMsgService.getClefMsgSuivantTypeDevis("BrouillonSupprime", "FactureSupprimee", "DevisSupprime", devisOuFacture);
                    MsgToastHelper.afficheRapidementTextPrClef(idMsg, activity);

                    LOGGER.debug("En sortant de gereSuppressionDansListeDuDevisALaPosition");
                    LOGGER.debug("listeDevisOuFactures size : " + listeDevisOuFactures.size());
                    LOGGER.debug("On met à jour la liste");
                    adapter.notifyDataSetChanged(); //Pour faire apparaître que c'est supprime

                    LOGGER.debug("On met à jour le nombre de resultats");
                    // Rewrites the counter as the count followed by the Resultats text in
                    // brackets, so deleting one of 5 documents shows 4; the view tvNbrResulats
                    // must exist in the activity.
                    TextView tvNbResultats = (TextView) activity.findViewById(R.id.tvNbrResulats);
                    String textResultats = ResourcesHelper.getTextPrClef("Resultats", activity);
                    String nombreResultats = String.valueOf(listeDevisOuFactures.size());
                    tvNbResultats.setText("(" + nombreResultats + " " + textResultats + ")");

                }
            });
        }

        /**
         * Saves the current devis with the DEVIS status added, then shows its number and date in
         * the header along with a toast; devis must be set beforehand.
         */
        public void sauvegarder(Activity activity) {
            devis.add(StatutDevis.DEVIS);

            DevisService devisService = new DevisServiceImpl(activity);
            new LimiteServiceImpl(this);

            // The returned object replaces the field, so later edits work on the saved version.
            devis = devisService.update(devis);
            Header.metAJourTitreDePage("DevisNumero", devis.getNumero(), activity);
            Header.metAJourTitreStatutEtDate("DevisDu", devis.getDate(), activity);
            MsgToastHelper.afficheRapidementText(ResourcesTraductionsHelper.getTextPrClef("DevisSauvegarde", activity), activity);
        }

        /**
         * Same sequence as sauvegarder for the current facture, adding the same DEVIS status, with
         * the invoice number, billing date and invoice messages.
         */
        public void sauvegarderFacture(Activity activity) {
            facture.add(StatutDevis.DEVIS);

            FactureService factureService = new FactureServiceImpl(activity);
            new LimiteServiceImpl(this);

            facture = factureService.update(facture);
            Header.metAJourTitreDePage("FactureNumero", facture.getNumero(), activity);
            Header.metAJourTitreStatutEtDate("FactureDu", facture.getDateFacturation(), activity);
            MsgToastHelper.afficheRapidementText(ResourcesTraductionsHelper.getTextPrClef("FactureSauvegardee", activity), activity);
        }


        /**
         * Computes the totals from the parts with the document's commercial discount percentage
         * and shows each with the currency unit. It refreshes the discount text and writes the
         * totals back into the document, which it returns. The grand total shows TTC when the
         * document includes TVA; otherwise it shows the value from the same call as the HT total.
         * With a null list or document nothing changes, and the given document, possibly null, is
         * returned.
         */
        public DocParent updateDocumentEtAffichageTotauxAPartirDes(List<Partie> parties, DocParent document, Activity activity) {

            LOGGER.debug("Debut de updateDocumentEtAffichageTotauxAPartirDes");

            if (parties != null && document != null) {


                // These views must exist in the current layout, because a missing one makes
                // setText throw.
                TextView tvTotalDevisHT = (TextView) activity.findViewById(R.id.tvTotalDevisHT);
                TextView tvTotalTVA = (TextView) activity.findViewById(R.id.tvTotalTVA);
                TextView tvTotalDevis = (TextView) activity.findViewById(R.id.tvTotalDevis);

                BigDecimal pourcentageRemise = document.getPourcentageRemiseCommerciale();
                BigDecimal totalDevisHT = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemise);
                BigDecimal totalDevisTVA = DevisHelper.getTotalTVADevisAPartirDe(parties, pourcentageRemise);
                BigDecimal totalDevisTTC = DevisHelper.getTotalTTCDevisAPartirDe(parties, pourcentageRemise, activity);
                // Computed with the same call and arguments as totalDevisHT, so both hold the same
                // amount.
                BigDecimal totalDevisAvecTVA = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemise);


                // Each total is followed by three spaces and the unit, so 120.00 with unit €
                // displays as "120.00   €".
                tvTotalDevisHT.setText(totalDevisHT + "   " + document.getDevise().getUnite());
                tvTotalTVA.setText(totalDevisTVA + "   " + document.getDevise().getUnite());
                if (document.getIsAvecTVA()) {
                    tvTotalDevis.setText(totalDevisTTC + "   " + document.getDevise().getUnite());
                } else {
                    tvTotalDevis.setText(totalDevisAvecTVA + "   " + document.getDevise().getUnite());
                }

                updateTextRemiseCommerciale(parties, document, pourcentageRemise, activity);

                // The percentage written back is the one read above, unchanged; the four totals
                // are stored so the caller can persist them.
                document.setPourcentageRemiseCommerciale(pourcentageRemise);
                document.setTotalHT(totalDevisHT);
                document.setTotalTVA(totalDevisTVA);
                document.setTotalTTC(totalDevisTTC);
                document.setTotal(totalDevisAvecTVA);
            } else {

                LOGGER.debug("Le document ou la liste des parties du document est null");
            }

            LOGGER.debug("Fin de updateDocumentEtAffichageTotauxAPartirDes");

            return document;
        }

        /**
         * Sets the discount button label to the on-TTC wording when the document includes TVA and
         * to the plain wording otherwise, then shows the summary from
         * RemiseCommercialeServiceImpl. A null document leaves both views unchanged.
         */
        protected void updateTextRemiseCommerciale(List<Partie> parties, DocParent document, BigDecimal pourcentageRemise, Activity activity) {

            TextView tvRemise = (TextView) activity.findViewById(R.id.tvRemise);
            if (document != null) {

                Boolean isAvecTVA = document.getIsAvecTVA();

                Button btRemiseCommerciale = (Button) activity.findViewById(R.id.btRemiseCommerciale);
                // The Boolean is unboxed here, so a null from getIsAvecTVA throws.
                if (isAvecTVA) {
                    String remiseComerciale = ResourcesHelper.getTextPrClef("RemiseCommercialeSurTTC", activity);
                    btRemiseCommerciale.setText(remiseComerciale);
                } else {
                    String remiseComerciale = ResourcesHelper.getTextPrClef("RemiseCommerciale", activity);
                    btRemiseCommerciale.setText(remiseComerciale);
                }
                RemiseCommercialeServiceImpl remiseCommercialeService = new RemiseCommercialeServiceImpl(activity);
                String remise = remiseCommercialeService.getResumeRemise(parties, document, pourcentageRemise, activity);
                tvRemise.setText(remise);

            }
        }


        /**
         * Invoices the devis at once when the form has a client; otherwise opens the client editor
         * for the devis with a visible notice and the FACTURER action.
         */
        protected void gereFacturation(AfficheurCoordonneesClient afficheurCoordonneesClient, Activity activity) {

            if (FormulaireValidator.isUnClientRenseigne(activity)) {

                facturer(activity);

            } else {


                ClientService clientService = new ClientServiceImpl(activity);

                popUpActive = PopUp.EDITION_CLIENT;
                // The client is fetched twice, once for the pop-up constructor and once for the
                // display call.
                popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), activity, afficheurCoordonneesClient);

                String texteIndicationClientNonRenseigne = "VousDevezAssocierUnClientAuDevisAvantDeLeTransformerEnFacture";
                PopUpClient.IndicationClientNonRenseigne indicationVisibiliteClientNonRenseigne = PopUpClient.IndicationClientNonRenseigne.VISIBLE;
                popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis), indicationVisibiliteClientNonRenseigne, texteIndicationClientNonRenseigne, PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT, PopUpClient.Action.FACTURER);
            }


        }

        /**
         * Shows a confirmation. On confirm it creates a separate facture from devis, marks the
         * devis as invoiced with today's date and saves it, switches the page controls to cashing,
         * then opens the invoice summary for the new id. devis must be set, and the facture field
         * is replaced.
         */
        public void facturer(final Activity activity) {

            String texteConfirmation = ResourcesHelper.getTextPrClef("ConfirmationFacturationDevis", activity);
            final PopUpDeConfirmation popUpDeConfirmation = new PopUpDeConfirmation(activity, PopUp.CONFIRMATION_FACTURATION_DEVIS, texteConfirmation);
            popUpDeConfirmation.affichePopUpEnCachantClavier();
            popUpDeConfirmation.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LOGGER.info("Création d'une nouvelle Facture à partir des infos du devis");

                    FactureServiceImpl factureService = new FactureServiceImpl(activity);
                    // Created first because its number, date and id are needed for the header and
                    // the redirect below.
                    facture = factureService.createAPartirDe(devis);


                    DevisServiceImpl devisService = new DevisServiceImpl(activity);

                    // The devis itself only gains the FACTURE status and a billing date.
                    devis.setDateFacturation(DateHelper.getDateDuJour());
                    devis.getListStatutsDevis().add(StatutDevis.FACTURE);
                    devisService.update(devis);

                    LOGGER.info("Le devis et la facture associée sont deux objets différents");
                    LOGGER.info("Ils vont suivre un cycle de vie différents");

                    Header.metAJourTitreDePage("FactureNumero", facture.getNumero(), activity);
                    Header.metAJourTitreStatutEtDate("FactureDu", facture.getDateFacturation(), activity);

                    MsgToastHelper.afficheRapidementTextPrClef("DevisFacture", activity);

                    // The same button is relabelled Encaisser, payment conditions appear, and the
                    // two date buttons are hidden.
                    Button bt = (Button) activity.findViewById(R.id.buttonFacturerOuEncaisser);
                    String textEncaisser = ResourcesHelper.getTextPrClef("Encaisser", activity);
                    bt.setText(textEncaisser);
                    VisibiliteHelper.rendVisible(R.id.buttonConditionsDePaiement, activity);
                    VisibiliteHelper.rendInvisible(R.id.btChangementDate, activity);
                    VisibiliteHelper.rendInvisible(R.id.btChangementDateValidite, activity);

                    LOGGER.debug("facture " + facture);
                    LOGGER.debug("facture id" + facture.getId());

                    // Passes the new invoice id to the RECAPITULATIF_FACTURE page; the pop-up is
                    // dismissed only afterwards.
                    ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_FACTURE, activity, facture.getId());

                    popUpDeConfirmation.dismiss();
                }
            });

        }


        /**
         * Cashes the facture at once when the form has a client; otherwise opens the client editor
         * for the facture with a visible notice and the ENCAISSER action.
         */
        protected void gereEncaissement(AfficheurCoordonneesClient afficheurClient, Activity activity) {
            if (FormulaireValidator.isUnClientRenseigne(activity)) {

                encaisser(activity);

            } else {

                ClientService clientService = new ClientServiceImpl(activity);

                popUpActive = PopUp.EDITION_CLIENT;
                popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), activity, afficheurClient);
                String textIndicationClientNonRenseigne = "VousDevezAssocierUnClientALaFactureAvantDeLEncaisser";
                PopUpClient.IndicationClientNonRenseigne indicationVisibiliteClientNonRenseigne = PopUpClient.IndicationClientNonRenseigne.VISIBLE;
                popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(facture), indicationVisibiliteClientNonRenseigne, textIndicationClientNonRenseigne, PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT, PopUpClient.Action.ENCAISSER);
            }

        }

        /**
         * Shows a confirmation. On confirm it adds FACTURE_ENCAISSEE with today's cashing date,
         * saves and replaces facture, and shows the cashing date in the header. It then hides the
         * editing controls and rebuilds the summary list in cashed mode.
         */
        public void encaisser(final Activity activity) {

            String texteConfirmation = ResourcesHelper.getTextPrClef("ConfirmationEncaissementFacture", activity);
            final PopUpDeConfirmation popUpDeConfirmation = new PopUpDeConfirmation(activity, PopUp.CONFIRMATION_ENCAISSEMENT_FACTURE, texteConfirmation);
            popUpDeConfirmation.affichePopUpEnCachantClavier();
            popUpDeConfirmation.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facture.add(StatutDevis.FACTURE_ENCAISSEE);
                    facture.setDateEncaissement(DateHelper.getDateDuJour());
                    FactureService factureService = new FactureServiceImpl(activity);
                    facture = factureService.update(facture);

                    Header.metAJourTitreDePage("FactureNumero", facture.getNumero(), activity);
                    Header.metAJourTitreStatutEtDate("FactureEncaisseeLe", facture.getDateEncaissement(), activity);

                    MsgToastHelper.afficheRapidementTextPrClef("FactureEncaissee", getApplicationContext());

                    // Hides the controls for invoicing, payment terms, discount, client and
                    // artisan details, TVA choice, saving and going back.
                    VisibiliteHelper.rendInvisible(R.id.buttonFacturerOuEncaisser, activity);
                    VisibiliteHelper.rendInvisible(R.id.buttonConditionsDePaiement, activity);
                    VisibiliteHelper.rendInvisible(R.id.btRemiseCommerciale, activity);
                    VisibiliteHelper.rendInvisible(R.id.buttonEditerOuModifierInfosClient, activity);
                    VisibiliteHelper.rendInvisible(R.id.buttonEditerInfosArtisan, activity);
                    VisibiliteHelper.rendInvisible(R.id.checkBoxInclureTVA, activity);
                    VisibiliteHelper.rendInvisible(R.id.buttonSauvegarder, activity);
                    VisibiliteHelper.rendInvisible(R.id.buttonRetourPagePrecedente, activity);


                    // The activity must be a RecapitulatifFacture or the cast throws; the cashed
                    // flag is read from facture, which has just gained FACTURE_ENCAISSEE, so the
                    // rows are built as cashed.
                    listeRecapitulativeFacture = new ListeRecapitulativeFacture((RecapitulatifFacture) activity, parties, listViewRecapitulative, R.layout.ligne_liste_recapitulative, StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, facture), facture.getIsAvecTVA());

                    popUpDeConfirmation.dismiss();
                }
            });

        }


        /**
         * Shows or hides the TVA and TTC columns and relabels the unit price and HT total headers.
         * It also shows or hides the HT and TVA total lines and switches the grand total label
         * between TotalTTC and TotalSansTVA.
         */
        protected void gereAffichageSuivantCheckBoxTVA(Boolean isCheckBoxActive, Activity activity) {

            //Ajout ou Suppression d'une colonne TVA et d'une colonne Total TTC pour chaque ligne
            //Affiche ou desaffiche les infos infos en consequences
            TextView tvLabelTotalDevis = (TextView) activity.findViewById(R.id.tvLabelTotalDevis);

            LOGGER.debug("debut de gereAffichageSuivantCheckBoxTVA");
            if (isCheckBoxActive) {
                LOGGER.debug("Avec TVA");
                VisibiliteHelper.rendVisible(R.id.tvHeaderTVA, activity);
                VisibiliteHelper.rendVisible(R.id.tvHeaderTotalTTC, activity);

                ListView listView = (ListView) activity.findViewById(R.id.listViewDocumentsPourRecapitulatif);
                // getChildCount covers only the rows currently laid out, not every item of the
                // adapter, so rows created later show whatever their adapter sets.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View lineLayout = listView.getChildAt(i);
                    VisibiliteHelper.rendVisible(lineLayout.findViewById(R.id.tvTVA));
                    VisibiliteHelper.rendVisible(lineLayout.findViewById(R.id.tvTotalTTC));
                }

                TextView headerPrixUniHT = (TextView) findViewById(R.id.tvHeaderHeaderPrixUnitaireHT);
                TextView headerTotalHT = (TextView) findViewById(R.id.tvHeaderTotalHTPrevi);
                headerPrixUniHT.setText(ResourcesHelper.getTextPrClef("HeaderPrixUnitaireHT", activity));
                headerTotalHT.setText(ResourcesHelper.getTextPrClef("HeaderTotalHTPrevi", activity));

                VisibiliteHelper.rendVisible(R.id.tvLabelTotalDevisHT, activity);
                VisibiliteHelper.rendVisible(R.id.tvTotalDevisHT, activity);
                VisibiliteHelper.rendVisible(R.id.tvLabelTotalTVADevis, activity);
                VisibiliteHelper.rendVisible(R.id.tvTotalTVA, activity);
                tvLabelTotalDevis.setText(ResourcesHelper.getTextPrClef("TotalTTC", activity));

            } else {
                LOGGER.debug("Sans TVA");
                LOGGER.debug("Rend invisible les entetes des colonnes de tva et total TTC");
                VisibiliteHelper.rendInvisible(R.id.tvHeaderTVA, activity);
                VisibiliteHelper.rendInvisible(R.id.tvHeaderTotalTTC, activity);
                LOGGER.debug("Rend invisible les tva et total TTC de chaque ligne");
                ListView listView = (ListView) findViewById(R.id.listViewDocumentsPourRecapitulatif);
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View lineLayout = listView.getChildAt(i);
                    VisibiliteHelper.rendInvisible(lineLayout.findViewById(R.id.tvTVA));
                    VisibiliteHelper.rendInvisible(lineLayout.findViewById(R.id.tvTotalTTC));
                }

                TextView headerPrixUniHT = (TextView) activity.findViewById(R.id.tvHeaderHeaderPrixUnitaireHT);
                TextView headerTotalHT = (TextView) activity.findViewById(R.id.tvHeaderTotalHTPrevi);
                headerPrixUniHT.setText(ResourcesHelper.getTextPrClef("HeaderPrixUnitaireHTSansTVA", activity));
                headerTotalHT.setText(ResourcesHelper.getTextPrClef("HeaderTotalHTPreviSansTVA", activity));


                // Without TVA only the grand total line remains, labelled TotalSansTVA.
                VisibiliteHelper.rendInvisible(R.id.tvLabelTotalDevisHT, activity);
                VisibiliteHelper.rendInvisible(R.id.tvTotalDevisHT, activity);
                VisibiliteHelper.rendInvisible(R.id.tvLabelTotalTVADevis, activity);
                VisibiliteHelper.rendInvisible(R.id.tvTotalTVA, activity);
                tvLabelTotalDevis.setText(ResourcesHelper.getTextPrClef("TotalSansTVA", activity));
            }
        }

        private void gereAbandonUtilisateurAchat(Abonnement abonnementActif, Activity activity) {

        }


    }
