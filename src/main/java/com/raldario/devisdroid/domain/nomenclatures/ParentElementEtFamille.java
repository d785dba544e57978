/*
 * Abstract ORMLite entity base with a generated id, a name column, an image file name and a
 * FamilleElement reference. The name and image accessors are left abstract for subclasses to
 * supply.
 */
package com.raldario.devisdroid.domain.nomenclatures;

import com.j256.ormlite.field.DatabaseField;

public abstract class ParentElementEtFamille {

    /**
     * Used as the column name, so queries can refer to the nom column without repeating the
     * literal.
     */
    public static final String NOM = "nom";

    @DatabaseField(generatedId = true)
    protected Long id;

    @DatabaseField(columnName = NOM)
    protected String nom;

    @DatabaseField
    protected String nomFichierImage;

    /**
     * foreignAutoRefresh makes ORMLite load the referenced FamilleElement's fields whenever this
     * row is read, not just its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FamilleElement familleElement;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public abstract String getNom();

    public abstract void setNom(String nom);

    public abstract String getNomFichierImage();

    public abstract void setNomFichierImage(String nomFichierImage);

    public FamilleElement getFamilleElement() {
        return familleElement;
    }

    public void setFamilleElement(FamilleElement familleElement) {
        this.familleElement = familleElement;
    }
}
