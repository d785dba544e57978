/*
 * Gathers version, platform and usage facts about the installed app into one multi-line diagnostic
 * text. The version lookups ask the PackageManager about the app's own package. They fall back to
 * -1 or null when the context is missing or the package is not found. getInfosAppli(Context)
 * combines those lookups with values from several business services built on the spot, then
 * appends the purchase history and Android details. Its Langue overload wraps that call in a
 * temporary locale switch so the labels come out in the requested language.
 */
package com.raldario.devisdroid.service.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionHelper {


    private static final Logger LOGGER = LoggerFactory.getLogger(VersionHelper.class);

    /**
     * Returns the versionCode of the running package, or -1 when the context is null or the
     * package lookup throws NameNotFoundException.
     */
    public static int getAppVersionCode(Context context)
    {
        if(context==null)
        {
            return -1;
        }

        PackageManager packageManager = context.getPackageManager();//NOSONAR
        PackageInfo packageInfo = null;
        //pas possible sans le bloc try catch
        try {
            // Flags 0 asks for the basic package info only, which is enough to read versionCode
            // and versionName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {//NOSONAR
            LOGGER.debug("versionCode introuvable");
            return -1;
        }

        return packageInfo.versionCode;
    }

    /**
     * Same lookup as getAppVersionCode but yields versionName. Null stands for a missing context
     * or an unknown package, and string concatenation in getInfosAppli then prints it as "null".
     */
    public static String getAppVersionName(Context context)
    {
        if(context==null)
        {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        //pas possible sans le bloc try catch
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {//NOSONAR
            LOGGER.debug("versionName introuvable");
            return null;
        }

        return packageInfo.versionName;
    }

    /**
     * Builds a new AppDAOImpl on every call and asks it for the current application name; nothing
     * is cached here.
     */
    public static String getNomApplication(Context context)
    {
        return new AppDAOImpl(context).getNomApplicationCourante();
    }

    public static int getVersionAndroid()
    {
        // API level of the device as an integer, not a marketing version name.
        return Build.VERSION.SDK_INT;
    }

    public static String getVersionOS()
    {
        // Reads the JVM system property os.version; System.getProperty returns null when the
        // property is absent.
        return System.getProperty("os.version");
    }

    /**
     * Produces the same text as getInfosAppli(Context) but in the given language. The current
     * locale is read first so it can be put back exactly once the text is built, and only then
     * does setLangue switch the context.
     */
    public static String getInfosAppli(Langue langue, Context context)
    {

        //pour s'assurer que les chaines sont écrites dans la bonne langue pas celle courante
        //sauvegarde de la langue courante
        Locale localeCourante = LocaleHelper.getLocale(context);

        //Changement de la langue par celle demandée
        LocaleHelper.setLangue(langue,context);
        // Must run while the requested language is set, so the label lookups inside see that
        // language rather than the user's current one.
        String infosAppli = getInfosAppli(context);
        //remet la locale exactement telle qu'elle etait initialement
        LocaleHelper.setLocale(localeCourante,context);
        // Logged after the restore, so the debug output shows the locale that is actually back in
        // place.
        LOGGER.debug("La locale est de nouveau :" +LocaleHelper.getLocale(context));

        return infosAppli;
    }

    /**
     * Builds a fresh set of services from the context on every call, then concatenates labelled
     * values line by line. Only the labels fetched through
     * ResourcesTraductionsHelper.getTextPrClef depend on the locale; the others are fixed French
     * text.
     */
    public static String getInfosAppli(Context context)
    {
        LimiteService   limiteService = new LimiteServiceImpl(context);
        DocumentService documentService = new DocumentServiceImpl(context);
        DevisService    devisService = new DevisServiceImpl(context);
        FactureService  factureService = new FactureServiceImpl(context);
        CommandeService commandeService = new CommandeServiceImpl(context);

        AchatGooglePlayService achatGooglePlayService = new AchatGooglePlayServiceImpl(context);
        ParamsService   paramsService = new ParamsServiceImpl(context);


        // The text opens with the translated heading followed by a space and a newline.
        String infosAppli = ResourcesTraductionsHelper.getTextPrClef("InformationsApplication",context) +" \n" ;    //NOSONAR
        // Version name and code come from the helpers above, so an unknown package shows as null
        // and -1. Each service call runs here, so the counts and subscription flags reflect the
        // database and purchase state at the moment of the call.
        infosAppli = infosAppli + ResourcesTraductionsHelper.getTextPrClef("NomApplication",context) + " " + getNomApplication(context)+"\n" +
                ResourcesTraductionsHelper.getTextPrClef("NomVersionApplication",context) + " " + getAppVersionName(context)+"\n"+
                ResourcesTraductionsHelper.getTextPrClef("CodeVersionApplication",context) + " " + getAppVersionCode(context)+"\nFORMAT : "+paramsService.getFormatImpression()+
                "\nisAbonnementValideOuVersionEssai : " + limiteService.isAbonnementValideOuVersionEssai()+
                "\nisUnAboGooglePlayToujoursActif : " + achatGooglePlayService.isUnAboGooglePlayToujoursActif()+
                "\nisVersionEssaiPourLaPremièreFois : " + limiteService.isVersionEssaiPourLaPremiereFois()+
                "\nisLimiteDessaiAtteinte : " + limiteService.isLimiteDessaiAtteinte(context)+
                "\nisLimiteDessaiDepassee : " + limiteService.isLimiteDessaiDepassee(context) +
                "\nisPeriodeEssai : " + limiteService.isPeriodeEssai(context) +
                "\nOffre courante : " + achatGooglePlayService.getOffreCouranteAuFormatTexte() +
                "\nNombre total de documents dans la base : " + documentService.getNombreDeDocumentsCreesTotal() +
                "\nNombre de Devis dans la base : " + devisService.getNombreDeDocumentCrees() +
                "\nNombre de Factures dans la base : " + factureService.getNombreDeDocumentCrees() +
                "\nNombre de Commandes dans la base : " + commandeService.getNombreDeDocumentCrees() +"\n";

        // The purchase history is fetched separately so it can be listed one entry per line after
        // the fixed block.
        List<AchatGooglePlay> achatsGooglePlay = achatGooglePlayService.getHistoriqueAchatsGooglePlay(context);

        // A null history and an empty one both lead to the else branch. With two purchases, the
        // text gets the heading plus two toString lines.
        if(achatsGooglePlay!=null && achatsGooglePlay.size()>0)
        {
            // The space after the newline indents the first purchase line by one character.
            infosAppli += "Achats Google Play : \n ";
            for (AchatGooglePlay achatGooglePlay : achatsGooglePlay) {
                // Null entries are skipped instead of being printed as "null".
                if(achatGooglePlay!=null)
                {
                    infosAppli += achatGooglePlay.toString() + "\n";
                }
            }
        }
        else
        {
            // No newline is added here, so the Android version label follows on the same line.
            infosAppli += "Aucun achat sur le Google Play ";
        }

        // Closes with the API level and os.version; the text ends without a trailing newline.
        infosAppli = infosAppli + ResourcesTraductionsHelper.getTextPrClef("VersionAndroid",context) + " " + getVersionAndroid()+"\n"+
                ResourcesTraductionsHelper.getTextPrClef("OSVersion",context) + " " + getVersionOS();
        return infosAppli;

    }

}
