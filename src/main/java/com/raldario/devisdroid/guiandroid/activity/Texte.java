/*
 * Pairs each piece of user-facing text (document statuses, pop-up messages, form labels, settings
 * and order screens) with a string key, and hands that key out through getClefLabel. Each constant
 * passes its key to the constructor, which stores it in clefLabel, and the getter returns that key
 * unchanged. The enum holds no translated text itself: only the key is kept. Several constants
 * share the same key, so the mapping runs one way only, from constant to key, and a key does not
 * point back to a single constant.
 */
package com.raldario.devisdroid.guiandroid.activity;

/**
 * The constant name and its key are written separately and often differ, so the key cannot be
 * rebuilt from the name. For example, TAUUX_DE_TVA_PAR_DEFAUT carries "tauxDeTVAParDefaut", and
 * MODIFIER_LA_QUANTITE_DE_CE_PRODUIT carries "TitreModifierQuantiteProduit". To find a key, read
 * its argument rather than transforming the name.
 */
public enum Texte {
    /**
     * The status keys all start with "Statut". The entries after them ("DevisDu", "FactureDu",
     * "FactureEncaisseeLe") do not, even though they concern the same three document states.
     */
    BROUILLON ("StatutBrouillon"),
    DEVIS ("StatutDevis"),
    FACTURE ("StatutFacture"),
    FACTURE_ENCAISSEE ("StatutFactureEncaissee"),
    DEVIS_DU ("DevisDu"),
    FACTURE_DU ("FactureDu"),
    FACTURE_ENCAISSEE_LE ("FactureEncaisseeLe"),

    /**
     * Keys do not share one casing style: this one starts in lower case, while most of its
     * neighbours start with a capital. Any lookup by string equality is case-sensitive, so a key
     * must be copied character for character.
     */
    CHAMP_OBLIGATOIRE ("champObligatoire"),

    // Les pop ups
    VOUS_NETES_ACTUELLEMENT_PAS_CONNECTE_A_INTERNET ("ConnexionInternetIndisponible"),

    VOS_REMARQUES_SERONT_TRANSMISES_A_VOTRE_CONTACT_RALDARIO ("VosRemarquesSerontTransmisesAVotreContactRaldario"),
    VOS_REMARQUES_NOUS_SERONT_TRANSMISES_AINSI_QUA_VOTRE_CONTACT_RALDARIO ("VosRemarquesNousSerontTransmisesAinsiQuAVotreContactRaldario"),
    VOULEZ_VOUS_SAUVEGARDER_VOTRE_DEVIS_AVANT_DE_QUITTER ("VoulezVousSauvegarderVotreDevisAvantDeQuitter"),
    VOULEZ_VOUS_SAUVEGARDER_VOTRE_FACTURE_AVANT_DE_QUITTER ("VoulezVousSauvegarderVotreFactureAvantDeQuitter"),
    VOUS_DEVEZ_ASSOCIER_UN_CLIENT_A_LA_FACTURE_AVANT_DE_LA_SAUVEGARDER ("VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder"),
    LES_BROUILLONS_NE_SONT_PAS_SAUVEGARDES_VOULEZ_VOUS_SAUVEGARDER_VOTRE_BROUILLON_AVANT_DE_QUITTER ("LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter"),
    /**
     * The key is longer than the constant name: it adds "EnTantQueDevis", which the name leaves
     * out. Editing either one will not bring the other into line.
     */
    LES_BROUILLONS_NE_SONT_PAS_SAUVEGARDES_VOULEZ_VOUS_Y_ASSOCIER_UN_CLIENT_ET_SAUVEGARDER_AVANT_DE_QUITTER ("LesBrouillonsNeSontPasSauvegardesVoulezVousYAssocierUnClientEtSauvegarderEnTantQueDevisAvantDeQuitter"),
    VOUS_DEVEZ_ASSOCIER_UN_CLIENT_AU_DEVIS_AVANT_DE_LE_SAUVEGARDER ("VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder"),
    L_APPLICATION_MOPRIA_N_EST_PAS_PRESENTE_SUR_VOTRE_APPAREIL ("LapplicationMopriaNestPasPresenteSurVotreAppareil"),
    VOUS_POUVEZ_LA_TELECHARGER_GRATUITEMENT_SUR_GOOGLE_PLAY ("VousPouvezLaTelechargerGratuitementSurGooglePlay"),
    VOULEZ_VOUS_VRAIMENT_SUPPRIMER_CETTE_LIGNE ("ConfirmationSuppressionLigne"),

