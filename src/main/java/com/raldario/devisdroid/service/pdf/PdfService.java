package com.raldario.devisdroid.service.pdf;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Panier;

/**
 * Contract for building, naming, regenerating and deleting the PDF of each document type. The
 * overloads are chosen at compile time from the declared type of the argument, not from its
 * runtime class. So the object's static type decides which updatePdf, creerNomFichierPdfEtUpdate
 * or construitPDF runs.
 */
public interface PdfService {


    /**
     * Regénère le pdf si y'a eu des changement sur la commande
     * @param commande
     */
    public Commande updatePdf(final Commande commande);

    /**
     * Regénère le pdf si y'a eu des changement sur le panier
     */
    public Panier updatePdf(final Panier panier);

    /**
     * Regénère le pdf si y'a eu des changement sur le devis ou la facture
     */
    public DevisFactureParent updatePdf(final DevisFactureParent devisFactureParent);

    /**
     * Cree un nom et l'affecte à la facture si besoin et retourne le nom du fichier
     *
     * @param facture
     */
    public String creerNomFichierPdfEtUpdate(final Facture facture);

    /**
     * Cree un nom et l'affecte au devis si besoin et retourne le nom du fichier
     *
     * @param devis
     */
    public String creerNomFichierPdfEtUpdate(final Devis devis);

    /**
     * Cree un nom et l'affecte à la commande si besoin et retourne le nom du fichier
     *
     * @param commande
     */
    public String creerNomFichierPdfEtUpdate(final Commande commande);

    /**
     * Cree un nom et l'affecte au panier si besoin et retourne le nom du fichier
     */
    public String creerNomFichierPdfEtUpdate(Panier panier);

    /**
     * Construction du pdf et stockage dans le dossier local dédié
     *
     * @param commande
     */
    public Commande construitPDF(final Commande commande, final String nomCommande);

    /**
     * Construction du pdf et stockage dans le dossier local dédié
     */
    public Panier construitPDF(final Panier panier, final String nomPanier);

    /**
     * Construction du pdf et stockage dans le dossier local dédié
     */
    public DevisFactureParent construitPDF(final DevisFactureParent devisFactureParent, final String nomDevisFacture);

    /**
     * Supprime les pdf liés à un document
     * @param docParent
     */
    public DocParent deletePdf(final DocParent docParent);
}
