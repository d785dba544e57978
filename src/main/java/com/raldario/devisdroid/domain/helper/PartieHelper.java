package com.raldario.devisdroid.domain.helper;

import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitaire pour manipuler une liste de Partie.
 */
public class PartieHelper {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(PartieHelper.class);
    
    /**
     * Incremente le nombre de l'element s'il est deja dans la liste, sinon ajoute une nouvelle partie avec une unite.
     *
     * @param parties
     * @param element
     * @return parties
     */
    public static List<Partie> creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(List<Partie> parties, ElementNomenclature element) {
    
        // The list is changed in place and the same reference is returned. A null element leaves
        // it untouched. When element is non-null, parties must be non-null, because it is iterated
        // before any null check.
        if (null != element) {
            if (isElementDejaDansLaliste(element, parties)) {
                parties = incrementeNombreElement(element, parties);
            } else {
                parties = ajouteUneNouvellePartieAvecUneUniteDans(parties, element);
            }
        } else {
            LOGGER.warn("l'élément à ajouter est null");
        }
        return parties;
    }
    
    //TODO faire test unitaire
    /**
     * Si une des parties de la liste contient un element avec le même nom et la même description que l'element, retourne true et sinon false;
     *
     * @param element
     * @param parties
     * @return
     */
    public static boolean isElementDejaDansLaliste(ElementNomenclature element, List<Partie> parties) {
        // A match needs both nom and description to be equal. If either of the element's fields is
        // null, nothing can match and every part logs a warning. parties must be non-null.
        if (null != element) {
            String nomAajouter = element.getNom();
            String descriptionAajouter = element.getDescription();
            for (Partie selectedPartie : parties) {
                // verification que la partie et son element de nomenclature corespondant ne soit pas null
                if (null != selectedPartie && null != selectedPartie.getElementNomenclature() && null != nomAajouter
                        && null != descriptionAajouter) {
                    String autreNom = selectedPartie.getElementNomenclature().getNom();
                    String autreDescription = selectedPartie.getElementNomenclature().getDescription();
                    
                    if (nomAajouter.equals(autreNom) && descriptionAajouter.equals(autreDescription)) {
                        return true;
                    }
                    
                } else {
                    LOGGER.warn("Une des parties ou sa nomenclature correspondante est null ");
                }
            }
        } else {
            LOGGER.warn("le nom de l'element testé est null");
        }
        return false;
    }
    
    /**
     * @param element
     * @param parties
     * @return parties, une liste  des parties dont une des parties contient l'element dont le nombre a été incrementé
     */
    
    public static List<Partie> incrementeNombreElement(ElementNomenclature element, List<Partie> parties) {
        // Increments every matching part, not just the first, so duplicated parts are each
        // incremented. It never adds a part; a missing element leaves the list unchanged.
        if (null != element) {
            String nomAajouter = element.getNom();
            String descriptionAajouter = element.getDescription();
            for (Partie selectedPartie : parties) {
                // verification que la partie et son element de nomenclature corespondant ne soit pas null
                if (null != selectedPartie && null != selectedPartie.getElementNomenclature() && null != nomAajouter
                        && null != descriptionAajouter) {
                    String autreNom = selectedPartie.getElementNomenclature().getNom();
                    String autreDescription = selectedPartie.getElementNomenclature().getDescription();
                    if (nomAajouter.equals(autreNom) && descriptionAajouter.equals(autreDescription)) {
                        selectedPartie.setNombre(selectedPartie.getNombre() + 1);
                    }
                    
                } else {
                    LOGGER.warn("Une des parties ou sa nomenclature correspondante est null ");
                }
            }
        } else {
            LOGGER.warn("le nom de l'element testé est null");
        }
        return parties;
    }
    
    /**
     * Matches on nom only, ignoring description, and returns the nombre of the first match.
     * Returns 0 when nothing matches or nomAtester is null. parties must be non-null.
     */
    public static Integer getNombreDElementsAvecLeNom(String nomAtester, List<Partie> parties) {
        Integer nombre = 0;
        if (null != nomAtester) {
            for (Partie selectedPartie : parties) {
                // verification que la partie et son element de nomenclature corespondant ne soit pas null
                if (null != selectedPartie && null != selectedPartie.getElementNomenclature()) {
                    if (nomAtester.equals(selectedPartie.getElementNomenclature().getNom())) {
                        nombre = selectedPartie.getNombre();
                        break;
                    }
                } else {
                    LOGGER.warn("Une des parties ou sa nomenclature correspondante est null ");
                }
            }
        } else {
            LOGGER.warn("le nom de l'element testé est null");
        }
        return nombre;
    }
    
    //TODO faire test unitaire
    /**
     * Ajoute a la liste une nouvelle partie contenant l'element avec une unite.
     *
     * @param parties
     * @param element
     * @return parties
     */
    public static List<Partie> ajouteUneNouvellePartieAvecUneUniteDans(List<Partie> parties, ElementNomenclature element) {
        // A null list is returned as null without adding anything. The element is not checked
        // here, so a null element would be stored in a new Partie.
        if (null != parties) {
            parties.add(new Partie(element, 1));
        } else {
            LOGGER.warn("la liste parties est nulle");
        }
        return parties;
    }
}
