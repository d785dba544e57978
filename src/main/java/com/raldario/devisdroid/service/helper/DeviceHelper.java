/*
 * Builds a multi-line text report about the device. Each line pairs a label fetched by key through
 * ResourcesTraductionsHelper with a value read from android.os.Build, the screen configuration,
 * the display metrics or the Wi-Fi service. getInfosMateriel wraps getInformationsMateriel so that
 * the labels come out in a requested language, then puts the previous locale back. The screen-size
 * and resolution lines need an Activity for its window manager and are left out for any other
 * Context. No state is kept besides the logger.
 */
package com.raldario.devisdroid.service.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceHelper.class);


    public static String getInfosMateriel(Langue langue, Context context) {
        //on conserve la locale à laquelle se trouve l'appli avant de la changer pour la langue demandée
        Locale localeAvantInvocation = LocaleHelper.getLocale(context);
        // Order matters here: the locale is read before switching, the labels are resolved while
        // the requested language is set, and the saved locale is set again before returning.
        LocaleHelper.setLangue(langue, context);
        String infosTablette = getInformationsMateriel(context);
        LocaleHelper.setLocale(localeAvantInvocation, context);
        LOGGER.debug("La locale est de nouveau :" + LocaleHelper.getLocale(context));
        return infosTablette;
    }

    public static String getInformationsMateriel(Context context) {

        LOGGER.debug("Recupération des informations sur la tablette");
        // Labels are resolved by key through the current locale, which is why getInfosMateriel
        // switches the language around this call; every line ends with a newline except the last.
        String informationsMaterieldevice = ResourcesTraductionsHelper.getTextPrClef("InformationsTablette", context) + " \n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("NomIndustrielDuDevice", context) + " " + getNomIndustrielDuDevice() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("Model", context) + " " + getModel() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("Produit", context) + " " + getProductName() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("CategorieTailleDevice", context) + " " + getCategorieTailleDevice(context) + "\n";
        // Screen size and both resolutions need the Activity's window manager, so for a plain
        // Context these three lines are absent from the report.
        if (context instanceof Activity) {
            informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("TailleEcran", context) + " " + getTailleEcran((Activity) context) + "\n";
            informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("ResolutionEnPx", context) + " " + getResolutionPx((Activity) context) + "\n";
            informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("ResolutionEnDp", context) + " " + getResolutionDp((Activity) context) + "\n";
        }
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("BoardName", context) + " " + getUnderlyingBoardName() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("NumeroDeVersionSystemBootloader", context) + " " + getSystemBootloaderVersionNumber() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("Brand", context) + " " + getBrand() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("CpuAbi", context) + " " + getCPU_ABI() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("CpuAbi2", context) + " " + getCPU_ABI2() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("BuildID", context) + " " + getBuildID() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("BuildUniqueIdentifier", context) + " " + getBuildUniqueIdentifier() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("HardwareName", context) + " " + getHardwareName() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("Host", context) + " " + getHost() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("FabriquantDuProduit", context) + " " + getManufacturerOfTheProductHardware() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("NumeroDeSerie", context) + " " + getHardwareSerialNumber() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("TagDecrivantLeBuild", context) + " " + getTagDecrivantBuild() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("Temps", context) + " " + getTemps() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("TypeDuBuild", context) + " " + getTypeDeBuild() + "\n";
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("User", context) + " " + getUser() + "\n";
        // The MAC address closes the report with no trailing newline.
        informationsMaterieldevice += ResourcesTraductionsHelper.getTextPrClef("MacAddress", context) + " " + getMacAddress(context);
        return informationsMaterieldevice;
    }

    public static String getMacAddress(Context context) {
        // The address comes from the Wi-Fi service's current connection info, returned as WifiInfo
        // reports it.
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        return wifiInf.getMacAddress(); 

    }

    public static String getCategorieTailleDevice(Context context) {
        // Masking screenLayout keeps only its size bits, which are then compared with the SMALL,
        // NORMAL and LARGE constants.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        String sizeName;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                sizeName = "Small écran";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                sizeName = "Normal écran";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sizeName = "Large écran";
                break;
            default:
                // Any other size value, such as XLARGE or UNDEFINED, lands here.
                sizeName = "La taille de l'écran n'est ni grande ni normale ni petite";
        }
        return sizeName;
    }

    public static String getTailleEcran(Activity activity) {
        String tailleEcran;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float dens = dm.xdpi;
        float dens2 = dm.ydpi;
        // Each axis is converted to inches as pixels divided by that axis's dots per inch, then
        // the diagonal follows by Pythagoras. For example, 1200 by 1920 px at 224 dpi gives 5.357
        // and 8.571 inches, and the square root of 28.70 + 73.47 is about 10.11, so the result is
        // "10 pouces ou plus grand".
        float wi = width / dens;
        float hi = height / dens2;
        float x = wi * wi;
        float y = hi * hi;
        double screenInches = Math.sqrt(x + y);
        // Both thresholds are inclusive, so a diagonal of exactly 7.0 inches falls in the 7-inch
        // category.
        if (screenInches >= 10.0) {
            tailleEcran = "10 pouces ou plus grand";
        } else if (screenInches >= 7.0) {
            tailleEcran = "7 pouces ou plus grand";
        } else {
            tailleEcran = "plus petit que 7 pouces";
        }
        return tailleEcran;
    }

    public static String getResolutionPx(Activity activity) {
        String resolution;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // For example, this gives "1200px *1920px", with no space before the asterisk.
        resolution = "" + width + "px *" + height + "px";
        return resolution;
    }

    public static String getResolutionDp(Activity activity) {
        //La "bonne" façon de récup les métriques 
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float pixelDensity = dm.density;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // The size in density-independent pixels is the pixel count divided by the density scale.
        // For example, 1200 by 1920 px at density 1.5 gives "800.0dp *1280.0dp"; concatenating the
        // floats keeps their decimal part.
        float widthDp = widthPixels / pixelDensity;
        float heightDp = heightPixels / pixelDensity;
        return widthDp + "dp *" + heightDp + "dp";
    }

    public static String getNomIndustrielDuDevice() {
        // This getter and the ones below each return one android.os.Build constant unchanged; the
        // value is fixed for the build and is read without a Context.
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getUnderlyingBoardName() {
        return Build.BOARD;
    }

    public static String getSystemBootloaderVersionNumber() {
        return Build.BOOTLOADER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCPU_ABI() {
        return Build.CPU_ABI;
    }

    public static String getCPU_ABI2() {
        return Build.CPU_ABI2;
    }

    public static String getBuildID() {
        // This returns Build.DISPLAY, the build identifier string meant for display.
        return Build.DISPLAY;
    }

    public static String getBuildUniqueIdentifier() {
        // Build.FINGERPRINT combines brand, product, device, version and build tags into one
        // string that identifies the build.
        return Build.FINGERPRINT;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getHost() {
        return Build.HOST;
    }

    public static String getManufacturerOfTheProductHardware() {
        return Build.MANUFACTURER;
    }

    public static String getHardwareSerialNumber() {
        return Build.SERIAL;
    }

    public static String getTagDecrivantBuild() {
        return Build.TAGS;
    }

    public static long getTemps() {
        // Build.TIME is the build timestamp in milliseconds since the epoch, so the report prints
        // that raw long rather than a formatted date.
        return Build.TIME;
    }

    public static String getTypeDeBuild() {
        return Build.TYPE;
    }

    public static String getUser() {
        return Build.USER;
    }
}
