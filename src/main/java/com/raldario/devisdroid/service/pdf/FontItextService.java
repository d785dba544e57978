package com.raldario.devisdroid.service.pdf;

import com.itextpdf.text.pdf.BaseFont;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

/**
 * Callers must handle a null result, which comes both for other languages and when the font file
 * fails to load.
 */
public interface FontItextService {

    /**
     * Retourne le Basefont utilisée dans le texte des documents commerciaux (devis/facture)
     * par rapport à la langue choisie (arabe ou russe), null sinon.
     *
     * @param langueClient
     * @return
     */
    public BaseFont getBaseFontPourDevisOuFactureSelon(Langue langueClient);
}
