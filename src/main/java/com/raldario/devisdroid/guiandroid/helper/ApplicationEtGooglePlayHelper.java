/*
 * Opens other apps or their store pages, and checks whether an app is installed or whether any
 * activity can handle an intent. Each app is an AppExterne whose package name is read from text
 * resources through its key. lanceApplication, lanceGooglePlayPour and isAppInstallee all start
 * with that lookup and a null check on both arguments. isThereUneAppDispoPour works on any intent
 * the caller builds.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.raldario.devisdroid.service.app.AppExterne;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

public class ApplicationEtGooglePlayHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationEtGooglePlayHelper.class);

    public static void lanceApplication(AppExterne appExterne, Context context) {

        if (appExterne != null && context != null) {
            String packageNameApp = ResourcesHelper.getTextPrClef(appExterne.getClePackageName(), context);
            try {
                LOGGER.debug("Lancement de l'application correspondant au package : " + packageNameApp);
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity. In that case nothing is started and nothing is logged.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageNameApp);

                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                LOGGER.error("L'application n'a pas été trouvé pour le package : " + packageNameApp, e);

            }
        } else {
            LOGGER.debug("AppTierce ou context null, impossible de lance le Google Play");
        }

    }

    public static void lanceAppelSkypeViaUserName(String userName, Context context) {
        try {
            // Create the Intent from our Skype URI
            Intent skypeIntent = new Intent("android.intent.action.VIEW");
            // Setting the class name makes the intent explicit, so only that client's Main
            // activity can receive it. If the client is missing, startActivity throws
            // ActivityNotFoundException, which is caught and logged.
            skypeIntent.setClassName("com.skype.raider", "com.skype.raider.Main");
            // The data URI is the "skype:" scheme followed directly by the user name given.
            skypeIntent.setData(Uri.parse("skype:" + userName));
            LOGGER.debug("SKYPE CALL user_name:" + userName);
            // Open the skype client in android
            context.startActivity(skypeIntent);
        } catch (ActivityNotFoundException ex) {
            LOGGER.error("SKYPE CALL : Erreur lors du lancement de l'appel Skype", ex);
        }

    }


    public static void lanceGooglePlayPour(AppExterne appExterne, Context context) {

        if (appExterne != null && context != null) {
            String packageNameApp = ResourcesHelper.getTextPrClef(appExterne.getClePackageName(), context);
            try {
                LOGGER.debug("Lancement du Google Play correspondant au package : " + packageNameApp);
                // The store URL prefix from "urlMarket" is joined to the package name. If no
                // activity handles that URI, the catch retries with the web prefix from
                // "urlMarketWeb".
                String urlMarket = ResourcesHelper.getTextPrClef("urlMarket", context);
                context.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(urlMarket + packageNameApp))
                );
            } catch (ActivityNotFoundException e) {
                LOGGER.debug("Le Google Play n'est pas installé sur le device client pour lee package : " + packageNameApp);
                LOGGER.debug("Lancement du site web Google Play pour le package : " + packageNameApp);
                String urlMarketWeb = ResourcesHelper.getTextPrClef("urlMarketWeb", context);
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(urlMarketWeb + packageNameApp)
                ));

            }
        } else {
            LOGGER.debug("AppTierce ou context null, impossible de lance le Google Play");
        }

    }

    public static boolean isAppInstallee(AppExterne appExterne, Context context) {

        if (appExterne != null && context != null) {

            // An app counts as installed only if it has a launch intent; otherwise the value stays
            // false.
            boolean isAppInstallee = false;
            String packageNameApp = ResourcesHelper.getTextPrClef(appExterne.getClePackageName(), context);
            try {
                LOGGER.debug("Verification présence de l'application correspondant au package : " + packageNameApp);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageNameApp);
                if (intent != null) {
                    isAppInstallee = true;
                }
            } catch (ActivityNotFoundException e) {
                // application absente : on considère qu'elle n'est pas installée
            }
            return isAppInstallee;
        } else {
            LOGGER.debug("AppTierce ou context null, impossible de lance le Google Play");
            return false;
        }
    }


    public static boolean isThereUneAppDispoPour(Intent intent, Context context) {


        PackageManager manager = context.getPackageManager();
        // Flags 0 means MATCH_DEFAULT_ONLY is not applied, so activities without the default
        // category are counted too. One match is enough to return true.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        if (infos.size() > 0) {

            LOGGER.debug("Il y a une application qui peut prendre en charge cet intent ");
            return true;
        }

        LOGGER.debug("Aucune application trouvée qui puisse prendre en charge cet intent ");

        return false;
    }

}
