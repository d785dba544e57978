package com.raldario.devisdroid.domain.helper;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.StatutDevis;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A commande can hold several statuts at once. Precedence used here: FACTURE_ENCAISSEE, then
 * FACTURE, then devis statuts, and brouillon is whatever remains.
 */
public class StatutCommandeHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(StatutCommandeHelper.class);

    /**
     * Si la commande est un brouillon
     *
     * @param commande
     * @return
     */
    //TODo test unitaires
    public static boolean isDeTypeBrouillon(Commande commande) {
        // An empty, non-null status list counts as brouillon. A null commande or null list never
        // does.
        return null != commande && null != commande.getListStatutsDevis()
                && !isDeTypeDevis(commande) && !isDeTypeFactureNonEncaissee(commande)
                && !isDeType(StatutDevis.FACTURE_ENCAISSEE, commande);
    }

    //TODO tests unitaitres
    /**
     * Si la commande est un devis
     *
     * @param commande
     * @return
     */
    public static boolean isDeTypeDevis(Commande commande) {
        boolean estDeTypeDevis;
        // Any facture statut overrides devis statuts. IMPRIME and ENVOYE_PAR_MAIL count as devis
        // even without DEVIS itself.
        if (isDeType(StatutDevis.FACTURE_ENCAISSEE, commande)
                || isDeTypeFactureNonEncaissee(commande)) {
            estDeTypeDevis = false;
        } else if (null != commande && null != commande.getListStatutsDevis()) {
            estDeTypeDevis = false;
            for (StatutDevis statutDevis : commande.getListStatutsDevis()) {
                if (StatutDevis.DEVIS.equals(statutDevis) || StatutDevis.IMPRIME.equals(statutDevis)
                        || StatutDevis.ENVOYE_PAR_MAIL.equals(statutDevis)
                        ) {
                    estDeTypeDevis = true;
                    break;
                }
            }
        } else {
            estDeTypeDevis = false;
            LOGGER.debug("La commande ou sa liste de statuts est null");
        }
        return estDeTypeDevis;
    }

    /**
     * Si la commande est une facture non encaissee
     *
     * @param commande
     * @return
     */
    public static boolean isDeTypeFactureNonEncaissee(Commande commande) {
        boolean estDeTypeFactureNonEncaisse = false;
        // FACTURE_ENCAISSEE wins, so a commande holding both FACTURE and FACTURE_ENCAISSEE is not
        // counted as non-encaissée.
        if (!isDeType(StatutDevis.FACTURE_ENCAISSEE, commande)) {
            estDeTypeFactureNonEncaisse = isDeType(StatutDevis.FACTURE, commande);
        }

        return estDeTypeFactureNonEncaisse;
    }

    /**
     * @param statutEtudie
     * @param commande
     * @return true si la commande possede le statut etudie
     */
    public static boolean isDeType(StatutDevis statutEtudie, Commande commande) {
        boolean estLeStatut;
        if (null != commande && null != commande.getListStatutsDevis()) {
            estLeStatut = false;
            for (StatutDevis statutDevis : commande.getListStatutsDevis()) {
                // statutEtudie is the receiver of equals, so it must be non-null whenever the list
                // has entries. Null entries in the list simply don't match.
                if (statutEtudie.equals(statutDevis)) {
                    estLeStatut = true;
                    break;
                }
            }
        } else {
            estLeStatut = false;
            LOGGER.debug("La commande ou sa liste de statuts est null");
        }
        return estLeStatut;
    }

    /**
     * Renvoie le StatutDevis principal de la commande
     *
     * @param commande
     * @return un StatutDevis
     */
    //TODO tester methode
    public static StatutDevis getStatutPrincipal(Commande commande) {
        StatutDevis statutPrincipal = StatutDevis.COMANDE_ENCAISSEE;
        return statutPrincipal;
    }

    /**
     * Si au moins une des commandes est une facture renvoie true
     *
     * @param commande
     * @return
     */
    public static boolean isThereUneFactureDans(List<Commande> commande) {
        // Only the FACTURE statut is looked for. A null list, null commandes and empty status
        // lists all give false.
        if (null != commande) {
            for (Commande aCommande : commande) {
                if (null != aCommande && null != aCommande.getListStatutsDevis() && !aCommande.getListStatutsDevis().isEmpty()) {
                    for (StatutDevis statutDevis : aCommande.getListStatutsDevis()) {
                        if (StatutDevis.FACTURE.equals(statutDevis)) {
                            LOGGER.debug("Il y a au moins une facture avec pour numero :" + aCommande.getNumero());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Si au moins une des commandes est un devis qui n'est pas une facture renvoie true
     *
     * @param commande
     * @return
     */
    public static boolean isThereAuMoinsUnDevis(List<Commande> commande) {
        boolean isThereUnDevis = false;
        if (null != commande) {
            for (Commande aCommande : commande) {
                // Here DEVIS itself is required; unlike isDeTypeDevis, IMPRIME or ENVOYE_PAR_MAIL
                // alone don't count. Any facture statut excludes the commande.
                if (null != aCommande && null != aCommande.getListStatutsDevis() && !aCommande.getListStatutsDevis().isEmpty()
                        && aCommande.getListStatutsDevis().contains(StatutDevis.DEVIS)
                        && !aCommande.getListStatutsDevis().contains(StatutDevis.FACTURE)
                        && !aCommande.getListStatutsDevis().contains(StatutDevis.FACTURE_ENCAISSEE)) {
                    isThereUnDevis = true;
                    LOGGER.debug("Il y a au moins un devis avec pour numero :" + aCommande.getNumero());
                    break;
                }
            }
        }
        return isThereUnDevis;
    }

}
