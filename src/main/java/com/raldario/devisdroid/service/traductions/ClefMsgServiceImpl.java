/*
 * Picks one of several message keys passed in by the caller, based on the status of a
 * quote/invoice or order and on whether a named client is attached. Each method tests its cases in
 * a fixed order and returns the first match, falling back to the last key. Status tests go to the
 * helper classes, and the client test is shared through the private helper. No state is kept
 * between calls.
 */
package com.raldario.devisdroid.service.traductions;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClefMsgServiceImpl implements ClefMsgService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ClefMsgServiceImpl.class);

    @Override
    public String getClefMsgSuivantTypeDevis(String clefBrouillon, String clefFacture,
                                             String clefAutreType, DevisFactureParent devisFactureParent) {
        // The draft test runs before the invoice test, so a document matching both would get the
        // draft key.
        if (StatutDevisHelper.isDeTypeBrouillon(devisFactureParent)) {
            return clefBrouillon;
        }
        // Unpaid and paid invoices share one key; any other status falls through to clefAutreType.
        if (StatutDevisHelper.isDeTypeFactureNonEncaissee(devisFactureParent)
                || StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devisFactureParent)) {
            return clefFacture;
        }
        return clefAutreType;
    }

    @Override
    public String getClefMsgSuivantTypeDevis(String clefBrouillonSansClient, String clefBrouillonAvecClient,
                                             String clefFacture, String clefAutreType,
                                             DevisFactureParent devisFactureParent) {
        //On affiche le "Nom Client" si le client n'est pas vide et s'il y a un nom pour le client
        if (StatutDevisHelper.isDeTypeBrouillon(devisFactureParent) && isAucunClientAssocieAuDevis(devisFactureParent)) {
            // A draft with a null client, or with a client whose name is null, takes this key.
            return clefBrouillonSansClient;
        }

        if (StatutDevisHelper.isDeTypeBrouillon(devisFactureParent) && !isAucunClientAssocieAuDevis(devisFactureParent)) {
            return clefBrouillonAvecClient;
        }
        if (StatutDevisHelper.isDeTypeFactureNonEncaissee(devisFactureParent)
                || StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devisFactureParent)) {
            return clefFacture;
        }
        return clefAutreType;
    }

    @Override
    public String getClefMsgSuivantTypeCommande(String clefBrouillon, String clefAutre, Commande commande) {
        if (StatutCommandeHelper.isDeTypeBrouillon(commande)) {
            return clefBrouillon;
        }
        return clefAutre;
    }

    @Override
    public String getClefMsgCasBrouillonOuFactureSsClient(String clefCasBrouillonOuPasSsClient, String clefCasAutre,
                                                          DevisFactureParent devisFactureParent) {
        // Example: for a paid invoice whose client has a null name, this is true and the first key
        // is returned; the same invoice with a named client returns clefCasAutre.
        boolean deTypeFactureSsClient = (isAucunClientAssocieAuDevis(devisFactureParent) &&
                (StatutDevisHelper.isDeTypeFactureEncaissee(devisFactureParent)
                        || StatutDevisHelper.isDeTypeFactureNonEncaissee(devisFactureParent)));

        boolean deTypeBrouillon = (isAucunClientAssocieAuDevis(devisFactureParent) && StatutDevisHelper.isDeTypeBrouillon(devisFactureParent));

        if (deTypeBrouillon || deTypeFactureSsClient) {
            return clefCasBrouillonOuPasSsClient;
        }
        return clefCasAutre;
    }

    /**
     * Indique si aucun client n'est associé au devis ou si le client n'a pas de nom
     */
    private boolean isAucunClientAssocieAuDevis(DevisFactureParent devisFactureParent) {
        // Short-circuit order means getClient() is only called on a non-null document and getNom()
        // only on a non-null client; an empty name still counts as having a client.
        return devisFactureParent == null || devisFactureParent.getClient() == null
                || devisFactureParent.getClient().getNom() == null;
    }
}
