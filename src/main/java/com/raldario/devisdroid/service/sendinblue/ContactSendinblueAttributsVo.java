/*
 * Carries a contact's attribute set for JSON exchange through Jackson: each private field is bound
 * to an upper-case key by @JsonProperty, and the getters and setters are the only way other code
 * reaches the values. Most values are plain Strings, stored exactly as received. Four Date fields
 * travel as year-month-day text, two primitive booleans default to false, and six lists are read
 * through StringToArrayListOfStringDeserializer. No method checks fields or links them to one
 * another, and addAutreMail is the only method that does more than read or write a field.
 */
package com.raldario.devisdroid.service.sendinblue;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Date;

public class ContactSendinblueAttributsVo {
    /**
     * Kept as plain text, so neither the setter nor deserialization checks that the value looks
     * like a phone number.
     */
    @JsonProperty("SMS")
    private String sms;
    @JsonProperty("PRENOM")
    private String prenom;
    @JsonProperty("NOM")
    private String nom;
    /**
     * A single String, unlike the AUTRES_ keys below, so nothing here turns it into a list.
     */
    @JsonProperty("MAILS_PARTAGE")
    private String mails_partage;

    @JsonProperty("CONTACT_RALDARIO")
    private String contact_raldario;
    /**
     * The field name differs from its key, so code calls getCompte_facebook_id while the JSON
     * carries COMPTE_FACEBOOK.
     */
    @JsonProperty("COMPTE_FACEBOOK")
    private String compte_facebook_id;
    /**
     * Shape STRING with this pattern makes Jackson write the Date as year, month and day text
     * only. Any time of day is therefore dropped on output, and a value read back starts at
     * midnight in the mapper's time zone.
     */
    @JsonProperty("DATE_DERNIER_TELECHARGEMENT")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
    private Date date_dernier_telechargement;
    /**
     * This and the other CLIC_ and FERME_APP_ keys are plain Strings, so whatever text arrives is
     * stored unparsed, with no boolean or date meaning applied here.
     */
    @JsonProperty("CLIC_VIDEO_BONUS_BIENVENUE_ABO_INI")
    private String clic_video_bonus_bienvenue_abo_ini;
    @JsonProperty("FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI")
    private String ferme_app_abo_plus_ok_ou_essai_fini;
    @JsonProperty("FERME_APP_INTEROGATION_INVENTAIRE_KO")
    private String ferme_app_interogation_inventaire_ko;
    @JsonProperty("INSCRIPTION_COMMERCIAL")
    private String inscription_commercial;
    @JsonProperty("SITE_INTERNET")
    private String site_internet;
    @JsonProperty("DATE_DERNIER_LANCEMENT_APP")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
    private Date date_dernier_lancement_app;
    /**
     * Uses the same day-only format as the other dates. Text with a different layout makes Jackson
     * fail the read with a format error rather than leave the field null.
     */
    @JsonProperty("DATE_DERNIERE_VERIF_APPLI_TJRS_INSTALL")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
    private Date date_derniere_verif_appli_tjrs_install;
    @JsonProperty("CLIC_BT_START_ABO_INI")
    private String clic_bt_start_abo_ini;
    /**
     * A primitive boolean, so a JSON object without IS_COMMERCIAL leaves it false, and an absent
     * key cannot be told apart from an explicit false.
     */
    @JsonProperty("IS_COMMERCIAL")
    private boolean isCommercial;
    /**
     * Unlike the other AUTRES_ lists, this key has no custom deserializer, so Jackson's stock
     * collection reading applies to it.
     */
    @JsonProperty("AUTRES_VERSIONS")
    private ArrayList<String> autres_versions;
    /**
     * Only reading is handed to StringToArrayListOfStringDeserializer. Writing has no custom
     * serializer, so Jackson still emits the list as a JSON array.
     */
    @JsonProperty("AUTRES_MAILS")
    @JsonDeserialize(using = StringToArrayListOfStringDeserializer.class)
    private ArrayList<String> autres_mails;
    @JsonProperty("AUTRES_NOMS")
    @JsonDeserialize(using = StringToArrayListOfStringDeserializer.class)
    private ArrayList<String> autres_noms;
    @JsonProperty("AUTRES_PRENOMS")
    @JsonDeserialize(using = StringToArrayListOfStringDeserializer.class)
    private ArrayList<String> autres_prenoms;
    @JsonProperty("AUTRES_TELEPHONES")
    @JsonDeserialize(using = StringToArrayListOfStringDeserializer.class)
    private ArrayList<String> autres_telephones;
    /**
     * All six lists annotated this way share one reading rule, so any change to that deserializer
     * class affects every one of them at once.
     */
    @JsonProperty("AUTRES_NOMS_ENTREPRISE")
    @JsonDeserialize(using = StringToArrayListOfStringDeserializer.class)
    private ArrayList<String> autres_noms_entreprise;
    /**
     * Held as a single String, while the purchase history below is kept as a list. The two fields
     * are filled independently.
     */
    @JsonProperty("ACHAT_GOOGLE_PLAY")
    private String achat_google_play;
    @JsonProperty("NOM_ENTREPRISE")
    private String nom_entreprise;
    @JsonProperty("ADRESSE_COMPLETE")
    private String adresse_complete;
    @JsonProperty("CODE_POSTAL")
    private String code_postal;
    @JsonProperty("VILLE")
    private String ville;
    /**
     * Stored as given, with no check of length, case or membership in any code list.
     */
    @JsonProperty("CODE_PAYS")
    private String code_pays;
    /**
     * Same day-only format as the other dates. Being a mutable java.util.Date held by reference,
     * it is shared with whoever set or read it.
     */
    @JsonProperty("DATE_NAISSANCE")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
    private Date date_naissance;
    /**
     * A primitive boolean like IS_COMMERCIAL. Its accessors, isIs_professionnel and
     * setIs_professionnel, follow the field name as it stands.
     */
    @JsonProperty("IS_PROFESSIONNEL")
    private boolean is_professionnel;
    /**
     * Stored independently of IS_PROFESSIONNEL and STATUT_PARTICULIER; nothing here keeps these
     * statuses consistent with that flag or with each other.
     */
    @JsonProperty("STATUT_PRO")
    private String statut_pro;
    @JsonProperty("STATUT_PARTICULIER")
    private String statut_particulier;
    @JsonProperty("CODE_LANGUE")
    private String code_langue;
    @JsonProperty("CODE_SEXE")
    private String code_sexe;
    @JsonProperty("FERME_APP_REFUS_PERMISSIONS_INSTALLATION")
    private String ferme_app_refus_permissions_installation;
    @JsonProperty("FERME_APP_PB_CHOIX_ABONNEMENT_INITIAL")
    private String ferme_app_pb_choix_abonnement_initial;
    /**
     * The upsell and downsell keys from here on each pair an ACHAT value with a REFUS value in
     * separate Strings, and nothing stops both values of a pair from being set.
     */
    @JsonProperty("CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER")
    private String clic_bt_start_abo_ini_avec_bump_offer;
    @JsonProperty("CLIC_BT_ACHAT_ABO_INI_UPSELL1")
    private String clic_bt_achat_abo_ini_upsell1;
    @JsonProperty("CLIC_BT_REFUS_ABO_INI_UPSELL1")
    private String clic_bt_refus_abo_ini_upsell1;
    @JsonProperty("CLIC_BT_ACHAT_ABO_INI_UPSELL2")
    private String clic_bt_achat_abo_ini_upsell2;
    @JsonProperty("CLIC_BT_REFUS_ABO_INI_UPSELL2")
    private String clic_bt_refus_abo_ini_upsell2;
    @JsonProperty("CLIC_BT_ACHAT_ABO_INI_DOWNSELL1")
    private String clic_bt_achat_abo_ini_downsell1;
    @JsonProperty("CLIC_BT_REFUS_ABO_INI_DOWNSELL1")
    private String clic_bt_refus_abo_ini_downsell1;
    @JsonProperty("CLIC_BT_ACHAT_ABO_INI_DOWNSELL2")
    private String clic_bt_achat_abo_ini_downsell2;
    @JsonProperty("CLIC_BT_REFUS_ABO_INI_DOWNSELL2")
    private String clic_bt_refus_abo_ini_downsell2;
    @JsonProperty("CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB")
    private String clic_bt_souscrire_abo_googleplay_ss_pub;
    @JsonProperty("CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY")
    private String clic_bt_souscrire_abo_googleplay;
    /**
     * The field name drops the underscore of GOOGLE_PLAY used in the key, so accessors use
     * historique_achat_du_googleplay while the JSON uses HISTORIQUE_ACHAT_DU_GOOGLE_PLAY.
     */
    @JsonProperty("HISTORIQUE_ACHAT_DU_GOOGLE_PLAY")
    @JsonDeserialize(using = StringToArrayListOfStringDeserializer.class)
    private ArrayList<String> historique_achat_du_googleplay;
    @JsonProperty("VERSION_APP")
    private String version_app;
    /**
     * Typed as String rather than a number, so any numeric use is left to callers.
     */
    @JsonProperty("INSTALLATIONS")
    private String installations;
    @JsonProperty("DESINSTALLATIONS")
    private String desinstallations;
    @JsonProperty("FERME_APP_PB_ACHAT")
    private String ferme_app_pb_achat;

