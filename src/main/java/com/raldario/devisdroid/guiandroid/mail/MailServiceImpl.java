/*
 * Builds and sends the app's outgoing mails: installation and purchase confirmations, quote,
 * invoice and order mails with their PDF, remarks, derived-product orders, events and sharing.
 * Each public method assembles a subject, a body (mostly from MessageMailService or translated
 * resource keys), a recipient, optional success and error texts and an optional attachment. It
 * then funnels them into the private envoieMail, which resolves the reserved app-name marker and
 * starts a GmailSenderAsyncTask. Several senders first check an activation flag through
 * ActivationHelper and send nothing when it is off. The DAOs and context created in the
 * constructor are shared by all methods.
 */
package com.raldario.devisdroid.guiandroid.mail;

import android.app.Activity;
import android.content.Context;

import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.dao.parametres.ParametresDAO;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.service.helper.StringHelper;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeService;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeServiceImpl;

import java.io.File;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailServiceImpl  implements MailService {



    /**
     * Reserved marker passed as the app name; envoieMail swaps it for the current application's
     * name from appDAO, so callers need not look it up. Any other value, such as the nomApp given
     * to envoiMailPartage, is sent as given.
     */
    private final static String nom_app_courante ="nom_app_courante";

    private static final Logger LOGGER = LoggerFactory.getLogger(MailServiceImpl.class);
    private MessageMailService msgMailService;
    private AppDAO appDAO;
    private ParametresDAO parametresDAO;
    private UtilisateurDAO utilisateurDAO;
    private Context context;


    // ------------------------------------- Constructeur ---------------------------------
    public MailServiceImpl(Context context){
        // All collaborators are built on the same context, which is also kept for translated
        // resource lookups and handed to each mail task.
        this.msgMailService = new MessageMailServiceImpl(context);
        this.appDAO = new AppDAOImpl(context);
        this.parametresDAO = new ParametresDAOImpl(context);
        this.utilisateurDAO = new UtilisateurDAOImpl(context);
        this.context = context;
    }





    // ---------------------------------------------------------------------------------------------
    // --------------------------------Post-Installation--------------------------------------
    // ---------------------------------------------------------------------------------------------

    /**
     * Envoie au destinataire un mail confirmant que l'application est bien installée
     */
    @Override
    public void envoieMailConfirmantFinalisationInstallationVersionGratuiteDeLApplication(String destinataire) {
        // Sent only when the isMailEnvoyePourConfirmationInstallation flag is activated. The
        // subject names the current app and its print format, the body is in French, and with no
        // status texts the eight-argument envoieMail is called with false.
        if (Boolean.valueOf(ActivationHelper.isActivated("isMailEnvoyePourConfirmationInstallation",context))) {
            envoieMail("Confirmation Finalisation de l'installation de l'application : "+appDAO.getNomApplicationCourante()+" au format : "+parametresDAO.getFormatImpression(),
                    msgMailService.getMsgMailPourInstallationVersionGratuite(Langue.FRANCAIS),
                    destinataire,
                    null,
                    null,
                    null,
                    nom_app_courante,
                    false);
        }

    }



    // ---------------------------------------------------------------------------------------------
    // -------------------------------------- Achat --------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void envoieMailConfirmantAchatDe(Abonnement abonnement) {
        // Gated by its own activation flag. The subject uses the translated store title of the
        // subscription, and the mail goes to the configured purchase mailbox with success and
        // error texts, so the seven-argument envoieMail (flag true) is used.
        if (Boolean.valueOf(ActivationHelper.isActivated("isMailEnvoyePourAchat",context))) {
            envoieMail("Confirmation achat de : "
                            + ResourcesTraductionsHelper.getTextPrClef(abonnement.getClefPourNomEtTitreGooglePlay(), context),
                    msgMailService.getMsgMailPourAchatDe(abonnement, Langue.FRANCAIS),
                    appDAO.getApplicationCourante().getAppMailConfig().getBoiteMailClientsAyantFaitUnAchat(),
                    ResourcesTraductionsHelper.getTextPrClef("LeMailConfirmantVotreAchatNousABienEteTransmis", context),
                    ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiDuMailConfirmantVotreAchat", context),
                    null,
                    nom_app_courante);
        }
    }

    @Override
    public void envoieAuCommercialMailConfirmantAchatDe(Abonnement abonnement) {
        // The salesperson's mail is written in the salesperson's language from utilisateurDAO
        // rather than French, and it carries no status texts, hence the explicit false flag.
        if (Boolean.valueOf(ActivationHelper.isActivated("isMailEnvoyeAuCommercialPourAchat",context))) {
            envoieMail(ResourcesTraductionsHelper.getTextPrClef("AchatOffreOuAbonnement", context) +" "
                            + ResourcesTraductionsHelper.getTextPrClef(abonnement.getClefPourNomEtTitreGooglePlay(), context),
                    msgMailService.getMsgMailConfirmantAuCommercialAchatDe(abonnement, utilisateurDAO.getLangueCommercialAssocie()),
                    utilisateurDAO.getMailCommercialAssocie(),
                    null,
                    null,
                    null,
                    nom_app_courante,
                    false);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // -------------------------------------- Envoie DEVIS-FACTURE-COMMANDE --------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void envoiDocumentParMail(DocParent doc, String mail, Langue langue, Activity activite) {

        // The body is built from separate lines in the requested langue: date, greeting,
        // attachment sentence, contact invitation, signature and, when required, the commercial
        // reference. The subject line is kept apart and goes to envoieMail as sujet.
        String messageLignePourDate = ResourcesTraductionsHelper.getTextPrClef("LeDate",activite,langue) +
                DateFormatHelper.getDateDuJourFormateeddMMyyyyAvecSlash()+" \n \n";

        String messageLignePourBonjour = ResourcesTraductionsHelper.getTextPrClef("bonjourMadamebonjourMonsieur",activite,langue)+" \n \n \n \n";

        String messageLignePourObjet = "";
        String messageLignePourCiJoint = "";

        String infoPourConfirmation = "";
        String erreurPourConfirmation = "";



        // Only the subject, the attachment sentence and the two status texts depend on the
        // document type.
        if (doc instanceof Commande)
        {
            Commande commande = (Commande)doc;
            // An order's header date is its payment date, or its invoicing date when that is null.
            Date dateEnteteDesc = commande.getDateEncaissement();
            Date dateFact = commande.getDateFacturation();
            if (dateEnteteDesc == null) dateEnteteDesc = dateFact;

            messageLignePourObjet = ResourcesTraductionsHelper.getTextPrClef("CommandeDu",activite,langue) + " " +
                    DateFormatHelper.dateToStringFormatAvecSlash(dateEnteteDesc);


            messageLignePourCiJoint = ResourcesTraductionsHelper.getTextPrClef("VousTrouverezCiJointVotreCommande",activite,langue)+"  \n \n \n";

            // Status texts use the lookup without langue, unlike the body lines, and end with the
            // recipient address.
            infoPourConfirmation = ResourcesTraductionsHelper.getTextPrClef("LaCommandeABienEteTransmiseAuClientALAdresse",activite) + " " + mail;

            erreurPourConfirmation = ResourcesTraductionsHelper.getTextPrClef("ProblemeDenvoiDeLaCommandeParMail",activite);

        }
        else if (doc instanceof Facture)
        {
            // Invoices use their invoicing date in the subject; a Devis uses its own date.
            Date dateFact = ((Facture)doc).getDateFacturation();
            messageLignePourObjet = ResourcesTraductionsHelper.getTextPrClef("FactureDu",activite,langue) + " " +
                    DateFormatHelper.dateToStringFormatAvecSlash(dateFact);

            messageLignePourCiJoint = ResourcesTraductionsHelper.getTextPrClef("VousTrouverezCiJointVotreFacture",activite,langue)+"  \n \n \n";

            infoPourConfirmation = ResourcesTraductionsHelper.getTextPrClef("LaFactureABienEteTransmiseAuClientALAdresse",activite) + " " + mail;

            erreurPourConfirmation = ResourcesTraductionsHelper.getTextPrClef("ProblemeDenvoiDeLaFactureParMail",activite);

        }
        else // devis
        {
            // Any DocParent that is neither Commande nor Facture is cast to Devis, so another
            // subtype would throw ClassCastException here.
            Devis devis = (Devis) doc;
            Date date = devis.getDate();

            messageLignePourObjet = ResourcesTraductionsHelper.getTextPrClef("DevisDu",activite,langue) + " " +
                    DateFormatHelper.dateToStringFormatAvecSlash(date);

            messageLignePourCiJoint = ResourcesTraductionsHelper.getTextPrClef("VousTrouverezCiJointVotreDevis",activite,langue)+"  \n \n \n";

            infoPourConfirmation = ResourcesTraductionsHelper.getTextPrClef("LeDevisABienEteTransmisAuClientALAdresse",activite) + " " + mail;

            erreurPourConfirmation = ResourcesTraductionsHelper.getTextPrClef("ProblemeDenvoiDuDevisParMail",activite);

        }

        String messageLignePourContactPlusBasDePage = ResourcesTraductionsHelper.getTextPrClef("nhesitezPasANousRecontacterPourToutesInformationsSupplementaires",activite,langue)+" \n \n \n \n ";

        //--------------
        String messageSignature = "";

        // With no user on the document, both the signature and nomEntreprise stay empty, which
        // also affects the sender name passed below.
        Utilisateur utilisateur = doc.getUtilisateur();
        String nomEntreprise = "";

        if (utilisateur != null) {

            StatutParticulier statutParticulier = utilisateur.getStatutParticulier();

            String statutPro = "";
            String sigleStatutParticulier = "";
            String nom = "";
            String prenom = "";

            String adresse = "";
            String ville = "";
            String codePostal = "";
            String pays = "";

            String tel = "";
            String mailResp = "";
            String siteInternet = "";


            // Status labels, the civility sigle and the country are translated through resource
            // keys into langue rather than copied.
            if (utilisateur.getStatutPro() != null)
                statutPro = ResourcesTraductionsHelper.getTextPrClef(utilisateur.getStatutPro().getClefRessourceTextPourSigle(),activite,langue);

            // Blank company names are ignored, so nomEntreprise keeps its empty start value.
            if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getNomEntreprise())) nomEntreprise = utilisateur.getNomEntreprise();


            if (statutParticulier != null) sigleStatutParticulier = ResourcesTraductionsHelper.getTextPrClef(statutParticulier.getClefRessourceTextPourSigle(),activite,langue);
            if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getNom())) nom = utilisateur.getNom();
            if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getPrenom())) prenom = utilisateur.getPrenom();


            // les coordonnées de contact ne sont reprises que si l'adresse est renseignée
            if (utilisateur.getAdresse() != null){
                Adresse adr = utilisateur.getAdresse();
                if (StringHelper.is_Non_Null_Et_Non_Vide(adr.getAdresse())) adresse = adr.getAdresse();
                if (StringHelper.is_Non_Null_Et_Non_Vide(adr.getCodePostal())) codePostal = adr.getCodePostal();
                if (StringHelper.is_Non_Null_Et_Non_Vide(adr.getVille())) ville = adr.getVille();
                if (adr.getPays() != null) pays = ResourcesTraductionsHelper.getTextPrClef(adr.getPays().getClefRessourceTextPourNom(),activite,langue);

                // Each contact value is prefixed with its translated label, e.g. the avecPourTel
                // text followed by the number.
                if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getTelephone())) tel = ResourcesTraductionsHelper.getTextPrClef("avecPourTel",activite,langue)+ utilisateur.getTelephone();
                if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getAutreMail())) mailResp = ResourcesTraductionsHelper.getTextPrClef("avecPourMail",activite,langue)+ utilisateur.getAutreMail();
                if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getSiteInternet())) siteInternet = ResourcesTraductionsHelper.getTextPrClef("avecPourSiteInternet",activite,langue)+ utilisateur.getSiteInternet();
            }


            // Empty fields keep their separators: a user with only a name gives a first part of '
            // nom prenom' followed by blank lines, and the contact part becomes ' ,  , '.
            String messageSIGNATURE_P1 = sigleStatutParticulier + " " + nom + " " + prenom + " \n" + adresse + " \n" + codePostal + " \n"
                    + ville +" "+ pays;

            String messageSIGNATURE_P2 = tel+ " , " + mailResp + " , " + siteInternet;

            // Final layout: status sigle and company on the first line, then the person block,
            // then the contact line, then four line breaks before the optional commercial
            // reference.
            String messageSIGNATURE_P12 = statutPro + " " +nomEntreprise + " \n" + messageSIGNATURE_P1 +" \n" + messageSIGNATURE_P2 + "\n \n \n \n";


            messageSignature = messageSIGNATURE_P12;
        }

        //--------------
        String messageTotale = messageLignePourDate + messageLignePourBonjour + messageLignePourCiJoint +
                messageLignePourContactPlusBasDePage +  messageSignature;


        // When RefCommercialeService says the reference must be shown, its text is appended after
        // the signature and the app name is added to nomEntreprise. For example, company
        // 'Entreprise A' becomes 'Entreprise A - ' followed by the current app name.
        RefCommercialeService refCommercialeService = new RefCommercialeServiceImpl();
        boolean infosVersionGratuite = refCommercialeService.laRefCommercialeDoitElleEtreAffichee(activite);
        String messageLignePourRefCommerciale = "";

        if (infosVersionGratuite){
            messageLignePourRefCommerciale = refCommercialeService.getRefCommerciale(langue,activite);

            messageTotale = messageTotale + messageLignePourRefCommerciale;
            nomEntreprise = nomEntreprise +" - "+appDAO.getNomApplicationCourante();
        }



        // ------------- Récupération du dossier qui contient le PDF -------------------------------
        String cheminDossierPDF = DossierHelper.getCheminDossierPDFSuivantStatut(doc,activite);
        // The PDF is looked up in the folder DossierHelper picks for the document, under
        // doc.getNomFichierPdf(). nomEntreprise, extended or not, is passed as the app name, and
        // the seven-argument form passes true.
        envoieMail(messageLignePourObjet,
                messageTotale,
                mail,
                infoPourConfirmation,
                erreurPourConfirmation,
                new File(cheminDossierPDF,doc.getNomFichierPdf()),
                infosVersionGratuite? nomEntreprise: nomEntreprise);


    }



    /**
     * Envoie à l'utilisateur un mail confirmant que le devis/facture/commande a bien été envoyé à son client
     */
    @Override
    public void envoiALutilisateurMailConfirmantEnvoieDocument(DocParent doc, String mailDestinataire,Langue langue,Activity activite){
        // The body is the part 1 text, the document number, the part 2 text and the client's
        // address, all taken from the lookup without langue.
        String sujet= ResourcesTraductionsHelper.getTextPrClef("SujetMailConfirmationPourArtisanEnvoiDuDevisParMail",activite);
        String message = ResourcesTraductionsHelper.getTextPrClef("MessageMailConfirmationPourArtisanEnvoiDuDevisParMailPart1",activite) + doc.getNumero() +
                " " + ResourcesTraductionsHelper.getTextPrClef("MessageMailConfirmationPourArtisanEnvoiDuDevisParMailPart2",activite) + " " + mailDestinataire;
        // The address comes from utilisateurDAO; if it is null or empty nothing is sent, though
        // the PDF path is still resolved.
        String mailAEnvoyer = utilisateurDAO.getMailSiRenseigne_ou_compteGmailSinon();
        String msgConfirmation = ResourcesTraductionsHelper.getTextPrClef("UneConfirmationVousABienEteTransmise",activite);
        String msgErreurEnvoiMail = ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiAVotreAdresseDUneConfirmation",activite);



        // ------------- Récupération du dossier qui contient le PDF -------------------------------
        String cheminDossierPDF = DossierHelper.getCheminDossierPDFSuivantStatut(doc,activite);
        File fichierPDF = new File(cheminDossierPDF,doc.getNomFichierPdf());
        if (StringHelper.is_Non_Null_Et_Non_Vide(mailAEnvoyer)) {
            envoieMail(sujet,
                    message,
                    mailAEnvoyer,
                    msgConfirmation,
                    msgErreurEnvoiMail,
                    fichierPDF,nom_app_courante);

        }
    }







    /**
     * Sends the caller's subject and body unchanged to the given address, without status texts.
     */
    @Override
    public void envoieAuCommercialMailDeRemarques(String sujet, String message,String mail) {


        envoieMail(sujet,
                message,
                mail,
                null,
                null,
                null,
                nom_app_courante,
                false);
    }






    // ---------------------------------------------------------------------------------------------
    // -----------------------------------commentairesRemarquesEtReclamations-------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void envoieMailDeCommentairesRemarquesEtReclamations(String titre, String commentaires, File piecesJointes) {

        // Remarks are wrapped in a French body and sent to the configured support address with the
        // optional attachment; no activation check is made here.
        envoieMail(titre,
                msgMailService.getMsgMailConfirmantEnvoieRemarquesEtReclamations(commentaires,Langue.FRANCAIS),
                appDAO.getApplicationCourante().getAppMailConfig().getMailSupportTechnique(),
                ResourcesTraductionsHelper.getTextPrClef("VosRemarquesNousOntBienEteTransmises",context),
                ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiDeVosRemarques",context),
                piecesJointes,
                nom_app_courante);
    }

    @Override
    public void envoieALutilisateurMailConfirmantCommentairesRemarquesEtReclamations(String sujet, String commentaires,String mailEnCC) {
        // The user's copy of the remarks is written in the language taken from the current locale
        // and goes to mailEnCC.
        envoieMail(ResourcesTraductionsHelper.getTextPrClef("SujetMailConfirmationPourArtisanEnvoiRemarquesParMail",context),
                msgMailService.getMsgMailConfirmationPourUtilisateurEnvoiRemarquesParMail(sujet,commentaires,LocaleHelper.getLangueCouranteFromLocale(context)),
                mailEnCC,
                ResourcesTraductionsHelper.getTextPrClef("MailDeComfirmationDEnvoiDeVosRemarquesABienEteTransmisALArtisan",context),
                ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiDeMailDeComfirmationDEnvoiDeVosRemarquesALArtisan",context),
                null,
                nom_app_courante
                );
    }

    @Override
    public void envoieAuCommercialMailConfirmantCommentairesRemarquesEtReclamations(String trtEnCours,String commentaires, Utilisateur user) {
        // user and its getContactRaldario() must both be non-null here. The recipient address and
        // the body language both come from that contact.
        String mail = user.getContactRaldario().getMail();
        Langue langue = user.getContactRaldario().getLangue();
        // Sent without status texts, so false is passed explicitly.
        envoieMail(trtEnCours,
                msgMailService.getMsgMailConfirmantAuCommercialEnvoieRemarquesEtReclamations(commentaires,langue),
                mail,
                null,
                null,
                null,
                nom_app_courante,
                false);

    }


    // ---------------------------------------------------------------------------------------------
    // ----------------------------- commandeProduitsDerives------ -------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void envoieMailCommandeProduitsDerives(File piecesJointes) {

        // The derived-product order goes, in French, to the same purchase mailbox as subscription
        // confirmations, with the order form attached.
        envoieMail(ResourcesTraductionsHelper.getTextPrClef("SujetMailCommandeProduitsDerives",context, Langue.FRANCAIS),
                msgMailService.getMsgMailCommande(Langue.FRANCAIS),
                appDAO.getApplicationCourante()
                        .getAppMailConfig()
                        .getBoiteMailClientsAyantFaitUnAchat(),
                ResourcesTraductionsHelper.getTextPrClef("MailDeConfirmationDEnvoiCommandeProduitsDerives",context),
                ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiCommandeProduitsDerives",context),
                piecesJointes,
                nom_app_courante);
    }

    @Override
    public void envoieAuContactRaldarioMailConfirmantCommandeProduitsDerives(File piecesJointes) {
        // Sent only when the main user exists, has a contact and that contact's mail is not empty.
        // Subject and body use the contact's language while the status texts do not.
        Utilisateur userPrincipal = utilisateurDAO.getUtilisateurPrincipal();
        if (userPrincipal != null && userPrincipal.getContactRaldario() != null
                && !userPrincipal.getContactRaldario().getMail().isEmpty())
        {

            Langue langue = userPrincipal.getContactRaldario().getLangue();


            envoieMail(ResourcesTraductionsHelper.getTextPrClef("SujetMailCommandeProduitsDerives",context, langue),
                    msgMailService.getMsgMailConfirmantAuCommercialCommande(langue),
                    userPrincipal.getContactRaldario().getMail(),
                    ResourcesTraductionsHelper.getTextPrClef("MailDeConfirmationDEnvoiCommandeProduitsDerives",context),
                    ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiCommandeProduitsDerives",context),
                    piecesJointes,
                    nom_app_courante);
        }
    }

    @Override
    public void envoieALutilisateurMailConfirmantCommandeProduitsDerives(File piecesJointes) {
        // Confirmation to the user with the order form attached; the body is a single translated
        // sentence followed by two line breaks.
        envoieMail(ResourcesTraductionsHelper.getTextPrClef("SujetMailConfirmationReceptionDeVotreCommandeProduitsDerives",context),
                ResourcesTraductionsHelper.getTextPrClef("CiJointLeBonDeCommandeConfirmantLaBonnePriseEnCompteDeVotreCommandeDeProduitsDerives",context)+"\n\n",
                utilisateurDAO.getMailSiRenseigne_ou_compteGmailSinon(),
                ResourcesTraductionsHelper.getTextPrClef("MailDeConfirmationDEnvoiDeVotreCommandeProduitsDerives",context),
                ResourcesTraductionsHelper.getTextPrClef("UnProblemeEstSurvenuLorsDeLenvoiDeMailDeComfirmationDeVotreCommandeProduitsDerives",context),
                piecesJointes,
                nom_app_courante);
    }

    @Override
    public void envoieAuCommercialMailConfirmantSonInscription(){

        // The registration confirmation goes to the address from utilisateurDAO, the same one used
        // for the user's own copies.
        envoieMail(ResourcesTraductionsHelper.getTextPrClef("SujetMailConfirmationInscriptionCommercial",context),
                msgMailService.getMsgMailConfirmationInscriptionCommercial() +"\n\n",
                utilisateurDAO.getMailSiRenseigne_ou_compteGmailSinon(),
                ResourcesTraductionsHelper.getTextPrClef("msgSuccesEnvoieMailInscriptionCommercial",context),
                ResourcesTraductionsHelper.getTextPrClef("msgErreurEnvoieMailInscriptionCommercial",context),
                null,
                nom_app_courante
                );
    }


    // ---------------------------------------------------------------------------------------------
    // -------------------------------------------- Evenement --------------------------------------
    // ---------------------------------------------------------------------------------------------
    @Override
    public void envoieMailEvenement(Evenement evenement) {
        // Both short overloads delegate to the three-argument form, with null for the missing
        // values.
        envoieMailEvenement(evenement,null, null);
    }

    @Override
    public void envoieMailEvenement(Evenement evenement, Abonnement abonnement) {
        envoieMailEvenement(evenement,abonnement, null);
    }
    /**
     * @param abonnement n'est pas null si l'evenement est lié à une gestion d'achat des abonnements
     * @param causeErreur ajoutée au message si elle n'est pas null
     */
    @Override
    public void envoieMailEvenement(Evenement evenement, Abonnement abonnement,String causeErreur) {
        // Event mails are gated by their own flag and go in French to the events mailbox. Example:
        // with an abonnement whose name() is X and a cause C, the subject gets ' Abonnement : X'
        // appended, and the body gets a line 'Abonnement : X', then a blank line and 'CauseErreur
        // : C'.
        if (Boolean.valueOf(ActivationHelper.isActivated("isMailEnvoyePourEvenement",context))) {
            String sujet = evenement.getDescription();
            String msg = msgMailService.getMsgMailPourEvenement(evenement, Langue.FRANCAIS);

            if (abonnement != null)
            {
                sujet+= " Abonnement : "+abonnement.name();
                msg += "\n"+"Abonnement : "+abonnement.name();
            }
            if (causeErreur!= null)
            {
                msg += "\n\n"+"CauseErreur : "+causeErreur;
            }

            envoieMail(sujet,
                    msg,
                    appDAO.getApplicationCourante().getAppMailConfig().getBoiteMailEvenements(),
                    null,
                    null,
                    null,
                    nom_app_courante,
                    false);

        }

    }

    // ---------------------------------------------------------------------------------------------
    // -------------------------------------------- Partage --------------------------------------
    // ---------------------------------------------------------------------------------------------
    @Override
    public void envoiMailPartage(String mailDestinataire, String nomApp) {

        // Subject and body come from MessageMailService; nomApp is used as given unless it equals
        // the reserved marker.
        envoieMail(msgMailService.getSujetMailPourPartage(),
                msgMailService.getMsgMailPartage(nomApp),
                mailDestinataire,
                ResourcesTraductionsHelper.getTextPrClef("msgSuccesEnvoieMailPartage",context),
                ResourcesTraductionsHelper.getTextPrClef("msgErreurEnvoieMailPartage",context),
                null,
                nomApp);

    }



    // ---------------------------------------------------------------------------------------------
    // ----------------------------------------------------------outils-----------------------------
    // ---------------------------------------------------------------------------------------------

    private void envoieMail(String sujet, String message, String destinataire, String msgConfirmation, String msgErreurEnvoiMail, File fichierAJoindre, String nomApp ){
        // Seven-argument form used by the senders that pass success and error texts; it forwards
        // with the flag set to true.
        envoieMail(sujet, message, destinataire, msgConfirmation, msgErreurEnvoiMail, fichierAJoindre, nomApp, true);
    }

    /**
     * Single exit for every mail. A new task is created per call, and the values reach it in a
     * different order from this method's parameters: nomApp comes third, after the body, while
     * context and the attachment follow the status texts, and the flag is last.
     */
    private void envoieMail(String sujet, String message, String destinataire, String msgConfirmation, String msgErreurEnvoiMail, File fichierAJoindre, String nomApp,Boolean libreTotalement ){

        // la valeur réservée est remplacée par le nom de l'application courante
        if (nom_app_courante.equals(nomApp))
            nomApp = appDAO.getNomApplicationCourante();

        new GmailSenderAsyncTask().execute(sujet,
                message,
                nomApp,
                destinataire,
                msgConfirmation,
                msgErreurEnvoiMail,
                context,
                fichierAJoindre,
                libreTotalement);
    }

}
