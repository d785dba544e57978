package com.raldario.devisdroid.domain.helper;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The document type comes from its class (Devis or Facture) combined with its statuts, not from
 * statuts alone.
 */
public class StatutDevisHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(StatutDevisHelper.class);

    /**
     * Si le document est un brouillon
     *
     * @param document
     * @return
     */
    //Todo test unitaires
    public static boolean isDeTypeBrouillon(DocParent document) {
        // Unlike StatutCommandeHelper, the BROUILLON statut must actually be present, so an empty
        // status list is not a brouillon.
        return null != document && null != document.getListStatutsDevis()
                && possedeStatut(StatutDevis.BROUILLON, document)
                && !isDeTypeDevis(document) && !isDeTypeFactureNonEncaissee(document)
                && !isDeTypeFactureEncaissee(document);
    }

    /**
     * Si le document est un devis
     * @param document
     * @return
     */
    public static boolean isDeTypeDevis(DocParent document) {
        // instanceof is false for null, so a null document gives false without reaching
        // possedeStatut.
        return document instanceof Devis && possedeStatut(StatutDevis.DEVIS, document);
    }

    /**
     * Si le document est une facture non encaissee
     *
     * @param document
     * @return
     */
    public static boolean isDeTypeFactureNonEncaissee(DocParent document) {
        // Any Facture without FACTURE_ENCAISSEE counts, even with an empty or null status list,
        // since possedeStatut returns false for a null list.
        return document instanceof  Facture  && !possedeStatut(StatutDevis.FACTURE_ENCAISSEE, document);
    }

    /**
     * Si le document est une facture encaissee
     *
     * @param document
     * @return
     */
    public static boolean isDeTypeFactureEncaissee(DocParent document) {
        return document instanceof  Facture  && possedeStatut(StatutDevis.FACTURE_ENCAISSEE, document);
    }

    /**
     * @param statutEtudie
     * @param document
     * @return true si le document possede le statut etudie
     */
    public static boolean possedeStatut(StatutDevis statutEtudie, DocParent document) {
        boolean possedeLeStatut;
        if (null != document && null != document.getListStatutsDevis()) {
            possedeLeStatut = false;
            for (StatutDevis statutDevis : document.getListStatutsDevis()) {
                if (statutEtudie.equals(statutDevis)) {
                    possedeLeStatut = true;
                    break;
                }
            }
        } else {
            possedeLeStatut = false;
            LOGGER.debug("Le document ou sa liste de statuts est null");
        }
        return possedeLeStatut;
    }

    /**
     * Renvoie le StatutDevis principal du document
     *
     * @param document
     * @return un StatutDevis
     */
    //TODO tester
    public static StatutDevis getStatutPrincipal(DevisFactureParent document) {
        StatutDevis statutPrincipal;
        // Checked in priority order. A Facture always gets FACTURE_ENCAISSEE or FACTURE. null is
        // returned only for other documents that have neither the DEVIS nor the BROUILLON statut.
        if (isDeTypeFactureEncaissee(document)) {
            statutPrincipal = StatutDevis.FACTURE_ENCAISSEE;
        } else if (isDeTypeFactureNonEncaissee(document)) {
            statutPrincipal = StatutDevis.FACTURE;
        } else if (isDeTypeDevis(document)) {
            statutPrincipal = StatutDevis.DEVIS;
        } else if (isDeTypeBrouillon(document)) {
            statutPrincipal = StatutDevis.BROUILLON;
        } else {
            statutPrincipal = null;
        }
        return statutPrincipal;
    }

    /**
     * Si au moins un des devis n'est pas une facture renvoie true
     *
     * @param devis
     * @return
     */
    public static boolean isThereAuMoinsUnDevis(List<Devis> devis) {
        boolean isThereUnDevis = false;
        if (null != devis) {
            for (Devis aDevis : devis) {
                // DEVIS must be present and neither FACTURE nor FACTURE_ENCAISSEE. Only the
                // statuts are checked here, not the object's class.
                if (null != aDevis && null != aDevis.getListStatutsDevis() && !aDevis.getListStatutsDevis().isEmpty()
                        && aDevis.getListStatutsDevis().contains(StatutDevis.DEVIS)
                        && !aDevis.getListStatutsDevis().contains(StatutDevis.FACTURE)
                        && !aDevis.getListStatutsDevis().contains(StatutDevis.FACTURE_ENCAISSEE)) {
                    isThereUnDevis = true;
                    LOGGER.debug("Il y a au moins un devis avec pour numero :" + aDevis.getNumero());
                    break;
                }
            }
        }
        return isThereUnDevis;
    }

}
