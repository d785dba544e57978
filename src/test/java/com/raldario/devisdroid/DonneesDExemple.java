package com.raldario.devisdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAOImpl;
import com.raldario.devisdroid.dao.nomenclatures.FamilleElementDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.PartieHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.guiandroid.activity.RepertoireEtCarteSim;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.creationdb.CreationDBServiceAsyncTask;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Pour les tests seuls : ce que l'installation laisse (dossiers des PDF, documents d'exemple), et
 * des documents construits par les services de l'application comme les pages de création et de
 * récapitulatif les construisent.
 */
public final class DonneesDExemple {

    private DonneesDExemple() {
    }

    /** L'application du test en cours (une nouvelle à chaque test : ne pas la garder en statique). */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Les dossiers des PDF, que l'installation (AppInstalleur) crée. */
    public static void creeLesDossiersDesPdf() {
        for (String clef : new String[]{"dossierDesPdfsDevis", "dossierDesPdfsFacture", "dossierDesPdfsCommande"}) {
            DossierHelper.construitDossier(clef, app());
        }
    }

    /**
     * Les documents d'exemple que crée l'installation (CreationDBServiceAsyncTask), sur un téléphone
     * sans contacts (lus avec la permission que demande le Login) : devis de Durand valable jusqu'à
     * demain et sa facture d'il y a un mois non encaissée, devis de Dupond et sa facture de 8000
     * (bénéfice 6000) encaissée aujourd'hui, ticket de caisse de 2000 (bénéfice 1500) encaissé aujourd'hui.
     */
    public static void documentsDeLInstallation() {
        new RepertoireEtCarteSim().branche();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        new CreationDBServiceAsyncTask().doInBackground(app());
    }

    /** L'élément du catalogue livré pour ce produit. */
    public static ElementNomenclature element(Produit produit) {
        return new ElementNomenclatureDAOImpl(app()).getBy(produit);
    }

    /** Le premier élément de la première famille du catalogue. */
    public static ElementNomenclature premierElementDuCatalogue() {
        return new FamilleElementDAOImpl(app()).getFamillesPrincipales().get(0).getSousElementsList().get(0);
    }

    /** Ajoute l'élément du produit autant de fois aux lignes, comme chaque tape dans le panier (PartieHelper). */
    public static void ajoute(List<Partie> parties, Produit produit, int fois) {
        for (int i = 0; i < fois; i++) {
            PartieHelper.creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(parties, element(produit));
        }
    }

    /** Les lignes de ces éléments, un produit répété ne faisant qu'une ligne (PartieHelper). */
    public static List<Partie> parties(ElementNomenclature... elements) {
        List<Partie> parties = new ArrayList<>();
        for (ElementNomenclature element : elements) {
            PartieHelper.creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(parties, element);
        }
        return parties;
    }

    /** Les lignes de ces produits du catalogue livré. */
    public static List<Partie> parties(Produit... produits) {
        List<Partie> parties = new ArrayList<>();
        for (Produit produit : produits) {
            ajoute(parties, produit, 1);
        }
        return parties;
    }

    /** Les totaux du document, calculés comme les pages les calculent, avec sa remise commerciale. */
    public static void calculeTotaux(DocParent document, List<Partie> parties) {
        BigDecimal remise = document.getPourcentageRemiseCommerciale();
        document.setTotalHT(DevisHelper.getTotalDevisAPartirDe(parties, remise));
        document.setTotal(document.getTotalHT());
        document.setTotalTVA(DevisHelper.getTotalTVADevisAPartirDe(parties, remise));
        document.setTotalTTC(DevisHelper.getTotalTTCDevisAPartirDe(parties, remise, app()));
        document.setPrixDeRevientTotal(DevisHelper.getPrixDeRevientTotalAPartirDe(parties));
        document.setBenefice(DevisHelper.getBeneficeAPartirDe(parties, remise));
    }

    /** Un document est toujours enregistré avec son émetteur, l'utilisateur principal. */
    public static <T extends DocParent> T deLUtilisateur(T document) {
        document.setUtilisateur(new UtilisateurDAOImpl(app()).getUtilisateurPrincipal());
        return document;
    }

