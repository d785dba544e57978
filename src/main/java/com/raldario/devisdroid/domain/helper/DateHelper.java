package com.raldario.devisdroid.domain.helper;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All times use the default time zone and the current instant.
 */
public class DateHelper {
	private static final Logger logger = LoggerFactory.getLogger(DateHelper.class);

	/**
	 * date du jour.
	 * @return la date du jour.
	 */
	public static Date getDateDuJour() {
		return Calendar.getInstance().getTime();
	}

	/**
	 * Retourne l'année courante
	 *
	 * @return l'année courante
	 */
	public static int getAnneeCourante() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	/**
	 * Retourne le mois courant
	 *
	 * @return le mois courant
	 */
	public static int getMoisCourant() {
		// Zero-based: 0 is January and 11 is December. getMoisFromDate, by contrast, is one-based.
		return Calendar.getInstance().get(Calendar.MONTH);
	}
	/**
	 * Retourne le mois courant
	 *
	 * @return le mois courant
	 */
	public static String getMoisCourantAsString(Locale locale) {
		return getMonthForInt(Calendar.getInstance().get(Calendar.MONTH), locale);
	}
	/**
	 * Retourne le mois au format texte.
	 *
	 * @return le mois
	 */
	public static String getMonthForInt(int num, Locale locale) {
		// "wrong" is returned for any number outside 0 to 11.
		String month = "wrong";
		DateFormatSymbols dfs = new DateFormatSymbols(locale);
		String[] months = dfs.getMonths();
		if ((num >= 0) && (num <= 11) ) {
			month = months[num];
		}
		return month;
	}

	/**
	 * date du jour plus N unite du calendrier passee en parametre.
	 * @param ajout
	 * @param uniteCalendrier
	 * @return
	 */
	public static Date getDateDuJourPlus(int ajout, int uniteCalendrier){
		Calendar calendar = Calendar.getInstance();

		// The date is adjusted to stay valid. For example, 31 Jan 2024 plus 1 MONTH gives 29 Feb
		// 2024.
		calendar.add(uniteCalendrier, ajout);
		return calendar.getTime();
	}

	/**
	 * date du jour plus N unite du calendrier passee en parametre.
	 * @param ajout
	 * @param uniteCalendrier
	 * @return
	 */
	public static long getDateDuJourPlusInMillis(int ajout, int uniteCalendrier){
		return (getDateDuJourPlus(ajout, uniteCalendrier)).getTime();
	}

	/**
	 * True only when the date is strictly before now minus 14 days, time of day included. A null
	 * argument throws NullPointerException on unboxing.
	 */
	public static boolean isDatePlusAncienneQue14jours(Long dateAComparer){
		Calendar cal =  Calendar.getInstance();
		cal.add(Calendar.DATE, -14);
		Calendar calDateAComparer = GregorianCalendar.getInstance();
		calDateAComparer.setTimeInMillis(dateAComparer);
		return calDateAComparer.before(cal);
	}
	/**
	 * retourne l'annee d'une date.
	 * @param date
	 * @return
	 */
	public static int getAnneeFromDate(Date date) {
		// Returns -1 for a null date. getMoisFromDate and getJourFromDate do the same.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
			return calendar.get(Calendar.YEAR);
		} else {
			logger.debug("date null, impossible de trouve l annee");
			return -1;
		}
	}

	/**
	 * retourne le mois d'une date, 1 pour janvier, ... 12 pour decembre.
	 * @param date
	 * @return
	 */
	public static int getMoisFromDate(Date date) {
		final Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
			return calendar.get(Calendar.MONTH) + 1; // le +1 car le calendrier commence a 0
		}else {
			logger.debug("date null, impossible de trouve le mois");
			return -1;
		}
	}

	/**
	 * retourne le jour du mois d'une date, 
	 * @param date
	 * @return
	 */
	public static int getJourFromDate(Date date) {
		final Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
			return calendar.get(Calendar.DAY_OF_MONTH);
		}else {
			logger.debug("date null, impossible de trouve le jour");
			return -1;
		}
	}



	/**
	 * premier jour dans date, heure minutes secondes et milli sont a 0 en prenant le premier
	 * jour de l'annee.
	 * @param annee
	 * @return
	 */
	public static Date getPremierJourDeLannee(int annee){
		// Month 0 is January. The time is midnight.
		return new GregorianCalendar(annee, 0, 1).getTime();
	}

	/**
	 * dernier instant (23:59:59.999) du dernier jour de l'annee, borne haute incluse des
	 * periodes de la comptabilite.
	 * @param annee
	 * @return
	 */
	public static Date getDernierJourDeLannee(int annee){
		return getFinDuJour(new GregorianCalendar(annee, 11, 31).getTime());
	}  

	/**
	 * premier jour dans date, heure minutes secondes et milli sont a 0 en prenant le premier
	 * jour du mois.
	 * @param annee
	 * @return
	 */
	public static Date getPremierJourDuMois(int mois, int annee){
		// mois is zero-based: 0 is January.
		return new GregorianCalendar(annee, mois, 01).getTime();
	}

	/**
	 * dernier instant (23:59:59.999) du dernier jour du mois.
	 * @param annee
	 * @return
	 */
	public static Date getDernierJourDuMois(int mois, int annee){
		// Finds the real month length. For example, mois=1 and annee=2024 gives 29.
		int dernierJour = new GregorianCalendar(annee, mois, 1).getActualMaximum(Calendar.DAY_OF_MONTH) ;
		return getFinDuJour(new GregorianCalendar(annee, mois, dernierJour).getTime());
	}  

	/**
	 * minuit (00:00:00.000) du jour de la date.
	 * @param date
	 * @return
	 */
	public static Date getDebutDuJour(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTime();
	}

	/**
	 * dernier instant (23:59:59.999) du jour de la date.
	 * @param date
	 * @return
	 */
	public static Date getFinDuJour(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getDebutDuJour(date));
		calendar.add(Calendar.DATE, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}


	/**
	 * date a partir du time in millis d'un objet date.
	 * @param timeMillis
	 * @return
	 */
	public static Date getDateFromTimeInMillis(long timeMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return cal.getTime();
	}


	/**
	 * libelle d'une unite du calendrier (jour, semaine, mois, annee).
	 * @param unite
	 * @return
	 */
	public static String getUniteAsText(int unite){

		// Compared against Calendar field constants. Any other unit gives an empty string.
		if(Calendar.DAY_OF_MONTH == unite ){
			return "Jour(s)";
		}
		else if (Calendar.WEEK_OF_YEAR == unite ) {
			return "Semaine(s)";
		}
		else if (Calendar.MONTH == unite ) {
			return "Mois";

		}
		else if (Calendar.YEAR == unite  ) {
			return "Années";

		}
		return "";

	}
}
