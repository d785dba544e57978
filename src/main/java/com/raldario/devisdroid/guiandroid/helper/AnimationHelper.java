package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animations des vues.
 */
public class AnimationHelper {

    private AnimationHelper() {
        //Constructeur vide
    }

    /**
     * Fait scintiller la vue de la page
     */
    public static void faitScintiller(int idVue, Activity activity) {
        faitScintiller(activity.findViewById(idVue));
    }

    /**
     * Fait scintiller la vue sans fin
     */
    public static void faitScintiller(View vue) {
        Animation scintillement = new AlphaAnimation(1.0f, 0.2f);
        scintillement.setDuration(500);
        scintillement.setRepeatMode(Animation.REVERSE);
        scintillement.setRepeatCount(Animation.INFINITE);
        vue.startAnimation(scintillement);
    }

    /**
     * Arrête l'animation de la vue après le délai donné en millisecondes
     */
    public static void stopAnimationApres(int millis, final View vue) {
        vue.postDelayed(new Runnable() {
            @Override
            public void run() {
                vue.clearAnimation();
            }
        }, millis);
    }
}
