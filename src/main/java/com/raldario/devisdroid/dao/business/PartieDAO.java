/*
 * Contract for updating and deleting a single Partie record.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Partie;

public interface PartieDAO {

	public void deletePartie(Partie partie);
	
	public Partie update(Partie partie);

}
