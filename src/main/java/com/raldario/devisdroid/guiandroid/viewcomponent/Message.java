/*
 * Enumerates user-facing messages, each pairing a lookup key with a French default text fixed at
 * construction. Both values are read only through the two getters; nothing in the enum resolves a
 * key to a localized resource itself. The constants are confirmations after create, edit, delete,
 * save or cash-in actions, hints on how to use a screen, and validation errors that explain why an
 * input or action was refused.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent;

public enum Message {

    //Messages affiché à l'utilisateur
    MAIL_INCORRECT("mailIncorrect", "L'adresse mail que vous avez saisie est incorrecte, veuillez corriger votre saisie"),
    ADRESSE_SITE_INTERNET_INCORRECT("siteInternetIncorrect", "L'adresse du site internet que vous avez saisie est incorrecte, veuillez corriger votre saisie"),
    /**
     * This entry and those down to DEVIS_REINITIALISE each confirm an action that has completed,
     * such as a creation, change, deletion, save, invoicing or cash-in.
     */
    FAMILLE_ELEMENTS_MODIFIEE("FamilleElementsModifiee", "Famille d'éléments modifiée"),
    FAMILLE_ELEMENTS_SUPPRIMEE("FamilleElementsSupprimee", "famille d'éléments supprimée"),
    NOUVELLE_FAMILLE_CREE("NouvelleFamilleCree", "Nouvelle famille créée"),
    ELEMENT_MODIFIE("ElementModifie", "Element modifié"),
    CLIENT_SUPPRIME("ClientSupprime", "Client supprimé"),
    ELEMENT_SUPPRIME("ElementSupprime", "Element supprimé"),
    NOUVEL_ELEMENT_CREE("NouvelElementCree", "Nouvel Element créé"),
    DEVIS_SAUVEGARDE("DevisSauvegarde", "Devis sauvegardé"),
    FACTURE_SAUVEGARDEE("FactureSauvegardee", "Facture sauvegardée"),
    DEVIS_FACTURE("DevisFacture", "Devis facturé"),
    FACTURE_ENCAISSEE("FactureEncaissee", "Facture encaissée"),
    BROUILLON_SUPPRIME("BrouillonSupprime", "Brouillon supprimé"),
    DEVIS_SUPPRIME("DevisSupprime", "Devis supprimé"),
    FACTURE_SUPPRIMEE("FactureSupprimee", "Facture supprimée"),
    DEVIS_REINITIALISE("devisReinitialise", "Devis réinitialisé"),
    UN_DES_CHAMPS_OBLIGATOIRES_NON_REMPLI("UnDesChampsObligatoireNaPasEteRempli", "Un des champs obligatoire n'a pas été rempli"),
    INFORMATIONS_DE_L_UTILISATEUR_MODIFIEES("InformationsDeLutilisateurModifiees", "Informations de l'utilisateur modifiées"),
    INFORMATIONS_DU_CLIENT_MODIFIEES("InformationsDuClientModifiees", "Informations du client modifiées"),
    /**
     * The constant reads NOUVEL but its key reads NouveauClientCree; anything matching on
     * getClefMsg must use the key string, not the constant name.
     */
    NOUVEL_CLIENT_CREE("NouveauClientCree", "Nouveau client créé"),
    /**
     * These four reject malformed user-entered fields; each text names the field but not the rule
     * it broke.
     */
    TELEPHONE_INCORRECT("numeroDeTelephoneEstIncorrecte", "Le numéro de téléphone est incorrect"),
    CODE_POSTAL_INCORRECT("codePostalEstIncorrect", "Le code postal est incorrect"),
    CAPITAL_INCORRECT("capitalEstIncorrect", "Le capital est incorrect"),
    SIRET_INCORRECT("numeroDeSiretEstIncorrecte", "Le numéro de siret est incorrecte"),
    /**
     * A hint rather than an error: the text tells the user that a long press on an element deletes
     * it.
     */
    INDICATION_POUR_SUPPRIMER_ELEMENT("AppuyerLongtempsSurUnElementPourLeSupprimer", "Appuyer longtemps sur un élément pour le supprimer"),
    AU_MOINS_UN_ELEMENT_ATTENDU("vousDevezSelectionnerAuMoinsUnElement", "Vous devez sélectionner au moins un élément"),
    PRIX_DE_VENTE_INFERIEUR_AU_PRIX_DE_REVIENT("VousDevezEntrerUnPrixDeVentePlusImportantQueLePrixDeRevient", "Vous devez entrer un prix de vente plus important que le prix de revient"),
    PRIX_UNITAIRE_INFERIEUR_A_SON_PRIX_DE_REVIENT("VousDevezEntrerUnPrixUnitairePlusImportantQueSonPrixDeRevient", "Vous devez entrer un prix unitaire plus important que son prix de revient"),
    /**
     * The accepted VAT range of 0 to 100 appears only in the text here, so changing the range
     * checked elsewhere means editing this text too.
     */
    TAUX_DE_TVA_INVALIDE("VousDevezEntrerUnTauxDeTVAEntre0Et100", "Vous devez entrer un taux de TVA compris entre 0 et 100"),
    /**
     * These eight entries each block one action on a quote or invoice that has no client yet:
     * saving, printing, turning into an invoice, cashing or sending by mail.
     */
    PAS_DE_CLIENT_ASSOCIE_AVANT_SAUVEGARDE_DEVIS("VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder", "Vous devez associer un client au devis avant de le sauvegarder"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_SAUVEGARDE_FACTURE("VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder", "Vous devez associer un client à la facture avant de la sauvegarder"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_IMPRESSION_DEVIS("VousDevezAssocierUnClientAuDevisAvantDImprimer", "Vous devez associer un client au devis avant d'imprimer"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_IMPRESSION_FACTURE("VousDevezAssocierUnClientALaFactureAvantDImprimer", "Vous devez associer un client à la facture avant d'imprimer"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_FACTURATION("VousDevezAssocierUnClientAuDevisAvantDeLeTransformerEnFacture", "Vous devez associer un client au devis avant de le transformer en facture"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_ENCAISSEMENT("VousDevezAssocierUnClientALaFactureAvantDeLEncaisser", "Vous devez associer un client à la facture avant de l'encaisser"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_ENVOI_DEVIS_PAR_MAIL("VousDevezAssocierUnClientAuDevisAvantDeLenvoyerParMail", "Vous devez associer un client au devis avant de l'envoyer par mail"),
    PAS_DE_CLIENT_ASSOCIE_AVANT_ENVOI_FACTURE_PAR_MAIL("VousDevezAssocierUnClientALaFactureAvantDeLenvoyerParMail", "Vous devez associer un client à la facture avant de l'envoyer par mail"),
    REMISE_COMMERCIALE_FOURNIE_INCORRECTE("LaRemiseCommercialeFournieEsIncorrecte", "La remise commerciale fournie est incorrecte ."),
    /**
     * Unlike its neighbours, this text ends with a colon rather than a full stop.
     */
    REMISE_AJOUTEE_DEVIS("remiseAjouteeAuDevis", "Remise ajoutée au devis :"),
    REMISE_NON_COMPRISE_ENTRE_0_ET_100("VousDevezEntrerUnPourcentageDeRemiseCommercialeEntre0Et100", "Vous devez entrer un pourcentage de remise commerciale entre 0 et 100"),
    QUANTITE_INCORRECTE("quantiteFournieEstIncorrecte", "La quantité fournie est incorrecte ."),
    DUREE_ESTIMEE_INCORRECTE("dureeEstimeeFournieEstIncorrecte", "La durée estimée fournie est incorrecte ."),
    DATE_VALIDITE_ANTERIEURE_DATE_DEVIS("dateDeValiditeDuDevisNePeutEtreAnterieureALaDateDuDevis", "La date de validité du devis ne peut etre antérieure à la date du devis."),
    COMMENTAIRE_ENREGISTRE("commentaireEnregistre", "Commentaire enregistré"),
    /**
     * Explains a refusal: a client that still has quotes or invoices cannot be deleted until those
     * are removed.
     */
    SUPPRESSION_CLIENT_AVEC_DOCUMENTS_IMPOSSIBLE("impossibleDeSupprimerUnClientAvecDesDocuments", "Impossible de supprimer ce client. Vous devez supprimer ses devis et factures auparavant."),
    POUR_MODIFIER_UN_ELEMENT_PASSER_EN_MODE_EDITION("PourModifierUnElementPasserEnModeEdition", "Pour modifier un élement, passer en mode édition"),

    //Portion de mail utilisée dans le sujet d'un mail de confirmation destiné à un utilisateur
    SUJET_MAIL_CONFIRMATION_POUR_UTILISATEUR("SujetMailConfirmationPourArtisanEnvoiRemarquesParMail", "");

    /**
     * Default text, filled from the second constructor argument.
     */
    private String msg;
    /**
     * Lookup key, filled from the first constructor argument; it can differ from the constant's
     * name.
     */
    private String clefMsg;

    public String getClefMsg() {
        return clefMsg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Takes the key first and the text second, the reverse of the field declaration order; both
     * are Strings, so swapped arguments compile and silently exchange key and text.
     */
    Message(String clefMsg, String msg) {
        this.msg = msg;
        this.clefMsg = clefMsg;
    }
}
