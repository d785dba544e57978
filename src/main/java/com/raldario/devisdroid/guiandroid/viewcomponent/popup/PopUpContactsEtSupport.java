/*
 * Fills a contacts-and-support dialog through the single static entry point affiche, which creates
 * and shows a DevisDroidPopUp of the given type and then adjusts its views in a fixed order:
 * disconnection hints, support addresses, then the Raldario contact section. Each optional row is
 * either made visible or hidden with its space removed, and a contact field counts as present only
 * when it is non-null and non-empty. Click handlers attached here check the internet connection
 * when tapped, so a Skype call or a remarks mail depends on connectivity at click time, not when
 * the dialog opened.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ApplicationEtGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.service.app.AppExterne;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the contacts-and-support dialog: support mails are always shown, and the user's Raldario
 * contact rows only for non-commercial users and only for the fields that are filled in.
 */
public class PopUpContactsEtSupport {
    private static final Logger LOGGER = LoggerFactory.getLogger(PopUpContactsEtSupport.class);

    public static void affiche(PopUp popup, Utilisateur utilisateur, String conseil, final Activity activity) {
        // Both services are built per call from the activity; appService supplies the support
        // addresses and the app name, and utilisateurService decides whether the contact section
        // is shown at all.
        AppService appService = new AppServiceImpl(activity);
        UtilisateurService utilisateurService = new UtilisateurServiceImpl(activity);

        final DevisDroidPopUp popUpContacts = new DevisDroidPopUp(activity, popup);
        // The dialog is shown before its views are filled, so every text and visibility change
        // below happens on a dialog already on screen.
        popUpContacts.affichePopUpEnCachantClavier();

        //Indications deconnexion si tablette deconnectee
        final TextView tvIndicationDeconnexion = (TextView) popUpContacts
                .findViewById(R.id.tvIndicationDeconnexion);
        final TextView tvConseilDeconnexion = (TextView) popUpContacts
                .findViewById(R.id.tvConseilDeconnexion);
        // conseil is a resource key, not display text; it is resolved through ResourcesHelper
        // before being set.
        tvConseilDeconnexion.setText(ResourcesHelper.getTextPrClef(conseil, activity));
        // The disconnection message and advice are removed only when a connection is found at this
        // moment; offline they stay as the layout defines them.
        if (ConnectionInternetHelper.isConnecteAInternet(activity)) {
            LOGGER.debug("La tablette est connecte \u00e0 Internet");
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(tvIndicationDeconnexion);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(tvConseilDeconnexion);
        }

        //Coordonnees support
        TextView tvMailsupportCommercial = (TextView) popUpContacts.findViewById(R.id.tvMailsupportCommercial);
        TextView tvMailSupportTechnique = (TextView) popUpContacts.findViewById(R.id.tvMailSupportTechnique);
        tvMailsupportCommercial.setText(appService.getMailSupportCommercialPourAppCourante());
        tvMailSupportTechnique.setText(appService.getMailSupportTechniquePourAppCourante());

        // Commercial users see only the support addresses, so every Raldario contact row is
        // removed.
        if (utilisateurService.isUtilisateurPrincipalDeTypeCommercial()) {
            // Every contact row and the contact button row are removed, leaving only the support
            // addresses and the disconnection hints.
            LOGGER.error("Utilisateur commercial, n'affiche pas les coordonnees du Contact Raldario uniquement infos support");
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowConseilRemplissageInfosContactRaldario, popUpContacts);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowButtonContactRaldario, popUpContacts);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowContactRaldario, popUpContacts);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowTelephoneEtSkypeContactRaldario, popUpContacts);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowMailContactRaldario, popUpContacts);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowMailContactRaldario, popUpContacts);
        } else {
            //Coordonnees contact Raldario
            TextView tvNomPrenomContactRaldario = (TextView) popUpContacts
                    .findViewById(R.id.tvNomPrenomContactRaldario);
            TextView tvLabelTelephoneSkypeContactRaldario = (TextView) popUpContacts
                    .findViewById(R.id.tvLabelTelephoneSkypeContactRaldario);
            TextView tvTelephoneContactRaldario = (TextView) popUpContacts
                    .findViewById(R.id.tvTelephoneContactRaldario);
            Button btCompteSkypeContactRaldario = (Button) popUpContacts
                    .findViewById(R.id.btCompteSkypeContactRaldario);
            Button btMailContactRaldario = (Button) popUpContacts.findViewById(R.id.btMailContactRaldario);


            // With no user there is no contact to show, so the three contact rows and the
            // edit-contact button are all removed.
            if (utilisateur == null) {
                LOGGER.error("L'utilisateur est null, on affiche aucun element ");
                rendInvisibleEtSupprimeEspacePartieContactRaldario(popUpContacts);
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonCoordonneesContactRaldario, popUpContacts);

            } else {
                LOGGER.debug("L'utilisateur n'est pas null");
                final ContactRaldario finalContact = utilisateur.getContactRaldario();

                //Mise en forme des messages pour rediriger vers le bouton présent dans
                //le paramètre mon contact pour aller modifier les coordonnees du contact
                if (finalContact == null || isContacVide(finalContact)) {
                    // Both the advice text and the edit button label end with the current
                    // application name, joined to the resolved resource text by a single space.
                    String nomApplicationCourante = appService.getNomApplicationCourante();
                    TextView tvConseilRemplissageInfosContactRaldario = (TextView) popUpContacts
                            .findViewById(R.id.tvConseilRemplissageInfosContactRaldario);
                    VisibiliteHelper.rendVisible(tvConseilRemplissageInfosContactRaldario);
                    tvConseilRemplissageInfosContactRaldario.setText(
                            ResourcesHelper.getTextPrClef("VousNavezRenseigneAucuneInformationSurContact", activity)
                                    + " "
                                    + nomApplicationCourante);
                    VisibiliteHelper.rendVisible(R.id.buttonCoordonneesContactRaldario, popUpContacts);
                    Button btCoordonneesContactRaldario = (Button) popUpContacts
                            .findViewById(R.id.buttonCoordonneesContactRaldario);
                    btCoordonneesContactRaldario.setText(
                            ResourcesHelper.getTextPrClef("ModifierLesCoordonneesDeMonContact", activity)
                                    + " "
                                    + nomApplicationCourante);
                    btCoordonneesContactRaldario.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Navigates to the MON_CONTACT_RALDARIO page, where the contact
                            // details can be filled in.
                            ActivityNavigationHelper.redirigeVersPage(Page.MON_CONTACT_RALDARIO, activity);
                        }
                    });
                } else {
                    // A contact that is present and not judged empty needs no edit button, so it
                    // is removed.
                    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonCoordonneesContactRaldario, popUpContacts);
                }

                if (finalContact == null) {
                    LOGGER.debug("Le contact Raldario rattach\u00e9 \u00e0 l'utilisateur est null");
                    // The user exists but has no contact: the advice and button set up above stay,
                    // while the three contact rows are cleared.
                    rendInvisibleEtSupprimeEspacePartieContactRaldario(popUpContacts);
                } else {
                    LOGGER.debug("Le contact Raldario rattach\u00e9 \u00e0 l'utilisateur n'est pas null");

                    //S'il y a un nom ou un prénom , on affiche le nom/prenom contact Raldario
                    if ((finalContact.getNom() != null && !finalContact.getNom().isEmpty())
                            || (finalContact.getPrenom() != null && !finalContact.getPrenom().isEmpty())) {
                        // The name row shows when at least one of nom or prenom has text.
                        VisibiliteHelper.rendVisible(R.id.rowContactRaldario, popUpContacts);
                        // A missing part becomes an empty string around the single space, so nom
                        // "A" with no prenom shows "A " and prenom "B" with no nom shows " B".
                        tvNomPrenomContactRaldario
                                .setText((finalContact.getNom() != null && !finalContact.getNom().isEmpty() ? finalContact
                                        .getNom() : "")
                                        + " "
                                        + (finalContact.getPrenom() != null && !finalContact.getPrenom().isEmpty() ? finalContact
                                        .getPrenom() : ""));
                    } else {
                        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowContactRaldario, popUpContacts);
                    }

                    //S'il y a un numéro de téléphone ou un compte skype, on affiche la ligne
                    if ((finalContact.getTelephone() != null && !finalContact.getTelephone().isEmpty())
                            || (finalContact.getCompteSkype() != null && !finalContact.getCompteSkype().isEmpty())) {
                        // The row appears when either phone or Skype is set; the label then names
                        // what is present, and the missing half is hidden inside the row.
                        VisibiliteHelper.rendVisible(R.id.rowTelephoneEtSkypeContactRaldario, popUpContacts);
                        tvLabelTelephoneSkypeContactRaldario
                                .setText(getLabelTelephoneSkypeContactRaldarioSuivant(finalContact, activity));

                        //S'il y a un numéro de téléphone du contact , on affiche le numéro de téléphone
                        if (finalContact.getTelephone() == null || finalContact.getTelephone().isEmpty()) {
                            // Only the phone text view is removed, keeping the row for the Skype
                            // button.
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvTelephoneContactRaldario,
                                    popUpContacts);

                        } else {
                            tvTelephoneContactRaldario.setText(finalContact.getTelephone());
                        }

                        //S'il y a un compte skype du contact , on affiche le compte skype
                        if (finalContact.getCompteSkype() == null || finalContact.getCompteSkype().isEmpty()) {
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.btCompteSkypeContactRaldario,
                                    popUpContacts);

                        } else {
                            // Held in a final local so the click listener below captures the
                            // account name as it is now.
                            final String skypeContactRaldario = finalContact.getCompteSkype();
                            btCompteSkypeContactRaldario.setText(skypeContactRaldario);

                            //On declenche un appel skype au clic
                            btCompteSkypeContactRaldario.setOnClickListener(new View.OnClickListener() {
                                // Checks the connection first, then whether Skype is installed;
                                // only with both does it start a call to the account name. Without
                                // Skype it shows a long toast and opens the store page for Skype;
                                // offline it shows only a message.
                                @Override
                                public void onClick(View view) {
                                    //On redirige vers Skype qui va permettre de lancer l'appel le cas echeant
                                    if (ConnectionInternetHelper.isConnecteAInternet(activity)) {
                                        if (ApplicationEtGooglePlayHelper.isAppInstallee(AppExterne.SKYPE, activity)) {
                                            ApplicationEtGooglePlayHelper.lanceAppelSkypeViaUserName(skypeContactRaldario,
                                                    activity);
                                        } else {
                                            LOGGER.debug("Skype pas trouve");
                                            LOGGER.debug("Redirection vers le Google Play");
                                            // The toast comes before the store is launched, so the
                                            // user sees why they are being redirected.
                                            MsgToastHelper.afficheLonguementTextPrClef("SkypePasTrouve", activity);
                                            ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.SKYPE, activity);
                                        }
                                    } else {
                                        MsgToastHelper.afficheLonguementTextPrClef("ConnexionInternetIndisponibleAppelSkypeImpossible",
                                                activity);
                                    }
                                }
                            });
                        }
                    } else {
                        // Neither phone nor Skype is set, so the whole row goes.
                        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowTelephoneEtSkypeContactRaldario, popUpContacts);
                    }


                    //S'il y a un mail du contact , on affiche le mail et le formulaire pour l'envoyer un mail
                    if (finalContact.getMail() == null || finalContact.getMail().isEmpty()) {
                        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowMailContactRaldario, popUpContacts);
                    } else {
                        // The mail address is the text of a button that opens a remarks form
                        // addressed to this contact.
                        VisibiliteHelper.rendVisible(R.id.rowMailContactRaldario, popUpContacts);
                        btMailContactRaldario.setText(finalContact.getMail());

                        btMailContactRaldario.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Connectivity is checked on each tap; the form opens only when
                                // connected, otherwise a long toast explains why.
                                if (ConnectionInternetHelper.isConnecteAInternet(activity)) {
                                    String message = ResourcesHelper.getTextPrClef("VosRemarquesSerontTransmisesAVotreContactRaldario", activity);
                                    final PopUpMail popUpMail = new PopUpMail(activity, message);
                                    popUpMail.affichePopUpEnCachantClavier();

                                    // The include-logs checkbox is hidden because the send handler
                                    // below reads only the subject and the message.
                                    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.checkBoxInclureLogs, popUpMail);
                                    popUpMail.getButtonSend().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Subject and body are read from the form at send time
                                            // and sent to the contact's mail address; the form is
                                            // dismissed right after this call returns.
                                            new MailServiceImpl(activity).envoieAuCommercialMailDeRemarques(
                                                    popUpMail.getTextSubject().getText().toString(),
                                                    popUpMail.getTextMessage().getText().toString(),
                                                    finalContact.getMail());

                                            popUpMail.dismiss();
                                        }
                                    });
                                } else {
                                    MsgToastHelper.afficheLonguementTextPrClef("ConnexionInternetIndisponibleEnvoiMailImpossible", activity);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Used together with the null check in affiche to decide whether the edit-contact advice and
     * button appear.
     */
    private static boolean isContacVide(ContactRaldario contactRaldario) {
        //TODO : Implementer la methode is Contact Vide
        return false;
    }

    /**
     * Returns the resolved "TelephoneEtSkype" text when both fields are filled. Otherwise it
     * starts from "Telephone" if the phone is set and replaces that with "Skype" if the Skype
     * account is set, giving "" when neither is; for example, a phone with an empty Skype account
     * yields the Telephone text.
     */
    private static String getLabelTelephoneSkypeContactRaldarioSuivant(ContactRaldario contactSahdidev, Context context) {
        if (contactSahdidev.getTelephone() != null && !contactSahdidev.getTelephone().isEmpty()
                && contactSahdidev.getCompteSkype() != null && !contactSahdidev.getCompteSkype().isEmpty()) {
            return ResourcesHelper.getTextPrClef("TelephoneEtSkype", context);
        } else {
            String labelTelephoneSkypeContactRaldario = contactSahdidev.getTelephone() != null && !contactSahdidev.getTelephone().isEmpty() ? ResourcesHelper
                    .getTextPrClef("Telephone", context) : "";
            // Reached only when at most one field is filled, so this replacement never overwrites
            // a phone label that should have been combined.
            labelTelephoneSkypeContactRaldario = contactSahdidev.getCompteSkype() != null && !contactSahdidev.getCompteSkype().isEmpty() ? ResourcesHelper
                    .getTextPrClef("Skype", context) : labelTelephoneSkypeContactRaldario;
            return labelTelephoneSkypeContactRaldario;
        }
    }

    /**
     * Removes the name, phone/Skype and mail rows; the advice row and the edit-contact button are
     * left to the caller.
     */
    private static void rendInvisibleEtSupprimeEspacePartieContactRaldario(DevisDroidPopUp popUpContacts) {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowContactRaldario,
                popUpContacts);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(
                R.id.rowTelephoneEtSkypeContactRaldario, popUpContacts);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowMailContactRaldario,
                popUpContacts);
    }
}
