/*
 * Draws a footer at the bottom of each page of a receipt PDF made with iText: an optional centred
 * logo and promotional text, then a page label followed by the total page count. The constructor
 * picks 5-point fonts from the client language. onOpenDocument reserves an empty template for the
 * total, and onEndPage places that template on every page. onCloseDocument then writes the final
 * count into the template, so every page shows it. During each footer the context locale is
 * switched to the client's language and country, then restored.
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
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeServiceImpl;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeaderAndFooterPDFPourTicketDeCaisse extends PdfPageEventHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(HeaderAndFooterPDFPourTicketDeCaisse.class);

    String header;
    /**
     * Shared placeholder for the total page count; it is drawn on every page while still empty, so
     * it must exist before the first page ends.
     */
    PdfTemplate total;
    Font font_5;
    Font font_5_italic;

    private Commande commande;
    private Context context;
    private Langue langueClient;
    private PaysEnum paysUtilisateur;
    private FontItextService fontItextService;


    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // 30 by 16 points leaves room for the count written at offset (2, 2) when the document
        // closes.
        total = writer.getDirectContent().createTemplate(30, 16);
    }

    public HeaderAndFooterPDFPourTicketDeCaisse(Commande commande, Langue langueClient, PaysEnum paysUtilisateur, Context context) {
        this.commande = commande;
        this.context = context;
        this.langueClient = langueClient;
        this.paysUtilisateur = paysUtilisateur;
        this.fontItextService = new FontItextServiceImpl();

        // Arabic and Russian get the base font the font service picks for that language; all other
        // languages use Times Roman, both at 5 points.
        if (Langue.ARABE.equals(langueClient) || Langue.RUSSE.equals(langueClient)) {
            BaseFont font = this.fontItextService.getBaseFontPourDevisOuFactureSelon(langueClient);
            this.font_5 = new Font(font, 5, Font.NORMAL);
            this.font_5_italic = new Font(font, 5, Font.ITALIC);
        } else {
            this.font_5 = new Font(Font.FontFamily.TIMES_ROMAN, 5, Font.NORMAL);
            this.font_5_italic = new Font(Font.FontFamily.TIMES_ROMAN, 5, Font.ITALIC);
        }



    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {


        // Bascule temporairement vers la langue du client, la locale courante est restaurée en fin de page
        Locale currentLocale = LocaleHelper.getLocale(context);
        // Switched before any translated text is read below, so the page labels follow the
        // client's language.
        LocaleHelper.setLangueEtPays(langueClient, paysUtilisateur, context);

        PdfPTable table = new PdfPTable(3);
        try {
            table.setTotalWidth(190);

            // Affichage de l'image et référence commerciale si besoin
            if (new RefCommercialeServiceImpl().laRefCommercialeDoitElleEtreAffichee(context)) {
                // When the promotional reference must be shown, two rows spanning all three
                // columns come first: the app logo shrunk to 16 by 8 points under a top border,
                // then the promotional text in italics.
                Image headerImage = ImageItextHelper.getImageItextCorrespondantAuLogoApplicationCourante(Bitmap.CompressFormat.PNG, context);
                headerImage.scaleAbsolute(16, 8);
                PdfPCell imageCell = new PdfPCell(headerImage);
                imageCell.setColspan(3);
                imageCell.setPaddingTop(2);
                imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                imageCell.setBorder(Rectangle.TOP);
                table.addCell(imageCell);
                String refCommerciale = new RefCommercialeServiceImpl().getRefCommerciale(context);
                Phrase headerRefCommerciale = new Phrase( refCommerciale,  font_5_italic);
                PdfPCell refCommercialeCell = new PdfPCell(headerRefCommerciale);
                refCommercialeCell.setColspan(3);
                refCommercialeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                refCommercialeCell.setBorder(Rectangle.NO_BORDER);
                refCommercialeCell.setPaddingBottom(5);
                table.addCell(refCommercialeCell);
            }

            // With the locked total width of 190 points, relative widths 14, 14, 2 give columns of
            // about 88.7, 88.7 and 12.7 points (190 × 14 / 30 and 190 × 2 / 30).
            table.setWidths(new int[] { 14, 14, 2 });
            table.setLockedWidth(true);
            // An empty first cell pushes the page label into the middle, right-aligned column.
            PdfPCell cell = new PdfPCell(new Phrase(""));
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            String page = ResourcesTraductionsHelper.getTextPrClef("page", context);
            String sur = ResourcesTraductionsHelper.getTextPrClef("sur", context);
            // Builds the translated "page" text, the current number and the translated "sur" text,
            // e.g. "<page> 2 <sur>"; the total follows in the next cell.
            cell = new PdfPCell(new Phrase(String.format(page + " %d "+ sur, writer.getPageNumber()), font_5));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            // Wrapping the template as an image lets content written into it later appear in this
            // cell on every page.
            cell = new PdfPCell(Image.getInstance(total));
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            // Rows 0 to 5 cover all rows added, one or three; the table's top edge sits at the
            // bottom margin, 10 points from the left.
            table.writeSelectedRows(0, 5, 10, document.bottom(), writer.getDirectContent());
        } catch (DocumentException de) {
            // Page event methods declare no checked exceptions, so the DocumentException is
            // wrapped in the unchecked ExceptionConverter.
            throw new ExceptionConverter(de);
        }

        LocaleHelper.setLocale(currentLocale, context);

    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        // At close the writer's page number is one past the last page, so a 3-page receipt gets 3
        // written into the shared template.
        ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
                new Phrase(String.valueOf(writer.getPageNumber() - 1)), 2, 2, 0);
    }
}
