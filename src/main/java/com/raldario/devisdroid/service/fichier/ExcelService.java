/*
 * Declares one operation that reads a list of clients from an input stream.
 */
package com.raldario.devisdroid.service.fichier;

import com.raldario.devisdroid.domain.business.Client;

import java.io.InputStream;
import java.util.List;

public interface ExcelService {

    List<Client> getAllClientsDuFichier(InputStream fichier, String valeurQuiIndiqueQueClientEstUnResidentFrançais);
}
