/*
 * Shows a system date picker seeded from initialDate and, once the user confirms a date, saves it
 * as the order's billing date and relabels the button. onCreate runs before onCreateDialog; it
 * closes the fragment when it was rebuilt without an order. onDateSet acts only when the fragment
 * was shown with the tag "datePicker".
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatePickerPourCommande  extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(DatePickerPourCommande.class);

	private Date initialDate;
	private Date dateCommande;
	private Commande commande;
	protected Button btChangementDate;
	private Context context;


	/**
	 * These fields are set only here; the no-argument constructor leaves all of them null.
	 */
	public DatePickerPourCommande(Date initialDate,Date dateCommande,Commande commande,Button btChangementDate, Context context) {
		super();
		this.initialDate = initialDate;
		this.dateCommande=dateCommande;
		this.commande=commande;
		this.btChangementDate=btChangementDate;
		this.context=context;
	}

	/**
	 * Used only by the system, which recreates a fragment it restores (after a rotation, for
	 * instance) with this constructor. The order it edits is then unknown, so that picker closes.
	 */
	public DatePickerPourCommande() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turning the dialog off before dismissing keeps onCreateDialog from running with a null
		// initialDate.
		if (this.commande == null) {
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

		// DatePicker months run from 0 to 11, hence month+1: a month index of 2 with day 7 gives
		// "7/3/" followed by the year, without zero padding.
		String dateSaisie = String.valueOf(day) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);


		CommandeService commandeService = new    CommandeServiceImpl(context);
		// The tag is the one given when the fragment was shown; any other tag changes nothing and
		// only logs an error.
		if("datePicker".equals(getTag())) {//DatePicker pour la date de la commande

			//MAJ DES DATESSSSS
			this.dateCommande= DateFormatHelper.stringToDateFormat_DD_MM_YYYY_with_slash(dateSaisie);
			LOGGER.debug("Modification de la date de la commande");
			MsgToastHelper.afficheRapidementTextPrClef("ModificationDeLaDateDeLaCommande", this.context);
			btChangementDate.setText((ResourcesHelper.getTextPrClef("Le", context))+" "+dateSaisie);
			// The parsed date goes onto the order before update, so the stored order carries the
			// new billing date.
			this.commande.setDateFacturation(dateCommande);
			commandeService.update(this.commande);

		}else{
			LOGGER.error("Le date Picker est de type inconnu");
		}

	}


}
