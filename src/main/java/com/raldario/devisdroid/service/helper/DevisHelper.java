/*
 * Computes the money and time figures of a quote from its list of Partie objects: pre-tax total,
 * VAT, tax-included total, commercial discount as an amount, cost price, profit and duration. Each
 * figure sums per-line amounts chosen by the element's Type. Six measured types multiply an
 * element unit price by the element's quantity, FORFAIT_METRE_CARRE takes a flat price, and every
 * other type multiplies a price by the Partie's count. The TTC, discount and profit methods
 * combine the pre-tax and VAT aggregates, which in turn call the per-line methods. All methods are
 * static and share no state beyond the logger, and null inputs mostly yield zero or null with a
 * debug log.
 */
package com.raldario.devisdroid.service.helper;

import android.content.Context;

import com.j256.ormlite.dao.ForeignCollection;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page  en charge d'effectuer les traitements  concernant des  objets Devis, DevisDuis, DevisFactureParent
 * <ul>
 * <li> methode pour calcul total, tva des documents
 * </ul>
 *
 */
public class DevisHelper {
    /**
     * Shared logger; skipped or null cases are logged at debug level, except the null value in
     * getAsString, which logs a warning.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DevisHelper.class);

    /**
     * Returns BigDecimal.toString(), which can use exponent notation for some scales (new
     * BigDecimal("1E+3") gives "1E+3"), or Constantes.CHAINE_VIDE for null.
     */
    public static String getAsString(BigDecimal chiffre) {
        if (chiffre != null) {
            return chiffre.toString();
        } else {
            LOGGER.warn("la valeur entrée pour affichage comme un string est nulle");
            return Constantes.CHAINE_VIDE;
        }
    }

    /**
     * Copies an ORMLite foreign collection into a plain list by iterating it once. A null
     * collection gives null, and a single null element makes the method return null, dropping the
     * parts already copied, so callers get either a complete list or null.
     */
    public static List<Partie> getListPartiesAPartirDe(ForeignCollection<Partie> parties) {
        List<Partie> res = null;
        if (parties != null) {
            res = new ArrayList<Partie>();
            for (Partie partie : parties) {
                if (partie != null) {
                    res.add(partie);
                } else {
                    LOGGER.debug("une des parties du devis est null, elle n'est pas pris en compte");
                    return null;
                }
            }
        } else {
            LOGGER.debug("La liste des parties du devis est null");
        }

        return res;
    }

    /**
     * Méthode permettant d'obtenir le total HT du devis à partir de la liste des parties
     *
     * @param listeDesPartiesDuDevis
     * @return
     */
    public static BigDecimal getTotalDevisAPartirDe(List<Partie> listeDesPartiesDuDevis) {
        // Same pre-tax total with no discount applied.
        return getTotalDevisAPartirDe(listeDesPartiesDuDevis, null);
    }

    /**
     * Méthode permettant d'obtenir le total HT du devis à partir de la liste des parties en appliquant la remise commercial envoyée
     *
     * @param listeDesPartiesDuDevis
     * @param pourcentageDeRemiseCommercial
     * @return
     */
    public static BigDecimal getTotalDevisAPartirDe(List<Partie> listeDesPartiesDuDevis, BigDecimal pourcentageDeRemiseCommercial) {
        // Despite the variable name, the result holds no VAT. A null discount leaves the total
        // unchanged and a null list gives zero. Dividing by 100 always terminates, so divide
        // without a scale cannot throw here. Example: a total of 200 with a discount of 10 gives
        // 200 - 200×10/100 = 180.
        BigDecimal totalTTCDevis;
        if (listeDesPartiesDuDevis != null) {
            BigDecimal total = BigDecimal.ZERO;
            for (Partie partie : listeDesPartiesDuDevis) {
                // getTotalSelonType returns zero for a null part, so this loop needs no null
                // check.
                total = total.add(getTotalSelonType(partie));
            }
            if (pourcentageDeRemiseCommercial != null) {
                // application de la remise
                totalTTCDevis = total.subtract(total.multiply(pourcentageDeRemiseCommercial).divide(new BigDecimal("100")));
            } else {
                totalTTCDevis = total;
            }


        } else {
            totalTTCDevis = BigDecimal.ZERO;
            LOGGER.debug("La liste des parties du devis est null");
        }
        return totalTTCDevis;
    }

