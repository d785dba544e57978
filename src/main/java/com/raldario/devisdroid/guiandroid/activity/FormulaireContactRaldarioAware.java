/*
 * Base activity for screens with a contact form: name, first name, phone, mail, Skype account,
 * language spinner and six bank fields. A subclass loads a record with
 * chargeDansFormulaireInfosDe, registers required fields with definitCommeChampObligatoire, then
 * checks with isFormulaireValide. updateContactRaldarioAvecDonneesFormulaire copies the form back
 * into a record, and videFormulaireContactRaldario blanks it. The load, update and clear methods
 * each look up all twelve views again by id, so the shared view fields are current after any one
 * of them. Validation reads those fields, so one of these methods must run first.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.langue.LangueHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerHelper;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormulaireContactRaldarioAware extends Activity {

	private static final Logger LOGGER = LoggerFactory.getLogger(FormulaireContactRaldarioAware.class);
	/**
	 * View references are null until a load, update or clear method binds them. They are rebound
	 * on every such call.
	 */
	protected EditText nomContactRaldario;
	protected EditText prenomContactRaldario;
	protected EditText telephoneContactRaldario;
	protected EditText mailContactRaldario;
	protected EditText compteSkypeContactRaldario;
	protected Spinner spinnerLangueContactRaldario;
	protected EditText codeBanqueContactRaldario;
	protected EditText codeGuichetContactRaldario;
	protected EditText numeroDeCompteContactRaldario;
	protected EditText clefRibContactRaldario;
	protected EditText ibanContactRaldario;
	protected EditText bicContactRaldario;
	
	/**
	 * Filled only through definitCommeChampObligatoire. It allows duplicates, and the whole list
	 * is handed to the validator in insertion order.
	 */
	protected List<EditText> champsObligatoires = new ArrayList<EditText>();

	/**
	 * Binds all twelve views, then copies the given contact into them.
	 */
	public void chargeDansFormulaireInfosDe(final ContactRaldario ContactRaldario) {
		nomContactRaldario = (EditText) findViewById(R.id.edtNomContactRaldario);
    	prenomContactRaldario = (EditText) findViewById(R.id.edtPrenomContactRaldario);
    	telephoneContactRaldario = (EditText) findViewById(R.id.edtNumeroTelephoneContactRaldario);
    	mailContactRaldario = (EditText) findViewById(R.id.edtMailContactRaldario);
    	compteSkypeContactRaldario = (EditText) findViewById(R.id.edtCompteSkypeContactRaldario);
    	spinnerLangueContactRaldario = (Spinner) findViewById(R.id.spinnerLangueContactRaldario);
    	codeBanqueContactRaldario = (EditText) findViewById(R.id.edtCodeBanque);
    	codeGuichetContactRaldario = (EditText) findViewById(R.id.edtCodeGuichet);
    	numeroDeCompteContactRaldario = (EditText) findViewById(R.id.edtNumeroDeCompte);
    	clefRibContactRaldario = (EditText) findViewById(R.id.edtClefRib);
    	ibanContactRaldario = (EditText) findViewById(R.id.edtIBAN);
    	bicContactRaldario = (EditText) findViewById(R.id.edtBIC);
    	
    	// The views are bound before this check, so a null contact still leaves the fields usable
    	// for validation and clearing. The form then keeps whatever text it already had.
    	if (ContactRaldario == null) {
    		LOGGER.debug("Au moment du  chargement du formulaire, l'utilisateur est null");
    		return;
    	}
    	
		nomContactRaldario.setText(ContactRaldario.getNom());
    	prenomContactRaldario.setText(ContactRaldario.getPrenom());
    	telephoneContactRaldario.setText(ContactRaldario.getTelephone());
    	mailContactRaldario.setText(ContactRaldario.getMail());
    	compteSkypeContactRaldario.setText(ContactRaldario.getCompteSkype());
    	// Selects the contact's language in the spinner. If the contact has none, the helper
    	// supplies a default tied to the key "codeLangueContactRaldario".
    	SpinnerHelper.initSpinnerAvec(LangueHelper.getLangueOuLangueParDefaut(ContactRaldario.getLangue(), "codeLangueContactRaldario", getApplicationContext()),
    												spinnerLangueContactRaldario);
    	
		// Bank fields are filled only when the contact has bank details. Otherwise those six
		// inputs keep their current text.
		if (ContactRaldario.getCoordonneesBancaire() != null) {
			codeBanqueContactRaldario.setText(ContactRaldario.getCoordonneesBancaire().getCodeBanque());
	    	codeGuichetContactRaldario.setText(ContactRaldario.getCoordonneesBancaire().getCodeGuichet());
	    	numeroDeCompteContactRaldario.setText(ContactRaldario.getCoordonneesBancaire().getNumeroDeCompte());
	    	clefRibContactRaldario.setText(ContactRaldario.getCoordonneesBancaire().getClefRib());
	    	ibanContactRaldario.setText(ContactRaldario.getCoordonneesBancaire().getIban());
	    	bicContactRaldario.setText(ContactRaldario.getCoordonneesBancaire().getBic());
		}
    	
    	
	}
	
	/**
	 * Does no duplicate check. Registering the same field twice makes the validator see it twice.
	 */
	protected void definitCommeChampObligatoire(final EditText edittext) {
		champsObligatoires.add(edittext);
	}
	
	
	/**
	 * Reads telephoneContactRaldario and mailContactRaldario, so one of the methods that bind the
	 * fields must have run first. All three checks are computed before the test, so each one runs
	 * even when an earlier one fails.
	 */
	protected boolean isFormulaireValide() {
		
		final boolean bienRemplis = FormulaireValidator.isBienRemplis(champsObligatoires, getApplicationContext());
		final boolean telephoneVideOuValide = FormulaireValidator.isTelephoneVideOuValide(telephoneContactRaldario, getApplicationContext());
		final boolean mailVideOuValide = FormulaireValidator.isMailVideOuValide(mailContactRaldario, getApplicationContext());
		
		LOGGER.debug("bienRemplis :" + bienRemplis);
		LOGGER.debug("telephoneVideOuValide1 :" + telephoneVideOuValide);
		LOGGER.debug("mailVideOuValide1 :" + mailVideOuValide);
		
		// Returns false if any of the three checks failed, and true only when all three pass.
		if (!bienRemplis || !telephoneVideOuValide || !mailVideOuValide) {
			return false;
		}
		return true;		
	}
	
	/**
	 * A non-null contact is changed in place and the same reference is returned. A null one is
	 * replaced by a new contact that already has empty bank details. Every field is overwritten
	 * from the form, blanks included.
	 */
	protected ContactRaldario updateContactRaldarioAvecDonneesFormulaire(final ContactRaldario ContactRaldario) {
		ContactRaldario lContactRaldario = ContactRaldario;
		if (ContactRaldario == null) {
			lContactRaldario = new ContactRaldario();
			lContactRaldario.setCoordonneesBancaire(new CoordonneesBancaire());
		}
		
		// Views are rebound here, so this method does not depend on an earlier load call.
		nomContactRaldario = (EditText) findViewById(R.id.edtNomContactRaldario);
		prenomContactRaldario = (EditText) findViewById(R.id.edtPrenomContactRaldario);
		telephoneContactRaldario = (EditText) findViewById(R.id.edtNumeroTelephoneContactRaldario);
		mailContactRaldario = (EditText) findViewById(R.id.edtMailContactRaldario);
		compteSkypeContactRaldario = (EditText) findViewById(R.id.edtCompteSkypeContactRaldario);
		spinnerLangueContactRaldario = (Spinner) findViewById(R.id.spinnerLangueContactRaldario);
		codeBanqueContactRaldario = (EditText) findViewById(R.id.edtCodeBanque);
		codeGuichetContactRaldario = (EditText) findViewById(R.id.edtCodeGuichet);
		numeroDeCompteContactRaldario = (EditText) findViewById(R.id.edtNumeroDeCompte);
		clefRibContactRaldario = (EditText) findViewById(R.id.edtClefRib);
		ibanContactRaldario = (EditText) findViewById(R.id.edtIBAN);
		bicContactRaldario = (EditText) findViewById(R.id.edtBIC);
		
		lContactRaldario.setNom(FormulaireHelper.getStringValue(nomContactRaldario));
		lContactRaldario.setPrenom(FormulaireHelper.getStringValue(prenomContactRaldario));
		lContactRaldario.setTelephone(FormulaireHelper.getStringValue(telephoneContactRaldario));
		lContactRaldario.setMail(FormulaireHelper.getStringValue(mailContactRaldario));
		lContactRaldario.setCompteSkype(FormulaireHelper.getStringValue(compteSkypeContactRaldario));
		
		// The spinner holds the displayed label of the language. It is mapped back to a language
		// value through the display text.
		final String libelleLangue = spinnerLangueContactRaldario.getSelectedItem().toString();
		lContactRaldario.setLangue(EnumTypeHelper.getLangueFromValeureAffichee(libelleLangue, getApplicationContext()));
		
		
		// Covers a contact that was passed in without bank details. For a new contact this branch
		// is skipped, since it was given bank details above.
		if (lContactRaldario.getCoordonneesBancaire() == null) {
			lContactRaldario.setCoordonneesBancaire(new CoordonneesBancaire());
		}
		
		// All six bank fields are replaced from the form. A field left empty in the form
		// overwrites any stored value with whatever getStringValue returns for empty input.
		lContactRaldario.getCoordonneesBancaire().setCodeBanque(FormulaireHelper.getStringValue(codeBanqueContactRaldario));
		lContactRaldario.getCoordonneesBancaire().setCodeGuichet(FormulaireHelper.getStringValue(codeGuichetContactRaldario));
		lContactRaldario.getCoordonneesBancaire().setNumeroDeCompte(FormulaireHelper.getStringValue(numeroDeCompteContactRaldario));
		lContactRaldario.getCoordonneesBancaire().setClefRib(FormulaireHelper.getStringValue(clefRibContactRaldario));
		lContactRaldario.getCoordonneesBancaire().setIban(FormulaireHelper.getStringValue(ibanContactRaldario));
		lContactRaldario.getCoordonneesBancaire().setBic(FormulaireHelper.getStringValue(bicContactRaldario));
		
		return lContactRaldario;
	}

	/**
	 * Rebinds the views, then clears the eleven text fields. The language spinner is bound but not
	 * reset, so it keeps its current selection.
	 */
	protected void videFormulaireContactRaldario() {
		nomContactRaldario = (EditText) findViewById(R.id.edtNomContactRaldario);
		prenomContactRaldario = (EditText) findViewById(R.id.edtPrenomContactRaldario);
		telephoneContactRaldario = (EditText) findViewById(R.id.edtNumeroTelephoneContactRaldario);
		mailContactRaldario = (EditText) findViewById(R.id.edtMailContactRaldario);
		compteSkypeContactRaldario = (EditText) findViewById(R.id.edtCompteSkypeContactRaldario);
		spinnerLangueContactRaldario = (Spinner) findViewById(R.id.spinnerLangueContactRaldario);
		codeBanqueContactRaldario = (EditText) findViewById(R.id.edtCodeBanque);
		codeGuichetContactRaldario = (EditText) findViewById(R.id.edtCodeGuichet);
		numeroDeCompteContactRaldario = (EditText) findViewById(R.id.edtNumeroDeCompte);
		clefRibContactRaldario = (EditText) findViewById(R.id.edtClefRib);
		ibanContactRaldario = (EditText) findViewById(R.id.edtIBAN);
		bicContactRaldario = (EditText) findViewById(R.id.edtBIC);
		
		nomContactRaldario.setText("");
		prenomContactRaldario.setText("");
		telephoneContactRaldario.setText("");
		mailContactRaldario.setText("");
		compteSkypeContactRaldario.setText("");
		codeBanqueContactRaldario.setText("");
		codeGuichetContactRaldario.setText("");
		numeroDeCompteContactRaldario.setText("");
		clefRibContactRaldario.setText("");
		ibanContactRaldario.setText("");
		bicContactRaldario.setText("");
	}
	
}
