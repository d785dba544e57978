package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

/**
 * A contact whose mail is missing is treated as not filled in.
 */
public interface ContactRaldarioService {

	/**
	 * True only if the main user has a contact with a non-null, non-empty mail.
	 */
	boolean isMailDuContactRaldarioRenseigne();

	/**
	 * Récupère les informations du contact Raldario dans la langue donnée
	 */

	String getInfosCommercial(ContactRaldario contactRaldario, Langue langue, Context ctx);

	/**
	 * Récupère les informations du contact Raldario dans la langue actuelle de l'utilisateur
	 */
	String getInfosCommercial(ContactRaldario contactRaldario, Context ctx);

	ContactRaldario update(ContactRaldario contactRaldario);

	/**
	 * Si le ContactRaldario est déjà enregistré, alors on le met à jour plutôt que d'en créer un nouveau
	 */
	ContactRaldario createOrUpdate(ContactRaldario contactRaldario);

}
