/*
 * Row in the table contact_raldario describing the user's contact person at the publisher, with
 * phone, mail, Skype account, language and bank details. The bank details are a linked
 * CoordonneesBancaire row, inserted with this one when new and loaded when it is read. toString
 * gives the contact's display name.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

/**
 * Contact commercial de l'utilisateur chez l'éditeur.
 */
@DatabaseTable(tableName = "contact_raldario")
public class ContactRaldario {

    /**
     * Null until the contact is inserted.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String nom;

    @DatabaseField
    private String prenom;

    @DatabaseField
    private String telephone;

    @DatabaseField
    private String mail;

    @DatabaseField
    private String compteSkype;

    @DatabaseField
    private Langue langue;

    /**
     * Only the bank row's id is stored in this table. foreignAutoCreate inserts a new
     * CoordonneesBancaire when this contact is created, and foreignAutoRefresh loads it again on
     * each read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private CoordonneesBancaire coordonneesBancaire;

    public ContactRaldario() {
    }

    public Long getId() {
        return id;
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

    public String getCompteSkype() {
        return compteSkype;
    }

    public void setCompteSkype(String compteSkype) {
        this.compteSkype = compteSkype;
    }

    public Langue getLangue() {
        return langue;
    }

    public void setLangue(Langue langue) {
        this.langue = langue;
    }

    public CoordonneesBancaire getCoordonneesBancaire() {
        return coordonneesBancaire;
    }

    public void setCoordonneesBancaire(CoordonneesBancaire coordonneesBancaire) {
        this.coordonneesBancaire = coordonneesBancaire;
    }

    /**
     * « nom prenom » : la valeur de l'attribut CONTACT_RALDARIO envoyée à Sendinblue à la création du contact.
     */
    @Override
    public String toString() {
        // String concatenation prints null for a missing part, so a contact with no prenom gives
        // the nom followed by " null".
        return nom + " " + prenom;
    }
}
