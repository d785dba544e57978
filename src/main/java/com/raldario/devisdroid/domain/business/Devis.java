package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Devis, table "devis". Un devis facturé reste dans cette table avec le statut FACTURE et sa date
 * de facturation.
 */
@DatabaseTable(tableName = "devis")
public class Devis extends DevisFactureParent {

    @DatabaseField(columnName = "date")
    private Date date;

    /**
     * Null tant que le devis n'est pas facturé.
     */
    @DatabaseField(columnName = "dateFacturation")
    private Date dateFacturation;

    /**
     * Les quatre listes sérialisées démarrent vides, comme pour Facture, pour que les add de
     * DocParent prennent effet.
     */
    public Devis() {
        super();
        setListStatutsDevis(new ArrayList<StatutDevis>());
        setListModesPaiement(new ArrayList<ModePaiement>());
        setListDelaisEtRepartitionsDePaiement(new ArrayList<DelaiEtRepartitionPaiement>());
        setCheminsPhotos(new ArrayList<String>());
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDateFacturation() {
        return dateFacturation;
    }

    public void setDateFacturation(Date dateFacturation) {
        this.dateFacturation = dateFacturation;
    }
}
