package com.raldario.devisdroid.dao.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads drawables and converts them between Bitmap and byte arrays.
 */
public class BitmapImageHelper {
	
	 private static final Logger LOGGER = LoggerFactory.getLogger(BitmapImageHelper.class);

	
	/*
	 * Permet de construire un tableau de bytes à partir d'un nom de fichier image.
	 */
	/**
	 * @param nomFichier
	 * @param context
	 * @return byte[]
	 */
	public static byte[] getImageAsByteArray(String nomFichier, Context context) {
		return convertit(getImageAsBitmap(nomFichier, context));
	}

	/**
	 * construit un bitmap à partir d'un nom de fichier
	 * @param nomFichier
	 * @param context
	 * @return Bitmap
	 */
	public static Bitmap getImageAsBitmap(String nomFichier, Context context) {
		return getImageAsBitMap(getIdImageFromNomFichier(nomFichier,context), context);
	}

	/**
	 * @param nomFichier
	 * @param context
	 * @return int d'id de l'image
	 */
	public static int getIdImageFromNomFichier(String nomFichier, Context context) {
		// The lookup uses the package named by the "packageNamePourResources" property, not the
		// context's own package. getIdentifier returns 0 when no drawable has that name.
		return  context.getResources().getIdentifier(nomFichier, "drawable", PropertiesHelper.get("packageNamePourResources"));
	}

	/**
	 * Renvoi un bitmap à partir de l id de l image dans drawable
	 * @param idImage
	 * @param context
	 * @return Bitmap de l'image
	 */
	private static Bitmap  getImageAsBitMap(int idImage, Context context) {		
		Bitmap bitmap = null;
		BitmapFactory.Options options  = null;		
		Resources resources  = null;
		// A null context gives a null bitmap. decodeResource also returns null when the resource
		// cannot be decoded.
		if (context != null) {
			resources = context.getResources();
			options = new BitmapFactory.Options();
			//Lorsque cette valeur est définie sur true, le système peut purger le bitmap si nécessaire.
			options.inPurgeable = true;
			bitmap = BitmapFactory.decodeResource(resources, idImage, options);		
		} else {
			LOGGER.warn("Le context est null");
		}
		return bitmap;
	}
	
	/**
	 * Permet de convertir un bitmap en tableau de bytes
	 * @param bitmap
	 * @return byte[]
	 */
	public static byte[] convertit(Bitmap bitmap){
		ByteArrayOutputStream stream = null;
		byte[] bitmapdata = null;
		if (bitmap != null) {
			stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The array holds the whole
            // re-encoded image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bitmapdata = stream.toByteArray();          
        }
        return bitmapdata;
    }

	/**
	 * Journalise le cas où le bitmap donné est null ou déjà recyclé
	 * @param bitmap
	 */
    public static void libereMemoireDesQuePossiblePour(Bitmap bitmap) {
        // This only logs. The bitmap is never recycled here.
        if (bitmap == null || bitmap.isRecycled()) {
            LOGGER.debug("L'image Bitmap est null");
        }
    }
    
    
    
    
   
    /**
     * Permet d'obtenir une image de taille souhaitée à partir d'un fichier du dossier drawable
     * @param resources
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return Bitmap
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
    	/*
    	 * on définit la propriété inJustDecodeBounds à true. Cela permet de calculer les dimensions de l'image
    	 */
    	final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills outWidth and outHeight without allocating pixels, and returns null,
		// so its result is ignored.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);
		
		//Calcule le sampleSize à appliquer à l'image en fonction de la hauteur et longueur attendues
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		//Une fois la propriété inSampleSize correctement définie, on décode de nouveau la bitmap, en cette fois on la définit à false (valeur par défaut) pour effectivement créer l'image
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(resources, resId, options);
    }
    
    
    /**
     * Permet de calculer le sampleSize à appliquer à l'image en fonction de la hauteur et longueur attendues
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return  int
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	//Hauteur et longueur
    	final int height = options.outHeight;
    	final int width = options.outWidth;
    	int inSampleSize = 1;
    	// Stays 1 when the image already fits within both requested sizes.
    	if (height > reqHeight || width > reqWidth) {
    		//Rapport arrondi entre la dimension la plus petite et la dimension attendue correspondante
    		if (width > height) {
    			// Example: a 4000x3000 image with a request of 800x600 gives 3000/600 = 5, so it
    			// decodes at about 800x600. The ratio can round to 0 when one side is far below
    			// its target. The decoder treats any value of 1 or less as 1.
    			inSampleSize = Math.round((float) height / (float)reqHeight);
    		} else {
    			inSampleSize = Math.round((float) width / (float) reqWidth);
    		}
    	}
    	return inSampleSize;
    }
    

}
