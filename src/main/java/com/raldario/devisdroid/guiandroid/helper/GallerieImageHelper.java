/*
 * Lets an activity pick a gallery picture and load it shrunk. ouvreGallerieImagesAndroid starts
 * the picker under request code 201. The activity's onActivityResult must then pass its arguments
 * to selectionneImageDansGallerieEtMetAJourImageView, which ignores any other code or a cancelled
 * result.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Choix d'une image dans la gallerie Android.
 */
public class GallerieImageHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(GallerieImageHelper.class);

    private static final int REQUEST_CODE_GALLERIE = 201;
    private static final int TAILLE_MAX_IMAGE = 256;

    private GallerieImageHelper() {
        //Constructeur vide
    }

    /**
     * Ouvre la gallerie d'images ; le résultat revient dans onActivityResult de l'activité
     */
    public static void ouvreGallerieImagesAndroid(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_GALLERIE);
    }

    /**
     * Si le résultat est celui de la gallerie, charge l'image choisie réduite, l'affiche dans l'ImageView et la retourne ; null sinon
     */
    public static Bitmap selectionneImageDansGallerieEtMetAJourImageView(ImageView imageView, int requestCode, int resultCode, Intent data, Activity activity) {
        // Returns null for another request code, a cancellation, or a result with no selected URI.
        if (requestCode != REQUEST_CODE_GALLERIE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the full-size original is never decoded
            // into memory.
            options.inJustDecodeBounds = true;
            decode(data.getData(), options, activity);
            // Computes the sample size from the real dimensions and the 256-pixel target, using
            // the inherited dao helper.
            options.inSampleSize = BitmapImageHelper.calculateInSampleSize(options, TAILLE_MAX_IMAGE, TAILLE_MAX_IMAGE);
            options.inJustDecodeBounds = false;
            image = decode(data.getData(), options, activity);
            imageView.setImageBitmap(image);
        } catch (IOException e) {
            // A read failure is only logged: null is returned and the ImageView keeps its previous
            // picture.
            LOGGER.error("Impossible de lire l'image choisie dans la gallerie", e);
        }
        return image;
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options, Activity activity) throws IOException {
        // Each pass opens a fresh stream, since the first decode has consumed the previous one;
        // try-with-resources closes it.
        try (InputStream entree = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(entree, null, options);
        }
    }
}
