/*
 * Declares how a short discount summary is built from a document's parts, its payment settings and
 * a discount percent; the overload taking a Langue picks the language of the labels.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.math.BigDecimal;
import java.util.List;

public interface RemiseCommercialeService {


    String getResumeRemise(List<Partie> parties, DocParent payment, BigDecimal remiseCommercialPourcent, Context context);

    String getResumeRemise(List<Partie> parties, DocParent payment, BigDecimal remiseCommercialPourcent, Context context, Langue langue);

}
