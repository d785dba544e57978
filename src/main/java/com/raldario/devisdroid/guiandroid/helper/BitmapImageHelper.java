package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Version écran de dao.helper.BitmapImageHelper (dont elle hérite convertit, libereMemoireDesQuePossiblePour...) :
 * affichage et redimensionnement des images.
 */
public class BitmapImageHelper extends com.raldario.devisdroid.dao.helper.BitmapImageHelper {

    private BitmapImageHelper() {
        //Constructeur vide
    }

    /**
     * Affiche dans l'ImageView l'image donnée en tableau de bytes ; rien si le tableau est null
     */
    public static void setImageViewWithByteArray(ImageView imageView, byte[] image) {
        if (image != null) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    }

    /**
     * Image du dossier drawable, chargée à la taille souhaitée
     */
    public static Bitmap redimensionneImage(String nomFichierDrawable, int largeur, int hauteur, Context context) {
        return decodeSampledBitmapFromResource(context.getResources(),
                getIdImageFromNomFichier(nomFichierDrawable, context), largeur, hauteur);
    }

    /**
     * Image du dossier drawable, chargée à la taille souhaitée puis affichée dans l'ImageView
     */
    public static void redimensionneEtAfficheImage(String nomFichierDrawable, ImageView imageView, int largeur, int hauteur, Context context) {
        imageView.setImageBitmap(redimensionneImage(nomFichierDrawable, largeur, hauteur, context));
    }
}
