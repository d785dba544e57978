/*
 * Describes the purchasable offers: each constant holds an id, a default price key, title and
 * description keys, a purchase kind and an image file name. getListeIds turns an array of
 * constants into a list of their ids, and FonctionnaliteHelper maps an id back to a constant by
 * exact string match. Three constants are of kind ABONNEMENT and five of kind INAPP.
 */
package com.raldario.devisdroid.domain.externe;

import java.util.ArrayList;
import java.util.List;

public enum Abonnement {
    ABO_GOOGLEPLAY("id_abon_googleplay", "px_abon_googleplay", "AboGoogleplay", "descAboGoogleplay", TypeAchat.ABONNEMENT, "abo_googleplay"),
    /**
     * Its id is two ids joined by a comma, and it shares the price, title and description keys of
     * ABO_GOOGLEPLAY. An id lookup matches it only through that whole joined string.
     */
    ABO_GOOGLEPLAY_PLUS_BUMP("id_abon_googleplay,id_abo_ini_bump", "px_abon_googleplay", "AboGoogleplay", "descAboGoogleplay", TypeAchat.ABONNEMENT, "abo_googleplay_plus_bump"),
    ABO_GOOGLEPLAY_SS_PUB_NI_REF("id_abon_googleplay_ss_pub_ni_ref", "px_abon_googleplay_ss_pub_ni_ref", "AboGoogleplaySansPubNiRef", "descAboGoogleplaySansPubNiRef", TypeAchat.ABONNEMENT, "abo_googleplay_ss_pub_ni_ref"),
    ABO_INI_BUMP("id_abo_ini_bump", "px_abo_ini_bump", "AboIniBump", "descAboIniBump", TypeAchat.INAPP, "abo_ini_bump"),
    ABO_INI_UPSELL1("id_abo_ini_upsell1", "px_abo_ini_upsell1", "AboIniUpsell1", "descAboIniUpsell1", TypeAchat.INAPP, "abo_ini_upsell1"),
    ABO_INI_DOWNSELL1("id_abo_ini_downsell1", "px_abo_ini_downsell1", "AboIniDownsell1", "descAboIniDownsell1", TypeAchat.INAPP, "abo_ini_downsell1"),
    ABO_INI_UPSELL2("id_abo_ini_upsell2", "px_abo_ini_upsell2", "AboIniUpsell2", "descAboIniUpsell2", TypeAchat.INAPP, "abo_ini_upsell2"),
    ABO_INI_DOWNSELL2("id_abo_ini_downsell2", "px_abo_ini_downsell2", "AboIniDownsell2", "descAboIniDownsell2", TypeAchat.INAPP, "abo_ini_downsell2");



    private String idGooglePlay;
    private String clePrixParDefaut;
    private String clefPourNomEtTitreGooglePlay;
    private String cleDescriptionGooglePlay;
    private TypeAchat typeAchat;
    private String nomFichierImage;

    public String getIdGooglePlay() {
        return idGooglePlay;
    }

    public String getClePrixParDefaut() {
        return clePrixParDefaut;
    }

    public String getClefPourNomEtTitreGooglePlay() {
        return clefPourNomEtTitreGooglePlay;
    }

    public String getCleDescriptionGooglePlay() {
        return cleDescriptionGooglePlay;
    }

    public TypeAchat getTypeAchat() {
        return typeAchat;
    }

    public String getNomFichierImage() {
        return nomFichierImage;
    }

    Abonnement(String idGooglePlay, String clePrixParDefaut, String clefPourNomEtTitreGooglePlay, String cleDescriptionGooglePlay, TypeAchat typeAchat, String nomFichierImage) {
        this.idGooglePlay = idGooglePlay;
        this.clePrixParDefaut = clePrixParDefaut;
        this.clefPourNomEtTitreGooglePlay = clefPourNomEtTitreGooglePlay;
        this.cleDescriptionGooglePlay = cleDescriptionGooglePlay;
        this.typeAchat = typeAchat;
        this.nomFichierImage = nomFichierImage;
    }

    /**
     * Collects ids in array order, skipping null entries and null ids. Duplicates are kept, and an
     * empty array gives an empty list. For Abonnement.values() the result has eight ids, the
     * second being the comma-joined one.
     */
    public static List<String> getListeIds(Abonnement[] allEnumValues) {
        List<String> listeabonsIds = new ArrayList<>();
        for (Abonnement abo : allEnumValues) {
            if(abo != null && abo.getIdGooglePlay() != null){
                listeabonsIds.add(abo.getIdGooglePlay());
            }
        }
        return listeabonsIds;
    }

    /**
     * Purchase kind stored in each constant and returned by getTypeAchat.
     */
    public enum TypeAchat {INAPP, ABONNEMENT};
}
