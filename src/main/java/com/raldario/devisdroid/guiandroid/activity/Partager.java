/*
 * Builds a screen for sending a share invitation by mail. It fills a message field and a signature
 * field, and it suggests client mail addresses in the recipient field. The send button checks the
 * address first. A valid send runs a fixed sequence of service calls: an event mail, a user
 * update, the share mail, and a client creation when needed. It then shows a toast with the
 * address and goes to the home page. The four services are built once in onCreate and are shared
 * with the click handler.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TableRow;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.mail.MessageMailService;
import com.raldario.devisdroid.guiandroid.mail.MessageMailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ClearableAutoCompleteTextView;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers itself as the TextWatcher of its own recipient field; only onTextChanged does
 * anything, and that is a debug log.
 */
public class Partager extends InAppBillingResponsive implements TextWatcher {

  private static final Logger LOGGER = LoggerFactory.getLogger(Partager.class);

  private ClearableAutoCompleteTextView autoCompleteMailDestinataire;
  /**
   * These services are created in onCreate and reused by the send button's listener, so they stay
   * null until onCreate has run.
   */
  private MailService mailService;
  private MessageMailService msgMailService;
  private ClientService clientService;
  private UtilisateurService utilisateurService;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    LocaleHelper.initLocaleEtPays(getPageCourante());
    setContentView(R.layout.partager);
    ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

    Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.PARTAGER, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
        Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE, Header.BoutonParametres.INVISIBLE,
        Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
    Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
        Footer.BoutonContactsEtSupport.INVISIBLE, Footer.BoutonPartager.INVISIBLE);
    LOGGER.debug("Dans la page PARTAGER");

    mailService = new MailServiceImpl(this);
    msgMailService = new MessageMailServiceImpl(this);
    clientService = new ClientServiceImpl(this);
    utilisateurService = new UtilisateurServiceImpl(this);

    // Affichage dans les editText du mail par Defaut, de la signature, de
    // l'entreprise
    EditText editMessage = findViewById(R.id.editTextMessage);
    editMessage.setText(msgMailService.getMsgMailPartage());
    EditText editSignature = findViewById(R.id.editTextSignature);
    // The signature starts as the user's company name but stays editable; the click handler reads
    // the field again, so the text the user typed is what goes into the share mail.
    editSignature.setText(utilisateurService.getNomEntrepriseUtilisateur());

    autoCompleteMailDestinataire = findViewById(R.id.autoCompleteEditTextMailDestinataire);
    autoCompleteMailDestinataire.setLayoutParams(
        new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
    // Attaches this activity as the watcher, whose callbacks only log.
    autoCompleteMailDestinataire.addTextChangedListener(this);

    // Incitations depuis la liste de l'autocompletetextview
    List<String> mailsClients = clientService.getAllMailsClients();

    // Suggestions come from the client mail list, read once here; an address that becomes a client
    // during a send only shows up after the screen is built again.
    autoCompleteMailDestinataire
        .setAdapter(new ArrayAdapter<>(this, R.layout.composant_recherche_et_creation_dropdown, mailsClients));

    findViewById(R.id.buttonEnvoyer).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // When the address fails validation, nothing is sent and the screen stays open.
        if (FormulaireValidator.isMailValide(autoCompleteMailDestinataire, getPageCourante())) {
          String mailDest = FormulaireHelper.getStringValue(autoCompleteMailDestinataire);
          mailService.envoieMailEvenement(Evenement.MAILS_PARTAGE);
          utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.MAILS_PARTAGE);
          String nomEntrepriseUtilisateur = FormulaireHelper.getStringValue(EditText.class.cast(findViewById(R.id.editTextSignature)));
          mailService.envoiMailPartage(mailDest, nomEntrepriseUtilisateur);
          // Runs after the share mail is sent, so the recipient becomes a client when no client
          // has that mail yet.
          clientService.creerClientSiMailNeCorrespondAauncun(mailDest);
          MsgToastHelper
              .afficheRapidementText(ResourcesTraductionsHelper.getTextPrClef("MailTransmisA", getPageCourante()) + " " + mailDest,
                  getPageCourante());

          // Navigation comes last, so every send step above has already run before the screen is
          // left.
          ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(getPageCourante());
        }

      }

    });

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    LOGGER.debug("Dans methode onTextChanged ", getPageCourante());
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Returns the activity itself, passed to the helpers that need an Activity.
   */
  public Activity getPageCourante() {
    return this;
  }
}
