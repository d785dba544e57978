package com.raldario.devisdroid.service.nomenclatures;

import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.ParentElementEtFamille;

import java.util.List;

/**
 * Interface du service de gestion de la nomenclature Catalogue.
 */
public interface FamilleElementService {

    /**
     * Récupere toutes les familles d'éléments en base de données.
     *
     * @return elements
     */
    public abstract List<FamilleElement> getAll();

    /**
     * Retourne la liste des familles d'élément de niveau 1.
     * @return la liste des Familles de niveau 1 de la base de données
     */
    public abstract List<FamilleElement> getFamillesPrincipales();

    /**
     * Returns the single family with this id. The reload in the implementation treats a null
     * result as "family not found" and returns null itself.
     */
    public abstract FamilleElement getFamilleById(Long id);

    /**
     * Recherche des familles d'éléments dont le nom correspond.
     * Peut donc retourner plusieurs résultats
     *
     * @param nom              Nom de la famille
     * @return         La liste des familles qui correspondent à la recherche
     */
    public abstract List<FamilleElement> getFamillesByNom(String nom);

    /**
     * Insère une nouvelle famille dans la base de données.
     *
     * @param element L'élément à insérer dans la base de données
     * @return Element une fois qu'il est sauvegardé
     */
    public abstract FamilleElement create(FamilleElement element);

    /**
     * Met à jour une famille dans la base de données.
     *
     * @param element L'élément à mettre à jour
     * @return l'élément dans sa version changé en base
     */
    public abstract FamilleElement update(FamilleElement element);

    /**
     * Supprime une famille ainsi que tous ses descendants.
     *
     * @param element l'élément à supprimer
     */
    public abstract void deleteFamilleEtTousSesDescendants(FamilleElement element);

    /**
     * Recharge les sous éléments et les sous familles de la famille.
     *
     * @param idFamille l'Id de la famille d'où on veut recharger les éléments
     * @return la liste des sous éléments puis des sous familles, ou null si la famille est introuvable
     */
    public abstract List<ParentElementEtFamille> rechargeElementsDeLaFamille(Long idFamille);

    /**
     * Tells whether only one main (level 1) family remains. The implementation counts the main
     * families on every call and does not read the family passed in, so the answer is the same for
     * any argument.
     */
    boolean isLaDerniereFamillePrincipale(FamilleElement familleElement);
}
