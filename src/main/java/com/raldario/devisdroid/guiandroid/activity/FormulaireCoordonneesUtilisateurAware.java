/*
 * Base Activity for the user's own details form, whose widget ids end in "Artisan". It loads a
 * Utilisateur into those widgets, validates them, writes them back into a Utilisateur, and clears
 * them. The load, update and clear methods each resolve their widgets again with findViewById, so
 * they work whatever ran before. isFormulaireValide only reads fields set by an earlier load or
 * update call. Mandatory fields gather in champsObligatoires through the definitCommeChamp...
 * methods. The two update variants differ in where the postal code comes from and in whether
 * statutPro is written.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.pays.PaysHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerHelper;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Gere les champs du formulaire des coordonnees de l'utilisateur
 *
 */
public class FormulaireCoordonneesUtilisateurAware extends Activity 
{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FormulaireCoordonneesUtilisateurAware.class);

	/**
	 * Written only through setStatutPro here. The update methods take their own statutPro and
	 * statutParticulier arguments, which shadow these two fields.
	 */
	protected StatutPro statutPro;
	protected StatutParticulier statutParticulier;
	
	
	protected UtilisateurService utilisateurService;
	/**
	 * Shared by the definitCommeChamp... methods and isFormulaireValide. As an ArrayList it keeps
	 * duplicates and insertion order.
	 */
	protected List<EditText> champsObligatoires = new ArrayList<EditText>();
	
	/**
	 * Starts true and is changed only by setUtilisateurProfessionnel in this class.
	 */
	protected boolean isUtilisateurProfessionnel = true;

	//Elements du formulaire
	protected EditText adresse;
	protected EditText nomEntreprise;
	protected EditText nom;
	protected EditText prenom;
	protected EditText ville;
	protected Spinner spinnerPaysUtilisateur;
	protected EditText codePostal;
	protected ImageView logo;
	protected EditText telephone;
	protected EditText mail;
	protected EditText siteInternet;
	protected EditText siret;
	protected EditText capital;
	protected EditText codeTVA;

	protected Spinner spinnerTypeUtilisateur;

	protected Spinner spinnerStatutProUtilisateur;

	protected Spinner spinnerStatutParticulierUtilisateur;

	
	public void setUtilisateurProfessionnel(boolean utilisateurProfessionnel) {
		isUtilisateurProfessionnel = utilisateurProfessionnel;
	}

	public void setStatutPro(StatutPro statutPro) {
		this.statutPro = statutPro;
	}

	public void setStatutParticulier(StatutParticulier statutParticulier) {
		this.statutParticulier = statutParticulier;
	}

	/**
	 * Resolves all twelve EditTexts, the logo view and the four spinners before any null check. So
	 * the fields are set even when utilisateur is null, and in that case the widgets keep whatever
	 * they already showed.
	 */
	public void chargeInfosUtilisateurDansFormulaireMesCoordonnees(Utilisateur utilisateur)
	{
		nomEntreprise = (EditText) findViewById(R.id.edtNomEntrepriseArtisan);
		nom = (EditText) findViewById(R.id.edtNomArtisan);
		prenom = (EditText) findViewById(R.id.edtPrenomArtisan);
		adresse = (EditText) findViewById(R.id.edtAdresseArtisan);
		codePostal = (EditText) findViewById(R.id.edtCodePostalArtisan);
		ville = (EditText) findViewById(R.id.edtVilleArtisan);
		spinnerPaysUtilisateur = (Spinner) findViewById(R.id.spinnerPaysArtisan);
		logo = (ImageView) findViewById(R.id.ivLogoFormArtisan);
		telephone = (EditText) findViewById(R.id.edtNumeroTelephoneArtisan);
		mail = (EditText) findViewById(R.id.edtMailArtisan);
		siteInternet = (EditText) findViewById(R.id.edtSiteInternetArtisan);
		siret = (EditText) findViewById(R.id.edtSiretArtisan);
		capital = (EditText) findViewById(R.id.edtCapital);
		codeTVA = (EditText) findViewById(R.id.edtCodeTVA);
		spinnerTypeUtilisateur = (Spinner) findViewById(R.id.spinnerTypeArtisan);
		spinnerStatutProUtilisateur = (Spinner) findViewById(R.id.spinnerStatutProArtisan);
		spinnerStatutParticulierUtilisateur = (Spinner) findViewById(R.id.spinnerStatutParticulierArtisan);

		if (utilisateur != null)
		{
			
			nomEntreprise.setText(utilisateur.getNomEntreprise());
			nom.setText(utilisateur.getNom());
			prenom.setText(utilisateur.getPrenom());

			Adresse adresseUtilisateur = utilisateur.getAdresse();

			// With a null address, the address text, the country spinner and all status and type
			// spinners stay as they were, because initSpinners is only called inside this branch.
			if (adresseUtilisateur != null)
			{
				adresse.setText(adresseUtilisateur.getAdresse());
				codePostal.setText(adresseUtilisateur.getCodePostal());
				ville.setText(adresseUtilisateur.getVille());
				// Selects in the country spinner the value PaysHelper derives from the address and
				// the application context.
				SpinnerHelper.initSpinnerAvec(PaysHelper.getPaysOuPaysParDefaut(adresseUtilisateur,getApplicationContext()), spinnerPaysUtilisateur);
				initSpinners(utilisateur);

				
			}
			else 
			{
				LOGGER.debug("Au moment du  chargement du formulaire, l'adresse de l'utilisateur est nulle");
			}

			// The logo, contact and company fields are filled whether or not the address was null.
			BitmapImageHelper.setImageViewWithByteArray(logo,utilisateur.getLogo());
			telephone.setText(utilisateur.getTelephone());
			mail.setText(utilisateur.getAutreMail());
			siteInternet.setText(utilisateur.getSiteInternet());
			siret.setText(utilisateur.getSiret());
			// Capital is a number on the Utilisateur, so it goes through BigDecimalHelper to
			// become text for the EditText.
			capital.setText(BigDecimalHelper.getAsString(utilisateur.getCapital()));
			codeTVA.setText(utilisateur.getCode_tva());

		}
		else
		{
			LOGGER.debug("Au moment du  chargement du formulaire, l'utilisateur est null");

		}

	}

	/**
	 * Sets the type and particulier-status spinners first. The professional-status spinner is
	 * changed only when the user has a statutPro, otherwise it keeps its current selection.
	 */
	private void initSpinners(Utilisateur utilisateur)
	{
		initSpinnersSansStatutPro(utilisateur);

		spinnerStatutProUtilisateur = (Spinner) findViewById(R.id.spinnerStatutProArtisan);
		StatutPro statutProUtilisateur  = utilisateur.getStatutPro();
		if(statutProUtilisateur != null)
		{
			// The spinner is matched on the localized text of the status sigle key, not on the
			// enum itself.
			SpinnerHelper.initSpinnerAvec(ResourcesHelper.getTextPrClef(statutProUtilisateur.getClefRessourceTextPourSigle(),getApplicationContext()), spinnerStatutProUtilisateur);
		}
	}

	private void initSpinnersSansStatutPro(Utilisateur utilisateur)
	{


		// Chooses the localized label for PROFESSIONNEL or PARTICULIER from getIsProfessionnel,
		// then selects that label in the type spinner.
		SpinnerHelper.initSpinnerAvec(utilisateur.getIsProfessionnel()?ResourcesHelper.getTextPrClef(TypeUtilisateur.PROFESSIONNEL.getClefRessourceTextPourNom(),getApplicationContext()):ResourcesHelper.getTextPrClef(TypeUtilisateur.PARTICULIER.getClefRessourceTextPourNom(),getApplicationContext()), spinnerTypeUtilisateur);



		spinnerStatutParticulierUtilisateur = (Spinner) findViewById(R.id.spinnerStatutParticulierArtisan);
		StatutParticulier statutParticulierUtilisateur  = utilisateur.getStatutParticulier();
		// As with statutPro, a null statutParticulier leaves the spinner untouched.
		if(statutParticulierUtilisateur != null)
		{
			SpinnerHelper.initSpinnerAvec(ResourcesHelper.getTextPrClef(statutParticulierUtilisateur.getClefRessourceTextPourSigle(),getApplicationContext()), spinnerStatutParticulierUtilisateur);
		}
	}


	/**
	 * Unconditional add with no duplicate check.
	 */
	protected void definitCommeChampObligatoire(EditText champ)
	{
		champsObligatoires.add(champ);
	}

	/**
	 * remove(Object) takes out only one copy. A field added twice under professional stays
	 * mandatory after one switch to particulier.
	 */
	protected void definitCommeChampObligatoireSiUtilisateurProfessionnel(EditText champ,boolean estProfessionnelSelectionne)
	{

		if(estProfessionnelSelectionne)
		{
			//Si il est pro il sera Obligatoire
			champsObligatoires.add(champ);
		}
		else
		{
			//S'il est particulier, il n'est plus obligatoire
			champsObligatoires.remove(champ);
		}
	}

	/**
	 * Mirror image of the method above: mandatory for particulier, removed once for professional.
	 */
	protected void definitCommeChampObligatoireSiUtilisateurParticulier(EditText champ,boolean estProfessionnelSelectionne)
	{
		if(!estProfessionnelSelectionne)
		{
			//Si il est particulier il sera Obligatoire
			champsObligatoires.add(champ);
		}
		else
		{
			//S'il est professionnel, il n'est plus obligatoire
			champsObligatoires.remove(champ);
		}
	}


	/**
	 * Short-circuit &&, checked in this order: mandatory fields, mail, telephone, website, postal
	 * code, capital, SIRET. For example, an invalid mail stops the chain before telephone is
	 * checked. Telephone goes through isTelephoneValide, while the other format checks use the
	 * VideOuValide variants.
	 */
	protected boolean isFormulaireValide()
	{
		//Les validations s'arretent au premier champ invalide
		return FormulaireValidator.isBienRemplis(champsObligatoires, getApplicationContext())
				&& FormulaireValidator.isMailVideOuValide(mail,getApplicationContext())
				&& FormulaireValidator.isTelephoneValide(telephone, getApplicationContext())
				&& FormulaireValidator.isSiteInternetVideOuValide(siteInternet,getApplicationContext())
				&& FormulaireValidator.isCodePostalVideOuValide(codePostal,getApplicationContext())
				&& FormulaireValidator.isCapitalVideOuValide(capital,getApplicationContext())
				&& FormulaireValidator.isSiretVideOuValide(siret,getApplicationContext());
	}

	/**
	 * Builds a new Utilisateur when none is given. Its address is written only if getAdresse is
	 * non-null; otherwise the address is just logged. The postal code comes from codePostalUI
	 * rather than the codePostal field, and the statutPro argument is not written.
	 * statutParticulier is always set, whatever estProfessionnel is.
	 */
	protected Utilisateur updateUtilisateurAvecDonneesFormulaire(Utilisateur utilisateur, Bitmap logoCharge,boolean estProfessionnel,StatutPro statutPro,StatutParticulier statutParticulier, String codePostalUI)
	{

		if(utilisateur == null)
		{
			utilisateur = new Utilisateur();
			//On Cree  le POJO
		}


		nomEntreprise = (EditText) findViewById(R.id.edtNomEntrepriseArtisan);
		nom = (EditText) findViewById(R.id.edtNomArtisan);
		prenom = (EditText) findViewById(R.id.edtPrenomArtisan);
		adresse = (EditText) findViewById(R.id.edtAdresseArtisan);
		codePostal = (EditText) findViewById(R.id.edtCodePostalArtisan);
		ville = (EditText) findViewById(R.id.edtVilleArtisan);
		spinnerPaysUtilisateur = (Spinner) findViewById(R.id.spinnerPaysArtisan);
		logo = (ImageView) findViewById(R.id.ivLogoFormArtisan);
		telephone = (EditText) findViewById(R.id.edtNumeroTelephoneArtisan);
		mail = (EditText) findViewById(R.id.edtMailArtisan);
		siteInternet = (EditText) findViewById(R.id.edtSiteInternetArtisan);
		siret = (EditText) findViewById(R.id.edtSiretArtisan);
		capital = (EditText) findViewById(R.id.edtCapital);
		codeTVA = (EditText) findViewById(R.id.edtCodeTVA);

		//A partie des vue on on memorise les valeurs
		utilisateur.setNom(FormulaireHelper.getStringValue(nom));
		utilisateur.setPrenom(FormulaireHelper.getStringValue(prenom));





		Adresse adresse1 = utilisateur.getAdresse();
		if (adresse1 != null)
		{
			adresse1.setAdresse(FormulaireHelper.getStringValue(adresse));
			adresse1.setCodePostal(codePostalUI);
			adresse1.setVille(FormulaireHelper.getStringValue(ville));
			// Needs a selected country: the spinner's display text is mapped back to a Pays by
			// EnumTypeHelper. getSelectedItem returns null when nothing is selected, and toString
			// would then throw.
			String nomPaysUI = spinnerPaysUtilisateur.getSelectedItem().toString();
			adresse1.setPays(EnumTypeHelper.getPaysFromValeureAffichee(nomPaysUI,getApplicationContext()));
		}
		else 
		{
			LOGGER.debug("l'adresse de l'utilisateur est nulle");

		}

		// With no new bitmap, the logo already on the Utilisateur is kept rather than cleared.
		if(logoCharge != null)
		{
			LOGGER.debug("Un logo a été seclectionné");
			utilisateur.setLogo(BitmapImageHelper.convertit(logoCharge));

		}
		else
		{
			LOGGER.debug("Aucun logo n'a été seclectionné");

		}
		utilisateur.setTelephone(FormulaireHelper.getStringValue(telephone));
		utilisateur.setAutreMail(FormulaireHelper.getStringValue(mail));
		utilisateur.setSiteInternet(FormulaireHelper.getStringValue(siteInternet));
		utilisateur.setIsProfessionnel(estProfessionnel);

		// When estProfessionnel is false, the company name, SIRET, capital and VAT code already on
		// the object are left unchanged, not emptied.
		if (estProfessionnel)
		{
			utilisateur.setNomEntreprise(FormulaireHelper.getStringValue(nomEntreprise));
			utilisateur.setSiret(FormulaireHelper.getStringValue(siret));
			utilisateur.setCapital(BigDecimalHelper.getBigDecimalValue(capital));
			utilisateur.setCode_tva(FormulaireHelper.getStringValue(codeTVA));
		}

			utilisateur.setStatutParticulier(statutParticulier);
		

		return utilisateur;

	}
	
	
	/**
	 * Same flow as updateUtilisateurAvecDonneesFormulaire, except that the postal code is read
	 * from the codePostal field and statutPro is stored for professionals.
	 */
	protected Utilisateur updateUtilisateurAvecDonneesFormulaireMesCoordonnees(Utilisateur utilisateur, Bitmap logoCharge,boolean estProfessionnel,StatutPro statutPro,StatutParticulier statutParticulier)
	{

		if(utilisateur == null)
		{
			utilisateur = new Utilisateur();
			//On Cree  le POJO
		}


		nomEntreprise = (EditText) findViewById(R.id.edtNomEntrepriseArtisan);
		nom = (EditText) findViewById(R.id.edtNomArtisan);
		prenom = (EditText) findViewById(R.id.edtPrenomArtisan);
		adresse = (EditText) findViewById(R.id.edtAdresseArtisan);
		codePostal = (EditText) findViewById(R.id.edtCodePostalArtisan);
		ville = (EditText) findViewById(R.id.edtVilleArtisan);
		spinnerPaysUtilisateur = (Spinner) findViewById(R.id.spinnerPaysArtisan);
		logo = (ImageView) findViewById(R.id.ivLogoFormArtisan);
		telephone = (EditText) findViewById(R.id.edtNumeroTelephoneArtisan);
		mail = (EditText) findViewById(R.id.edtMailArtisan);
		siteInternet = (EditText) findViewById(R.id.edtSiteInternetArtisan);
		siret = (EditText) findViewById(R.id.edtSiretArtisan);
		capital = (EditText) findViewById(R.id.edtCapital);
		codeTVA = (EditText) findViewById(R.id.edtCodeTVA);

		//A partie des vue on on memorise les valeurs
		utilisateur.setNom(FormulaireHelper.getStringValue(nom));
		utilisateur.setPrenom(FormulaireHelper.getStringValue(prenom));




		Adresse adresse1 = utilisateur.getAdresse();
		if (adresse1 != null)
		{
			adresse1.setAdresse(FormulaireHelper.getStringValue(adresse));
			adresse1.setCodePostal(FormulaireHelper.getStringValue(codePostal));
			adresse1.setVille(FormulaireHelper.getStringValue(ville));
			String nomPaysUI = spinnerPaysUtilisateur.getSelectedItem().toString();
			adresse1.setPays(EnumTypeHelper.getPaysFromValeureAffichee(nomPaysUI,getApplicationContext()));
		}
		else 
		{
			LOGGER.debug("l'adresse de l'utilisateur est nulle");

		}

		if(logoCharge != null)
		{
			LOGGER.debug("Un logo a été seclectionné");
			utilisateur.setLogo(BitmapImageHelper.convertit(logoCharge));

		}
		else
		{
			LOGGER.debug("Aucun logo n'a été seclectionné");

		}
		utilisateur.setTelephone(FormulaireHelper.getStringValue(telephone));
		utilisateur.setAutreMail(FormulaireHelper.getStringValue(mail));
		utilisateur.setSiteInternet(FormulaireHelper.getStringValue(siteInternet));
		utilisateur.setIsProfessionnel(estProfessionnel);

		if (estProfessionnel)
		{
			
			utilisateur.setNomEntreprise(FormulaireHelper.getStringValue(nomEntreprise));
			
			utilisateur.setSiret(FormulaireHelper.getStringValue(siret));
			utilisateur.setCapital(BigDecimalHelper.getBigDecimalValue(capital));
			utilisateur.setCode_tva(FormulaireHelper.getStringValue(codeTVA));
			
			// Written only in the professional branch, so a particulier keeps any statutPro
			// already on the object.
			utilisateur.setStatutPro(statutPro);
			
		}

			// Outside the if, so statutParticulier is overwritten, possibly with null, even for a
			// professional.
			utilisateur.setStatutParticulier(statutParticulier);


		return utilisateur;

	}
	

	
	/**
	 * Clears the four fields handled by videFormulaireSimplifie first, then the other eight, so
	 * all twelve EditTexts end up empty. Spinners, the logo and champsObligatoires are not
	 * touched.
	 */
	protected void videFormulaireComplet() 
	{
		videFormulaireSimplifie();
		
		nom = (EditText) findViewById(R.id.edtNomArtisan);
		prenom = (EditText) findViewById(R.id.edtPrenomArtisan);
		codePostal = (EditText) findViewById(R.id.edtCodePostalArtisan);
		mail = (EditText) findViewById(R.id.edtMailArtisan);
		siteInternet = (EditText) findViewById(R.id.edtSiteInternetArtisan);
		siret = (EditText) findViewById(R.id.edtSiretArtisan);
		capital = (EditText) findViewById(R.id.edtCapital);
		codeTVA = (EditText) findViewById(R.id.edtCodeTVA);
		

		nom.setText("");
		prenom.setText("");
		codePostal.setText("");
		mail.setText("");
		siteInternet.setText("");
		siret.setText("");
		capital.setText("");
		codeTVA.setText("");
		
		
	}

	/**
	 * Clears company name, address, city and telephone, resolving each view first so it also works
	 * before any load or update call.
	 */
	protected void videFormulaireSimplifie()
	{
		nomEntreprise = (EditText) findViewById(R.id.edtNomEntrepriseArtisan);
		adresse = (EditText) findViewById(R.id.edtAdresseArtisan);
		ville = (EditText) findViewById(R.id.edtVilleArtisan);
		telephone = (EditText) findViewById(R.id.edtNumeroTelephoneArtisan);

		nomEntreprise.setText("");
		adresse.setText("");
		ville.setText("");
		telephone.setText("");
	}

}
