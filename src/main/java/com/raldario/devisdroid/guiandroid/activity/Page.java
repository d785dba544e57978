/*
 * Lists every screen of the app as an enum constant, each holding four fixed values: a fully
 * qualified class-name string, a resource key for the page title, a resource key for the help
 * text, and the Activity class to launch. Callers such as the header and the navigation helper
 * pass these constants instead of classes or strings, as OffreEtBonus does with OFFRE_ET_BONUS and
 * ACHAT_VERSION_ILLIMITEE. The constructor sets all four values, and the class only reads them
 * back through getters, so a page's data cannot change at runtime. Because it is Serializable, a
 * constant can be stored in an Intent extra or a Bundle, and Java enum serialization restores the
 * same constant by name.
 */
package com.raldario.devisdroid.guiandroid.activity;

import java.io.Serializable;

/**
 * Renaming a constant changes the name that serialization uses to restore it, so a previously
 * stored name would no longer resolve.
 */
public enum Page implements Serializable {
    /**
     * INTRODUCTION is the only constant with a null help key, so callers of getClefPourAide must
     * handle null for this page.
     */
    INTRODUCTION("com.raldario.devisdroid.guiandroid.activity.Introduction","pageSansTitre",null,Introduction.class),
    LOGIN("com.raldario.devisdroid.guiandroid.activity.Login","Login","LoginAide",Login.class),
    INSTALLATION("com.raldario.devisdroid.guiandroid.activity.Format","Format","FormatAide",Format.class),
    /**
     * ACCUEIL and ACCUEIL_COMMANDE both use the title key "non_defini" and both launch
     * Accueil.class. They differ only in their class-name string and help key.
     */
    ACCUEIL("com.raldario.devisdroid.guiandroid.activity.Accueil","non_defini","AccueilAide",Accueil.class),
    ACCUEIL_COMMANDE("com.raldario.devisdroid.guiandroid.activity.AccueilCommande","non_defini","AccueilCommandeAide",Accueil.class),
    MES_DEVIS("com.raldario.devisdroid.guiandroid.activity.MesDevis","MesDevis","MesDevisAide",MesDevis.class),
    MES_FACTURES("com.raldario.devisdroid.guiandroid.activity.MesFactures","MesFactures","MesFacturesAide",MesFactures.class),
    MES_COMMANDES("com.raldario.devisdroid.guiandroid.activity.MesCommandes","MesCommandes","MesCommandesAide",MesCommandes.class),
    MES_RAPPELS("com.raldario.devisdroid.guiandroid.activity.MesRappels","MesRappels","MesRappelsAide",MesRappels.class),
    /**
     * CREATION_DEVIS and CREATION_COMMANDE share the help key "CreationAide" and the class
     * CreationDevis.class. Likewise, RECAPITULATIF_COMMANDE launches RecapitulatifDevis.class.
     */
    CREATION_DEVIS("com.raldario.devisdroid.guiandroid.activity.CreationDevis","VotreDevis","CreationAide", CreationDevis.class),
    CREATION_COMMANDE("com.raldario.devisdroid.guiandroid.activity.CreationCommande","VotreCommande","CreationAide", CreationDevis.class),
    CREATION_FACTURE("com.raldario.devisdroid.guiandroid.activity.CreationFacture","VotreFacture","CreationAide",CreationFacture.class),
    MES_CLIENTS("com.raldario.devisdroid.guiandroid.activity.MesClients","MesClients","MesClientsAide",MesClients.class),
    INFOS_CLIENT("com.raldario.devisdroid.guiandroid.activity.InfosClient","InfosClient","InfosClientAide",InfosClient.class),
    CHARGEMENT_CLIENTS("com.raldario.devisdroid.guiandroid.activity.ChargementDeClients","ChargementDeClients","ChargementDeClientsAide",ChargementDeClients.class),
    MES_COORDONNEES("com.raldario.devisdroid.guiandroid.activity.MesCoordonnees","MesCoordonneesTitrePage","MesCoordonneesAide",MesCoordonnees.class),
    PRIX_DES_ELEMENTS("com.raldario.devisdroid.guiandroid.activity.PrixDesElements","pageSansTitre","PrixDesElementsAide",PrixDesElements.class),
    COMPTABILITE("com.raldario.devisdroid.guiandroid.activity.Comptabilite","MaComptabilite","ComptabiliteAide",Comptabilite.class),
    COMPTABILITE_COMMANDE("com.raldario.devisdroid.guiandroid.activity.ComptabiliteCommande","MaComptabilite","ComptabiliteCommandeAide",ComptabiliteCommande.class),
    TROUVER_DES_CLIENTS("com.raldario.devisdroid.guiandroid.activity.TrouverDesClients","TrouverClients","TrouverDesClientsAide",TrouverDesClients.class),
    EXPLICATION_TROUVER_DES_CLIENTS("com.raldario.devisdroid.guiandroid.activity.ExplicationTrouverDesClients","ExplicationTrouverDesClients","ExplicationTrouverDesClientsAide",ExplicationTrouverDesClients.class),
    SERVICES_ET_PRODUITS_DERIVES("com.raldario.devisdroid.guiandroid.activity.ProduitsDerives","ServicesEtProduitsDerives","ServicesEtProduitsDerivesAide",ProduitsDerives.class),
    SAUVEGARDE_ET_RESTAURATION("com.raldario.devisdroid.guiandroid.activity.SauvegardeEtRestauration","SauvegardeEtRestaurationTitre","SauvegardeEtRestaurationAide",SauvegardeEtRestauration.class),
    SAUVEGARDE("com.raldario.devisdroid.guiandroid.activity.Sauvegarde","Sauvegarde","SauvegardeAide",Sauvegarde.class),
    RESTAURATION("com.raldario.devisdroid.guiandroid.activity.Restauration","Restauration","RestaurationAide",Restauration.class),
    RECAPITULATIF_DEVIS("com.raldario.devisdroid.guiandroid.activity.RecapitulatifDevis","DevisNumero","RecapitulatifAide",RecapitulatifDevis.class),
    RECAPITULATIF_FACTURE("com.raldario.devisdroid.guiandroid.activity.RecapitulatifFacture","FactureNumero","RecapitulatifAide",RecapitulatifFacture.class),
    RECAPITULATIF_COMMANDE("com.raldario.devisdroid.guiandroid.activity.RecapitulatifCommande","CommandeNumero","RecapitulatifCommandeAide",RecapitulatifDevis.class),
    MES_PARAMETRES("com.raldario.devisdroid.guiandroid.activity.MesParametres","Parametres","ParametresAide",MesParametres.class),
    AUTRES_PARAMETRES("com.raldario.devisdroid.guiandroid.activity.AutresParametres","AutresParametres","AutresParametresAide",AutresParametres.class),
    MES_LANGUES("com.raldario.devisdroid.guiandroid.activity.MesLangues","MesLangues","MesLanguesAide",MesLangues.class),
    RECAPITULATIF_COMMANDE_PRODUITS_DERIVES("com.raldario.devisdroid.guiandroid.activity.RecapitulatifCommandeProduitsDerives","RecapitulatifCommandeProduitsDerives","RecapitulatifCommandeProduitsDerivesAide",RecapitulatifCommandeProduitsDerives.class),
    MON_CONTACT_RALDARIO("com.raldario.devisdroid.guiandroid.activity.MonContactRaldario","MonContact","MonContactRaldarioAide",MonContactRaldario.class),
    CHOIX_ABONNEMENT_INITIAL("com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitial","ChoixAbonnementInitial","ChoixAbonnementInitialAide",ChoixAbonnementInitial.class),
    CHOIX_ABONNEMENT_INITIAL_UPSELL1("com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitialUpsell1","ChoixAbonnementInitialUpsell1","ChoixAbonnementInitialUpsell1Aide",ChoixAbonnementInitialUpsell1.class),
    CHOIX_ABONNEMENT_INITIAL_DOWNSELL1("com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitialDownsell1","ChoixAbonnementInitialDownsell1","ChoixAbonnementInitialDownsell1Aide",ChoixAbonnementInitialDownsell1.class),
    CHOIX_ABONNEMENT_INITIAL_UPSELL2("com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitialUpsell2","ChoixAbonnementInitialUpsell2","ChoixAbonnementInitialUpsell2Aide",ChoixAbonnementInitialUpsell2.class),
    CHOIX_ABONNEMENT_INITIAL_DOWNSELL2("com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitialDownsell2","ChoixAbonnementInitialDownsell2","ChoixAbonnementInitialDownsell2Aide",ChoixAbonnementInitialDownsell2.class),
    CHOIX_ABONNEMENT_INITIAL_MERCI("com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitialMerci","ChoixAbonnementInitialMerci","ChoixAbonnementInitialMerciAide",ChoixAbonnementInitialMerci.class),
    ACHAT_VERSION_ILLIMITEE("com.raldario.devisdroid.guiandroid.activity.AchatVersionIllimitee","AchatVersionIllimitee","AchatVersionIllimiteeAide",AchatVersionIllimitee.class),
    OFFRE_ET_BONUS("com.raldario.devisdroid.guiandroid.activity.OffreEtBonus","OffreEtBonusPage","OffreEtBonusAide",OffreEtBonus.class),
    BOUTIQUE("com.raldario.devisdroid.guiandroid.activity.Boutique","BoutiqueTitrePage","BoutiqueAide",Boutique.class),
    CARTES_CADEAUX("com.raldario.devisdroid.guiandroid.activity.CartesCadeaux","CartesCadeauxTitrePage","CartesCadeauxAide",CartesCadeaux.class),
    PARTAGER("com.raldario.devisdroid.guiandroid.activity.Partager","PartagerTitrePage","PartagerAide",Partager.class);