    /**
     * Obtention du total à partir d'un element de nomencluture et du nombre (suivant s'il s'agit d'un forfait ou as’il s’agit d’un element au metre carre)
     *
     * @param partie
     * @return
     */
    public static BigDecimal getTotalSelonType(Partie partie) {
        // Per-line pre-tax amount. Zero is kept whenever the part, its element or a needed price
        // or count is null, so an incomplete line adds nothing rather than failing the whole sum.
        BigDecimal res = BigDecimal.ZERO;
        BigDecimal prixUnitaire;
        BigDecimal quantite;
        if (partie != null) {
            ElementNomenclature element = partie.getElementNomenclature();
            if (element != null) { // traitement selon le type

                // Measured types use the element's unit price × the element's quantity and ignore
                // the Partie's count, e.g. 12.50 per m² × 8 gives 100.00.
                if (Type.AU_METRE_CARRE.equals(element.getType())
                        || Type.AU_LITRE.equals(element.getType())
                        || Type.AU_METRE.equals(element.getType())
                        || Type.AU_METRE_CUBE.equals(element.getType())
                        || Type.A_L_HEURE.equals(element.getType())
                        || Type.AU_KILOGRAMME.equals(element.getType())) {
                    prixUnitaire = element.getPrixUnitaire();
                    quantite = element.getQuantite();
                    if (prixUnitaire != null && quantite != null) {
                        res = prixUnitaire.multiply(quantite);
                    } else {
                        LOGGER.debug("Le prix au metre carre ou la quantite de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                    }
                } else if (Type.FORFAIT_METRE_CARRE.equals(element.getType())) {
                    BigDecimal prixForfaitaire = element.getPrixForfaitaire();
                    if (prixForfaitaire != null) {
                        res = prixForfaitaire;
                    } else {
                        LOGGER.debug("Le prix forfaitaire de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                    }
                } else { // les autres type (nombre seulement)
                    // Any other type, including a null type, multiplies the element's sale price
                    // by the Partie's count, e.g. 15 × 4 = 60.
                    BigDecimal prixDeVenteUnitaire = element.getPrixDeVente();
                    Integer nombre = partie.getNombre();
                    if (prixDeVenteUnitaire != null && nombre != null) {
                        res = prixDeVenteUnitaire.multiply(new BigDecimal(nombre.intValue()));
                    } else {
                        LOGGER.debug("Un des prix de vente unitaire de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                    }
                }
            } else {
                LOGGER.debug("Un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
            }

        } else {
            LOGGER.debug("une des parties du devis est null, elle n'est pas pris en compte");
        }
        return res;
    }

    /**
     * Méthode permettant d'obtenir le total de la tva du devis à partir de la liste des parties
     *
     * @param listeDesPartiesDuDevis
     * @return
     */
    public static BigDecimal getTotalTVADevisAPartirDe(List<Partie> listeDesPartiesDuDevis) {
        // Same VAT total with no discount applied.
        return getTotalTVADevisAPartirDe(listeDesPartiesDuDevis, null);
    }

    /**
     * Méthode  permettant d'obtenir le total de la tva du devis à partir de la liste des parties en déduisant la remise commerciale appliquée
     *
     * @param listeDesPartiesDuDevis
     * @return
     */
    public static BigDecimal getTotalTVADevisAPartirDe(List<Partie> listeDesPartiesDuDevis, BigDecimal pourcentageDeRemiseCommercial) {
        BigDecimal totalTVADevis;
        if (listeDesPartiesDuDevis != null) {
            // Null parts are skipped here because getTVASuivantType dereferences its argument.
            BigDecimal total = BigDecimal.ZERO;
            for (Partie partie : listeDesPartiesDuDevis) {
                if (partie != null) {
                    total = total.add(getTVASuivantType(partie));
                } else {
                    LOGGER.debug("une des parties du devis est null, elle n'est pas pris en compte");
                }
            }
            // VAT is reduced by the same percentage as the pre-tax total, so discounted HT plus
            // discounted VAT equals the discounted TTC. Example: VAT 40 with a discount of 10
            // gives 40 - 4 = 36. A null list gives zero.
            BigDecimal valeurRemise = BigDecimal.ZERO;
            if (pourcentageDeRemiseCommercial != null) {
                // application de la remise
                valeurRemise = total.multiply(pourcentageDeRemiseCommercial).divide(new BigDecimal("100"));
            }

            totalTVADevis = total.subtract(valeurRemise);
        } else {
            totalTVADevis = BigDecimal.ZERO;
            LOGGER.debug("La liste des parties du devis ou le pourcentage de remise sont null");
        }
        return totalTVADevis;
    }

    /**
     * MEthode en charge d'obtenir le montant de TVA à partir d'une partie suivant son type
     *
     * @param partie
     * @return
     */
    public static BigDecimal getTVASuivantType(Partie partie) {
        // Per-line VAT, using the same three price branches as getTotalSelonType, then × the
        // element's rate / 100: 150 of goods at a rate of 20 gives 30. The caller must pass a
        // non-null partie, since it is dereferenced without a check.
        BigDecimal taux = BigDecimal.ZERO;
        BigDecimal prixUnitaire;
        BigDecimal quantite;
        BigDecimal prixForfaitaire;
        ElementNomenclature element = partie.getElementNomenclature();
        if (element != null) { // traitement selon le type

            if (Type.AU_METRE_CARRE.equals(element.getType())
                    || Type.AU_LITRE.equals(element.getType())
                    || Type.AU_METRE.equals(element.getType())
                    || Type.AU_METRE_CUBE.equals(element.getType())
                    || Type.A_L_HEURE.equals(element.getType())
                    || Type.AU_KILOGRAMME.equals(element.getType())) {
                prixUnitaire = element.getPrixUnitaire();
                quantite = element.getQuantite();
                if (prixUnitaire != null && quantite != null) {
                    taux = prixUnitaire.multiply(quantite)
                            .multiply(element.getTauxDeTVA())
                            .divide(new BigDecimal(100));
                } else {
                    LOGGER.debug("Le prix au metre carre ou la quantite de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                }
            } else if (Type.FORFAIT_METRE_CARRE.equals(element.getType())) {
                prixForfaitaire = element.getPrixForfaitaire();
                if (prixForfaitaire != null) {
                    taux = prixForfaitaire.multiply(element.getTauxDeTVA())
                            .divide(new BigDecimal(100));
                } else {
                    LOGGER.debug("Le prix forfaitaire de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                }
            } else { // les autres type (nombre seulement)
                BigDecimal prixDeVenteUnitaire = element.getPrixDeVente();
                Integer nombre = partie.getNombre();
                if (prixDeVenteUnitaire != null) {
                    taux = prixDeVenteUnitaire.multiply(new BigDecimal(nombre.intValue()))
                            .multiply(element.getTauxDeTVA())
                            .divide(new BigDecimal(100));
                } else {
                    LOGGER.debug("Un des prix de vente unitaire de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                }
            }
        } else {
            LOGGER.debug("Un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
        }
        return taux;
    }


    /**
     * Methode permettant d'obtenir le total de la remise sur ttc d'un devis
     *
     * @param devis
     * @return
     */
    public static BigDecimal getRemiseSurTTC(Devis devis) {
        // Discount amount for a saved quote, read from its stored totals. Returns null when the
        // quote, its percentage or the chosen total is null, so callers must handle null.
        BigDecimal remiseCommerciale = null;
        BigDecimal ttc = null;
        if (devis != null) {
            if (devis.getPourcentageRemiseCommerciale() != null) {
                // The base is the stored TTC when getIsAvecTVA is true and the stored pre-tax
                // total otherwise. Example: TTC 120 with 5 percent gives 6.
                if (devis.getIsAvecTVA()) {
                    if (devis.getTotalTTC() != null) {
                        ttc = devis.getTotalTTC();
                        // application de la remise
                        remiseCommerciale = ttc.multiply(devis.getPourcentageRemiseCommerciale())
                                .divide(new BigDecimal(100));
                    } else {
                        LOGGER.debug("Le ttc est null , impossible de calculer la remise chiffree");
                    }
                } else {
                    if (devis.getTotal() != null) {
                        ttc = devis.getTotal();
                        remiseCommerciale = ttc.multiply(devis.getPourcentageRemiseCommerciale())
                                .divide(new BigDecimal(100));
                    } else {
                        LOGGER.debug("Le total est null , impossible de calculer la remise chiffree");
                    }
                }

            } else {
                LOGGER.debug("Le pourcentage de  remise  est null , impossible de calculer la remise chiffree");
            }
        } else {
            LOGGER.debug("Le devis est null , impossible de calculer la remise");
        }

        return remiseCommerciale;
    }


    /**
     * Methode permettant d'obtenir le total de la remise sur ttc d'un devis
     *
     * @param parties
     * @param pourcentageRemiseCommerciale
     * @param isDevisAvecTVA
     * @return
     */
    public static BigDecimal getRemiseSurTTC(List<Partie> parties, BigDecimal pourcentageRemiseCommerciale, Boolean isDevisAvecTVA) {
        // Same amount computed from the parts instead of stored totals. Both totals are taken
        // before any discount, so HT 100, VAT 20 and 5 percent with VAT give 120×5/100 = 6. All
        // three arguments must be non-null, otherwise null is returned.
        BigDecimal remiseCommerciale = null;

        if (parties != null && pourcentageRemiseCommerciale != null && isDevisAvecTVA != null) {
            if (isDevisAvecTVA) {
                remiseCommerciale = (getTotalTTCDevisAPartirDe(parties))
                        .multiply(pourcentageRemiseCommerciale)
                        .divide(new BigDecimal(100));
            } else {
                remiseCommerciale = (getTotalDevisAPartirDe(parties))
                        .multiply(pourcentageRemiseCommerciale)
                        .divide(new BigDecimal(100));
            }

        } else {
            LOGGER.debug("Les parties du  devis ou le pourcentage de remise commerciale  ou le flag isDevisAvecTVA sont null , impossible de calculer la remise chiffree");
        }

        return remiseCommerciale;
    }


    /**
     * Methode  permettant d'obtenir le total TTC du devis à partir de la liste des parties
     *
     * @param listeDesPartiesDuDevis
     * @return
     */
    public static BigDecimal getTotalTTCDevisAPartirDe(List<Partie> listeDesPartiesDuDevis) {
        // TTC without discount: the undiscounted pre-tax total plus the undiscounted VAT, with no
        // rounding.
        return getTotalDevisAPartirDe(listeDesPartiesDuDevis).add(getTotalTVADevisAPartirDe(listeDesPartiesDuDevis));
    }

    /**
     * Methode en charge de calculer  le total ttc par rapport à la liste des parties (element de nomenclature utilisé) et à l'appliquation de la remise commerciale éventuelle
     */
    public static BigDecimal getTotalTTCDevisAPartirDe(List<Partie> listeDesPartiesDuDevis, BigDecimal pourcentageDeRemiseCommercial, Context ctx) {

        // A new ParamsServiceImpl is built on the context at each call to read how many decimals
        // to keep.
        Parametres parametres = new ParamsServiceImpl(ctx).getParametres();

        // Both the pre-tax and the VAT totals are discounted by the same percentage before being
        // added.
        BigDecimal totalHt = getTotalDevisAPartirDe(listeDesPartiesDuDevis, pourcentageDeRemiseCommercial);
        BigDecimal totalTva = getTotalTVADevisAPartirDe(listeDesPartiesDuDevis, pourcentageDeRemiseCommercial);
        BigDecimal res = totalHt.add(totalTva);

        // Rounding is skipped when no parameters or no decimal setting are found. FLOOR rounds
        // toward negative infinity: with 2 decimals, 123.456 becomes 123.45 and -1.234 becomes
        // -1.24.
        if (parametres != null && parametres.getNombreDeChiffresApresVirgule() != null) {
            res = res.setScale(parametres.getNombreDeChiffresApresVirgule().getNbr(), RoundingMode.FLOOR);
        }

        return res;
    }

    /**
     * MEthode permettant d'obtenir le total de la valeur de revient à partir de la liste des parties
     *
     * @param listeDesPartiesDuDevis
     * @return
     */
    public static BigDecimal getPrixDeRevientTotalAPartirDe(List<Partie> listeDesPartiesDuDevis) {
        // Cost-price total, following getTotalSelonType's branches with cost fields. Measured
        // types use unit cost × element quantity, the flat-rate type adds getPrixDeRevient once,
        // and other types use getPrixDeRevient × the Partie's count. Null parts, elements or
        // prices are skipped, a null list gives zero, and no discount applies to cost.
        BigDecimal res;
        BigDecimal prixDeRevientUnitaire;
        BigDecimal prixDeRevient;
        BigDecimal quantite;
        if (listeDesPartiesDuDevis != null) {
            BigDecimal total = BigDecimal.ZERO;
            for (Partie partie : listeDesPartiesDuDevis) {
                if (partie != null) {
                    ElementNomenclature element = partie.getElementNomenclature();
                    if (element != null) { // traitement selon le type

                        if (Type.AU_METRE_CARRE.equals(element.getType())
                                || Type.AU_LITRE.equals(element.getType())
                                || Type.AU_METRE.equals(element.getType())
                                || Type.AU_METRE_CUBE.equals(element.getType())
                                || Type.A_L_HEURE.equals(element.getType())
                                || Type.AU_KILOGRAMME.equals(element.getType())) {
                            prixDeRevientUnitaire = element.getPrixDeRevientUnitaire();
                            quantite = element.getQuantite();
                            if (prixDeRevientUnitaire != null && quantite != null) {
                                total = total.add(prixDeRevientUnitaire.multiply(quantite));
                            } else {
                                LOGGER.debug("Un des prix de revient au metre carre ou la quantite de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                            }
                        } else if (Type.FORFAIT_METRE_CARRE.equals(element.getType())) {
                            prixDeRevient = element.getPrixDeRevient();
                            if (prixDeRevient != null) {
                                total = total.add(prixDeRevient);
                            } else {
                                LOGGER.debug("Un des prix de revient  de l'un des elements de nomenclature au forfait de la liste est null, il n'a pas été pris en compte");
                            }
                        } else { // les autres type (nombre seulement)
                            prixDeRevient = element.getPrixDeRevient();
                            Integer nombre = partie.getNombre();
                            if (prixDeRevient != null) {
                                total = total.add(prixDeRevient.multiply(new BigDecimal(nombre.intValue())));
                            } else {
                                LOGGER.debug("Un des prix de revient unitaire de l'un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                            }
                        }
                    } else {
                        LOGGER.debug("Un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                    }

                } else {
                    LOGGER.debug("une des parties du devis est null, elle n'est pas pris en compte");
                }
            }
            res = total;
        } else {
            res = BigDecimal.ZERO;
            LOGGER.debug("La liste des parties du devis est null");
        }
        return res;
    }


    /**
     * Methode en charge d'obtenir la durée totale (temps nécessaire) des elements de la liste selon la quantité ou le nombre suivant le type des elts
     */
    public static BigDecimal getDureeTotaleAPartirDe(List<Partie> listeDesPartiesDuDevis) {
        // Total time needed. For the six measured types and the flat-rate type, the element's
        // duration is added once and not scaled by its quantity. Other types multiply the duration
        // by the Partie's count, e.g. 0.5 × 6 = 3. Null durations or counts add nothing.
        BigDecimal res;
        if (listeDesPartiesDuDevis != null) {
            BigDecimal dureeTotaleDevis = new BigDecimal(0);
            for (Partie partie : listeDesPartiesDuDevis) {
                if (partie != null) {
                    ElementNomenclature element = partie.getElementNomenclature();
                    if (element != null) { // traitement selon le type

                        if (Type.AU_METRE_CARRE.equals(element.getType())
                                || Type.FORFAIT_METRE_CARRE.equals(element.getType())
                                || Type.AU_LITRE.equals(element.getType())
                                || Type.AU_METRE.equals(element.getType())
                                || Type.AU_METRE_CUBE.equals(element.getType())
                                || Type.A_L_HEURE.equals(element.getType())
                                || Type.AU_KILOGRAMME.equals(element.getType())) {
                            // on ne calcule le temps à partir de la surface au metre carre
                            if (element.getDuree() != null) {
                                dureeTotaleDevis = dureeTotaleDevis.add(element.getDuree());
                            }

                        } else { // les autres type (nombre seulement)
                            BigDecimal dureeElement = element.getDuree();
                            Integer nombre = partie.getNombre();
                            if (nombre != null && dureeElement != null) {
                                dureeTotaleDevis = dureeTotaleDevis.add(dureeElement.multiply(new BigDecimal(nombre.intValue())));
                            } else {
                                LOGGER.debug("Le nombre d'éléments est null");
                            }
                        }
                    } else {
                        LOGGER.debug("Un des elements de nomenclature de la liste est null, il n'a pas été pris en compte");
                    }

                } else {
                    LOGGER.debug("une des parties du devis est null, elle n'est pas pris en compte");
                }
            }
            res = dureeTotaleDevis;
        } else {
            res = BigDecimal.ZERO;
            LOGGER.debug("La liste des parties du devis est null");
        }
        return res;
    }

    /**
     * MEthode en charge de calculer le benefice par rapport à une liste de parties
     */
    public static BigDecimal getBeneficeAPartirDe(List<Partie> listeDesPartiesDuDevis, BigDecimal pourcentageDeRemiseCommercial) {

        // Profit is the discounted pre-tax total minus the undiscounted cost price: 1000 with 10
        // percent off gives 900, and a cost of 600 leaves 300. A null list gives 0 - 0 = 0, and
        // the result can be negative.
        BigDecimal res;
        BigDecimal totalDevis = getTotalDevisAPartirDe(listeDesPartiesDuDevis, pourcentageDeRemiseCommercial);
        BigDecimal totalValeurDeRevient = getPrixDeRevientTotalAPartirDe(listeDesPartiesDuDevis);
        res = totalDevis.subtract(totalValeurDeRevient);
        return res;
    }

    /**
     * Methode  en charge de verifier si documentFacture est non vide (à une liste de parties non vide)
     *
     * @param documentFacture
     * @return
     */
    public static boolean isNonVide(DocParent documentFacture) {
        // True only when the document exists and getPartiesAsList returns a non-null, non-empty
        // list; that getter is called twice.
        boolean res = false;
        if (documentFacture != null) {
            if (documentFacture.getPartiesAsList() != null && documentFacture.getPartiesAsList().size() > 0) {
                res = true;
            }
        }
        return res;
    }


}
