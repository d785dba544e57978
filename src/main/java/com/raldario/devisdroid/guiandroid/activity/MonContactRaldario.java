/*
 * An Android screen where the main user edits the details of their Raldario contact and can sign
 * up as a commercial. onCreate sets up the locale, layout, header, footer, services and language
 * spinner, then loads the main user and pre-fills the form from that user's contact. The save
 * button checks the required fields, persists the contact and then the user, and returns to the
 * parameters page. A second button clears the form. A third opens a popup that writes bank details
 * onto the user, flags the user as commercial, persists and syncs the user, sends two emails and
 * redirects. The field utilisateurPrincipal is the state all handlers share, and it is replaced by
 * the instances the services return.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerListener;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.ContactRaldarioService;
import com.raldario.devisdroid.service.business.ContactRaldarioServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends FormulaireContactRaldarioAware and uses the members it inherits from it:
 * champsObligatoires, the contact EditText fields, definitCommeChampObligatoire,
 * isFormulaireValide, chargeDansFormulaireInfosDe, videFormulaireContactRaldario and the
 * one-argument updateContactRaldarioAvecDonneesFormulaire.
 */
public class MonContactRaldario extends FormulaireContactRaldarioAware {

    private static final Logger LOGGER           = LoggerFactory.getLogger(MonContactRaldario.class);

    /**
     * Loaded once in onCreate and possibly null, which is why every click handler tests it first;
     * after a save or commercial signup it holds the instance returned by the user service.
     */
    private Utilisateur         utilisateurPrincipal;
    private SpinnerFactory      spinnerFactory;

    /**
     * Both flags are written only by the commercial signup button, as contacted false and
     * commercial true; nothing in this class reads them.
     */
    private boolean             isContacteParUnContactRaldario = false;
    private boolean             isInscriptionCommercial       = false;

    private UtilisateurService   utilisateurService;
    private ContactRaldarioService contactRaldarioService;
    private AppService            appService;

