package com.raldario.devisdroid.guiandroid.sharingfile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.raldario.hotelinvoice.BuildConfig;

import java.io.File;

/**
 * Uri des fichiers partagés avec les autres applications (via GenericFileProvider).
 */
public class SharingFileHelper {

    private SharingFileHelper() {
        //Constructeur vide
    }

    /**
     * Uri content:// du GenericFileProvider à partir d'Android 7 (API 24), file:// avant
     */
    public static Uri getUriForFileForAndroidGreaterThan24(File fichier, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", fichier);
        }
        return Uri.fromFile(fichier);
    }
}
