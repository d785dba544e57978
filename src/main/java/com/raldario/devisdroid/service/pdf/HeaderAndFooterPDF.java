/*
 * Page-event handler that stamps every page of a quote or invoice PDF with a footer about its
 * author. The footer holds company details, identity and address, and contact details, then
 * optionally the application logo and commercial reference, then a "page X of Y" row. Fonts are
 * fixed once at construction from the client language. Each onEndPage switches the Context locale
 * to the client language and user country while it builds the translated labels, then puts the
 * previous locale back. onOpenDocument must have run to create the shared total template, which
 * onCloseDocument fills with the final page count.
 */
package com.raldario.devisdroid.service.pdf;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.service.helper.StringHelper;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeServiceImpl;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * gère le header(=footer ici) du PDF (Entete avec l'entreprise du particulier + page x sur y)
 *
 *
 */
public class HeaderAndFooterPDF extends PdfPageEventHelper {

    //propriétés  de la classe
    private static final Logger LOGGER = LoggerFactory.getLogger(HeaderAndFooterPDF.class);

    /**
     * Source of the author, through getUtilisateur, whose details fill the footer; it is read
     * again on every page end.
     */
    private DevisFactureParent devisOuFacture;
    /**
     * Client language and user country, applied to the Context locale while a footer is built and
     * also used to pick fonts in init.
     */
    private Langue langueClient;
    private PaysEnum paysUtilisateur;
    private Context context;
    private FontItextService fontItextService;

    String header;
    /**
     * Shared placeholder for the total page count. It is created in onOpenDocument, embedded on
     * each page by onEndPage and filled in onCloseDocument.
     */
    PdfTemplate total;

    Font font_12_gras;
    Font font_10_italic;

    /**
     * Pour choisir son header
     *
     * @param header
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Initializes the templates.
     */
    public void onOpenDocument(PdfWriter writer, Document document) {
        total = writer.getDirectContent().createTemplate(30, 16);
    }

    //constructeur
    public HeaderAndFooterPDF(DevisFactureParent devisOuFacture, Langue langueClient, PaysEnum paysUtilisateur, Context context) {
        this.devisOuFacture = devisOuFacture;
        // init sets the context, the language/country pair and both fonts, all of which onEndPage
        // uses.
        this.init(langueClient, paysUtilisateur, context);
    }


    /**
     * Arabic and Russian take both fonts from the embedded BaseFont returned by FontItextService
     * so their scripts can be drawn. Every other language uses built-in Times Roman. The fonts
     * chosen here serve all pages.
     */
    private void init(Langue langueClient, PaysEnum paysUtilisateur, Context context) {
        this.context = context;
        this.langueClient = langueClient;
        this.paysUtilisateur = paysUtilisateur;
        this.fontItextService = new FontItextServiceImpl();

        if (Langue.ARABE.equals(langueClient) || Langue.RUSSE.equals(langueClient)) {
            //on choisit le base font en fonction de la langue :
            BaseFont baseFontUtilisee = this.fontItextService.getBaseFontPourDevisOuFactureSelon(langueClient);

            //je crée les polices req (en base font pour supporter charsets langues spécifiques)
            this.font_12_gras = new Font(baseFontUtilisee, 12, Font.BOLD);
            this.font_10_italic = new Font(baseFontUtilisee, 10, Font.ITALIC);
        } else {
            //Définition des différentes polices
            this.font_12_gras = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            this.font_10_italic = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.ITALIC);
        }
    }


    /**
     * Adds header and footer + line of separation (pied de page + numero de page).
     */
    public void onEndPage(PdfWriter writerPDF, Document documentPDF) {
        // The current locale is saved before the switch so it can be put back at the end of this
        // method.
        Locale localeSavedParticulier = LocaleHelper.getLocale(context);
        LocaleHelper.setLangueEtPays(this.langueClient, this.paysUtilisateur, context);
        // A null author drops the three identity rows. The table then holds only the optional logo
        // and reference rows plus the page row.
        Utilisateur auteur = this.devisOuFacture.getUtilisateur();


        //tableau servant de pied de page avec gestion du numero de page
        PdfPTable table = new PdfPTable(3);
        try {
            table.setTotalWidth(527);

            // Each missing part becomes an empty string but keeps its one-space separator. A
            // company name N alone gives " N" followed by four spaces. Each present part is
            // preceded by its translated label, such as the capital by the "auCapitalDe" text.
            if (auteur != null) {
                //LIGNE 1 : INFOS Générales de l'entreprise
                String ligne1 = (auteur.getStatutPro() != null ? ResourcesTraductionsHelper.getTextPrClef(auteur.getStatutPro().getClefRessourceTextPourSigle(), context) : "")
                        + " " + (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getNomEntreprise()) ? auteur.getNomEntreprise() : "")
                        + " " + (auteur.getCapital() != null ? ResourcesTraductionsHelper.getTextPrClef("auCapitalDe", context) + " " + auteur.getCapital() : "")
                        + " " + (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getSiret()) ? ResourcesTraductionsHelper.getTextPrClef("avecPourSiret", context) + " " + auteur.getSiret() : "")
                        + " " + (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getCode_tva()) ? ResourcesTraductionsHelper.getTextPrClef("avecPourTva", context) + " " + auteur.getCode_tva() : "") + " ";
                Phrase ligne1Entreprise = new Phrase(ligne1, this.font_12_gras);
                PdfPCell celluleLigne1Entreprise = new PdfPCell(ligne1Entreprise);
                celluleLigne1Entreprise.setColspan(3);
                celluleLigne1Entreprise.setHorizontalAlignment(Element.ALIGN_CENTER);
                // Only the first row draws a top border, which separates the footer from the page
                // body.
                celluleLigne1Entreprise.setBorder(Rectangle.TOP);
                table.addCell(celluleLigne1Entreprise);

                //LIGNE 2 : STATUT PARTICULIER / NOM / PRENOM/ ADRESSE
                StatutParticulier statutParticulier = auteur.getStatutParticulier();
                String statutParticulierRedige = (statutParticulier != null ? ResourcesTraductionsHelper.getTextPrClef(statutParticulier.getClefRessourceTextPourSigle(), context) : "");
                String nom = (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getNom()) ? auteur.getNom() : "");
                String prenom = (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getPrenom()) ? auteur.getPrenom() : "");
                String adresse = "";
                String codePostal = "";
                String ville = "";
                String pays = "";
                // Address parts default to empty strings, so without an Adresse the line still
                // carries the status, name and first name.
                if (auteur.getAdresse() != null) {
                    Adresse adresseAuteur = auteur.getAdresse();
                    adresse = StringHelper.is_Non_Null_Et_Non_Vide(adresseAuteur.getAdresse()) ? adresseAuteur.getAdresse() : "";
                    codePostal = StringHelper.is_Non_Null_Et_Non_Vide(adresseAuteur.getCodePostal()) ? adresseAuteur.getCodePostal() : "";
                    ville = StringHelper.is_Non_Null_Et_Non_Vide(adresseAuteur.getVille()) ? adresseAuteur.getVille() : "";
                    // The country is printed as its translated name, looked up with the country's
                    // resource key under the client locale set above.
                    pays = adresseAuteur.getPays() != null ? ResourcesTraductionsHelper.getTextPrClef(adresseAuteur.getPays().getClefRessourceTextPourNom(), context) : "";
                }
                String ligne2 = statutParticulierRedige + " " + nom + " " + prenom + " " + adresse + " " + codePostal + " " + ville + " " + pays;
                Phrase ligne2Identite = new Phrase(ligne2, this.font_12_gras);
                PdfPCell celluleLigne2Identite = new PdfPCell(ligne2Identite);
                celluleLigne2Identite.setColspan(3);
                celluleLigne2Identite.setHorizontalAlignment(Element.ALIGN_CENTER);
                celluleLigne2Identite.setBorder(Rectangle.NO_BORDER);
                table.addCell(celluleLigne2Identite);

                //LIGNE 3 : CONTACT INFOS
                String ligne3 = (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getTelephone()) ? ResourcesTraductionsHelper.getTextPrClef("avecPourTel", context) + auteur.getTelephone() : "") + " , " +
                        (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getAutreMail()) ? ResourcesTraductionsHelper.getTextPrClef("avecPourMail", context) + auteur.getAutreMail() : "") + " , " +
                        (StringHelper.is_Non_Null_Et_Non_Vide(auteur.getSiteInternet()) ? ResourcesTraductionsHelper.getTextPrClef("avecPourSiteInternet", context) + auteur.getSiteInternet() : "");
                // Labels are joined to their values with no space. The " , " separators are kept
                // whatever is empty, so an author with no phone, mail or site gets " ,  , ".
                Phrase ligne3ContactInfos = new Phrase(ligne3, this.font_12_gras);
                PdfPCell celluleLigne3ContactInfos = new PdfPCell(ligne3ContactInfos);
                celluleLigne3ContactInfos.setColspan(3);
                celluleLigne3ContactInfos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celluleLigne3ContactInfos.setBorder(Rectangle.NO_BORDER);
                celluleLigne3ContactInfos.setPaddingBottom(5);
                table.addCell(celluleLigne3ContactInfos);
            }


           //Si la ref commerciale doit être affichée, on ajoute le LOGO DE L'APPLICATION et la denomination commerciale
            boolean laRefCommercialeDoitElleEtreAffichee = new RefCommercialeServiceImpl().laRefCommercialeDoitElleEtreAffichee(context);
            // When the commercial reference must be shown, the application logo and the reference
            // text are added as two extra full-width rows.
            if (laRefCommercialeDoitElleEtreAffichee) {
                //Logo Denomination commercial
                Image logoSophiDevisTransparent = ImageItextHelper.getImageItextCorrespondantAuLogoApplicationCourante(Bitmap.CompressFormat.PNG, this.context);
                Image logoPdf = logoSophiDevisTransparent;
                // Scaled to exactly 35 by 20 points, setting width and height independently, so
                // the logo fits a footer row.
                logoPdf.scaleAbsolute(35, 20);
                PdfPCell celluleLogoApplicationCourant = new PdfPCell(logoPdf);
                celluleLogoApplicationCourant.setColspan(3);
                celluleLogoApplicationCourant.setHorizontalAlignment(Element.ALIGN_CENTER);
                celluleLogoApplicationCourant.setBorder(Rectangle.NO_BORDER);
                table.addCell(celluleLogoApplicationCourant);

                //Ligne DENOMINATION COMMERCIAL
                String ligneRefCommercial = new RefCommercialeServiceImpl().getRefCommerciale(this.context);
                Phrase ligne4RefCommercialeSophiDevis = new Phrase(ligneRefCommercial, this.font_10_italic);
                PdfPCell celluleLigne4RefCommercialeSophiDevis = new PdfPCell(ligne4RefCommercialeSophiDevis);
                celluleLigne4RefCommercialeSophiDevis.setColspan(3);
                celluleLigne4RefCommercialeSophiDevis.setHorizontalAlignment(Element.ALIGN_CENTER);
                celluleLigne4RefCommercialeSophiDevis.setBorder(Rectangle.NO_BORDER);
                table.addCell(celluleLigne4RefCommercialeSophiDevis);
            }

            //table servant pour la page X sur Y
            table.setWidths(new int[]{24, 24, 2});
            table.setLockedWidth(true);
            PdfPCell celluleVide = new PdfPCell(new Phrase(""));//cellule vide servant uniquement de remplissage
            celluleVide.setBorder(Rectangle.NO_BORDER);
            table.addCell(celluleVide);
            String page = ResourcesTraductionsHelper.getTextPrClef("page", context);
            String sur = ResourcesTraductionsHelper.getTextPrClef("sur", context);
            // The translated "page" and "sur" words surround %d, which takes the current page
            // number. For example, page 3 reads "page 3 sur", and the total comes from the next
            // cell's template.
            PdfPCell cellulePageXSur = new PdfPCell(new Phrase(String.format(page + " %d " + sur, writerPDF.getPageNumber())));
            cellulePageXSur.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellulePageXSur.setBorder(Rectangle.NO_BORDER);
            table.addCell(cellulePageXSur);

            // template recevant le nombre total de pages à la fermeture du document
            Image image = Image.getInstance(total);
            PdfPCell celluleTotal = new PdfPCell(image);
            celluleTotal.setBorder(Rectangle.NO_BORDER);
            table.addCell(celluleTotal);

            // The top of the table is placed at the bottom margin at x = 50. The end row index -1
            // writes all rows.
            table.writeSelectedRows(0, -1, 50, documentPDF.bottom(), writerPDF.getDirectContent());
        } catch (DocumentException de) {
            // onEndPage cannot throw the checked DocumentException, so it is rethrown wrapped in
            // iText's unchecked ExceptionConverter.
            throw new ExceptionConverter(de);
        }


        //A faire à la fin pour remettre la locale de declenchement pour la suite
        LocaleHelper.setLocale(localeSavedParticulier, this.context);
    }

    // écrit le nombre total de pages dans le template
    public void onCloseDocument(PdfWriter writer, Document document) {
        // At close the writer's page number is already one past the last page. After 4 pages it
        // reads 5, and "4" is drawn at (2, 2) in the 30x16 template.
        ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
                new Phrase(String.valueOf(writer.getPageNumber() - 1)),
                2, 2, 0);
    }
}
