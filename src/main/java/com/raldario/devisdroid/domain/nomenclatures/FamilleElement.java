/*
 * Persists one family node of a nomenclature tree in the famille_element table through ORMLite. A
 * family holds two eager foreign collections, one of ElementNomenclature rows and one of child
 * FamilleElement rows, and both are loaded together with the family when it is read. The getters
 * copy these collections into new ArrayLists, so callers get a detached snapshot, or an empty list
 * when a collection was never set.
 */
package com.raldario.devisdroid.domain.nomenclatures;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Une famille d'élement contient une liste d'élements et de familles.
 */

@DatabaseTable(tableName = "famille_element")
public class FamilleElement extends ParentElementEtFamille {

    /**
     * Empty constructor that ORMLite uses to instantiate the rows it reads.
     */
    public FamilleElement() {
    }

    /**
     * Copies the name, image file name, family type and isPrincipal from a Famille. A null famille
     * gives a family with every field null, and the two collections stay null until ORMLite sets
     * them.
     */
    public FamilleElement(Famille famille) {
        if (famille != null) {
            this.nom = famille.getNom();
            if (famille.getImage() != null) {
                this.nomFichierImage = famille.getImage().getNomFichier();
            }
            this.typeFamille = famille.getTypeFamille();
            this.isPrincipal = famille.getIsPrincipal();
        }
    }

    @DatabaseField
    private TypeFamille typeFamille;


    /**
     * Permet de savoir si on doit afficher la famille telle quelle ou ouvrir la liste d'éléments
     */
    @DatabaseField
    private Boolean isPrincipal;

    /**
     * Liste des éléments de la famille
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ElementNomenclature> sousElementsList;

    /**
     * Liste des familles contenues dans la famille
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<FamilleElement> sousFamillesList;


    public TypeFamille getTypeFamille() {
        return typeFamille;
    }

    public void setTypeFamille(TypeFamille typeFamille) {
        this.typeFamille = typeFamille;
    }

    public Boolean getIsPrincipal() {
        return isPrincipal;
    }

    public void setIsPrincipal(Boolean isPrincipal) {
        this.isPrincipal = isPrincipal;
    }

    @Override
    public String getNom() {
        return nom;
    }

    @Override
    public void setNom(String nom) {
        this.nom = nom;
    }

    @Override
    public String getNomFichierImage() {
        return nomFichierImage;
    }

    @Override
    public void setNomFichierImage(String nomFichierImage) {
        this.nomFichierImage = nomFichierImage;
    }

    /**
     * Builds a new list on each call by iterating over the foreign collection, so adding to or
     * removing from the returned list does not change the stored children. A null collection, as
     * in a family just built from a Famille, gives an empty list.
     */
    public List<ElementNomenclature> getSousElementsList(){
        List<ElementNomenclature> elements = new ArrayList<>();
        if (sousElementsList != null){
            for (ElementNomenclature element : sousElementsList) {
                elements.add(element);
            }
        }
        return elements;
    }

    public void setSousElementsList(ForeignCollection<ElementNomenclature> sousElementsList) {
        this.sousElementsList = sousElementsList;
    }

    /**
     * Same copy as getSousElementsList, applied to the child families; each call allocates a new
     * list.
     */
    public List<FamilleElement> getSousFamillesList() {
        List<FamilleElement> sousFamilles = new ArrayList<>();
        if(sousFamillesList != null){
            for (FamilleElement familleTiroir : sousFamillesList) {
                sousFamilles.add(familleTiroir);
            }
        }
        return sousFamilles;
    }

    public void setSousFamillesList(ForeignCollection<FamilleElement> sousFamillesList) {
        this.sousFamillesList = sousFamillesList;
    }

    /**
     * Prints the raw collection fields, not the copied lists that the getters return.
     */
    @Override
    public String toString() {
        return "FamilleElement{" +
                ", nom='" + nom + '\'' +
                ", nomFichierImage='" + nomFichierImage + '\'' +
                ", isPrincipal='" + isPrincipal + '\'' +
                ", typeFamille=" + typeFamille +
                ", sousElementsList=" + sousElementsList +
                ", sousFamillesList=" + sousFamillesList +
                ", isPrincipal=" + isPrincipal +
                '}';
    }
}