    /**
     * Built in onCreate and used only after a commercial signup has been persisted.
     */
    private MailService mailService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cache le clavier au chargement
        VisibiliteHelper.cacheClavier(getPageCourante());

        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());
        setContentView(R.layout.mon_contact_raldario);

        // Ajout image de fond
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        // Ajout Header
        Header.ajouteHeaderA(this,//
                Header.TitrePage.VISIBLE, //
                Page.MON_CONTACT_RALDARIO, //
                Header.NomSociete.INVISIBLE, //
                Header.LogoSociete.INVISIBLE, //
                Header.FlecheRetour.INVISIBLE, //
                Header.BoutonReinit.VISIBLE, //
                Header.BoutonMode.INVISIBLE, //
                Header.BoutonAccueil.INVISIBLE, //
                Header.BoutonParametres.VISIBLE, //
                Header.BoutonNouveauDocument.INVISIBLE, //
                Header.BoutonAidezMoi.INVISIBLE);
        Footer.ajouteFooterA(this, //
                Footer.VersionIllimitee.INVISIBLE,//
                Footer.NomEtCodeVersion.VISIBLE,//
                Footer.BoutonOffreEtBonus.VISIBLE,//
                Footer.BoutonRemarques.VISIBLE,//
                Footer.BoutonContactsEtSupport.VISIBLE,//
                Footer.BoutonPartager.VISIBLE);

        // Instanciation des services
        utilisateurService = new UtilisateurServiceImpl(this);
        contactRaldarioService = new ContactRaldarioServiceImpl(this);
        appService = new AppServiceImpl(this);

        // Recuperation entite principale
        utilisateurPrincipal = utilisateurService.getUtilisateurPrincipal();

        // Creation du spinner (liste déroulante)
        spinnerFactory = new SpinnerFactory(this);
        mailService = new MailServiceImpl(this);

        // Fills the language spinner with the display values of the language enum; the popup
        // helper maps the selected display text back through getLangueFromValeureAffichee, so the
        // entries must stay exactly those values.
        this.spinnerFactory.create(R.id.spinnerLangueContactRaldario, EnumTypeHelper.getValeursEnumLangue(getApplicationContext()),
                new SpinnerListener(this));

        // Ajout titre page
        final TextView titrePage = (TextView) findViewById(R.id.tvTitrePage);
        final String nomAppCourante = appService.getNomApplicationCourante();
        // The title is the localized "MonContact" text, a space, then the current application
        // name, so a name "X" gives "<MonContact text> X".
        titrePage.setText(ResourcesHelper.getTextPrClef("MonContact", getPageCourante()) + " " + nomAppCourante);

        // The form is pre-filled only when both the user and its contact exist; otherwise the
        // fields stay as laid out and only a debug line records why.
        if (utilisateurPrincipal != null) {
            if (utilisateurPrincipal.getContactRaldario() != null) {
                chargeDansFormulaireInfosDe(utilisateurPrincipal.getContactRaldario());
            } else {
                LOGGER.debug("Le Contact Raldario est null");
            }
        } else {
            LOGGER.debug("L'utilisateur principal est null");
        }

        findViewById(R.id.buttonEnregistrerModifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied on every click so that required fields do not pile up;
                // without this, three clicks would leave six entries for the two fields.
                champsObligatoires.clear();

                // The views are looked up again on each click and stored in the inherited fields,
                // so that validation and the update helper read the views of this layout.
                nomContactRaldario = (EditText) findViewById(R.id.edtNomContactRaldario);
                telephoneContactRaldario = (EditText) findViewById(R.id.edtNumeroTelephoneContactRaldario);
                mailContactRaldario = (EditText) findViewById(R.id.edtMailContactRaldario);

                // Only name and phone are required here; mail is read but not marked as required.
                definitCommeChampObligatoire(nomContactRaldario);
                definitCommeChampObligatoire(telephoneContactRaldario);

                if (utilisateurPrincipal != null) {
                    LOGGER.debug("L'utilisateur principal n'est pas null");
                    // When validation fails, nothing is saved and the user stays on this screen.
                    if (isFormulaireValide() == true) {
                        LOGGER.debug("formulaire Valide");

                        // Sauvegarde du contact Raldario
                        LOGGER.debug("Maj coordonnees du contact Raldario");
                        // The one-argument overload builds the contact from the main form,
                        // starting from the user's current contact, which may be null.
                        final ContactRaldario contactRaldarioMaj = updateContactRaldarioAvecDonneesFormulaire(utilisateurPrincipal.getContactRaldario());
                        // The contact is persisted before it is attached to the user, and the user
                        // is updated last; the returned user then replaces the local reference.
                        contactRaldarioService.createOrUpdate(contactRaldarioMaj);
                        utilisateurPrincipal.setContactRaldario(contactRaldarioMaj);

                        utilisateurPrincipal = utilisateurService.update(utilisateurPrincipal);

                        // Control leaves this screen only after both saves have run.
                        ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());
                    } else {
                        LOGGER.debug("formulaire invalide");
                    }
                } else {
                    LOGGER.debug("L'utilisateur principal est null");
                }
            }
        });

        findViewById(R.id.buttonReintialisation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the form fields; data already persisted is not changed.
                videFormulaireContactRaldario();
            }
        });

        findViewById(R.id.buttonInscriptionCommercial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and new listeners are created on every click of the signup button.
                final DevisDroidPopUp dialog = new DevisDroidPopUp(getPageCourante(), PopUp.INSCRIPTION_COMMERCIAL);
                final String nomApp = appService.getNomApplicationCourante();

                dialog.setTitle(ResourcesHelper.getTextPrClef("PopUpInscriptionCommercial", getPageCourante()) + " " + nomApp);
                // The signup button is looked up on the dialog after the popup has been displayed.
                dialog.affichePopUpEnCachantClavier();
                isContacteParUnContactRaldario = false;
                isInscriptionCommercial = true;

                dialog.findViewById(R.id.buttonJeMinscris).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LOGGER.debug("Inscription commercial");
                        // isFormulaireInscriptionCommercialValide always returns true, so a null
                        // main user is the only case that blocks the signup.
                        if (utilisateurPrincipal != null && isFormulaireInscriptionCommercialValide(dialog)) {
                            // Reads the bank fields from the popup onto the user's existing bank
                            // details, or onto a new object if there are none.
                            CoordonneesBancaire coordonneesBancaire = updateCoordonneesBancaireAvecDonneesFormulaire(utilisateurPrincipal.getCoordonneesBancaire(), dialog);
                            utilisateurPrincipal.setCoordonneesBancaire(coordonneesBancaire);
                            utilisateurPrincipal.setIsCommercial(true);

                            // The user is persisted, then Sendinblue is updated from the saved
                            // user, whose returned instance replaces the local one before the
                            // emails are sent.
                            utilisateurService.update(utilisateurPrincipal);
                            utilisateurPrincipal = utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.INSCRIPTION_COMMERCIAL);

                            // The event email is sent first and the confirmation to the new
                            // commercial second, both after the user has been saved and synced.
                            mailService.envoieMailEvenement(Evenement.INSCRIPTION_COMMERCIAL);
                            mailService.envoieAuCommercialMailConfirmantSonInscription();

                            ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());
                        } else {
                            LOGGER.debug("formulaire Popup Infos contact Raldario invalide");
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires phone, last name and first name to be filled, and requires the phone and mail to be
     * either empty or in a valid format; the result is the AND of the three checks. For example,
     * filled fields, a valid phone and the mail "abc" give true && true && false, which is false.
     * An empty mail passes because mail is not in the required list.
     */
    private boolean isFormulairePopupContactRaldarioValide(final DevisDroidPopUp dialog) {
        boolean formulaireValide = false;

        final EditText prenom = (EditText) dialog.findViewById(R.id.edtPrenomContactRaldario);
        final EditText nom = (EditText) dialog.findViewById(R.id.edtNomContactRaldario);
        final EditText mail = (EditText) dialog.findViewById(R.id.edtMailContactRaldario);
        final EditText telephone = (EditText) dialog.findViewById(R.id.edtNumeroTelephoneContactRaldario);

        List<EditText> champsFormClient = new ArrayList<>();
        champsFormClient.add(telephone);
        champsFormClient.add(nom);
        champsFormClient.add(prenom);

        final boolean bienRemplis = FormulaireValidator.isBienRemplis(champsFormClient, getApplicationContext());
        final boolean telephoneVideOuFormatValide = FormulaireValidator.isTelephoneVideOuValide(telephone, getApplicationContext());
        final boolean mailEtFormatValides = FormulaireValidator.isMailVideOuValide(mail, getApplicationContext());

        LOGGER.debug("bienRemplis :" + bienRemplis);
        LOGGER.debug("telephoneVideOuValide1 :" + telephoneVideOuFormatValide);
        LOGGER.debug("mailVideOuValide1 :" + mailEtFormatValides);

        formulaireValide = bienRemplis && telephoneVideOuFormatValide && mailEtFormatValides;

        return formulaireValide;
    }

    /**
     * Always returns true and does not read the dialog; per its log message, the commercial's
     * details come from the first part of the form.
     */
    private boolean isFormulaireInscriptionCommercialValide(final DevisDroidPopUp dialog) {
        boolean formulaireValide = true;

        LOGGER.debug("Pas de validation dans le cas d une inscription de commercial, les infos sont renseignés dans la 1ere partie du formulaire");

        return formulaireValide;
    }

    /**
     * Fills a contact from the popup's fields, creating one when entity is null, and overwrites
     * name, first name, phone, mail, Skype account, language and bank details. The language
     * spinner must have a selected item, because its toString is used to resolve the language.
     */
    private ContactRaldario updateContactRaldarioAvecDonneesFormulaire(ContactRaldario entity, final DevisDroidPopUp dialog) {
        ContactRaldario contactRaldario = entity;

        if (contactRaldario == null) {
            contactRaldario = new ContactRaldario();
        }

        final EditText edtNom = (EditText) dialog.findViewById(R.id.edtNomContactRaldario);
        final EditText edtPrenom = (EditText) dialog.findViewById(R.id.edtPrenomContactRaldario);
        final EditText edtNumeroTelephone = (EditText) dialog.findViewById(R.id.edtNumeroTelephoneContactRaldario);
        final EditText edtMail = (EditText) dialog.findViewById(R.id.edtMailContactRaldario);
        final EditText edtCompteSkype = (EditText) dialog.findViewById(R.id.edtCompteSkypeContactRaldario);

        final Spinner spinnerLangue = (Spinner) dialog.findViewById(R.id.spinnerLangueContactRaldario);

        contactRaldario.setNom(FormulaireHelper.getStringValue(edtNom));
        contactRaldario.setPrenom(FormulaireHelper.getStringValue(edtPrenom));
        contactRaldario.setTelephone(FormulaireHelper.getStringValue(edtNumeroTelephone));
        contactRaldario.setMail(FormulaireHelper.getStringValue(edtMail));
        contactRaldario.setCompteSkype(FormulaireHelper.getStringValue(edtCompteSkype));
        contactRaldario.setLangue(EnumTypeHelper.getLangueFromValeureAffichee(spinnerLangue.getSelectedItem().toString(), getApplicationContext()));

        // The contact's nested bank details are filled from the same popup bank fields, using the
        // contact's own existing details as the base.
        contactRaldario.setCoordonneesBancaire(updateCoordonneesBancaireAvecDonneesFormulaire(contactRaldario.getCoordonneesBancaire(), dialog));

        return contactRaldario;
    }

    /**
     * Reads the six bank fields from the popup and writes all of them onto the given object, or
     * onto a new one when entity is null; every setter runs on each call, so an empty field
     * replaces an earlier value with whatever FormulaireHelper returns for it.
     */
    private CoordonneesBancaire updateCoordonneesBancaireAvecDonneesFormulaire(CoordonneesBancaire entity, final DevisDroidPopUp dialog) {
        CoordonneesBancaire coordonneesBancaire = entity;

        final EditText codeBanque = (EditText) dialog.findViewById(R.id.edtCodeBanque);
        final EditText codeGuichet = (EditText) dialog.findViewById(R.id.edtCodeGuichet);
        final EditText numeroDeCompte = (EditText) dialog.findViewById(R.id.edtNumeroDeCompte);
        final EditText clefRIB = (EditText) dialog.findViewById(R.id.edtClefRib);
        final EditText IBAN = (EditText) dialog.findViewById(R.id.edtIBAN);
        final EditText BIC = (EditText) dialog.findViewById(R.id.edtBIC);

        if (coordonneesBancaire == null) {
            coordonneesBancaire = new CoordonneesBancaire();
        }

        coordonneesBancaire.setCodeBanque(FormulaireHelper.getStringValue(codeBanque));
        coordonneesBancaire.setCodeGuichet(FormulaireHelper.getStringValue(codeGuichet));
        coordonneesBancaire.setNumeroDeCompte(FormulaireHelper.getStringValue(numeroDeCompte));
        coordonneesBancaire.setClefRib(FormulaireHelper.getStringValue(clefRIB));
        coordonneesBancaire.setIban(FormulaireHelper.getStringValue(IBAN));
        coordonneesBancaire.setBic(FormulaireHelper.getStringValue(BIC));

        return coordonneesBancaire;
    }

    /**
     * Returns this activity as an Activity for the helpers and popups that need a page context.
     */
    public Activity getPageCourante() {
        return this;
    }
}
