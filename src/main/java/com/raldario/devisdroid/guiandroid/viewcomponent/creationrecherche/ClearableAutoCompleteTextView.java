/*
 * Auto-complete field that draws a clear icon at its right edge and intercepts touches released on
 * it. The text is emptied, the optional OnClearListener is told, and the event is consumed. Every
 * constructor adds the icon, so each inflation path shows it.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Champ d'auto-complétion avec une croix à droite qui vide le texte et prévient l'OnClearListener.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Appelé quand l'utilisateur vide le champ avec la croix
     */
    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener onClearListener;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        ajouteCroix();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ajouteCroix();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ajouteCroix();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    private void ajouteCroix() {
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right compound drawable, and null disables clearing. A release counts
        // when x exceeds width minus right padding minus icon width, e.g. 400 - 16 - 48 = 336.
        Drawable croix = getCompoundDrawables()[2];
        // Un appui sur la croix vide le champ
        if (croix != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - croix.getIntrinsicWidth()) {
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            // Returning true keeps the superclass from also handling this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
