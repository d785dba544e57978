/*
 * Page-event handler that stamps every page of an order PDF with a fixed footer for the publishing
 * company: name and SIRET, one-line address, contact details, commercial reference, then a "page X
 * of Y" row. onOpenDocument must have run to create the shared total template. Each onEndPage
 * places an image of that still-empty template on its page, and onCloseDocument finally writes the
 * page count into it. Labels come from translation keys read through the Context passed to the
 * constructor.
 */
package com.raldario.devisdroid.service.pdf;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.service.adresse.AdresseService;
import com.raldario.devisdroid.service.adresse.AdresseServiceImpl;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * gère le header(=footer ici) du PDF pour les commandes (Entete avec la société éditrice + page x sur y)
 *
 *
 */
public class HeaderAndFooterCommandePDF extends PdfPageEventHelper {

    //propriétés  de la classe
    private static final Logger LOGGER = LoggerFactory.getLogger(HeaderAndFooterCommandePDF.class);

    /**
     * Supplies the company address and contact lines; built from the constructor's Context.
     */
    private AdresseService adresseService;
    private Context context;

    String header;
    /**
     * Shared 30x16-point placeholder for the total page count; it stays null until onOpenDocument
     * runs, and onEndPage depends on it.
     */
    PdfTemplate total;

    Font font_12_gras;
    Font font_12_italic;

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
    public HeaderAndFooterCommandePDF(Context context) {
        this.context = context;
        adresseService = new AdresseServiceImpl(context);

        //Définition des différentes polices
        this.font_12_gras = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        this.font_12_italic = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
    }


    /**
     * Adds header and footer + line of separation (pied de page + numero de page).
     */
    public void onEndPage(PdfWriter writer, Document document) {

        //tableau servant de pied de page avec gestion du numero de page
        PdfPTable table = new PdfPTable(3);
        try {
            // Absolute width in points. It applies because setLockedWidth(true) is set further
            // down, and writeSelectedRows needs an absolute width to lay out the rows.
            table.setTotalWidth(527);

            //LIGNE 1 : nom de la société + SIRET
            String siretRaldarioComplet = ResourcesTraductionsHelper.getTextPrClef("avecPourSiret", context) + " " + ResourcesTraductionsHelper.getTextPrClef("siretRaldario", context);
            String ligneNomSociete = ResourcesTraductionsHelper.getTextPrClef("nomSociete", context) + " " + siretRaldarioComplet + " ";
            Phrase ligne1NomSociete = new Phrase(ligneNomSociete, this.font_12_gras);
            PdfPCell celluleLigne1NomSocieteRaldario = new PdfPCell(ligne1NomSociete);
            celluleLigne1NomSocieteRaldario.setColspan(3);
            celluleLigne1NomSocieteRaldario.setHorizontalAlignment(Element.ALIGN_CENTER);
            // Only the first row draws a top border, which forms the separation line above the
            // footer.
            celluleLigne1NomSocieteRaldario.setBorder(Rectangle.TOP);
            table.addCell(celluleLigne1NomSocieteRaldario);


            //LIGNE 2 : ADRESSE COMPLETE DE LA SOCIETE
            Phrase ligne2AdresseComplete = new Phrase(adresseService.getAdresseCompleteRaldarioSurUneLigne(), this.font_12_gras);
            PdfPCell celluleLigne2AdresseComplete = new PdfPCell(ligne2AdresseComplete);
            celluleLigne2AdresseComplete.setColspan(3);
            celluleLigne2AdresseComplete.setHorizontalAlignment(Element.ALIGN_CENTER);
            celluleLigne2AdresseComplete.setBorder(Rectangle.NO_BORDER);
            table.addCell(celluleLigne2AdresseComplete);

            //LIGNE 3 CONTACT INFOS DE LA SOCIETE
            Phrase ligne3ContactInfos = new Phrase(adresseService.getContactInfos(), this.font_12_gras);
            PdfPCell celluleLigne3ContactInfos = new PdfPCell(ligne3ContactInfos);
            celluleLigne3ContactInfos.setColspan(3);
            celluleLigne3ContactInfos.setHorizontalAlignment(Element.ALIGN_CENTER);
            celluleLigne3ContactInfos.setBorder(Rectangle.NO_BORDER);
            celluleLigne3ContactInfos.setPaddingBottom(10);
            table.addCell(celluleLigne3ContactInfos);

            //Ligne4 DENOMINATION COMMERCIALE == REFCOMMERCIALE
            String ligne4 = new RefCommercialeServiceImpl().getRefCommerciale(this.context);
            Phrase ligne4RefCommercialeRaldario = new Phrase(ligne4, this.font_12_italic);
            PdfPCell celluleLigne4RefCommercialeRaldario = new PdfPCell(ligne4RefCommercialeRaldario);
            celluleLigne4RefCommercialeRaldario.setColspan(3);
            celluleLigne4RefCommercialeRaldario.setHorizontalAlignment(Element.ALIGN_CENTER);
            celluleLigne4RefCommercialeRaldario.setBorder(Rectangle.NO_BORDER);
            celluleLigne4RefCommercialeRaldario.setPaddingBottom(20);
            table.addCell(celluleLigne4RefCommercialeRaldario);

            //table servant pour la page X sur Y
            table.setWidths(new int[]{24, 24, 2});
            table.setLockedWidth(true);
            PdfPCell celluleVide = new PdfPCell(new Phrase(""));//cellule vide servant uniquement de remplissage
            celluleVide.setBorder(Rectangle.NO_BORDER);
            table.addCell(celluleVide);
            String page = ResourcesTraductionsHelper.getTextPrClef("page", context);
            String sur = ResourcesTraductionsHelper.getTextPrClef("sur", context);
            // The translated "page" and "sur" words surround %d, which takes the current page
            // number. For example, with those keys giving "Page" and "sur", page 2 reads "Page 2
            // sur", and the total follows in the next cell.
            PdfPCell cellulePageXSur = new PdfPCell(new Phrase(String.format(page + " %d " + sur, writer.getPageNumber())));
            cellulePageXSur.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellulePageXSur.setBorder(Rectangle.NO_BORDER);
            table.addCell(cellulePageXSur);

            // template recevant le nombre total de pages à la fermeture du document
            Image image = Image.getInstance(total);
            PdfPCell celluleTotal = new PdfPCell(image);
            celluleTotal.setBorder(Rectangle.NO_BORDER);
            table.addCell(celluleTotal);

            // The end index 5 is exclusive, so rows 0 to 4 are written: the four text rows plus
            // the page row, which is the whole table. The table's top edge sits at the bottom
            // margin, at x = 50.
            table.writeSelectedRows(0, 5, 50, document.bottom(), writer.getDirectContent());
        } catch (DocumentException de) {
            // onEndPage cannot throw the checked DocumentException, so it is rethrown wrapped in
            // iText's unchecked ExceptionConverter.
            throw new ExceptionConverter(de);
        }
    }

    // écrit le nombre total de pages dans le template
    public void onCloseDocument(PdfWriter writer, Document document) {
        // At close the writer's page number is already one past the last page, hence the minus
        // one. After 3 pages it reads 4, and "3" is drawn at (2, 2) inside the 30x16 template.
        ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
                new Phrase(String.valueOf(writer.getPageNumber() - 1)),
                2, 2, 0);
    }
}
