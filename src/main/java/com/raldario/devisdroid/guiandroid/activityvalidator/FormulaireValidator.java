package com.raldario.devisdroid.guiandroid.activityvalidator;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.helper.NumericValidator;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Valide les formulaires, ces champs ou le lancement de nouveaux formulaires selon les conditions remplies ou non
 */
public class FormulaireValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(FormulaireValidator.class);

    /*****************************************************************************************************************
     * FONCTION FORMULAIRE *
     ***************************************************************************************************************** 
     */

    /**
     * Vérifie le format du mail
     */
    public static boolean isMailValide(EditText edtMail, Context contexte) {
        // Each check in this class shows a short toast with its own message when it fails and then
        // returns false, so callers only need to stop on false. An empty field fails here, unlike
        // isMailVideOuValide.
        if (MailFormatValidator.isEmailValid(FormulaireHelper.getStringValue(edtMail))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("mailIncorrect", contexte);
            return false;
        }
    }

    /**
     * Fonction pour les clients le mail pouvant être vide
     */
    public static boolean isMailVideOuValide(EditText edtMail, Context contexte) {
        // Null or empty text passes without a toast; anything else must match the full mail
        // format.
        if (MailFormatValidator.isEmailVideOuValid(FormulaireHelper.getStringValue(edtMail))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("mailIncorrect", contexte);
            return false;
        }
    }

    /**
     * Fonction pour les clients le site internet pouvant être vide
     */
    public static boolean isSiteInternetVideOuValide(EditText edtSiteInternet, Context contexte) {
        if (AdresseSiteInternetFormatValidator.isSiteInternetVideOuValid(FormulaireHelper.getStringValue(edtSiteInternet))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("siteInternetIncorrect", contexte);
            return false;
        }
    }

    /**
     * Fonction pour les clients le code postal pouvant être vide
     */
    public static boolean isCodePostalVideOuValide(EditText edtCodePostal, Context contexte) {
        if (CodePostalValidator.isCodePostalVideOuValid(FormulaireHelper.getStringValue(edtCodePostal))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("codePostalEstIncorrect", contexte);
            return false;
        }
    }

    /**
     * Fonction pour les clients le capital pouvant être vide
     */
    public static boolean isCapitalVideOuValide(EditText edtCapital, Context contexte) {
        if (CapitalValidator.isCapitalVideOuValid(FormulaireHelper.getStringValue(edtCapital))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("capitalEstIncorrect", contexte);
            return false;
        }
    }


    /**
     * Fonction pour les Prestation la Quantité doit être numérique
     */
    public static boolean isQuantiteValide(EditText edtquantite, Context contexte) {
        // The error text is the two resource strings followed by the raw field value. No separator
        // is added between them here.
        if (NumericValidator.isAuFormatNumericEnNeconsiderantPasLesEspaces(FormulaireHelper.getStringValue(edtquantite))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("quantiteFournieEstIncorrecte", contexte) + ResourcesHelper.getTextPrClef("SuperficieFourni", contexte)
                    + FormulaireHelper.getStringValue(edtquantite), contexte);
            return false;
        }
    }

    /**
     * Fonction pour les Prestation la Durée doit être numérique
     */
    public static boolean isDureeEstimeeValide(EditText edtDuree, Context contexte) {
        // Same numeric check as the quantity, but with the duration messages.
        if (NumericValidator.isAuFormatNumericEnNeconsiderantPasLesEspaces(FormulaireHelper.getStringValue(edtDuree))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("dureeEstimeeFournieEstIncorrecte", contexte) + ResourcesHelper
                    .getTextPrClef("DureeEstimeeFourni", contexte)
                    + FormulaireHelper.getStringValue(edtDuree), contexte);
            return false;
        }
    }

    /**
     * Shares its message with isTelephoneVideOuValide; the two differ only in which
     * TelephoneValidator method they call.
     */
    public static boolean isTelephoneValide(EditText edtTelephone, Context contexte) {
        if (TelephoneValidator.isNumeroTelephoneValide(FormulaireHelper.getStringValue(edtTelephone))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("numeroDeTelephoneEstIncorrecte", contexte) + ResourcesHelper.getTextPrClef("TelephoneFourni", contexte)
                    + FormulaireHelper.getStringValue(edtTelephone), contexte);
            return false;
        }
    }

    public static boolean isTelephoneVideOuValide(EditText edtTelephone, Context contexte) {
        if (TelephoneValidator.isNumeroTelephoneVideOuValide(FormulaireHelper.getStringValue(edtTelephone))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("numeroDeTelephoneEstIncorrecte", contexte) + ResourcesHelper.getTextPrClef("TelephoneFourni", contexte)
                    + FormulaireHelper.getStringValue(edtTelephone), contexte);
            return false;
        }
    }

    public static boolean isSiretVideOuValide(EditText edtSiret, Context contexte) {
        if (SiretValidator.isNumeroSiretVideOuValide(FormulaireHelper.getStringValue(edtSiret))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("numeroDeSiretEstIncorrecte", contexte) + ResourcesHelper.getTextPrClef("SiretFourni", contexte)
                    + FormulaireHelper.getStringValue(edtSiret), contexte);
            return false;
        }
    }

    /**
     * Stops at the first empty field, so only one toast is shown however many fields are missing.
     * An empty list returns true. Values are not trimmed, so a field holding only spaces counts as
     * filled.
     */
    public static boolean isBienRemplis(List<EditText> edtObligatoires, Context contexte) {
        String valeur;

        for (EditText edtObligatoire : edtObligatoires) {
            valeur = FormulaireHelper.getStringValue(edtObligatoire);

            if (!ChampsObligatoiresValidator.isChampBienRempli(valeur)) {
                LOGGER.debug("Champ edtObligatoire mal rempli: " + edtObligatoire);
                LOGGER.debug("Champ mal rempli: " + valeur);

                // Affichage du message
                MsgToastHelper.afficheRapidementTextPrClef("UnDesChampsObligatoireNaPasEteRempli", contexte);
                return false;
            }
        }
        LOGGER.debug("Formulaire valide: tous les champs obligatoires sont remplis");
        return true;
    }

    /*****************************************************************************************************************
     * FONCTION AVEC BIGDECIMAL *
     ***************************************************************************************************************** 
     */
    /**
     * Affiche l'erreur si non compris entre 0 et 100
     */
    public static boolean isEntre0Et100(EditText edtPourcentage, Context contexte, String nomMessageClef) {

        // The field text is converted by BigDecimalHelper before the range check; the bounds
        // themselves are set in TauxDeValidator.
        BigDecimal valeur = BigDecimalHelper.getBigDecimalValue(edtPourcentage);
        boolean valide = TauxDeValidator.isComprisEntre0Et100(valeur);

        return returnOuAfficheMsgErreur(contexte, nomMessageClef, valide);
    }

    /**
     * Affiche l'erreur si non compris entre 0 et 100
     * On accepte les cas limites
     */
    public static boolean isEntre0Et100LimitesInclues(EditText edtPourcentage, Context contexte, String nomMessageClef) {

        BigDecimal valeur = BigDecimalHelper.getBigDecimalValue(edtPourcentage);
        boolean valide = TauxDeValidator.isComprisEntre0Et100LimitesInclues(valeur);

        return returnOuAfficheMsgErreur(contexte, nomMessageClef, valide);
    }

    /**
     * Shared ending for the percentage checks. nomMessageClef is looked up only when the check
     * fails.
     */
    private static boolean returnOuAfficheMsgErreur(Context contexte, String nomMessageClef, boolean valide) {
        if (valide) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef(nomMessageClef, contexte);
            return false;
        }
    }

    /**
     * Vérifie que le prix de vente est supérieur ou égal au prix de revient
     */
    public static boolean isPrixDeVentePlusImportantOuEgalAuPrixDeRevient(EditText edtPrixDeVente, EditText edtPrixDeRevient, Context contexte) {
        // Equal prices pass. If either field yields a null BigDecimal, PrixValidator returns false
        // and the toast is shown.
        boolean valid = PrixValidator.isPrixSuperieurOuEgalAuPrixDeRevient(BigDecimalHelper.getBigDecimalValue(edtPrixDeVente), BigDecimalHelper.getBigDecimalValue(edtPrixDeRevient));

        if (valid) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("VousDevezEntrerUnPrixDeVentePlusImportantQueLePrixDeRevient", contexte);
            return false;
        }
    }

    /**
     * Vérifie que le prix unitaire est supérieur ou égal à son prix de revient
     */
    public static boolean isPrixUnitairePlusImportantOuEgalASonPrixDeRevient(EditText edtPrixUnitaire, EditText edtPrixDeRevient, Context contexte) {
        boolean valid = PrixValidator.isPrixSuperieurOuEgalAuPrixDeRevient(BigDecimalHelper.getBigDecimalValue(edtPrixUnitaire), BigDecimalHelper.getBigDecimalValue(edtPrixDeRevient));

        if (valid) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("VousDevezEntrerUnPrixUnitairePlusImportantQueSonPrixDeRevient", contexte);
            return false;
        }
    }

    /**
     * Vérifie qu'un client (nom et prénom ou entreprise) est renseigné
     */
    public static boolean isUnClientRenseigne(Activity activity) {
        // Either name is enough. Unlike the other checks here, no toast is shown on failure, so
        // the caller must tell the user. The activity's layout must contain both views.
        boolean valide = true;

        // Recupere les elements 
        TextView tvNomEtPrenom = (TextView) activity.findViewById(R.id.tvNomEtPrenomClient);
        TextView tvNomEntreprise = (TextView) activity.findViewById(R.id.tvNomEntrepriseClient);

        // Si les tv ne sont pas dans le bon états on arrete tout !
        if (!isRenseigne(tvNomEtPrenom) && !isRenseigne(tvNomEntreprise)) {
            valide = false;
        }
        if (valide) {
            LOGGER.debug("Le client a bien été renseigné");
            return true;
        } else {
            LOGGER.debug("AUCUN client renseigné");
            return false;
        }
    }

    private static boolean isRenseigne(TextView tvAVerifier) {
        // Trimmed, so a name made only of spaces counts as missing.
        String text = FormulaireHelper.getStringValue(tvAVerifier).trim();
        if ("".equals(text)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isRemiseCommercialeValide(EditText edtRemiseCommerciale, Context contexte) {
        // Both checks must pass. The field text is read again for each check and once more for the
        // error message.
        if (NumericValidator.isAuFormatNumericEnNeconsiderantPasLesEspaces(FormulaireHelper.getStringValue(edtRemiseCommerciale))
                && NumericValidator.isValeurePositiveOuEgaleAZero(FormulaireHelper.getStringValue(edtRemiseCommerciale))) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("LaRemiseCommercialeFournieEsIncorrecte", contexte) + FormulaireHelper.getStringValue(edtRemiseCommerciale), contexte);
            return false;
        }
    }

    public static boolean isRemiseInferieureAuTotalDevis(EditText edtRemiseCommerciale, BigDecimal totalDevis, Context contexte) {
        // BigDecimalHelper compares the raw text with totalDevis. On failure the toast ends with
        // the text exactly as entered.
        boolean valide = BigDecimalHelper.isRemiseInferieureAuTotalDuDevis(FormulaireHelper.getStringValue(edtRemiseCommerciale), totalDevis);
        if (valide) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementText(ResourcesHelper.getTextPrClef("LaRemiseCommercialeFournieNeDoitPasEtreSuperieureAuTotalDuDevis", contexte) + FormulaireHelper.getStringValue(edtRemiseCommerciale), contexte);
            return false;
        }
    }

    /**
     * La date de validité devant être obligatoirement postérieure à la date du devis
     *
     */
    public static boolean isDateDevisAnterieureDateValidite(Date dateDevis, Date dateValidite, Context contexte) {
        // Verifie que la date du devis est inferieure
        boolean valid = dateDevis.before(dateValidite);
        // before() is strict and compares to the millisecond. Identical timestamps fail, while the
        // same day with a later time passes. Both dates must be non-null.
        if (valid) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("dateDeValiditeDuDevisNePeutEtreAnterieureALaDateDuDevis", contexte);
            return false;
        }
    }
}
