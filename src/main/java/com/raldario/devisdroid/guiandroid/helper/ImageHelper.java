package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.raldario.devisdroid.guiandroid.sharingfile.SharingFileHelper;

import java.io.File;

/**
 * Images de fond selon l'application courante et affichage des images en grand.
 */
public class ImageHelper {

    private ImageHelper() {
        //Constructeur vide
    }

    /**
     * Met en fond de la vue l'image de l'application courante (version portrait en mode portrait)
     */
    public static void setImageDeFondSelonAppliCourante(int idVue, Activity activity) {
        activity.findViewById(idVue).setBackground(getImageDeFondSelonOrientation(activity));
    }

    /**
     * Idem pour une vue de la pop-up
     */
    public static void setImageDeFondSelonAppliCourantePourPopup(int idVue, Dialog dialog, Context context) {
        dialog.findViewById(idVue).setBackground(getImageDeFondSelonOrientation(context));
    }

    /**
     * Ouvre l'image dans la visionneuse d'images de l'appareil
     */
    public static void afficheImageEnGrand(File image, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(SharingFileHelper.getUriForFileForAndroidGreaterThan24(image, activity), "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static Drawable getImageDeFondSelonOrientation(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ResourcesHelper.getDrawableImageDeFondPortraitPrApplicationCourante(context);
        }
        return ResourcesHelper.getDrawableImageDeFondPrApplicationCourante(context);
    }
}
