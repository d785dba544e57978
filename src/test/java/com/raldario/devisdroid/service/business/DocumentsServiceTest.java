package com.raldario.devisdroid.service.business;

import static com.raldario.devisdroid.DonneesDExemple.ajoute;
import static com.raldario.devisdroid.DonneesDExemple.assertMontant;
import static com.raldario.devisdroid.DonneesDExemple.element;
import static com.raldario.devisdroid.DonneesDExemple.pdfDe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.domain.nomenclatures.TypeDecimals;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * Devis et factures créés et enregistrés par les services, sur la base du premier démarrage : les
 * règles de calcul et de copie sur lesquelles reposent les pages des documents.
 */
public class DocumentsServiceTest extends InstallationNeuve {

    private Context context;
    private DocumentService documentService;
    private DevisService devisService;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        DonneesDExemple.creeLesDossiersDesPdf();
        documentService = new DocumentServiceImpl(Robolectric.buildActivity(Activity.class).get());
        devisService = new DevisServiceImpl(context);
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
        assertTrue(pdfDe(relue).isFile());
        assertEquals(2, ((Devis) documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devis.getId()))
                .getPartiesAsList().size());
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
     * Au lancement, les brouillons (sans client) sont supprimés avec leur PDF ; les devis enregistrés restent.
     */
    @Test
    public void brouillonsPurgesAuLancementDevisConserves() {
        Devis devis = devisEnregistre();
        Devis brouillon = DonneesDExemple.devis(null, null, element(Produit.the));
        File pdfBrouillon = pdfDe(brouillon);
        assertTrue(pdfBrouillon.isFile());

        devisService.deleteAllBrouillons();

        assertNull(documentService.getDocumentExistantDeType(TypeDocument.DEVIS, brouillon.getId()));
        assertFalse(pdfBrouillon.exists());
        assertNotNull(documentService.getDocumentExistantDeType(TypeDocument.DEVIS, devis.getId()));
    }

    /**
     * Devis de J09/J10 tel que l'enregistrent les pages de création et de récapitulatif, en dollars
     * avec un chiffre après la virgule, le petit déjeuner à 5,5 % de TVA et une remise de 10 %.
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

        return DonneesDExemple.devisDeDurand(new BigDecimal("10"));
    }

    private Activity activiteAvecDocumentId(Long id) {
        Intent intent = new Intent(context, Activity.class).putExtra("documentId", id);
        return Robolectric.buildActivity(Activity.class, intent).get();
    }
}