    // Des mentions bien présentes dans l'interface
    SOUS_RESERVE_DE_MODIFICATION_DES_PRIX ("SousReserveDeModificationDesPrix"),

    RESULTATS ("Resultats"),

    CHOISISSEZ_VOTRE_TYPE ("ChoisissezVotreType"),
    PROFESSIONNEL ("TypeProfessionnel"),
    PARTICULIER ("TypeParticulier"),

    STATUT ("StatutArtisan"),
    SARL ("StatutSARL"),

    NOM_ENTREPRISE ("nomEntreprise"),

    // Le formulaire de saisie des informations Artisan de la page Devis
    NOM_ENTREPRISE_ARTISAN ("NomEntrepriseInfos"),
    PRENOM_ARTISAN ("PrenomInfos"),
    NOM_PRENOM_ARTISAN ("NomEtPrenom"),
    ADRESSE_ARTISAN ("AdresseInfos"),
    /**
     * The key here is the bare lower-case "adresse". It is distinct from "AdresseInfos" used by
     * ADRESSE_ARTISAN and from "AdresseClient" used by the client constants.
     */
    VOTRE_ADRESSE("adresse"),
    CODE_POSTAL_ET_MAIL_ARTISAN ("codePostalEtMail"),
    CODE_POSTAL_MAIL_ET_SITE_ARTISAN ("codePostalMailEtSiteInternet"),
    SITE_ARTISAN ("SiteInternetInfos"),
    VILLE_ARTISAN ("VilleInfos"),
    VILLE_PAYS_TELEPHONE ("VillePaysTelephone"),
    PAYS_TELEPHONE_ARTISAN ("paysEtTelephone"),
    /**
     * This is one of two constants carrying "logo"; LOGO further down has the same key. Changing
     * the string here leaves LOGO's key as it was.
     */
    LOGO_ARTISAN ("logo"),
    CAPITAL_CODE_TVA_ARTISAN ("CapitalEtCodeTVA"),
    MAIL_ARTISAN ("MailInfos"),
    SIRET_ARTISAN ("SiretEntrepriseInfos"),
    SIRET_CAPITAL_ET_CODE_TVA ("SiretCapitalEtCodeTVA"),

    // Le pop up de contact avec le commercial
    CONTACT_RALDARIO ("ContactRaldario"),
    TELEPHONE_SKYPE ("TelephoneEtSkype"),
    /**
     * The trailing underscore keeps this name apart from MAIL in the general section. The two
     * carry different keys, "Mail" and "mailClient".
     */
    MAIL_ ("Mail"),

    // Le formulaire de saisie de l'adresse du client dans la page de création de devis ou factures
    NOM_CLIENT ("NomClient"),
    PRENOM_CLIENT ("PrenomClient"),
    ADRESSE_CLIENT ("AdresseClient"),
    CODE_POSTAL_CLIENT ("codePostalClient"),
    VILLE_CLIENT ("villeClient"),
    LANGUE_PAYS_CLIENT ("languePaysClient"),
    TELEPHONE_MAIL_CLIENT ("numeroTelephoneEtMailClient"),

    // Le formulaire de saisie des informations générales et quantités lors de l'ajout de produits
    TEMPS ("TempsDeTravail"),
    H ("heures"),
    /**
     * The key "dureeEstimee" is also used by DUREE_ELEMENT. Both constants resolve through the
     * same key, even though they sit in different form sections.
     */
    DUREE_ESTIMEE_EN_HEURES ("dureeEstimee"),
    BENEFIC ("Benefice"),
    POIDS_EN_KG ("poidsEnKg"),
    CONTENANCE_EN_LITRE ("contenanceEnLitre"),
    SURFACE_EN_M2 ("surfaceEnM2"),
    /**
     * The PX_REVIENT keys are a separate set from the prixDeRevient keys in the product form
     * below. For example, PX_REVIENT_PAR_KG carries "PxRevientKg", while PRIX_DE_REVIENT_AU_KG
     * carries "prixDeRevientAuKilogramme", so editing one set does not affect the other.
     */
    PX_REVIENT ("PxRevientUnite"),
    PX_REVIENT_PAR_KG ("PxRevientKg"),
    PX_REVIENT_PAR_H ("PxRevientHeure"),
    PX_REVIENT_PAR_L ("PxRevientLitre"),
    PX_REVIENT_PAR_M ("PxRevientMetre"),
    PX_REVIENT_PAR_M2 ("PxRevientMetreCarre"),
    PX_REVIENT_PAR_M3 ("PxRevientMetreCube"),

