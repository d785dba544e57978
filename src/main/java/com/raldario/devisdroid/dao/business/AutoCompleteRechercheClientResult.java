/*
 * Pairs a client's id with its display label for client autocompletion; ClientDAOImpl fills it
 * from Client.getId and InfosClientHelper.construitInfosClient.
 */
package com.raldario.devisdroid.dao.business;

/**
 * Result d'une recherche de client par autocomplétion
 */
public class AutoCompleteRechercheClientResult {

    /**
     * Copied from Client.getId by ClientDAOImpl; it is the key type that getClientById accepts.
     */
    private Long id;

    private String nomPrenomEntrepriseVillePays;

    public AutoCompleteRechercheClientResult() {
    }

    public AutoCompleteRechercheClientResult(Long id, String nomPrenomEntrepriseVillePays) {
        this.id = id;
        this.nomPrenomEntrepriseVillePays = nomPrenomEntrepriseVillePays;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNomPrenomEntrepriseVillePays() {
        return nomPrenomEntrepriseVillePays;
    }

    public void setNomPrenomEntrepriseVillePays(String nomPrenomEntrepriseVillePays) {
        this.nomPrenomEntrepriseVillePays = nomPrenomEntrepriseVillePays;
    }
}
