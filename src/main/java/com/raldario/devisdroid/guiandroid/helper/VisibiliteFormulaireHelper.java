/*
 * Switches the visibility of groups of form rows and controls so that one section of a multi-part
 * client form or work-unit popup is shown while other sections are hidden. Every method takes
 * either an Activity or a Dialog and passes resource ids one at a time to
 * VisibiliteHelper.rendVisible, rendInvisible or rendInvisibleEtSupprimeEspace, and the class
 * keeps no state of its own. Show and hide methods come in matching pairs over largely the same
 * ids. The Activity variants differ from the Dialog variants by touching title rows only in
 * portrait orientation. Which controls appear also depends on whether the connected user is
 * professional and, for prices, on the work-unit Type.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;

import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.hotelinvoice.R;

/**
 * Helper contenant les méthodes communes de gestion de l'affichage des écrans.
 */
public class VisibiliteFormulaireHelper {

    /**
     * Affiche les contrôles concernant le statut et le nom pour les formulaires des clients.
     * @param utilisateur l'utilisateur connecté
     * @param activity l'activité
     */
    public static void affichePartieConcernantLeStatutEtLeNom(Utilisateur utilisateur, Activity activity) {
        // Title rows are touched only in portrait orientation; in landscape the call is skipped
        // and the row keeps its current state. The same test is repeated before every title row in
        // this class, re-reading the configuration each time, and it gives the same answer
        // throughout one call.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTitreType, activity);
        }
        // The type, status, name and next-button rows are shown for every user, before the branch
        // on the professional flag.
        VisibiliteHelper.rendVisible(R.id.tablerowType, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTitreStatus, activity);
        }
        VisibiliteHelper.rendVisible(R.id.tablerowStatus, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTitreNomPrenom, activity);
        }
        VisibiliteHelper.rendVisible(R.id.tablerowNom, activity);
        VisibiliteHelper.rendVisible(R.id.tablerowSuivantStatutEtNom, activity);
        // A null utilisateur throws a NullPointerException here, after the common rows above have
        // already been made visible. Professional users get the entreprise, Siret, capital, TVA
        // and logo controls and the professional status spinner; the other branch hides those same
        // controls and shows the private-person spinner instead.
        if (utilisateur.getIsProfessionnel()) {
            VisibiliteHelper.rendVisible(R.id.tvNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.edtNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.tvSiretCapitalEtCodeTVAArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.edtSiretArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.edtCapital, activity);
            VisibiliteHelper.rendVisible(R.id.edtCodeTVA, activity);
            // The logo row itself is revealed only in portrait, while its label, image and button
            // below are revealed in both orientations.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VisibiliteHelper.rendVisible(R.id.tablerowLogo, activity);
            }
            VisibiliteHelper.rendVisible(R.id.tvLogoArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.ivLogoFormArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.buttonModifierLogo, activity);
            // The red asterisk beside the name goes through rendInvisible here, unlike the
            // controls removed with rendInvisibleEtSupprimeEspace elsewhere in this method; the
            // non-professional branch makes it visible again.
            VisibiliteHelper.rendInvisible(R.id.ivAsteriskRougeNomEtPrenomArtisan, activity);
            // Each branch sets both status spinners, one shown and one hidden, so only one of
            // spinnerStatutProArtisan and spinnerStatutParticulierArtisan is made visible,
            // whatever was displayed before the call.
            VisibiliteHelper.rendVisible(R.id.spinnerStatutProArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutParticulierArtisan, activity);
            // Company title rows follow the same portrait-only rule as the title rows above the
            // branch.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VisibiliteHelper.rendVisible(R.id.tablerowTitreNomEntreprise, activity);
            }
            VisibiliteHelper.rendVisible(R.id.tablerowNomEntreprise, activity);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VisibiliteHelper.rendVisible(R.id.tablerowTitreSiretCapitalCodeTva, activity);
            }
            VisibiliteHelper.rendVisible(R.id.tablerowSiret, activity);
        }
        else {
            // Hides, control by control, the same entreprise, Siret, capital, TVA and logo
            // controls that the professional branch shows. Calling the method again after the user
            // changes status therefore swaps one set of controls for the other.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivAsteriskRougeNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvSiretCapitalEtCodeTVAArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtSiretArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCapital, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCodeTVA, activity);
            // The logo row is hidden only in portrait, which mirrors the portrait-only show in the
            // professional branch.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowLogo, activity);
            }
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLogoArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivLogoFormArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonModifierLogo, activity);
            // The name asterisk becomes visible for non-professional users, reversing the
            // rendInvisible call in the other branch.
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomEtPrenomArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutParticulierArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutProArtisan, activity);
        }
    }

    /**
     * Affiche les contrôles concernant le statut et le nom pour les formulaires des clients.
     * @param utilisateur l'utilisateur connecté
     * @param dialog le popup
     */
    public static void affichePartieConcernantLeStatutEtLeNom(Utilisateur utilisateur, Dialog dialog) {
        // Unlike the Activity variant, this one makes no orientation check and touches no title
        // rows. It also works on partly different ids: separate labels tvSiretArtisan and
        // tvCapitalEtCodeTVAArtisan, and the asterisk ivAsteriskRougeNomArtisan.
        VisibiliteHelper.rendVisible(R.id.tablerowType, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowStatus, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowNom, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowSuivantStatutEtNom, dialog);
        // The split on getIsProfessionnel is the same as in the Activity variant, and a null
        // utilisateur fails here, after the four common rows have been shown.
        if (utilisateur.getIsProfessionnel()) {
            VisibiliteHelper.rendVisible(R.id.tvNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.edtNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.tvSiretArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.edtSiretArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.tvCapitalEtCodeTVAArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.edtCapital, dialog);
            VisibiliteHelper.rendVisible(R.id.edtCodeTVA, dialog);
            VisibiliteHelper.rendVisible(R.id.tvLogoArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.ivLogoFormArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.buttonModifierLogo, dialog);
            // As in the Activity form, the name asterisk uses rendInvisible, while the opposite
            // status spinner uses rendInvisibleEtSupprimeEspace.
            VisibiliteHelper.rendInvisible(R.id.ivAsteriskRougeNomArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutProArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutParticulierArtisan, dialog);
            // The popup shows the company, Siret, logo and capital/TVA rows without an orientation
            // condition, including tablerowCapitalEtCodeTVA, which the Activity form has no
            // equivalent call for.
            VisibiliteHelper.rendVisible(R.id.tablerowNomEntreprise, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowSiret, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowLogo, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowCapitalEtCodeTVA, dialog);
        }
        else {
            // Mirrors the professional branch control by control, with
            // rendInvisibleEtSupprimeEspace for each one, and then shows the private-person
            // spinner and the name asterisk.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivAsteriskRougeNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvSiretArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtSiretArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvCapitalEtCodeTVAArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCapital, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCodeTVA, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLogoArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivLogoFormArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonModifierLogo, dialog);
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutParticulierArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutProArtisan, dialog);
        }
    }

    /**
     * Cache les contrôles concernant le statut et le nom pour les formulaires des clients.
     * @param activity l'activité
     */
    public static void cachePartieConcernantLeStatutEtLeNom(Activity activity) {
        // Acts on whole rows rather than individual controls, so it needs no utilisateur. Title
        // rows are again handled only in portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreType, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowType, activity);
        // The logo row is treated like a title row, touched only in portrait, which matches how
        // the professional branch of the show method reveals it.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowLogo, activity);
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreStatus, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowStatus, activity);
        // Company-name and Siret rows are hidden for every user, together with their portrait-only
        // titles, because the show method may have revealed them for a professional.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreNomEntreprise, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNomEntreprise, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreSiretCapitalCodeTva, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSiret, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreNomPrenom, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNom, activity);
        // Hides the next-button row too, so no button remains from this section once it is hidden.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSuivantStatutEtNom, activity);
    }

    /**
     * Cache les contrôles concernant le statut et le nom pour les formulaires des clients.
     * @param dialog le popup
     */
    public static void cachePartieConcernantLeStatutEtLeNom(Dialog dialog) {
        // Hides only rows, with no orientation check and no utilisateur. The list includes
        // tablerowLogo and tablerowCapitalEtCodeTVA, which the Dialog show method reveals for
        // professionals.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowType, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowStatus, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNomEntreprise, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSiret, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNom, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSuivantStatutEtNom, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowLogo, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowCapitalEtCodeTVA, dialog);
    }

    /**
     * Affiche les contrôles concernant l'adresse, la ville et les boutons suivant des formulaires des clients.
     * @param activity l'activité
     */
    public static void affichePartieConcernantlAdresseLaVilleEtLeBouton(Activity activity) {
        // Address section for the Activity form: title rows are shown in portrait only, while the
        // address, postal code, city, previous-button and buttons rows are shown in both
        // orientations.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTitreAdresse, activity);
        }
        VisibiliteHelper.rendVisible(R.id.tablerowAdresse, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTitreCodePostalMailSiteInternet, activity);
        }
        VisibiliteHelper.rendVisible(R.id.tablerowCodePostal, activity);
        // Where the status-and-name section ends with tablerowSuivantStatutEtNom, this section
        // carries tablerowPrecedentAdresseVillePaysBouton in addition to tablerowBoutons.
        VisibiliteHelper.rendVisible(R.id.tablerowPrecedentAdresseVillePaysBouton, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTitreVille, activity);
        }
        VisibiliteHelper.rendVisible(R.id.tablerowVille, activity);
        VisibiliteHelper.rendVisible(R.id.tablerowBoutons, activity);
    }

    /**
     * Affiche les contrôles concernant l'adresse, la ville et les boutons suivant des formulaires des clients.
     * @param dialog le popup
     */
    public static void affichePartieConcernantlAdresseLaVilleEtLeBouton(Dialog dialog) {
        // The popup version has no title rows or orientation checks, and it adds
        // tablerowSiteInternet, which the Activity version never touches.
        VisibiliteHelper.rendVisible(R.id.tablerowAdresse, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowCodePostal, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowPrecedentAdresseVillePaysBouton, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowVille, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowBoutons, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowSiteInternet, dialog);
    }

    /**
     * Cache les contrôles concernant l'adresse, la ville et les boutons suivant des formulaires des clients.
     * @param activity l'activité
     */
    public static void cachePartieConcernantLAdresseLaVilleEtLeBouton(Activity activity) {
        // Hides the same ids, in the same order and under the same portrait conditions, as
        // affichePartieConcernantlAdresseLaVilleEtLeBouton(Activity). Any change to one list
        // should therefore be made in the other.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreAdresse, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowAdresse, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreCodePostalMailSiteInternet, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowCodePostal, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrecedentAdresseVillePaysBouton, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTitreVille, activity);
        }
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowVille, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowBoutons, activity);
    }

    /**
     * Cache les contrôles concernant l'adresse, la ville et les boutons suivant des formulaires des clients.
     * @param dialog le popup
     */
    public static void cachePartieConcernantLAdresseLaVilleEtLeBouton(Dialog dialog) {
        // Hides the same six rows that the Dialog show counterpart reveals, including
        // tablerowSiteInternet.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowAdresse, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowCodePostal, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrecedentAdresseVillePaysBouton, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowVille, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowBoutons, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSiteInternet, dialog);
    }

    /**
     * Affiche les contrôles concernant le nom pour les formulaires des unités d'oeuvre(popup).
     * @param dialog le popup
     */
    public static void affichePartieConcernantLeNom(Dialog dialog) {
        // Name section of the work-unit popup: six rows are shown unconditionally, with no
        // orientation check and no dependence on the user or the type.
        VisibiliteHelper.rendVisible(R.id.tablerowType, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowTypeAffichage, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowNom, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowDescription, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowImage, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowSuivantNom, dialog);
    }

    /**
     * Affiche les contrôles concernant le prix pour les formulaires des unités d'oeuvre(popup).
     * @param dialog le popup
     * @param type le type de l'unité d'oeuvre
     */
    public static void affichePartieConcernantLePrix(Dialog dialog, Type type) {
        // Putting the constant first means a null type does not throw; it matches neither test and
        // falls through to the last branch. Each branch sets all seven price rows, either visible
        // or hidden, so the popup is correct whatever type was shown before. For example, with
        // A_LA_NUIT the Duree, Prix and PrixDeRevient rows are shown and Quantite, PrixUnitaire,
        // PrixDeRevientUnitaire and PrixForfaitaire are hidden.
        if (Type.A_L_UNITE.equals(type) || Type.A_LA_NUIT.equals(type)) {
            VisibiliteHelper.rendVisible(R.id.tablerowDuree, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowPrix, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowPrixDeRevient, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowQuantite, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixUnitaire, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixDeRevientUnitaire, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixForfaitaire, dialog);
        }
        else if (Type.FORFAIT_METRE_CARRE.equals(type)) {
            VisibiliteHelper.rendVisible(R.id.tablerowDuree, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowPrixForfaitaire, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowQuantite, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixUnitaire, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixDeRevientUnitaire, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrix, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixDeRevient, dialog);
        }
        else {
            VisibiliteHelper.rendVisible(R.id.tablerowPrixUnitaire, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowPrixDeRevientUnitaire, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowDuree, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowQuantite, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrix, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixDeRevient, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixForfaitaire, dialog);
        }
        // These button rows are shown after the branch, whatever the type.
        VisibiliteHelper.rendVisible(R.id.tablerowBoutons, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowPrecedentPrixBoutons, dialog);

    }

    /**
     * Cache les contrôles concernant le nom pour les formulaires des unités d'oeuvre (popup).
     * @param dialog le popup
     */
    public static void cachePartieConcernantLeNom(Dialog dialog) {
        // Hides the same six rows that affichePartieConcernantLeNom shows.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowType, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTypeAffichage, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNom, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowDescription, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowImage, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSuivantNom, dialog);
    }

    /**
     * Cache les contrôles concernant le prix pour les formulaires des unités d'oeuvre(popup).
     * @param dialog le popup
     */
    public static void cachePartieConcernantLePrix(Dialog dialog) {
        // Hides all seven price rows, whichever type was displayed, so no Type parameter is
        // needed. It also hides tablerowTva and both button rows.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowDuree, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTva, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixDeRevient, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrix, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowQuantite, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixUnitaire, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixDeRevientUnitaire, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrixForfaitaire, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowBoutons, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrecedentPrixBoutons, dialog);
    }

    /**
     * Affiche les contrôles concernant le statut et le nom pour les popups des clients des documents.
     * @param dialog le popup
     */
    public static void affichePartieConcernantLeStatutEtLeNomPourPopupClient(Dialog dialog) {
        // Unlike affichePartieConcernantLeStatutEtLeNom, this takes no utilisateur. It shows the
        // type, name, first-name, company, Siret and logo rows for every client, plus the
        // next-button row.
        VisibiliteHelper.rendVisible(R.id.tablerowTypeClient, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowNom, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowPrenom, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowSuivantStatutEtNom, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowNomEntreprise, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowSiret, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowLogo, dialog);
    }

    /**
     * Cache les contrôles concernant le statut et le nom pour les popups des clients des documents.
     * @param dialog le popup
     */
    public static void cachePartieConcernantLeStatutEtLeNomPourPopupClient(Dialog dialog) {
        // Hides the same seven rows as its show counterpart, unconditionally.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTypeClient, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNom, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrenom, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSuivantStatutEtNom, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowNomEntreprise, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowSiret, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowLogo, dialog);
    }

    /**
     * Affiche les contrôles concernant l'adresse, la ville et les boutons suivant des formulaires des clients des documents.
     * @param dialog le popup
     */
    public static void affichePartieConcernantLAdresseLaVilleEtLeBoutonPourPopupClient(Dialog dialog) {
        // A Dialog has no getResources method, so orientation is read through its Context. The six
        // label rows are shown only in portrait; in landscape they are left in their current
        // state.
        if (dialog.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.tablerowTvAdresse, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowTvCodePostal, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowTvVille, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowTvLanguePaysClient, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowTvTelephone, dialog);
            VisibiliteHelper.rendVisible(R.id.tablerowTvChampObligatoire, dialog);
        }
        // Input rows, buttons and the previous-button row are shown in both orientations, after
        // the portrait-only labels.
        VisibiliteHelper.rendVisible(R.id.tablerowAdresse, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowCodePostal, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowVille, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowPays, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowTelephone, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowBoutons, dialog);
        VisibiliteHelper.rendVisible(R.id.tablerowPrecedentAdresseVillePaysBouton, dialog);
    }

    /**
     * Cache les contrôles concernant l'adresse, la ville et les boutons suivant des formulaires des clients des documents.
     * @param dialog le popup
     */
    public static void cachePartieConcernantLAdresseLaVilleEtLeBoutonPourPopupClient(Dialog dialog) {
        // Applies the same portrait-only rule as the show counterpart, so the label rows are
        // hidden only when the popup is in portrait.
        if (dialog.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTvAdresse, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTvCodePostal, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTvVille, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTvLanguePaysClient, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTvTelephone, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTvChampObligatoire, dialog);
        }
        // Hides the same seven input and button rows that
        // affichePartieConcernantLAdresseLaVilleEtLeBoutonPourPopupClient shows.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowAdresse, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowCodePostal, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowVille, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPays, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowTelephone, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowBoutons, dialog);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPrecedentAdresseVillePaysBouton, dialog);
    }
}
