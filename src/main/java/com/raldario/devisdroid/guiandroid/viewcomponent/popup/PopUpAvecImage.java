/*
 * Shows a dialog whose title, layout and main button label come from resource keys, and lets the
 * user swap the image shown in its ivElementOuFamille view. The btModifierImage button hides the
 * form table, shows a spinner and starts a background task that lists the app's drawable file
 * names. When the task completes, a second EDITION_IMAGE dialog is filled with one button per
 * image. Picking one puts a 50x50 bitmap and the file name into the first dialog's image view and
 * closes the second dialog. Only the main button's label is set here; its click handler is left to
 * the caller.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldario.devisdroid.guiandroid.async.GetNomsDesFichiersDrawablesDeApplicationCouranteServiceAsyncTask;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpAvecImage extends DevisDroidPopUp {
    private static final Logger LOGGER = LoggerFactory.getLogger(PopUpAvecImage.class);

    public PopUpAvecImage(final Context context, final PopUp typePopUp, String clefCodePourIntituleBouton) {
        super(context, typePopUp);
        setTitle(ResourcesHelper.getTextPrClef(typePopUp.getClefRessourceTextPourTitre(), context));
        // Every findViewById call below depends on this layout being set first; before it they
        // return null.
        setContentView(typePopUp.getLayoutResID());

        //Mise en place de l'image de fond selon l'application
        ImageHelper.setImageDeFondSelonAppliCourantePourPopup(R.id.container, this, context);

        Button bt = (Button) findViewById(R.id.buttonUpdateOrSavePopPup);
        bt.setText(ResourcesHelper.getTextPrClef(clefCodePourIntituleBouton, context));
        bt = (Button) findViewById(R.id.declineButton);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //pour afficher la pop-up de sélection d'une image différente
        bt = (Button) findViewById(R.id.btModifierImage);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The form table is hidden with its space removed while the spinner shows; both
                // are reversed in onPostExecute once the image list arrives.
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.Table,PopUpAvecImage.this);
                VisibiliteHelper.rendVisible(R.id.barreDeChargementRonde,PopUpAvecImage.this);
                affichePopUpModificationImage(PopUpAvecImage.this, context);
            }
        });
    }

    @Override
    public void affichePopUpEnCachantClavier() {
        VisibiliteHelper.cacheClavier(this);
        show();
    }

    /**
     * Static and given the parent dialog explicitly, so the anonymous task reaches that dialog
     * only through this parameter; the picker is built in onPostExecute once the name lookup
     * completes.
     */
    private static void affichePopUpModificationImage(final Dialog dialog, final Context context) {
        LOGGER.debug("Lancement de la recherche des noms des images differentes");
        new GetNomsDesFichiersDrawablesDeApplicationCouranteServiceAsyncTask() {
            protected void onPostExecute(final List<String> listNomsImages) {
                LOGGER.debug("Dans on PostExecute , on a trouve " + listNomsImages.size() + " images differentes");
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.barreDeChargementRonde, dialog);

                final DevisDroidPopUp dialogModificationImage = new DevisDroidPopUp(dialog.getContext(), PopUp.EDITION_IMAGE);

                // The picker is shown before its buttons exist; its linearLayoutImagesDisponibles
                // container is then filled in place.
                dialogModificationImage.affichePopUpEnCachantClavier();
                LinearLayout layoutPrResultatsImagesDisponibles = (LinearLayout) dialogModificationImage
                        .findViewById(R.id.linearLayoutImagesDisponibles);
                // The parent dialog's table, hidden when the change was requested, is shown again
                // once the picker is up; the spinner was already removed above.
                VisibiliteHelper.rendVisible(R.id.Table, dialog);

                Drawable drawable;
                LOGGER.debug("Debut creation des differents boutons");
                for (final String nomImage : listNomsImages) {
                    drawable = ResourcesHelper.getDrawableOuImgDefautPrFichier(nomImage, context);

                    // setCompoundDrawables draws with the drawable's own bounds, so this setBounds
                    // is what sizes the image to widthImg by heigthImg above the button text.
                    drawable.setBounds(0, 0, ResourcesHelper.getDimension(R.dimen.widthImg, context),
                            ResourcesHelper.getDimension(R.dimen.heigthImg, context));
                    Button bt = new Button(dialogModificationImage.getContext());
                    bt.setCompoundDrawables(null, drawable, null, null);

                    bt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ImageView ivImage = (ImageView) dialog.findViewById(R.id.ivElementOuFamille);
                            Bitmap bmp = BitmapImageHelper.redimensionneImage(nomImage, 50, 50, context);
                            ivImage.setImageBitmap(bmp);
                            // The chosen file name is stored as the view's tag next to the 50x50
                            // bitmap, since the bitmap alone does not carry the name.
                            ivImage.setTag(nomImage);
                            dialogModificationImage.dismiss();
                        }
                    });
                    layoutPrResultatsImagesDisponibles.addView(bt);
                }
            }
        }.execute(context);
    }

}
