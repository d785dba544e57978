/*
 * Writes business documents to PDF files with iText: DevisFactureParent objects on A4 pages,
 * Commande objects on a compact A7 page and Panier objects on an A4 order form. Each construitPDF
 * overload builds the output path, opens a PdfWriter, registers a header/footer page event and
 * adds metadata. It then hands the page content to the matching addPdfBody method and closes the
 * document. updatePdf reruns construitPDF under the name already stored on the object,
 * creerNomFichierPdfEtUpdate makes and persists a new name, and deletePdf removes the file. Labels
 * come from translated resources and amounts from the price, quantity and discount services built
 * in the constructor.
 */
package com.raldario.devisdroid.service.pdf;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.dao.parametres.ParametresDAO;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.PanierHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.service.adresse.AdresseService;
import com.raldario.devisdroid.service.adresse.AdresseServiceImpl;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.PanierService;
import com.raldario.devisdroid.service.business.PanierServiceImpl;
import com.raldario.devisdroid.service.business.RemiseCommercialeService;
import com.raldario.devisdroid.service.business.RemiseCommercialeServiceImpl;
import com.raldario.devisdroid.service.calcul.PrixService;
import com.raldario.devisdroid.service.calcul.PrixServiceImpl;
import com.raldario.devisdroid.service.calcul.QuantiteService;
import com.raldario.devisdroid.service.calcul.QuantiteServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.helper.ModeDePaimentHelper;
import com.raldario.devisdroid.service.helper.StringHelper;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-document state: every field is a collaborator set once in the constructor, so one
 * instance can render documents one after another, each render opening and closing its own iText
 * Document.
 */
