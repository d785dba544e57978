/*
 * Persists an invoice in the facture table, adding billing and collection dates to the fields it
 * inherits. Its constructor gives each serialized list an empty ArrayList, so the add and remove
 * helpers, which skip null lists, take effect on a new invoice. toString joins inherited and own
 * fields into one line.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ORMLite uses the public no-argument constructor below to build instances when it reads rows.
 */
@DatabaseTable(tableName = "facture")
public class Facture extends DevisFactureParent {

    private static final Logger LOGGER = LoggerFactory.getLogger(Facture.class);

    @DatabaseField(columnName = "dateFacturation")
    private Date dateFacturation;

    @DatabaseField(columnName = "dateEncaissement")
    private Date dateEncaissement;

    public Facture() {
        super();
        // Without these, a new Facture would keep null lists and every add call on them would be
        // ignored; when a row is read back, ORMLite overwrites these lists with the stored column
        // values.
        setListStatutsDevis(new ArrayList<StatutDevis>());
        setListModesPaiement(new ArrayList<ModePaiement>());
        setListDelaisEtRepartitionsDePaiement(new ArrayList<DelaiEtRepartitionPaiement>());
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

    @Override
    public String toString() {
        // Inherited fields are read through getters because they are private to a superclass; any
        // null field prints as the text null.
        return "Facture{" +
                ", numero=" + getNumero() +
                ", client=" + getClient() +
                ", utilisateur=" + getUtilisateur() +
                ", parties=" + getParties() +
                ", dateValidite=" + getDateValidite() +
                ", dateFacturation=" + dateFacturation +
                ", dateEncaissement=" + dateEncaissement +
                ", pourcentageRemiseCommerciale=" + getPourcentageRemiseCommerciale() +
                ", commentaire=" + getCommentaire() +
                ", isDevisAvecTVA=" + getIsAvecTVA() +
                ", total=" + getTotal() +
                ", prixDeRevientTotal=" + getPrixDeRevientTotal() +
                ", dureeTotal=" + getDureeTotal() +
                ", benefice=" + getBenefice() +
                ", devise=" + getDevise() +
                ", listStatutsDevis=" + getListStatutsDevis() +
                ", listModesPaiement=" + getListModesPaiement() +
                ", listDelaisEtRepartitionsDePaiement=" + getListDelaisEtRepartitionsDePaiement() +
                ", cheminsPhotos=" + getCheminsPhotos() +
                ", nomFichierPdf=" + getNomFichierPdf() +
                '}';
    }
}
