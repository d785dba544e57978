package com.android.billingclient.api;

import android.content.Context;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.inappbilling.AchatConverter;

import java.util.Collections;
import java.util.List;

/**
 * Pour les tests seuls : fabrique les achats qu'un store payé rendrait (les champs de Purchase ne
 * sont visibles que dans ce paquet). Le store remplaçant, lui, ne rend jamais d'achat.
 */
public final class AchatsDuStore {

    private AchatsDuStore() {
    }

    /** Un achat du produit d'id Google Play donné, dans l'état et à la date donnés. */
    public static Purchase achat(String idGooglePlay, int etat, long dateAchat) {
        Purchase achat = new Purchase();
        achat.sku = idGooglePlay;
        achat.purchaseState = etat;
        achat.purchaseTime = dateAchat;
        achat.purchaseToken = "jeton-" + idGooglePlay;
        achat.orderId = "GPA.0000-" + idGooglePlay;
        achat.autoRenewing = true;
        return achat;
    }

    /** Ce que le store rendrait à onPurchasesUpdated après un achat payé maintenant. */
    public static List<Purchase> achatPaye(String idGooglePlay) {
        return Collections.singletonList(achat(idGooglePlay, Purchase.PurchaseState.PURCHASED, System.currentTimeMillis()));
    }

    /** Enregistre en base, comme l'application après un achat payé à la date donnée, la ligne de l'abonnement. */
    public static void enregistreAchatPaye(Context context, Abonnement abonnement, long dateAchat) {
        new AchatGooglePlayDAOImpl(context).createOrUpdate(AchatConverter.convert(
                achat(abonnement.getIdGooglePlay(), Purchase.PurchaseState.PURCHASED, dateAchat), abonnement));
    }

    /** Enregistre en base, comme l'application après un achat payé maintenant, la ligne de chaque abonnement. */
    public static void enregistreAchatsPayes(Context context, Abonnement... abonnements) {
        for (Abonnement abonnement : abonnements) {
            enregistreAchatPaye(context, abonnement, System.currentTimeMillis());
        }
    }
}