public class PdfServiceImpl implements PdfService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfServiceImpl.class);

    /**
     * Android context shared by every call: it resolves output folders, translated resource
     * strings, image files and the current locale, and is handed to each DAO and service the
     * constructor creates.
     */
    private Context context;
    private UtilisateurDAO utilisateurDAO;
    private RemiseCommercialeService remiseCommercialeService;
    private PrixService prixService;
    private QuantiteService quantiteService;
    private ParamsService paramsService;
    private ParametresDAO paramsDao;
    private AdresseService adresseService;
    /**
     * Supplies the BaseFont used when the client language is Arabic or Russian; the other
     * languages use iText's built-in Times Roman, whose standard encoding does not cover those
     * scripts.
     */
    private FontItextService fontItextService;

    /**
     * Builds every collaborator eagerly from the context; the price, quantity and font services
     * take no context. The business services that persist file names are instead created inside
     * each creerNomFichierPdfEtUpdate call.
     */
    public PdfServiceImpl(Context context) {
        this.context = context;
        this.utilisateurDAO = new UtilisateurDAOImpl(context);
        this.paramsService = new ParamsServiceImpl(context);
        this.paramsDao = new ParametresDAOImpl(context);
        this.remiseCommercialeService = new RemiseCommercialeServiceImpl(context);
        this.prixService = new PrixServiceImpl();
        this.quantiteService = new QuantiteServiceImpl();
        this.adresseService = new AdresseServiceImpl(context);
        this.fontItextService = new FontItextServiceImpl();
    }

    /**
     * Regenerates the PDF under the file name already stored on the object, so the file is
     * overwritten in place rather than renamed; the name is expected to have been set beforehand,
     * for instance by creerNomFichierPdfEtUpdate. A null argument is only logged and returned as
     * null.
     */
    @Override
    public DevisFactureParent updatePdf(DevisFactureParent devisOuFacture) {
        if (devisOuFacture != null) {
            devisOuFacture = construitPDF(devisOuFacture, devisOuFacture.getNomFichierPdf());
        } else {
            LOGGER.debug("Impossible de mettre a jour le pdf car devisOuFacture null ");
        }
        return devisOuFacture;
    }

    /**
     * Same in-place regeneration for a Commande, which goes through the A7 layout of
     * construitPDF(Commande, String).
     */
    @Override
    public Commande updatePdf(Commande commande) {
        if (commande != null) {
            commande = construitPDF(commande, commande.getNomFichierPdf());
        } else {
            LOGGER.debug("Impossible de mettre a jour le pdf car commande null ");
        }
        return commande;
    }

    /**
     * Deletes the PDF of any DocParent, locating it in the folder DossierHelper derives from the
     * document, the same call construitPDF uses for DevisFactureParent and Commande. The object is
     * returned unchanged and keeps its stored file name.
     */
    @Override
    public DocParent deletePdf(DocParent devisOuFacture) {

        if (devisOuFacture != null && devisOuFacture.getNomFichierPdf() != null) {

            String dossierPDF = DossierHelper.getCheminDossierPDFSuivantStatut(devisOuFacture, this.context);

            LOGGER.debug("Suppression du fichier : " + devisOuFacture.getNomFichierPdf());
            File file = new File(dossierPDF, devisOuFacture.getNomFichierPdf());

            // File.delete returns false instead of throwing when the file is missing or cannot be
            // removed, so a failed deletion only shows up in the debug log.
            boolean resultatSuppressionFichier = file.delete();
            LOGGER.debug("fichier : " + devisOuFacture.getNomFichierPdf() + "bien supprimé " + resultatSuppressionFichier);
        } else {
            LOGGER.debug("devis ou fichier pdf null => suppression pdf impossible");
        }
        return devisOuFacture;
    }

    /**
     * Regenerates a Panier PDF; since a Panier file name carries no timestamp, this rewrites the
     * same file each time for the same numero.
     */
    @Override
    public Panier updatePdf(Panier panier) {
        if (panier != null) {
            panier = construitPDF(panier, panier.getNomFichierPdf());
        } else {
            LOGGER.debug("Impossible de mettre à jour le pdf car panier null ");
        }
        return panier;
    }

    /**
     * Renders a DevisFactureParent to the status folder plus nomfichier. The language comes from
     * the current locale, while the country comes from the user linked to the document.
     * DocumentException and FileNotFoundException are printed and swallowed, so the same object is
     * returned whether or not the file was written.
     */
    @Override
    public DevisFactureParent construitPDF(DevisFactureParent devisOuFacture, String nomfichier) {
        if (devisOuFacture != null) {

            Langue langueCliant = LocaleHelper.getLangueCouranteFromLocale(context);
            PaysEnum paysUtilisateur = utilisateurDAO.getPaysUtilisateurAssocieAu(devisOuFacture);

            LOGGER.debug("Méthode construitPDF ");
            LOGGER.debug("Langue Client: " + langueCliant);
            LOGGER.debug("Pays Utilisateur: " + paysUtilisateur);


            String dossierPDF = DossierHelper.getCheminDossierPDFSuivantStatut(devisOuFacture, this.context);
            // The output path is the folder joined to nomfichier with a slash; the caller supplies
            // the bare file name.
            final String RESULT = dossierPDF + "/" + nomfichier;

            // A4 page with margins in points: left 60, right 34, top 50 and a tall 140 at the
            // bottom, which keeps body content clear of the lower band where the page event can
            // draw.
            Document document = new Document(PageSize.A4, 60, 34, 50f, 140f); //Margin marginLeft/marginRight/marginTop/marginBottom
            try {
                // The writer must be attached before document.open(); opening the FileOutputStream
                // truncates any existing file of that name, and a missing folder raises
                // FileNotFoundException before the document is opened.
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(RESULT));
                //header et footer
                HeaderAndFooterPDF headerAndFooter = new HeaderAndFooterPDF(devisOuFacture, langueCliant, paysUtilisateur, context);
                headerAndFooter.setHeader("Titre du Header");
                // The page event is registered before open() so iText calls it for the first page
                // as well as for every later one.
                writer.setPageEvent(headerAndFooter);

                document.open();
                // Metadata is added right after open() and before any body content.
                addMetaData(document); //on ajoute des métadonnées
                //un premier tableau pour le logo, le numero de doc et les dates
                //on ajoute le corps
                addPdfBody(document, devisOuFacture, context, langueCliant);

            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // close() finishes the PDF and closes the writer's stream; it is skipped when the
                // document never opened, which is the case when FileOutputStream failed.
                if (document.isOpen()) {
                    document.close();
                }
            }
        } else {
            LOGGER.debug("Le devis est null, impossible de créer un PDF");
        }
        return devisOuFacture;
    }

    /**
     * Same sequence as the DevisFactureParent overload, but on an A7 page with 10-point side and
     * top margins, a 34-point bottom margin, the receipt header/footer event and content from
     * addPdfBodyPourTicketDeCaisse.
     */
    @Override
    public Commande construitPDF(Commande commande, String nomfichier) {
        if (commande != null) {

            Langue langueCliant = LocaleHelper.getLangueCouranteFromLocale(context);
            PaysEnum paysUtilisateur = utilisateurDAO.getPaysUtilisateurAssocieAu(commande);

            LOGGER.debug("Méthode construitPDF ");
            LOGGER.debug("Langue courantr: " + langueCliant);
            LOGGER.debug("Pays Utilisateur: " + paysUtilisateur);


            String dossierPDF = DossierHelper.getCheminDossierPDFSuivantStatut(commande, this.context);
            final String RESULT = dossierPDF + "/" + nomfichier;

            Document document = new Document(PageSize.A7, 10, 10, 10, 34); //Margin marginLeft/marginRight/marginTop/marginBottom
            try {
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(RESULT));
                //header et footer
                HeaderAndFooterPDFPourTicketDeCaisse headerAndFooter = new HeaderAndFooterPDFPourTicketDeCaisse(commande, langueCliant, paysUtilisateur, context);
                headerAndFooter.setHeader("Titre du Header");
                writer.setPageEvent(headerAndFooter);

                document.open();
                addMetaData(document); //on ajoute des métadonnées
                //un premier tableau pour le logo, le numéro de doc et les dates
                //on ajoute le corps
                addPdfBodyPourTicketDeCaisse(document, commande, context, langueCliant);

            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (document.isOpen()) {
                    document.close();
                }
            }
        } else {
            LOGGER.debug("Le commande est null, impossible de créer un PDF");
        }
        return commande;
    }

    /**
     * Renders a Panier into the fixed folder resolved from the dossierDesPdfsCommande key rather
     * than a status-dependent one. No language or country is computed here: the header/footer
     * event gets only the context, and addPdfBodyPourPanier reads every label from the default
     * resources.
     */
    @Override
    public Panier construitPDF(Panier panier, String nomfichier) {
        if (panier != null) {

            final String RESULT = DossierHelper.getCheminDossier("dossierDesPdfsCommande", this.context) + "/" + nomfichier;

            Document document = new Document(PageSize.A4, 60, 34, 50f, 140f); //Margin marginLeft/marginRight/marginTop/marginBottom
            try {
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(RESULT));
                //header et footer
                HeaderAndFooterCommandePDF headerAndFooter = new HeaderAndFooterCommandePDF(context);
                headerAndFooter.setHeader("Titre du Header");
                writer.setPageEvent(headerAndFooter);

                document.open();
                addMetaData(document); //on ajoute des métadonnées
                //un premier tableau pour le logo, le numero de doc et les dates
                //on ajoute le corps
                addPdfBodyPourPanier(document, panier, context);

            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (document.isOpen()) {
                    document.close();
                }
            }
        } else {
            LOGGER.debug("Le devis est null, impossible de creer un PDF");
        }
        return panier;
    }

    /**
     * Builds the Devis file name as translated prefix, numero, an underscore, a 15-character
     * yyyyMMdd_HHmmss stamp and "_.pdf", then stores and persists it. For numero 12 the name is
     * prefix + "12_" + stamp + "_.pdf". The stamp has one-second resolution, so two calls in the
     * same second for the same numero give the same name. Null input returns an empty string and
     * persists nothing.
     */
    @Override
    public String creerNomFichierPdfEtUpdate(Devis devis) {
        String resultat = "";
        if (devis != null) {
            String dateEtHeurePdf = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            resultat = ResourcesTraductionsHelper.getTextPrClef("Pdf_Devis_", context) + devis.getNumero() + "_" + dateEtHeurePdf + "_.pdf";
            DevisService devisService = new DevisServiceImpl(context);
            devis.setNomFichierPdf(resultat);
            // The name is set on the object before update so the stored record and the in-memory
            // object agree; no PDF is written here, a later construitPDF or updatePdf call must
            // use this name.
            devisService.update(devis);
        }
        return resultat;
    }

    /**
     * Same naming and persistence as the Devis overload, with the Pdf_Facture_ prefix and
     * FactureService.
     */
    @Override
    public String creerNomFichierPdfEtUpdate(Facture facture) {
        String resultat = "";
        if (facture != null) {
            String dateEtHeurePdf = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            resultat = ResourcesTraductionsHelper.getTextPrClef("Pdf_Facture_", context) + facture.getNumero() + "_" + dateEtHeurePdf + "_.pdf";
            FactureService factureService = new FactureServiceImpl(context);
            facture.setNomFichierPdf(resultat);
            factureService.update(facture);
        }
        return resultat;
    }

    /**
     * Same timestamped scheme with the Pdf_Commande_ prefix, persisted through CommandeService.
     */
    @Override
    public String creerNomFichierPdfEtUpdate(Commande commande) {
        String resultat = "";
        if (commande != null) {
            String dateEtHeurePdf = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            resultat = ResourcesTraductionsHelper.getTextPrClef("Pdf_Commande_", context) + commande.getNumero() + "_" + dateEtHeurePdf + "_.pdf";
            CommandeService commandeService = new CommandeServiceImpl(context);
            commande.setNomFichierPdf(resultat);
            commandeService.update(commande);
        }
        return resultat;
    }

    /**
     * Unlike the other overloads the Panier name has no timestamp, just prefix + numero + "_.pdf",
     * so repeated calls for the same numero produce the same name and the next render overwrites
     * the file.
     */
    @Override
    public String creerNomFichierPdfEtUpdate(Panier panier) {
        String resultat = "";
        if (panier != null) {


            resultat = ResourcesTraductionsHelper.getTextPrClef("Pdf_CommandeProduitsDerives_", context) + panier.getNumero() + "_.pdf";
            PanierService panierService = new PanierServiceImpl(context);

            panier.setNomFichierPdf(resultat);
            panierService.update(panier);

        }
        return resultat;
    }

    /**
     * Fixed metadata strings written into every PDF, whatever its type; construitPDF calls this
     * right after open().
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,Education, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /**
     * Lays out a Devis or Facture page in order: header table, issuer block, client block, intro
     * line, product table, payment text beside the discount and subtotal summary, comment beside
     * the grand total, and bank details for an unpaid invoice accepting transfers. The facture
     * wording is chosen when the status is FACTURE_ENCAISSEE or isDeTypeFactureNonEncaissee holds;
     * anything else is laid out as a devis. DocumentException from any document.add propagates to
     * construitPDF.
     */
    public void addPdfBody(Document document, DevisFactureParent devis, Context context, Langue langueClient) throws
            DocumentException {

        LOGGER.debug(" methode addPdfBody ");
        LOGGER.debug("Langue Client: " + langueClient);
        if (langueClient != null) {
            LOGGER.debug("langueClient.getCodeLangue() : " + langueClient.getCodeLangue());
        }

        //on créé les polices utilisées
        Font fontTitre = null;
        Font policeNumero = null;
        Font policeTexteDevisGras = null;
        Font fontTitreBleu = null;
        Font policeTexteDevisNormal = null;

        Utilisateur utilisateur = devis.getUtilisateur();

        Client client = devis.getClient();

        // Arabic and Russian need the BaseFont from fontItextService because built-in Times Roman
        // cannot show their characters; both branches define the same five fonts: 14 bold, 14 blue
        // bold, 18 grey bold, 10 bold and 10 normal points.
        if (Langue.ARABE.equals(langueClient) || Langue.RUSSE.equals(langueClient)) {

            BaseFont baseFont = fontItextService.getBaseFontPourDevisOuFactureSelon(langueClient);

            fontTitre = new Font(baseFont, 14, Font.BOLD);
            fontTitreBleu = new Font(baseFont, 14, Font.BOLD, BaseColor.BLUE);
            policeNumero = new Font(baseFont, 18, Font.BOLD, BaseColor.GRAY);
            policeTexteDevisGras = new Font(baseFont, 10, Font.BOLD);
            policeTexteDevisNormal = new Font(baseFont, 10, Font.NORMAL);
        } else {

            fontTitre = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            fontTitreBleu = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, BaseColor.BLUE);
            policeNumero = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, BaseColor.GRAY);
            policeTexteDevisGras = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
            policeTexteDevisNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
        }

        //On affiche le logo


        PdfPCell celluleLogo = null;
        // A logo is scaled to 60 by 40 points for the first header cell; without one an empty cell
        // still fills that column so the three-column row stays complete.
        if (utilisateur != null && utilisateur.getLogo() != null) {

            Image imageItext = ImageItextHelper.getImageItext(utilisateur.getLogo());

            float largeurMaximumPx = 60;
            float hauteurMaximumPx = 40;
            Image imageEtEchelle = ImageItextHelper.scaleAbsolute(imageItext, largeurMaximumPx, hauteurMaximumPx);
            celluleLogo = new PdfPCell(imageEtEchelle);
        } else {
            celluleLogo = new PdfPCell();
        }
        celluleLogo.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Border 0 hides the outline; cells made by createPdfPCell keep iText's default border,
        // which is what draws the product table's grid.
        celluleLogo.setBorder(0);


        //on affiche le numero de doc
        Phrase phraseNumero = new Phrase();
        // setFont must come before add(String) because a Phrase applies its current font only to
        // text added afterwards.
        phraseNumero.setFont(policeNumero);
        String ancreNumerodoc = null;


        // The title label and the intro sentence further down use this same test, so a document
        // reads as a facture in both places or in neither.
        if (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) || StatutDevisHelper.isDeTypeFactureNonEncaissee(devis)) {

            ancreNumerodoc = ResourcesTraductionsHelper.getTextPrClef("factureNumero", context, langueClient) + devis.getNumero() + "\n";
            phraseNumero.add(ancreNumerodoc);
        } else {

            ancreNumerodoc = ResourcesTraductionsHelper.getTextPrClef("devisNumero", context, langueClient) + devis.getNumero() + "\n";
            phraseNumero.add(ancreNumerodoc);
        }


        PdfPCell celluleNumero = new PdfPCell(phraseNumero);
        celluleNumero.setHorizontalAlignment(Element.ALIGN_CENTER);
        celluleNumero.setBorder(0);

        //on affiche les dates
        Phrase phraseDates = new Phrase();
        phraseDates.setFont(policeTexteDevisGras);


        String date = null;
        String date2 = null;
        String premierAncre = null;
        String deuxiemeAncre = null;
        if (devis != null) {
            // The casts below require the runtime class to match the status: draft and devis
            // statuses must be Devis instances and the two facture statuses Facture instances, or
            // a ClassCastException stops the render. When no branch matches, or the dates are
            // null, the dates cell stays empty.
            if (StatutDevisHelper.isDeTypeBrouillon(devis) || StatutDevisHelper.isDeTypeDevis(devis)) {
                Devis leDevis = (Devis) devis;
                if (leDevis.getDate() != null) {
                    premierAncre = ResourcesTraductionsHelper.getTextPrClef("leDate", context, langueClient);
                    date = DateFormatHelper.dateToStringFormatAvecSlash(leDevis.getDate());
                    phraseDates.add(premierAncre + " " + date + "\n");
                }
                // The validity date is read through the parent type, but only this draft/devis
                // branch prints it; invoices never show it.
                if (devis.getDateValidite() != null) {
                    deuxiemeAncre = ResourcesTraductionsHelper.getTextPrClef("valableJusquau", context, langueClient);
                    date2 = DateFormatHelper.dateToStringFormatAvecSlash(devis.getDateValidite());
                    phraseDates.add(deuxiemeAncre + " " + date2 + "\n");
                }

            } else if (StatutDevisHelper.isDeTypeFactureNonEncaissee(devis)) {
                Facture facture = (Facture) devis;
                if (facture.getDateFacturation() != null) {
                    premierAncre = ResourcesTraductionsHelper.getTextPrClef("factureLe", context, langueClient);
                    date = DateFormatHelper.dateToStringFormatAvecSlash(facture.getDateFacturation());
                    phraseDates.add(premierAncre + " " + date + "\n");
                }

            } else if (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis)) {
                Facture facture = (Facture) devis;
                if (facture.getDateFacturation() != null) {
                    premierAncre = ResourcesTraductionsHelper.getTextPrClef("factureLe", context, langueClient);
                    date = DateFormatHelper.dateToStringFormatAvecSlash(facture.getDateFacturation());
                    phraseDates.add(premierAncre + " " + date + "\n");
                }

                // Only a cashed invoice shows its encashment date, as a second line under the
                // invoice date.
                if (facture.getDateEncaissement() != null) {
                    deuxiemeAncre = ResourcesTraductionsHelper.getTextPrClef("encaisseLe", context, langueClient);
                    date2 = DateFormatHelper.dateToStringFormatAvecSlash(facture.getDateEncaissement());
                    phraseDates.add(deuxiemeAncre + " " + date2 + "\n");
                }
            }


        }

        PdfPCell celluledate = new PdfPCell(phraseDates);
        celluledate.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celluledate.setBorder(0);


        //on affiche dans un tableau
        PdfPTable tableauEntete = new PdfPTable(3);


        // 100 percent makes the table span the full width between the left and right margins.
        tableauEntete.setWidthPercentage(100);
        tableauEntete.addCell(celluleLogo);
        tableauEntete.addCell(celluleNumero);
        tableauEntete.addCell(celluledate);
        document.add(tableauEntete);


        //On affiche les infos de l'utilisateur
        Paragraph paragrapheEmetteur = new Paragraph();
        // Paragraph.setFont only affects text added after it, so the company name prints in
        // 14-point bold and every later issuer line in 10-point bold.
        if (utilisateur != null) {
            if (utilisateur.getNomEntreprise() != null) { //nom entreprise
                paragrapheEmetteur.setFont(fontTitre);
                paragrapheEmetteur.add(utilisateur.getNomEntreprise() + "\n");
            }
            // Name and first name are joined with a space, a missing part becoming an empty
            // string, so a lone first name prints with a leading space.
            if (utilisateur.getNom() != null || utilisateur.getPrenom() != null) {
                String nom = "";
                String prenom = "";
                if (utilisateur.getNom() != null) {
                    nom = utilisateur.getNom();
                }
                if (utilisateur.getPrenom() != null) {
                    prenom = utilisateur.getPrenom();
                }
                paragrapheEmetteur.setFont(policeTexteDevisGras);
                paragrapheEmetteur.add(nom + " " + prenom + "\n");
            }
            //Adresse+ ville + PosteCode + nomPays
            Adresse adresse = utilisateur.getAdresse();
            if (adresse != null) {
                if (adresse.getAdresse() != null) {
                    String adresseUti = adresse.getAdresse();
                    paragrapheEmetteur.add(adresseUti + "\n");
                }

                // Postal code, city and translated country share one space-separated line, printed
                // when at least one of the three is set; the country name comes from the country's
                // resource key in the client language.
                if (adresse.getCodePostal() != null || adresse.getVille() != null || adresse.getPays() != null) {
                    String codePostal = "";
                    String ville = "";
                    String nomPays = "";

                    if (adresse.getCodePostal() != null) {
                        codePostal = adresse.getCodePostal();
                    }
                    if (adresse.getVille() != null) {
                        ville = adresse.getVille();
                    }
                    if (adresse.getPays() != null) {
                        nomPays = ResourcesTraductionsHelper.getTextPrClef(adresse.getPays().getClefRessourceTextPourNom(), context, langueClient);
                    }
                    paragrapheEmetteur.add(codePostal + " " + ville + " " + nomPays + "\n");
                }
            }

            // The outer test only checks for null, while each value is kept only when non-empty,
            // so an issuer with just a telephone prints that number followed by " / ". No newline
            // follows, so this is the last line of the block.
            if (utilisateur.getTelephone() != null || utilisateur.getAutreMail() != null) {

                String telephone = "";
                String mail = "";

                if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getTelephone())) {
                    telephone = utilisateur.getTelephone();
                }
                if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getAutreMail())) {
                    mail = utilisateur.getAutreMail();
                }

                String ancre = telephone + " / " + mail;
                paragrapheEmetteur.add(ancre);
            }
        }


        // The issuer block is left-aligned and the client block right-aligned, placing the two
        // parties on opposite sides of the page.
        paragrapheEmetteur.setAlignment(Element.ALIGN_LEFT);
        document.add(paragrapheEmetteur);


        //On affiche les infos du client
        Paragraph paragrapheClient = new Paragraph();
        // The 14-point bold font applies to the client name; it switches to 10-point bold right
        // after the name.
        paragrapheClient.setFont(fontTitre);

        if (client != null) {

            // redimensionneEtAfficheImageItextDans returns the paragraph to keep using, so the
            // reference is replaced and the name and address lines go into the returned paragraph.
            if (client != null && client.getLogoOuPhoto() != null) {
                Image imageItext = ImageItextHelper.getImageItext(client.getLogoOuPhoto());
                imageItext.setAlignment(Image.RIGHT);
                float largeurMaximumPx = 60;
                float hauteurMaximumPx = 40;
                paragrapheClient = ImageItextHelper.redimensionneEtAfficheImageItextDans(paragrapheClient, imageItext, largeurMaximumPx, hauteurMaximumPx);
            }


            if (client.getNom() != null || client.getPrenom() != null) {
                String nom = "";
                String prenom = "";
                if (client.getNom() != null) {
                    nom = client.getNom();
                }
                if (client.getPrenom() != null) {
                    prenom = client.getPrenom();
                }
                String ancreClient = nom + " " + prenom + "\n";

                paragrapheClient.add(ancreClient);
            }

            paragrapheClient.setFont(policeTexteDevisGras);

            //Adresse+ ville + PosteCode + nomPays
            Adresse adresse = client.getAdresse();
            if (adresse != null) {
                if (adresse.getAdresse() != null) {
                    paragrapheClient.add(adresse.getAdresse() + "\n");
                }

                if (adresse.getCodePostal() != null || adresse.getVille() != null || adresse.getPays() != null) {
                    String codePostal = "";
                    String ville = "";
                    String nomPays = "";

                    if (adresse.getCodePostal() != null) {
                        codePostal = adresse.getCodePostal();
                    }
                    if (adresse.getVille() != null) {
                        ville = adresse.getVille();
                    }
                    if (adresse.getPays() != null) {
                        nomPays = ResourcesTraductionsHelper.getTextPrClef(adresse.getPays().getClefRessourceTextPourNom(), context, langueClient);
                    }
                    paragrapheClient.add(codePostal + " " + ville + " " + nomPays + "\n");
                }
            }
            // Unlike the issuer block, client telephone and mail are only null-checked, so an
            // empty string still prints, and this line ends with a newline.
            if (client.getTelephone() != null || client.getMail() != null) {

                String telephone = "";
                String mail = "";

                if (client.getTelephone() != null) {
                    telephone = client.getTelephone();
                }
                if (client.getMail() != null) {
                    mail = client.getMail();
                }
                String ancre = telephone + " / " + mail + "\n";
                paragrapheClient.add(ancre);
            }
            // An empty SIRET is skipped; when the client address has a country, that country is
            // passed to the label lookup along with the language, otherwise only the language is
            // used.
            if (client.getSiret() != null && !client.getSiret().isEmpty()) {
                String pourSiret;
                if (adresse != null && adresse.getPays() != null) {
                    pourSiret = ResourcesTraductionsHelper.getTextPrClef("avecSiret", context, langueClient, client.getAdresse().getPays());
                } else {
                    pourSiret = ResourcesTraductionsHelper.getTextPrClef("avecSiret", context, langueClient);
                }
                paragrapheClient.add(pourSiret + " " + client.getSiret() + "\n");
            }
        }
        paragrapheClient.setAlignment(Element.ALIGN_RIGHT);
        document.add(paragrapheClient);

        // on ecrit la phrase d'intro
        Paragraph paragrapheIntro = new Paragraph();
        paragrapheIntro.setFont(policeTexteDevisGras);

        // Both intro labels are fetched and one is used, chosen by the same facture test as the
        // title.
        String ancreProduits = ResourcesTraductionsHelper.getTextPrClef("listeDesElementsDeVotreFacture", context, langueClient);
        String ancreProduitsDevis = ResourcesTraductionsHelper.getTextPrClef("listeDesElementsDeVotreDevis", context, langueClient);

        if (StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) || StatutDevisHelper.isDeTypeFactureNonEncaissee(devis)) {

            paragrapheIntro.add("\n" + ancreProduits + " \n ");

        } else {
            paragrapheIntro.add("\n" + ancreProduitsDevis + " \n ");
        }
        document.add(paragrapheIntro);

        // on affiche la liste des produits dans un tableau

        PdfPTable tableauCommande = null;


        // Relative column widths: with VAT the seven weights sum to 15, so the description takes
        // 4/15 (about 27%) and each numeric column 2/15; without VAT the first five sum to 11 and
        // the description takes about 36%.
        final float pourcentageTableauxColonne0 = 1;
        final float pourcentageTableauxColonne1 = 4;
        final float pourcentageTableauxColonne2 = 2;
        final float pourcentageTableauxColonne3 = 2;
        final float pourcentageTableauxColonne4 = 2;
        final float pourcentageTableauxColonne5 = 2;
        final float pourcentageTableauxColonne6 = 2;

        if (devis.getIsAvecTVA()) {
            tableauCommande = new PdfPTable(new float[]{pourcentageTableauxColonne0,
                    pourcentageTableauxColonne1,
                    pourcentageTableauxColonne2,
                    pourcentageTableauxColonne3,
                    pourcentageTableauxColonne4,
                    pourcentageTableauxColonne5,
                    pourcentageTableauxColonne6});
        } else {
            tableauCommande = new PdfPTable(new float[]{pourcentageTableauxColonne0, pourcentageTableauxColonne1, pourcentageTableauxColonne2, pourcentageTableauxColonne3, pourcentageTableauxColonne4});
        }

        tableauCommande.setWidthPercentage(100);

        // iText repeats this header row at the top of each page when the product table spans
        // several pages.
        tableauCommande.setHeaderRows(1); // la premiere ligne est la ligne d'entete

        // on ajoute les cellules d'entete
        String ancrePourLaPartieImage = "";
        // Without VAT the unit price and total headers use the plain labels instead of the HT
        // ones, matching the narrower table.
        String ancrePourDescription = ResourcesTraductionsHelper.getTextPrClef("headerDescriptionPDF", context, langueClient);
        String ancrePourQuantite = ResourcesTraductionsHelper.getTextPrClef("headerQuantitePDF", context, langueClient);
        String ancrePourPrixUnitaire = "";
        String ancrePourTotalHT = "";
        if (devis.getIsAvecTVA()) {
            ancrePourPrixUnitaire = ResourcesTraductionsHelper.getTextPrClef("headerPuHTPDF", context, langueClient);
            ancrePourTotalHT = ResourcesTraductionsHelper.getTextPrClef("headerTotalHTPDF", context, langueClient);
        } else {
            ancrePourPrixUnitaire = ResourcesTraductionsHelper.getTextPrClef("headerPuPDF", context, langueClient);
            ancrePourTotalHT = ResourcesTraductionsHelper.getTextPrClef("headerTotalPDF", context, langueClient);
        }

        String ancrePourTVA = ResourcesTraductionsHelper.getTextPrClef("headerTVAPDF", context, langueClient);
        String ancrePourTotalTTC = ResourcesTraductionsHelper.getTextPrClef("headerTotalTTCPDF", context, langueClient);

        PdfPCell celluleEntetePartieImage = createPdfPCell(ancrePourLaPartieImage, policeTexteDevisGras, Element.ALIGN_CENTER);


        PdfPCell celluleEnteteDescription = createPdfPCell(ancrePourDescription, policeTexteDevisGras, Element.ALIGN_CENTER);

        PdfPCell celluleEnteteQuantite = createPdfPCell(ancrePourQuantite, policeTexteDevisGras, Element.ALIGN_CENTER);

        PdfPCell celluleEntetePU = createPdfPCell(ancrePourPrixUnitaire, policeTexteDevisGras, Element.ALIGN_CENTER);

        PdfPCell celluleEnteteTotal = createPdfPCell(ancrePourTotalHT, policeTexteDevisGras, Element.ALIGN_CENTER);

        // Header cells follow the order of each product row: image, description, quantity, unit
        // price, total, then VAT and TTC only with VAT, so both give five or seven cells, the
        // column count chosen above.
        tableauCommande.addCell(celluleEntetePartieImage);
        tableauCommande.addCell(celluleEnteteDescription);
        tableauCommande.addCell(celluleEnteteQuantite);
        tableauCommande.addCell(celluleEntetePU);
        tableauCommande.addCell(celluleEnteteTotal);


        if (devis.getIsAvecTVA()) {
            PdfPCell celluleEnteteTVA = createPdfPCell(ancrePourTVA, policeTexteDevisGras, Element.ALIGN_CENTER);

            PdfPCell celluleEnteteTotalTTC = createPdfPCell(ancrePourTotalTTC, policeTexteDevisGras, Element.ALIGN_CENTER);
            tableauCommande.addCell(celluleEnteteTVA);
            tableauCommande.addCell(celluleEnteteTotalTTC);
        }

        //une boucle ici pour afficher chaque produit du panier
        List<Partie> lesParties = devis.getPartiesAsList();

        // A part is skipped without adding any cell when it, its nomenclature element or the
        // element's type is null, so a skipped part never leaves a half-filled row that would
        // shift later cells into the wrong columns.
        if (lesParties != null) {
            //on remplit le tableau
            for (Partie partie : lesParties) {

                if (partie != null) {
                    //On recupere l'element de nomenclature
                    ElementNomenclature elementNomenclature = partie.getElementNomenclature();
                    if (elementNomenclature != null) {
                        //On recupere son type
                        Type typeElementNomenclature = elementNomenclature.getType();
                        if (elementNomenclature != null && typeElementNomenclature != null) {

                            //1. on cree l'image

                            String nomImage = elementNomenclature.getNomFichierImage();
                            Bitmap.CompressFormat typeImage = Bitmap.CompressFormat.PNG;
                            // Each product image is loaded from its PNG file name through
                            // ImageItextHelper and then scaled to a 20 by 20 point box.
                            Image image = ImageItextHelper.getImageItextCorrespondantAuFichier(nomImage, typeImage, context);

                            float largeurImageItext = 20;
                            float hauteurImageItext = 20;

                            image = ImageItextHelper.scaleAbsolute(image, largeurImageItext, hauteurImageItext);
                            image.setAlignment(Image.MIDDLE);

                            PdfPCell celluleImage = new PdfPCell(image);
                            // Padding equal to the cell's border width keeps the image close to
                            // the grid lines.
                            float padding = celluleImage.getBorderWidth();
                            celluleImage.setPadding(padding);
                            celluleImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                            celluleImage.setVerticalAlignment(Element.ALIGN_CENTER);

                            //2.Description
                            String description = elementNomenclature.getNom() + "\n" + elementNomenclature.getDescription();
                            PdfPCell celluleDescription = createPdfPCell(description, policeTexteDevisNormal, Element.ALIGN_CENTER);


                            //3. Quantite
                            String unite = Type.getCleUnite(elementNomenclature.getType());
                            String uniteTraduite = ResourcesTraductionsHelper.getTextPrClef(unite, context);


                            // Quantity comes from QuantiteService according to the part's type and
                            // is printed followed by the translated unit.
                            PdfPCell celluleQuantite = createPdfPCell(quantiteService.getQuantiteSelonType(partie) + " " + uniteTraduite, policeTexteDevisNormal, Element.ALIGN_CENTER);

                            //4. Prix Unitaire
                            String prixUnitaire = BigDecimalHelper.getAsString(prixService.gePrixUnitaireSelonType(elementNomenclature));
                            PdfPCell cellulePrixUnitaire = createPdfPCell(prixUnitaire, policeTexteDevisNormal, Element.ALIGN_CENTER);

                            //5.Total HT
                            BigDecimal totalHT = DevisHelper.getTotalSelonType(partie);

                            //5 bis. TVA et Total TTC
                            BigDecimal totalTVA = DevisHelper.getTVASuivantType(partie);
                            BigDecimal tauxDeTVA = elementNomenclature.getTauxDeTVA();
                            BigDecimal totalTTC = totalHT.add(totalTVA);

                            PdfPCell cellulTotalHT = createPdfPCell(BigDecimalHelper.getAsString(totalHT), policeTexteDevisNormal, Element.ALIGN_CENTER);


                            //on ajoute les cellules
                            tableauCommande.addCell(celluleImage);
                            tableauCommande.addCell(celluleDescription);
                            tableauCommande.addCell(celluleQuantite);
                            tableauCommande.addCell(cellulePrixUnitaire);
                            tableauCommande.addCell(cellulTotalHT);

                            if (devis.getIsAvecTVA()) {

                                String totalTVAPourAffichage = BigDecimalHelper.getAsString(totalTVA);

                                // The VAT cell shows the amount followed by the element's rate in
                                // brackets; BigDecimal's toString keeps the stored scale, so a
                                // rate of 20 prints "(20%)" and 20.00 prints "(20.00%)".
                                PdfPCell celluleTVA = createPdfPCell(totalTVAPourAffichage + " (" + tauxDeTVA + "%)", policeTexteDevisNormal, Element.ALIGN_CENTER);

                                String totalTTCPourAffichage = BigDecimalHelper.getAsString(totalTTC);
                                PdfPCell celluleTotalTTC = createPdfPCell(totalTTCPourAffichage, policeTexteDevisNormal, Element.ALIGN_CENTER);


                                tableauCommande.addCell(celluleTVA);
                                tableauCommande.addCell(celluleTotalTTC);

                            }

                        } else {
                            LOGGER.debug("La nomenclature de la partie ou son type sont nulle, Impossible de construire la ligne du devis pour cet élément");
                        }
                    } else {
                        LOGGER.debug("Une des nomencaltures est null");
                    }

                } else {
                    LOGGER.debug("Une des parties est null");
                }


            }
        }

        //on ajoute le corps au document
        document.add(tableauCommande);

        //On affiche les modes et les conditions de paiements
        String listePaiementsEtConditions = "";
        // A devis gets the approval sentence in the lower-left cell; a facture gets the accepted
        // payment modes and then the payment conditions, each translated from its resource key,
        // one per line.
        if (!StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, devis) && !StatutDevisHelper.isDeTypeFactureNonEncaissee(devis)) {

            LOGGER.debug("Cas d'un devis");
            //on affiche a la place la phrase "Lu et aprouvé bon pour accord"
            String ancreLuEtApprouve = ResourcesTraductionsHelper.getTextPrClef("luEtApprouveBonPourAccordPDF", context, langueClient);
            listePaiementsEtConditions = "\n" + ancreLuEtApprouve;

        } else {
            //On affiche la liste des modes de paiements

            LOGGER.debug("Cas d'une facture ou d'une facture encaissee");

            if (devis.getListModesPaiement() == null || devis.getListModesPaiement().isEmpty()) {

                LOGGER.debug("Liste des modes de paiement vides, Pas affiches");
            } else {
                LOGGER.debug("Liste des modes de paiement non vides");

                String ancreAcceptes = ResourcesTraductionsHelper.getTextPrClef("modeDePaiementsAcceptesPDF", context, langueClient);
                String ancreModePaiement = "";
                // Assignment here and += in the conditions block: with no modes the conditions
                // text is appended to the empty string and still shows.
                listePaiementsEtConditions = "\n" + ancreAcceptes + "\n";

                for (ModePaiement modePaiement : devis.getListModesPaiement()) {

                    if (modePaiement != null) {
                        ancreModePaiement = ResourcesTraductionsHelper.getTextPrClef(modePaiement.getClefRessourceTextPourNom(), context, langueClient);
                        listePaiementsEtConditions += ancreModePaiement + "\n";
                    }
                }
            }

            //On affiche la liste des paiements
            if (devis.getListDelaisEtRepartitionsDePaiement() == null || devis.getListDelaisEtRepartitionsDePaiement().isEmpty()) {

                LOGGER.debug("Liste des conditions de paiement vides, Pas affiches");
            } else {
                LOGGER.debug("Liste des conditions de paiement non vides");

                String ancreAcceptes = ResourcesTraductionsHelper.getTextPrClef("conditionsDePaiementsAcceptesPDF", context, langueClient);
                String ancrePaiement = "";
                listePaiementsEtConditions += "\n" + ancreAcceptes + "\n";
                for (DelaiEtRepartitionPaiement delaiPaiement : devis.getListDelaisEtRepartitionsDePaiement()) {

                    if (delaiPaiement != null) {
                        ancrePaiement = ResourcesTraductionsHelper.getTextPrClef(delaiPaiement.getClefRessourceTextPourNom(), context, langueClient);
                        listePaiementsEtConditions += ancrePaiement + "\n";
                    }
                }
            }
        }
        //Phrase totaux
        Phrase phraseTotaux = new Phrase(listePaiementsEtConditions, policeTexteDevisGras);
        // Lower-left cell of the summary table holding the payment text, without a border.
        PdfPCell celluleBas = new PdfPCell(phraseTotaux);
        celluleBas.setHorizontalAlignment(Element.ALIGN_LEFT);
        celluleBas.setBorder(0);


        //On ajoute la remise eventuelle et les totaux
        String resumeRemise = "";
        // compareTo ignores scale, so any zero discount, 0.00 included, skips the summary.
        if (devis != null && devis.getPourcentageRemiseCommerciale() != null && devis.getPourcentageRemiseCommerciale().compareTo(BigDecimal.ZERO) != 0) {

            LOGGER.debug("devis.getPartiesAsList() size" + devis.getPartiesAsList());
            // The stored percentage is passed to RemiseCommercialeService together with the parts
            // and the document, and the returned summary text is preceded by two line breaks.
            BigDecimal remiseCommercialeTTC = devis.getPourcentageRemiseCommerciale();
            resumeRemise = "\n \n " + remiseCommercialeService.getResumeRemise(devis.getPartiesAsList(), devis, remiseCommercialeTTC, context, langueClient);
        }

        // With VAT, the HT and VAT subtotals follow any discount summary; both use the document's
        // stored totals and the currency unit from getDevise, which must be non-null.
        if (devis.getIsAvecTVA()) {

            String ancreTotalHT = ResourcesTraductionsHelper.getTextPrClef("totalHTPDF", context, langueClient);
            String ancreTotalTVA = ResourcesTraductionsHelper.getTextPrClef("totalTVAPDF", context, langueClient);
            resumeRemise += "\n" + ancreTotalHT + " " + devis.getTotalHT() + " " + devis.getDevise().getUnite() + "\n ";
            resumeRemise += ancreTotalTVA + " " + devis.getTotalTVA() + " " + devis.getDevise().getUnite() + "\n ";
        }

        Phrase phraseTotauxRemisEventuelle = new Phrase(resumeRemise, policeTexteDevisGras);
        phraseTotauxRemisEventuelle.setFont(policeTexteDevisGras); // on affiche les totaux en gras
        PdfPCell celluleHaut = new PdfPCell(phraseTotauxRemisEventuelle);
        celluleHaut.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celluleHaut.setBorder(0);

        // Two equal columns: payment text on the left, discount and subtotals right-aligned on the
        // right.
        PdfPTable tableauResume = new PdfPTable(2);
        tableauResume.setWidthPercentage(100);


        tableauResume.addCell(celluleBas);
        tableauResume.addCell(celluleHaut);


        document.add(tableauResume);


        //On affiche le commentaire et le total dans un tableau
        // 1. on affiche le commentaire
        String commentaire = "";
        // The comment line appears only for a non-empty comment, prefixed by its translated label.
        if (devis != null && devis.getCommentaire() != null && !devis.getCommentaire().isEmpty()) {
            commentaire = "\n" + ResourcesTraductionsHelper.getTextPrClef("commentairePDF", context, langueClient) + " " + devis.getCommentaire();
        }

        // 2. on calcule le total
        String total = "";
        // The grand total uses getTotalTTC with VAT and getTotal without, followed by the currency
        // unit, and is printed in the 14-point blue bold font.
        if (devis.getIsAvecTVA()) {
            String ancreTotalTTC = ResourcesTraductionsHelper.getTextPrClef("totalTTCPDF", context, langueClient);
            total = "\n" + ancreTotalTTC + " " + devis.getTotalTTC() + " " + devis.getDevise().getUnite() + "\n ";
        } else {
            String ancreTotalHT = ResourcesTraductionsHelper.getTextPrClef("totalPDF", context, langueClient);
            total = "\n" + ancreTotalHT + " " + devis.getTotal() + " " + devis.getDevise().getUnite() + "\n ";
        }
        // 3. on affiche le tableau
        int nombreDeColonnes = 2;
        PdfPTable tableauTotaux = new PdfPTable(nombreDeColonnes);
        tableauTotaux.setWidthPercentage(100);

        Phrase phraseCommentaire = new Phrase(commentaire, policeTexteDevisGras);
        PdfPCell celluleCommentaire = new PdfPCell(phraseCommentaire);
        celluleCommentaire.setHorizontalAlignment(Element.ALIGN_LEFT);
        celluleCommentaire.setBorder(0);

        Phrase phraseTotal = new Phrase(total, fontTitreBleu);
        PdfPCell celluleTotal = new PdfPCell(phraseTotal);
        celluleTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celluleTotal.setBorder(0);

        tableauTotaux.addCell(celluleCommentaire);
        tableauTotaux.addCell(celluleTotal);

        document.add(tableauTotaux);

        // on afficher le RIB
        String phraseCoordonneesPourVirement = null;
        PdfPTable tableauCoordonneesBancaires = null;


        // Bank details appear only for an unpaid facture whose payment modes include bank transfer
        // and whose user has bank details recorded; getCoordonneesBancaire is called again inside
        // to read them.
        if (StatutDevisHelper.isDeTypeFactureNonEncaissee(devis) &&
                ModeDePaimentHelper.isVirementBancaireAccepte(devis) &&
                utilisateurDAO.isCoordonneesBancairesRenseignees() &&
                utilisateurDAO.getCoordonneesBancaire() != null) {


            phraseCoordonneesPourVirement = ResourcesTraductionsHelper.getTextPrClef("nosCoordonneesBancairesPourVotreVirement", context, langueClient) + "\n";
            document.add(new Phrase(phraseCoordonneesPourVirement, policeTexteDevisGras));

            CoordonneesBancaire coordonneesBancaire = utilisateurDAO.getCoordonneesBancaire();

            String codeBanque = coordonneesBancaire.getCodeBanque();
            String codeGuichet = coordonneesBancaire.getCodeGuichet();
            String numeroDeCompte = coordonneesBancaire.getNumeroDeCompte();
            String clefRib = coordonneesBancaire.getClefRib();
            String iban = coordonneesBancaire.getIban();
            String bic = coordonneesBancaire.getBic();


            // One outer column per filled block: 2 when both the RIB parts and the IBAN/BIC have a
            // value, 1 when only one has, so each block takes either the full width or half of it.
            int nbColonnes = 0;

            if (isRibRenseigne(codeBanque, codeGuichet, numeroDeCompte, clefRib)) {
                nbColonnes++;
            }
            if (isIbanRenseigne(iban, bic)) {
                nbColonnes++;
            }
            tableauCoordonneesBancaires = new PdfPTable(nbColonnes);
            tableauCoordonneesBancaires.setWidthPercentage(100);

            //On affiche la ligne si elle est non nulle
            if (isRibRenseigne(codeBanque, codeGuichet, numeroDeCompte, clefRib)) {
                float pourcentageColonneRib0 = 2;
                float pourcentageColonneRib1 = 2;
                float pourcentageColonneRib2 = 2;
                float pourcentageColonneRib3 = 4;
                float pourcentageColonneRib4 = 1;

                // RIB weights 2:2:2:4:1 give the account number 4/11 of the width and the key
                // 1/11; the first row is an empty corner cell plus four labels, the second the row
                // title plus four values.
                PdfPTable tableauRib = new PdfPTable(new float[]{pourcentageColonneRib0, pourcentageColonneRib1, pourcentageColonneRib2, pourcentageColonneRib3, pourcentageColonneRib4});

                // La ligne d'entete du rib

                String enteteBanque = ResourcesTraductionsHelper.getTextPrClef("headerBanque", context, langueClient);
                String enteteGuichet = ResourcesTraductionsHelper.getTextPrClef("headerGuichet", context, langueClient);
                String enteteNumCompte = ResourcesTraductionsHelper.getTextPrClef("headerCompte", context, langueClient);
                String enteteCle = ResourcesTraductionsHelper.getTextPrClef("headerCle", context, langueClient);

                // The empty first header cell sits above the row-title column so each label lines
                // up with its value.
                PdfPCell celluleNull = createPdfPCell("", policeTexteDevisGras, Element.ALIGN_CENTER);
                PdfPCell celluleEnteteRibBanque = createPdfPCell(enteteBanque, policeTexteDevisGras, Element.ALIGN_CENTER);
                PdfPCell celluleEnteteRibGuichet = createPdfPCell(enteteGuichet, policeTexteDevisGras, Element.ALIGN_CENTER);
                PdfPCell celluleEnteteRibCompte = createPdfPCell(enteteNumCompte, policeTexteDevisGras, Element.ALIGN_CENTER);
                PdfPCell celluleEnteteRibCle = createPdfPCell(enteteCle, policeTexteDevisGras, Element.ALIGN_CENTER);

                tableauRib.addCell(celluleNull);
                tableauRib.addCell(celluleEnteteRibBanque);
                tableauRib.addCell(celluleEnteteRibGuichet);
                tableauRib.addCell(celluleEnteteRibCompte);
                tableauRib.addCell(celluleEnteteRibCle);

                //Ligne des valeurs
                String texteLigneRib = ResourcesTraductionsHelper.getTextPrClef("titreLigneRib", context, langueClient);
                PdfPCell cellulePhraseLigneRib = createPdfPCell(texteLigneRib, policeTexteDevisNormal, Element.ALIGN_CENTER);
                PdfPCell celluleLigneRibBanque = createPdfPCell(codeBanque, policeTexteDevisNormal, Element.ALIGN_CENTER);
                PdfPCell celluleLigneRibGuichet = createPdfPCell(codeGuichet, policeTexteDevisNormal, Element.ALIGN_CENTER);
                PdfPCell celluleLigneRibCompte = createPdfPCell(numeroDeCompte, policeTexteDevisNormal, Element.ALIGN_CENTER);
                PdfPCell celluleLigneRibCle = createPdfPCell(clefRib, policeTexteDevisNormal, Element.ALIGN_CENTER);

                tableauRib.addCell(cellulePhraseLigneRib);
                tableauRib.addCell(celluleLigneRibBanque);
                tableauRib.addCell(celluleLigneRibGuichet);
                tableauRib.addCell(celluleLigneRibCompte);
                tableauRib.addCell(celluleLigneRibCle);


                // The whole nested RIB table becomes a single cell of the outer table.
                tableauCoordonneesBancaires.addCell(tableauRib);

            } else {
                LOGGER.debug("Le rib n'a pas été renseigné");
            }


            //On affiche l'iban si il est renseigné
            if (isIbanRenseigne(iban, bic)) {
                float pourcentageColonneIban0 = 1;
                float pourcentageColonneIban1 = 3;
                float pourcentageColonneIban2 = 2;

                // IBAN weights 1:3:2 give the IBAN half the width, with the same header-row and
                // value-row layout as the RIB.
                PdfPTable tableauIban = new PdfPTable(new float[]{pourcentageColonneIban0, pourcentageColonneIban1, pourcentageColonneIban2});

                // La ligne d'entete de l'iban

                String enteteIban = ResourcesTraductionsHelper.getTextPrClef("headerIBAN", context, langueClient);
                String enteteBIC = ResourcesTraductionsHelper.getTextPrClef("headerBIC", context, langueClient);

                PdfPCell celluleNull = createPdfPCell("", policeTexteDevisGras, Element.ALIGN_CENTER);
                PdfPCell celluleEnteteIban = createPdfPCell(enteteIban, policeTexteDevisGras, Element.ALIGN_CENTER);
                PdfPCell celluleEnteteBic = createPdfPCell(enteteBIC, policeTexteDevisGras, Element.ALIGN_CENTER);

                tableauIban.addCell(celluleNull);
                tableauIban.addCell(celluleEnteteIban);
                tableauIban.addCell(celluleEnteteBic);

                //Ligne des valeurs
                String texteLigneIban = ResourcesTraductionsHelper.getTextPrClef("titreLigneIban", context, langueClient);
                PdfPCell cellulePhraseLigneIban = createPdfPCell(texteLigneIban, policeTexteDevisNormal, Element.ALIGN_CENTER);
                PdfPCell celluleLigneIban = createPdfPCell(iban, policeTexteDevisNormal, Element.ALIGN_CENTER);
                PdfPCell celluleLigneBic = createPdfPCell(bic, policeTexteDevisNormal, Element.ALIGN_CENTER);

                tableauIban.addCell(cellulePhraseLigneIban);
                tableauIban.addCell(celluleLigneIban);
                tableauIban.addCell(celluleLigneBic);

                tableauCoordonneesBancaires.addCell(tableauIban);
            } else {
                LOGGER.debug("L'Iban n'a pas été renseigné");
            }

        }
        // Null when the bank-details conditions were not met, in which case nothing is added.
        if (tableauCoordonneesBancaires != null) {
            document.add(tableauCoordonneesBancaires);
        }

        // Ends the body with a page break; construitPDF closes the document right after.
        document.newPage();

    }

    /**
     * True when at least one of IBAN and BIC is non-empty, so a lone BIC is enough to show the
     * IBAN table.
     */
    private boolean isIbanRenseigne(String iban, String bic) {
        return isRenseigne(iban) || isRenseigne(bic);
    }

    /**
     * True when any of the four RIB parts is non-empty; the table then shows all four cells,
     * filled or not.
     */
    private boolean isRibRenseigne(String codeBanque, String codeGuichet, String numeroDeCompte, String clefRib) {
        return isRenseigne(codeBanque) || isRenseigne(codeGuichet) || isRenseigne(numeroDeCompte) || isRenseigne(clefRib);
    }

    /**
     * Null and empty strings count as not filled; a whitespace-only string counts as filled.
     */
    private boolean isRenseigne(String nomAtributRib) {
        return nomAtributRib != null && !nomAtributRib.isEmpty();
    }


    /**
     * Lays out a Commande on the narrow A7 page: centred logo, company name, contact and legal
     * lines, date and ticket number on one row, the product table, the discount and subtotal
     * summary, then comment and grand total. Payment modes, conditions and bank details are not
     * shown. Whether the first column holds images depends on the print format read from
     * paramsDao.
     */
    public void addPdfBodyPourTicketDeCaisse(Document document, Commande commande, Context context, Langue langueClient) throws
            DocumentException {

        LOGGER.debug(" methode addPdfBody ");
        LOGGER.debug("Langue Client: " + langueClient);
        if (langueClient != null) {
            LOGGER.debug("langueClient.getCodeLangue() : " + langueClient.getCodeLangue());
        }

        //on créé les polices utilisées

        Font policeTextePrincipale = null;

        Font fontNomEntreprise = null;


        Font policeTexteDetailGras = null;
        Font policeTexteEntetede = null;
        Font policeTexteDetailNormal = null;
        Font polieTexteMentions = null;


        Utilisateur utilisateur = commande.getUtilisateur();


        // Same language rule as addPdfBody with receipt-sized fonts: 9 bold for the company name,
        // 7 blue bold for the grand total, 6 for details, 5 for table headers and 4 for contact
        // lines.
        if (Langue.ARABE.equals(langueClient) || Langue.RUSSE.equals(langueClient)) {

            BaseFont baseFont = fontItextService.getBaseFontPourDevisOuFactureSelon(langueClient);


            policeTextePrincipale = new Font(baseFont, 9, Font.BOLD); // nom de l'entreprise
            fontNomEntreprise = new Font(baseFont, 7, Font.BOLD, BaseColor.BLUE); // total

            policeTexteDetailGras = new Font(baseFont, 6, Font.BOLD);
            policeTexteEntetede = new Font(baseFont, 5, Font.BOLD);
            policeTexteDetailNormal = new Font(baseFont, 6, Font.NORMAL);
            polieTexteMentions = new Font(baseFont, 4, Font.NORMAL);
        } else {

            policeTextePrincipale = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD); // nom de l'entreprise
            fontNomEntreprise = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD, BaseColor.BLUE); // total
            policeTexteDetailGras = new Font(Font.FontFamily.TIMES_ROMAN, 6, Font.BOLD);
            policeTexteEntetede = new Font(Font.FontFamily.TIMES_ROMAN, 5, Font.BOLD);
            policeTexteDetailNormal = new Font(Font.FontFamily.TIMES_ROMAN, 6, Font.NORMAL);
            polieTexteMentions = new Font(Font.FontFamily.TIMES_ROMAN, 4, Font.NORMAL);
        }


        //On affiche le logo


        PdfPCell celluleLogo = null;
        // The logo is scaled to 30 by 30 points and centred alone in a one-column table; without a
        // logo the empty borderless cell still adds a row.
        if (utilisateur != null && utilisateur.getLogo() != null) {

            Image imageItext = ImageItextHelper.getImageItext(utilisateur.getLogo());

            float largeurMaximumPx = 30;
            float hauteurMaximumPx = 30;
            Image imageEtEchelle = ImageItextHelper.scaleAbsolute(imageItext, largeurMaximumPx, hauteurMaximumPx);
            celluleLogo = new PdfPCell(imageEtEchelle);
        } else {
            celluleLogo = new PdfPCell();
        }
        celluleLogo.setHorizontalAlignment(Element.ALIGN_CENTER);
        celluleLogo.setBorder(0);

        PdfPTable tableauLogo = new PdfPTable(1);
        tableauLogo.setWidthPercentage(100);
        tableauLogo.addCell(celluleLogo);

        document.add(tableauLogo);

        //on affiche le nom de l'entreprise
        Paragraph paragraphePrincipal = new Paragraph();
        paragraphePrincipal.setFont(policeTextePrincipale);
        if (utilisateur != null && utilisateur.getNomEntreprise() != null) {
            String nomEntreprise = utilisateur.getNomEntreprise() + "\n";
            paragraphePrincipal.add(nomEntreprise);
        }
        paragraphePrincipal.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraphePrincipal);

        // A leading of 7 points for the 4-point text keeps the contact lines tight.
        Paragraph paragrapheCoordonnees = new Paragraph(7);
        paragrapheCoordonnees.setFont(polieTexteMentions);

        //Adresse+ ville + PosteCode + nomPays
        String texteTotal = "";


        String adresseUti = "";

        // All issuer details are gathered into texteTotal and added as one centred paragraph; the
        // street has no newline after it, so postal code, city and country follow on the same line
        // after a space.
        if (utilisateur != null) {
            Adresse adresse = utilisateur.getAdresse();
            if (adresse != null) {
                if (adresse.getAdresse() != null) {
                    adresseUti = adresse.getAdresse();
                    texteTotal += adresseUti;
                }

                if (adresse.getCodePostal() != null || adresse.getVille() != null || adresse.getPays() != null) {
                    String codePostal = "";
                    String ville = "";
                    String nomPays = "";

                    if (adresse.getCodePostal() != null) {
                        codePostal = adresse.getCodePostal();
                    }
                    if (adresse.getVille() != null) {
                        ville = adresse.getVille();
                    }
                    if (adresse.getPays() != null) {
                        nomPays = ResourcesTraductionsHelper.getTextPrClef(adresse.getPays().getClefRessourceTextPourNom(), context, langueClient);
                    }
                    texteTotal += " " + codePostal + " " + ville + " " + nomPays + "\n";
                }
            }

            // Telephone, mail and website are joined with " - " and missing values become empty
            // strings, so the separators remain when only some are set.
            if (utilisateur.getTelephone() != null || utilisateur.getAutreMail() != null || utilisateur.getSiteInternet() != null) {

                String telephone = "";
                String mail = "";
                String siteInternet = "";

                if (utilisateur.getTelephone() != null) {
                    telephone = utilisateur.getTelephone();
                }
                if (utilisateur.getAutreMail() != null) {
                    mail = utilisateur.getAutreMail();
                }
                if (utilisateur.getSiteInternet() != null) {
                    siteInternet = utilisateur.getSiteInternet();
                }

                String ancre = telephone + " - " + mail + " - " + siteInternet + "\n";
                texteTotal += ancre;
            }

            // SIRET and VAT-code labels are looked up without langueClient, and this line ends
            // with a blank line before the date row.
            if (utilisateur.getSiret() != null || utilisateur.getCode_tva() != null) {
                String siret = "";
                String tva = "";

                if (utilisateur.getSiret() != null) {
                    siret = ResourcesTraductionsHelper.getTextPrClef("avecPourSiret", context) + " " + utilisateur.getSiret();
                }
                if (utilisateur.getCode_tva() != null) {
                    tva = ResourcesTraductionsHelper.getTextPrClef("avecPourTva", context) + " " + utilisateur.getCode_tva();
                }
                texteTotal += siret + " - " + tva + "\n\n";
            }
        }

        paragrapheCoordonnees.add(texteTotal);
        paragrapheCoordonnees.setAlignment(Element.ALIGN_CENTER);
        document.add(paragrapheCoordonnees);


        //On affiche le date et le numero du ticket sur la meme ligne

        Phrase phraseDate = new Phrase();
        phraseDate.setFont(policeTexteDetailNormal);
        String date = null;
        String premierAncre = null;

        // Only the billing date is shown, labelled with the leDate key; without it the left cell
        // of the row is empty.
        if (commande != null && commande.getDateFacturation() != null) {
            premierAncre = ResourcesTraductionsHelper.getTextPrClef("leDate", context, langueClient);
            date = DateFormatHelper.dateToStringFormatAvecSlash(commande.getDateFacturation());
            phraseDate.add(premierAncre + " " + date + "\n");
        }


        PdfPCell celluledate = new PdfPCell(phraseDate);
        celluledate.setHorizontalAlignment(Element.ALIGN_LEFT);
        celluledate.setBorder(0);

        Phrase phraseNumero = new Phrase();
        phraseNumero.setFont(policeTexteDetailNormal);
        // The number uses the ticketNumero label; the date sits on the left and the number on the
        // right of the same two-column row.
        String ancreNumerodoc = ResourcesTraductionsHelper.getTextPrClef("ticketNumero", context, langueClient) + commande.getNumero() + "\n";
        phraseNumero.add(ancreNumerodoc);


        PdfPCell celluleNumero = new PdfPCell(phraseNumero);
        celluleNumero.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celluleNumero.setBorder(0);

        PdfPTable tableauEntete = new PdfPTable(2);
        tableauEntete.setWidthPercentage(100);
        tableauEntete.addCell(celluledate);
        tableauEntete.addCell(celluleNumero);

        document.add(tableauEntete);


        // on affiche la liste des produits dans un tableau

        PdfPTable tableauCommande = null;
        float[] tableauCol = null;


        // The stored print format decides whether product images are shown; the same flag governs
        // the widths, the header image cell and each row's image cell, so all three stay in step.
        boolean avecImages = !paramsDao.isFormatImpressionCourantTicketDeCaisseSansImage();

        // With images the weights are 2:4:2:2:2:2 with VAT (six columns) or 2:4:2:2 without;
        // without images the image weight is dropped, giving 4:2:2:2:2 or 4:2:2. The receipt has
        // no line-total column, only description, quantity, unit price and, with VAT, VAT and TTC.
        if (avecImages) {
            LOGGER.debug("Cas d'un ticket de caisse normal, on affiche les images");

            final float pourcentageTableauxColonne0 = 2;
            final float pourcentageTableauxColonne1 = 4;
            final float pourcentageTableauxColonne2 = 2;
            final float pourcentageTableauxColonne3 = 2;
            final float pourcentageTableauxColonne4 = 2;
            final float pourcentageTableauxColonne5 = 2;


            if (commande.getIsAvecTVA()) {
                tableauCol = new float[]{pourcentageTableauxColonne0,
                        pourcentageTableauxColonne1,
                        pourcentageTableauxColonne2,
                        pourcentageTableauxColonne3,
                        pourcentageTableauxColonne4,
                        pourcentageTableauxColonne5};

            } else {
                tableauCol = new float[]{pourcentageTableauxColonne0, pourcentageTableauxColonne1, pourcentageTableauxColonne2, pourcentageTableauxColonne3};
            }
        } else {
            LOGGER.debug("Cas d'un ticket de caisse sans image, on cache les images");

            final float pourcentageTableauxColonne0 = 4;
            final float pourcentageTableauxColonne1 = 2;
            final float pourcentageTableauxColonne2 = 2;
            final float pourcentageTableauxColonne3 = 2;
            final float pourcentageTableauxColonne4 = 2;


            if (commande.getIsAvecTVA()) {
                tableauCol = new float[]{pourcentageTableauxColonne0,
                        pourcentageTableauxColonne1,
                        pourcentageTableauxColonne2,
                        pourcentageTableauxColonne3,
                        pourcentageTableauxColonne4};

            } else {
                tableauCol = new float[]{pourcentageTableauxColonne0, pourcentageTableauxColonne1, pourcentageTableauxColonne2};
            }

        }


        //On initialise le tableau avec le nombre de colonnes adequat


        tableauCommande = new PdfPTable(tableauCol);


        tableauCommande.setWidthPercentage(100);

        // As in the A4 table, this header row repeats when the receipt runs onto another page.
        tableauCommande.setHeaderRows(1); // la premiere ligne est la ligne d'entete

        // on ajoute les cellules d'entete
        String ancrePourLaPartieImage = "";
        String ancrePourDescription = ResourcesTraductionsHelper.getTextPrClef("headerDescriptionPDF", context, langueClient);
        String ancrePourQuantite = ResourcesTraductionsHelper.getTextPrClef("headerQuantitePDF", context, langueClient);
        String ancrePourPrixUnitaire = "";
        if (commande.getIsAvecTVA()) {
            ancrePourPrixUnitaire = ResourcesTraductionsHelper.getTextPrClef("headerPuHTPDF", context, langueClient);
        } else {
            ancrePourPrixUnitaire = ResourcesTraductionsHelper.getTextPrClef("headerPuPDF", context, langueClient);
        }

        String ancrePourTVA = ResourcesTraductionsHelper.getTextPrClef("headerTVAPDF", context, langueClient);
        String ancrePourTotalTTC = ResourcesTraductionsHelper.getTextPrClef("headerTotalTTCPDF", context, langueClient);

        PdfPCell celluleEntetePartieImage = createPdfPCell(ancrePourLaPartieImage, policeTexteEntetede, Element.ALIGN_CENTER);
        PdfPCell celluleEnteteDescription = createPdfPCell(ancrePourDescription, policeTexteEntetede, Element.ALIGN_CENTER);
        PdfPCell celluleEnteteQuantite = createPdfPCell(ancrePourQuantite, policeTexteEntetede, Element.ALIGN_CENTER);
        PdfPCell celluleEntetePU = createPdfPCell(ancrePourPrixUnitaire, policeTexteEntetede, Element.ALIGN_CENTER);


        // The image header cell is added only when images are shown, so the header holds 3, 4, 5
        // or 6 cells, matching the widths array.
        if (avecImages) {
            tableauCommande.addCell(celluleEntetePartieImage);
        }
        tableauCommande.addCell(celluleEnteteDescription);
        tableauCommande.addCell(celluleEnteteQuantite);
        tableauCommande.addCell(celluleEntetePU);


        if (commande.getIsAvecTVA()) {
            PdfPCell celluleEnteteTVA = createPdfPCell(ancrePourTVA, policeTexteEntetede, Element.ALIGN_CENTER);

            PdfPCell celluleEnteteTotalTTC = createPdfPCell(ancrePourTotalTTC, policeTexteEntetede, Element.ALIGN_CENTER);
            tableauCommande.addCell(celluleEnteteTVA);
            tableauCommande.addCell(celluleEnteteTotalTTC);
        }


        //une boucle ici pour afficher chaque produit du panier
        List<Partie> lesParties = commande.getPartiesAsList();

        if (lesParties != null) {
            //on remplit le tableau
            for (Partie partie : lesParties) {

                if (partie != null) {
                    //On recupere l'element de nomenclature
                    ElementNomenclature elementNomenclature = partie.getElementNomenclature();
                    if (elementNomenclature != null) {
                        //On recupere son type
                        Type typeElementNomenclature = elementNomenclature.getType();
                        if (elementNomenclature != null && typeElementNomenclature != null) {


                            if (avecImages) {
                                // Cas d'un ticket normal, on affiche les images

                                //1. on cree l'image

                                String nomImage = elementNomenclature.getNomFichierImage();
                                Bitmap.CompressFormat typeImage = Bitmap.CompressFormat.PNG;
                                Image image = ImageItextHelper.getImageItextCorrespondantAuFichier(nomImage, typeImage, context);

                                float largeurImageItext = 20;
                                float hauteurImageItext = 20;

                                image = ImageItextHelper.scaleAbsolute(image, largeurImageItext, hauteurImageItext);
                                image.setAlignment(Image.MIDDLE);

                                PdfPCell celluleImage = new PdfPCell(image);
                                float padding = celluleImage.getBorderWidth();
                                celluleImage.setPadding(padding);
                                celluleImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                                celluleImage.setVerticalAlignment(Element.ALIGN_CENTER);

                                tableauCommande.addCell(celluleImage);
                            }

                            //2.Description
                            String description = elementNomenclature.getNom() + "\n" + elementNomenclature.getDescription();
                            PdfPCell celluleDescription = createPdfPCell(description, policeTexteDetailNormal, Element.ALIGN_CENTER);


                            //3. Quantite
                            String unite = Type.getCleUnite(elementNomenclature.getType());
                            String uniteTraduite = ResourcesTraductionsHelper.getTextPrClef(unite, context);


                            PdfPCell celluleQuantite = createPdfPCell(quantiteService.getQuantiteSelonType(partie) + " " + uniteTraduite, policeTexteDetailNormal, Element.ALIGN_CENTER);

                            //4. Prix Unitaire
                            String prixUnitaire = BigDecimalHelper.getAsString(prixService.gePrixUnitaireSelonType(elementNomenclature));
                            PdfPCell cellulePrixUnitaire = createPdfPCell(prixUnitaire, policeTexteDetailNormal, Element.ALIGN_CENTER);

                            //5.Total HT
                            BigDecimal totalHT = DevisHelper.getTotalSelonType(partie);

                            //5 bis. TVA et Total TTC
                            BigDecimal totalTVA = DevisHelper.getTVASuivantType(partie);
                            BigDecimal tauxDeTVA = elementNomenclature.getTauxDeTVA();
                            // totalHT gets no cell on the receipt; it only serves to derive the
                            // TTC cell as HT plus VAT.
                            BigDecimal totalTTC = totalHT.add(totalTVA);


                            //on ajoute les cellules
                            tableauCommande.addCell(celluleDescription);
                            tableauCommande.addCell(celluleQuantite);
                            tableauCommande.addCell(cellulePrixUnitaire);

                            if (commande.getIsAvecTVA()) {

                                String totalTVAPourAffichage = BigDecimalHelper.getAsString(totalTVA);

                                PdfPCell celluleTVA = createPdfPCell(totalTVAPourAffichage + " (" + tauxDeTVA + "%)", policeTexteDetailNormal, Element.ALIGN_CENTER);

                                String totalTTCPourAffichage = BigDecimalHelper.getAsString(totalTTC);
                                PdfPCell celluleTotalTTC = createPdfPCell(totalTTCPourAffichage, policeTexteDetailNormal, Element.ALIGN_CENTER);


                                tableauCommande.addCell(celluleTVA);
                                tableauCommande.addCell(celluleTotalTTC);
                            }

                        } else {
                            LOGGER.debug("La nomenclature de la partie ou son type sont nulle, Impossible de construire la ligne du commande pour cet élément");
                        }
                    } else {
                        LOGGER.debug("Une des nomencaltures est null");
                    }

                } else {
                    LOGGER.debug("Une des parties est null");
                }


            }
        }

        //on ajoute le corps au document
        document.add(tableauCommande);

        //On n'affiche pas les modes et les conditions de paiements dans un ticket de caisse


        //Phrase totaux
        Phrase phraseTotaux = new Phrase("", policeTexteDetailGras);
        // An empty left cell keeps the discount and subtotals in the right column of the
        // two-column summary.
        PdfPCell celluleBas = new PdfPCell(phraseTotaux);
        celluleBas.setHorizontalAlignment(Element.ALIGN_LEFT);
        celluleBas.setBorder(0);

        //On ajoute la remise eventuelle et les totaux
        String resumeRemise = "";
        // As in addPdfBody, any zero discount, 0.00 included, skips the summary.
        if (commande != null && commande.getPourcentageRemiseCommerciale() != null && commande.getPourcentageRemiseCommerciale().compareTo(BigDecimal.ZERO) != 0) {

            LOGGER.debug("commande.getPartiesAsList() size" + commande.getPartiesAsList());
            BigDecimal remiseCommercialeTTC = commande.getPourcentageRemiseCommerciale();
            // Same discount rule as addPdfBody: the summary from RemiseCommercialeService,
            // preceded by two line breaks, then the HT and VAT subtotals when VAT applies.
            resumeRemise = "\n \n " + remiseCommercialeService.getResumeRemise(commande.getPartiesAsList(), commande, remiseCommercialeTTC, context, langueClient);
        }

        if (commande.getIsAvecTVA()) {

            String ancreTotalHT = ResourcesTraductionsHelper.getTextPrClef("totalHTPDF", context, langueClient);
            String ancreTotalTVA = ResourcesTraductionsHelper.getTextPrClef("totalTVAPDF", context, langueClient);
            resumeRemise += "\n" + ancreTotalHT + " " + commande.getTotalHT() + " " + commande.getDevise().getUnite() + "\n ";
            resumeRemise += ancreTotalTVA + " " + commande.getTotalTVA() + " " + commande.getDevise().getUnite() + "\n ";
        }

        Phrase phraseTotauxRemisEventuelle = new Phrase(resumeRemise, policeTexteDetailGras);
        phraseTotauxRemisEventuelle.setFont(policeTexteDetailGras);
        PdfPCell celluleHaut = new PdfPCell(phraseTotauxRemisEventuelle);
        celluleHaut.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celluleHaut.setBorder(0);

        PdfPTable tableauResume = new PdfPTable(2);
        tableauResume.setWidthPercentage(100);


        tableauResume.addCell(celluleBas);
        tableauResume.addCell(celluleHaut);


        document.add(tableauResume);


        //On affiche le commentaire et le total sur la meme ligne
        // 1. on affiche le commentaire
        String commentaire = "";
        if (commande != null && commande.getCommentaire() != null && !commande.getCommentaire().isEmpty()) {
            commentaire = "\n" + ResourcesTraductionsHelper.getTextPrClef("commentairePDF", context, langueClient) + " " + commande.getCommentaire();
        }

        // 2. on calcule le total
        String total = "";
        if (commande.getIsAvecTVA()) {
            String ancreTotalTTC = ResourcesTraductionsHelper.getTextPrClef("totalTTCPDF", context, langueClient);
            total = "\n" + ancreTotalTTC + " " + commande.getTotalTTC() + " " + commande.getDevise().getUnite() + "\n ";
        } else {
            String ancreTotalHT = ResourcesTraductionsHelper.getTextPrClef("totalPDF", context, langueClient);
            total = "\n" + ancreTotalHT + " " + commande.getTotal() + " " + commande.getDevise().getUnite() + "\n ";
        }
        // 3. on affiche le tableau
        int nombreDeColonnes = 2;
        PdfPTable tableauTotaux = new PdfPTable(nombreDeColonnes);
        tableauTotaux.setWidthPercentage(100);

        Phrase phraseCommentaire = new Phrase(commentaire, policeTexteDetailGras);
        PdfPCell celluleCommentaire = new PdfPCell(phraseCommentaire);
        celluleCommentaire.setHorizontalAlignment(Element.ALIGN_LEFT);
        celluleCommentaire.setBorder(0);

        // The grand total is rendered in fontNomEntreprise, the 7-point blue bold font.
        Phrase phraseTotal = new Phrase(total, fontNomEntreprise);
        PdfPCell celluleTotal = new PdfPCell(phraseTotal);
        celluleTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celluleTotal.setBorder(0);

        tableauTotaux.addCell(celluleCommentaire);
        tableauTotaux.addCell(celluleTotal);

        document.add(tableauTotaux);

        document.newPage();

    }


    /**
     * Lays out a Panier as an order form in Times Roman, with every label from the default
     * resources instead of a client language: header image and title, resource-defined company
     * name and address, the user's block on the right, date, intro, product table, totals with a
     * reserve message, approval sentence and any comment. Whether VAT columns and totals appear
     * comes from a resource flag, not from the Panier.
     */
    public void addPdfBodyPourPanier(Document document, Panier panier, Context context) throws
            DocumentException {

        //on créé les polices utilisées
        Font fontPourTitreDevis = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font policePrincipalePourEntete = new Font(Font.FontFamily.TIMES_ROMAN, 22, Font.BOLD, BaseColor.GRAY);
        Font policeTexteDevisGras = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        Font policeTexteDevisNormal = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
        Font policeDescriptionPriseEnCompte = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC, BaseColor.GRAY);


        //Un premier Paragraphe pour le logo et l'entete

        Utilisateur utilisateur = panier.getUtilisateur();


        Paragraph paragraphFinal = new Paragraph();
        paragraphFinal.setFont(policePrincipalePourEntete);
        // The header image file name comes from resources; the image is placed through
        // redimensionneEtAfficheImageItextDans with 90 and 65 as width and height limits.
        String nomFichierImageEntete = ResourcesTraductionsHelper.getTextPrClef("nomFichierImageEnteteCommande", context);
        Bitmap.CompressFormat formatImageEntete = Bitmap.CompressFormat.PNG;
        Image imageItextEntete = ImageItextHelper.getImageItextCorrespondantAuFichier(nomFichierImageEntete, formatImageEntete, context);

        float largeurMaximumPx = 90;
        float hauteurMaximumPx = 65;


        paragraphFinal = ImageItextHelper.redimensionneEtAfficheImageItextDans(paragraphFinal, imageItextEntete, largeurMaximumPx, hauteurMaximumPx);

        String entete = ResourcesTraductionsHelper.getTextPrClef("bonDeCommande", context);
        paragraphFinal.add(entete + "\n ");
        paragraphFinal.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraphFinal);

        //Un deuxieme Paragraphe pour les coordonnees de la societe
        paragraphFinal = new Paragraph();
        // The company name and address here come from resources and adresseService rather than
        // from the user, but the block is still skipped when the Panier has no user.
        if (utilisateur != null) {
            String nomSociete = ResourcesTraductionsHelper.getTextPrClef("nomSociete", context);
            paragraphFinal.setFont(fontPourTitreDevis);
            paragraphFinal.add(nomSociete + "\n");
            paragraphFinal.setFont(policeTexteDevisGras);

            paragraphFinal.add(adresseService.getAdresseCompleteRaldario());

        }
        paragraphFinal.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraphFinal);


        //Un troisieme paragraphe pour les infos de l'entreprise
        paragraphFinal = new Paragraph();


        // Unlike addPdfBody, name and first name always print, so two nulls give a line holding a
        // single space, and the postal line prints even when empty.
        if (utilisateur != null) {

            float largeurImageItext = 0;
            float hauteurImageItext = 0;

            if (utilisateur != null && utilisateur.getLogo() != null) {

                Image imageItext = ImageItextHelper.getImageItext(utilisateur.getLogo());
                imageItext.setAlignment(Image.RIGHT);
                largeurImageItext = 60;
                hauteurImageItext = 40;

                paragraphFinal = ImageItextHelper.redimensionneEtAfficheImageItextDans(paragraphFinal, imageItext, largeurImageItext, hauteurImageItext);


            }


            if (utilisateur.getNomEntreprise() != null) {
                paragraphFinal.setFont(fontPourTitreDevis);
                paragraphFinal.add(utilisateur.getNomEntreprise() + "\n");
            }
            String nom = "";
            String prenom = "";
            if (utilisateur.getNom() != null) {
                nom = utilisateur.getNom();
            }
            if (utilisateur.getPrenom() != null) {
                prenom = utilisateur.getPrenom();
            }
            paragraphFinal.setFont(policeTexteDevisGras);
            paragraphFinal.add(nom + " " + prenom + "\n");

            Adresse adresse = utilisateur.getAdresse();
            if (adresse != null) {

                if (adresse.getAdresse() != null) {
                    paragraphFinal.add(adresse.getAdresse() + "\n");
                }

                String codePostal = "";
                String ville = "";

                if (adresse.getCodePostal() != null) {
                    codePostal = adresse.getCodePostal();
                }
                if (adresse.getVille() != null) {
                    ville = adresse.getVille();
                }
                // The country name follows on the same line; without a country the line is closed
                // with a space and a newline.
                paragraphFinal.add(codePostal + " " + ville);

                if (adresse.getPays() != null) {

                    String ancre = ResourcesTraductionsHelper.getTextPrClef(adresse.getPays().getClefRessourceTextPourNom(), context);
                    paragraphFinal.add(" " + ancre + " \n");

                } else {
                    paragraphFinal.add(" \n");
                }
            }

            if (utilisateur.getAutreMail() != null) {
                String mail = utilisateur.getAutreMail();
                paragraphFinal.add(mail + "\n");

            }
            if (utilisateur.getTelephone() != null) {
                String tel = utilisateur.getTelephone();
                paragraphFinal.add(tel + "\n");
            }
        }

        paragraphFinal.setAlignment(Element.ALIGN_RIGHT);
        document.add(paragraphFinal);

        //Un 4eme paragraphe pour la date

        paragraphFinal = new Paragraph();
        paragraphFinal.setFont(policeTexteDevisGras);

        String premierAncre = null;
        String date = null;
        if (panier != null && panier.getDate() != null) {
            premierAncre = ResourcesTraductionsHelper.getTextPrClef("leDate", context);
            date = DateFormatHelper.dateToStringFormatAvecSlash(panier.getDate());
            paragraphFinal.add(premierAncre + " " + date + "\n");
        }

        paragraphFinal.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraphFinal);


        // on ajoute la phrase d'intro
        paragraphFinal = new Paragraph();
        paragraphFinal.setFont(policeTexteDevisGras);


        String ancreProduits = ResourcesTraductionsHelper.getTextPrClef("listeDesElementsDeVotreCommande", context);
        paragraphFinal.add("\n" + ancreProduits + " \n ");
        document.add(paragraphFinal);

        // on affiche la liste des produits dans un tableau

        PdfPTable tableauCommande = null;

        // Boolean.valueOf is true only for the text "true" in any letter case; any other resource
        // value, null included, turns the VAT columns and totals off.
        Boolean avecTva = Boolean.valueOf(ResourcesTraductionsHelper.getTextPrClef("avecTVAPrVersionsEtProduitsDerives", context));


        // Weights 1:4:1:2:2:2:2 give quantity the same narrow share as the image; with VAT they
        // sum to 14 and the description takes 4/14, without VAT to 10 and it takes 4/10.
        final float pourcentageTableauxColonne0 = 1;
        final float pourcentageTableauxColonne1 = 4;
        final float pourcentageTableauxColonne2 = 1;
        final float pourcentageTableauxColonne3 = 2;
        final float pourcentageTableauxColonne4 = 2;
        final float pourcentageTableauxColonne5 = 2;
        final float pourcentageTableauxColonne6 = 2;

        if (avecTva) {
            tableauCommande = new PdfPTable(new float[]{pourcentageTableauxColonne0,
                    pourcentageTableauxColonne1,
                    pourcentageTableauxColonne2,
                    pourcentageTableauxColonne3,
                    pourcentageTableauxColonne4,
                    pourcentageTableauxColonne5,
                    pourcentageTableauxColonne6});
        } else {
            tableauCommande = new PdfPTable(new float[]{pourcentageTableauxColonne0, pourcentageTableauxColonne1, pourcentageTableauxColonne2, pourcentageTableauxColonne3, pourcentageTableauxColonne4});
        }

        tableauCommande.setWidthPercentage(100);

        tableauCommande.setHeaderRows(1); // la premiere ligne est la ligne dentete

        // on ajoute les cellules d'entete
        String ancrePourLaPartieImage = "";
        String ancrePourDescription = ResourcesTraductionsHelper.getTextPrClef("headerDescriptionPDF", context);
        String ancrePourQuantite = ResourcesTraductionsHelper.getTextPrClef("headerQuantitePDF", context);
        // The unit price and total headers use the HT labels whether or not VAT is shown.
        String ancrePourPrixUnitaire = ResourcesTraductionsHelper.getTextPrClef("headerPuHTPDF", context);
        String ancrePourTotalHT = ResourcesTraductionsHelper.getTextPrClef("headerTotalHTPDF", context);


        PdfPCell celluleEntetePartieImage = createPdfPCell(ancrePourLaPartieImage, policeTexteDevisGras, Element.ALIGN_CENTER);
        PdfPCell celluleEnteteDescription = createPdfPCell(ancrePourDescription, policeTexteDevisGras, Element.ALIGN_CENTER);
        PdfPCell celluleEnteteQuantite = createPdfPCell(ancrePourQuantite, policeTexteDevisGras, Element.ALIGN_CENTER);
        PdfPCell celluleEntetePU = createPdfPCell(ancrePourPrixUnitaire, policeTexteDevisGras, Element.ALIGN_CENTER);
        PdfPCell celluleEnteteTotal = createPdfPCell(ancrePourTotalHT, policeTexteDevisGras, Element.ALIGN_CENTER);


        tableauCommande.addCell(celluleEntetePartieImage);
        tableauCommande.addCell(celluleEnteteDescription);
        tableauCommande.addCell(celluleEnteteQuantite);
        tableauCommande.addCell(celluleEntetePU);
        tableauCommande.addCell(celluleEnteteTotal);


        if (avecTva) {
            String ancrePourTVA = ResourcesTraductionsHelper.getTextPrClef("headerTVAPDF", context);
            String ancrePourTotalTTC = ResourcesTraductionsHelper.getTextPrClef("headerTotalTTCPDF", context);


            PdfPCell celluleEnteteTVA = createPdfPCell(ancrePourTVA, policeTexteDevisGras, Element.ALIGN_CENTER);

            PdfPCell celluleEnteteTotalTTC = createPdfPCell(ancrePourTotalTTC, policeTexteDevisGras, Element.ALIGN_CENTER);

            tableauCommande.addCell(celluleEnteteTVA);
            tableauCommande.addCell(celluleEnteteTotalTTC);

        }


        //une boucle ici pour afficher chaque produit du panier
        List<PartiePanier> lesPartiesPanier = panier.getPartiesPanierAsList();

        // Rows are skipped only when the derived product is null, and a skipped row adds no cell,
        // keeping the columns aligned.
        if (lesPartiesPanier != null) {
            //on remplit le tableau
            for (PartiePanier partiePanier : lesPartiesPanier) {

                //On recupere le produit derive
                ProduitDerive produitDerive = partiePanier.getProduitDerive();

                if (produitDerive != null) {

                    //1. on cree l'image


                    String nomImage = produitDerive.getNomFichierImage();
                    Bitmap.CompressFormat typeImage = Bitmap.CompressFormat.PNG;
                    Image image = ImageItextHelper.getImageItextCorrespondantAuFichier(nomImage, typeImage, context);

                    float largeurImageItext = 20;
                    float hauteurImageItext = 20;

                    image = ImageItextHelper.scaleAbsolute(image, largeurImageItext, hauteurImageItext);
                    image.setAlignment(Image.MIDDLE);

                    PdfPCell celluleImage = new PdfPCell(image);
                    float padding = celluleImage.getBorderWidth();
                    celluleImage.setPadding(padding);
                    celluleImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    celluleImage.setVerticalAlignment(Element.ALIGN_CENTER);


                    //2.Description
                    String clefDescription = produitDerive.getClefPourDescription();
                    // The description text is translated from the product's description key.
                    String description = ResourcesTraductionsHelper.getTextPrClef(clefDescription, context);

                    PdfPCell celluleDescription = createPdfPCell(description, policeTexteDevisNormal, Element.ALIGN_CENTER);


                    //3. Quantite
                    String unite = Type.A_L_UNITE.getUnite();


                    // The unit is the plain unit text of Type.A_L_UNITE, untranslated; quantity,
                    // unit price and total come from PanierHelper.
                    PdfPCell celluleQuantite = createPdfPCell(PanierHelper.getQuantite(partiePanier) + " " + unite, policeTexteDevisNormal, Element.ALIGN_CENTER);

                    //4. Prix Unitaire
                    String prixUnitaire = BigDecimalHelper.getAsString(PanierHelper.getPrixUnitaire(produitDerive));
                    PdfPCell cellulePrixUnitaire = createPdfPCell(prixUnitaire, policeTexteDevisNormal, Element.ALIGN_CENTER);

                    //5.Total HT
                    BigDecimal totalHT = PanierHelper.getTotal(partiePanier);
                    PdfPCell cellulTotalHT = createPdfPCell(BigDecimalHelper.getAsString(totalHT), policeTexteDevisNormal, Element.ALIGN_CENTER);


                    //on ajoute les cellules


                    tableauCommande.addCell(celluleImage);
                    tableauCommande.addCell(celluleDescription);
                    tableauCommande.addCell(celluleQuantite);
                    tableauCommande.addCell(cellulePrixUnitaire);
                    tableauCommande.addCell(cellulTotalHT);


                    if (avecTva) {

                        // The VAT rate is read from resources for each row and parsed with new
                        // BigDecimal, so it must be a plain decimal such as 20 or 5.5; anything
                        // else throws NumberFormatException past construitPDF, whose finally block
                        // still closes the document.
                        String txDeTva = ResourcesTraductionsHelper.getTextPrClef("txDeTVAProduitsDerives", context);

                        BigDecimal tauxDeTVA = new BigDecimal(txDeTva);
                        BigDecimal totalTVA = PanierHelper.getTVA(partiePanier, tauxDeTVA);
                        BigDecimal totalTTC = totalHT.add(totalTVA);

                        String totalTVAPourAffichage = BigDecimalHelper.getAsString(totalTVA);

                        PdfPCell celluleTVA = createPdfPCell(totalTVAPourAffichage + " (" + tauxDeTVA + "%)", policeTexteDevisNormal, Element.ALIGN_CENTER);

                        String totalTTCPourAffichage = BigDecimalHelper.getAsString(totalTTC);
                        PdfPCell celluleTotalTTC = createPdfPCell(totalTTCPourAffichage, policeTexteDevisNormal, Element.ALIGN_CENTER);


                        tableauCommande.addCell(celluleTVA);
                        tableauCommande.addCell(celluleTotalTTC);
                    }


                } else {
                    LOGGER.debug("La nomenclature de la partie ou son type sont nulle, Impossible de construire la ligne du devis pour cet élément");
                }


            }
        }

        //on ajoute le corps au document
        document.add(tableauCommande);


        paragraphFinal = new Paragraph();
        paragraphFinal.setFont(policeTexteDevisGras);


        String ancreTotalHT = ResourcesTraductionsHelper.getTextPrClef("totalHTPDF", context);

        // Total HT always prints; with VAT the VAT total and then, in the 18-point bold font, the
        // TTC total follow, all from the Panier's stored totals and currency unit.
        paragraphFinal.add("\n \n " + ancreTotalHT + " " + panier.getTotalHT() + " " + panier.getDevise().getUnite() + "\n ");
        if (avecTva) {
            String ancreTotalTVA = ResourcesTraductionsHelper.getTextPrClef("totalTVAPDF", context);
            String ancreTotalTTC = ResourcesTraductionsHelper.getTextPrClef("totalTTCPDF", context);
            paragraphFinal.add(ancreTotalTVA + panier.getTotalTVA() + " " + panier.getDevise().getUnite() + "\n ");

            paragraphFinal.setFont(fontPourTitreDevis); // on affiche le total TTC en gras
            paragraphFinal.add("\n \n " + ancreTotalTTC + " " + panier.getTotalTTC() + " " + panier.getDevise().getUnite() + "\n ");
        }

        //On ajoute le message standard
        paragraphFinal.setFont(policeDescriptionPriseEnCompte);
        // The reserve message is italic grey and ends the right-aligned totals paragraph.
        String messageValidite = ResourcesTraductionsHelper.getTextPrClef("SousReserveDeModificationDesPrixFraisDePortEtGarantie", context);
        paragraphFinal.add("\n" + messageValidite);


        paragraphFinal.setFont(policeTexteDevisGras); // on remet en gras
        paragraphFinal.setAlignment(Element.ALIGN_RIGHT);
        document.add(paragraphFinal);


        //On ajoute la phrase "Lu et approuvé Bon pour accord"
        paragraphFinal = new Paragraph();
        paragraphFinal.setFont(policeTexteDevisGras);
        // The approval sentence is a separate left-aligned paragraph, printed for every Panier.
        String ancreLuEtApprouve = ResourcesTraductionsHelper.getTextPrClef("luEtApprouveBonPourAccordPDF", context);
        paragraphFinal.add("\n " + ancreLuEtApprouve + " \n ");
        paragraphFinal.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraphFinal);

        //on ajoute la zone de commentaire

        if (panier.getCommentaire() != null && !panier.getCommentaire().isEmpty()) {

            // The comment block appears only for a non-empty comment: a bold label line, then the
            // comment in normal weight.
            paragraphFinal = new Paragraph();
            paragraphFinal.setFont(policeTexteDevisGras);
            String votreCommentaire = ResourcesTraductionsHelper.getTextPrClef("votreCommentaire", context);
            paragraphFinal.add("\n " + votreCommentaire + " \n ");
            paragraphFinal.setFont(policeTexteDevisNormal);
            paragraphFinal.add(panier.getCommentaire() + "\n ");
            paragraphFinal.setAlignment(Element.ALIGN_LEFT);
            document.add(paragraphFinal);
        }

        // Ends the body with a page break just before construitPDF closes the document.
        document.newPage();

    }

    /**
     * Builds a table cell holding the text in the given font and horizontal alignment; it keeps
     * iText's default border, which is why product, RIB and IBAN tables show grid lines while
     * header and summary cells, built directly with setBorder(0), do not.
     */
    private PdfPCell createPdfPCell(String texte, Font police, int aligmentHorizontal) {


        PdfPCell step4 = new PdfPCell(new Paragraph(texte, police));
        step4.setHorizontalAlignment(aligmentHorizontal);
        return step4;
    }

}