    // Le formulaire de saisie d'un produit
    A_L_UNITE ("unite"),
    FORFAIT ("labelForfait"),

    TYPE_ELEMENT ("TypeElement"),
    NOM_ELEMENT ("NomProduit"),
    DESCRIPTION_ELEMENT ("DescriptionProduit"),
    /**
     * This shares "dureeEstimee" with DUREE_ESTIMEE_EN_HEURES above.
     */
    DUREE_ELEMENT ("dureeEstimee"),
    IMAGE_ELEMENT ("ImageElement"),
    TAUX_DE_TVA_ELEMENT ("txDeTVA"),
    PRIX_DE_REVIENT_ELEMENT ("prixDeRevient"),
    PRIX_ELEMENT ("prix"),
    QUANTITE_ELEMENT ("quantite"),
    PRIX_UNITAIRE_ELEMENT ("prixUnitaire"),
    PRIX_DE_REVIENT_UNITAIRE_ELEMENT ("prixDeRevientUnitaire"),
    PRIX_FORFAITAIRE_ELEMENT ("prixForfaitaire"),
    PRIX_AU_KG ("PrixAuKilogramme"),
    PRIX_DE_REVIENT_AU_KG ("prixDeRevientAuKilogramme"),
    PRIX_A_L_HEURE ("PrixALHeure"),
    PRIX_DE_REVIENT_A_L_HEURE ("prixDeRevientALHeure"),
    PRIX_AU_M3 ("PrixAuMetreCube"),
    PRIX_DE_REVIENT_AU_M3 ("prixDeRevientAuMetreCube"),
    PRIX_AU_M ("PrixAuMetre"),
    PRIX_DE_REVIENT_AU_M ("prixDeRevientAuMetre"),
    PRIX_AU_L ("PrixAuLitre"),
    PRIX_DE_REVIENT_AU_L ("prixDeRevientAuLitre"),
    /**
     * The square-metre entries end their keys in "M2", whereas PX_REVIENT_PAR_M2 above uses
     * "MetreCarre". This is another place where the naming pattern of one group does not carry
     * over to the other.
     */
    PRIX_AU_M2 ("PrixAuM2"),
    PRIX_DE_REVIENT_AU_M2 ("prixDeRevientAuM2"),

    // Le formulaire de saisie d'une famille de produits et d'images
    TYPE_FAMILLE ("TypeElement"),
    NOM_FAMILLE ("NomFamille"),
    IMAGE_FAMILLE ("ImageFamilleElement"),
    FAMILLE_D_ELEMENTS ("TypeFamilleContenaireElements"),
    FAMILLE_DE_SOUS_FAMILLE ("TypeFamilleContenaireFamilles"),
    CHOISISSEZ_UN_TYPE ("choisissezUnTypeDeFamille"),
    ATTENTION_LA_SUPPRESSION_D_UNE_FAMILLE_ENTRAINE_CELLE_DE_TOUS_SES_ELEMENTS ("ConfirmationSuppressionFamilleElements"),
    VOULEZ_VOUS_VRAIMENT_SUPPRIMER_LA_FAMILLE ("VoulezVousVraimentSupprimerLaFamille"),

    // Popup modifier quantité
    MODIFIER_LA_QUANTITE_DE_CE_PRODUIT ("TitreModifierQuantiteProduit"),
    POUR_MODIFIER_LES_AUTRES_INFORMATIONS_DU_PRODUIT ("PourModifierLesAutresInformationsDuProduit"),
    REVENEZ_SUR_LA_PAGE_DE_CREATION ("RevenezSurLaPageDeCreation"),
    PASSEZ_EN_MODE_EDITION_PUIS_CLIQUER_SUR_L_ELEMENT ("PasserEnModeEditionPuisCliquerSurLelement"),

    // Popup modifier quantité et durée
    ENTRER_LA_QUANTITE_ET_LA_DUREE_ESTIMEE_DE_LA_TACHE ("TitreModifierQuantiteEtDuree"),

    //Autres unités
    LONGUEUR_EN_METRE ("longueurEnM"),
    VOLUME_EN_M3 ("volumeEnM3"),

    //Général
    OUI ("oui"),

    TOUS_LES_DEVIS ("TousLesDevis"),
    TOTAL ("HeaderTotal"),
    REMPLIR_AVEC_EXEMPLE ("RemplirAvecExemple"),

