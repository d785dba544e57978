/*
 * Declares lookups of an existing document by type and id, find-or-create of a document or its
 * list of parts for a given type, and a total count of created documents.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.TypeDocument;

import java.util.List;

public interface DocumentService {


	DocParent getDocumentExistantDeType(TypeDocument typeDocument, Long id);

	DocParent retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument typeDocument);

	List<Partie> retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument typeDocument);

	int getNombreDeDocumentsCreesTotal();

}
