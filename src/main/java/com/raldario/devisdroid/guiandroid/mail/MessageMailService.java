/*
 * Declares the text builders MailServiceImpl uses for mail bodies and the sharing subject. Most
 * take a Langue that picks the body's language; getMsgMailPartage(), getSujetMailPourPartage and
 * getMsgMailConfirmationInscriptionCommercial take none.
 */
package com.raldario.devisdroid.guiandroid.mail;

import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

public interface MessageMailService {


    public String getMsgMailPourInstallationVersionGratuite(Langue langue);

    public String getMsgMailPourAchatDe(Abonnement abonnement, Langue langue);

    public String getMsgMailPourEvenement(Evenement evenement, Langue langue);

    public String getMsgMailPartage();

    public String getMsgMailConfirmantAuCommercialCommande(Langue langue);

    /**
     * Variant taking the app name; MailServiceImpl's sharing mail calls this one, not the
     * no-argument form.
     */
    public String getMsgMailPartage(String nomApp);

    public String getMsgMailConfirmantAuCommercialAchatDe(Abonnement abonnement, Langue langue);

    public String getSujetMailPourPartage();

    public String getMsgMailConfirmantEnvoieRemarquesEtReclamations(String message, Langue langue);
    String getMsgMailConfirmationPourUtilisateurEnvoiRemarquesParMail(String sujet, String commentaires, Langue langue);

    String getMsgMailConfirmantAuCommercialEnvoieRemarquesEtReclamations(String message, Langue langue);

    public String getMsgMailCommande(Langue langue);

    public String getMsgMailConfirmationInscriptionCommercial();
}