    TOUTES_LES_FACTURES ("ToutesLesFactures"),
    FACTURES_DU_CLIENT ("FacturesDuClient"),

    LOGO ("logo"),
    /**
     * These unsuffixed constants carry client keys. ADRESSE and LANGUE_PAYS repeat the keys of
     * ADRESSE_CLIENT and LANGUE_PAYS_CLIENT exactly.
     */
    ENTREPRISE ("nomEntrepriseClient"),
    SIRET ("siretClient"),
    ADRESSE ("AdresseClient"),
    LANGUE_PAYS ("languePaysClient"),
    TELEPHONE ("numeroTelephoneClient"),
    MAIL ("mailClient"),

    TOUS_LES_CLIENTS ("TousLesClients"),
    CHARGER_DES_CLIENTS ("ChargerDesClients"),
    UN_FICHIER ("UnFichier"),
    LA_FORMATION_DU_FICHIER_NECESSITERA_SANS_DOUTE_UN_ORDINATEUR ("laFormationDuFichierNecessiteraSansDouteUnOrdinateur"),
    PARCOURIR_ET_SELECTIONNER_UN_FICHIER ("ParcourirEtSelectionnerUnFichier"),
    ATTENTION_IL_EST_IMPORTANT_QUE_LE_FICHIER_RESPECTE_LE_BON_FORMAT ("AttentionIlEstImportantQueLeFichierRespecteLeBonFormat"),
    UN_FICHIER_D_EXEMPLE_EST_DISPONIBLE_AU_CHEMIN ("UnFichierDExempleEstDisponibleAuChemin"),
    /**
     * This key contains Unicode escapes, which Java replaces with the escaped characters when
     * compiling. Unlike the other keys, this one is therefore not plain ASCII, and whatever it is
     * matched against must hold the same characters.
     */
    LES_CODES_PAYS_ET_LANGUES_CORRECTS_Y_SONT_NOTAMENT_PRECISES ("LesCodesPaysEtLanguesCorrectsYSontNotamentPr\u00e9cis\u00e9s"),
    AUCUN_EXPLORATEUR_DE_FICHIERS_TROUVE_SUR_VOTRE_TABLETTE ("AucunExplorateurDeFichiersTrouveSurVotreTablette"),

    //Formulaire de la demande de contact commercial
    NOM_TELEPHONE_CONTACT_RALDARIO ("NomTelephone"),
    PRENOM_MAIL_COMPTE_SKYPE_CONTACT_RALDARIO ("prenomMailCompteSkype"),
    LANGUE_CONTACT_RALDARIO ("Langue"),

    // Page devis ou facture
    VEUILLEZ_PATIENTER_QUELQUES_INSTANTS ("veuillezPatienterQuelquesInstants"),
    VOTRE_DEVIS ("VotreDevis"),
    NOUVELLE_FACTURE ("NouvelleFacture"),
    VOTRE_FACTURE ("VotreFacture"),
    DEVIS_NUMERO ("DevisNumero"),
    CA_HT_FACTURES_ENCAISSEES_PERIODES_BASEES_SUR_DATE_ENCAISSEMENT ("CaHtFacturesEncaisseesPeriodesBaseesSurDateDencaissement"),
    CHIFFRE_AFFAIRE ("ChiffreDAffaire"),
    BENEFICE ("BeneficeStats"),

    VOULEZ_VOUS_VRAIMENT_SUPPRIMER_LE_BROUILLON_N ("ConfirmationSuppressionBrouillon"),
    LE_DEVIS_A_BIEN_ETE_TRANSMIS_AU_CLIENT_A_L_ADRESSE ("LeDevisABienEteTransmisAuClientALAdresse"),
    VOULEZ_VOUS_VRAIMENT_ENVOYER_VOTRE_DOCUMENT_A_L_ADRESSE ("VoulezVousVraimentEnvoyerVotreDocumentALAdresse"),

    // Popup infos paiement pour factures
    CONDITIONS_DE_PAIEMENT_ACCEPTES_POUR_CETTE_FACTURE ("ConditionsDePaiementAcceptesPourCetteFacture"),
    FACTURE_NUMERO ("FactureNumero"),

    //Le commentaire informations sur cette page
    CE_COMMENTAIRE_SERA_REPRIS_EN_BAS_DU_DEVIS ("CeCommentaireSeraReprisEnBasDuDevis"),