    /**
     * Un nouveau document du type, comme l'ouvre une page de création (DocumentService : utilisateur
     * principal, TVA, devise et conditions de paiement des paramètres, statut BROUILLON).
     */
    public static DocParent nouveauDocument(TypeDocument type) {
        return new DocumentServiceImpl(Robolectric.buildActivity(Activity.class).get())
                .retrouveDocumentExistantOuCreerNouveauDeType(type);
    }

    /** Un client enregistré par ClientService : prénom Anne, à Brest. */
    public static Client client(String nom, String mail) {
        Client client = new Client();
        client.setNom(nom);
        client.setPrenom("Anne");
        client.setMail(mail);
        Adresse adresse = new Adresse();
        adresse.setVille("Brest");
        client.setAdresse(adresse);
        return new ClientServiceImpl(app()).createOrUpdate(client);
    }

    /**
     * Un devis de ces éléments : totaux calculés avec la remise (ou sans, si elle est nulle), associé
     * au client s'il est donné (statut DEVIS), enregistré par DevisService avec son PDF.
     */
    public static Devis devis(Client client, BigDecimal remise, ElementNomenclature... elements) {
        Devis devis = (Devis) nouveauDocument(TypeDocument.DEVIS);
        List<Partie> parties = parties(elements);
        devis.setPourcentageRemiseCommerciale(remise);
        calculeTotaux(devis, parties);
        if (client != null) {
            devis.setClient(client);
            devis.add(StatutDevis.DEVIS);
        }
        devis = new DevisServiceImpl(app()).creerOuUpdateAvec(parties, devis);
        PdfService pdfService = new PdfServiceImpl(app());
        return (Devis) pdfService.construitPDF(devis, pdfService.creerNomFichierPdfEtUpdate(devis));
    }

    /** Un brouillon (sans client) d'une ligne, le premier élément du catalogue, enregistré avec son PDF. */
    public static Devis brouillonDUneLigne() {
        return devis(null, null, premierElementDuCatalogue());
    }

    /** Un devis d'une ligne (premier élément du catalogue) pour un nouveau client, enregistré avec son PDF. */
    public static Devis devisPour(String nom, String mail) {
        return devis(client(nom, mail), null, premierElementDuCatalogue());
    }

    /**
     * Le devis de Durand Elsa (Lyon) : 2 chambres doubles (170, TVA 20 %) et 1 petit déjeuner
     * complet (25), avec la remise donnée (ou sans), enregistré avec son PDF.
     */
    public static Devis devisDeDurand(BigDecimal remise) {
        Client durand = new Client();
        durand.setNom("Durand");
        durand.setPrenom("Elsa");
        Adresse adresse = new Adresse();
        adresse.setVille("Lyon");
        adresse.setPays(PaysEnum.FRANCE);
        durand.setAdresse(adresse);
        durand = new ClientServiceImpl(app()).create(durand);
        return devis(durand, remise, element(Produit.chambre_double), element(Produit.chambre_double),
                element(Produit.petit_dejeuner_complet));
    }

    /** Un ticket de caisse de ces produits, ouvert comme une nouvelle commande et enregistré par CommandeService. */
    public static Commande commande(Produit... produits) {
        Commande commande = (Commande) nouveauDocument(TypeDocument.COMMANDE);
        List<Partie> parties = parties(produits);
        calculeTotaux(commande, parties);
        return new CommandeServiceImpl(app()).creerOuUpdateAvec(parties, commande);
    }

    /** Le fichier PDF du document, là où l'application le range. */
    public static File pdfDe(DocParent document) {
        return new File(DossierHelper.getCheminDossierPDFSuivantStatut(document, app()), document.getNomFichierPdf());
    }

    /** Le texte de la première page du PDF du document. */
    public static String textePdf(DocParent document) throws IOException {
        PdfReader lecteur = new PdfReader(pdfDe(document).getAbsolutePath());
        try {
            return PdfTextExtractor.getTextFromPage(lecteur, 1);
        } finally {
            lecteur.close();
        }
    }

    /** Un montant égal à l'attendu, quelle que soit son échelle. */
    public static void assertMontant(String attendu, BigDecimal montant) {
        assertEquals(attendu + " <> " + montant, 0, new BigDecimal(attendu).compareTo(montant));
    }
}
