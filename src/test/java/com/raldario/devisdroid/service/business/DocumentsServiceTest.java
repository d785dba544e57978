package com.raldario.devisdroid.service.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.PartieHelper;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.domain.nomenclatures.TypeDecimals;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * Devis, factures et commandes créés et enregistrés par les services, sur la base du premier démarrage.
 */
public class DocumentsServiceTest extends InstallationNeuve {

    private Context context;
    private DocumentService documentService;
    private DevisService devisService;
    private PdfService pdfService;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        // Dossiers des PDF, créés à l'installation (AppInstalleur).
        DossierHelper.construitDossier("dossierDesPdfsDevis", context);
        DossierHelper.construitDossier("dossierDesPdfsFacture", context);
        DossierHelper.construitDossier("dossierDesPdfsCommande", context);
        documentService = new DocumentServiceImpl(Robolectric.buildActivity(Activity.class).get());
        devisService = new DevisServiceImpl(context);
        pdfService = new PdfServiceImpl(context);
    }

    /**
     * J09/J10 : 2 chambres doubles (170, TVA 20 %) et 1 petit déjeuner complet (25, TVA passée à 5,5 %),
     * remise 10 %, devise et décimales prises dans les Parametres.
     */
    @Test
    public void devisDePlusieursLignesEnregistreAvecSesTotaux() {
        Devis devis = devisEnregistre();

        Devis relu = (Devis) documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devis.getId());
        assertEquals(relu.getId(), relu.getNumero());
        assertTrue(StatutDevisHelper.isDeTypeDevis(relu));
        assertEquals("Durand", relu.getClient().getNom());
        assertEquals(TypeDevises.DOLLAR_US, relu.getDevise());
        assertEquals(2, relu.getPartiesAsList().size());
        // HT : (2 x 170 + 25) x 0,9 = 328,5 ; TVA : (68 + 1,375) x 0,9 = 62,4375
        assertMontant("328.5", relu.getTotalHT());
        assertMontant("62.4375", relu.getTotalTVA());
        // TTC 390,9375 arrondi à un chiffre après la virgule
        assertMontant("390.9", relu.getTotalTTC());
        // revient 2 x 40 + 8 = 88 ; bénéfice 328,5 - 88
        assertMontant("88", relu.getPrixDeRevientTotal());
        assertMontant("240.5", relu.getBenefice());
    }

    /**
     * J26 : la facture reprend client, lignes, remise et totaux du devis, qui garde ses propres lignes.
     */
    @Test
    public void factureCreeeAPartirDuDevis() {
        Devis devis = devisEnregistre();

        Facture facture = new FactureServiceImpl(context).createAPartirDe(devis);

        Facture relue = (Facture) documentService.getDocumentExistantDeType(TypeDocument.FACTURE, facture.getId());
        assertEquals(relue.getId(), relue.getNumero());
        assertTrue(StatutDevisHelper.isDeTypeFactureNonEncaissee(relue));
        assertEquals("Durand", relue.getClient().getNom());
        assertEquals(TypeDevises.DOLLAR_US, relue.getDevise());
        assertEquals(2, relue.getPartiesAsList().size());
        assertMontant("10", relue.getPourcentageRemiseCommerciale());
        assertMontant("390.9", relue.getTotalTTC());
        assertTrue(new File(DossierHelper.getCheminDossierPDFSuivantStatut(relue, context), relue.getNomFichierPdf()).isFile());
        assertEquals(2, ((Devis) documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devis.getId()))
                .getPartiesAsList().size());
    }

    /**
     * J27 : la facture encaissée porte sa date d'encaissement et sort des factures non encaissées.
     */
    @Test
    public void factureEncaissee() {
        FactureService factureService = new FactureServiceImpl(context);
        Facture facture = factureService.createAPartirDe(devisEnregistre());

        facture.add(StatutDevis.FACTURE_ENCAISSEE);
        facture.setDateEncaissement(DateHelper.getDateDuJour());
        factureService.update(facture);

        Facture relue = (Facture) documentService.getDocumentExistantDeType(TypeDocument.FACTURE, facture.getId());
        assertTrue(StatutDevisHelper.isDeTypeFactureEncaissee(relue));
        assertNotNull(relue.getDateEncaissement());
        assertTrue(factureService.getFacturesNonEncaissees().isEmpty());
    }

    /**
     * J31 : commande de 2 cafés (4) et 1 jus de fruit (8), TVA 20 %, enregistrée puis encaissée.
     */
    @Test
    public void commandeEnregistreeEtEncaissee() {
        CommandeService commandeService = new CommandeServiceImpl(context);
        Commande commande = (Commande) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.COMMANDE);
        List<Partie> parties = documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.COMMANDE);
        ajoute(parties, Produit.cafe, 2);
        ajoute(parties, Produit.jus_fruit_et_sodas, 1);
        calculeTotaux(commande, parties);

        commande = commandeService.creerOuUpdateAvec(parties, commande);
        commande = pdfService.construitPDF(commande, pdfService.creerNomFichierPdfEtUpdate(commande));
        commande.add(StatutDevis.FACTURE_ENCAISSEE);
        commande.setDateEncaissement(DateHelper.getDateDuJour());
        commandeService.update(commande);

        Commande relue = (Commande) documentService.getDocumentExistantDeType(TypeDocument.COMMANDE, commande.getId());
        assertEquals(relue.getId(), relue.getNumero());
        assertTrue(StatutCommandeHelper.isDeType(StatutDevis.FACTURE_ENCAISSEE, relue));
        assertNotNull(relue.getDateEncaissement());
        assertEquals(TypeDevises.EURO, relue.getDevise());
        assertEquals(2, relue.getPartiesAsList().size());
        // HT 2 x 4 + 8 = 16, TVA 3,2, TTC 19,2
        assertMontant("16", relue.getTotalHT());
        assertMontant("19.2", relue.getTotalTTC());
    }

    /**
     * Retour de la page récapitulative : le devis est rouvert par son id avec ses lignes, complété,
     * réenregistré sous le même numéro ; un id inconnu donne un nouveau brouillon vide.
     */
    @Test
    public void devisRouvertParSonIdOuNouveauSiIdInconnu() {
        Devis devis = devisEnregistre();

        DocumentService rouvert = new DocumentServiceImpl(activiteAvecDocumentId(devis.getId()));
        Devis devisRouvert = (Devis) rouvert.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS);
        List<Partie> parties = rouvert.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.DEVIS);
        assertEquals(devis.getId(), devisRouvert.getId());
        ajoute(parties, Produit.cafe, 1);
        Devis complete = devisService.creerOuUpdateAvec(parties, devisRouvert);
        assertEquals(devis.getId(), complete.getNumero());
        assertEquals(3, complete.getPartiesAsList().size());

        DocumentService inconnu = new DocumentServiceImpl(activiteAvecDocumentId(999L));
        Devis nouveau = (Devis) inconnu.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS);
        assertNull(nouveau.getId());
        assertTrue(StatutDevisHelper.isDeTypeBrouillon(nouveau));
        assertTrue(inconnu.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.DEVIS).isEmpty());
    }

    /**
     * J13 : décocher la TVA est enregistré sur le devis.
     */
    @Test
    public void devisSansTVAEnregistre() {
        Devis devis = devisEnregistre();

        devisService.updateSuivantTVA(false, devis);

        Devis relu = (Devis) documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devis.getId());
        assertFalse(relu.getIsAvecTVA());
    }

    /**
     * Au lancement, les brouillons (sans client) sont supprimés avec leur PDF ; les devis enregistrés restent.
     */
    @Test
    public void brouillonsPurgesAuLancementDevisConserves() {
        Devis devis = devisEnregistre();
        Devis brouillon = (Devis) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS);
        List<Partie> parties = documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.DEVIS);
        ajoute(parties, Produit.the, 1);
        brouillon = devisService.creerOuUpdateAvec(parties, brouillon);
        String nomPdf = pdfService.creerNomFichierPdfEtUpdate(brouillon);
        brouillon = (Devis) pdfService.construitPDF(brouillon, nomPdf);
        File pdfBrouillon = new File(DossierHelper.getCheminDossierPDFSuivantStatut(brouillon, context), nomPdf);
        assertTrue(pdfBrouillon.isFile());

        devisService.deleteAllBrouillons();

        assertNull(documentService.getDocumentExistantDeType(TypeDocument.DEVIS, brouillon.getId()));
        assertFalse(pdfBrouillon.exists());
        assertNotNull(documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devis.getId()));
    }

    /**
     * Devis de J09/J10 tel que l'enregistrent les pages de création et de récapitulatif.
     */
    private Devis devisEnregistre() {
        ParamsService paramsService = new ParamsServiceImpl(context);
        Parametres parametres = paramsService.getParametres();
        parametres.setDevise(TypeDevises.DOLLAR_US);
        parametres.setNombreDeChiffresApresVirgule(TypeDecimals.UN_CHIFRE_APRES_VIRGULE);
        paramsService.update(parametres);
        ElementNomenclature petitDejeuner = element(Produit.petit_dejeuner_complet);
        petitDejeuner.setTauxDeTVA(new BigDecimal("5.5"));
        new ElementNomenclatureServiceImpl(context).update(petitDejeuner);

        Devis devis = (Devis) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS);
        List<Partie> parties = documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.DEVIS);
        ajoute(parties, Produit.chambre_double, 2);
        ajoute(parties, Produit.petit_dejeuner_complet, 1);
        devis.setPourcentageRemiseCommerciale(new BigDecimal("10"));
        calculeTotaux(devis, parties);
        devis.setClient(client());
        devis.add(StatutDevis.DEVIS);

        devis = devisService.creerOuUpdateAvec(parties, devis);
        return (Devis) pdfService.construitPDF(devis, pdfService.creerNomFichierPdfEtUpdate(devis));
    }

    private Client client() {
        Client client = new Client();
        client.setNom("Durand");
        client.setPrenom("Elsa");
        Adresse adresse = new Adresse();
        adresse.setVille("Lyon");
        adresse.setPays(PaysEnum.FRANCE);
        client.setAdresse(adresse);
        return new ClientServiceImpl(context).create(client);
    }

    private void calculeTotaux(DocParent document, List<Partie> parties) {
        BigDecimal remise = document.getPourcentageRemiseCommerciale();
        document.setTotalHT(DevisHelper.getTotalDevisAPartirDe(parties, remise));
        document.setTotal(document.getTotalHT());
        document.setTotalTVA(DevisHelper.getTotalTVADevisAPartirDe(parties, remise));
        document.setTotalTTC(DevisHelper.getTotalTTCDevisAPartirDe(parties, remise, context));
        document.setPrixDeRevientTotal(DevisHelper.getPrixDeRevientTotalAPartirDe(parties));
        document.setBenefice(DevisHelper.getBeneficeAPartirDe(parties, remise));
    }

    private void ajoute(List<Partie> parties, Produit produit, int fois) {
        ElementNomenclature element = element(produit);
        for (int i = 0; i < fois; i++) {
            PartieHelper.creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(parties, element);
        }
    }

    private ElementNomenclature element(Produit produit) {
        return new ElementNomenclatureDAOImpl(context).getBy(produit);
    }

    private Activity activiteAvecDocumentId(Long id) {
        Intent intent = new Intent(context, Activity.class).putExtra("documentId", id);
        return Robolectric.buildActivity(Activity.class, intent).get();
    }

    private static void assertMontant(String attendu, BigDecimal montant) {
        assertEquals(attendu + " <> " + montant, 0, new BigDecimal(attendu).compareTo(montant));
    }
}
