/*
 * Converts between domain enumerations and the localized text shown to the user, in both
 * directions, using ResourcesHelper.getTextPrClef to turn a resource key into display text for a
 * given Context. The list builders walk an enum's values() in declaration order and resolve each
 * constant's own key, so a label's position matches that constant's ordinal; the getValeur
 * overloads do the same for one constant. The FromValeureAffichee methods go the other way: they
 * resolve hard-coded key strings one after another and return the first constant whose text equals
 * the given value. No state is kept between calls, so every conversion reads the resources again
 * through the Context passed in. A label only maps back when the reverse call's Context resolves
 * the keys to the same text as the Context that built it.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;

import com.raldario.devisdroid.domain.nomenclatures.DureeTaches;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDecimals;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enum Helper
 * 
 */
public class EnumTypeHelper {

    private final static Logger LOGGER = LoggerFactory
            .getLogger(EnumTypeHelper.class);

    /**
     * Builds one display label per Type constant, in values() order, so index i of the result is
     * the label of Type.values()[i]. A caller holding a selected position can therefore get the
     * constant back through values() without a text lookup. Labels come from each constant's own
     * name key, while getTypeFromValeureAffichee uses literal keys, so a round trip works only
     * while both resolve to the same text.
     */
    public static List<String> getValeursEnumType(Context context) {
        // A new list is made on each call, so the caller owns it and may change it without
        // affecting later calls. Its size equals the number of Type constants, and it is empty
        // only if the enum declares none.
        List<String> valeur = new ArrayList<String>();
        for (Type type : Type.values()) {
            // Text is resolved through the given Context at call time. The list is a snapshot of
            // the current resources and is not refreshed if the configuration changes later.
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Same pattern as the Type builder, applied to TypeFamille: labels in declaration order, one
     * per constant, each taken from the constant's name key. getTypeFamilleFromValeureAffichee
     * reverses only the two keys it names, so a label resolved from any other key comes back as
     * null.
     */
    public static List<String> getValeursEnumTypeFamille(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (TypeFamille typeFamille : TypeFamille.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    typeFamille.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Labels for TypeUtilisateur in declaration order, each from the constant's name key.
     * getTypeUtilisateurFromValeureAffichee maps a label back only if it equals the current text
     * of TypeProfessionnel or TypeParticulier.
     */
    public static List<String> getValeursEnumTypeUtilisateur(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (TypeUtilisateur type : TypeUtilisateur.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Unlike the name-based builders, this one resolves each StatutPro constant's sigle key, so
     * the entries are the sigle texts. The reverse lookup,
     * getSatutProUtilisateurFromValeureAffichee, compares against literal Statut keys. A label
     * maps back only where the literal key gives the same text as that constant's sigle key.
     */
    public static List<String> getValeursEnumStatutProUtilisateur(
            Context context) {
        List<String> valeur = new ArrayList<String>();
        for (StatutPro type : StatutPro.values()) {
            // getClefRessourceTextPourSigle is used here instead of getClefRessourceTextPourNom.
            // Switching to the name key would change what the user sees and could break matching
            // in the reverse lookup.
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourSigle(), context));
        }
        return valeur;
    }

    /**
     * Labels for StatutParticulier, also built from the sigle key rather than the name key. They
     * are matched back by getSatutParticulierUtilisateurFromValeureAffichee against the literal
     * StatutMonsieur, StatutMadame and StatutMadamoiselle keys.
     */
    public static List<String> getValeursEnumStatutParticulierUtilisateur(
            Context context) {
        List<String> valeur = new ArrayList<String>();
        for (StatutParticulier type : StatutParticulier.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourSigle(), context));
        }
        return valeur;
    }

    /**
     * Each currency label is the name text followed directly by the unit in parentheses, with no
     * space. For a name text N and unit U the entry is "N(U)". getValeur(TypeDevises) and
     * getTypeDevisesFromValeureAffichee build the same shape, so a change to the format must be
     * made in all three places, or reverse lookup stops matching.
     */
    public static List<String> getValeursEnumTypeDevises(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (TypeDevises type : TypeDevises.values()) {
            if (type != null)
                valeur.add(ResourcesHelper.getTextPrClef(
                        type.getClefRessourceTextPourNom(), context)
                        + "(" + type.getUnite() + ")");
        }
        return valeur;
    }

    /**
     * Labels for TypeDecimals in declaration order. getTypeDecimalsFromValeureAffichee maps them
     * back through the four literal keys it tries, from TypeEntier to
     * TypeTroisChiffresApresLaVirgule.
     */
    public static List<String> getValeursEnumTypeDecimals(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (TypeDecimals type : TypeDecimals.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Labels for DureeTaches in declaration order. The reverse lookup recognises the DureeAffichee
     * and DureeMasquee keys and returns null for any other text.
     */
    public static List<String> getValeursEnumDureeTaches(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (DureeTaches type : DureeTaches.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Country labels in PaysEnum declaration order. Its reverse lookup,
     * getPaysFromValeureAffichee, does not return null on a miss; it falls back to ETATS_UNIS, so
     * text that matches no country is read as that constant.
     */
    public static List<String> getValeursEnumPays(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (PaysEnum type : PaysEnum.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Language labels in Langue declaration order, each from the constant's name key. They are
     * matched back by getLangueFromValeureAffichee against eight literal keys.
     */
    public static List<String> getValeursEnumLangue(Context context) {
        List<String> valeur = new ArrayList<String>();
        for (Langue type : Langue.values()) {
            valeur.add(ResourcesHelper.getTextPrClef(
                    type.getClefRessourceTextPourNom(), context));
        }
        return valeur;
    }

    /**
     * Single-constant form of the Type list builder, resolving the same name key, so the result
     * equals the entry at type.ordinal() in getValeursEnumType for the same Context. A null type
     * throws NullPointerException when its key is read; the reverse lookups, by contrast, answer
     * unknown input with null or a default.
     */
    public static String getValeur(Type type, Context context) {
        return ResourcesHelper.getTextPrClef(
                type.getClefRessourceTextPourNom(), context);
    }

    /**
     * Label of one TypeUtilisateur constant from its name key. It matches the entry at the same
     * ordinal in getValeursEnumTypeUtilisateur and is accepted by
     * getTypeUtilisateurFromValeureAffichee when the literal keys agree.
     */
    public static String getValeur(TypeUtilisateur type, Context context) {
        return ResourcesHelper.getTextPrClef(
                type.getClefRessourceTextPourNom(), context);
    }

    /**
     * Builds the "name(unit)" currency label for one constant, character for character the same as
     * the list builder. A string returned here can be passed straight to
     * getTypeDevisesFromValeureAffichee under the same Context.
     */
    public static String getValeur(TypeDevises type, Context context) {
        return ResourcesHelper.getTextPrClef(
                type.getClefRessourceTextPourNom(), context)
                + "(" + type.getUnite() + ")";
    }

    /**
     * Label of one TypeDecimals constant from its name key. It matches the entry at the same
     * ordinal in getValeursEnumTypeDecimals.
     */
    public static String getValeur(TypeDecimals type, Context context) {
        return ResourcesHelper.getTextPrClef(
                type.getClefRessourceTextPourNom(), context);
    }

    /**
     * Label of one FormatImpression constant, resolved from its name key through the same helper
     * as every other conversion here.
     */
    public static String getValeur(FormatImpression type, Context context) {
        return ResourcesHelper.getTextPrClef(
                type.getClefRessourceTextPourNom(), context);
    }

    /**
     * Label of one DureeTaches constant from its name key. It matches the entry at the same
     * ordinal in getValeursEnumDureeTaches.
     */
    public static String getValeur(DureeTaches type, Context context) {
        return ResourcesHelper.getTextPrClef(
                type.getClefRessourceTextPourNom(), context);
    }

    /**
     * Resolves nine keys in a fixed order and returns the first constant whose current text equals
     * value. Each check before the match resolves its key again, so cost grows with the position
     * of the matching entry. A null value matches nothing, because equals(null) is false for a
     * non-null object, and ends in the null result like any other unknown text.
     */
    public static Type getTypeFromValeureAffichee(String value, Context context) {
        // Order matters only when two keys resolve to the same text in the current resources. The
        // earlier check then wins, so A_L_UNITE would shadow any later constant with identical
        // text.
        if (ResourcesHelper.getTextPrClef("TypeALUnite", context).equals(value))
            return Type.A_L_UNITE;
        if (ResourcesHelper.getTextPrClef("TypeAuMetreCarre", context).equals(
                value))
            return Type.AU_METRE_CARRE;
        // TypeForfaitAuMetreCarre is checked separately from TypeAuMetreCarre. equals compares
        // whole strings, so a label that merely contains the other's text as a prefix or suffix
        // never matches the wrong constant.
        if (ResourcesHelper.getTextPrClef("TypeForfaitAuMetreCarre", context)
                .equals(value))
            return Type.FORFAIT_METRE_CARRE;
        if (ResourcesHelper.getTextPrClef("TypeAuLitre", context)
                .equals(value))
            return Type.AU_LITRE;
        if (ResourcesHelper.getTextPrClef("TypeAuMetre", context).equals(value))
            return Type.AU_METRE;
        if (ResourcesHelper.getTextPrClef("TypeAuMetreCube", context).equals(
                value))
            return Type.AU_METRE_CUBE;
        if (ResourcesHelper.getTextPrClef("TypeALHeure", context).equals(value))
            return Type.A_L_HEURE;
        if (ResourcesHelper.getTextPrClef("TypeAuKilogramme", context).equals(
                value))
            return Type.AU_KILOGRAMME;
        if (ResourcesHelper.getTextPrClef("TypeALaNuit", context).equals(value))
            return Type.A_LA_NUIT;
        // Null here means value is not the current text of any of these keys, for example a label
        // resolved under another locale. Callers must handle it before using the result.
        return null;
    }

    /**
     * Two-way choice between CONTENAIR_ELEMENTS and CONTENAIR_FAMILLES, decided by exact text
     * equality with the resolved keys. Anything else, including null, gives null.
     */
    public static TypeFamille getTypeFamilleFromValeureAffichee(String value,
            Context context) {
        if (ResourcesHelper
                .getTextPrClef("TypeFamilleContenaireElements", context)
                .equals(value))
            return TypeFamille.CONTENAIR_ELEMENTS;
        // Checked second, so if both keys resolve to the same text, CONTENAIR_ELEMENTS is returned
        // and this branch is never reached.
        if (ResourcesHelper.getTextPrClef("TypeFamilleContenaireFamilles",
                context).equals(value))
            return TypeFamille.CONTENAIR_FAMILLES;
        return null;
    }

    /**
     * Maps the text of TypeProfessionnel or TypeParticulier back to its constant and returns null
     * otherwise. The keys are literals, so renaming a resource requires editing this method as
     * well as the enum's key.
     */
    public static TypeUtilisateur getTypeUtilisateurFromValeureAffichee(
            String value, Context context) {
        if (ResourcesHelper.getTextPrClef("TypeProfessionnel", context).equals(
                value))
            return TypeUtilisateur.PROFESSIONNEL;
        if (ResourcesHelper.getTextPrClef("TypeParticulier", context).equals(
                value))
            return TypeUtilisateur.PARTICULIER;
        return null;
    }

    /**
     * Reverses the sigle labels from getValeursEnumStatutParticulierUtilisateur by trying
     * StatutMonsieur, StatutMadame and StatutMadamoiselle in that order. Null means no match.
     */
    public static StatutParticulier getSatutParticulierUtilisateurFromValeureAffichee(
            String value, Context context) {
        if (ResourcesHelper.getTextPrClef("StatutMonsieur", context).equals(
                value))
            return StatutParticulier.MONSIEUR;
        if (ResourcesHelper.getTextPrClef("StatutMadame", context).equals(value))
            return StatutParticulier.MADAME;
        // The key string is spelled differently from the constant it returns. Only the key has to
        // match a resource entry; the constant name plays no part in the comparison.
        if (ResourcesHelper.getTextPrClef("StatutMadamoiselle", context)
                .equals(value))
            return StatutParticulier.MADAMEMOISELLE;
        return null;
    }

    /**
     * Reverses the StatutPro sigle labels by trying nine literal keys in order and returning the
     * first exact match, or null. The list builder resolves each constant's sigle key, so these
     * literals must resolve to the same text for a displayed label to come back as its constant.
     */
    public static StatutPro getSatutProUtilisateurFromValeureAffichee(
            String value, Context context) {
        if (ResourcesHelper.getTextPrClef("StatutSARL", context).equals(value))
            return StatutPro.SARL;
        if (ResourcesHelper.getTextPrClef("StatutEURL", context).equals(value))
            return StatutPro.EURL;
        if (ResourcesHelper.getTextPrClef("StatutEI", context).equals(value))
            return StatutPro.EI;
        if (ResourcesHelper.getTextPrClef("StatutSASU", context).equals(value))
            return StatutPro.SASU;
        if (ResourcesHelper.getTextPrClef("StatutSCA", context).equals(value))
            return StatutPro.SCA;
        if (ResourcesHelper.getTextPrClef("StatutSNC", context).equals(value))
            return StatutPro.SNC;
        // StatutSA is tried after StatutSASU, but the resolved key texts are compared with exact
        // equality, so a label equal to the StatutSASU text is never taken for the shorter one and
        // the reverse also holds.
        if (ResourcesHelper.getTextPrClef("StatutSA", context).equals(value))
            return StatutPro.SA;
        if (ResourcesHelper.getTextPrClef("StatutASSOCIATION", context).equals(
                value))
            return StatutPro.ASSOCIATION;
        if (ResourcesHelper.getTextPrClef("StatutAutoEntrepreneur", context)
                .equals(value))
            return StatutPro.AUTO_ENTREPRENEUR;
        return null;
    }

    /**
     * Reverses the currency labels by rebuilding "name(unit)" for each candidate and comparing the
     * whole string with value. A bare name without its parenthesised unit therefore never matches.
     * Each attempt resolves a key and reads a unit before comparing, and a label near the end of
     * the chain pays for every earlier attempt. Null is returned when no candidate matches.
     */
    public static TypeDevises getTypeDevisesFromValeureAffichee(String value,
            Context context) {
        // Three currencies are tried before the alphabetical run that starts below. Their position
        // affects only how soon they are found, or which wins if two candidates produce identical
        // labels.
        if ((ResourcesHelper.getTextPrClef("TypeEuro", context) + "("
                + TypeDevises.EURO.getUnite() + ")").equals(value))
            return TypeDevises.EURO;
        if ((ResourcesHelper.getTextPrClef("TypeDollarUS", context) + "("
                + TypeDevises.DOLLAR_US.getUnite() + ")").equals(value))
            return TypeDevises.DOLLAR_US;
        if ((ResourcesHelper.getTextPrClef("TypeLivreSterling", context) + "("
                + TypeDevises.LIVRE_STERLING.getUnite() + ")").equals(value))
            return TypeDevises.LIVRE_STERLING;

        // From here the candidates follow the alphabetical order of their keys in groups. Order
        // changes the result only if two keys and units produce the same concatenated label; the
        // earlier entry then wins.
        if ((ResourcesHelper.getTextPrClef("TypeAfghani", context) + "("
                + TypeDevises.AFGHANI.getUnite() + ")").equals(value))
            return TypeDevises.AFGHANI;
        if ((ResourcesHelper.getTextPrClef("TypeBaht", context) + "("
                + TypeDevises.BAHT.getUnite() + ")").equals(value))
            return TypeDevises.BAHT;
        if ((ResourcesHelper.getTextPrClef("TypeBalboa", context) + "("
                + TypeDevises.BALBOA.getUnite() + ")").equals(value))
            return TypeDevises.BALBOA;
        // The unit in each candidate is read from the same constant that is returned, so a label
        // built from one constant's name and another's unit matches neither.
        if ((ResourcesHelper.getTextPrClef("TypeBirrEthiopien", context) + "("
                + TypeDevises.BIRR_ETHIOPIEN.getUnite() + ")").equals(value))
            return TypeDevises.BIRR_ETHIOPIEN;
        if ((ResourcesHelper.getTextPrClef("TypeBolivar", context) + "("
                + TypeDevises.BOLIVAR.getUnite() + ")").equals(value))
            return TypeDevises.BOLIVAR;
        if ((ResourcesHelper.getTextPrClef("TypeBoliviano", context) + "("
                + TypeDevises.BOLIVIANO.getUnite() + ")").equals(value))
            return TypeDevises.BOLIVIANO;
        if ((ResourcesHelper.getTextPrClef("TypeCedi", context) + "("
                + TypeDevises.CEDI.getUnite() + ")").equals(value))
            return TypeDevises.CEDI;
        // Entries whose label expression is long are wrapped over several source lines, but the
        // string built is the same "name(unit)" shape as the one-line entries.
        if ((ResourcesHelper.getTextPrClef("TypeColonDeCostaRica", context)
                + "(" + TypeDevises.COLON_DE_COSTA_RICA.getUnite() + ")")
                .equals(value))
            return TypeDevises.COLON_DE_COSTA_RICA;
        if ((ResourcesHelper.getTextPrClef("TypeColonDuElSalvador", context)
                + "(" + TypeDevises.COLON_DU_EL_SALVADOR.getUnite() + ")")
                .equals(value))
            return TypeDevises.COLON_DU_EL_SALVADOR;
        if ((ResourcesHelper.getTextPrClef("TypeCordoba", context) + "("
                + TypeDevises.CORDOBA.getUnite() + ")").equals(value))
            return TypeDevises.CORDOBA;
        // The couronne group follows. Its members share a name prefix, but whole-string equality
        // keeps a label from being taken for another currency.
        if ((ResourcesHelper.getTextPrClef("TypeCouronneDanoise", context)
                + "(" + TypeDevises.COURONNE_DANOISE.getUnite() + ")")
                .equals(value))
            return TypeDevises.COURONNE_DANOISE;
        if ((ResourcesHelper.getTextPrClef("TypeCouronneEstonienne", context)
                + "(" + TypeDevises.COURONNE_ESTONIENNE.getUnite() + ")")
                .equals(value))
            return TypeDevises.COURONNE_ESTONIENNE;
        if ((ResourcesHelper.getTextPrClef("TypeCouronneIslandaise", context)
                + "(" + TypeDevises.COURONNE_ISLANDAISE.getUnite() + ")")
                .equals(value))
            return TypeDevises.COURONNE_ISLANDAISE;
        if ((ResourcesHelper.getTextPrClef("TypeCouronneNorvegienne", context)
                + "(" + TypeDevises.COURONNE_NORVEGIENNE.getUnite() + ")")
                .equals(value))
            return TypeDevises.COURONNE_NORVEGIENNE;
        if ((ResourcesHelper.getTextPrClef("TypeCouronneSuedoise", context)
                + "(" + TypeDevises.COURONNE_SUEDOISE.getUnite() + ")")
                .equals(value))
            return TypeDevises.COURONNE_SUEDOISE;
        if ((ResourcesHelper.getTextPrClef("TypeCouronneTcheque", context)
                + "(" + TypeDevises.COURONNE_TCHEQUE.getUnite() + ")")
                .equals(value))
            return TypeDevises.COURONNE_TCHEQUE;
        // If a resource key returns a different name text under another Context, the label built
        // here changes too. A label created under one locale is therefore only recognised again
        // under a Context that resolves the same text.
        if ((ResourcesHelper.getTextPrClef("TypeDalasi", context) + "("
                + TypeDevises.DALASI.getUnite() + ")").equals(value))
            return TypeDevises.DALASI;
        if ((ResourcesHelper.getTextPrClef("TypeDenar", context) + "("
                + TypeDevises.DENAR.getUnite() + ")").equals(value))
            return TypeDevises.DENAR;
        // The dinar group follows. The constants are told apart by both name text and unit, and a
        // candidate matches only when both parts match.
        if ((ResourcesHelper.getTextPrClef("TypeDinarAlgerien", context) + "("
                + TypeDevises.DINAR_ALGERIEN.getUnite() + ")").equals(value))
            return TypeDevises.DINAR_ALGERIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDinarDeBahrein", context)
                + "(" + TypeDevises.DINAR_DE_BAHREIN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DINAR_DE_BAHREIN;
        if ((ResourcesHelper.getTextPrClef("TypeDinarIrakien", context) + "("
                + TypeDevises.DINAR_IRAKIEN.getUnite() + ")").equals(value))
            return TypeDevises.DINAR_IRAKIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDinarJordanien", context)
                + "(" + TypeDevises.DINAR_JORDANIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DINAR_JORDANIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDinarKoweitien", context)
                + "(" + TypeDevises.DINAR_KOWEITIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DINAR_KOWEITIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDinarLibyen", context) + "("
                + TypeDevises.DINAR_LIBYEN.getUnite() + ")").equals(value))
            return TypeDevises.DINAR_LIBYEN;
        if ((ResourcesHelper.getTextPrClef("TypeDinarSerbe", context) + "("
                + TypeDevises.DINAR_SERBE.getUnite() + ")").equals(value))
            return TypeDevises.DINAR_SERBE;
        if ((ResourcesHelper.getTextPrClef("TypeDinarTunisien", context) + "("
                + TypeDevises.DINAR_TUNISIEN.getUnite() + ")").equals(value))
            return TypeDevises.DINAR_TUNISIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDirhamDesEAU", context) + "("
                + TypeDevises.DIRHAM_DES_EAU.getUnite() + ")").equals(value))
            return TypeDevises.DIRHAM_DES_EAU;
        if ((ResourcesHelper.getTextPrClef("TypeDirhamMarocain", context)
                + "(" + TypeDevises.DIRHAM_MAROCAIN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DIRHAM_MAROCAIN;
        if ((ResourcesHelper.getTextPrClef("TypeDobra", context) + "("
                + TypeDevises.DOBRA.getUnite() + ")").equals(value))
            return TypeDevises.DOBRA;
        // The dollar group is the longest run. Any dollar label placed at its end is found only
        // after all earlier candidates have been resolved and compared.
        if ((ResourcesHelper.getTextPrClef("TypeDollarAustralien", context)
                + "(" + TypeDevises.DOLLAR_AUSTRALIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_AUSTRALIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDollarCanadien", context)
                + "(" + TypeDevises.DOLLAR_CANADIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_CANADIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeBarbade", context)
                + "(" + TypeDevises.DOLLAR_DE_BARBADE.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_BARBADE;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeBelize", context)
                + "(" + TypeDevises.DOLLAR_DE_BELIZE.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_BELIZE;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeBrunei", context)
                + "(" + TypeDevises.DOLLAR_DE_BRUNEI.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_BRUNEI;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeFidji", context) + "("
                + TypeDevises.DOLLAR_DE_FIDJI.getUnite() + ")").equals(value))
            return TypeDevises.DOLLAR_DE_FIDJI;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeGuyane", context) + "("
                + TypeDevises.DOLLAR_DE_GUYANE.getUnite() + ")").equals(value))
            return TypeDevises.DOLLAR_DE_GUYANE;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeHongKong", context)
                + "(" + TypeDevises.DOLLAR_DE_HONG_KONG.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_HONG_KONG;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeSingapour", context)
                + "(" + TypeDevises.DOLLAR_DE_SINGAPOUR.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_SINGAPOUR;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeSuriname", context)
                + "(" + TypeDevises.DOLLAR_DE_SURINAME.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_SURINAME;
        // The key literal is split across lines, but it is one argument and the lookup behaves
        // exactly like the single-line entries.
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeTriniteEtTobago",
                context)
                + "(" + TypeDevises.DOLLAR_DE_TRINITE_ET_TOBAGO.getUnite()
                + ")").equals(value))
            return TypeDevises.DOLLAR_DE_TRINITE_ET_TOBAGO;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeZimbabwe", context)
                + "(" + TypeDevises.DOLLAR_DE_ZIMBABWE.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DE_ZIMBABWE;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDesBahamas", context)
                + "(" + TypeDevises.DOLLAR_DES_BAHAMAS.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DES_BAHAMAS;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDesBermudes", context)
                + "(" + TypeDevises.DOLLAR_DES_BERMUDES.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DES_BERMUDES;
        if ((ResourcesHelper.getTextPrClef("TypeDollarDesIlesCayman", context)
                + "(" + TypeDevises.DOLLAR_DES_ILES_CAYMAN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_DES_ILES_CAYMAN;
        // The key literal here is spelled independently of the constant name. Only the key's
        // resolved text and the constant's unit decide the match, so the constant can be renamed
        // without changing this comparison.
        if ((ResourcesHelper.getTextPrClef("TypeDollarDeEstCaraibes", context)
                + "(" + TypeDevises.DOLLAR_EST_DES_CARAIBES.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_EST_DES_CARAIBES;
        if ((ResourcesHelper.getTextPrClef("TypeDollarJamaicain", context)
                + "(" + TypeDevises.DOLLAR_JAMAICAIN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_JAMAICAIN;
        if ((ResourcesHelper.getTextPrClef("TypeDollarLiberien", context)
                + "(" + TypeDevises.DOLLAR_LIBERIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_LIBERIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDollarNamibien", context)
                + "(" + TypeDevises.DOLLAR_NAMIBIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_NAMIBIEN;
        if ((ResourcesHelper.getTextPrClef("TypeDollarNeoZelandais", context)
                + "(" + TypeDevises.DOLLAR_NEO_ZELANDAIS.getUnite() + ")")
                .equals(value))
            return TypeDevises.DOLLAR_NEO_ZELANDAIS;
        // The DOLLAR_SBD, DOLLAR_TVD and DOLLAR_TWD entries differ in their key suffix and
        // constant. Each is still matched on its full resolved name plus its own unit.
        if ((ResourcesHelper.getTextPrClef("TypeDollarSBD", context) + "("
                + TypeDevises.DOLLAR_SBD.getUnite() + ")").equals(value))
            return TypeDevises.DOLLAR_SBD;
        if ((ResourcesHelper.getTextPrClef("TypeDollarTVD", context) + "("
                + TypeDevises.DOLLAR_TVD.getUnite() + ")").equals(value))
            return TypeDevises.DOLLAR_TVD;
        if ((ResourcesHelper.getTextPrClef("TypeDollarTWD", context) + "("
                + TypeDevises.DOLLAR_TWD.getUnite() + ")").equals(value))
            return TypeDevises.DOLLAR_TWD;
        if ((ResourcesHelper.getTextPrClef("TypeDong", context) + "("
                + TypeDevises.DONG.getUnite() + ")").equals(value))
            return TypeDevises.DONG;
        if ((ResourcesHelper.getTextPrClef("TypeDramArmenien", context) + "("
                + TypeDevises.DRAM_ARMENIEN.getUnite() + ")").equals(value))
            return TypeDevises.DRAM_ARMENIEN;
        if ((ResourcesHelper.getTextPrClef("TypeEmalangeni", context) + "("
                + TypeDevises.EMALANGENI.getUnite() + ")").equals(value))
            return TypeDevises.EMALANGENI;
        if ((ResourcesHelper.getTextPrClef("TypeEscudoDuCapVert", context)
                + "(" + TypeDevises.ESCUDO_DU_CAP_VERT.getUnite() + ")")
                .equals(value))
            return TypeDevises.ESCUDO_DU_CAP_VERT;
        // As elsewhere, the key and constant names do not match letter for letter. The key must
        // exist in the resources under exactly this spelling for the check to resolve.
        if ((ResourcesHelper.getTextPrClef("TypeFlorinDaruba", context) + "("
                + TypeDevises.FLORIN_ARUBA.getUnite() + ")").equals(value))
            return TypeDevises.FLORIN_ARUBA;
        // A multi-line call that still builds the plain "name(unit)" label. The line wrap inside
        // the chained getUnite call does not alter the expression.
        if ((ResourcesHelper
                .getTextPrClef("TypeFlorinDesAntillesNeerlandaise", context)
                + "(" + TypeDevises.FLORIN_DES_ANTILLES_NEERLANDAISE
                .getUnite() + ")").equals(value))
            return TypeDevises.FLORIN_DES_ANTILLES_NEERLANDAISE;
        if ((ResourcesHelper.getTextPrClef("TypeForint", context) + "("
                + TypeDevises.FORINT.getUnite() + ")").equals(value))
            return TypeDevises.FORINT;
        // The two CFA franc entries differ only in the key suffix and constant. Exact equality on
        // the full label separates them as long as their name texts or units differ.
        if ((ResourcesHelper.getTextPrClef("TypeFrancCFABEAC", context) + "("
                + TypeDevises.FRANC_CFA_BEAC.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_CFA_BEAC;
        if ((ResourcesHelper.getTextPrClef("TypeFrancCFABCEAO", context) + "("
                + TypeDevises.FRANC_CFA_BCEAO.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_CFA_BCEAO;
        // The franc group follows. Each label includes the constant's unit, so two francs with
        // identical name text are still told apart when their units differ.
        if ((ResourcesHelper.getTextPrClef("TypeFrancCongolais", context)
                + "(" + TypeDevises.FRANC_CONGOLAIS.getUnite() + ")")
                .equals(value))
            return TypeDevises.FRANC_CONGOLAIS;
        if ((ResourcesHelper.getTextPrClef("TypeFrancDeDjibouti", context)
                + "(" + TypeDevises.FRANC_DE_DJIBOUTI.getUnite() + ")")
                .equals(value))
            return TypeDevises.FRANC_DE_DJIBOUTI;
        if ((ResourcesHelper.getTextPrClef("TypeFrancDesComores", context) + "("
                + TypeDevises.FRANC_DES_COMORES.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_DES_COMORES;
        if ((ResourcesHelper.getTextPrClef("TypeFrancDuBurundi", context) + "("
                + TypeDevises.FRANC_DU_BURUNDI.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_DU_BURUNDI;
        if ((ResourcesHelper.getTextPrClef("TypeFrancGuineen", context) + "("
                + TypeDevises.FRANC_GUINEEN.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_GUINEEN;
        if ((ResourcesHelper.getTextPrClef("TypeFrancRwandais", context) + "("
                + TypeDevises.FRANC_RWANDAIS.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_RWANDAIS;
        if ((ResourcesHelper.getTextPrClef("TypeFrancSuisse", context) + "("
                + TypeDevises.FRANC_SUISSE.getUnite() + ")").equals(value))
            return TypeDevises.FRANC_SUISSE;
        if ((ResourcesHelper.getTextPrClef("TypeGourde", context) + "("
                + TypeDevises.GOURDE.getUnite() + ")").equals(value))
            return TypeDevises.GOURDE;
        if ((ResourcesHelper.getTextPrClef("TypeGuarani", context) + "("
                + TypeDevises.GUARANI.getUnite() + ")").equals(value))
            return TypeDevises.GUARANI;
        if ((ResourcesHelper.getTextPrClef("TypeHryvnia", context) + "("
                + TypeDevises.HRYVNIA.getUnite() + ")").equals(value))
            return TypeDevises.HRYVNIA;

        // The K group follows. Blank lines between groups only separate letters in the source and
        // do not affect evaluation order.
        if ((ResourcesHelper.getTextPrClef("TypeKip", context) + "("
                + TypeDevises.KIP.getUnite() + ")").equals(value))
            return TypeDevises.KIP;
        if ((ResourcesHelper.getTextPrClef("TypeKina", context) + "("
                + TypeDevises.KINA.getUnite() + ")").equals(value))
            return TypeDevises.KINA;
        if ((ResourcesHelper.getTextPrClef("TypeKuna", context) + "("
                + TypeDevises.KUNA.getUnite() + ")").equals(value))
            return TypeDevises.KUNA;
        if ((ResourcesHelper.getTextPrClef("TypeKwacha", context) + "("
                + TypeDevises.KWACHA.getUnite() + ")").equals(value))
            return TypeDevises.KWACHA;
        // KWACHA_ZMW is tried right after KWACHA. Whole-label equality means the plain kwacha
        // label never matches this entry, and the reverse also holds.
        if ((ResourcesHelper.getTextPrClef("TypeKwachaZMW", context) + "("
                + TypeDevises.KWACHA_ZMW.getUnite() + ")").equals(value))
            return TypeDevises.KWACHA_ZMW;
        if ((ResourcesHelper.getTextPrClef("TypeKwanza", context) + "("
                + TypeDevises.KWANZA.getUnite() + ")").equals(value))
            return TypeDevises.KWANZA;
        if ((ResourcesHelper.getTextPrClef("TypeKyat", context) + "("
                + TypeDevises.KYAT.getUnite() + ")").equals(value))
            return TypeDevises.KYAT;

        // The L group begins. It holds several livre entries distinguished by key and unit in the
        // same exact-match way.
        if ((ResourcesHelper.getTextPrClef("TypeLari", context) + "("
                + TypeDevises.LARI.getUnite() + ")").equals(value))
            return TypeDevises.LARI;
        if ((ResourcesHelper.getTextPrClef("TypeLatsLetton", context) + "("
                + TypeDevises.LATS_LETTON.getUnite() + ")").equals(value))
            return TypeDevises.LATS_LETTON;
        if ((ResourcesHelper.getTextPrClef("TypeLempira", context) + "("
                + TypeDevises.LEMPIRA.getUnite() + ")").equals(value))
            return TypeDevises.LEMPIRA;
        if ((ResourcesHelper.getTextPrClef("TypeLeone", context) + "("
                + TypeDevises.LEONE.getUnite() + ")").equals(value))
            return TypeDevises.LEONE;
        if ((ResourcesHelper.getTextPrClef("TypeLek", context) + "("
                + TypeDevises.LEK.getUnite() + ")").equals(value))
            return TypeDevises.LEK;
        if ((ResourcesHelper.getTextPrClef("TypeLeuDeMoldovie", context) + "("
                + TypeDevises.LEU_DE_MOLDOVIE.getUnite() + ")").equals(value))
            return TypeDevises.LEU_DE_MOLDOVIE;
        if ((ResourcesHelper.getTextPrClef("TypeLev", context) + "("
                + TypeDevises.LEV.getUnite() + ")").equals(value))
            return TypeDevises.LEV;
        if ((ResourcesHelper.getTextPrClef("TypeLire", context) + "("
                + TypeDevises.LIRE.getUnite() + ")").equals(value))
            return TypeDevises.LIRE;
        // The key literal is spelled differently from the constant it returns. Matching depends
        // only on the literal resolving to the name text the list builder produced for
        // LIVRE_DE_GIBRALTAR.
        if ((ResourcesHelper.getTextPrClef("TypeLivreDeGibralatar", context)
                + "(" + TypeDevises.LIVRE_DE_GIBRALTAR.getUnite() + ")")
                .equals(value))
            return TypeDevises.LIVRE_DE_GIBRALTAR;
        if ((ResourcesHelper.getTextPrClef("TypeLivreEgyptienne", context)
                + "(" + TypeDevises.LIVRE_EGYPTIENNE.getUnite() + ")")
                .equals(value))
            return TypeDevises.LIVRE_EGYPTIENNE;
        // LIVRE_GGP, LIVRE_IMP and LIVRE_SHP are separate constants with separate keys and units,
        // each checked as a complete "name(unit)" label.
        if ((ResourcesHelper.getTextPrClef("TypeLivreGGP", context) + "("
                + TypeDevises.LIVRE_GGP.getUnite() + ")").equals(value))
            return TypeDevises.LIVRE_GGP;
        if ((ResourcesHelper.getTextPrClef("TypeLivreIMP", context) + "("
                + TypeDevises.LIVRE_IMP.getUnite() + ")").equals(value))
            return TypeDevises.LIVRE_IMP;
        if ((ResourcesHelper.getTextPrClef("TypeLivreLibanaise", context) + "("
                + TypeDevises.LIVRE_LIBANAISE.getUnite() + ")").equals(value))
            return TypeDevises.LIVRE_LIBANAISE;
        if ((ResourcesHelper.getTextPrClef("TypeLivreSHP", context) + "("
                + TypeDevises.LIVRE_SHP.getUnite() + ")").equals(value))
            return TypeDevises.LIVRE_SHP;
        if ((ResourcesHelper.getTextPrClef("TypeLivreSoudanaise", context)
                + "(" + TypeDevises.LIVRE_SOUDANAISE.getUnite() + ")")
                .equals(value))
            return TypeDevises.LIVRE_SOUDANAISE;
        if ((ResourcesHelper.getTextPrClef("TypeLivreSyrienne", context) + "("
                + TypeDevises.LIVRE_SYRIENNE.getUnite() + ")").equals(value))
            return TypeDevises.LIVRE_SYRIENNE;
        if ((ResourcesHelper.getTextPrClef("TypeLoti", context) + "("
                + TypeDevises.LOTI.getUnite() + ")").equals(value))
            return TypeDevises.LOTI;

        // The M group follows. Note that MANAT is checked here while NOUVEAU_MANAT is checked
        // later under N; neither label can match the other because equality is exact.
        if ((ResourcesHelper.getTextPrClef("TypeMalagasyAriary", context) + "("
                + TypeDevises.MALAGASY_ARIARY.getUnite() + ")").equals(value))
            return TypeDevises.MALAGASY_ARIARY;
        if ((ResourcesHelper.getTextPrClef("TypeManat", context) + "("
                + TypeDevises.MANAT.getUnite() + ")").equals(value))
            return TypeDevises.MANAT;
        if ((ResourcesHelper.getTextPrClef("TypeMarkConvertible", context)
                + "(" + TypeDevises.MARK_CONVERTIBLE.getUnite() + ")")
                .equals(value))
            return TypeDevises.MARK_CONVERTIBLE;
        if ((ResourcesHelper.getTextPrClef("TypeMetical", context) + "("
                + TypeDevises.METICAL.getUnite() + ")").equals(value))
            return TypeDevises.METICAL;

        if ((ResourcesHelper.getTextPrClef("TypeNaira", context) + "("
                + TypeDevises.NAIRA.getUnite() + ")").equals(value))
            return TypeDevises.NAIRA;
        // The key text and constant name differ in letter order. Only the key has to exist in the
        // resources; the constant returned is the one read for the unit.
        if ((ResourcesHelper.getTextPrClef("TypeNafka", context) + "("
                + TypeDevises.NAKFA.getUnite() + ")").equals(value))
            return TypeDevises.NAKFA;
        if ((ResourcesHelper.getTextPrClef("TypeNgultrum", context) + "("
                + TypeDevises.NGULTRUM.getUnite() + ")").equals(value))
            return TypeDevises.NGULTRUM;
        if ((ResourcesHelper.getTextPrClef("TypeNouveauLeu", context) + "("
                + TypeDevises.NOUVEAU_LEU.getUnite() + ")").equals(value))
            return TypeDevises.NOUVEAU_LEU;
        if ((ResourcesHelper.getTextPrClef("TypeNouveauManat", context) + "("
                + TypeDevises.NOUVEAU_MANAT.getUnite() + ")").equals(value))
            return TypeDevises.NOUVEAU_MANAT;
        // A long key split across lines. The built label is still resolved name, opening
        // parenthesis, unit, closing parenthesis.
        if ((ResourcesHelper.getTextPrClef("TypeNouveauSheqelIsraelien",
                context)
                + "(" + TypeDevises.NOUVEAU_SHEQEL_ISRAELIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.NOUVEAU_SHEQEL_ISRAELIEN;
        if ((ResourcesHelper.getTextPrClef("TypeNouvelleLivreTurque", context)
                + "(" + TypeDevises.NOUVELLE_LIVRE_TURQUE.getUnite() + ")")
                .equals(value))
            return TypeDevises.NOUVELLE_LIVRE_TURQUE;
        if ((ResourcesHelper.getTextPrClef("TypeNuevoSol", context) + "("
                + TypeDevises.NUEVO_SOL.getUnite() + ")").equals(value))
            return TypeDevises.NUEVO_SOL;
        if ((ResourcesHelper.getTextPrClef("TypeOuguija", context) + "("
                + TypeDevises.OUGUIJA.getUnite() + ")").equals(value))
            return TypeDevises.OUGUIJA;

        // The P group follows, mostly pesos. They are separated by their full labels, not by the
        // shared word in their names.
        if ((ResourcesHelper.getTextPrClef("TypePaAnga", context) + "("
                + TypeDevises.PA_ANGA.getUnite() + ")").equals(value))
            return TypeDevises.PA_ANGA;
        if ((ResourcesHelper.getTextPrClef("TypePataca", context) + "("
                + TypeDevises.PATACA.getUnite() + ")").equals(value))
            return TypeDevises.PATACA;
        if ((ResourcesHelper.getTextPrClef("TypePesoArgentin", context) + "("
                + TypeDevises.PESO_ARGENTIN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_ARGENTIN;
        if ((ResourcesHelper.getTextPrClef("TypePesoChilien", context) + "("
                + TypeDevises.PESO_CHILIEN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_CHILIEN;
        if ((ResourcesHelper.getTextPrClef("TypePesoColombien", context) + "("
                + TypeDevises.PESO_COLOMBIEN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_COLOMBIEN;
        if ((ResourcesHelper.getTextPrClef("TypePesoCubain", context) + "("
                + TypeDevises.PESO_CUBAIN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_CUBAIN;
        if ((ResourcesHelper.getTextPrClef("TypePesoDominicain", context) + "("
                + TypeDevises.PESO_DOMINICAIN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_DOMINICAIN;
        if ((ResourcesHelper.getTextPrClef("TypePesoMexicain", context) + "("
                + TypeDevises.PESO_MEXICAIN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_MEXICAIN;
        if ((ResourcesHelper.getTextPrClef("TypePesoPhilippin", context) + "("
                + TypeDevises.PESO_PHILIPPIN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_PHILIPPIN;
        if ((ResourcesHelper.getTextPrClef("TypePesoUruguayen", context) + "("
                + TypeDevises.PESO_URUGUAYEN.getUnite() + ")").equals(value))
            return TypeDevises.PESO_URUGUAYEN;
        if ((ResourcesHelper.getTextPrClef("TypePula", context) + "("
                + TypeDevises.PULA.getUnite() + ")").equals(value))
            return TypeDevises.PULA;

        // Single-entry Q group, kept apart only by the blank line layout. It still runs after
        // every earlier candidate has failed.
        if ((ResourcesHelper.getTextPrClef("TypeQuetzal", context) + "("
                + TypeDevises.QUETZAL.getUnite() + ")").equals(value))
            return TypeDevises.QUETZAL;

        // The R group follows. Rials, riyals, roubles and roupies each pair their own key with
        // their own constant's unit.
        if ((ResourcesHelper.getTextPrClef("TypeRand", context) + "("
                + TypeDevises.RAND.getUnite() + ")").equals(value))
            return TypeDevises.RAND;
        if ((ResourcesHelper.getTextPrClef("TypeReal", context) + "("
                + TypeDevises.REAL.getUnite() + ")").equals(value))
            return TypeDevises.REAL;
        // The key spelling differs from the constant name. The comparison uses the resolved key
        // text plus RIAL_DU_QATAR's unit, so the resource entry must exist under this exact key.
        if ((ResourcesHelper.getTextPrClef("TypeRialDuQatqar", context) + "("
                + TypeDevises.RIAL_DU_QATAR.getUnite() + ")").equals(value))
            return TypeDevises.RIAL_DU_QATAR;
        if ((ResourcesHelper.getTextPrClef("TypeRialIranien", context) + "("
                + TypeDevises.RIAL_IRANIEN.getUnite() + ")").equals(value))
            return TypeDevises.RIAL_IRANIEN;
        if ((ResourcesHelper.getTextPrClef("TypeRialOmani", context) + "("
                + TypeDevises.RIAL_OMANI.getUnite() + ")").equals(value))
            return TypeDevises.RIAL_OMANI;
        if ((ResourcesHelper.getTextPrClef("TypeRialYemenite", context) + "("
                + TypeDevises.RIAL_YEMENITE.getUnite() + ")").equals(value))
            return TypeDevises.RIAL_YEMENITE;
        if ((ResourcesHelper.getTextPrClef("TypeRiel", context) + "("
                + TypeDevises.RIEL.getUnite() + ")").equals(value))
            return TypeDevises.RIEL;
        if ((ResourcesHelper.getTextPrClef("TypeRinggitMalaysien", context)
                + "(" + TypeDevises.RINGGIT_MALAYSIEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.RINGGIT_MALAYSIEN;
        if ((ResourcesHelper.getTextPrClef("TypeRiyalSaoudien", context) + "("
                + TypeDevises.RIYAL_SAOUDIEN.getUnite() + ")").equals(value))
            return TypeDevises.RIYAL_SAOUDIEN;
        if ((ResourcesHelper.getTextPrClef("TypeRoubleDeBelarus", context)
                + "(" + TypeDevises.ROUBLE_DE_BELARUS.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUBLE_DE_BELARUS;
        if ((ResourcesHelper.getTextPrClef("TypeRoubleRusse", context) + "("
                + TypeDevises.ROUBLE_RUSSE.getUnite() + ")").equals(value))
            return TypeDevises.ROUBLE_RUSSE;
        // The roupie entries share a name prefix. Whole-label equality keeps, for example, the
        // Maurice label from matching the Sri Lanka entry.
        if ((ResourcesHelper.getTextPrClef("TypeRoupieDeMaurice", context)
                + "(" + TypeDevises.ROUPIE_DE_MAURICE.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUPIE_DE_MAURICE;
        if ((ResourcesHelper.getTextPrClef("TypeRoupieDeSriLanka", context)
                + "(" + TypeDevises.ROUPIE_DE_SRI_LANKA.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUPIE_DE_SRI_LANKA;
        if ((ResourcesHelper.getTextPrClef("TypeRoupieDesSeychelles", context)
                + "(" + TypeDevises.ROUPIE_DES_SEYCHELLES.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUPIE_DES_SEYCHELLES;
        if ((ResourcesHelper.getTextPrClef("TypeRoupieDuPakistan", context)
                + "(" + TypeDevises.ROUPIE_DU_PAKISTAN.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUPIE_DU_PAKISTAN;
        if ((ResourcesHelper.getTextPrClef("TypeRoupieIndienne", context)
                + "(" + TypeDevises.ROUPIE_INDIENNE.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUPIE_INDIENNE;
        if ((ResourcesHelper.getTextPrClef("TypeRoupieNepalaise", context)
                + "(" + TypeDevises.ROUPIE_NEPALAISE.getUnite() + ")")
                .equals(value))
            return TypeDevises.ROUPIE_NEPALAISE;
        if ((ResourcesHelper.getTextPrClef("TypeRufiyaa", context) + "("
                + TypeDevises.RUFIYAA.getUnite() + ")").equals(value))
            return TypeDevises.RUFIYAA;
        if ((ResourcesHelper.getTextPrClef("TypeRupiah", context) + "("
                + TypeDevises.RUPIAH.getUnite() + ")").equals(value))
            return TypeDevises.RUPIAH;

        // The S and T groups follow, starting with the shillings. Like every entry above, each
        // returns at the first exact match and skips all later checks.
        if ((ResourcesHelper.getTextPrClef("TypeShillingDeSomalie", context)
                + "(" + TypeDevises.SHILLING_DE_SOMALIE.getUnite() + ")")
                .equals(value))
            return TypeDevises.SHILLING_DE_SOMALIE;
        if ((ResourcesHelper.getTextPrClef("TypeShillingDeTanzanie", context)
                + "(" + TypeDevises.SHILLING_DE_TANZANIE.getUnite() + ")")
                .equals(value))
            return TypeDevises.SHILLING_DE_TANZANIE;
        if ((ResourcesHelper.getTextPrClef("TypeShillingKenyen", context)
                + "(" + TypeDevises.SHILLING_KENYEN.getUnite() + ")")
                .equals(value))
            return TypeDevises.SHILLING_KENYEN;
        if ((ResourcesHelper.getTextPrClef("TypeShillingOugandais", context)
                + "(" + TypeDevises.SHILLING_OUGANDAIS.getUnite() + ")")
                .equals(value))
            return TypeDevises.SHILLING_OUGANDAIS;
        if ((ResourcesHelper.getTextPrClef("TypeSom", context) + "("
                + TypeDevises.SOM.getUnite() + ")").equals(value))
            return TypeDevises.SOM;
        if ((ResourcesHelper.getTextPrClef("TypeSomoni", context) + "("
                + TypeDevises.SOMONI.getUnite() + ")").equals(value))
            return TypeDevises.SOMONI;
        // The key is wrapped onto its own line; the comparison is unchanged from the single-line
        // form.
        if ((ResourcesHelper
                .getTextPrClef("TypeSoumDouzbekistan", context)
                + "(" + TypeDevises.SOUM_D_OUZBEKISTAN.getUnite() + ")")
                .equals(value))
            return TypeDevises.SOUM_D_OUZBEKISTAN;
        if ((ResourcesHelper.getTextPrClef("TypeTaka", context) + "("
                + TypeDevises.TAKA.getUnite() + ")").equals(value))
            return TypeDevises.TAKA;
        if ((ResourcesHelper.getTextPrClef("TypeTenge", context) + "("
                + TypeDevises.TENGE.getUnite() + ")").equals(value))
            return TypeDevises.TENGE;
        if ((ResourcesHelper.getTextPrClef("TypeTugrik", context) + "("
                + TypeDevises.TUGRIK.getUnite() + ")").equals(value))
            return TypeDevises.TUGRIK;
        // The final entries are not in strict alphabetical key order. This affects only evaluation
        // cost and tie-breaking between identical labels, not which label maps to which constant.
        if ((ResourcesHelper.getTextPrClef("TypeYen", context) + "("
                + TypeDevises.YEN.getUnite() + ")").equals(value))
            return TypeDevises.YEN;
        if ((ResourcesHelper.getTextPrClef("TypeYuanRenMinBi", context) + "("
                + TypeDevises.YUAN_REN_MIN_BI.getUnite() + ")").equals(value))
            return TypeDevises.YUAN_REN_MIN_BI;
        if ((ResourcesHelper.getTextPrClef("TypeWon", context) + "("
                + TypeDevises.WON.getUnite() + ")").equals(value))
            return TypeDevises.WON;
        if ((ResourcesHelper.getTextPrClef("TypeZloty", context) + "("
                + TypeDevises.ZLOTY.getUnite() + ")").equals(value))
            return TypeDevises.ZLOTY;
        // Reached when no candidate's "name(unit)" equals value, including a null value or a label
        // resolved under a different Context. Callers must be ready for null.
        return null;
    }

    /**
     * Maps the current text of one of four literal keys back to its TypeDecimals constant and
     * returns null for any other value. A round trip with getValeursEnumTypeDecimals holds only
     * while each constant's name key resolves to the same text as the literal used here.
     */
    public static TypeDecimals getTypeDecimalsFromValeureAffichee(String value,
            Context context) {
        if (ResourcesHelper.getTextPrClef("TypeEntier", context).equals(value))
            return TypeDecimals.ENTIER;
        // Keys are compared by their resolved text, not by the key strings. Two keys that happen
        // to share the same text in one locale would resolve to the earlier constant.
        if (ResourcesHelper.getTextPrClef("TypeUnChiffreApresLaVirgule",
                context).equals(value))
            return TypeDecimals.UN_CHIFRE_APRES_VIRGULE;
        if (ResourcesHelper
                .getTextPrClef("TypeDeuxChiffresApresLaVirgule", context)
                .equals(value))
            return TypeDecimals.DEUX_CHIFRES_APRES_VIRGULE;
        if (ResourcesHelper.getTextPrClef("TypeTroisChiffresApresLaVirgule",
                context).equals(value))
            return TypeDecimals.TROIS_CHIFRES_APRES_VIRGULE;
        return null;
    }

    /**
     * Two-way mapping back to DureeTaches: AFFICHEE or MASQUEE on an exact match with the resolved
     * key text, and null otherwise.
     */
    public static DureeTaches getDureeTacheFromValeureAffichee(String value,
            Context context) {
        if (ResourcesHelper.getTextPrClef("DureeAffichee", context).equals(
                value))
            return DureeTaches.AFFICHEE;
        if (ResourcesHelper.getTextPrClef("DureeMasquee", context).equals(
                value))
            return DureeTaches.MASQUEE;
        return null;
    }

    /**
     * Reverses country labels by trying one literal key per country and returning the first exact
     * match. Unlike every other reverse lookup in this class, a miss does not return null; it
     * falls through to the ETATS_UNIS default at the end. With this many checks, a country late in
     * the chain is found only after every earlier key has been resolved.
     */
    public static PaysEnum getPaysFromValeureAffichee(String value,
            Context context) {
        // The checks run roughly in the alphabetical order of the keys, in letter groups. The
        // order changes the result only when two keys resolve to the same text; the earlier check
        // then wins.
        if (ResourcesHelper.getTextPrClef("paysAfghanistan", context).equals(
                value))
            return PaysEnum.AFGHANISTAN;
        if (ResourcesHelper.getTextPrClef("paysAfriqueDuSud", context).equals(
                value))
            return PaysEnum.AFRIQUE_DU_SUD;
        if (ResourcesHelper.getTextPrClef("paysAlgerie", context).equals(value))
            return PaysEnum.ALGERIE;
        if (ResourcesHelper.getTextPrClef("paysAllemagne", context).equals(
                value))
            return PaysEnum.ALLEMAGNE;
        if (ResourcesHelper.getTextPrClef("paysAndorre", context).equals(value))
            return PaysEnum.ANDORRE;
        if (ResourcesHelper.getTextPrClef("paysAngola", context).equals(value))
            return PaysEnum.ANGOLA;
        if (ResourcesHelper.getTextPrClef("paysAntiguaEtBarbuda", context)
                .equals(value))
            return PaysEnum.ANTIGUA_ET_BARBUDA;
        if (ResourcesHelper.getTextPrClef("paysArabieSaoudite", context)
                .equals(value))
            return PaysEnum.ARABIE_SAOUDITE;
        if (ResourcesHelper.getTextPrClef("paysArgentine", context)
                .equals(value))
            return PaysEnum.ARGENTINE;
        if (ResourcesHelper.getTextPrClef("paysArmenie", context).equals(value))
            return PaysEnum.ARMENIE;
        if (ResourcesHelper.getTextPrClef("paysAustralie", context).equals(
                value))
            return PaysEnum.AUSTRALIE;
        if (ResourcesHelper.getTextPrClef("paysAutriche", context).equals(
                value))
            return PaysEnum.AUTRICHE;
        if (ResourcesHelper.getTextPrClef("paysAzerbaidjan", context).equals(
                value))
            return PaysEnum.AZERBAIDJAN;

        // The B group begins. As in every group, the method returns on the first match and skips
        // all later keys.
        if (ResourcesHelper.getTextPrClef("paysBahamas", context).equals(value))
            return PaysEnum.BAHAMAS;
        if (ResourcesHelper.getTextPrClef("paysBahrein", context).equals(value))
            return PaysEnum.BAHREIN;
        if (ResourcesHelper.getTextPrClef("paysBangladesh", context).equals(
                value))
            return PaysEnum.BANGLADESH;
        if (ResourcesHelper.getTextPrClef("paysBarbade", context).equals(value))
            return PaysEnum.BARBADE;
        // A null value reaches none of these returns, since equals(null) is false for any resolved
        // text. It continues to the default at the end of the method.
        if (ResourcesHelper.getTextPrClef("paysBelau", context).equals(value))
            return PaysEnum.BELAU;
        if (ResourcesHelper.getTextPrClef("paysBelgique", context).equals(
                value))
            return PaysEnum.BELGIQUE;
        if (ResourcesHelper.getTextPrClef("paysBelize", context).equals(value))
            return PaysEnum.BELIZE;
        if (ResourcesHelper.getTextPrClef("paysBenin", context).equals(value))
            return PaysEnum.BENIN;
        if (ResourcesHelper.getTextPrClef("paysBhoutan", context).equals(value))
            return PaysEnum.BHOUTAN;
        if (ResourcesHelper.getTextPrClef("paysBielorussie", context).equals(
                value))
            return PaysEnum.BIELORUSSIE;
        if (ResourcesHelper.getTextPrClef("paysBirmanie", context).equals(value))
            return PaysEnum.BIRMANIE;
        if (ResourcesHelper.getTextPrClef("paysBolivie", context).equals(value))
            return PaysEnum.BOLIVIE;
        if (ResourcesHelper.getTextPrClef("paysBosnieHerzegovine", context)
                .equals(value))
            return PaysEnum.BOSNIE_HERZEGOVINE;
        if (ResourcesHelper.getTextPrClef("paysBotswana", context).equals(value))
            return PaysEnum.BOTSWANA;
        if (ResourcesHelper.getTextPrClef("paysBresil", context).equals(value))
            return PaysEnum.BRESIL;
        if (ResourcesHelper.getTextPrClef("paysBrunei", context).equals(value))
            return PaysEnum.BRUNEI;
        if (ResourcesHelper.getTextPrClef("paysBulgarie", context)
                .equals(value))
            return PaysEnum.BULGARIE;
        if (ResourcesHelper.getTextPrClef("paysBurkina", context).equals(value))
            return PaysEnum.BURKINA;
        if (ResourcesHelper.getTextPrClef("paysBurundi", context).equals(value))
            return PaysEnum.BURUNDI;

        if (ResourcesHelper.getTextPrClef("paysCambodge", context).equals(
                value))
            return PaysEnum.CAMBODGE;
        if (ResourcesHelper.getTextPrClef("paysCameroun", context).equals(value))
            return PaysEnum.CAMEROUN;
        if (ResourcesHelper.getTextPrClef("paysCanada", context).equals(value))
            return PaysEnum.CANADA;
        if (ResourcesHelper.getTextPrClef("paysCapVert", context).equals(value))
            return PaysEnum.CAP_VERT;
        if (ResourcesHelper.getTextPrClef("paysChili", context).equals(value))
            return PaysEnum.CHILI;
        if (ResourcesHelper.getTextPrClef("paysChine", context).equals(value))
            return PaysEnum.CHINE;
        if (ResourcesHelper.getTextPrClef("paysChypre", context).equals(value))
            return PaysEnum.CHYPRE;
        if (ResourcesHelper.getTextPrClef("paysColombie", context)
                .equals(value))
            return PaysEnum.COLOMBIE;
        if (ResourcesHelper.getTextPrClef("paysComores", context).equals(value))
            return PaysEnum.COMORES;
        if (ResourcesHelper.getTextPrClef("paysCongo", context).equals(value))
            return PaysEnum.CONGO;
        // This entry sits in the C group although its key begins with Republique. Position affects
        // only cost and tie-breaking, and exact equality keeps it separate from the plain Congo
        // entry checked just before.
        if (ResourcesHelper.getTextPrClef("paysRepubliqueDemocratiqueDuCongo",
                context).equals(value))
            return PaysEnum.REPUBLIQUE_DEMOCRATIQUE_DU_CONGO;
        // Also placed by its displayed name rather than by the first letters of its key. Moving it
        // would not change which label maps to ILES_COOK.
        if (ResourcesHelper.getTextPrClef("paysIlesCook", context)
                .equals(value))
            return PaysEnum.ILES_COOK;
        if (ResourcesHelper.getTextPrClef("paysCoreeDuNord", context).equals(
                value))
            return PaysEnum.COREE_DU_NORD;
        if (ResourcesHelper.getTextPrClef("paysCoreeDuSud", context).equals(
                value))
            return PaysEnum.COREE_DU_SUD;
        if (ResourcesHelper.getTextPrClef("paysCostaRica", context).equals(
                value))
            return PaysEnum.COSTA_RICA;
        if (ResourcesHelper.getTextPrClef("paysCoteDIvoire", context).equals(
                value))
            return PaysEnum.COTE_D_IVOIRE;
        if (ResourcesHelper.getTextPrClef("paysCroatie", context).equals(value))
            return PaysEnum.CROATIE;
        if (ResourcesHelper.getTextPrClef("paysCuba", context).equals(value))
            return PaysEnum.CUBA;

        if (ResourcesHelper.getTextPrClef("paysDanemark", context).equals(
                value))
            return PaysEnum.DANEMARK;
        if (ResourcesHelper.getTextPrClef("paysDjibouti", context)
                .equals(value))
            return PaysEnum.DJIBOUTI;
        if (ResourcesHelper.getTextPrClef("paysDominique", context).equals(
                value))
            return PaysEnum.DOMINIQUE;

        // The E group includes ETATS_UNIS. An exact match here returns the same constant as the
        // fallback, so callers cannot tell a real selection from an unmatched label by the result
        // alone.
        if (ResourcesHelper.getTextPrClef("paysEgypte", context).equals(value))
            return PaysEnum.EGYPTE;
        if (ResourcesHelper.getTextPrClef("paysEmiratsArabesUnis", context)
                .equals(value))
            return PaysEnum.EMIRATS_ARABES_UNIS;
        if (ResourcesHelper.getTextPrClef("paysEquateur", context).equals(
                value))
            return PaysEnum.EQUATEUR;
        if (ResourcesHelper.getTextPrClef("paysErythree", context).equals(
                value))
            return PaysEnum.ERYTHREE;
        if (ResourcesHelper.getTextPrClef("paysEspagne", context).equals(value))
            return PaysEnum.ESPAGNE;
        if (ResourcesHelper.getTextPrClef("paysEstonie", context).equals(value))
            return PaysEnum.ESTONIE;
        if (ResourcesHelper.getTextPrClef("paysEtatsUnis", context).equals(
                value))
            return PaysEnum.ETATS_UNIS;
        if (ResourcesHelper.getTextPrClef("paysEthiopie", context)
                .equals(value))
            return PaysEnum.ETHIOPIE;

        if (ResourcesHelper.getTextPrClef("paysFidji", context).equals(value))
            return PaysEnum.FIDJI;
        if (ResourcesHelper.getTextPrClef("paysFinlande", context).equals(
                value))
            return PaysEnum.FINLANDE;
        if (ResourcesHelper.getTextPrClef("paysFrance", context).equals(value))
            return PaysEnum.FRANCE;

        if (ResourcesHelper.getTextPrClef("paysGabon", context).equals(value))
            return PaysEnum.GABON;
        if (ResourcesHelper.getTextPrClef("paysGambie", context).equals(value))
            return PaysEnum.GAMBIE;
        if (ResourcesHelper.getTextPrClef("paysGeorgie", context).equals(value))
            return PaysEnum.GEORGIE;
        if (ResourcesHelper.getTextPrClef("paysGhana", context).equals(value))
            return PaysEnum.GHANA;
        if (ResourcesHelper.getTextPrClef("paysGrece", context).equals(value))
            return PaysEnum.GRECE;
        if (ResourcesHelper.getTextPrClef("paysGrenade", context).equals(value))
            return PaysEnum.GRENADE;
        if (ResourcesHelper.getTextPrClef("paysGuatemala", context).equals(
                value))
            return PaysEnum.GUATEMALA;
        if (ResourcesHelper.getTextPrClef("paysGuinee", context).equals(value))
            return PaysEnum.GUINEE;
        if (ResourcesHelper.getTextPrClef("paysGuineeBissao", context).equals(
                value))
            return PaysEnum.GUINEE_BISSAO;
        if (ResourcesHelper.getTextPrClef("paysGuineeEquatoriale", context)
                .equals(value))
            return PaysEnum.GUINEE_EQUATORIALE;
        if (ResourcesHelper.getTextPrClef("paysGuyana", context).equals(value))
            return PaysEnum.GUYANA;

        if (ResourcesHelper.getTextPrClef("paysHaiti", context).equals(value))
            return PaysEnum.HAITI;
        if (ResourcesHelper.getTextPrClef("paysHonduras", context).equals(value))
            return PaysEnum.HONDURAS;
        if (ResourcesHelper.getTextPrClef("paysHongrie", context).equals(value))
            return PaysEnum.HONGRIE;
        if (ResourcesHelper.getTextPrClef("paysInde", context).equals(value))
            return PaysEnum.INDE;
        if (ResourcesHelper.getTextPrClef("paysIndonesie", context).equals(
                value))
            return PaysEnum.INDONESIE;
        if (ResourcesHelper.getTextPrClef("paysIran", context).equals(value))
            return PaysEnum.IRAN;
        if (ResourcesHelper.getTextPrClef("paysIraq", context).equals(value))
            return PaysEnum.IRAQ;
        if (ResourcesHelper.getTextPrClef("paysIrlande", context)
                .equals(value))
            return PaysEnum.IRLANDE;
        if (ResourcesHelper.getTextPrClef("paysIslande", context)
                .equals(value))
            return PaysEnum.ISLANDE;
        if (ResourcesHelper.getTextPrClef("paysIsrael", context).equals(value))
            return PaysEnum.ISRAEL;
        if (ResourcesHelper.getTextPrClef("paysItalie", context).equals(value))
            return PaysEnum.ITALIE;

        if (ResourcesHelper.getTextPrClef("paysJamaique", context).equals(
                value))
            return PaysEnum.JAMAIQUE;
        if (ResourcesHelper.getTextPrClef("paysJapon", context).equals(value))
            return PaysEnum.JAPON;
        if (ResourcesHelper.getTextPrClef("paysJordanie", context)
                .equals(value))
            return PaysEnum.JORDANIE;

        if (ResourcesHelper.getTextPrClef("paysKazakhstan", context).equals(
                value))
            return PaysEnum.KAZAKHSTAN;
        if (ResourcesHelper.getTextPrClef("paysKenya", context).equals(value))
            return PaysEnum.KENYA;
        if (ResourcesHelper.getTextPrClef("paysKirghizistan", context).equals(
                value))
            return PaysEnum.KIRGHIZISTAN;
        if (ResourcesHelper.getTextPrClef("paysKiribati", context).equals(value))
            return PaysEnum.KIRIBATI;
        if (ResourcesHelper.getTextPrClef("paysKosovo", context).equals(value))
            return PaysEnum.KOSOVO;
        if (ResourcesHelper.getTextPrClef("paysKoweit", context).equals(value))
            return PaysEnum.KOWEIT;

        if (ResourcesHelper.getTextPrClef("paysLaos", context).equals(value))
            return PaysEnum.LAOS;
        if (ResourcesHelper.getTextPrClef("paysLesotho", context)
                .equals(value))
            return PaysEnum.LESOTHO;
        if (ResourcesHelper.getTextPrClef("paysLettonie", context).equals(value))
            return PaysEnum.LETTONIE;
        if (ResourcesHelper.getTextPrClef("paysLiban", context).equals(value))
            return PaysEnum.LIBAN;
        if (ResourcesHelper.getTextPrClef("paysLiberia", context)
                .equals(value))
            return PaysEnum.LIBERIA;
        if (ResourcesHelper.getTextPrClef("paysLibye", context).equals(value))
            return PaysEnum.LIBYE;
        if (ResourcesHelper.getTextPrClef("paysLiechtenstein", context).equals(
                value))
            return PaysEnum.LIECHTENSTEIN;
        if (ResourcesHelper.getTextPrClef("paysLituanie", context)
                .equals(value))
            return PaysEnum.LITUANIE;
        if (ResourcesHelper.getTextPrClef("paysLuxembourg", context).equals(
                value))
            return PaysEnum.LUXEMBOURG;

        // The M group is one of the longest, and every entry resolves its key again on each call.
        if (ResourcesHelper.getTextPrClef("paysMacedoine", context).equals(
                value))
            return PaysEnum.MACEDOINE;
        if (ResourcesHelper.getTextPrClef("paysMadagascar", context).equals(
                value))
            return PaysEnum.MADAGASCAR;
        if (ResourcesHelper.getTextPrClef("paysMalaisie", context).equals(
                value))
            return PaysEnum.MALAISIE;
        if (ResourcesHelper.getTextPrClef("paysMalawi", context).equals(value))
            return PaysEnum.MALAWI;
        if (ResourcesHelper.getTextPrClef("paysMaldives", context).equals(value))
            return PaysEnum.MALDIVES;
        if (ResourcesHelper.getTextPrClef("paysMali", context).equals(value))
            return PaysEnum.MALI;
        if (ResourcesHelper.getTextPrClef("paysMalte", context).equals(value))
            return PaysEnum.MALTE;
        if (ResourcesHelper.getTextPrClef("paysMaroc", context).equals(value))
            return PaysEnum.MAROC;
        if (ResourcesHelper.getTextPrClef("paysMarshall", context).equals(value))
            return PaysEnum.MARSHALL;
        if (ResourcesHelper.getTextPrClef("paysMaurice", context)
                .equals(value))
            return PaysEnum.MAURICE;
        if (ResourcesHelper.getTextPrClef("paysMauritanie", context).equals(
                value))
            return PaysEnum.MAURITANIE;
        if (ResourcesHelper.getTextPrClef("paysMexique", context)
                .equals(value))
            return PaysEnum.MEXIQUE;
        if (ResourcesHelper.getTextPrClef("paysMicronesie", context).equals(
                value))
            return PaysEnum.MICRONESIE;
        if (ResourcesHelper.getTextPrClef("paysMoldavie", context)
                .equals(value))
            return PaysEnum.MOLDAVIE;
        if (ResourcesHelper.getTextPrClef("paysMonaco", context).equals(value))
            return PaysEnum.MONACO;
        if (ResourcesHelper.getTextPrClef("paysMongolie", context).equals(
                value))
            return PaysEnum.MONGOLIE;
        if (ResourcesHelper.getTextPrClef("paysMontenegro", context).equals(
                value))
            return PaysEnum.MONTENEGRO;
        if (ResourcesHelper.getTextPrClef("paysMozambique", context).equals(
                value))
            return PaysEnum.MOZAMBIQUE;

        if (ResourcesHelper.getTextPrClef("paysNamibie", context).equals(value))
            return PaysEnum.NAMIBIE;
        if (ResourcesHelper.getTextPrClef("paysNauru", context).equals(value))
            return PaysEnum.NAURU;
        if (ResourcesHelper.getTextPrClef("paysNepal", context).equals(value))
            return PaysEnum.NEPAL;
        if (ResourcesHelper.getTextPrClef("paysNicaragua", context).equals(
                value))
            return PaysEnum.NICARAGUA;
        if (ResourcesHelper.getTextPrClef("paysNiger", context).equals(value))
            return PaysEnum.NIGER;
        if (ResourcesHelper.getTextPrClef("paysNigeria", context).equals(value))
            return PaysEnum.NIGERIA;
        if (ResourcesHelper.getTextPrClef("paysNiue", context).equals(value))
            return PaysEnum.NIUE;
        if (ResourcesHelper.getTextPrClef("paysNorvege", context).equals(value))
            return PaysEnum.NORVEGE;
        if (ResourcesHelper.getTextPrClef("paysNouvelleZelande", context)
                .equals(value))
            return PaysEnum.NOUVELLE_ZELANDE;

        if (ResourcesHelper.getTextPrClef("paysOman", context).equals(value))
            return PaysEnum.OMAN;
        if (ResourcesHelper.getTextPrClef("paysOuganda", context).equals(value))
            return PaysEnum.OUGANDA;
        if (ResourcesHelper.getTextPrClef("paysOuzbekistan", context).equals(
                value))
            return PaysEnum.OUZBEKISTAN;

        if (ResourcesHelper.getTextPrClef("paysPakistan", context).equals(value))
            return PaysEnum.PAKISTAN;
        if (ResourcesHelper.getTextPrClef("paysPanama", context).equals(value))
            return PaysEnum.PANAMA;
        // A long key on its own line; the check is the same exact comparison of resolved text with
        // value.
        if (ResourcesHelper
                .getTextPrClef("paysPapouasieNouvelleGuinee", context).equals(
                        value))
            return PaysEnum.PAPOUASIE_NOUVELLE_GUINEE;
        if (ResourcesHelper.getTextPrClef("paysParaguay", context).equals(value))
            return PaysEnum.PARAGUAY;
        if (ResourcesHelper.getTextPrClef("paysPaysBas", context).equals(value))
            return PaysEnum.PAYS_BAS;
        if (ResourcesHelper.getTextPrClef("paysPerou", context).equals(value))
            return PaysEnum.PEROU;
        if (ResourcesHelper.getTextPrClef("paysPhilippines", context).equals(
                value))
            return PaysEnum.PHILIPPINES;
        if (ResourcesHelper.getTextPrClef("paysPologne", context).equals(value))
            return PaysEnum.POLOGNE;
        if (ResourcesHelper.getTextPrClef("paysPortugal", context).equals(value))
            return PaysEnum.PORTUGAL;

        if (ResourcesHelper.getTextPrClef("paysQatar", context).equals(value))
            return PaysEnum.QATAR;

        // The key spelling differs from the constant it returns. Matching depends only on the key
        // resolving to the text the list builder gave REPUBLIQUE_CENTREAFRICAINE.
        if (ResourcesHelper
                .getTextPrClef("paysRepubliqueCentrafricaine", context).equals(
                        value))
            return PaysEnum.REPUBLIQUE_CENTREAFRICAINE;
        if (ResourcesHelper
                .getTextPrClef("paysRepubliqueDominicaine", context).equals(
                        value))
            return PaysEnum.REPUBLIQUE_DOMINICAINE;
        if (ResourcesHelper.getTextPrClef("paysRepubliqueTcheque", context)
                .equals(value))
            return PaysEnum.REPUBLIQUE_TCHEQUE;
        if (ResourcesHelper.getTextPrClef("paysRoumanie", context).equals(value))
            return PaysEnum.ROUMANIE;
        if (ResourcesHelper.getTextPrClef("paysRoyaumeUni", context).equals(
                value))
            return PaysEnum.ROYAUME_UNI;
        if (ResourcesHelper.getTextPrClef("paysRussie", context).equals(value))
            return PaysEnum.RUSSIE;
        if (ResourcesHelper.getTextPrClef("paysRwanda", context).equals(value))
            return PaysEnum.RWANDA;

        if (ResourcesHelper.getTextPrClef("paysSaintChristopheEtNieves",
                context).equals(value))
            return PaysEnum.SAINT_CHRISTOPHE_ET_NIEVES;
        if (ResourcesHelper.getTextPrClef("paysSainteLucie", context).equals(
                value))
            return PaysEnum.SAINTE_LUCIE;
        if (ResourcesHelper.getTextPrClef("paysSaintMarin", context).equals(
                value))
            return PaysEnum.SAINT_MARIN;
        // This entry is placed among the S keys rather than at its own initial. As with other
        // out-of-place entries, only cost and tie-breaking depend on where it sits.
        if (ResourcesHelper.getTextPrClef("paysVatican", context).equals(value))
            return PaysEnum.VATICAN;
        if (ResourcesHelper.getTextPrClef(
                "paysSaintVincentEtLesGrenadines", context).equals(value))
            return PaysEnum.SAINT_VINCENT_ET_LES_GRENADINES;
        if (ResourcesHelper.getTextPrClef("paysSalomon", context).equals(value))
            return PaysEnum.SALOMON;
        if (ResourcesHelper.getTextPrClef("paysSalvador", context).equals(value))
            return PaysEnum.SALVADOR;
        if (ResourcesHelper.getTextPrClef("paysSamoaOccidentales", context)
                .equals(value))
            return PaysEnum.SAMOA_OCCIDENTALES;
        if (ResourcesHelper.getTextPrClef("paysSaoTomeEtPrincipe", context)
                .equals(value))
            return PaysEnum.SAO_TOME_ET_PRINCIPE;
        if (ResourcesHelper.getTextPrClef("paysSenegal", context).equals(value))
            return PaysEnum.SENEGAL;
        if (ResourcesHelper.getTextPrClef("paysSerbie", context).equals(value))
            return PaysEnum.SERBIE;
        if (ResourcesHelper.getTextPrClef("paysSeychelles", context).equals(
                value))
            return PaysEnum.SEYCHELLES;
        if (ResourcesHelper.getTextPrClef("paysSierraLeone", context).equals(
                value))
            return PaysEnum.SIERRA_LEONE;
        if (ResourcesHelper.getTextPrClef("paysSingapour", context).equals(
                value))
            return PaysEnum.SINGAPOUR;
        if (ResourcesHelper.getTextPrClef("paysSlovaquie", context).equals(
                value))
            return PaysEnum.SLOVAQUIE;
        if (ResourcesHelper.getTextPrClef("paysSlovenie", context).equals(
                value))
            return PaysEnum.SLOVENIE;
        if (ResourcesHelper.getTextPrClef("paysSomalie", context).equals(value))
            return PaysEnum.SOMALIE;
        if (ResourcesHelper.getTextPrClef("paysSoudan", context).equals(value))
            return PaysEnum.SOUDAN;
        if (ResourcesHelper.getTextPrClef("paysSriLanka", context).equals(value))
            return PaysEnum.SRI_LANKA;
        if (ResourcesHelper.getTextPrClef("paysSuede", context).equals(value))
            return PaysEnum.SUEDE;
        if (ResourcesHelper.getTextPrClef("paysSuisse", context).equals(value))
            return PaysEnum.SUISSE;
        if (ResourcesHelper.getTextPrClef("paysSuriname", context).equals(value))
            return PaysEnum.SURINAME;
        if (ResourcesHelper.getTextPrClef("paysSwaziland", context).equals(
                value))
            return PaysEnum.SWAZILAND;
        if (ResourcesHelper.getTextPrClef("paysSyrie", context).equals(value))
            return PaysEnum.SYRIE;

        // The T group follows. Beyond it only a few groups remain before the default.
        if (ResourcesHelper.getTextPrClef("paysTadjikistan", context).equals(
                value))
            return PaysEnum.TADJIKISTAN;
        if (ResourcesHelper.getTextPrClef("paysTanzanie", context).equals(value))
            return PaysEnum.TANZANIE;
        if (ResourcesHelper.getTextPrClef("paysTchad", context).equals(value))
            return PaysEnum.TCHAD;
        if (ResourcesHelper.getTextPrClef("paysThailande", context).equals(
                value))
            return PaysEnum.THAILANDE;
        if (ResourcesHelper.getTextPrClef("paysTogo", context).equals(value))
            return PaysEnum.TOGO;
        if (ResourcesHelper.getTextPrClef("paysTonga", context).equals(value))
            return PaysEnum.TONGA;
        if (ResourcesHelper.getTextPrClef("paysTriniteEtTobago", context)
                .equals(value))
            return PaysEnum.TRINITE_ET_TOBAGO;
        if (ResourcesHelper.getTextPrClef("paysTunisie", context).equals(value))
            return PaysEnum.TUNISIE;
        if (ResourcesHelper.getTextPrClef("paysTurkmenistan", context).equals(
                value))
            return PaysEnum.TURKMENISTAN;
        if (ResourcesHelper.getTextPrClef("paysTurquie", context).equals(value))
            return PaysEnum.TURQUIE;
        if (ResourcesHelper.getTextPrClef("paysTuvalu", context).equals(value))
            return PaysEnum.TUVALU;

        if (ResourcesHelper.getTextPrClef("paysUkraine", context).equals(value))
            return PaysEnum.UKRAINE;
        if (ResourcesHelper.getTextPrClef("paysUruguay", context)
                .equals(value))
            return PaysEnum.URUGUAY;

        if (ResourcesHelper.getTextPrClef("paysVanuatu", context).equals(value))
            return PaysEnum.VANUATU;
        if (ResourcesHelper.getTextPrClef("paysVenezuela", context).equals(
                value))
            return PaysEnum.VENEZUELA;
        if (ResourcesHelper.getTextPrClef("paysVietNam", context).equals(value))
            return PaysEnum.VIETNAM;

        if (ResourcesHelper.getTextPrClef("paysYemen", context).equals(value))
            return PaysEnum.YEMEN;

        if (ResourcesHelper.getTextPrClef("paysZambie", context).equals(value))
            return PaysEnum.ZAMBIE;
        if (ResourcesHelper.getTextPrClef("paysZimbabwe", context)
                .equals(value))
            return PaysEnum.ZIMBABWE;
        // Fallback for any value that matched no country key: unknown text, text from another
        // locale, or null. Because it returns a real constant instead of null, callers that need
        // to detect an unmatched label must compare the input text themselves.
        return PaysEnum.ETATS_UNIS;
    }

    /**
     * Maps the current text of eight literal language keys back to Langue and returns null
     * otherwise. Some keys, such as English and Espanol, differ from their constant names, but
     * only the resolved key text takes part in the comparison.
     */
    public static Langue getLangueFromValeureAffichee(String value,
            Context context) {
        if (ResourcesHelper.getTextPrClef("Francais", context).equals(value))
            return Langue.FRANCAIS;
        if (ResourcesHelper.getTextPrClef("English", context).equals(value))
            return Langue.ANGLAIS;
        if (ResourcesHelper.getTextPrClef("Espanol", context).equals(value))
            return Langue.ESPAGNOL;
        if (ResourcesHelper.getTextPrClef("Italien", context).equals(value))
            return Langue.ITALIEN;
        if (ResourcesHelper.getTextPrClef("Allemand", context).equals(value))
            return Langue.ALLEMAND;
        if (ResourcesHelper.getTextPrClef("Portugais", context).equals(value))
            return Langue.PORTUGAIS;
        if (ResourcesHelper.getTextPrClef("Russe", context).equals(value))
            return Langue.RUSSE;
        if (ResourcesHelper.getTextPrClef("Arabe", context).equals(value))
            return Langue.ARABE;
        // Null signals that value matches none of the eight language keys under this Context, and
        // callers must handle it before using the result.
        return null;
    }
}
