package com.raldario.devisdroid.guiandroid.viewcomponent.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//le nom de la classe  DatePicker est reservé il faut en trouver un autre 
public class DatePickerPourDevis extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(DatePickerPourDevis.class);

	/**
	 * initialDate only seeds the dialog. dateDevis and dateValiditeDevis are kept as a pair so
	 * each change can be checked against the other date.
	 */
	private Date initialDate;
	private Date dateDevis;
	private Date dateValiditeDevis;
	private Devis devis;
	protected Button btChangementDateValidite;
	protected Button btChangementDate;
	private Context context;


	public DatePickerPourDevis(Date initialDate,Date dateDevis,Date dateValiditeDevis,Devis devis,Button btChangementDate,Button btChangementDateValidite, Context context) {
		super();
		this.initialDate = initialDate;
		this.dateDevis=dateDevis;
		this.dateValiditeDevis=dateValiditeDevis;
		this.devis=devis;
		this.btChangementDate=btChangementDate;
		this.btChangementDateValidite=btChangementDateValidite;
		this.context=context;
	}

	/**
	 * Used only by the system, which recreates a fragment it restores (after a rotation, for
	 * instance) with this constructor. The quote it edits is then unknown, so that picker closes.
	 */
	public DatePickerPourDevis() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.devis == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return  new DatePickerDialog(this.getActivity(),this, DateHelper.getAnneeFromDate(this.initialDate), DateHelper.getMoisFromDate(this.initialDate), DateHelper.getJourFromDate(this.initialDate));

	}


	@Override
	public void onDateSet(DatePicker view, int year ,int month, int day) {

		// Built the same way as for orders: the month gets +1 and nothing is padded.
		String dateSaisie = String.valueOf(day) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);


		DevisService devisService = new DevisServiceImpl(context);
		// The tag decides which date is edited: "datePicker" for the quote date,
		// "datePickerValidite" for the validity date.
		if("datePicker".equals(getTag())) {//DatePicker pour la date du devis

			//MAJ DES DATESSSSS
			this.dateDevis= DateFormatHelper.stringToDateFormat_DD_MM_YYYY_with_slash(dateSaisie);
			
			//Si la date du devis est antérieure à la date de validité
			if(FormulaireValidator.isDateDevisAnterieureDateValidite(dateDevis, dateValiditeDevis, context)){
			
				// Reached only when the validator accepts the pair. On rejection the parsed date
				// stays in the field, but the quote and the button text are left unchanged.
				LOGGER.debug("Modification de la date du devis");
				MsgToastHelper.afficheRapidementTextPrClef("ModificationDeLaDateDuDevis", this.context);
				btChangementDate.setText((ResourcesHelper.getTextPrClef("Le", context))+" "+dateSaisie);
				this.devis.setDate(dateDevis);
				// Both dates are written back so the stored quote always holds the pair that was
				// just validated.
				this.devis.setDateValidite(dateValiditeDevis);
				devisService.update(this.devis);
			
			}
				
		}else	if("datePickerValidite".equals(getTag())){//DatePicker pour la date de validité du devis
			//MAJ DE LA DATE DE VALIDITE le cas échéant
			this.dateValiditeDevis= DateFormatHelper.stringToDateFormat_DD_MM_YYYY_with_slash(dateSaisie);

			//Si la date de validité du devis est antérieure à la date, alors erreur s'affiche
			if(FormulaireValidator.isDateDevisAnterieureDateValidite(dateDevis, dateValiditeDevis, context)){
				LOGGER.debug("Modification de la date de Validite");
				MsgToastHelper.afficheRapidementTextPrClef("ModificationDeLaDateDuDevis", this.context);
				// Uses a different label key from the quote-date button, but the same confirmation
				// toast.
				btChangementDateValidite.setText((ResourcesHelper.getTextPrClef("ValideJusquau", context))+" "+dateSaisie);
				this.devis.setDate(dateDevis);
				this.devis.setDateValidite(dateValiditeDevis);
				devisService.update(this.devis);
			}

		}else{
			// An unknown tag saves nothing.
			LOGGER.error("Le date Picker est de type inconnu");
		}

	}


}
