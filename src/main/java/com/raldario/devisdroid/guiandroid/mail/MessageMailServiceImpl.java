/*
 * Builds the localized subjects and bodies of outgoing e-mails: order, feedback, purchase and
 * event notifications, sharing recommendations and a sales-contact registration confirmation. Most
 * public methods take a translated base text and pass it to one private helper. That helper
 * appends a footer whose sections are switched on or off by four two-valued enums. The Context
 * given to the constructor builds the collaborators and is kept for every later translation, Gmail
 * and device lookup. The sharing and registration methods build their text directly, call the
 * translation helper without a language, and add no footer.
 */
package com.raldario.devisdroid.guiandroid.mail;

import android.content.Context;

import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.business.ContactRaldarioService;
import com.raldario.devisdroid.service.business.ContactRaldarioServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.DeviceHelper;
import com.raldario.devisdroid.service.helper.VersionHelper;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeService;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageMailServiceImpl implements MessageMailService {

    private static final Logger LOGGER = LoggerFactory.getLogger(MessageMailServiceImpl.class);

    /**
     * Built at field initialization, this is the only collaborator not created in the constructor.
     */
    private ContactRaldarioService contactRaldarioService = new ContactRaldarioServiceImpl();

    private AchatGooglePlayService achatGooglePlayService;
    private UtilisateurService utilisateurService;
    private RefCommercialeService refCommercialeService;
    private AppDAO appDAO;
    private UtilisateurDAO utilisateurDAO;

    private Context context;

    /**
     * Every Context-dependent collaborator is built here from the same Context, and that Context
     * is kept for translation, Gmail and device lookups in later calls; nothing is created lazily.
     */
    public MessageMailServiceImpl(Context context) {
        achatGooglePlayService = new AchatGooglePlayServiceImpl(context);
        utilisateurService = new UtilisateurServiceImpl(context);
        refCommercialeService = new RefCommercialeServiceImpl();
        appDAO = new AppDAOImpl(context);
        utilisateurDAO = new UtilisateurDAOImpl(context);
        this.context = context;
    }

    /**
     * Uses the same base text as getMsgMailCommande, but the footer carries only the user's
     * details, leaving out the sales contact, app and device sections.
     */
    @Override
    public String getMsgMailConfirmantAuCommercialCommande(Langue langue) {
        String msg = ResourcesTraductionsHelper.getTextPrClef("MailCommandeProduitsDerives", context, langue);
        return getInfosUtilisateurCommercialAppliEtAppareil(msg, langue, InfosUtilisateur.AVEC, InfosCommercial.SANS, InfosAppli.SANS, InfosMateriel.SANS);
    }

    /**
     * Full footer: user, sales contact (when the main user has one), app version and device
     * details.
     */
    @Override
    public String getMsgMailCommande(Langue langue) {
        String msg = ResourcesTraductionsHelper.getTextPrClef("MailCommandeProduitsDerives", context, langue);
        return getInfosUtilisateurCommercialAppliEtAppareil(msg, langue, InfosUtilisateur.AVEC, InfosCommercial.AVEC, InfosAppli.AVEC, InfosMateriel.AVEC);
    }

    /**
     * The remarks and complaints follow the translated text directly, with a blank line between
     * them. Because all four flags are SANS, the footer adds only the Gmail account line.
     */
    @Override
    public String getMsgMailConfirmationPourUtilisateurEnvoiRemarquesParMail(String remarques, String reclamations, Langue langue) {
        String msg = ResourcesTraductionsHelper.getTextPrClef("MessageMailConfirmationPourArtisanEnvoiRemarquesParMail", context, langue);
        msg += remarques + "\n\n" + reclamations;
        return getInfosUtilisateurCommercialAppliEtAppareil(msg, langue, InfosUtilisateur.SANS, InfosCommercial.SANS, InfosAppli.SANS, InfosMateriel.SANS);
    }

    /**
     * The caller's text is used as is. Compared with the next method, only the sales-contact
     * section is left out.
     */
    @Override
    public String getMsgMailConfirmantAuCommercialEnvoieRemarquesEtReclamations(String msg, Langue langue) {
        return getInfosUtilisateurCommercialAppliEtAppareil(msg, langue, InfosUtilisateur.AVEC, InfosCommercial.SANS, InfosAppli.AVEC, InfosMateriel.AVEC);
    }

    @Override
    public String getMsgMailConfirmantEnvoieRemarquesEtReclamations(String msg, Langue langue) {
        return getInfosUtilisateurCommercialAppliEtAppareil(msg, langue, InfosUtilisateur.AVEC, InfosCommercial.AVEC, InfosAppli.AVEC, InfosMateriel.AVEC);
    }

    /**
     * These two newlines plus the three the helper adds leave four blank lines before the Gmail
     * line.
     */
    @Override
    public String getMsgMailPourInstallationVersionGratuite(Langue langue) {
        String message = ResourcesTraductionsHelper.getTextPrClef("InstallationVersionGratuite", context, langue);
        message = (message + "\n\n");

        return getInfosUtilisateurCommercialAppliEtAppareil(message, langue, InfosUtilisateur.AVEC, InfosCommercial.AVEC, InfosAppli.AVEC, InfosMateriel.AVEC);
    }

    /**
     * With a subscription, the body becomes base text + " : " + constant name + newline +
     * formatted price + blank line. With null, only the base text comes before the footer.
     */
    @Override
    public String getMsgMailPourAchatDe(Abonnement abonnement, Langue langue) {
        String message = ResourcesTraductionsHelper.getTextPrClef("AchatOffreOuAbonnement", context, langue);
        if (abonnement != null) {
            String str = achatGooglePlayService.getPrixAbonnementFormate(abonnement, context);
            message += " : " + abonnement.name() + "\n" + str + "\n\n";
        }
        return getInfosUtilisateurCommercialAppliEtAppareil(message, langue, InfosUtilisateur.AVEC, InfosCommercial.AVEC, InfosAppli.AVEC,InfosMateriel.AVEC );
    }

    @Override
    public String getMsgMailConfirmantAuCommercialAchatDe(Abonnement abonnement, Langue langue) {
        Utilisateur utilisateurPrincipal = utilisateurDAO.getUtilisateurPrincipal();
        Langue langue2 = langue;
        // Only this method replaces a null language, with English, and the replacement is used for
        // every translation and for the footer.
        if (langue == null) {
            // Par défaut on utilise l'anglais
            langue2 = Langue.ANGLAIS;
        }
        // On met à jour le message
        String message = ResourcesTraductionsHelper.getTextPrClef("AchatOffreOuAbonnement", context, langue2);
        if (abonnement != null) {
            String str = achatGooglePlayService.getPrixAbonnementFormate(abonnement, context);
            message += " : " + abonnement.name() + "\n" + str + "\n\n";
        }

        // The purchaser's details are written here, after the translated "AchatEffectuePar" text.
        // The footer is therefore called with user info SANS so they are not printed twice, while
        // app and device info are still appended.
        String txt = ResourcesTraductionsHelper.getTextPrClef("AchatEffectuePar", context, langue2);
        message += (txt + "\n\n");
        message += utilisateurService.getInfosUtilisateur(utilisateurPrincipal, langue2, context) + "\n\n";

        return getInfosUtilisateurCommercialAppliEtAppareil(message, langue2, InfosUtilisateur.SANS, InfosCommercial.SANS, InfosAppli.AVEC,InfosMateriel.AVEC );
    }

    /**
     * The event's description is the whole body before the footer, so evenement must not be null.
     */
    @Override
    public String getMsgMailPourEvenement(Evenement evenement, Langue langue) {
        String message = evenement.getDescription();
        return getInfosUtilisateurCommercialAppliEtAppareil(message, langue, InfosUtilisateur.AVEC, InfosCommercial.AVEC, InfosAppli.AVEC, InfosMateriel.AVEC);
    }

    /**
     * The subject is the translated recommendation, a space, then the current application name.
     */
    @Override
    public String getSujetMailPourPartage() {
        String sujetMail = ResourcesTraductionsHelper.getTextPrClef("JeTeRecommandeLappli", context);
        sujetMail += " " + appDAO.getNomApplicationCourante();
        return sujetMail;
    }

    /**
     * Delegates with null, which leaves out the optional last paragraph.
     */
    @Override
    public String getMsgMailPartage() {
        return getMsgMailPartage(null);
    }

    /**
     * Body order: greeting, app name, recommendation text and the user's Gmail address on one
     * line, then a blank line and the app reference from RefCommercialeService. A non-null
     * argument becomes a final paragraph.
     */
    @Override
    public String getMsgMailPartage(String partageViaAndroidSansJoindreDeZone) {
        String msgMail = ResourcesTraductionsHelper.getTextPrClef("bonjourJutiliseLapplication", context);
        String queJeTeRecommande = ResourcesTraductionsHelper.getTextPrClef("queJeTeRecommande", context);
        msgMail += " " + appDAO.getNomApplicationCourante() + " " + queJeTeRecommande + " " + utilisateurDAO.getMailGmail();
        msgMail += "\n\n" + refCommercialeService.getRefApp(context);
        if (partageViaAndroidSansJoindreDeZone != null) {
            msgMail += "\n\n" + partageViaAndroidSansJoindreDeZone;
        }
        return msgMail;
    }

    /**
     * The registration confirmation is the translated text, a blank line, then the app name; no
     * footer is added.
     */
    @Override
    public String getMsgMailConfirmationInscriptionCommercial() {
        String msg = ResourcesTraductionsHelper.getTextPrClef("BonjourCeMailVousConfirmeLaBonnePriseEnCompteDeVotreInscription", context);
        msg += "\n\n" + appDAO.getNomApplicationCourante();
        return msg;
    }

    /**
     * Méthode pour afin renseigner les informations du commercial et de l'utilisateur de l'appareil
     */
    private String getInfosUtilisateurCommercialAppliEtAppareil(String msgMail, Langue langue, InfosUtilisateur infosUtilisateurAvecOuSans, InfosCommercial infosCommercialAvecOuSans, InfosAppli infosAppliAvecOuSans, InfosMateriel avecMaterielSansUsers) {
        // The main user is read once and shared by the user and sales-contact sections. The null
        // check below covers the sales-contact section only.
        Utilisateur utilisateurPrincipal = utilisateurDAO.getUtilisateurPrincipal();
        // ======================================================================================
        // Infos de l'utilisateur de l'appareil
        msgMail += "\n\n\n".toString();
        // The Gmail account line is written whatever the flags are, so even an all-SANS call adds
        // it.
        msgMail += "Gmail Account: " + GmailEtTelephoneHelper.getCompteGmail(context) + "\n\n";
        if (InfosUtilisateur.AVEC.equals(infosUtilisateurAvecOuSans)) {
            msgMail += utilisateurService.getInfosUtilisateur(utilisateurPrincipal, langue, context) + "\n\n";
        }
        // The sales-contact section needs AVEC, a main user and a linked contact. If any of these
        // is missing, the section is skipped without notice.
        if (InfosCommercial.AVEC.equals(infosCommercialAvecOuSans) && utilisateurPrincipal != null && utilisateurPrincipal.getContactRaldario() != null) {
            msgMail += contactRaldarioService.getInfosCommercial(utilisateurPrincipal.getContactRaldario(), langue, context) + "\n\n";
        }
        // ======================================================================================
        // Infos de l'application
        if (InfosAppli.AVEC.equals(infosAppliAvecOuSans)) {
            msgMail += VersionHelper.getInfosAppli(langue, context) + "\n\n";
        }
        // ======================================================================================
        // Infos de l'appareil de l'utilisateur
        if (InfosMateriel.AVEC.equals(avecMaterielSansUsers)) {
            // Device info is appended last with no trailing newlines, so it ends the message.
            msgMail += DeviceHelper.getInfosMateriel( langue, context);
        }
        return msgMail;
    }

    /**
     * Enumaration pour indiquer si le message doit contenir les infos utilisateur ou non
     */
    private enum InfosUtilisateur {
        /**
         * Each flag enum has only AVEC and SANS. The helper tests AVEC.equals(flag), so a null
         * flag behaves like SANS.
         */
        AVEC, SANS
    }

    /**
     * Enumaration pour indiquer si le message doit contenir les infos du commercial ou non
     */
    private enum InfosCommercial {
        AVEC, SANS
    }

    /**
     * Enumaration pour indiquer si le message doit contenir les infos de l'application ou non
     */
    private enum InfosAppli {
        AVEC, SANS
    }

    /**
     * Enumaration pour indiquer si le message doit contenir les infos de l'appareil de l'utilisateur ou non
     */
    private enum InfosMateriel {
        AVEC, SANS
    }
}
