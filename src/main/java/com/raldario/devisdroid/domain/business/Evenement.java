/*
 * Lists the application events that can be recorded, each carrying a fixed French description
 * returned by getDescription. The constants fall into groups: install and launch lifecycle,
 * subscribe-button clicks, inventory and purchase failures each suffixed with a response name such
 * as SERVICE_TIMEOUT, a daily check, and clicks on the initial subscription, upsell and downsell
 * pages. getAbonnementCorrespondant translates only the clicks that start or buy a subscription
 * into the matching external Abonnement value and returns null for every other event.
 */
package com.raldario.devisdroid.domain.business;

/**
 * Declaration order fixes each constant's ordinal, so inserting or reordering constants changes
 * ordinal values for any code that relies on them.
 */
public enum Evenement {
    INSTALLATION_VIA_FACEBOOK_PERMISSIONS_RECUPEREES("Evenement : Installation via Facebook..Toutes les permissions ont été obtenues"),
    INSTALLATION_VIA_INSCRIPTION_EXPRESS_TOUTES_PERMISSIONS_RECUPEREES("Evenement : Installation via Inscription Express ..Toutes les permissions ont été obtenues"),
    INSTALLATION_TERMINEE("Evenement : Installation terminée"),
    DESINSTALLATION("Evenement : Desinstallation application"),
    FERME_APP_REFUS_PERMISSIONS_INSTALLATION("Evenement : Fermeture Appli car Refus utilisateur Persmissions pour installation"),
    FERME_APP_PB_CHOIX_ABONNEMENT_INITIAL("Evenement : Fermeture Appli car Problème lors du choix de l'abonnement initial"),
    LANCE_APP("Evenement : Lancement Appli"),

    /**
     * Both subscribe clicks are mapped by getAbonnementCorrespondant: the plain one to
     * ABO_GOOGLEPLAY, the SS_PUB one to ABO_GOOGLEPLAY_SS_PUB_NI_REF.
     */
    CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY   ("Evenement : clic sur bouton Souscrire pour abonnement Google Play"),
    CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB   ("Evenement : clic sur bouton Souscrire pour abonnement Google Play sans pub ni ref commerciale"),

    MAILS_PARTAGE("Evenement : Envoie Mail de partage"),
    FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI("Evenemepb_achat_user_cancelednt : Fermeture Appli car version essaie terminée ou offre/abonnement plus valide"),
    /**
     * One constant per failure reason of the inventory call, with the reason repeated at the end
     * of the description; none of them maps to a subscription.
     */
    PB_CALL_INVENTAIRE_BILLING_RESULT_NULL("Evenement : Problème call inventaire => BILLING_RESULT_NULL"),
    PB_CALL_INVENTAIRE_SERVICE_TIMEOUT("Evenement : Problème call inventaire => SERVICE_TIMEOUT"),
    PB_CALL_INVENTAIRE_SERVICE_DISCONNECTED("Evenement : Problème call inventaire => SERVICE_DISCONNECTED"),
    PB_CALL_INVENTAIRE_USER_CANCELED("Evenement : Problème call inventaire => USER_CANCELED"),
    PB_CALL_INVENTAIRE_SERVICE_UNAVAILABLE("Evenement : Problème call inventaire => SERVICE_UNAVAILABLE"),
    PB_CALL_INVENTAIRE_BILLING_UNAVAILABLE("Evenement : Problème call inventaire => BILLING_UNAVAILABLE"),
    PB_CALL_INVENTAIRE_ITEM_UNAVAILABLE("Evenement : Problème call inventaire => ITEM_UNAVAILABLE"),
    PB_CALL_INVENTAIRE_DEVELOPER_ERROR("Evenement : Problème call inventaire => DEVELOPER_ERROR"),
    PB_CALL_INVENTAIRE_ERROR("Evenement : Problème call inventaire => ERROR"),
    PB_CALL_INVENTAIRE_FEATURE_NOT_SUPPORTED("Evenement : Problème call inventaire => FEATURE_NOT_SUPPORTED"),
    PB_CALL_INVENTAIRE_ITEM_ALREADY_OWNED("Evenement : Problème call inventaire => ITEM_ALREADY_OWNED"),
    PB_CALL_INVENTAIRE_ITEM_NOT_OWNED("Evenement : Problème call inventaire => ITEM_NOT_OWNED"),

