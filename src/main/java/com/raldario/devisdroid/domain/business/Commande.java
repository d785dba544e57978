/*
 * Sale order row in the table commande, built on DocParent, with an invoicing date and a cash-in
 * date and no client.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Commande (ticket de caisse), table "commande". Une commande n'a pas de client.
 */
@DatabaseTable(tableName = "commande")
public class Commande extends DocParent {

    @DatabaseField(columnName = "dateFacturation")
    private Date dateFacturation;

    @DatabaseField(columnName = "dateEncaissement")
    private Date dateEncaissement;

    /**
     * Les quatre listes sérialisées démarrent vides, comme pour Facture.
     */
    public Commande() {
        // DocParent's constructor runs first. The four lists are replaced only after it, so each
        // new Commande ends up with empty, independent ArrayLists.
        super();
        setListStatutsDevis(new ArrayList<StatutDevis>());
        setListModesPaiement(new ArrayList<ModePaiement>());
        setListDelaisEtRepartitionsDePaiement(new ArrayList<DelaiEtRepartitionPaiement>());
        // A fresh list per instance: two orders never share the same photo path list.
        setCheminsPhotos(new ArrayList<String>());
    }

    public Date getDateFacturation() {
        return dateFacturation;
    }

    public void setDateFacturation(Date dateFacturation) {
        this.dateFacturation = dateFacturation;
    }

    public Date getDateEncaissement() {
        return dateEncaissement;
    }

    public void setDateEncaissement(Date dateEncaissement) {
        this.dateEncaissement = dateEncaissement;
    }
}
