package com.raldario.devisdroid.service.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListHelper.class);

    /**
     * Page en charge de manipuler les list<object> d'entites du domain
     * <ul>
     * <li> ajout dans la liste envoyée, si elt n'est pas déjà présent
     * <li> supprimer de la liste envoyée, si elt est présent
     * <li> construir une liste à partir de string séparéspar un ou plusieurs virgules
     * </ul>
     */
    public static ArrayList ajoutDansLaListeSiPasDejaPresent(Object entity, ArrayList listeDesObjets) {
        // A null list is replaced by a new list. Callers must use the returned list.
        if (listeDesObjets == null) {
            listeDesObjets = new ArrayList();
        }
        // ajout au debut de la liste si pas deja present dans la liste
        if (!listeDesObjets.contains(entity)) {
            // The new element is added at the front. Presence is tested with equals, so an equal
            // element already in the list blocks the add.
            listeDesObjets.add(0, entity);
        }
        return listeDesObjets;
    }

    public static ArrayList retireDeLaListeSiDejaPresent(Object entity, ArrayList listeDesObjets) {
        if (listeDesObjets == null) {
            listeDesObjets = new ArrayList();
        }

        // retire de la liste si deja present dans la liste
        if (listeDesObjets.contains(entity)) {
            // remove(Object) takes out only the first equal element. Any duplicates stay in the
            // list.
            listeDesObjets.remove(entity);
        }
        return listeDesObjets;
    }


    /**
     * Méthde à partir d'une liste de Strings ou un String peut être au format codeCOmmune1, CodeCommune2, CodeCommune3
     */
    public static ArrayList extraitValeursSeparesParDesVirgulesEtreconstitueUneListe(List<String> listeAvecUneValeurSeparesParDesVirgules) {
        // Null, empty, and blank entries are skipped.
        ArrayList res = new ArrayList();
        if (listeAvecUneValeurSeparesParDesVirgules != null && !listeAvecUneValeurSeparesParDesVirgules.isEmpty()) {
            for (String valeurSeparesSiBesoinParDesVirgules : listeAvecUneValeurSeparesParDesVirgules) {
                if (StringHelper.is_Non_Null_Et_Non_Vide(valeurSeparesSiBesoinParDesVirgules)) {
                    // split treats Constantes.VIRGULE as a regex and drops trailing empty pieces.
                    // The pieces are not trimmed.
                    for (String valeur : Arrays.asList(valeurSeparesSiBesoinParDesVirgules.split(Constantes.VIRGULE))) {
                        res.add(valeur);
                    }
                }
            }
        }
        return res;
    }


}
