package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpAvecImage;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.helper.StringHelper;
import com.raldario.hotelinvoice.R;

/**
 * Lecture, remise à zéro et indications des champs de formulaire.
 */
public class FormulaireHelper {

    private FormulaireHelper() {
        //Constructeur vide
    }

    /**
     * Texte saisi dans le champ, jamais null
     */
    public static String getStringValue(TextView champ) {
        return champ.getText().toString();
    }

    /**
     * La valeur, ou "" si elle est nulle
     */
    public static String getStringValueOrEmpty(String valeur) {
        return valeur == null ? "" : valeur;
    }

    /**
     * Vrai si le client est nul ou si aucune de ses informations d'identité n'est renseignée
     */
    public static boolean isFormulaireVidePour(Client client) {
        return client == null
                || (StringHelper.isNullOuVide(client.getNomEntreprise())
                && StringHelper.isNullOuVide(client.getNom())
                && StringHelper.isNullOuVide(client.getPrenom())
                && StringHelper.isNullOuVide(client.getTelephone())
                && StringHelper.isNullOuVide(client.getMail()));
    }

    /**
     * Vide le champ
     */
    public static void vide(EditText champ) {
        champ.setText("");
    }

    /**
     * Indication du champ nom de la famille selon l'application courante
     */
    public static void setIndicationChampNomFamilleSuivantAppliCourante(PopUpAvecImage dialog) {
        setIndication(R.id.edtNomFamille, getApplicationCourante(dialog.getContext()).getCleIndicNomNelleFamille(), dialog);
    }

    /**
     * Indication du champ nom du nouvel élément selon l'application courante
     */
    public static void setIndicationChampNomNelEltSuivantAppliCourante(PopUpAvecImage dialog) {
        setIndication(R.id.edtNomElement, getApplicationCourante(dialog.getContext()).getCleIndicNomNouvelElt(), dialog);
    }

    /**
     * Indication du champ description du nouvel élément selon l'application courante
     */
    public static void setIndicationChampDescriptionNelEltSuivantAppliCourante(PopUpAvecImage dialog) {
        setIndication(R.id.edtDescriptionElement, getApplicationCourante(dialog.getContext()).getCleIndicDescNouveauElt(), dialog);
    }

    private static void setIndication(int idChamp, String clef, PopUpAvecImage dialog) {
        ((TextView) dialog.findViewById(idChamp)).setHint(ResourcesHelper.getTextPrClef(clef, dialog.getContext()));
    }

    private static App getApplicationCourante(Context context) {
        return new AppServiceImpl(context).getApplicationCourante();
    }
}
