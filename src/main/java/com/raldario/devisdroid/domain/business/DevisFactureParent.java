package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Parent commun des devis et des factures : ce qu'ils ont en plus d'une commande, le client, la
 * date de validité et la durée totale des travaux.
 */
public abstract class DevisFactureParent extends DocParent {

    /**
     * Colonne nommée "client" : les DAO filtrent avec eq("client", id).
     */
    @DatabaseField(columnName = "client", foreign = true, foreignAutoRefresh = true)
    private Client client;

    @DatabaseField(columnName = "dateValidite")
    private Date dateValidite;

    @DatabaseField
    private BigDecimal dureeTotal;

    public DevisFactureParent() {
        super();
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Date getDateValidite() {
        return dateValidite;
    }

    public void setDateValidite(Date dateValidite) {
        this.dateValidite = dateValidite;
    }

    public BigDecimal getDureeTotal() {
        return dureeTotal;
    }

    public void setDureeTotal(BigDecimal dureeTotal) {
        this.dureeTotal = dureeTotal;
    }
}
