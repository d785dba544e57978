/*
 * Starts the app under Robolectric on a fresh install and reports the page it lands on.
 * HotelInscrit.lanceLApplication builds the launcher activity and idles the main looper past its
 * delayed redirect. The test then reads the intent that activity started from its shadow, builds
 * that page with the same intent, and idles again so its posted work runs. Finally it prints the
 * page's visible texts through afficheTextes and saves a PNG of its window under target/.
 */
package com.raldario.devisdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldario.devisdroid.guiandroid.HotelInscrit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Démarre l'application ici (Robolectric est l'hôte) sur une installation neuve : lance l'activité
 * MAIN/LAUNCHER du manifeste, laisse passer la redirection différée de l'introduction, puis affiche
 * la page atteinte avec ses textes et en enregistre une image dans target/.
 * Commande : voir le README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanceurApp {

    @Test
    public void lance() throws Exception {
        Activity introduction = HotelInscrit.lanceLApplication();
        // The intent comes from the introduction's shadow; if the introduction started nothing,
        // suivante is null and the next step throws.
        Intent suivante = shadowOf(introduction).getNextStartedActivity();
        // The class is looked up by name from the intent's component, so whichever page the
        // introduction chose is built and set up with the intent it was sent.
        Activity page = Robolectric.buildActivity(
                Class.forName(suivante.getComponent().getClassName()).asSubclass(Activity.class), suivante).setup().get();
        // Runs what the page posted while it was being created, so the texts read below are the
        // settled ones.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Page atteinte : " + page.getClass().getSimpleName());
        afficheTextes(page.getWindow().getDecorView());

        View vue = page.getWindow().getDecorView();
        // Math.max(1, …) is there because createBitmap rejects a zero width or height; an
        // unmeasured 0×0 decor view gives a 1×1 image.
        Bitmap image = Bitmap.createBitmap(Math.max(1, vue.getWidth()), Math.max(1, vue.getHeight()), Bitmap.Config.ARGB_8888);
        vue.draw(new Canvas(image));
        // The path is relative to the test run's working directory; reaching Accueil writes
        // target/Accueil.png.
        File fichier = new File("target/" + page.getClass().getSimpleName() + ".png");
        fichier.getParentFile().mkdirs();
        try (FileOutputStream sortie = new FileOutputStream(fichier)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
        System.out.println("Image : " + fichier.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first, parent before children. A view that is not VISIBLE is
     * skipped together with its whole subtree. Only TextViews with non-empty text are printed,
     * indented by two spaces; buttons and edit fields are TextViews too, so their labels appear.
     */
    private static void afficheTextes(View vue) {
        if (vue.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
            System.out.println("  " + ((TextView) vue).getText());
        }
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                afficheTextes(((ViewGroup) vue).getChildAt(i));
            }
        }
    }
}
