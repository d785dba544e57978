/*
 * Turns Android drawable resources or raw bytes into iText images for the PDF services, and
 * resizes them. For the logo, the current application record gives a 128px logo file name, or a
 * default name when that is null. That name is resolved to a drawable id in the package named by
 * the packageNamePourResources property. The bitmap is then re-encoded in the requested format,
 * and the bytes go to iText. A decoding failure is printed and yields null.
 */
package com.raldario.devisdroid.service.pdf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.helper.PropertiesHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageItextHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageItextHelper.class);

    /**
     * Reads the current application record through a new DAO on each call; the result can be null,
     * as for getImageItextCorrespondantAuFichier.
     */
    public static Image getImageItextCorrespondantAuLogoApplicationCourante(Bitmap.CompressFormat format, Context context) {
        AppDAO appDAO = new AppDAOImpl(context);
        App applicationCourante = appDAO.getApplicationCourante();
        return getImageItextCorrespondantAuFichier(applicationCourante.getNomFichierLogo128px(), format, context);
    }

    public static Image getImageItextCorrespondantAuFichier(String nomFichier, Bitmap.CompressFormat format, Context context) {
        Resources res = context.getResources();

        // Without resources no lookup is possible, so a warning is logged and null returned.
        if (res != null) {
            int id;
            // The package comes from configuration rather than from the context, and resource
            // names are looked up in it.
            String packageName = PropertiesHelper.get("packageNamePourResources");
            if (nomFichier != null) {
                id = res.getIdentifier(nomFichier, "drawable", packageName);
            }
            else { // id par default si jamais le nom logo est null
                nomFichier = ResourcesTraductionsHelper.getNomFichierImgParDefautPourApplicationCourante(context);
                id = res.getIdentifier(nomFichier, "drawable", packageName);
            }

            Drawable drawable = res.getDrawable(id);

            // The drawable is read as a bitmap and compressed at quality 100 into memory, giving
            // iText an encoded image to decode.
            Bitmap bmp= ((BitmapDrawable) drawable).getBitmap();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(format, 100, stream);
            byte[] byteArray = stream.toByteArray();

            Image img = null;
            try {
                // On BadElementException or IOException the stack trace is printed and img stays
                // null.
                img = Image.getInstance(byteArray);
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return img;
        }
        else {
            LOGGER.warn("Les ressources sont nulles");
            return null;
        }
    }


    /**
     * Same decoding for bytes that are already encoded; returns null when iText cannot read them.
     */
    public static Image getImageItext(byte[] byteArray) {

        Image img = null;
        try {
            img = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return img;
    }

    /**
     * Redimensionne l'image et l'ajoute au paragraphe.
     * @param document
     * @param image
     * @param width
     * @param height
     */
    public static Paragraph redimensionneEtAfficheImageItextDans(Paragraph document, Image image, float width, float height) {
        // Sets the displayed size in points without keeping the aspect ratio, e.g. a square logo
        // scaled to 16 by 8 is drawn twice as wide as tall.
        image.scaleAbsolute(width, height);
        document.add(image);

        return document;
    }

    /**
     * Changes the given image in place and returns that same instance.
     */
    public static Image scaleAbsolute(Image headerImage, float width, float height) {
        headerImage.scaleAbsolute(width, height);
        return headerImage;
    }

}
