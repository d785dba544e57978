/*
 * Maps names and keys to Android resources for the current application. Image file names become
 * drawable ids and Drawables, text keys become localized strings, and reflection over a drawable
 * class lists the available image names or ids. Per-application values such as background, logo,
 * icon, description key and default images come from the App record returned by AppDAOImpl. Every
 * id lookup uses the package name that PropertiesHelper holds under packageNamePourResources.
 * getTextPrClef is the central text lookup, and its Langue overload switches the context's locale
 * around it.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.PropertiesHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.nomenclatures.Image;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourcesHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResourcesHelper.class);

    /**
     * Each of these image getters loads the current App again, takes one file name from it and
     * delegates to getDrawablePrFichier, so a null name gives null rather than a default image.
     */
    public static Drawable getDrawableImageDeFondPrApplicationCourante(Context context){

        App app = getApplicationCourante(context);
        String nomFichierImage = app.getNomFichierImageFond();
        Drawable image = getDrawablePrFichier(nomFichierImage, context);

        return image;
    }

    public static Drawable getDrawableImageLogoIntroPrApplicationCourante(Context context) {
        App app = getApplicationCourante(context);
        String nomFichierImage = app.getNomFichierImageLogoIntro();
        Drawable image = getDrawablePrFichier(nomFichierImage, context);

        return image;
    }

    public static Drawable getDrawableImageDeFondPortraitPrApplicationCourante(Context context){

        App app = getApplicationCourante(context);
        String nomFichierImage = app.getNomFichierImageFondPortrait();
        Drawable image = getDrawablePrFichier(nomFichierImage, context);

        return image;
    }



    public static Drawable getDrawableImageLogoApplicationCourante(Context context){

        App app = getApplicationCourante(context);
        String nomFichierImage = app.getNomFichierLogo128px();
        Drawable image = getDrawablePrFichier(nomFichierImage, context);

        return image;
    }

    public static Drawable getDrawableImageIconePrixDesElementsPrApplicationCourante(Context context){

        App app = getApplicationCourante(context);
        String nomFichierImage = app.getNomFichierIconePrixDesElements();
        Drawable image = getDrawablePrFichier(nomFichierImage, context);

        return image;
    }

    /**
     * Lit la clef et ne retourne le texte, si trouve, pr l'application courante
     */
    public static String getDescriptionPrApplicationCourante(Context context) {
        // If the App has no description key, getTextPrClef receives null and returns an empty
        // string.
        App app = getApplicationCourante(context);
        String clef = app.getClefDescription();
        return getTextPrClef(clef, context);
    }


    /**
     * When the name is null, falls back to the app-wide default image. A non-null name that
     * matches no drawable gives id 0, and getDrawable(0) throws Resources.NotFoundException.
     */
    public static Drawable getDrawableOuImgDefautPrFichier(String nomFichierImage, Context context) {

        Drawable img;

        Resources res = context.getResources();

        if(res != null) {

            int idImg;
            if(nomFichierImage != null) {
                idImg = getIdDrawablePrFichier(nomFichierImage, context);
            }else{
                // On applique l'image, par défaut de l'application
                String imgParDefaut = ResourcesTraductionsHelper.getNomFichierImgParDefautPourApplicationCourante(context);
                idImg = getIdDrawablePrFichier(imgParDefaut, context);
            }
            img = res.getDrawable(idImg);

        }else {
            LOGGER.warn("Les ressources sont nulles");
            img = null;
        }

        return img;
    }


    /**
     * Same as getDrawableOuImgDefautPrFichier, except that a null name falls back to the
     * application's default image for families.
     */
    public static Drawable getDrawablePrFamillePrFichier(String nomFichierImage, Context context) {

        Drawable img;

        Resources res = context.getResources();

        if(res != null) {

            int idImg;
            if(nomFichierImage != null) {
                idImg = getIdDrawablePrFichier(nomFichierImage, context);
            }else{
                // On applique l'image, par défaut de l'application
                String imgParDefaut = ResourcesTraductionsHelper.getNomFichierImgParDefautPourFamillePourApplicationCourante(context);
                idImg = getIdDrawablePrFichier(imgParDefaut, context);
            }
            img = res.getDrawable(idImg);

        }else {
            LOGGER.warn("Les ressources sont nulles");
            img = null;
        }

        return img;
    }

    /**
     * Has no fallback: a null name or null resources return null after a warning.
     */
    public static Drawable getDrawablePrFichier(String nomFichierImage, Context context) {

        Drawable img;
        int id;

        Resources res = context.getResources();

        if(res != null) {
            if(nomFichierImage != null) {
                id = getIdDrawablePrFichier(nomFichierImage, context);
                img = res.getDrawable(id);
            }else {
                LOGGER.warn("nomFichier nul");
                img = null;
            }
        }else {
            LOGGER.warn("Les ressources sont nulles");
            img = null;
        }

        return img;
    }

    /**
     * Liste les noms des drawables de l'application, complétés des images par défaut de l'application courante
     * @param drawable
     * @param context
     */
    public static List<String> getNomsDesFichiersDrawablesPourAppliCourante(Class<?> drawable, Context context)  {

        // Order of the list: every field name of the drawable class, then the two per-application
        // defaults, then the three universal product images. Names are not deduplicated, so a
        // default that is also a field appears twice.
        List<String> listeNomsDrawablesAInclure = new ArrayList<>();

        App app= getApplicationCourante(context);

        listeNomsDrawablesAInclure.addAll(getNomsDeTousLesFichiersDrawablesDisponiblesDansLapplication(drawable));

        String nomFichierImageParDefaut = app.getNomFichierImageParDefaut();
        String nomFichierImageParDefautPourFamille = app.getNomFichierImageParDefautPourFamille();

        listeNomsDrawablesAInclure.add(nomFichierImageParDefaut);
        listeNomsDrawablesAInclure.add(nomFichierImageParDefautPourFamille);
        listeNomsDrawablesAInclure.add(Image.produit_universel1.getNomFichier());
        listeNomsDrawablesAInclure.add(Image.produit_universel2.getNomFichier());
        listeNomsDrawablesAInclure.add(Image.produit_universel3.getNomFichier());

        return listeNomsDrawablesAInclure;
    }

    /**
     * Creates a new DAO on every call, so each image getter queries it once per image requested.
     */
    private static App getApplicationCourante(Context context) {
        AppDAOImpl appDAO = new AppDAOImpl(context);
        return appDAO.getApplicationCourante();
    }


    /**
     * getIdentifier returns 0 when no drawable of that name exists in the configured package;
     * callers pass that 0 straight to getDrawable.
     */
    public static int getIdDrawablePrFichier(String nomFichierImage, Context context) {
        String packagePourResourcesConf = PropertiesHelper.get("packageNamePourResources");

        return context.getResources().getIdentifier(nomFichierImage,
                "drawable",
                packagePourResourcesConf);
    }

    // On peut affiner pr les cas sous tableau, pluriel ou quantité
    public static String getTextPrClef(String clef, Context context) {

        String text;

        // Three outcomes: a null context returns null, null resources or a null key return an
        // empty string, and otherwise the string resource is returned. A key with no matching
        // resource resolves to id 0, and getString then throws Resources.NotFoundException.
        if(context != null) {
            Resources res = context.getResources();

            if(res != null  && clef != null) {
                int conversion = res.getIdentifier(clef, "string", PropertiesHelper.get("packageNamePourResources"));
                text = res.getString(conversion);
            }else {
                LOGGER.warn("Les ressources  ou la clef sont nulles");
                text = "";
            }

        }else {
            LOGGER.warn("Le context est null");
            text = null;
        }

        return text;
    }


    // On peut affiner pr les cas sous tableau, pluriel ou quantité
    public static String getTextPrClef(String clef, Context context, Langue langue) {

        // Reads the locale first, applies the requested language, reads the string, then restores
        // the captured locale. The read must sit between the switch and the restore, otherwise the
        // text comes back in the current language. Without the restore, later lookups through this
        // context would stay in the requested language.
        String textTraduit;

        // On capture la locale actuelle
        Locale currentLocale = LocaleHelper.getLocale(context);

        // On applique la langue
        LocaleHelper.setLangue(langue, context);

        // On capture le texte traduit
        textTraduit = getTextPrClef(clef, context);

        // On restaure la locale antérieure
        LocaleHelper.setLocale(currentLocale, context);

        LOGGER.debug("La locale est de nouveau :" +LocaleHelper.getLocale(context));

        return textTraduit;
    }

    /**
     * Liste les noms des champs déclarés de la classe des drawables
     */
    public static List<String> getNomsDeTousLesFichiersDrawablesDisponiblesDansLapplication(Class<?> drawable)  {

        // A null class gives null, not an empty list.
        if(drawable == null) return null;

        List<String> listeNomsDrawables = new ArrayList<>();

        // getDeclaredFields returns every field declared on the class, whatever its type or
        // modifiers, so any non-image field is listed too.
        Field[] fields = drawable.getDeclaredFields();

        for (Field field : fields) {


            String fieldName;
            try {
                fieldName = field.getName();
            } catch (Exception e) {
                // On ne poursuit pas
                continue;
            }

            listeNomsDrawables.add(fieldName);
        }

        return listeNomsDrawables;

    }

    public static List<Integer> getListDrawablesId(Class<?> drawable)  {

        if(drawable == null) return null;

        List<Integer> listeDrawablesId = new ArrayList<>();

        // Lecture de toutes les propriétés
        Field[] fields = drawable.getDeclaredFields();

        for (Field field : fields) {

            int drawableId;

            try {

                // The class object is passed as the instance, and Java ignores that argument for a
                // static field, so this reads the field's static int value. Fields that are not
                // int or not accessible throw, and the catch skips them.
                drawableId = field.getInt(drawable);

            } catch (Exception e) {
                // On ne poursuit pas
                continue;
            }
            listeDrawablesId.add(drawableId);

        }

        return listeDrawablesId;

    }


    /**
     * Converts a dimension from pixels back to dp by dividing by the display density, rounded.
     * Example: 48dp at density 2.625 is 126px, giving 48.
     */
    public static int getDimension(int id, Context context){

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        int dimensionReel;

        dimensionReel = Math.round(context.getResources().getDimension(id) / density);

        return dimensionReel;
    }


    /**
     * Prefixes each translated status with " , ". For example, two statuses A and B give " , A ,
     * B", and an empty list gives "". Null entries are skipped, and a null list throws
     * NullPointerException at the loop.
     */
    public static String getValeursInternationaleesDe(ArrayList<StatutDevis> statutsPdf, Context context){
        // On internationalise les statuts qu'on affiche

        String s ="";

        for(StatutDevis statutDevis : statutsPdf) {

            if(statutDevis != null){
                String clefRessource = statutDevis.getClefRessourceTextPourNom();
                String valeurTraduite = getTextPrClef(clefRessource, context);
                s += " , " + valeurTraduite;
            }

        }

        return s;

    }


}