    /**
     * These four fields are set only by the constructor, and the enum has no setters, so each
     * constant's values stay as declared below.
     */
    private String chemin;
    private String clefRessourceTitre;
    private String clefPourAide;
    /**
     * A raw Class with no bound. The compiler does not check that it is an Activity subclass.
     */
    private Class activityClass;

    /**
     * Returns the class-name string exactly as declared. Nothing checks that it names the same
     * class as getActivityClass.
     */
    public String getChemin() {
        return chemin;
    }

    /**
     * Returns a key, not display text. Callers look it up in the translation resources. Several
     * pages share a key, for example COMPTABILITE and COMPTABILITE_COMMANDE both use
     * "MaComptabilite".
     */
    public String getClefRessourceTitre() {
        return clefRessourceTitre;
    }

    /**
     * May return null, as it does for INTRODUCTION.
     */
    public String getClefPourAide() {
        return clefPourAide;
    }

    /**
     * Several constants return the same class, for example ACCUEIL and ACCUEIL_COMMANDE both
     * return Accueil.class. A lookup from class to Page can therefore match more than one
     * constant.
     */
    public Class getActivityClass() {
        return activityClass;
    }

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances that
     * can exist.
     */
    Page(String chemin, String clefRessourceTitre, String clefPourAide, Class activityClass) {
        this.chemin = chemin;
        this.clefRessourceTitre = clefRessourceTitre;
        this.clefPourAide = clefPourAide;
        this.activityClass = activityClass;
    }

}
