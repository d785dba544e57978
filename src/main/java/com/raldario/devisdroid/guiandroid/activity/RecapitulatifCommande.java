/*
 * Shows the summary screen of one order: it loads or creates the order and its parts, shows the
 * totals and discount, and wires the buttons. Those buttons set the TVA and discount, add a
 * comment, delete the order, preview or print its PDF, send it by mail, mark it as cashed, and
 * save before leaving. The `commande` and `parties` fields are shared by every listener, and each
 * change is written back through `commandeService.update` or `updateAvec`. Most actions first
 * check `limiteService.isAbonnementValideOuVersionEssai()` and, if that fails, close the app
 * through `ActivityHelper`. `ListeRecapitulativeCommande` draws the rows from `parties` into
 * `listViewRecapitulative`, and it is rebuilt when the TVA option changes.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCommentaire;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.PdfHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.date.DatePickerPourCommande;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifcommande.ListeRecapitulativeCommande;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpEnvoieDevisParMailEtMiseAJourMailClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpMenuSupp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpRemiseCommerciale;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectService;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectServiceImpl;
import com.raldario.devisdroid.service.traductions.ClefMsgService;
import com.raldario.devisdroid.service.traductions.ClefMsgServiceImpl;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecapitulatifCommande extends FormulaireCoordonneesClientAware {


    /*
    ----------------- Attributs -----------------
     */

    private CommandeService commandeService;

    /**
     * Row list built in `onCreate` and again each time the TVA box is clicked, so the rows follow
     * the current TVA setting. `getListeRecapitulative` returns it.
     */
    private ListeRecapitulativeCommande listeRecapitulativeCommande;

    private static final Logger LOGGER = LoggerFactory.getLogger(RecapitulatifCommande.class);

    /**
     * Loads the current order and its parts in `onCreate` and creates them when none exists.
     */
    private DocumentService documentService;

    /**
     * Tells `confirmSaveEtRedirige` whether parts were added to the order since it was last saved.
     */
    private SaveRedirectService saveRedirectService;

    /**
     * Checked before most actions; if there is no valid subscription or trial, the app is closed
     * instead of doing the action.
     */
    private LimiteService limiteService;

    /**
     * Chooses which message key the save-before-leaving popup shows, based on the order's type.
     */
    private ClefMsgService clefMsgService;

    /**
     * Used only when a mail is confirmed, to create a client when the typed address matches none.
     */
    private ClientService clientService;

    private MailService mailService;

    /**
     * Date shown on the date button and given to the date picker. `onCreate` sets it from the
     * order's billing date, or from today when the order or that date is null.
     */
    private Date dateDevis;

    /**
     * Builds the PDF file name and the PDF itself when an existing order is opened.
     */
    private PdfService pdfService;

    /**
     * Set only when the order is a draft or a quote (see the check in `onCreate`); otherwise it
     * stays null.
     */
    private Button btChangementDate;


    /**
     * Sets up the whole screen in one pass: services, order loading, header and footer, totals,
     * date, TVA box, the button listeners, the row list, and then hiding controls by status. The
     * order matters: `commande` and `parties` must be loaded before any block that reads them. The
     * listeners run later and always read the fields as they are then, not as they were during
     * setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Decale l'écran vers le haut quand une case est en édition, pour ne pas qu'il passe sous le clavier (si edit text en haut de l'étran)
        VisibiliteHelper.decaleEcranVersLeHautQuandEditionEditText(getPageCourante());

        super.onCreate(savedInstanceState);

        // Sets the locale before the layout is inflated, so the text pulled by resource key below
        // is in the chosen language.
        LocaleHelper.initLocaleEtPays(getPageCourante());
        this.setContentView(R.layout.recapitulatif_commande);

        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,getPageCourante());

        // `listViewRecapitulative`, `afficheurClient`, `commande`, `parties` and `isWithTVA` are
        // inherited fields; this method assigns them here and the listeners below share them.
        listViewRecapitulative = findViewById(R.id.listViewDocumentsPourRecapitulatif);
        commandeService = new CommandeServiceImpl(this);
        pdfService = new PdfServiceImpl(this);
        afficheurClient = new AfficheurCoordonneesClient(getPageCourante());
        clefMsgService = new ClefMsgServiceImpl();
        documentService = new DocumentServiceImpl(this);
        mailService = new MailServiceImpl(this);
        clientService = new ClientServiceImpl(this);
        saveRedirectService = new SaveRedirectServiceImpl();
        limiteService = new LimiteServiceImpl(this);

        // Returns the stored order when one is being edited, or a new one of type COMMANDE; the
        // cast relies on that type.
        commande = (Commande) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.COMMANDE);
        parties = documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.COMMANDE);

        // Runs only when the intent carries the id of an existing document. The order is then
        // updated with its parts, gets a PDF file name and has its PDF built again, and each call
        // returns the order that replaces the field.
        if (ActivityNavigationHelper.retrouveIdDocumentExistantAPartirDe(getIntent()) != null) {
            commande = commandeService.creerOuUpdateAvec(parties,commande);

            String nomFichierPdf = pdfService.creerNomFichierPdfEtUpdate(commande);
            commande = pdfService.construitPDF(commande, nomFichierPdf);
        }

        // The header receives the order so it can show data from it; the flags choose which header
        // parts are visible.
        Header.ajouteHeaderA(
                this,
                Header.TitrePage.VISIBLE,
                Page.RECAPITULATIF_COMMANDE,
                Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.VISIBLE,
                Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE,
                Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE,
                Header.BoutonNouveauDocument.VISIBLE,
                Header.BoutonAidezMoi.VISIBLE,
                commande);

        Footer.ajouteFooterA(
                this,
                Footer.VersionIllimitee.INVISIBLE,
                Footer.NomEtCodeVersion.VISIBLE,
                Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE,
                Footer.BoutonPartager.VISIBLE);

        findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gereBoutonRetourVersPageCreationCommande();
            }
        });

        findViewById(R.id.buttonAccueil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSaveEtRedirige(Page.ACCUEIL_COMMANDE);
            }
        });

        // When the order is a draft, a popup asks whether to save or discard it before starting a
        // new one. When it is not a draft, it is saved with no popup.
        Button buttonNouveauDocument = findViewById(R.id.buttonNouveauDocument);

        buttonNouveauDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StatutCommandeHelper.isDeTypeBrouillon(commande)) {

                    final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, commande);

                    popUp.affichePopUpEnCachantClavier();


                    popUp.getButtonSauvegarder().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            saveAvantNouveauDoc();

                            popUp.dismiss();
                        }
                    });

                    // Discarding deletes the order (the log says its PDF too) and then opens the
                    // order creation page with no document id.
                    popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LOGGER.debug("suppression de la commande et du pdf associé");

                            commandeService.delete(commande);

                            LOGGER.debug("On est redirige vers la page Creation commande");

                            popUp.dismiss();

                            ActivityNavigationHelper.redirigeVersPage(Page.CREATION_COMMANDE, getPageCourante());
                        }
                    });

                } else {

                    saveAvantNouveauDoc();
                }
            }
        });

        final TextView tvTotalDevisHT = findViewById(R.id.tvTotalDevisHT);
        final TextView tvTotalTVA = findViewById(R.id.tvTotalTVA);
        final TextView tvLabelTotalDevis = findViewById(R.id.tvLabelTotalDevis);

        // The label text comes from the "TotalTTC" resource key, so it follows the locale set
        // above.
        String textTotalTTC = ResourcesHelper.getTextPrClef("TotalTTC", getPageCourante());

        tvLabelTotalDevis.setText(textTotalTTC);

        final TextView tvTotalDevis = findViewById(R.id.tvTotalDevis);

        // The totals are computed only when there is an order with a part list; otherwise the
        // three text views keep their layout text.
        if (commande != null && commande.getPartiesAsList()!=null) {

            // The same discount percentage is used for every total, so HT, TVA and TTC all include
            // it.
            BigDecimal pourcentageRemiseCommerciale = commande.getPourcentageRemiseCommerciale();

            List<Partie> listeParties = commande.getPartiesAsList();

            BigDecimal totalHT = DevisHelper.getTotalDevisAPartirDe(parties,pourcentageRemiseCommerciale);
            BigDecimal total = DevisHelper.getTotalDevisAPartirDe(parties, pourcentageRemiseCommerciale);
            BigDecimal totalTVA = DevisHelper.getTotalTVADevisAPartirDe(listeParties,pourcentageRemiseCommerciale);
            BigDecimal totalTTC = DevisHelper.getTotalTTCDevisAPartirDe(listeParties, pourcentageRemiseCommerciale,getPageCourante());

            // Each amount is shown as the BigDecimal text, three spaces and the currency unit; a
            // total of 120.00 in euros reads "120.00   €".
            tvTotalDevisHT.setText(totalHT + "   " + commande.getDevise().getUnite());
            tvTotalTVA.setText(totalTVA + "   " + commande.getDevise().getUnite());

            // With TVA the bottom line shows TTC, and without it shows the plain total.
            if (commande.getIsAvecTVA()) {

                tvTotalDevis.setText(totalTTC + "   " + commande.getDevise().getUnite());
            } else {

                tvTotalDevis.setText(total + "   " + commande.getDevise().getUnite());
            }

            updateTextRemiseCommerciale(parties, commande, pourcentageRemiseCommerciale, getPageCourante());

            // Writes the computed totals and discount back into the order in memory; this block
            // does not save them.
            commande.setPourcentageRemiseCommerciale(pourcentageRemiseCommerciale);
            commande.setTotalHT(totalHT);
            commande.setTotalTVA(totalTVA);
            commande.setTotalTTC(totalTTC);
            commande.setTotal(total);
        }

        // When the order has a billing date the date button shows that date; otherwise it shows
        // today.
        if (commande != null && commande.getDateFacturation() != null) {

            dateDevis = commande.getDateFacturation();

        } else {

            dateDevis = DateHelper.getDateDuJour();
        }

        // The date can be changed only for a draft or a quote; for any other status this block is
        // skipped and the button has no listener.
        if (StatutDevisHelper.isDeTypeBrouillon(commande) || StatutCommandeHelper.isDeTypeDevis(commande)) {

            btChangementDate = findViewById(R.id.btChangementDate);

            // Label is the "Le" resource text, a space, and the date formatted with slashes.
            String labelDate = ResourcesHelper.getTextPrClef("Le", getApplicationContext());

            btChangementDate.setText(labelDate + " " + DateFormatHelper.dateToStringFormatAvecSlash(dateDevis));

            btChangementDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker receives the order and the button, so it can change the order's
                    // date and the button text when the user picks a date.
                    if (limiteService.isAbonnementValideOuVersionEssai()) {

                        Date prendLaDateDuJour = dateDevis;

                        DatePickerPourCommande newFragment =  new DatePickerPourCommande(prendLaDateDuJour, dateDevis, commande, btChangementDate,getApplicationContext());

                        newFragment.show(getFragmentManager(), "datePicker");

                    } else {

                        ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                    }

                }
            });
        }

        CheckBox checkBoxInclureTVA = findViewById(R.id.checkBoxInclureTVA);

        // The box defaults to checked, and the order's own setting replaces that default only when
        // the order exists and its flag is not null.
        isWithTVA = true;

        if (commande != null && commande.getIsAvecTVA() != null) {

            isWithTVA = commande.getIsAvecTVA();
        }

        checkBoxInclureTVA.setChecked(isWithTVA);

        // Applies the TVA choice to the screen and to the order at startup, so both match the box
        // before any click.
        gereAffichageSuivantCheckBoxTVA(isWithTVA,getPageCourante());

        commande = commandeService.updateSuivantTVA(isWithTVA,commande);

        // The box's new state is read first and kept in `isWithTVA`. Then the screen and the order
        // are updated, the totals are recomputed from the parts, the order is saved, and the row
        // list is rebuilt with the new TVA flag.
        checkBoxInclureTVA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isWithTVA = ((CheckBox) v).isChecked();

                if (limiteService.isAbonnementValideOuVersionEssai()) {

                    LOGGER.debug("selection de l'option sans TVA");

                    gereAffichageSuivantCheckBoxTVA(isWithTVA,getPageCourante());
                    commande = commandeService.updateSuivantTVA(isWithTVA,commande);

                    updateDocumentEtAffichageTotauxAPartirDes(parties, commande,getPageCourante());

                    commandeService.update(commande);

                    listeRecapitulativeCommande = new ListeRecapitulativeCommande(
                            (RecapitulatifCommande) getPageCourante(),
                            parties,
                            listViewRecapitulative,
                            R.layout.ligne_liste_recapitulative,
                            StatutCommandeHelper.isDeType(StatutDevis.FACTURE_ENCAISSEE, commande),
                            commande.getIsAvecTVA()
                    );

                } else {

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

        findViewById(R.id.btRemiseCommerciale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The discount popup shows the current order and has its own save button; the
                // listener below validates the entry before changing anything.
                if (limiteService.isAbonnementValideOuVersionEssai()) {

                    final PopUpRemiseCommerciale popUp = new PopUpRemiseCommerciale(getPageCourante(), PopUp.REMISE_COMMERCIALE, commande);

                    popUp.affichePopUpEnCachantClavier();

                    popUp.getBouttonEnregistrer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            EditText edtRemiseCommerciale = popUp.findViewById(R.id.edtRemiseCommerciale);

                            // The three checks stop at the first that fails: a non-empty order, a
                            // valid discount entry, and a value between 0 and 100 inclusive with
                            // an error message key. If any fails the popup stays open and nothing
                            // changes; 150, for example, fails the range check.
                            if (
                                    DevisHelper.isNonVide(commande) &&
                                            FormulaireValidator.isRemiseCommercialeValide(edtRemiseCommerciale, getPageCourante()) &&
                                            FormulaireValidator.isEntre0Et100LimitesInclues(edtRemiseCommerciale, getPageCourante(), "VousDevezEntrerUnPourcentageDeRemiseCommercialeEntre0Et100")
                            ) {

                                // Parses the checked text field into the percentage used for the
                                // label, the order and the totals.
                                BigDecimal pourcentageRemiseCommerciale = BigDecimalHelper.getBigDecimalValue(edtRemiseCommerciale);

                                // compareTo ignores scale, so a value such as 0.00 counts as zero
                                // and shows no toast.
                                if (pourcentageRemiseCommerciale.compareTo(BigDecimal.ZERO) != 0) {

                                    String textRemiseAjouteeALaCommande = ResourcesHelper.getTextPrClef("remiseAjouteeALaCommande", getPageCourante());
                                    MsgToastHelper.afficheRapidementText(textRemiseAjouteeALaCommande + pourcentageRemiseCommerciale + " %", getPageCourante());

                                    LOGGER.debug("Remise ajoutée à la commande : " + edtRemiseCommerciale);

                                }else {
                                    LOGGER.debug("Remise ajoutée egale à 0  ");
                                }

                                // The order matters: the label is updated, the percentage is
                                // stored, the totals are recomputed from the parts, and then all
                                // is saved. For example, entering 10 stores 10 and saves and shows
                                // totals with a 10 % discount.
                                updateTextRemiseCommerciale(parties,commande,pourcentageRemiseCommerciale,getPageCourante());

                                commande.setPourcentageRemiseCommerciale(pourcentageRemiseCommerciale);

                                commande = (Commande) updateDocumentEtAffichageTotauxAPartirDes(parties, commande, getPageCourante());

                                commande = commandeService.update(commande);

                                popUp.dismiss();
                            }

                        }


                    });

                } else {

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

        // Offers the extra actions in a popup: comments, delete and preview. The photos button is
        // passed as hidden.
        findViewById(R.id.buttonMenuSupp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (limiteService.isAbonnementValideOuVersionEssai()) {

                    final PopUpMenuSupp menuSupp = new PopUpMenuSupp(getPageCourante(), commande, PopUpMenuSupp.BoutonPhotos.INVISIBLE);

                    menuSupp.affichePopUpEnCachantClavier();

                    // Closes the menu and opens a comment popup filled from the order. On save,
                    // the popup's text goes into the order, which is then saved and a toast shown.
                    menuSupp.getBtCommentaires().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuSupp.dismiss();

                            final DevisDroidPopUp dialog = new DevisDroidPopUp(getPageCourante(), PopUp.COMMENTAIRES);

                            TextView tvCommentaire = dialog.findViewById(R.id.tvIndicationCommentaire);

                            tvCommentaire.setText(ResourcesHelper.getTextPrClef("CeCommentaireSeraReprisEnBasDeLaCommande",getPageCourante()));

                            dialog.affichePopUpEnCachantClavier();

                            AfficheurCommentaire.afficheCommentaireDansPopUpDe(commande,dialog);

                            dialog.findViewById(R.id.buttonEnregistrer).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    commande = (Commande) AfficheurCommentaire.updateAvecFormulaireDeLaPopUp(commande, dialog);

                                    commande = commandeService.update(commande);

                                    MsgToastHelper.afficheRapidementTextPrClef("commentaireEnregistre", getPageCourante());

                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    // Delete asks for confirmation first. The message is a resource text, the
                    // order number and a question mark. On confirm the order is deleted and the
                    // order home page opens.
                    menuSupp.getButtonSupprimer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuSupp.dismiss();

                            String libelleConfirmation= ResourcesHelper.getTextPrClef("ConfirmationSuppressionCommande", getPageCourante())+" "+commande.getNumero()+"?";

                            final PopUpDeConfirmation confirmation = new PopUpDeConfirmation(getPageCourante(), PopUp.CONFIRMATION_SUPPRESSION_COMMANDE, libelleConfirmation);

                            confirmation.affichePopUpEnCachantClavier();

                            confirmation.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commandeService.delete(commande);

                                    ActivityNavigationHelper.redirigeVersPage(Page.ACCUEIL_COMMANDE, getPageCourante());

                                    MsgToastHelper.afficheRapidementTextPrClef("CommandeSupprimee", getPageCourante());
                                }
                            });
                        }
                    });

                    // Preview checks the subscription again when clicked, not only when the menu
                    // opened, before opening the order's PDF in a PDF reader.
                    menuSupp.getButtonPrevisualiser().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            menuSupp.dismiss();
                            if (limiteService.isAbonnementValideOuVersionEssai()) {

                                PdfHelper.ouvrePdfAvecPdfReader(commande, getPageCourante());

                            } else {

                                ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                            }

                        }
                    });
                }else {

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

        // Sending by mail goes through `gereEnvoieParMail`, which asks for the address and a
        // confirmation before anything is sent.
        findViewById(R.id.buttonEnvoyerParMail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (limiteService.isAbonnementValideOuVersionEssai()) {

                    gereEnvoieParMail(getPageCourante());

                } else {

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

        // Marks the order as cashed, sets its cash date to today and saves it, then refreshes the
        // header title and hides this button so it cannot run twice on this screen.
        findViewById(R.id.buttonSauvegarder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if  (limiteService.isAbonnementValideOuVersionEssai()){

                    commande.add(StatutDevis.FACTURE_ENCAISSEE);
                    commande.setDateEncaissement(DateHelper.getDateDuJour());
                    // Uses a local service created on the spot, which hides the field of the same
                    // name inside this listener.
                    CommandeService commandeService = new CommandeServiceImpl(getPageCourante());
                    commande = commandeService.update(commande);

                    Header.metAJourTitreDePage("CommandeNumero",commande.getNumero(),getPageCourante());
                    Header.metAJourTitreStatutEtDate("CommandeDu",commande.getDateFacturation(),getPageCourante());

                    String messageConfirmation = ResourcesTraductionsHelper.getTextPrClef("CommandeSauvegardee", getPageCourante());
                    MsgToastHelper.afficheRapidementText(messageConfirmation, getPageCourante());

                    VisibiliteHelper.rendInvisible(R.id.buttonSauvegarder, getPageCourante());

                }else {

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

        // First build of the row list. It gets the parts, the list view, the row layout, whether
        // the order is cashed and its TVA flag.
        listeRecapitulativeCommande = new ListeRecapitulativeCommande(
                this,
                parties,
                listViewRecapitulative,
                R.layout.ligne_liste_recapitulative,
                StatutCommandeHelper.isDeType(StatutDevis.FACTURE_ENCAISSEE,commande),
                commande.getIsAvecTVA()
        );

        findViewById(R.id.buttonImprimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The PRINTED and QUOTE statuses are added and saved only when
                // `previsualiseOuImprimePdf` reports success; on failure the order is left as it
                // was.
                if (limiteService.isAbonnementValideOuVersionEssai()) {

                    boolean pdfGenereEtPrevisualiseAvecSucces = PdfHelper.previsualiseOuImprimePdf(commande,getPageCourante());

                    if (pdfGenereEtPrevisualiseAvecSucces) {

                        commande.add(StatutDevis.IMPRIME);

                        commande.add(StatutDevis.DEVIS);

                        commande = commandeService.update(commande);

                        Header.metAJourTitreDePage("CommandeNumero",commande.getNumero(),getPageCourante());
                        Header.metAJourTitreStatutEtDate("CommandeDu",commande.getDateFacturation(),getPageCourante());
                    }

                }else {

                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });

        if (StatutCommandeHelper.isDeTypeFactureNonEncaissee(commande)) {

            //Interdit de modifier la date d'une facture non encaissée
            VisibiliteHelper.rendInvisible(R.id.btChangementDate,getPageCourante());
        }

        // A cashed order can no longer have its discount, TVA, save button, back button or date
        // changed, so those controls are hidden.
        if(StatutCommandeHelper.isDeType(StatutDevis.FACTURE_ENCAISSEE, commande))
        {
            VisibiliteHelper.rendInvisible(R.id.btRemiseCommerciale,getPageCourante());

            VisibiliteHelper.rendInvisible(R.id.checkBoxInclureTVA,getPageCourante());

            VisibiliteHelper.rendInvisible(R.id.buttonSauvegarder,getPageCourante());

            VisibiliteHelper.rendInvisible(R.id.buttonRetourPagePrecedente, getPageCourante());

            VisibiliteHelper.rendInvisible(R.id.btChangementDate, getPageCourante());
        }

        Header.metAJourTitreDePage("CommandeNumero",commande.getNumero(),this);

        // A draft shows only the draft status in the header; any other status shows the
        // "CommandeDu" text with the billing date.
        if (StatutDevisHelper.isDeTypeBrouillon(commande)) {

            Header.metAJourTitreStatut(StatutDevis.BROUILLON.getClefRessourceTextPourNom(),this);
        }else {

            Header.metAJourTitreStatutEtDate("CommandeDu",commande.getDateFacturation(),this);
        }
    }

    /**
     * Handles mail in two steps: the address popup checks the typed address, then a confirmation
     * popup repeats it. Only confirming calls `envoiMail`, and before that a client is created if
     * no client has that address.
     */
    private void gereEnvoieParMail(final Activity activity) {

        final  PopUpEnvoieDevisParMailEtMiseAJourMailClient popUpMail = new PopUpEnvoieDevisParMailEtMiseAJourMailClient(activity, PopUp.CONFIRMATION_MIS_A_JOUR_MAIL_CLIENT);

        popUpMail.affichePopUpEnCachantClavier();

        popUpMail.getButtonEnvoyerMail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText edtMailClient = popUpMail.getAutoCompleteMailClient();

                // An address that fails validation leaves the popup open, and nothing further
                // happens.
                if (FormulaireValidator.isMailValide(edtMailClient, activity)) {

                    VisibiliteHelper.rendVisible(R.id.imageViewWarning, popUpMail);
                    VisibiliteHelper.rendVisible(R.id.tvLabelQuestionConfirmation, popUpMail);
                    VisibiliteHelper.rendVisible(R.id.buttonEnvoyerEtMettreAJour, popUpMail);
                    VisibiliteHelper.rendVisible(R.id.buttonEnvoyerSansMettreAJour, popUpMail);
                    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonEnvoyerMail, popUpMail);

                    popUpMail.dismiss();

                    String textVoulezVousVraimentEnvoyerVotreDocumentALAdresse = ResourcesHelper.getTextPrClef("VoulezVousVraimentEnvoyerVotreDocumentALAdresse", activity);
                    String adresseMailDuClient = FormulaireHelper.getStringValue(edtMailClient);
                    // The question text is followed by the raw address and " ?", so the user sees
                    // exactly where the document will go.
                    String message = textVoulezVousVraimentEnvoyerVotreDocumentALAdresse + adresseMailDuClient + " ?";

                    final PopUpDeConfirmation popUpConfirmation = new PopUpDeConfirmation(activity, PopUp.CONFIRMATION_ENVOI_MAIL, message);

                    popUpConfirmation.affichePopUpEnCachantClavier();

                    popUpConfirmation.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            clientService.creerClientSiMailNeCorrespondAauncun(FormulaireHelper.getStringValue(edtMailClient));

                            envoiMail(edtMailClient, activity);

                            popUpConfirmation.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Results from activities started by this screen are ignored here, and the parent handler is
     * not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * ENVOYE_PAR_MAIL and DEVIS are added and saved (which rewrites the PDF) first; then the
     * document goes to the client, and a confirmation mail goes to the user.
     */
    private void envoiMail(EditText adresseMailDuClient,Activity activity) {

        commande.add(StatutDevis.ENVOYE_PAR_MAIL);

        commande.add(StatutDevis.DEVIS);

        commande = commandeService.update(commande);

        // The mail language comes from the current locale, so the client mail and the user's
        // confirmation use the same language as the screen.
        Langue langueTraductions = LocaleHelper.getLangueCouranteFromLocale(activity);

        String adresseMailSaisieDansFormulaire = FormulaireHelper.getStringValue(adresseMailDuClient);

        mailService.envoiDocumentParMail(commande,adresseMailSaisieDansFormulaire,langueTraductions,activity);

        mailService.envoiALutilisateurMailConfirmantEnvoieDocument(commande,adresseMailSaisieDansFormulaire,langueTraductions,activity);

        // Refreshes the header after the save, so the title and status reflect the statuses just
        // added.
        Header.metAJourTitreDePage("CommandeNumero",commande.getNumero(), this);

        Header.metAJourTitreStatutEtDate("CommandeDu",commande.getDateFacturation(),this);

        String textDocumentEnCoursDEnvoiALAdresse = ResourcesHelper.getTextPrClef("DocumentEnCoursDEnvoiALAdresse", activity);

        MsgToastHelper.afficheLonguementText(textDocumentEnCoursDEnvoiALAdresse + " "+ adresseMailSaisieDansFormulaire,activity);

        // Empties the address field once sending has started, so a later send needs the address
        // typed again.
        FormulaireHelper.vide(adresseMailDuClient);
    }

    /**
     * Runs before starting a new order: a draft is promoted to the quote status, the order is
     * saved, and the order creation page opens. An order that is not a draft keeps its statuses
     * and is only saved.
     */
    private void saveAvantNouveauDoc() {

        LOGGER.debug("Une commane n'est jamais associöe ä un client");
        if (StatutDevisHelper.isDeTypeBrouillon(commande)) {
            commande.add(StatutDevis.DEVIS);
        }

        commande = commandeService.update(commande);

        ActivityNavigationHelper.redirigeVersPage(Page.CREATION_COMMANDE, getPageCourante());
    }

    /**
     * The back arrow saves the current parts into the order and reopens the creation page with its
     * id, so that page shows the same order. If the order or its parts are null, the page opens
     * with a null id and nothing is saved.
     */
    private void gereBoutonRetourVersPageCreationCommande() {

        if(commande!=null && parties!=null) {
            commande = commandeService.updateAvec(parties, commande);
            ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_COMMANDE, getPageCourante(), commande.getId());

        }else{
            ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_COMMANDE, getPageCourante(), null);
        }
    }

    /**
     * Saves without asking only when the order is not a draft and no parts were added without
     * saving. In any other case a popup offers to save or to quit. Quitting deletes the order and
     * goes to `destination`.
     */
    private void confirmSaveEtRedirige(final Page destination) {

        boolean estDeTypeBrouillon = StatutCommandeHelper.isDeTypeBrouillon(commande);
        boolean onARajouteDesElmtsSsSauvegarder = saveRedirectService.isOnARajouteDesElmtsSsSauvegarder(commande,parties);

        if (!estDeTypeBrouillon && !onARajouteDesElmtsSsSauvegarder) {

            sauvegardeAvantDeQuitter(destination);

        } else {

            // The service picks the first key or the second key depending on the order's type, so
            // drafts get a message saying drafts are not kept.
            String clefMsg = clefMsgService.getClefMsgSuivantTypeCommande("LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter", "VoulezVousSauvegarderVotreCommandeAvantDeQuitter", commande);

            final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, clefMsg, "Sauvegarder");

            popUp.affichePopUpEnCachantClavier();

            popUp.getButtonSauvegarder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sauvegardeAvantDeQuitter(destination);
                    popUp.dismiss();
                }
            });

            popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOGGER.debug("suppression de la commande et du pdf associé");

                    commandeService.delete(commande);

                    LOGGER.debug("On quitte sans sauvegarder vers la page :" + destination);

                    ActivityNavigationHelper.redirigeVersPage(destination, getPageCourante());

                    popUp.dismiss();
                }
            });
        }
    }

    /**
     * Saving needs at least one part. With parts, the order gets the quote status, is saved with
     * its parts, a toast confirms it and the destination opens. With an empty list, only a toast
     * asks for one item and the user stays on this screen.
     */
    private void sauvegardeAvantDeQuitter(Page destination){

        if (!getParties().isEmpty()) {

            LOGGER.debug("Un client est associé au à la commande");
            commande.add(StatutDevis.DEVIS);
            commande = commandeService.updateAvec(getParties(), commande);
            MsgToastHelper.afficheRapidementText(ResourcesTraductionsHelper.getTextPrClef("CommandeSauvegardee", getPageCourante()), getApplicationContext());
            LOGGER.debug("Reditection vers la page :" + destination);
            ActivityNavigationHelper.redirigeVersPage(destination, getPageCourante());

        } else {
            LOGGER.debug("Aucun élément n'a été selectionner");
            LOGGER.debug("On demande à l'utilisateur de selectionner au moins un élément ");

            MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement", getApplicationContext());
        }
    }
    /**
     * Returns the live list held by this screen, not a copy, so changes made through it reach the
     * totals and saves here.
     */
    public List<Partie> getParties() {
        return parties;
    }

    /**
     * Returns the current order field, which the listeners above replace after each save.
     */
    public Commande getCommande() {
        return commande;
    }

    public ListeRecapitulativeCommande getListeRecapitulative(){

        return listeRecapitulativeCommande;
    }

    /**
     * The device back key acts like the back arrow when the previous page was order creation, so
     * the order is saved and shown again there. Otherwise the normal back behaviour applies.
     */
    @Override
    public void onBackPressed() {

        LOGGER.debug("Gestion du Bouton de retour de la tablette");

        if(ActivityNavigationHelper.isPagePrecedenteEtait(Page.CREATION_COMMANDE,getPageCourante())){

            LOGGER.debug("La page précédente était CREATION_COMMANDE gestion spécifique pour reafficher la commande");
            gereBoutonRetourVersPageCreationCommande();
        }else {

            LOGGER.debug("La page précédente N'était PAS Creation Commande, comportement par defaut");
            super.onBackPressed();
        }
    }

    /**
     * Gives the activity to the anonymous listeners, where `this` would be the listener itself; it
     * is also passed as the `Activity` and `Context` for helpers.
     */
    private Activity getPageCourante() {

        return this;
    }
}