    // Menu paramètres
    SAUVEGARDEZ_REGULIEREMENT_VOS_DONNEES ("SauvegardezRegulierementVosDonnees"),
    LES_OPERATIONS_DE_SAUVEGARDE_ET_DE_RESTAURATION_SONT_PRISES_EN_CHARGE_PAR_L_APPLI_HELIUM ("LesOperationsDeSauvegardeEtDeRestaurationSontPrisEnChargeParLApplicationHelium"),
    /**
     * The doubled letter in the constant name is not repeated in its key, which is spelled
     * "tauxDeTVAParDefaut".
     */
    TAUUX_DE_TVA_PAR_DEFAUT ("tauxDeTVAParDefaut"),
    SELECTIONNER_LA_LANGUE_DE_VOTRE_CHOIX ("MessageChangementDeLangue"),
    DECIMALES ("Decimales"),
    DEVISES ("Devises"),
    PAYS ("Pays"),
    SUPPRESSION_DE_NOTRE_REFERENCE_SUR_VOS_DEVIS_FACTURES_ET_MAILS_CLIENTS ("supprRefCommercial"),
    /**
     * This key is identical to the one for CONDITIONS_DE_PAIEMENT_ACCEPTES_PAR_DEFAUT in the
     * payment pop-up section.
     */
    CONDITIONS_DE_PAIEMENT_PAR_DEFAUT_POUR_VOS_FACTURES_ET_COORDONNEES_BANCAIRE_POUR_LES_VIREMENTS ("CondsPaiementDefautFacturesEtCoordonneesBancaireVirements"),
    CHOISISSEZ_LE_NOMBRE_DE_CHIFFRES_APRES_LA_VIRGULE ("choisissezLeNombreDeChiffresApresLaVirgule"),
    VOULEZ_VOUS_VRAIMENT_REINITIALISER_LES_PARAMETRES_AUX_VALEURS_PAR_DEFAUT ("ConfirmationReinitialiserParametresParDefaut"),

    //Popup modifier informations de paiement
    CONDITIONS_DE_PAIEMENT_ACCEPTES_PAR_DEFAUT ("CondsPaiementDefautFacturesEtCoordonneesBancaireVirements"),
    PRECISER_VOS_COORDONNEES_BANCAIRES ("PreciserVosCoordonneesBancaires"),
    INFORMATIONS_REPRISES_DANS_VOS_FACTURES_ET_MAILS_CLIENT ("InformationsReprisesDansVosFacturesEtMailsClient"),
    RIB ("RIB"),
    BANQUE ("CodeBanque"),
    GUICHET ("CodeGuichet"),
    COMPTE ("NumeroDeCompte"),
    CLEF ("ClefRib"),
    IBAN ("IBAN"),
    /**
     * This key contains an underscore, unlike the CamelCase form of the other keys.
     */
    IBAN_BIC ("IBAN_BIC"),
    ESPECES ("ModeDePaiementEspece"),
    CHEQUE ("ModeDePaiementCheque"),
    CARTE_DE_CREDIT ("ModeDePaiementCarteBancaire"),
    VIREMENT ("ModeDePaiementVirementBancaire"),
    A_RECEPTION ("AReception"),

    //Contact commercial
    MON_CONTACT ("MonContact"),
    AVEZ_VOUS_ETE_CONTACTE_PAR_UN_COMMERCIAL ("AvezVousEteContacteParUnCommercial"),
    NOM_CONTACT_RALDARIO ("NomContactRaldario"),
    PRENOM_CONTACT_RALDARIO ("PrenomContactRaldario"),
    TELEPHONE_CONTACT_RALDARIO ("TelContactRaldario"),
    MAIL_CONTACT_RALDARIO ("MailContactRaldario"),
    COMPTE_SKYPE_CONTACT_RALDARIO ("CompteSkypeContactRaldario"),
    VOUS_N_AVEZ_RENSEIGNE_AUCUNE_INFO_SUR_CONTACT ("VousNavezRenseigneAucuneInformationSurContact"),
    CONTACTE ("Contacte"),
    PAS_ETE_CONTACTE ("PasEteContacte"),
    LANGUE_CONTACT_RALDARIO_POP_UP ("LangueContactRaldario"),
    CONNECTEZ_VOUS_POUR_NOUS_LAISSER_DIRECTEMENT_VOTRE_COMMENTAIRE ("ConnectezVousPourCommentaires"),

