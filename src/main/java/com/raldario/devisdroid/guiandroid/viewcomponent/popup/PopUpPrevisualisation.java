/*
 * Builds a confirmation dialog that shows a question and a preview of the first clients of a file,
 * with a decline button that closes it. The parent constructor must already have set up the views
 * for the given popUp, because they are looked up right after it. The confirm button only gets its
 * label here, and callers reach it through getBouttonConfirmer to attach their own action.
 * affichePopUpEnCachantClavier is the display step: it hides the keyboard, then shows the dialog.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpPrevisualisation extends DevisDroidPopUp {
  private static final Logger LOGGER = LoggerFactory.getLogger(PopUpPrevisualisation.class);
  private Button bouttonConfirmer;

  public PopUpPrevisualisation(final Context context, PopUp popUp, String question, List<Client> les5PremiersClientsDuFichier) {
    super(context, popUp);

    Button declineButton = (Button) this.findViewById(R.id.declineButton);
    declineButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
    });
    
    // No click listener is set on the confirm button, so the caller must add one through
    // getBouttonConfirmer or the button does nothing.
    bouttonConfirmer = (Button) this.findViewById(R.id.buttonConfirmer);
    bouttonConfirmer.setText(ResourcesHelper.getTextPrClef("confirmer",context));
    
    TextView tvLabelQuestionConfirmation = (TextView)findViewById(R.id.tvLabelQuestionConfirmation);
    tvLabelQuestionConfirmation.setText(question);

    TextView tv5PremiersClients = (TextView)findViewById(R.id.tv5PremiersClients);
    tv5PremiersClients.setText(getLes5PremiersClientsDuFichier(les5PremiersClientsDuFichier,context));
  }

  /**
   * Builds one line for each of the first five clients (fewer if the list is shorter), such as " <company label>X , <name label>Y , <first name
   * label>Z\n". A null list gives an empty string and null entries are skipped.
   */
  private String getLes5PremiersClientsDuFichier(List<Client> les5PremiersClientsDuFichier, Context context) {
    String resultat = "";
    if (null != les5PremiersClientsDuFichier) {
      // Math.min caps the loop: a list of 3 clients gives 3 lines, and a list of 8 gives only the
      // first 5.
      for(int i=0; i<Math.min(5, les5PremiersClientsDuFichier.size()); i++) {
        Client c = les5PremiersClientsDuFichier.get(i);
        if (null != c) {
          // The three labels are fetched again for each client, so a locale change between calls
          // shows up in later lines.
          String nomEntreprise = ResourcesHelper.getTextPrClef("NomEntreprise",context);
          String nomDuClient = ResourcesHelper.getTextPrClef("NomDuClient",context);
          String prenomDuClient = ResourcesHelper.getTextPrClef("PrenomDuClient",context);
          resultat+= " "+nomEntreprise+c.getNomEntreprise()+" , "+nomDuClient+c.getNom()+" , "+prenomDuClient+c.getPrenom()+"\n";
        } 
      }
    }
    return resultat;
  }

  @Override
  public void affichePopUpEnCachantClavier() {
    // The keyboard is hidden before show so the preview is not covered when the dialog opens.
    VisibiliteHelper.cacheClavier(this);
    this.show();
  }

  public Button getBouttonConfirmer() {
    return bouttonConfirmer;
  }
}
