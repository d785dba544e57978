/*
 * Declares lookups that return one of the caller's message keys, chosen from the status of a
 * quote/invoice or order and, for some, from whether a named client is attached.
 */
package com.raldario.devisdroid.service.traductions;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.DevisFactureParent;

public interface ClefMsgService {

    String getClefMsgSuivantTypeDevis(String clefBrouillon, String clefFacture, String clefAutreType,
                                      DevisFactureParent devisFactureParent);

    String getClefMsgSuivantTypeDevis(String clefBrouillonSansClient, String clefBrouillon, String clefFacture, String clefAutreType,
                                      DevisFactureParent devisFactureParent);

    String getClefMsgSuivantTypeCommande(String clefBrouillon, String clefAutre,
                                         Commande commande);

    /**
     * The first key is used when there is no named client and the document is a draft or an
     * invoice; otherwise the second key is used.
     */
    String getClefMsgCasBrouillonOuFactureSsClient(String clefCasBrouillonOuPasSsClient, String clefCasAutre,
                                                   DevisFactureParent devisFactureParent);
}
