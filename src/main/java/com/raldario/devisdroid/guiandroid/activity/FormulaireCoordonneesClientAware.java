/*
 * Holds the client-details widgets of a pop-up dialog and a shared list of mandatory fields, then
 * validates them. retrouveChampsFormulaire must run first, because the widget fields stay null
 * until it looks them up in the dialog. The conditional methods add a field to champsObligatoires
 * or remove it, depending on whether the client is professional. isFormulaireClientValide checks
 * that list and then the postal code, mail, telephone and SIRET fields.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gere les champs du formulaire des coordonnees du client dans une pop up
 */
public class FormulaireCoordonneesClientAware extends InAppBillingResponsive{

    private static final Logger LOGGER = LoggerFactory.getLogger(FormulaireCoordonneesClientAware.class);


    protected EditText adresse;
    protected EditText nomEntreprise;
    protected EditText nom;
    protected EditText prenom;
    protected EditText ville;
    protected Spinner spinnerPaysClient;
    protected Spinner spinnerLangueClient;
    protected EditText codePostal;
    protected EditText telephone;
    protected EditText mail;
    /**
     * Filled by the definitCommeChamp... methods and read only by isFormulaireClientValide. It is
     * an ArrayList, so duplicates are kept and the order of adds is the order handed to the
     * validator.
     */
    protected List<EditText> champsObligatoires = new ArrayList<EditText>();
    protected EditText siret;


	/**
	 * Looks up every widget by id in the given dialog and overwrites the fields on each call. The
	 * two spinners are looked up here but are not checked by isFormulaireClientValide.
	 */
	protected void retrouveChampsFormulaire(Dialog dialog) 
	{
	    LOGGER.debug("Retrouve Champs du Formulaire de la pop up");

		nomEntreprise = (EditText) dialog.findViewById(R.id.edtNomEntrepriseClient);
		siret= (EditText) dialog
				.findViewById(R.id.edtSiretClient);
		nom = (EditText) dialog.findViewById(R.id.edtNomClient);
		prenom = (EditText) dialog.findViewById(R.id.edtPrenomClient);
		adresse = (EditText) dialog.findViewById(R.id.edtAdresseClient);
		codePostal = (EditText) dialog
				.findViewById(R.id.edtCodePostalClient);
		ville = (EditText) dialog.findViewById(R.id.edtVilleClient);
        spinnerPaysClient = (Spinner) dialog.findViewById(R.id.spinnerPaysClient);
        spinnerLangueClient = (Spinner) dialog.findViewById(R.id.spinnerLangueClient);
		telephone = (EditText) dialog
				.findViewById(R.id.edtNumeroTelephoneClient);
		mail = (EditText) dialog.findViewById(R.id.edtMailClientPopUp);

	}


	/**
	 * Adds the field with no duplicate check, so two calls put it in the list twice.
	 */
	protected void definitCommeChampObligatoire(EditText champ)
	{
		champsObligatoires.add(champ);
	}

    /**
     * List.remove(Object) drops only the first matching entry. If the particulier branch ran
     * twice, the field was added twice, and one switch to professional leaves one copy still
     * mandatory.
     */
    protected void definitCommeChampObligatoireSiClientParticulier(EditText champ,boolean estProfessionnelSelectionne)
    {
        if(!estProfessionnelSelectionne)
        {
            //Si il est particulier il sera Obligatoire
            champsObligatoires.add(champ);
        }
        else
        {
            //S'il est professionnel, il n'est plus obligatoire
            champsObligatoires.remove(champ);
        }
    }

    protected void definitCommeChampObligatoireSiClientProfessionnel(EditText champ,boolean estProfessionnelSelectionne)
    {
        if(estProfessionnelSelectionne)
        {
            //Si il est pro il sera Obligatoire
            champsObligatoires.add(champ);
        }
        else
        {
            //S'il est particulier, il n'est plus obligatoire
            champsObligatoires.remove(champ);
        }
    }

	/**
	 * Uses short-circuit &&. For example, if the mandatory-field check returns false, none of the
	 * format validators is called. The same context is passed to each of them.
	 */
	protected boolean isFormulaireClientValide(Context context)
	{
		//Les validations s'arretent au premier champ invalide
		return FormulaireValidator.isBienRemplis(champsObligatoires, context)
				&& FormulaireValidator.isCodePostalVideOuValide(codePostal,context)
				&& FormulaireValidator.isMailVideOuValide(mail,context)
				&& FormulaireValidator.isTelephoneVideOuValide(telephone,context)
				&& FormulaireValidator.isSiretVideOuValide(siret,context);
	}


}
