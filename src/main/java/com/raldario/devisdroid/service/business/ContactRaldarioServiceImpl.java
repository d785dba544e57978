/*
 * Builds a translated text block describing the Raldario contact and passes contact updates on to
 * the contact DAO. The three-argument getInfosCommercial saves the app locale and switches it to
 * the requested language. It then calls the two-argument overload, which builds labelled lines
 * from translation keys, and restores the saved locale afterwards.
 * isMailDuContactRaldarioRenseigne looks up the main user and checks that the user's contact has a
 * non-empty mail.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.ContactRaldarioDAO;
import com.raldario.devisdroid.dao.business.ContactRaldarioDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.service.helper.EnumHelper;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactRaldarioServiceImpl implements ContactRaldarioService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ContactRaldarioServiceImpl.class);

	private ContactRaldarioDAO contactRaldarioDAO ;

	private UtilisateurDAO utilisateurDAO;

	/**
	 * Leaves both DAOs unset; an instance built this way can only use the getInfosCommercial
	 * overloads, since the other methods use the DAOs.
	 */
	public ContactRaldarioServiceImpl() {

	}

	public ContactRaldarioServiceImpl(Context context) {
		this.contactRaldarioDAO = new ContactRaldarioDAOImpl(context);
		this.utilisateurDAO = new UtilisateurDAOImpl(context);

	}

	@Override
	public String getInfosCommercial(ContactRaldario contactRaldario, Langue langue, Context ctx)
	{   
		// The current locale is read before switching so that it can be restored afterwards;
		// reading it after setLangue would "restore" the requested language instead.
		Locale localePrincipale = LocaleHelper.getLocale(ctx);
		LOGGER.debug("On veut les informations du commercial  en :"+langue);
		// On change la locale avec la langue demandée
		LocaleHelper.setLangue(langue, ctx);
		// Labels come out in the requested language because the nested call resolves them through
		// the same Context whose locale was just changed.
		String infos =this.getInfosCommercial(contactRaldario, ctx);
		// On rétablit à la fin la langue principale
		LocaleHelper.setLocale(localePrincipale, ctx);
		LOGGER.debug("La locale est de nouveau :"+LocaleHelper.getLocale(ctx));
		return infos;
	}

	@Override
	public String getInfosCommercial(ContactRaldario contactRaldario, Context ctx)
	{    	String contenu = "" ;
	// A null contact yields the empty string rather than null, so callers always receive a String.
	if (contactRaldario != null)
	{
		// Each line is a translated label, a space and the contact's value; a null field is
		// printed as the text "null" by string concatenation.
		contenu = ResourcesTraductionsHelper.getTextPrClef("InformationsContactRaldario", ctx) +" \n";
		contenu+=ResourcesTraductionsHelper.getTextPrClef("NomInfos", ctx)+" "+contactRaldario.getNom() +"\n";
		contenu+=ResourcesTraductionsHelper.getTextPrClef("PrenomInfos", ctx)+" "+contactRaldario.getPrenom() +"\n";
		contenu+=ResourcesTraductionsHelper.getTextPrClef("TelephoneInfos", ctx)+" " +contactRaldario.getTelephone()+"\n";
		contenu += ResourcesTraductionsHelper.getTextPrClef("CompteSkypeInfos", ctx)+" " + contactRaldario.getCompteSkype()+"\n";
		contenu += ResourcesTraductionsHelper.getTextPrClef("MailInfos", ctx)+" " + contactRaldario.getMail()+"\n";
		// The language enum is rendered through EnumHelper with the same Context, so it also
		// follows the temporarily switched locale.
		contenu += ResourcesTraductionsHelper.getTextPrClef("LangueDeContactInfos", ctx)+" "+ EnumHelper.getAsString(contactRaldario.getLangue(),ctx)+"\n";
		return contenu;

	}
	else
	{
		LOGGER.debug("contact Raldario non renseigné, impossible d'accéder à ses informations");
		return contenu;
	}
	}

	@Override
	public ContactRaldario update(ContactRaldario contactRaldario) {
		return this.contactRaldarioDAO.update(contactRaldario);
	}
	/**
	 * Si le ContactRaldario est déjà enregistré, alors on le met à jour plutôt que d'en créer un nouveau
	 */
	@Override
	public ContactRaldario createOrUpdate(ContactRaldario contactRaldario)
	{
		return this.contactRaldarioDAO.createOrUpdate(contactRaldario);

	}

	@Override
	public boolean isMailDuContactRaldarioRenseigne() {
		// The contact counts as set only if the main user, the contact and its mail all exist and
		// the mail is non-empty; isEmpty does not trim, so a mail of only spaces still returns
		// true.
		Utilisateur utilisateur = this.utilisateurDAO.getUtilisateurPrincipal();
		// Si le mail du contact Raldario n'est pas renseigné, c'est comme si le contact n'était pas renseigné

		if (utilisateur != null && utilisateur.getContactRaldario() != null && utilisateur.getContactRaldario().getMail() != null && !utilisateur.getContactRaldario().getMail().isEmpty()) 
		{
			return true;
		}
		else return false;
	}

}
