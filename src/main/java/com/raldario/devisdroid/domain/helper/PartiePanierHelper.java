package com.raldario.devisdroid.domain.helper;

import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitaire pour manipuler une liste de PartiePanier.
 */
public class PartiePanierHelper {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(PartiePanierHelper.class);
    
    /**
     * Incremente le nombre du produit derive s'il est deja dans le panier, sinon ajoute une nouvelle partie avec une unite.
     *
     * @param partiesPanier
     * @param element
     * @return partiesPanier
     */
    public static List<PartiePanier> creePartiePanierAvecElementSiExistePasOuIncrementeSonNombreDans(List<PartiePanier> partiesPanier, ProduitDerive element) {
    
        // Identity in the panier is the produitDerive's clefPourNom, not the object itself. Two
        // distinct objects with the same key share one part. partiesPanier must be non-null,
        // because the lookup iterates it.
        if (null != element) {
            String clefPourNomAAjouter = element.getClefPourNom();
            if (isDejaDansLalisteUnElementAvecPourClefDeNom(clefPourNomAAjouter, partiesPanier)) {
                partiesPanier = incrementeNombreElementsProduitsDerives(clefPourNomAAjouter, partiesPanier);
            } else {
                partiesPanier = ajouteUneNouvellePartiePanierAvecUneUniteDans(partiesPanier, element);
            }
        } else {
            LOGGER.warn("l'element à ajouter au panier est null");
        }
        return partiesPanier;
    }

    /**
     * Si une des parties du panier contient un produit derive avec la même clef de nom, retourne true et sinon false;
     *
     * @param nomAajouter
     * @param partiesPanier
     * @return
     */
    public static boolean isDejaDansLalisteUnElementAvecPourClefDeNom(String nomAajouter, List<PartiePanier> partiesPanier) {
        // A null key never matches. Parts with a null produitDerive are skipped with a warning
        // instead of stopping the search.
        if (null != nomAajouter) {
            for (PartiePanier selectedPartie : partiesPanier) {
                // verification que la partie et son produit derive corespondant ne soit pas null
                if (null != selectedPartie && null != selectedPartie.getProduitDerive()) {
                    String autreNom = selectedPartie.getProduitDerive().getClefPourNom();

                    if (nomAajouter.equals(autreNom)) {
                        return true;
                    }

                } else {
                    LOGGER.warn("Une des parties du panier ou son produit derive correspondant est null ");
                }
            }
        } else {
            LOGGER.warn("le nom de l'element testé est null");
        }
        return false;
    }
    
    /**
     * @param produitDeriveAAjouter
     * @param partiesPanier
     * @return partiesPanier, une liste  des parties du panier dont une des parties contient l'element dont le nombre a été incrementé
     */
    
    public static List<PartiePanier> incrementeNombreElementsProduitsDerives(String produitDeriveAAjouter, List<PartiePanier> partiesPanier) {
        // Every part with this key is incremented. Duplicated keys in the list therefore each grow
        // by one.
        if (null != produitDeriveAAjouter) {
            for (PartiePanier selectedPartie : partiesPanier) {
                // verification que la partie du panier et son produit derive corespondant ne soit pas null
                if (null != selectedPartie && null != selectedPartie.getProduitDerive()) {
                    String autreNom = selectedPartie.getProduitDerive().getClefPourNom();
                    if (produitDeriveAAjouter.equals(autreNom)) {
                        selectedPartie.setNombre(selectedPartie.getNombre() + 1);
                    }

                } else {
                    LOGGER.warn("Une des parties du panier ou sa nomenclature correspondante est null ");
                }
            }
        } else {
            LOGGER.warn("le nom de l'element testé est null");
        }
        return partiesPanier;
    }

    /**
     * @param produitDeriveNameAtester
     * @param partiesPanier
     * @return le nombre de la premiere partie dont le produit derive a cette clef de nom, sinon 0
     */
    public static Integer getNombreDElementsProduitsDerivesAvecLeNom(String produitDeriveNameAtester, List<PartiePanier> partiesPanier) {
        // Only the first part with this key is read; later duplicates are ignored.
        Integer nombre = 0;
        if (null != produitDeriveNameAtester) {
            for (PartiePanier selectedPartie : partiesPanier) {
                // verification que la partie et son produit derive corespondant ne soit pas null
                if (null != selectedPartie && null != selectedPartie.getProduitDerive()) {
                    if (produitDeriveNameAtester.equals(selectedPartie.getProduitDerive().getClefPourNom())) {
                        nombre = selectedPartie.getNombre();
                        break;
                    }
                } else {
                    LOGGER.warn("Une des parties du panier ou sa nomenclature correspondante est null ");
                }
            }
        } else {
            LOGGER.warn("le clefPourNom de l'element testé est null");
        }
        return nombre;
    }

    /**
     * Ajoute au panier une nouvelle partie contenant le produit derive avec une unite.
     *
     * @param partiesPanier
     * @param element
     * @return partiesPanier
     */
    public static List<PartiePanier> ajouteUneNouvellePartiePanierAvecUneUniteDans(List<PartiePanier> partiesPanier, ProduitDerive element) {
        if (null != partiesPanier) {
            // New parts always start at one unit. A null list is returned as null and nothing is
            // added.
            partiesPanier.add(new PartiePanier(element, 1));
        } else {
            LOGGER.warn("la liste partiesDuPanier est nulle");
        }
        return partiesPanier;
    }
    
}