    /**
     * The same twelve failure reasons as the inventory group, declared in a different order; these
     * too give null from getAbonnementCorrespondant.
     */
    PB_ACHAT_BILLING_RESULT_NULL("Evenement : Problème achat => BILLING_RESULT_NULL"),
    PB_ACHAT_SERVICE_TIMEOUT("Evenement : Problème achat => SERVICE_TIMEOUT"),
    PB_ACHAT_FEATURE_NOT_SUPPORTED("Evenement : Problème achat => FEATURE_NOT_SUPPORTED"),
    PB_ACHAT_SERVICE_DISCONNECTED("Evenement : Problème achat => SERVICE_DISCONNECTED"),
    PB_ACHAT_USER_CANCELED("Evenement : Problème achat => USER_CANCELED"),
    PB_ACHAT_SERVICE_UNAVAILABLE("Evenement : Problème achat => SERVICE_UNAVAILABLE"),
    PB_ACHAT_BILLING_UNAVAILABLE("Evenement : Problème achat => BILLING_UNAVAILABLE"),
    PB_ACHAT_ITEM_UNAVAILABLE("Evenement : Problème achat => ITEM_UNAVAILABLE"),
    PB_ACHAT_DEVELOPER_ERROR("Evenement : Problème achat => DEVELOPER_ERROR"),
    PB_ACHAT_ERROR("Evenement : Problème achat => ERROR"),
    PB_ACHAT_ITEM_ALREADY_OWNED("Evenement : Problème achat => ITEM_ALREADY_OWNED"),
    PB_ACHAT_ITEM_NOT_OWNED("Evenement : Problème achat => ITEM_NOT_OWNED"),
    VERIF_JOURNALIERE("Evenement : Vérification journalière application toujours installée sur appareil"),
    INSCRIPTION_COMMERCIAL("Evenement : Inscription commercial"),
    CHOIX_ABO_INITIAL("Evenement : Souscription abonnement sur page ChoixAbonnementInitial"),
    CHOIX_ABO_INITIAL_SS_PUB("Evenement : Souscription abonnement sans pub sur page ChoixAbonnementInitial"),
    /**
     * Although these name a purchase, getAbonnementCorrespondant has no case for them and returns
     * null.
     */
    ACHAT_ABO("Evenement : Achat abonnement sur page AchatVersionIllimitee"),
    ACHAT_ABO_SS_PUB("Evenement :  Achat abonnement sans pub sur page AchatVersionIllimitee"),
    ACHAT_ABO_INDEFINI("Evenement :  Achat abonnement indefini"),

    CLIC_VIDEO_BONUS_BIENVENUE_ABO_INI("Evenement : clic sur Vidéo Bonus de Bienvenue "),

    /**
     * Both start buttons map to a subscription: without the bump offer to ABO_GOOGLEPLAY, the same
     * value as CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY, and with it to ABO_GOOGLEPLAY_PLUS_BUMP.
     */
    CLIC_BT_START_ABO_INI("Evenement : clic sur bouton Demarer Periode Essai ou Resouscruire sur page ChoixAbonnementInitial en n'ayant pas selectionné la Bump offer "),
    CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER  ("Evenement : clic sur bouton Demarer Periode Essai ou Resouscrire sur page ChoixAbonnementInitial en ayant selectionné la Bump offer "),

    /**
     * Only the ACHAT click of each upsell page maps to a subscription; the REFUS clicks fall to
     * the default branch and give null.
     */
    CLIC_BT_ACHAT_ABO_INI_UPSELL1("Evenement : clic sur bouton Upgrade Order sur page ChoixAbonnementInitialUpsell1"),
    CLIC_BT_REFUS_ABO_INI_UPSELL1("Evenement : clic sur bouton Refus sur page ChoixAbonnementInitialUpsell1"),
    CLIC_BT_ACHAT_ABO_INI_UPSELL2("Evenement : clic sur bouton Upgrade Order sur page ChoixAbonnementInitialUpsell2"),
    CLIC_BT_REFUS_ABO_INI_UPSELL2("Evenement : clic sur bouton Refus sur page ChoixAbonnementInitialUpsell2"),

    /**
     * Downsell pages follow the upsell pattern: ACHAT maps to the matching ABO_INI_DOWNSELL value,
     * REFUS gives null.
     */
    CLIC_BT_ACHAT_ABO_INI_DOWNSELL1("Evenement : clic sur bouton Upgrade Order sur page ChoixAbonnementInitialDownsell1"),
    CLIC_BT_REFUS_ABO_INI_DOWNSELL1("Evenement : clic sur bouton Refus sur page ChoixAbonnementInitialDownsell1"),
    CLIC_BT_ACHAT_ABO_INI_DOWNSELL2("Evenement : clic sur bouton Upgrade Order sur page ChoixAbonnementInitialDownsell2"),
    CLIC_BT_REFUS_ABO_INI_DOWNSELL2("Evenement : clic sur bouton Refus sur page ChoixAbonnementInitialDownsell2");

    /**
     * Set once by the constructor and never reassigned within this enum.
     */
    private String description;

    /**
     * Throws NullPointerException when unEvenement is null, since switching on a null enum
     * reference does. Example: CLIC_BT_ACHAT_ABO_INI_UPSELL2 returns ABO_INI_UPSELL2, while
     * CLIC_BT_REFUS_ABO_INI_UPSELL2 returns null.
     */
    public static com.raldario.devisdroid.domain.externe.Abonnement getAbonnementCorrespondant(Evenement unEvenement) {
        com.raldario.devisdroid.domain.externe.Abonnement abonnement;

        switch (unEvenement) {
            case CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY: 
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_GOOGLEPLAY;
                break;
            case CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF;
                break;
            case CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_GOOGLEPLAY_PLUS_BUMP;
                break;
            case CLIC_BT_START_ABO_INI:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_GOOGLEPLAY;
                break;
            case CLIC_BT_ACHAT_ABO_INI_UPSELL1:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_INI_UPSELL1;
                break;
            case CLIC_BT_ACHAT_ABO_INI_DOWNSELL1:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_INI_DOWNSELL1;
                break;
            case CLIC_BT_ACHAT_ABO_INI_UPSELL2:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_INI_UPSELL2;
                break;
            case CLIC_BT_ACHAT_ABO_INI_DOWNSELL2:
                abonnement = com.raldario.devisdroid.domain.externe.Abonnement.ABO_INI_DOWNSELL2;
                break;
            // Every other constant, including all failure, lifecycle and refusal events, yields
            // null, so callers must check the result before using it.
            default:
                abonnement = null;
                break;
        }

        return abonnement;
    }

    public String getDescription() {
        return description;
    }

    Evenement(String description) {
        this.description = description;
    }


}
