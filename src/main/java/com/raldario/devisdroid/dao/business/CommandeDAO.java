/*
 * Declares persistence for Commande: create, update and delete, with or without their Partie
 * lists, lookup by id, the count of created documents, and date-based lists and counts of
 * encaissées, facturées and mail-sent commandes by range, month or year.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Partie;

import java.util.Date;
import java.util.List;

public interface CommandeDAO {
    int getNombreDeDocumentsCrees();

    Commande creerOuUpdateAvec(List<Partie> parties, Commande commande);

    Commande updateAvec(List<Partie> parties, Commande commande);

    Commande create(Commande commande);

    Commande update(Commande commande);

    void delete(Commande commande);

    Commande deleteAllParties(Commande commande);

    List<Commande> getAll();

    Commande getCommande(Long aLong);

    List<Commande> getCommandesEncaisseesEntre(Date dateDebut, Date dateFin);

    List<Commande> getCommandesEncaisseesPourLeMois(int annee, final int numeroMois);

    List<Commande> getCommandesEncaisseesPourLAnnee(final int annee);

    List<Commande> getCommandesFactureesEntre(Date dateDebut, Date dateFin);

    /**
     * The getNbr methods return an int count for the same month and year periods that the
     * list-returning methods cover.
     */
    int getNbrCommandesEncaisseesPourLeMois(int annee, int numeroMois);

    int getNbrCommandesEncaisseesPourLAnnee(int annee);

    int getNbrCommandesEnvoyeesParMailPourLeMois(int annee, int numeroMois);

    int getNbrCommandesEnvoyeesParMailPourLAnnee(int annee);
}
