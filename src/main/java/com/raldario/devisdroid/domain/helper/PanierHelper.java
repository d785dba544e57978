package com.raldario.devisdroid.domain.helper;

import com.j256.ormlite.dao.ForeignCollection;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitaire avec des fonction static pour extraire des info d'un ensemble de piecesPanier,
 * de maniere précise. Cela peut etre utile pour d'autre type de classe qui utilise une liste de piecesPanier
 * par exemple une Commande
 */
public class PanierHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(PanierHelper.class);

    /**
     * @param partiesPanier une collection des parties du panier
     * @return une liste des parties du panier, ou null si la collection est null
     * ou si l'une de ses parties est null
     */
    public static List<PartiePanier> getListPartiesPanierAPartirDe(final ForeignCollection<PartiePanier> partiesPanier) {
        // Starts as null so that a null collection gives null rather than an empty list; callers
        // must handle both null and empty.
        List<PartiePanier> listPartiesPanier = null;
        if (null != partiesPanier) {
            listPartiesPanier = new ArrayList<PartiePanier>();
            for (PartiePanier partiePanier : partiesPanier) {
                // orm retourne parfois des nulls
                if (null != partiePanier) {
                    listPartiesPanier.add(partiePanier);
                } else {
                    // A single null entry throws away everything collected so far and makes the
                    // method return null. A partial list is never returned.
                    listPartiesPanier = null;
                    LOGGER.debug("une des parties du panier est null, elle n'est pas pris en compte");
                    break;
                }
            }
        } else {
            LOGGER.debug("La liste des parties du panier est null");
        }
        return listPartiesPanier;

    }

    /**
     * Returns "0" when the part or its produitDerive is null. Otherwise it returns the part's
     * nombre as text, so nombre must be non-null here, since unboxing a null Integer throws.
     */
    public static String getQuantite(final PartiePanier element) {
        String quantiteTotale = "0";
        if (null != element) {
            ProduitDerive produitDerive = element.getProduitDerive();
            if (null != produitDerive) {
                Integer nombre = element.getNombre();
                //On affiche la quantité comme un String
                quantiteTotale = Integer.toString(nombre);
            } else {
                LOGGER.debug("Un des produitDerive de la liste recapitulative est nulle");
            }
        }
        return quantiteTotale;
    }

    /**
     * @param element un produitDerive de la liste des produitDeriveList
     * @return le prixDeVente unitaire de l'element du panier
     */
    public static BigDecimal getPrixUnitaire(final ProduitDerive element) {
        // ZERO only covers a null element. If the element's prixDeVente is null, this returns
        // null, so callers summing the result must check it.
        BigDecimal prixUnitaire = BigDecimal.ZERO;
        if (null != element) {
            prixUnitaire = element.getPrixDeVente();
        }

        return prixUnitaire;
    }

    /**
     * @param element une partie du panier
     * @return le total HT un element de la liste des partiesPanier ( prixDeVente * nombre)
     */
    public static BigDecimal getTotal(final PartiePanier element) {
        // Every missing link (part, produitDerive, prixDeVente) counts as zero, so the totals
        // built from this stay defined. Example: prixDeVente 12.50 and nombre 3 give 37.50. new
        // BigDecimal(int) has scale 0, so the result keeps the price's scale.
        BigDecimal totalHT = BigDecimal.ZERO;
        if (null != element) {
            ProduitDerive produitDerive = element.getProduitDerive();
            if (null != produitDerive) {
                BigDecimal prixDeVente = produitDerive.getPrixDeVente();
                if (null != prixDeVente) {
                    Integer nombre = element.getNombre();
                    totalHT = prixDeVente.multiply(new BigDecimal(nombre));
                } else {
                    LOGGER.debug("Un des prix de vente unitaire de l'un des produits derives de la liste est null, il n'a pas été pris en compte");
                }
            } else {
                LOGGER.debug("Un des produits derives de la liste est null, il n'a pas été pris en compte");
            }
        } else {
            LOGGER.debug("une des parties du panier est null, elle n'est pas pris en compte");
        }
        return totalHT;
    }


    /**
     * @param element un piecesPanier du panier
     * @return le total de la TVA de cette piecesPanier ( prixDeVente * nombre * tauxTva / 100)
     */
    public static BigDecimal getTVA(PartiePanier element, BigDecimal tauxTva) {
        // The part itself is dereferenced without a check, so callers must skip null parts.
        // tauxTva is a percentage and must be non-null once a price is found.
        BigDecimal tva = BigDecimal.ZERO;
        ProduitDerive produitDerive = element.getProduitDerive();

        if (null != produitDerive) {
            BigDecimal prixDeVente = produitDerive.getPrixDeVente();
            if (null != prixDeVente) {
                Integer nombre = element.getNombre();
                // Dividing by 100 always terminates, so divide() without a MathContext cannot
                // throw here. Example: 10.00 × 2 × 20 / 100 = 4.00.
                tva = prixDeVente.multiply(new BigDecimal(nombre)).multiply(tauxTva).divide(new BigDecimal(100));
            } else {
                LOGGER.debug("Un des prix de vente unitaire de l'un des produitDerives de la liste est null, il n'a pas été pris en compte");
            }
        } else {
            LOGGER.debug("Un des produitDerives de la liste est null, il n'a pas été pris en compte");
        }
        return tva;
    }

    /**
     *
     * @param partiesPanier : les parties du panier
     * @return le total des totaux HT des piecesPanier
     */
    public static BigDecimal getTotalAPartirDe(final List<PartiePanier> partiesPanier) {
        // Null parts are handled inside getTotal, which counts them as zero.
        BigDecimal totalHT = BigDecimal.ZERO;
        if (null != partiesPanier) {
            for (PartiePanier element : partiesPanier) {
                totalHT = totalHT.add(getTotal(element));
            }
        } else {
            LOGGER.debug("La liste des parties du devis est null");
        }
        return totalHT;
    }

    /**
     * @param partiesPanier : les parties du panier
     * @return le total des totaux HT des piecesPanier
     */
    public static BigDecimal getTotalPanierAPartirDe(final List<PartiePanier> partiesPanier) {
        // Same sum as getTotalAPartirDe, computed inline, so both give the same result for the
        // same list. A null list gives ZERO.
        BigDecimal totalHT = BigDecimal.ZERO;
        if (null != partiesPanier) {
            for (PartiePanier element : partiesPanier) {
                if (null != element) {
                    ProduitDerive produitDerive = element.getProduitDerive();
                    if (null != produitDerive) {
                        BigDecimal prixDeVente = produitDerive.getPrixDeVente();
                        if (null != prixDeVente) {
                            Integer nombre = element.getNombre();
                            totalHT = totalHT.add(prixDeVente.multiply(new BigDecimal(nombre)));
                        } else {
                            LOGGER.debug("Un des prix de vente unitaire de l'un des produits dérivés  de la liste est null, il n'a pas été pris en compte");
                        }
                    } else {
                        LOGGER.debug("Un des elements de produits derivés de la liste est null, il n'a pas été pris en compte");
                    }
                } else {
                    LOGGER.debug("une des parties du panier est null, elle n'est pas pris en compte");
                }
            }
        } else {
            LOGGER.debug("La liste des parties du devis est null");
        }
        return totalHT;
    }


    /**
     * @param partiesPanier la liste des parties du panier
     * @return le total de la TVA du panier
     */
    public static BigDecimal getTotalTVAPanierAPartirDe(final List<PartiePanier>partiesPanier, BigDecimal tauxTva) {
        BigDecimal totalTVA = BigDecimal.ZERO;
        if (null != partiesPanier) {
            for (PartiePanier element : partiesPanier) {
                if (null != element) {
                    // The null check is required here because getTVA dereferences its element
                    // directly.
                    totalTVA = totalTVA.add(getTVA(element, tauxTva));
                } else {
                    LOGGER.debug("une des parties du panier est null, elle n'est pas pris en compte");
                }
            }
        } else {
            LOGGER.debug("La liste des parties du panier est null");
        }
        return totalTVA;
    }

    /**
     * @param partiesPanier la liste des parties du panier
     * @return le Total TVA compris du panier
     */
    public static BigDecimal getTotalTTCPanierAPartirDe(final List<PartiePanier> partiesPanier, BigDecimal tauxTva) {
        // TTC = HT + TVA, each computed by its own pass over the list. Example: HT 100.00 with
        // tauxTva 20 gives TVA 20.00 and TTC 120.00. A null list gives ZERO.
        return getTotalAPartirDe(partiesPanier).add(getTotalTVAPanierAPartirDe(partiesPanier, tauxTva));
    }

}
