/*
 * Chooses the embedded iText font for quote and invoice text by client language. An Arabic
 * TrueType font is used for Langue.ARABE and a Cyrillic one for Langue.RUSSE; any other language,
 * a null language, or a load failure yields null.
 */
package com.raldario.devisdroid.service.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FontItextServiceImpl implements FontItextService {

    private static final Logger LOGGER = LoggerFactory.getLogger(FontItextServiceImpl.class);

    @Override
    public BaseFont getBaseFontPourDevisOuFactureSelon(Langue langueClient) {

        BaseFont baseFont = null;
        // equals is called on the constant, so a null langueClient skips both branches and the
        // method returns null.
        if (Langue.ARABE.equals(langueClient)) {
            // Identity-H maps text directly to glyph ids, which Arabic script needs; EMBEDDED
            // stores the font inside the PDF.
            try {
                //fonte gérant l'arabe (NotoNaskhArabic-Regular.ttf)
                baseFont = BaseFont.createFont("assets/NotoNaskhArabic-Regular.ttf", "Identity-H", BaseFont.EMBEDDED);
            } catch (IOException e) {
                LOGGER.debug("Probleme  recuperation Font Arabe (NotoNaskhArabic-Regular.ttf)");
                return null;
            } catch (DocumentException e) {
                LOGGER.debug("Probleme  recuperation Font Arabe (NotoNaskhArabic-Regular.ttf)");
                return null;
            }
        } else if (Langue.RUSSE.equals(langueClient)) {
            //fonte gérant le russe (KremlinMinister.ttf)
            try {
                // Cp1251 is the Windows Cyrillic code page, which covers Russian text with a
                // single-byte encoding.
                baseFont = BaseFont.createFont("assets/KremlinMinister.ttf", "Cp1251", BaseFont.EMBEDDED);
            } catch (DocumentException e) {
                LOGGER.debug("Probleme  recuperation Font Russe (KremlinMinister.ttf)");
            } catch (IOException e) {
                LOGGER.debug("Probleme  recuperation Font Russe (KremlinMinister.ttf)");
                return null;
            }
        }

        // On a Russian DocumentException the assignment never happened, so null is returned here
        // as well.
        return baseFont;
    }


}
