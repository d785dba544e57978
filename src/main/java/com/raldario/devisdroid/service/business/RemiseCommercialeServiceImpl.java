/*
 * Builds a two-line discount summary for a document. Both overloads end in the five-argument
 * method, which returns an empty string when there is no discount to show. Otherwise it fetches
 * translated labels through getText and amounts through DevisHelper, then joins them into one
 * bracketed string.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.service.helper.DevisHelper;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemiseCommercialeServiceImpl implements RemiseCommercialeService {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(RemiseCommercialeServiceImpl.class);

    private Context context;

    public RemiseCommercialeServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getResumeRemise(List<Partie> parties, DocParent payment, BigDecimal remiseCommercialPourcent, Context context) {
        // A null Langue makes getText use the lookup without a language.
        return this.getResumeRemise(parties, payment, remiseCommercialPourcent, context, null);
    }


    @Override
    public String getResumeRemise(List<Partie> parties, DocParent payment, BigDecimal remiseCommercialPourcent, Context context, Langue en) {

        String conditionDeRemise;

        // A missing payment, a null percent or one equal to BigDecimal.ZERO gives an empty
        // summary. Past this check the devise must be non-null, and getIsAvecTVA must be non-null
        // because it is unboxed in the ifs below.
        if (payment != null && remiseCommercialPourcent != null && !BigDecimal.ZERO.equals(remiseCommercialPourcent)) {
            Boolean isAvecTVA = payment.getIsAvecTVA();
            String unite = payment.getDevise().getUnite();

            String libelle = getText("remise", context, en);
            BigDecimal montantTotalDeRemiseSurTTC = DevisHelper.getRemiseSurTTC(parties, remiseCommercialPourcent, isAvecTVA);

            String libelleAvantRemise;
            // The same VAT flag picks this label and the total helper below, so the label and the
            // amount refer to the same kind of total.
            if (isAvecTVA) {
                libelleAvantRemise = this.getText("TTCAvantRemise", context, en);
            } else {
                libelleAvantRemise = this.getText("TotalAvantRemise", context, en);
            }

            String soit = this.getText("soit", context, en);

            BigDecimal totalPrelimaire;
            if (isAvecTVA) {
                totalPrelimaire = DevisHelper.getTotalTTCDevisAPartirDe(parties, BigDecimal.ZERO, context);
            } else {
                totalPrelimaire = DevisHelper.getTotalDevisAPartirDe(parties, BigDecimal.ZERO);
            }

            // With percent 10, discount 25.00, total 250.00 and unit EUR this gives "( <remise>10%
            // <soit> 25.00 EUR", a line break, then "<label> : 250.00 EUR)"; no space follows the
            // remise label.
            conditionDeRemise = "( " + libelle + remiseCommercialPourcent + "%  " + soit + " "
                    + montantTotalDeRemiseSurTTC + " " + unite + "\n" + libelleAvantRemise
                    + " : " + totalPrelimaire + " " + unite + ")";

        } else {
            LOGGER.debug("remise nulle");
            conditionDeRemise = "";
        }

        return conditionDeRemise;
    }

    /**
     * Uses the language-specific lookup when a Langue is given, otherwise the two-argument one.
     */
    private String getText(String clef, Context context, Langue langue) {
        return langue != null ? ResourcesTraductionsHelper.getTextPrClef(clef, context, langue)
                : ResourcesTraductionsHelper.getTextPrClef(clef, context);
    }


}
