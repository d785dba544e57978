/*
 * Declares persistence operations for AchatGooglePlay records: bulk and single updates,
 * create-or-update, lookup by Abonnement value, a per-Abonnement history list and a fetch of every
 * stored purchase.
 */
package com.raldario.devisdroid.dao.achat;

import android.content.Context;

import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;

import java.util.List;

public interface AchatGooglePlayDAO {
    
    List<AchatGooglePlay> update(List<AchatGooglePlay> achats);

    AchatGooglePlay createOrUpdate(AchatGooglePlay achatGooglePlay);

    AchatGooglePlay update(AchatGooglePlay achatGooglePlay);

    AchatGooglePlay getBy(Abonnement fonctionnalite);

    List<AchatGooglePlay> getHistoriqueAchatsGooglePlay(Context context);

    List<AchatGooglePlay> get_all_achats_abonnementsActifs_et_offres();
    
}
