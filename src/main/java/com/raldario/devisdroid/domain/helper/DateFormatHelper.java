/*
 * Converts between Date and String for six fixed patterns, building a new SimpleDateFormat on each
 * call and using the French locale in the fixed-pattern methods. Parsing wrappers return null both
 * for null input and for a parse failure, swallowing ParseException. Formatting returns null for a
 * null date. The slash form also renders the current date obtained from DateHelper.
 */
package com.raldario.devisdroid.domain.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateFormatHelper {
	private static Logger logger = LoggerFactory.getLogger(DateFormatHelper.class);

	/**
	 * For 14 December 2012 at 09:30, the six patterns give 2012-12-14, 2012.12.14, 14-12-2012,
	 * 14.12.2012, 14/12/2012 and 2012-12-14:09-30, in that order.
	 */
	public final static String FORMAT_YYYY_MM_DD_WITH_TIRET = "yyyy-MM-dd";
	public final static String FORMAT_YYYY_MM_DD_WITH_DOT = "yyyy.MM.dd";
	public final static String FORMAT_DD_MM_YYYY_WITH_TIRET = "dd-MM-yyyy";
	public final static String FORMAT_DD_MM_YYYY_WITH_DOT = "dd.MM.yyyy";
	public final static String FORMAT_DD_MM_YYYY_WITH_SLASH = "dd/MM/yyyy";
	public final static String FORMAT_YYYY_MM_DD_HH_MM_WITH_TIRET = "yyyy-MM-dd:HH-mm";

	/**
	 * utilitaire static.
	 */
	private DateFormatHelper() {};

	/**
	 * date du jour formatee.
	 * @return
	 */
	public static String getDateDuJourFormateeddMMyyyyAvecSlash(){
		return dateToStringFormatAvecSlash(DateHelper.getDateDuJour());
	}

	/**
	 * Transforme une chaine de caracteres en date (le format doit etre identique a celui passe en parametre).
	 * @param date
	 * @param format
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(final String date, final String format) throws ParseException {
		if(date != null) {
			// A fresh formatter per call means no SimpleDateFormat state is shared. Parsing is
			// lenient by default, so 32/01/2012 in the slash pattern yields 1 February 2012, and
			// text after a matching prefix is ignored.
			return new SimpleDateFormat(format, Locale.FRENCH).parse(date);
		}
		return null;
	}

	public static Date stringToDateFormat_YYYY_MM_DD_with_tiret(String date) {
		try {
			return stringToDate(date, FORMAT_YYYY_MM_DD_WITH_TIRET);
		} catch (ParseException e) {
			// A malformed string becomes null, so the caller cannot tell it apart from a null
			// input.
			return null;
		}
	}

	public static Date stringToDateFormat_YYYY_MM_DD_with_dot(String date) {
		try {
			return stringToDate(date, FORMAT_YYYY_MM_DD_WITH_DOT);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date stringToDateFormat_DD_MM_YYYY_with_tiret(String date) {
		try {
			return stringToDate(date, FORMAT_DD_MM_YYYY_WITH_TIRET);
		} catch (ParseException e) {
			return null;
		}
	}
	public static Date stringToDateFormat_DD_MM_YYYY_with_slash(String date) {
		logger.debug("String en entree de la methode stringToDateFormat_DD_MM_YYYY_with_slash(): "+date);
		// Checked before parsing so that the success log below never calls toString on a null
		// result.
		if(date == null){
			logger.debug("Date en sortie de la methode stringToDateFormat_DD_MM_YYYY_with_slash ()  null.") ;
			return null;
		}
		try {
			Date result = stringToDate(date, FORMAT_DD_MM_YYYY_WITH_SLASH);
			logger.debug("Date en sortie de la methode stringToDateFormat_DD_MM_YYYY_with_slash null: " + result.toString());
			return result;
		} catch (ParseException e) {
			// Only the exception message is logged, at warn level, then null is returned as in the
			// other wrappers.
			logger.warn("Transformation de date a lev\u00e9 l'exception = "+e.getMessage()+" On met null dans la date");
			return null;
		}
	}

	/**
	 * Formate une date au format souhaite (par exemple : "yyyy-MM-dd" donnera "2012-12-14"..
	 *
	 * @param date la date a formater.
	 * @return une chaine de charactere representant la date fournie au format attendu.
	 */
	public static String dateToString(Date date, String format, Locale locale) {
		if (date != null) {
			// Unlike the parsers, this uses the caller's locale, which only matters for
			// locale-sensitive fields such as month names; none of the six constants use them.
			return new SimpleDateFormat(format, locale).format(date);
		}
		return null;
	}
	public static String dateToStringFormat_DD_MM_YYYY_with_tiret(Date date) {
		return dateToString(date, FORMAT_DD_MM_YYYY_WITH_TIRET, Locale.FRENCH);
	}
	public static String dateToStringFormat_DD_MM_YYYY_with_dot(Date date) {
		return dateToString(date, FORMAT_DD_MM_YYYY_WITH_DOT, Locale.FRENCH);
	}
	public static String dateToStringFormat_YYYY_MM_DD_with_tiret(Date date) {
		return dateToString(date, FORMAT_YYYY_MM_DD_WITH_TIRET, Locale.FRENCH);
	}

	public static String dateToStringFormat_YYYY_MM_DD_HH_MM_with_tiret(Date date) {
		return dateToString(date, FORMAT_YYYY_MM_DD_HH_MM_WITH_TIRET, Locale.FRENCH);
	}
	/**
	 * date transformee en chaine de caracteres sous forme dd/MM/yyyy.
	 * @param date
	 * @return
	 */
	public static String dateToStringFormatAvecSlash(Date date){
		return dateToString(date, FORMAT_DD_MM_YYYY_WITH_SLASH, Locale.FRENCH);
	}

}