    //Envoyer un rapport d'erreur
    ENVOYEZ_NOUS_VOS_COMMENTAIRES_REMARQUES_ET_RECLAMATIONS ("EnvoyezNousVosCommentairesRemarquesEtReclamations"),
    OBJET ("Objet"),
    MESSAGE ("Message"),
    STYLET_DESCRIPTION ("styletDescription"),
    QUELQUES_INDICATIONS_SUR_CETTE_PAGE ("QuelquesIndicationsSurCettePage"),
    CONNECTEZ_VOUS_POUR_NOUS_ENVOYER_VOTRE_MAIL ("ConnectezVousPourNousEnvoyerVotreMail"),
    JOINDRE_LE_JOURNAL_DES_ERREURS_UTILE_UNIQUEMENT_EN_CAS_DE_PROBLEME ("JoindreLeJournalDesErreursUtileUniquementEnCasDeProbleme"),

    // Pop up envoyer PDF par mail
    GESTION_DU_PDF ("GestionDuPDF"),
    POP_UP_PDF_PAR_MAIL("PopUpPdfParMail"),
    CONNECTEZ_VOUS_POUR_ENVOYER_VOTRE_FICHIER_PDF_PAR_MAIL ("ConnectezVousPourEnvoyerVotreFichierPDFParMail"),
    DESTINATAIRE ("DestinataireMail"),
    CORRESPONDANT ("correspondant"),
    ETABLIT_LE ("etablitLe"),
    AU_DEVIS_DU_CLIENT ("auDevisDuClient"),
    A_LA_FACTURE_DU_CLIENT ("aLaFactureDuClient"),

    // Tablette de rechange
    TABLETTE_DE_RECHANGE ("tabletteDeRechange"),
    TABLETTE_DE_RECHANGE_DESCRIPTION ("tabletteDeRechangeDescription"),
    DESCRIPTION ("DescriptionProduitDerive"),
    PRIX ("PrixProduitDerive"),

    // Bons de commandes
    CE_COMMENTAIRE_SERA_REPRIS_EN_BAS_DU_BON_DE_COMMANDE ("CeCommentaireSeraReprisEnBasDuBonDeCommande"),
    RENSEIGNER_UN_COMMENTAIRE ("RenseignerUnCommentaire"),
    VOULEZ_VOUS_VRAIMENT_QUITTER_ET_ANNULER_VOTRE_COMMANDE ("VoulezVousVraimentQuitterEtAnnulerVotreCommande"),
    VOULEZ_VOUS_VRAIMENT_VALIDER_VOTRE_COMMANDE_AVANT_DE_QUITTER ("VoulezVousValiderVotreCommandeAvantDeQuitter"),
    BON_DE_COMMANDE_SAUVEGARDE_DANS ("BonDeCommandeSauvegardeDans"),
    /**
     * The key names a confirmation mail for derived-product orders, which the constant name does
     * not mention. This is another case where name and key diverge.
     */
    VOTRE_COMMANDE_NOUS_A_BIEN_ETE_TRANSMISE ("MailDeConfirmationDEnvoiCommandeProduitsDerives"),
    CONFIRMER_AFIN_QUE_VOTRE_COMMANDE_NOUS_SOIT_TRANSMIS_AINSI_QU_A_VOTRE_CONTACT_RALDARIO ("ConfirmerAfinQueVotreBonDeCommandeNousSoitTransmisAinsiQuaVotreContactRaldario"),
    VOUS_LE_RECEVREZ_EGALEMENT_DANS_UN_MAIL_DE_CONFIRMATION ("VousLeRecevrezEgalementDansUnMailDeConfirmation"),
    VOTRE_PANIER ("VotrePanier"),
    LES_CLIENTS_AYANT_ACHETE_CETTE_APPLICATION_ONT_EGALEMENT_ACHETE ("LesClientsAyantAcheteCetteApplicationOntEgalementAchete"),
    /**
     * The semicolon ends the constant list so that the field, getter and constructor can follow.
     * The trailing comma on the previous line is legal Java, so new constants can be added just
     * above this line. Inserting one elsewhere shifts ordinal() and the values() order for every
     * constant after it.
     */
    ;


    /**
     * This field is assigned only in the constructor and has no setter. Each constant therefore
     * keeps, for its whole lifetime, the key given in its declaration.
     */
    private String clefLabel;

    /**
     * Returns the raw key, not the displayed text. Because keys can be shared, two different
     * constants may return equal strings from this getter.
     */
    public String getClefLabel() {
        return clefLabel;
    }

    /**
     * Enum constructors are implicitly private. This one runs exactly once per constant, when the
     * enum class is initialised, so no key can be set from outside the declarations above.
     */
    Texte(String clefLabel) {
        this.clefLabel = clefLabel;
    }
}
