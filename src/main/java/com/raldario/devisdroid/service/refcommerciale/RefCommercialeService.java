package com.raldario.devisdroid.service.refcommerciale;

import android.content.Context;

import com.raldario.devisdroid.domain.nomenclatures.Langue;

/**
 * Composant permettant de renvoyer la référence commerciale
 */
public interface RefCommercialeService {

    /**
     * "Ce document a été généré par le logiciel ... de la société ..." suivi des liens de l'application
     */
    public String getRefCommerciale(Context context);

    /**
     * Renvoi l'information commerciale dans la langue souhaitée
     * @param langue
     * @param context
     */
    public String getRefCommerciale(Langue langue, Context context);

    /**
     * Renvoi le lien pour télécharger l'application
     * @param context
     */
    public String getRefApp(Context context);

    /**
     *  Renvoi le lien pour télécharger l'application dans la langue souhaitée
     * @param langue
     * @param context
     */
    public String getRefApp(Langue langue, Context context);

    /**
     * Est-ce qu'une reference commerciale (pub) doit être affichée (docs pdf, email..)
     *
     * @return : false si l'abonnement Google Play "ss pub et ss ref commerciale" est acheté et toujours valide,
     *           true sinon
     */
    public boolean laRefCommercialeDoitElleEtreAffichee(Context context);
}
