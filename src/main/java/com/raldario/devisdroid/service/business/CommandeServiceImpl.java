/*
 * Manages orders by pairing a CommandeDAO with a PdfService built from the same Context. Updates
 * regenerate the order's PDF before saving, and deletions remove the PDF before the row; both pass
 * on the Commande the PDF service returns. deleteAllBrouillons reads every order, removes those
 * the status helper marks as drafts, then reads them all again only to log the count. The colour
 * mapping matches ColorServiceImpl's and also gives green to COMANDE_ENCAISSEE.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;
import android.graphics.Color;

import com.raldario.devisdroid.dao.business.CommandeDAO;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandeServiceImpl implements CommandeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommandeServiceImpl.class);

    private CommandeDAO commandeDAO;
    private PdfService pdfService;

    /**
     * Leaves both collaborators null, so any method that uses the DAO or the PDF service throws
     * NullPointerException.
     */
    public CommandeServiceImpl() {
    }

    public CommandeServiceImpl(Context context) {
        this.commandeDAO = new CommandeDAOImpl(context);
        this.pdfService = new PdfServiceImpl(context);
    }

    @Override
    public Commande create(Commande commande) {
        return this.commandeDAO.create(commande);
    }

    @Override
    public Commande creerOuUpdateAvec(List<Partie> parties, Commande commande) {
        return this.commandeDAO.creerOuUpdateAvec(parties, commande);
    }

    @Override
    public Commande updateAvec(List<Partie> parties, Commande commande) {
        // The PDF is rebuilt before the save, and the Commande it returns replaces the argument,
        // so the DAO saves the order with the PDF service's changes.
        commande = this.pdfService.updatePdf(commande);
        return this.commandeDAO.updateAvec(parties, commande);
    }

    @Override
    public Commande update(Commande commande) {
        commande = this.pdfService.updatePdf(commande);
        return this.commandeDAO.update(commande);
    }

    @Override
    public Commande updateSuivantTVA(Boolean isCommandeAvecTVA, Commande commande) {
        // Unboxing a null Boolean here throws NullPointerException before anything is saved.
        if (isCommandeAvecTVA) {
            LOGGER.debug("Avec TVA");
            commande.setIsAvecTVA(true);
        } else {
            LOGGER.debug("Sans TVA");
            commande.setIsAvecTVA(false);
        }
        // Goes through update, so switching VAT also regenerates the PDF.
        return this.update(commande);
    }

    @Override
    public void delete(Commande commande) {
        // The cast relies on deletePdf returning a Commande; the PDF is removed first, then the
        // row.
        commande = (Commande) this.pdfService.deletePdf(commande);
        this.commandeDAO.delete(commande);
    }

    @Override
    public void deleteAllBrouillons() {
        LOGGER.debug("Début de deleteAllBrouillons ");
        List<Commande> commandes = this.commandeDAO.getAll();
        LOGGER.debug("Avant nettoyage, la base contient " + commandes.size() + " elements");
        for (Commande commande : commandes) {
            // Each draft loses its PDF and then its row in turn; if one deletion throws, earlier
            // drafts stay deleted and later ones are untouched.
            if (StatutCommandeHelper.isDeTypeBrouillon(commande)) {
                LOGGER.info("Suppression de la commande avec pour id : " + commande.getId());
                commande = (Commande) this.pdfService.deletePdf(commande);
                this.commandeDAO.delete(commande);
            }
        }
        // A second full read, used only for the count in the log line.
        commandes = this.commandeDAO.getAll();
        LOGGER.debug("Apres nettoyage, la base contient " + commandes.size() + " elements");
        LOGGER.debug("Fin de deleteAllBrouillons ");
    }

    @Override
    public Commande deleteAllParties(Commande commande) {
        return this.commandeDAO.deleteAllParties(commande);
    }

    @Override
    public List<Commande> getAll() {
        return this.commandeDAO.getAll();
    }

    @Override
    public int getNombreDeDocumentCrees() {
        return this.commandeDAO.getNombreDeDocumentsCrees();
    }

    @Override
    public int getColorSuivantStatut(StatutDevis statutDevis) {
        if (StatutDevis.DEVIS.equals(statutDevis)) {
            return Color.BLUE;
        } else if (StatutDevis.FACTURE.equals(statutDevis)) {
            return Color.MAGENTA;
        } else if (StatutDevis.FACTURE_ENCAISSEE.equals(statutDevis) || StatutDevis.COMANDE_ENCAISSEE.equals(statutDevis)) {
            return Color.parseColor("#259621");
        } else {
            // Other statuses and null give 0, the fully transparent colour int.
            return 0;
        }
    }
}
