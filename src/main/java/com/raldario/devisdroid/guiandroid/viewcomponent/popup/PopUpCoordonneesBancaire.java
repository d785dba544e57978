/*
 * Edits bank details in a dialog. remplitFormulaire copies a CoordonneesBancaire into six text
 * fields, and metAJourAvecDonneesFormulaire writes those fields back into the given object. The
 * cancel button dismisses the dialog here, while the save button is only looked up and handed out
 * through its getter, so the caller attaches the saving logic.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpCoordonneesBancaire extends DevisDroidPopUp {

    private static final Logger LOGGER = LoggerFactory.getLogger(PopUpCoordonneesBancaire.class);


    /**
     * Looked up once in the constructor; no listener is set on it here.
     */
    private Button buttonEnregistrer;

    public PopUpCoordonneesBancaire(final Context context, final PopUp typePopUp) {
        super(context, typePopUp);

        Button bt = (Button) findViewById(R.id.declineButton);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonEnregistrer = (Button) findViewById(R.id.buttonEnregistrer);
    }

    @Override
    public void affichePopUpEnCachantClavier() {
        // The soft keyboard is hidden before show(), so the dialog does not open with it raised.
        VisibiliteHelper.cacheClavier(PopUpCoordonneesBancaire.this);
        show();
    }

    /**
     * A null argument leaves the fields untouched and only logs; otherwise all six fields are
     * overwritten with the object's values.
     */
    public void remplitFormulaire (final CoordonneesBancaire coordonneesBancaires){
        if(coordonneesBancaires != null) {
            LOGGER.debug("Coordonnees bancaires:" + coordonneesBancaires);
            final EditText edtCodeBanque = (EditText) findViewById(R.id.edtCodeBanque);
            final EditText edtCodeGuichet = (EditText) findViewById(R.id.edtCodeGuichet);
            final EditText edtNumeroDeCompte = (EditText) findViewById(R.id.edtNumeroDeCompte);
            final EditText edtClefRib = (EditText) findViewById(R.id.edtClefRib);
            final EditText edtIBAN = (EditText) findViewById(R.id.edtIBAN);
            final EditText edtBIC = (EditText) findViewById(R.id.edtBIC);

            edtCodeBanque.setText(coordonneesBancaires.getCodeBanque());
            edtCodeGuichet.setText(coordonneesBancaires.getCodeGuichet());
            edtNumeroDeCompte.setText(coordonneesBancaires.getNumeroDeCompte());
            edtClefRib.setText(coordonneesBancaires.getClefRib());
            edtIBAN.setText(coordonneesBancaires.getIban());
            edtBIC.setText(coordonneesBancaires.getBic());
        }else{
            LOGGER.debug("Objet coordonnees bancaires est null");
        }
    }

    /**
     * Mutates and returns the same object it is given, so the caller's reference already holds the
     * form values; each field is read through FormulaireHelper.getStringValue.
     */
    public CoordonneesBancaire metAJourAvecDonneesFormulaire(CoordonneesBancaire coordonneesBancaires){
        if(coordonneesBancaires != null) {
            final EditText edtCodeBanque = (EditText) findViewById(R.id.edtCodeBanque);
            final EditText edtCodeGuichet = (EditText) findViewById(R.id.edtCodeGuichet);
            final EditText edtNumeroDeCompte = (EditText) findViewById(R.id.edtNumeroDeCompte);
            final EditText edtClefRib = (EditText) findViewById(R.id.edtClefRib);
            final EditText edtIBAN = (EditText) findViewById(R.id.edtIBAN);
            final EditText edtBIC = (EditText) findViewById(R.id.edtBIC);


            coordonneesBancaires.setCodeBanque(FormulaireHelper.getStringValue(edtCodeBanque));
            coordonneesBancaires.setCodeGuichet(FormulaireHelper.getStringValue(edtCodeGuichet));
            coordonneesBancaires.setNumeroDeCompte(FormulaireHelper.getStringValue(edtNumeroDeCompte));
            coordonneesBancaires.setClefRib(FormulaireHelper.getStringValue(edtClefRib));
            coordonneesBancaires.setIban(FormulaireHelper.getStringValue(edtIBAN));
            coordonneesBancaires.setBic(FormulaireHelper.getStringValue(edtBIC));
        }else{
            LOGGER.debug("Objet coordonnees est null");
            // A null argument yields a new CoordonneesBancaire; the form contents are not read
            // into it.
            coordonneesBancaires = new CoordonneesBancaire();
        }
        return coordonneesBancaires;
    }

    /**
     * Exposes the save button so the caller can set its click listener.
     */
    public Button getBouttonEnregistrer() {
        return buttonEnregistrer;
    }
}
