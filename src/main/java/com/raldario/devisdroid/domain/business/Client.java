/*
 * Client row in the table client, mapped by ORMLite, holding identity (company or private person),
 * contact details, an Adresse, an image and a Langue. The Adresse is a foreign row: it is inserted
 * along with the client when new and loaded whenever the client is read. The quotes and invoices
 * whose client column points here are exposed through ForeignCollections that ORMLite fills on
 * read, and the getters return list copies of them.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.util.ArrayList;
import java.util.List;

/**
 * Client de l'utilisateur, professionnel ou particulier, avec ses devis et ses factures.
 */
@DatabaseTable(tableName = "client")
public class Client {

    /**
     * Null until the client is inserted.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Booléen objet : null tant que le client n'a pas été renseigné.
     */
    @DatabaseField
    private Boolean isClientProfessionnel;

    @DatabaseField
    private String nomEntreprise;

    @DatabaseField
    private String siret;

    @DatabaseField
    private String nom;

    @DatabaseField
    private String prenom;

    @DatabaseField
    private String telephone;

    /**
     * The column name is given explicitly and equals the field name, so renaming the field does
     * not rename the column.
     */
    @DatabaseField(columnName = "mail")
    private String mail;

    /**
     * foreignAutoCreate : enregistrer le client avec une nouvelle adresse insère l'adresse.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Adresse adresse;

    /**
     * Image bytes stored in the row as a blob. The getter and setter share the caller's array and
     * make no copy.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] logoOuPhoto;

    @DatabaseField
    private Langue langue;

    /**
     * Filled by ORMLite with the devis rows whose client column holds this id. Null on an object
     * built with new.
     */
    @ForeignCollectionField
    private ForeignCollection<Devis> devis;

    @ForeignCollectionField
    private ForeignCollection<Facture> factures;

    public Client() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the boxed flag, which can be null. Unboxing it in a condition without a null check
     * throws NullPointerException.
     */
    public Boolean isClientProfessionnel() {
        return isClientProfessionnel;
    }

    public void setIsClientProfessionnel(Boolean isClientProfessionnel) {
        this.isClientProfessionnel = isClientProfessionnel;
    }

    public String getNomEntreprise() {
        return nomEntreprise;
    }

    public void setNomEntreprise(String nomEntreprise) {
        this.nomEntreprise = nomEntreprise;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public byte[] getLogoOuPhoto() {
        return logoOuPhoto;
    }

    public void setLogoOuPhoto(byte[] logoOuPhoto) {
        this.logoOuPhoto = logoOuPhoto;
    }

    public Langue getLangue() {
        return langue;
    }

    public void setLangue(Langue langue) {
        this.langue = langue;
    }

    /**
     * Copie des devis du client, null tant qu'ORMLite n'a pas rempli la collection.
     */
    public List<Devis> getDevis() {
        // Building the list iterates the collection, and with ORMLite's default lazy collection
        // that reads the rows again on each call. Edits to the returned list do not reach the
        // database.
        return devis == null ? null : new ArrayList<Devis>(devis);
    }

    /**
     * Copie des factures du client, null tant qu'ORMLite n'a pas rempli la collection.
     */
    public List<Facture> getFactures() {
        // Same copy and null rule as getDevis, applied to the invoice rows.
        return factures == null ? null : new ArrayList<Facture>(factures);
    }
}
