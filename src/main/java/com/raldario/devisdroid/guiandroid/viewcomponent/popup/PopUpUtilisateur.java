/*
 * Edits the main user's details in a two-page dialog and saves them, along with the quote or
 * invoice that refers to the user. The constructor builds the dialog under the user's country
 * locale and then restores the previous locale. affichePopUpUtilisateur then shows the dialog,
 * wires up the spinners, the logo button and the next/previous arrows, and fills the fields from
 * the user. On save, the required fields are chosen from the professional flag, the form is
 * validated, and the updated user is stored, set on the document and shown. State is shared
 * between the callbacks through fields: the professional flag and the statuses, which have public
 * setters, and the resized logo, which onActivityResult stores and the save handler uses.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesUtilisateur;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.GallerieImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteFormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerStatutParticulierUtilisateurPourPopUpListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerStatutProUtilisateurPourPopUpListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerTypeUtilisateurPourPopUpListener;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpUtilisateur extends Activity
{
  private static final Logger LOGGER = LoggerFactory.getLogger(PopUpUtilisateur.class);

  private Context context;
  private Activity activity;
  private UtilisateurService utilisateurService;
  private DevisService devisService;
  private FactureService factureService;
  private SpinnerFactory spinnerFactory;
  private AfficheurCoordonneesUtilisateur afficheurUtilisateur;
  private DevisFactureParent devisOuFacture;
  private DevisDroidPopUp dialog;
  /**
   * Stays null until a picture is chosen. It is passed to the update on save and released only
   * after a successful save, so a failed validation keeps it for the next try.
   */
  private Bitmap logoUtilisateurRedimensionne = null;

  protected EditText edtNomEntrepriseArtisan;
  protected EditText edtSiretArtisan;
  protected EditText edtNomArtisan;
  protected EditText edtPrenomArtisan;
  protected EditText edtAdresseArtisan;
  protected EditText edtCodePostalArtisan;
  protected EditText edtVilleArtisan;
  protected EditText edtTelephoneArtisan;
  protected EditText edtMailArtisan;
  protected EditText edtSiteInternetArtisan;
  protected EditText edtCodeTVA;
  protected EditText edtCapital;
  protected Spinner spinnerPaysArtisan;

  /**
   * Reset from the stored user on each display and on going back. It decides whether the company
   * name or the last and first names are required.
   */
  private boolean isUtilisateurProfessionnel = true;
  private StatutPro statutPro;
  private StatutParticulier statutParticulier;
  private Locale localeCourante;
  /**
   * Rebuilt from scratch on every save click, so it only holds the fields required for the current
   * type.
   */
  private List<EditText> champsObligatoiresFormulaireUtilisateur = new ArrayList<EditText>();

  public PopUpUtilisateur(Activity c, AfficheurCoordonneesUtilisateur afficheurUtilisateur, DevisFactureParent devisOuFacture) {
    this.context = c;
    this.activity = c;
    this.utilisateurService = new UtilisateurServiceImpl(this.context);
    this.devisService = new DevisServiceImpl(this.context);
    this.factureService = new FactureServiceImpl(this.context);
    this.spinnerFactory = new SpinnerFactory(c);
    this.afficheurUtilisateur = afficheurUtilisateur;
    this.devisOuFacture = devisOuFacture;

    // The popup is built with the locale of the user's country, then the current locale is restored
    Utilisateur utilisateur = this.utilisateurService.getUtilisateurPrincipal();
    // The locale is saved before the switch so that it can be restored once the dialog is built.
    this.localeCourante = LocaleHelper.getLocale(c); 
    LocaleHelper.changeLocalePourTenirCompteDuPaysDeLutilisateurEnPlusDeLalangueCourante(utilisateur ,c);

    this.dialog = new DevisDroidPopUp(this.context, PopUp.EDITION_UTILISATEUR);

    // Only the dialog's construction runs under the switched locale. Texts fetched later, such as
    // the save button label, use the restored locale.
    LocaleHelper.setLocale(this.localeCourante, c);
  }


  public void affichePopUpUtilisateur(final Utilisateur utilisateur)
  {
    // The dialog is shown first, and its spinners, listeners and field values are set up
    // afterwards.
    this.dialog.affichePopUpEnCachantClavier();


    // The type spinner's listener receives both the dialog and this object, unlike the status
    // spinners' listeners, which receive only this object.
    this.spinnerFactory.createForDialog(this.dialog, R.id.spinnerTypeArtisan, EnumTypeHelper.getValeursEnumTypeUtilisateur(this.context), new SpinnerTypeUtilisateurPourPopUpListener(this.dialog, this));

    this.spinnerFactory.createForDialog(this.dialog, R.id.spinnerStatutProArtisan, EnumTypeHelper.getValeursEnumStatutProUtilisateur(this.context), new SpinnerStatutProUtilisateurPourPopUpListener(this));

    this.spinnerFactory.createForDialog(this.dialog, R.id.spinnerStatutParticulierArtisan, EnumTypeHelper.getValeursEnumStatutParticulierUtilisateur(this.context), new SpinnerStatutParticulierUtilisateurPourPopUpListener(this));

    this.spinnerFactory.createForDialog(this.dialog, R.id.spinnerPaysArtisan, EnumTypeHelper.getValeursEnumPays(this.context), new SpinnerListener(this.activity));

    this.dialog.findViewById(R.id.buttonModifierLogo).setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The chosen image comes back through onActivityResult, which updates the logo view and
          // stores the resized bitmap.
          GallerieImageHelper.ouvreGallerieImagesAndroid(PopUpUtilisateur.this.activity);
        }
      }
    );


    final Button button = (Button)this.dialog.findViewById(R.id.buttonUpdateOrSavePopPup);
    button.setText(ResourcesHelper.getTextPrClef("enregistrer",this.context));

    
    AfficheurCoordonneesUtilisateur.afficheCoordonneesDansPopUpDe(utilisateur,this.dialog);
    // The field references are captured after the values are filled, and the save handler reads
    // these fields, so this call must run before any save click.
    retrouveChampsFormulaireUtilisateur(this.dialog);

    // Sets the professional flag from the stored user before the first page's visibility depends
    // on it.
    initStatutUtilisateur(utilisateur);

    VisibiliteFormulaireHelper.affichePartieConcernantLeStatutEtLeNom(utilisateur,this.dialog);

    // Only the first page (status and name) is visible at the start: the address page and the
    // country row are hidden, and their space is removed.
    VisibiliteFormulaireHelper.cachePartieConcernantLAdresseLaVilleEtLeBouton(this.dialog);
    VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPays, this.dialog);

    this.dialog.findViewById(R.id.ivSuivantStatutEtNom).setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          VisibiliteFormulaireHelper.cachePartieConcernantLeStatutEtLeNom(PopUpUtilisateur.this.dialog);

          VisibiliteFormulaireHelper.affichePartieConcernantlAdresseLaVilleEtLeBouton(PopUpUtilisateur.this.dialog);
          VisibiliteHelper.rendVisible(R.id.tablerowPays, PopUpUtilisateur.this.dialog);
          VisibiliteHelper.rendVisible(R.id.tablerowSiteInternet, PopUpUtilisateur.this.dialog);
        }
      }
    );

    this.dialog.findViewById(R.id.ivPrecedentAdresseVillePaysBouton).setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          VisibiliteFormulaireHelper.cachePartieConcernantLAdresseLaVilleEtLeBouton(PopUpUtilisateur.this.dialog);
          VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tablerowPays, PopUpUtilisateur.this.dialog);

          // Going back shows the first page for the stored user, then for the type shown in the
          // spinner, whose listener also sets the flag: a type picked but not yet saved is kept.
          initStatutUtilisateur(utilisateur);
          VisibiliteFormulaireHelper.affichePartieConcernantLeStatutEtLeNom(utilisateur,PopUpUtilisateur.this.dialog);
          Spinner spinnerType = (Spinner) PopUpUtilisateur.this.dialog.findViewById(R.id.spinnerTypeArtisan);
          // The current spinner selection is replayed by calling its listener directly with a null
          // view, so that listener must not rely on the view argument.
          spinnerType.getOnItemSelectedListener().onItemSelected(spinnerType, null, spinnerType.getSelectedItemPosition(), spinnerType.getSelectedItemId());
        }
      }
    );



    button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {


          // Clearing first keeps repeated clicks from piling up duplicates. After it, a
          // professional needs 4 fields (company, address, city, phone) and a private person needs
          // 5 (last name, first name, address, city, phone).
          PopUpUtilisateur.this.champsObligatoiresFormulaireUtilisateur.clear();

          definitCommeChampObligatoireSiUtilisateurProfessionnel(PopUpUtilisateur.this.edtNomEntrepriseArtisan, PopUpUtilisateur.this.isUtilisateurProfessionnel);
          definitCommeChampObligatoireSiUtilisateurParticulier(PopUpUtilisateur.this.edtNomArtisan, PopUpUtilisateur.this.isUtilisateurProfessionnel);
          definitCommeChampObligatoireSiUtilisateurParticulier(PopUpUtilisateur.this.edtPrenomArtisan, PopUpUtilisateur.this.isUtilisateurProfessionnel);
          definitCommeChampObligatoirePourFormulaireUtilisateur(PopUpUtilisateur.this.edtAdresseArtisan);
          definitCommeChampObligatoirePourFormulaireUtilisateur(PopUpUtilisateur.this.edtVilleArtisan);
          definitCommeChampObligatoirePourFormulaireUtilisateur(PopUpUtilisateur.this.edtTelephoneArtisan);

          // The checks are joined with &&, so they stop at the first failing one and the later
          // checks are not run.
          if (isFormulaireUtilisateurValide())
          {
            Utilisateur utilisateurMisAJour  = AfficheurCoordonneesUtilisateur.updateUtilisateurAvecFormulaireDeLaPopUp(utilisateur, PopUpUtilisateur.this.dialog, PopUpUtilisateur.this.logoUtilisateurRedimensionne, PopUpUtilisateur.this.isUtilisateurProfessionnel, PopUpUtilisateur.this.statutPro, PopUpUtilisateur.this.statutParticulier);
            PopUpUtilisateur.this.utilisateurService.update(utilisateurMisAJour);

            // Only a Devis or a Facture is saved through its service. Any other DevisFactureParent
            // gets the new user in memory only.
            PopUpUtilisateur.this.devisOuFacture.setUtilisateur(utilisateurMisAJour);
            if (PopUpUtilisateur.this.devisOuFacture instanceof Devis) {
              Devis devis = (Devis)PopUpUtilisateur.this.devisOuFacture;
              PopUpUtilisateur.this.devisService.update(devis);
            } else if (PopUpUtilisateur.this.devisOuFacture instanceof Facture) {
              Facture facture = (Facture)PopUpUtilisateur.this.devisOuFacture;
              PopUpUtilisateur.this.factureService.update(facture);
            }

            PopUpUtilisateur.this.afficheurUtilisateur.afficheCoordonneesDe(utilisateurMisAJour);
            MsgToastHelper.afficheRapidementTextPrClef("InformationsDeLutilisateurModifiees",PopUpUtilisateur.this.context);
            // The bitmap is released after it has been used to build the updated user, and the
            // dialog closes only after a save that passed validation.
            BitmapImageHelper.libereMemoireDesQuePossiblePour(PopUpUtilisateur.this.logoUtilisateurRedimensionne);
            PopUpUtilisateur.this.dialog.dismiss();
          }
        }
      }
    );
    // Runs at the end of setup, so the host shows the stored user's details before any edit is
    // saved.
    this.afficheurUtilisateur.afficheCoordonneesDe(utilisateur);
  }

  public void setStatutPro(StatutPro statutPro) {
    this.statutPro = statutPro;
  }
  public void setStatutParticulier(StatutParticulier statutParticulier) {
    this.statutParticulier = statutParticulier;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    ImageView ivLogoFormArtisan = (ImageView)this.dialog.findViewById(R.id.ivLogoFormArtisan);
    // A new pick replaces the stored bitmap, and the save handler uses whichever bitmap was stored
    // last.
    this.logoUtilisateurRedimensionne = GallerieImageHelper.selectionneImageDansGallerieEtMetAJourImageView(ivLogoFormArtisan, requestCode, resultCode, data, this.activity);
  }

  private void initStatutUtilisateur(Utilisateur utilisateur){
    setUtilisateurProfessionnel(utilisateur.getIsProfessionnel());
  }

  public void setUtilisateurProfessionnel(boolean isPro) {
    this.isUtilisateurProfessionnel = isPro;
  }

  public DevisDroidPopUp getDialog() {
    return this.dialog;
  }

  public Context getContext(){
    return this.context;
  }

  private boolean isFormulaireUtilisateurValide() {
    // Empty mail, website, postal code, capital and SIRET pass. The telephone must be valid, and
    // the required fields must be filled.
    return FormulaireValidator.isBienRemplis(champsObligatoiresFormulaireUtilisateur, this.context) &&  FormulaireValidator.isMailVideOuValide(this.edtMailArtisan, this.context) && FormulaireValidator.isSiteInternetVideOuValide(this.edtSiteInternetArtisan, this.context) && FormulaireValidator.isTelephoneValide(this.edtTelephoneArtisan, this.context) && FormulaireValidator.isCodePostalVideOuValide(this.edtCodePostalArtisan, this.context) && FormulaireValidator.isCapitalVideOuValide(this.edtCapital, this.context) && FormulaireValidator.isSiretVideOuValide(this.edtSiretArtisan, this.context);
  }
  private void retrouveChampsFormulaireUtilisateur(Dialog dialog) {
    this.edtNomEntrepriseArtisan = (EditText)dialog.findViewById(R.id.edtNomEntrepriseArtisan);
    this.edtSiretArtisan = (EditText)dialog.findViewById(R.id.edtSiretArtisan);
    this.edtCapital = (EditText)dialog.findViewById(R.id.edtCapital);
    this.edtCodeTVA = (EditText)dialog.findViewById(R.id.edtCodeTVA);
    this.edtNomArtisan = (EditText)dialog.findViewById(R.id.edtNomArtisan);
    this.edtPrenomArtisan = (EditText)dialog.findViewById(R.id.edtPrenomArtisan);
    this.edtAdresseArtisan = (EditText)dialog.findViewById(R.id.edtAdresseArtisan);
    this.edtCodePostalArtisan = (EditText)dialog.findViewById(R.id.edtCodePostalArtisan);
    this.edtVilleArtisan = (EditText)dialog.findViewById(R.id.edtVilleArtisan);
    this.spinnerPaysArtisan = (Spinner)dialog.findViewById(R.id.spinnerPaysArtisan);
    this.edtTelephoneArtisan = (EditText)dialog.findViewById(R.id.edtNumeroTelephoneArtisan);
    this.edtMailArtisan = (EditText)dialog.findViewById(R.id.edtMailArtisan);
    this.edtSiteInternetArtisan = (EditText)dialog.findViewById(R.id.edtSiteInternetArtisan);
  }

  private void definitCommeChampObligatoirePourFormulaireUtilisateur(EditText champObligatoire)
  {
    this.champsObligatoiresFormulaireUtilisateur.add(champObligatoire);
  }

  /**
   * The remove branch finds nothing after the clear at the start of a save click. For example,
   * with isUtilisateurProfessionnel false the company name is simply left out of the required
   * fields.
   */
  private void definitCommeChampObligatoireSiUtilisateurProfessionnel(EditText champObligatoire, boolean isUtilisateurProfessionnel)
  {
    if (isUtilisateurProfessionnel)
      this.champsObligatoiresFormulaireUtilisateur.add(champObligatoire);
    else
      this.champsObligatoiresFormulaireUtilisateur.remove(champObligatoire);
  }

  /**
   * This does the reverse of the professional version: the field is required only when the flag is
   * false. So a professional's last and first names may stay empty.
   */
  private void definitCommeChampObligatoireSiUtilisateurParticulier(EditText champObligatoire, boolean isUtilisateurProfessionnel)
  {
    if (!isUtilisateurProfessionnel)
      this.champsObligatoiresFormulaireUtilisateur.add(champObligatoire);
    else
      this.champsObligatoiresFormulaireUtilisateur.remove(champObligatoire);
  }
}
