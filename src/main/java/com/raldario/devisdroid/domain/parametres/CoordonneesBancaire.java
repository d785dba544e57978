/*
 * Bank details row in the table coordonnees_bancaire, holding both the French RIB parts and
 * IBAN/BIC, all as plain strings that are set and read without any check.
 */
package com.raldario.devisdroid.domain.parametres;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Coordonnées bancaires : RIB français (banque, guichet, compte, clef) et IBAN/BIC.
 */
@DatabaseTable(tableName = "coordonnees_bancaire")
public class CoordonneesBancaire {

    /**
     * Null until inserted. A ContactRaldario created with a new instance inserts it through
     * foreignAutoCreate.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Codes are stored as strings, so leading zeros are kept. No format or RIB key check is done
     * here.
     */
    @DatabaseField
    private String codeBanque;

    @DatabaseField
    private String codeGuichet;

    @DatabaseField
    private String numeroDeCompte;

    @DatabaseField
    private String clefRib;

    /**
     * IBAN and BIC sit beside the RIB parts. Nothing here derives one from the other.
     */
    @DatabaseField
    private String iban;

    @DatabaseField
    private String bic;

    public CoordonneesBancaire() {
    }

    public Long getId() {
        return id;
    }

    public String getCodeBanque() {
        return codeBanque;
    }

    public void setCodeBanque(String codeBanque) {
        this.codeBanque = codeBanque;
    }

    public String getCodeGuichet() {
        return codeGuichet;
    }

    public void setCodeGuichet(String codeGuichet) {
        this.codeGuichet = codeGuichet;
    }

    public String getNumeroDeCompte() {
        return numeroDeCompte;
    }

    public void setNumeroDeCompte(String numeroDeCompte) {
        this.numeroDeCompte = numeroDeCompte;
    }

    public String getClefRib() {
        return clefRib;
    }

    public void setClefRib(String clefRib) {
        this.clefRib = clefRib;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
