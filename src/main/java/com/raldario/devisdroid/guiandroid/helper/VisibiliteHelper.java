/*
 * Static shortcuts for showing and hiding views and for controlling the soft keyboard. Views are
 * changed directly or found by id through an Activity or a Dialog. The keyboard helpers either set
 * the window's soft input mode or ask InputMethodManager to close the keyboard at once.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class VisibiliteHelper {

    /**
     * Invisible ou gone ?
     * Le gone supprime l'espace réservé à la vue ; l'invisible conserve cet espace.
     */
    public static void rendInvisible(View v) {
        v.setVisibility(View.INVISIBLE);
    }


    public static void rendInvisibleEtSupprimeEspace(View v) {
        v.setVisibility(View.GONE);
    }

    public static void rendVisible(View v) {
        v.setVisibility(View.VISIBLE);
    }


    /**
     * The id-based helpers expect the view to exist in the current content; findViewById returns
     * null otherwise, and the call throws NullPointerException.
     */
    public static void rendVisible(int id, Activity a) {
        a.findViewById(id).setVisibility(View.VISIBLE);
    }

    public static void rendInvisibleEtSupprimeEspace(int id, Activity a) {
        a.findViewById(id).setVisibility(View.GONE);
    }
    public static void rendInvisible(int id, Activity a) {
        a.findViewById(id).setVisibility(View.INVISIBLE);
    }

    public static void rendVisible(int id, Dialog dialog) {
        dialog.findViewById(id).setVisibility(View.VISIBLE);
    }

    public static void rendInvisible(int id, Dialog dialog) {
        dialog.findViewById(id).setVisibility(View.INVISIBLE);
    }

    public static void rendInvisibleEtSupprimeEspace(int id, Dialog dialog) {
        dialog.findViewById(id).setVisibility(View.GONE);
    }

    /**
     * Sets the window's soft input mode so that the keyboard is kept hidden when the window gains
     * focus.
     */
    public static void cacheClavier(Activity a){
        a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    public static void cacheClavier(Dialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Closes the keyboard now, using the token of the window the given view is attached to; flag 0
     * puts no condition on the hide.
     */
    public static void forceLaFernetureDuClavier(View editText, Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    /**
     * ADJUST_PAN shifts the window content up so the focused field stays visible, instead of
     * resizing the layout.
     */
    public static void decaleEcranVersLeHautQuandEditionEditText(Activity a){
        a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
