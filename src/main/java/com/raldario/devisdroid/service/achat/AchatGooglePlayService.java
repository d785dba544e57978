/*
 * Contract for keeping one stored Google Play purchase record per Abonnement and exposing it to
 * the screens. It covers saving and reading records, several update overloads that set the
 * purchase flag, validity date or full product details, clearing purchase history, status checks
 * on the Google Play subscriptions, and price or offer texts for display. Methods taking a Context
 * or Activity use it to read translated resources, while the no-argument checks rely on whatever
 * context the implementation holds.
 */
package com.raldario.devisdroid.service.achat;

import android.app.Activity;
import android.content.Context;

import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface AchatGooglePlayService {

    AchatGooglePlay createOrUpdate(AchatGooglePlay achatGooglePlay);

    AchatGooglePlay update(AchatGooglePlay achatGooglePlay);

    AchatGooglePlay getBy(Abonnement abonnement);

    /*ACHATS */

    AchatGooglePlay updateAchatGooglePlayAbonnementPour(Abonnement abonnement, Date dateDeValidite, boolean isDejaAchete, Activity activity);

    void updateAchatGooglePlayPour(Abonnement abonnement, boolean isDejaAchete, Date dateDeValidite, Activity activity);

    void updateAchatGooglePlayPour(Abonnement abonnement, boolean isDejaAchete, Activity activity);

    void updateAchatGooglePlayPour(Abonnement abonnement, boolean isDejaAchete, String skuId, String prix, BigDecimal prixSansDevise, String codeIsoDevise, String type, String titre, String description, Date dateDeValidite, Activity activity);

    void effaceHistoriqueAchatsEnBase(Activity activity);

    List<AchatGooglePlay> getHistoriqueAchatsGooglePlay(Context context);

    String getPrixAbonnementFormate(Abonnement abonnement, Context context);

    String getPrixDe(Abonnement abonnement, Context context);

    String getPrixParMoisDe(Abonnement abonnement, Context context);

    boolean isAcheteEtToujoursValide(Abonnement abonnement, Context context);

    Date getDateValiditeAbonnement(Abonnement parDefaut);

    boolean isUnAboGooglePlayToujoursActif();

    boolean isUnAboGooglePlayToujoursActifEtPasEnPeriodeDessai();

    String getOffreCouranteAuFormatTexte();

    List<AchatGooglePlay> get_all_achats_abonnementsActifs_et_offres();
}
