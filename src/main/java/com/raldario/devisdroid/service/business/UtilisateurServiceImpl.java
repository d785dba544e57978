/*
 * Manages the app's main user. It reads the user from its DAO, keeps it in step with the
 * Sendinblue contact base on events, fills it from Facebook profile JSON and renders its details
 * as translated text. Apart from create, which enriches and then inserts directly, whole-user
 * saves go through the private three-argument update. That method first lets Sendinblue enrich the
 * user when an event is given, then writes the address, Google Play purchases, contact and bank
 * details through their own DAOs, and finally the user. The per-language info text depends on
 * temporarily switching the Context locale and then restoring the previous one.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAO;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.AdresseDAO;
import com.raldario.devisdroid.dao.business.AdresseDAOImpl;
import com.raldario.devisdroid.dao.business.ContactRaldarioDAO;
import com.raldario.devisdroid.dao.business.ContactRaldarioDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.dao.parametres.CoordonneesBancaireDAO;
import com.raldario.devisdroid.dao.parametres.CoordonneesBancaireDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.helper.EnumHelper;
import com.raldario.devisdroid.service.helper.StringHelper;
import com.raldario.devisdroid.service.sendinblue.SendinblueService;
import com.raldario.devisdroid.service.sendinblue.SendinblueServiceImpl;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service de gestion d'un utilisateur de devisdroid (l'auto-entrepreneur ou autre)
 */
public class UtilisateurServiceImpl implements UtilisateurService {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(UtilisateurServiceImpl.class);

    /**
     * These collaborators are either built from a Context by the first constructor or injected by
     * the second; one update writes through several of them.
     */
    private UtilisateurDAO utilisateurDAO;
    private AdresseDAO adresseDAO;
    private SendinblueService sendinblueService;
    private CoordonneesBancaireDAO coordonneesBancaireDAO;
    private AchatGooglePlayDAO achatGooglePlayDAO;
    private ContactRaldarioDAO contactRaldarioDAO;
    /**
     * Set only by the Context constructor; the injecting constructor leaves it null, and the
     * methods shown take their Context as a parameter.
     */
    private Context context;

    /**
     * Wires concrete DAO implementations and the Sendinblue service against the same Android
     * Context.
     */
    public UtilisateurServiceImpl(Context context) {
        this.utilisateurDAO = new UtilisateurDAOImpl(context);
        this.adresseDAO = new AdresseDAOImpl(context);
        this.contactRaldarioDAO = new ContactRaldarioDAOImpl(context);
        this.achatGooglePlayDAO = new AchatGooglePlayDAOImpl(context);
        this.coordonneesBancaireDAO = new CoordonneesBancaireDAOImpl(context);
        this.sendinblueService = new SendinblueServiceImpl(context);
        this.context = context;
    }

    /**
     * Takes every collaborator ready-made, so callers can supply their own implementations; no
     * Context is stored.
     */
    public UtilisateurServiceImpl(UtilisateurDAO utilisateurDAO, AdresseDAO adresseDAO, ContactRaldarioDAO contactRaldarioDAO,
                                  CoordonneesBancaireDAO coordonneesBancaireDAO, AchatGooglePlayDAO achatGooglePlayDAO, SendinblueService sendinblueService) {
        this.utilisateurDAO = utilisateurDAO;
        this.adresseDAO = adresseDAO;
        this.contactRaldarioDAO = contactRaldarioDAO;
        this.coordonneesBancaireDAO = coordonneesBancaireDAO;
        this.achatGooglePlayDAO = achatGooglePlayDAO;
        this.sendinblueService = sendinblueService;
    }


    @Override
    public Utilisateur getUtilisateurPrincipal() {
        return utilisateurDAO.getUtilisateurPrincipal();
    }