    /**
     * Returns the stored list itself rather than a copy. It stays null until the setter, the
     * deserializer or addAutreMail supplies one.
     */
    public ArrayList<String> getAutres_mails() {
        return autres_mails;
    }

    /**
     * Replaces the whole list with the caller's instance, so later edits made through that
     * reference show up in this object too.
     */
    public void setAutres_mails(ArrayList<String> autres_mails) {
        this.autres_mails = autres_mails;
    }

    /**
     * Creates the list on first use, so callers need not check for null. Duplicates and nulls are
     * appended as given, so adding the same address twice leaves two entries.
     */
    public void addAutreMail(String autreMail) {
        if (autres_mails == null) {
            autres_mails = new ArrayList<String>();
        }
        autres_mails.add(autreMail);
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public ArrayList<String> getAutres_noms() {
        return autres_noms;
    }

    public void setAutres_noms(ArrayList<String> autres_noms) {
        this.autres_noms = autres_noms;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public ArrayList<String> getAutres_prenoms() {
        return autres_prenoms;
    }

    public void setAutres_prenoms(ArrayList<String> autres_prenoms) {
        this.autres_prenoms = autres_prenoms;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public ArrayList<String> getAutres_telephones() {
        return autres_telephones;
    }

    public void setAutres_telephones(ArrayList<String> autres_telephones) {
        this.autres_telephones = autres_telephones;
    }

    public String getNom_entreprise() {
        return nom_entreprise;
    }

    public void setNom_entreprise(String nom_entreprise) {
        this.nom_entreprise = nom_entreprise;
    }

    public ArrayList<String> getAutres_noms_entreprise() {
        return autres_noms_entreprise;
    }

    public void setAutres_noms_entreprise(ArrayList<String> autres_noms_entreprise) {
        this.autres_noms_entreprise = autres_noms_entreprise;
    }

    public String getAdresse_complete() {
        return adresse_complete;
    }

    public void setAdresse_complete(String adresse_complete) {
        this.adresse_complete = adresse_complete;
    }

    public String getCode_postal() {
        return code_postal;
    }

    public void setCode_postal(String code_postal) {
        this.code_postal = code_postal;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getCode_pays() {
        return code_pays;
    }

    public void setCode_pays(String code_pays) {
        this.code_pays = code_pays;
    }

    public String getCompte_facebook_id() {
        return compte_facebook_id;
    }

    public void setCompte_facebook_id(String compte_facebook_id) {
        this.compte_facebook_id = compte_facebook_id;
    }

    public Date getDate_naissance() {
        return date_naissance;
    }

    public void setDate_naissance(Date date_naissance) {
        this.date_naissance = date_naissance;
    }

    public boolean isIs_professionnel() {
        return is_professionnel;
    }

    public void setIs_professionnel(boolean is_professionnel) {
        this.is_professionnel = is_professionnel;
    }

    public String getStatut_pro() {
        return statut_pro;
    }

    public void setStatut_pro(String statut_pro) {
        this.statut_pro = statut_pro;
    }

    public String getStatut_particulier() {
        return statut_particulier;
    }

    public void setStatut_particulier(String statut_particulier) {
        this.statut_particulier = statut_particulier;
    }

    public String getContact_raldario() {
        return contact_raldario;
    }

    public void setContact_raldario(String contact_raldario) {
        this.contact_raldario = contact_raldario;
    }

    /**
     * The accessors drop the "is" prefix of the field, so callers use isCommercial and
     * setCommercial.
     */
    public boolean isCommercial() {
        return isCommercial;
    }

    public void setCommercial(boolean commercial) {
        isCommercial = commercial;
    }

    public String getCode_langue() {
        return code_langue;
    }

    public void setCode_langue(String code_langue) {
        this.code_langue = code_langue;
    }

    public String getCode_sexe() {
        return code_sexe;
    }

    public void setCode_sexe(String code_sexe) {
        this.code_sexe = code_sexe;
    }

    public String getSite_internet() {
        return site_internet;
    }

    public void setSite_internet(String site_internet) {
        this.site_internet = site_internet;
    }

    /**
     * Like the other list getters, returns the live list or null, so callers that iterate over it
     * must handle null.
     */
    public ArrayList<String> getHistorique_achat_du_googleplay() {
        return historique_achat_du_googleplay;
    }

    public void setHistorique_achat_du_googleplay(ArrayList<String> historique_achat_du_googleplay) {
        this.historique_achat_du_googleplay = historique_achat_du_googleplay;
    }

    public String getInstallations() {
        return installations;
    }

    public void setInstallations(String installations) {
        this.installations = installations;
    }

    public String getDesinstallations() {
        return desinstallations;
    }

    public void setDesinstallations(String desinstallations) {
        this.desinstallations = desinstallations;
    }

    public String getVersion_app() {
        return version_app;
    }

    public void setVersion_app(String version_app) {
        this.version_app = version_app;
    }

    public ArrayList<String> getAutres_versions() {
        return autres_versions;
    }

    public void setAutres_versions(ArrayList<String> autres_versions) {
        this.autres_versions = autres_versions;
    }

    public Date getDate_dernier_lancement_app() {
        return date_dernier_lancement_app;
    }

    public void setDate_dernier_lancement_app(Date date_dernier_lancement_app) {
        this.date_dernier_lancement_app = date_dernier_lancement_app;
    }

    public Date getDate_dernier_telechargement() {
        return date_dernier_telechargement;
    }

    /**
     * Stores the given Date instance itself, so a caller who later mutates that object also
     * changes this field.
     */
    public void setDate_dernier_telechargement(Date date_dernier_telechargement) {
        this.date_dernier_telechargement = date_dernier_telechargement;
    }

    public Date getDate_derniere_verif_appli_tjrs_install() {
        return date_derniere_verif_appli_tjrs_install;
    }

    public void setDate_derniere_verif_appli_tjrs_install(Date date_derniere_verif_appli_tjrs_install) {
        this.date_derniere_verif_appli_tjrs_install = date_derniere_verif_appli_tjrs_install;
    }

    public String getFerme_app_refus_permissions_installation() {
        return ferme_app_refus_permissions_installation;
    }

    public void setFerme_app_refus_permissions_installation(String ferme_app_refus_permissions_installation) {
        this.ferme_app_refus_permissions_installation = ferme_app_refus_permissions_installation;
    }

    public String getFerme_app_pb_choix_abonnement_initial() {
        return ferme_app_pb_choix_abonnement_initial;
    }

    public void setFerme_app_pb_choix_abonnement_initial(String ferme_app_pb_choix_abonnement_initial) {
        this.ferme_app_pb_choix_abonnement_initial = ferme_app_pb_choix_abonnement_initial;
    }

    public String getClic_bt_souscrire_abo_googleplay() {
        return clic_bt_souscrire_abo_googleplay;
    }

    public void setClic_bt_souscrire_abo_googleplay(String clic_bt_souscrire_abo_googleplay) {
        this.clic_bt_souscrire_abo_googleplay = clic_bt_souscrire_abo_googleplay;
    }

    public String getMails_partage() {
        return mails_partage;
    }

    public void setMails_partage(String mails_partage) {
        this.mails_partage = mails_partage;
    }

    public String getFerme_app_abo_plus_ok_ou_essai_fini() {
        return ferme_app_abo_plus_ok_ou_essai_fini;
    }

    public void setFerme_app_abo_plus_ok_ou_essai_fini(String ferme_app_abo_plus_ok_ou_essai_fini) {
        this.ferme_app_abo_plus_ok_ou_essai_fini = ferme_app_abo_plus_ok_ou_essai_fini;
    }

    public String getFerme_app_interogation_inventaire_ko() {
        return ferme_app_interogation_inventaire_ko;
    }

    public void setFerme_app_interogation_inventaire_ko(String ferme_app_interogation_inventaire_ko) {
        this.ferme_app_interogation_inventaire_ko = ferme_app_interogation_inventaire_ko;
    }

    public String getFerme_app_pb_achat() {
        return ferme_app_pb_achat;
    }

    public void setFerme_app_pb_achat(String ferme_app_pb_achat) {
        this.ferme_app_pb_achat = ferme_app_pb_achat;
    }

    public String getInscription_commercial() {
        return inscription_commercial;
    }

    public void setInscription_commercial(String inscription_commercial) {
        this.inscription_commercial = inscription_commercial;
    }

    public String getAchat_google_play() {
        return achat_google_play;
    }

    public void setAchat_google_play(String achat_google_play) {
        this.achat_google_play = achat_google_play;
    }

    public String getClic_bt_souscrire_abo_googleplay_ss_pub() {
        return clic_bt_souscrire_abo_googleplay_ss_pub;
    }

    public void setClic_bt_souscrire_abo_googleplay_ss_pub(String clic_bt_souscrire_abo_googleplay_ss_pub) {
        this.clic_bt_souscrire_abo_googleplay_ss_pub = clic_bt_souscrire_abo_googleplay_ss_pub;
    }

    public String getClic_video_bonus_bienvenue_abo_ini() {
        return clic_video_bonus_bienvenue_abo_ini;
    }

    public void setClic_video_bonus_bienvenue_abo_ini(String clic_video_bonus_bienvenue_abo_ini) {
        this.clic_video_bonus_bienvenue_abo_ini = clic_video_bonus_bienvenue_abo_ini;
    }

    public String getClic_bt_start_abo_ini() {
        return clic_bt_start_abo_ini;
    }

    public void setClic_bt_start_abo_ini(String clic_bt_start_abo_ini) {
        this.clic_bt_start_abo_ini = clic_bt_start_abo_ini;
    }

    /**
     * A separate field from CLIC_BT_START_ABO_INI, so setting one leaves the other untouched.
     */
    public String getClic_bt_start_abo_ini_avec_bump_offer() {
        return clic_bt_start_abo_ini_avec_bump_offer;
    }

    public void setClic_bt_start_abo_ini_avec_bump_offer(String clic_bt_start_abo_ini_avec_bump_offer) {
        this.clic_bt_start_abo_ini_avec_bump_offer = clic_bt_start_abo_ini_avec_bump_offer;
    }

    public String getClic_bt_achat_abo_ini_upsell1() {
        return clic_bt_achat_abo_ini_upsell1;
    }

    public void setClic_bt_achat_abo_ini_upsell1(String clic_bt_achat_abo_ini_upsell1) {
        this.clic_bt_achat_abo_ini_upsell1 = clic_bt_achat_abo_ini_upsell1;
    }

    public String getClic_bt_refus_abo_ini_upsell1() {
        return clic_bt_refus_abo_ini_upsell1;
    }

    public void setClic_bt_refus_abo_ini_upsell1(String clic_bt_refus_abo_ini_upsell1) {
        this.clic_bt_refus_abo_ini_upsell1 = clic_bt_refus_abo_ini_upsell1;
    }

    public String getClic_bt_achat_abo_ini_upsell2() {
        return clic_bt_achat_abo_ini_upsell2;
    }

    public void setClic_bt_achat_abo_ini_upsell2(String clic_bt_achat_abo_ini_upsell2) {
        this.clic_bt_achat_abo_ini_upsell2 = clic_bt_achat_abo_ini_upsell2;
    }

    public String getClic_bt_refus_abo_ini_upsell2() {
        return clic_bt_refus_abo_ini_upsell2;
    }

    public void setClic_bt_refus_abo_ini_upsell2(String clic_bt_refus_abo_ini_upsell2) {
        this.clic_bt_refus_abo_ini_upsell2 = clic_bt_refus_abo_ini_upsell2;
    }

    public String getClic_bt_achat_abo_ini_downsell1() {
        return clic_bt_achat_abo_ini_downsell1;
    }

    public void setClic_bt_achat_abo_ini_downsell1(String clic_bt_achat_abo_ini_downsell1) {
        this.clic_bt_achat_abo_ini_downsell1 = clic_bt_achat_abo_ini_downsell1;
    }

    public String getClic_bt_refus_abo_ini_downsell1() {
        return clic_bt_refus_abo_ini_downsell1;
    }

    public void setClic_bt_refus_abo_ini_downsell1(String clic_bt_refus_abo_ini_downsell1) {
        this.clic_bt_refus_abo_ini_downsell1 = clic_bt_refus_abo_ini_downsell1;
    }

    public String getClic_bt_achat_abo_ini_downsell2() {
        return clic_bt_achat_abo_ini_downsell2;
    }

    public void setClic_bt_achat_abo_ini_downsell2(String clic_bt_achat_abo_ini_downsell2) {
        this.clic_bt_achat_abo_ini_downsell2 = clic_bt_achat_abo_ini_downsell2;
    }

    /**
     * Every accessor in the class reads or writes its field directly with no defaulting, so a
     * String or list key absent from the JSON comes back as null.
     */
    public String getClic_bt_refus_abo_ini_downsell2() {
        return clic_bt_refus_abo_ini_downsell2;
    }

    public void setClic_bt_refus_abo_ini_downsell2(String clic_bt_refus_abo_ini_downsell2) {
        this.clic_bt_refus_abo_ini_downsell2 = clic_bt_refus_abo_ini_downsell2;
    }
}
