/*
 * Static conversions between BigDecimal values and user-entered text, plus a comparison of a
 * discount with a quote total.
 */
package com.raldario.devisdroid.service.helper;

import android.widget.EditText;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigDecimalHelper {

    private static Logger LOGGER = LoggerFactory.getLogger(BigDecimalHelper.class);
    private BigDecimalHelper() {
    }

    public static String getAsString(BigDecimal decimal) {
        // A null value yields an empty string instead of throwing.
        String capitalAsString="";
        if(decimal!=null){
            capitalAsString = decimal.toString();
        }else{
            LOGGER.warn("la valeur entrée pour affichage comme un string est nulle");
        }
       return capitalAsString;
    }
    public static BigDecimal getBigDecimalValue(EditText editText) {
        // Zero is the fallback whenever the field is missing, has no text or fails the numeric
        // check.
        BigDecimal capital = BigDecimal.ZERO;
        if(editText != null && editText.getText()!=null && NumericValidator.isAuFormatNumericEnNeconsiderantPasLesEspaces(editText.getText().toString())){
            LOGGER.warn("la valeur du capital est :"+editText.getText().toString());

            capital= new BigDecimal(editText.getText().toString());
        }else{
            LOGGER.warn("la valeur n'est pas renseignee");
        }
        return capital;
    }
    public static boolean isRemiseInferieureAuTotalDuDevis(String remiseDevis, BigDecimal totalDevis) {
        BigDecimal bigDecimalRemiseDevis = new BigDecimal(remiseDevis);
        // The test is strict: a discount "50" against a total of 50.00 compares equal and returns
        // false. A non-numeric discount string makes the BigDecimal constructor throw
        // NumberFormatException.
        return bigDecimalRemiseDevis.compareTo(totalDevis)==-1;
    }
}