    /**
     * Returns null without writing anything when the user is null or has no Gmail account mail.
     */
    @Override
    public Utilisateur create(Utilisateur utilisateur) {
        Utilisateur utilisateurMisAJour = null;
        if (utilisateur != null
                && StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getMailCompteGmail())) {
            // Sendinblue sees the user first with INSTALLATION_TERMINEE, and the object it returns
            // is the one that gets created.
            utilisateurMisAJour = sendinblueService.updateOuInsertEtEnrichissement(utilisateur, Evenement.INSTALLATION_TERMINEE);
            utilisateurMisAJour = utilisateurDAO.create(utilisateurMisAJour);
        }
        return utilisateurMisAJour;
    }


    /**
     * A null event skips both the Sendinblue enrichment and the INSTALLATION_TERMINEE flag, so
     * this is a plain local save.
     */
    @Override
    public Utilisateur update(Utilisateur utilisateur) {
        return update(utilisateur, null);
    }

    @Override
    public Utilisateur updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement evenement) {
        return updateUtilisateurPrincipalEtBaseSendinbluePour(evenement, null);
    }

    /**
     * Reloads the main user from the DAO before updating, so earlier unsaved changes are not
     * included. The toString in the debug log requires that this user exist.
     */
    @Override
    public Utilisateur updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement evenement, String complement) {
        LOGGER.debug("Update utilisateur  pricipal pour event : " + evenement);
        Utilisateur utilisateur = utilisateurDAO.getUtilisateurPrincipal();
        LOGGER.debug("Utilisateur  pricipal : " + utilisateur.toString());
        return update(utilisateur, evenement, complement);
    }


    private Utilisateur update(Utilisateur utilisateur, Evenement evenement) {
        return this.update(utilisateur, evenement, null);
    }

    /**
     * Saves a user with its dependent records and returns what utilisateurDAO.update gives back.
     */
    private Utilisateur update(Utilisateur utilisateur, Evenement evenement, String complement) {
        Utilisateur utilisateurAEnregistrer = utilisateur;
        // Sendinblue may return a different, enriched object; from here on that object, not the
        // argument, is what gets written.
        if (evenement != null) {
            utilisateurAEnregistrer = sendinblueService
                    .updateOuInsertEtEnrichissement(utilisateur, evenement, complement);
        }

        // Calling equals on the constant keeps a null event from throwing; the registered flag is
        // set on the argument passed in.
        if (Evenement.INSTALLATION_TERMINEE.equals(evenement)) {
            utilisateur.setEnregistre(true);
        }

        // Only a present address is saved, while purchases, contact and bank details are passed to
        // their DAOs whatever their value. The user row is written last.
        if (utilisateurAEnregistrer.getAdresse() != null) {
            adresseDAO.update(utilisateurAEnregistrer.getAdresse());
        }

        achatGooglePlayDAO.update(utilisateurAEnregistrer.getAchatsGooglePlayAsList());
        contactRaldarioDAO.update(utilisateurAEnregistrer.getContactRaldario());
        coordonneesBancaireDAO.update(utilisateurAEnregistrer.getCoordonneesBancaire());

        return utilisateurDAO.update(utilisateurAEnregistrer);
    }


    /**
     * Fills the main user from a Facebook profile JSON and saves it without a Sendinblue event.
     * Each key is read in its own try block, so a missing key only skips that field and is logged
     * at debug level.
     */
    @Override
    public Utilisateur updateUtilisateurPrincipalAvecInfosFacebook(JSONObject infos, String mail_by_default) {

        String id;
        String name;
        String imageUrl;
        String middle_name;
        String email;
        String last_name;
        String name_format;
        String short_name;
        // The main user must exist, because its setters are called directly below.
        Utilisateur utilisateur = utilisateurDAO.getUtilisateurPrincipal();

        id = "";
        try {
            id = infos.getString("id");
            utilisateur.setCompte_facebook_id(id);
        } catch (JSONException e) {
            LOGGER.debug("Problem pour parser l'id");
        }

        // The mail_by_default parameter is reused as the first name. A non-empty first_name
        // replaces it; with no first_name and a fallback of "x", the prenom becomes "x".
        try {
            if (StringHelper.is_Non_Null_Et_Non_Vide(infos.getString("first_name"))) {
                mail_by_default = infos.getString("first_name");
            }
        } catch (JSONException e) {
            LOGGER.debug("Problem pour parser le prenom" + e);
        }
        utilisateur.setPrenom(mail_by_default);

        name = "";
        try {
            // The full name fills both nom and nomEntreprise.
            name = infos.getString("name");
            utilisateur.setNom(name);
            utilisateur.setNomEntreprise(name);

        } catch (JSONException e) {
            LOGGER.debug("Problem pour parser le nom");
        }

        email = "";
        try {
            email = infos.getString("email");
            utilisateur.setAutreMail(email);
        } catch (JSONException e) {
            LOGGER.debug("Problem pour parser le email");
        }

        last_name = "";
        middle_name = "";
        name_format = "";
        short_name = "";
        // These four share one try, so the first missing key leaves that value and every later one
        // empty. They are only used in the debug log.
        try {
            last_name = infos.getString("last_name");
            middle_name = infos.getString("middle_name");
            name_format = infos.getString("name_format");
            short_name = infos.getString("short_name");
        } catch (JSONException e) {
            LOGGER.debug("Problem pour parser l'un des extras");
        }

        imageUrl = "";
        // The picture URL is read from picture.data.url and, like the extras, only appears in the
        // debug log.
        try {
            if (infos.getJSONObject("picture") != null
                    && infos.getJSONObject("picture").toString() != null &&
                    infos.getJSONObject("picture").toString().getBytes("utf-8") != null) {
                imageUrl = infos.getJSONObject("picture").getJSONObject("data").getString("url");
            }

        } catch (JSONException e) {
            LOGGER.debug("Problem pour parser l'image");
        } catch (UnsupportedEncodingException e) {
            LOGGER.debug("Problem avec l'encoding de l'image");
        }

        LOGGER.debug("Facebook onSuccess avec" + " \n id : " + id + "\n prenom : "
                + mail_by_default + "\n nom : " + name + "\n middle_name : " + middle_name
                + "\n nomDeFamille : " + last_name + "\n name_format : " + name_format
                + "\n imageUrl : " + imageUrl + "\n short_name : " + short_name
                + "\n email : " + email + "to string" + infos.toString());


        // Saved through update, so Sendinblue is not called.
        return this.update(utilisateur);
    }

    /**
     * Writes the bank details directly, without reloading or saving the user.
     */
    @Override
    public CoordonneesBancaire updateCoordonneesBancaire(CoordonneesBancaire coordonneesBancaireAMettreAJour) {
        return coordonneesBancaireDAO.update(coordonneesBancaireAMettreAJour);
    }

    /**
     * A missing user or an unset Boolean flag both give false.
     */
    @Override
    public boolean isUtilisateurPrincipalDejaEnregistre() {
        boolean isEnregistre = false;
        Utilisateur utilisateur = utilisateurDAO.getUtilisateurPrincipal();

        if (utilisateur != null && utilisateur.isEnregistre() != null) {
            isEnregistre = utilisateur.isEnregistre();
        }

        return isEnregistre;
    }

    /**
     * A missing user is logged as an error and treated as not commercial.
     */
    @Override
    public boolean isUtilisateurPrincipalDeTypeCommercial() {
        Utilisateur utilisateur = getUtilisateurPrincipal();
        if (utilisateur != null) {
            return utilisateur.isCommercial();
        } else {
            LOGGER.error("utilisateur Principal est null");
        }
        return false;
    }

    /**
     * Returns an empty string when there is no main user, otherwise the user's stored value.
     */
    @Override
    public String getNomEntrepriseUtilisateur() {
        String nomEntreprise = "";
        Utilisateur utilisateur = getUtilisateurPrincipal();
        if (utilisateur != null) {
            nomEntreprise = utilisateur.getNomEntreprise();
        }
        return nomEntreprise;
    }

    /**
     * Answered by the user DAO rather than the bank-details DAO.
     */
    @Override
    public boolean isCoordonneesBancairesRenseignees() {
        return utilisateurDAO.isCoordonneesBancairesRenseignees();
    }

    @Override
    public CoordonneesBancaire getCoordonneesBancaire() {
        return utilisateurDAO.getCoordonneesBancaire();
    }

    /**
     * The private builder looks labels up without a Langue, so the Context locale is switched to
     * the requested language first. The saved locale is put back once the text is built.
     */
    @Override
    public String getInfosUtilisateur(Utilisateur utilisateur, Langue langue, Context context) {
        Locale localeInitiale =  LocaleHelper.getLocale(context); // on garde une reference vers locale Initiale
        LOGGER.debug("On veut les informations de l'utilisateur  en :" + langue);
        LocaleHelper.setLangue(langue, context);

        String utilisateurInfos = this.getInfosUtilisateur(utilisateur, context);

        LocaleHelper.setLocale(localeInitiale, context); // on remet la locale initiale
        LOGGER.debug("La locale est de nouveau :" + LocaleHelper.getLocale(context));

        return utilisateurInfos;
    }

    /**
     * Builds one "label value" line per field, with labels taken from the Context's current
     * locale. A null user gives an empty string, and null reference fields appear as the text
     * null.
     */
    private String getInfosUtilisateur(Utilisateur utilisateur, Context context) {

        LOGGER.debug("En entrant dans la methode getInfosUtilisateur on a la langue :" + LocaleHelper.getLocale(context));

        String utilisateurInfos = "";

        if (utilisateur != null) {
            utilisateurInfos = ResourcesTraductionsHelper.getTextPrClef("InformationsArtisans", context) + " \n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("IsProfessionnelInfos", context) + " "
                    + utilisateur.getIsProfessionnel() + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("TypeEntrepriseInfos", context) + " "
                    + EnumHelper.getAsString(utilisateur.getStatutPro(), context) + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("NomEntrepriseInfos", context) + " "
                    + utilisateur.getNomEntreprise() + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("SiretEntrepriseInfos", context) + " "
                    + utilisateur.getSiret() + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("CapitalEntrepriseInfos", context) + " "
                    + BigDecimalHelper.getAsString(utilisateur.getCapital()) + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("CodeTVAEntrepriseInfos", context) + " "
                    + utilisateur.getCode_tva() + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("StatutParticulierInfos", context) + " "
                    + EnumHelper.getAsString(utilisateur.getStatutParticulier(), context) + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("NomInfos", context) + " "
                    + utilisateur.getNom() + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("PrenomInfos", context) + " "
                    + utilisateur.getPrenom() + "\n";


            // The four address lines appear only when an address is set. The country name and its
            // line break are appended only when a country is set, using the country's own resource
            // key.
            Adresse adresse = utilisateur.getAdresse();
            if (adresse != null) {
                utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("AdresseInfos", context) + " "
                        + adresse.getAdresse() + "\n";
                utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("CodePostalInfos", context) + " "
                        + adresse.getCodePostal() + "\n";
                utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("VilleInfos", context) + " " + adresse.getVille()
                        + "\n";
                utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("PaysInfos", context);
                if (adresse.getPays() != null) {
                    utilisateurInfos += " " + ResourcesTraductionsHelper.getTextPrClef(adresse.getPays().getClefRessourceTextPourNom(), context) + "\n";
                }
            }

            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("TelephoneInfos", context) + " "
                    + utilisateur.getTelephone() + "\n";
            // The Gmail account mail and the other mail share one line.
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("MailInfos", context) + "  gmail : "
                    + utilisateur.getMailCompteGmail() + "  Autre mail  : " + utilisateur.getAutreMail() + "\n";
            utilisateurInfos += ResourcesTraductionsHelper.getTextPrClef("SiteInternetInfos", context) + " "
                    + utilisateur.getSiteInternet() + "\n";
        } else {
            LOGGER.debug("Utilisateur non renseigné, impossible d'accéder à ses informations");
        }

        return utilisateurInfos;
    }

    /**
     * Which of the two mails is returned is decided by the DAO.
     */
    @Override
    public String getMailSiRenseigne_ou_compteGmailSinon() {
        return utilisateurDAO.getMailSiRenseigne_ou_compteGmailSinon();
    }


}
