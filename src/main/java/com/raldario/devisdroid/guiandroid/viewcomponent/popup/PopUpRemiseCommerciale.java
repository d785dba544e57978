/*
 * Shows a dialog for editing the commercial discount percentage of a document, with a decline
 * button that closes it and a save button that callers reach through getBouttonEnregistrer. The
 * fields are filled when the dialog is displayed, not when it is built. As a result, each display
 * reloads the document's current percentage and picks labels according to whether the document
 * includes VAT.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpRemiseCommerciale extends DevisDroidPopUp {
  private static final Logger LOGGER = LoggerFactory.getLogger(PopUpRemiseCommerciale.class);
  private Button bouttonEnregistrer;
  private DocParent document;
  /**
   * Kept so that label lookups can run at display time, after construction.
   */
  private Context context;

  public PopUpRemiseCommerciale(Context c, PopUp popUp, DocParent document) {
    super(c, popUp);
    this.context = c;
    this.document = document;
    Button declineButton = (Button) this.findViewById(R.id.declineButton);
    declineButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          dismiss();
      }
    });

    // No listener is attached to the save button here, so the caller decides what saving does.
    bouttonEnregistrer = (Button) this.findViewById(R.id.buttonEnregistrer);
  }

  @Override
  public void affichePopUpEnCachantClavier() {
    // With a null document the field and labels are left as they are, but the dialog is still
    // shown.
    if (null != this.document) {
      EditText remiseCommerciale = (EditText)this.findViewById(R.id.edtRemiseCommerciale);
      // The percentage is rewritten on every display, so a value that was typed but not saved is
      // lost the next time the dialog opens.
      remiseCommerciale.setText(BigDecimalHelper.getAsString(this.document.getPourcentageRemiseCommerciale()));

      TextView tvRemiseCommerciale = (TextView)this.findViewById(R.id.tvRemiseEnPourcentage);
      // With VAT the discount applies to the total including tax, and a note that the pre-tax
      // total and VAT will be adjusted is shown. Without VAT that note is hidden and its space is
      // removed.
      if (this.document.getIsAvecTVA()) {
        LOGGER.debug("Devis avec TVA , Total HT et la TVA seront ajustés");
        VisibiliteHelper.rendVisible(R.id.tvIndicationHtEtTvaAjustes, this);
        tvRemiseCommerciale.setText(ResourcesHelper.getTextPrClef("RemiseSurTTCEnPourcentage",this.context));

      } else {
        LOGGER.debug("Devis sans TVA");
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvIndicationHtEtTvaAjustes, this);
        tvRemiseCommerciale.setText(ResourcesHelper.getTextPrClef("RemiseEnPourcentage",this.context));
      }
    }
    VisibiliteHelper.cacheClavier(this);
    this.show();
  }

  public Button getBouttonEnregistrer() {
    return bouttonEnregistrer;
  }
}
