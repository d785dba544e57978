/*
 * Base activity that keeps the quote, order or invoice being edited and its parts, and runs the
 * element and family dialog forms. A subclass first binds the dialog's text fields with
 * retrouveChampsFormulaire or retrouveChampsFormulaireFamille. It then registers the required ones
 * through the definit methods, which add whatever reference the field holds at that moment, so
 * binding must come first. isFormulaireValide picks its checks from the element's unit type.
 * updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes recomputes the totals from the
 * parts, shows them on screen and writes them back into the document.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.creationdevis.ListePanier;
import com.raldario.devisdroid.service.helper.DevisHelper;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FormulaireElementEtFamilleAware extends Activity {
	private static final transient Logger LOGGER = LoggerFactory
			.getLogger(FormulaireElementEtFamilleAware.class);

	protected Commande commande;
	protected Devis devis;
	protected Facture facture;

	protected List<Partie> parties;

	protected ListePanier listePanier;

	/**
	 * Fields that isFormulaireValide requires to be filled; the list only grows and is emptied
	 * only by reinitialiseListeChampsObligatoires, so registering again without a reset adds
	 * duplicates.
	 */
	protected List<EditText> champsObligatoires = new ArrayList<>();
	/**
	 * Required fields of the family form, checked by isFormulaireFamilleValide; no method in this
	 * class clears it.
	 */
	protected List<EditText> champsObligatoiresFamille = new ArrayList<>();

	protected EditText description;
	protected EditText nom;
	protected EditText heures;
	protected EditText txDeTVA;
	protected EditText prixDeRevient;
	protected EditText quantite;
	protected EditText prixUnitaire;
	protected EditText prixDeRevientUnitaire;
	protected EditText prixForfaitaire;
	protected EditText prix;

	protected EditText nomFamille;

	/**
	 * Defaults used until a subclass calls the setters: unit pricing, element-container family,
	 * read-only mode.
	 */
	private Type typeElement = Type.A_L_UNITE;
	private TypeFamille typeFamille = TypeFamille.CONTENAIR_ELEMENTS;

	private Mode modeCourant = Mode.LECTURE_SEULE;

	/**
	 * Starts at family id 1 until setIdFamilleSelectionee changes it.
	 */
	protected Long idFamilleSelectionee = 1L;

	public FormulaireElementEtFamilleAware() {
		super();
	}

	/**
	 * Rebinds every element field to the views of the given dialog; references already copied into
	 * champsObligatoires still point at the earlier views.
	 */
	public void retrouveChampsFormulaire(Dialog recup) {
		this.nom = (EditText) recup.findViewById(R.id.edtNomElement);
		this.description = (EditText) recup
				.findViewById(R.id.edtDescriptionElement);
		this.heures = (EditText) recup.findViewById(R.id.edtHeures);
		this.txDeTVA = (EditText) recup.findViewById(R.id.edtTxDeTVA);
		this.prixDeRevient = (EditText) recup
				.findViewById(R.id.edtPrixDeRevient);
		this.prix = (EditText) recup.findViewById(R.id.edtPrixElement);
		this.quantite = (EditText) recup.findViewById(R.id.edtQuantite);
		this.prixUnitaire = (EditText) recup.findViewById(R.id.edtPrixUnitaire);
		this.prixDeRevientUnitaire = (EditText) recup
				.findViewById(R.id.edtPrixDeRevientUnitaire);
		this.prixForfaitaire = (EditText) recup
				.findViewById(R.id.edtPrixForfaitaire);
	}

	public void retrouveChampsFormulaireFamille(Dialog recup) {
		this.nomFamille = (EditText) recup.findViewById(R.id.edtNomFamille);
	}

	/**
	 * Call before registering the required fields for a new element type, otherwise fields from
	 * the previous type stay required.
	 */
	protected void reinitialiseListeChampsObligatoires() {
		this.champsObligatoires.clear();
	}

	public void definitNomCommeChampObligatoire() {
		this.champsObligatoires.add(this.nom);
	}

	public void definitDescriptionCommeChampObligatoire() {
		this.champsObligatoires.add(this.description);
	}

	public void definitHeuresCommeChampObligatoire() {
		this.champsObligatoires.add(this.heures);
	}

	public void definitTauxDeTVACommeChampObligatoire() {
		this.champsObligatoires.add(this.txDeTVA);
	}

	public void definitPrixCommeChampObligatoire() {
		this.champsObligatoires.add(this.prix);
	}

	public void definitPrixDeRevientCommeChampObligatoire() {
		this.champsObligatoires.add(this.prixDeRevient);
	}

	public void definitQuantiteCommeChampObligatoire() {
		this.champsObligatoires.add(this.quantite);
	}

	public void definitPrixUnitaireCommeChampObligatoire() {
		this.champsObligatoires.add(this.prixUnitaire);
	}

	public void definitPrixDeRevientUnitaireCommeChampObligatoire() {
		this.champsObligatoires.add(this.prixDeRevientUnitaire);
	}

	public void definitPrixForfaitaireCommeChampObligatoire() {
		this.champsObligatoires.add(this.prixForfaitaire);
	}

	public void definitCommeChampObligatoireFamille(EditText champObligatoire) {
		this.champsObligatoiresFamille.add(champObligatoire);
	}

	/**
	 * Each step is joined with &&, so the first failing check skips the rest and their messages.
	 * A_L_UNITE and A_LA_NUIT compare the total price to the cost price; the measured types
	 * compare the unit price to the unit cost; every other type only checks filled fields and the
	 * VAT range. Example: AU_LITRE runs isBienRemplis, then the unit price check, then 0 to 100
	 * for VAT.
	 */
	public boolean isFormulaireValide(Type typeCourant, Context context) {
		boolean isFormulaireValide = true;

		// Validation différente suivant le type ; on s'arrête au premier
		// contrôle en échec

		if (Type.A_L_UNITE.equals(typeCourant)
				|| Type.A_LA_NUIT.equals(typeCourant)) {
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator.isBienRemplis(champsObligatoires,
							context);
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator
							.isPrixDeVentePlusImportantOuEgalAuPrixDeRevient(
									this.prix, this.prixDeRevient, context);
			// The last argument is the message key passed to the validator when the rate falls
			// outside 0 to 100 inclusive.
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator.isEntre0Et100LimitesInclues(
							this.txDeTVA, context,
							"VousDevezEntrerUnTauxDeTVAEntre0Et100");
		} else if (Type.AU_METRE_CARRE.equals(typeCourant)
				|| Type.AU_LITRE.equals(typeCourant)
				|| Type.AU_METRE.equals(typeCourant)
				|| Type.AU_METRE_CUBE.equals(typeCourant)
				|| Type.A_L_HEURE.equals(typeCourant)
				|| Type.AU_KILOGRAMME.equals(typeCourant)) {
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator.isBienRemplis(champsObligatoires,
							context);
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator
							.isPrixUnitairePlusImportantOuEgalASonPrixDeRevient(
									this.prixUnitaire,
									this.prixDeRevientUnitaire, context);
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator.isEntre0Et100LimitesInclues(
							this.txDeTVA, context,
							"VousDevezEntrerUnTauxDeTVAEntre0Et100");

		} else {
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator.isBienRemplis(champsObligatoires,
							context);
			isFormulaireValide = isFormulaireValide
					&& FormulaireValidator.isEntre0Et100LimitesInclues(
							this.txDeTVA, context,
							"VousDevezEntrerUnTauxDeTVAEntre0Et100");
		}
		return isFormulaireValide;
	}

	public boolean isFormulaireFamilleValide(Context context) {
		boolean isFormulaireValide = true;

		// &= does not short-circuit, but with a single check the result equals isBienRemplis.
		isFormulaireValide &= FormulaireValidator.isBienRemplis(
				champsObligatoiresFamille, context);

		return isFormulaireValide;
	}

	/**
	 * Subclasses show or hide their components according to modeCourant.
	 */
	public abstract void updateAffichageComposantsSuivantModeCourant();

	public void setTypeElement(Type typeElement) {
		this.typeElement = typeElement;
	}

	public Type getTypeElement() {
		return this.typeElement;
	}

	public TypeFamille getTypeFamille() {
		return typeFamille;
	}

	public void setTypeFamille(TypeFamille typeFamille) {
		this.typeFamille = typeFamille;
	}

	public ListePanier getListePanier() {
		return listePanier;
	}

	public void setListePanier(ListePanier listePanier) {
		this.listePanier = listePanier;
	}

	public Mode getModeCourant() {
		return modeCourant;
	}

	public void setModeCourant(Mode modeCourant) {
		this.modeCourant = modeCourant;
	}

	/**
	 * Calls onCreate directly on this same instance with an empty Bundle, so the subclass setup
	 * runs again while fields such as the document, parties and mode keep their values.
	 */
	public void reCreerPage() {
		LOGGER.info("Rechargement de la page");
		onCreate(new Bundle());

	}

	public List<Partie> getParties() {
		return parties;
	}

	public Devis getDevis() {
		return devis;
	}

	public void setDevis(Devis devis) {
		this.devis = devis;
	}

	public Facture getFacture() {
		return facture;
	}

	public void setFacture(Facture facture) {
		this.facture = facture;
	}

	public Commande getCommande() {
		return commande;
	}

	public void setCommande(Commande commande) {
		this.commande = commande;
	}

	public void setParties(List<Partie> parties) {
		this.parties = parties;
	}

	/**
	 * Recomputes the totals from parties and stores them in pDocParent, which is also the returned
	 * object. With null parties nothing is recomputed or shown, and the document comes back
	 * unchanged.
	 */
	public DocParent updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(
			List<Partie> parties, DocParent pDocParent, Activity activity) {
		DocParent docParent = pDocParent;
		// These views are looked up in this activity, while the visibility changes below go
		// through the activity argument.
		TextView prixTotal = (TextView) findViewById(R.id.tvTotalDevis);
		TextView uniteTotal = (TextView) findViewById(R.id.tvUniteTotalDevis);
		TextView beneficeTotal = (TextView) findViewById(R.id.tvBenefice);
		TextView uniteBenefice = (TextView) findViewById(R.id.tvUniteBenefice);
		if (parties != null) {
			// On recalcule le temps total
			BigDecimal validDureeTotale = DevisHelper
					.getDureeTotaleAPartirDe(parties);

			// On affiche la durée des tâches dans l'interface si choix de l'user
			// On retrouve les réglages liés à ce qui se doit d'être affiché
			boolean isDureeDesTachesAffichee = new ParamsServiceImpl(activity)
					.isDureeDesTachesAfficheeDansApplicationCourante();
			// The duration row is made visible and filled only when the setting is on; when it is
			// off the row is left as it was.
			if (isDureeDesTachesAffichee) {
				VisibiliteHelper
						.rendVisible(R.id.labelTempsDeTravail, activity);
				VisibiliteHelper.rendVisible(R.id.tvTempsDeTravail, activity);
				VisibiliteHelper.rendVisible(R.id.labelHeures, activity);
				((TextView) findViewById(R.id.tvTempsDeTravail))
						.setText(validDureeTotale + "");
			}

			// On recalcule le prix total
			// On reset les remises Commerciale
			BigDecimal remiseCommercialeNulle = BigDecimal.ZERO;
			// The displayed total and profit are computed with a zero discount, whereas totalHT,
			// totalTVA and totalTTC below use the document's own discount percentage.
			BigDecimal validTotalDevis = DevisHelper.getTotalDevisAPartirDe(
					parties, remiseCommercialeNulle);
			BigDecimal validBenefice = DevisHelper.getBeneficeAPartirDe(parties,
					remiseCommercialeNulle);
			BigDecimal validPrixDeRevientTotal = DevisHelper
					.getPrixDeRevientTotalAPartirDe(parties);

			// On récupère la remise commerciale du document
			BigDecimal pourcentageRemiseCommercial = pDocParent
					.getPourcentageRemiseCommerciale();

			// On recalcule Total HT total TVA, Total TTC
			BigDecimal totalHT = DevisHelper.getTotalDevisAPartirDe(parties,
					pourcentageRemiseCommercial);
			BigDecimal totalTVA = DevisHelper.getTotalTVADevisAPartirDe(parties,
					pourcentageRemiseCommercial);
			BigDecimal totalTTC = DevisHelper.getTotalTTCDevisAPartirDe(parties,
					pourcentageRemiseCommercial, this);

			// Falls back to the euro unit when the document has no currency.
			String unite = null;
			if (pDocParent != null && pDocParent.getDevise() != null) {
				unite = pDocParent.getDevise().getUnite();
			} else {
				unite = TypeDevises.EURO.getUnite();
			}
			prixTotal.setText(validTotalDevis + "");
			uniteTotal.setText(unite);
			beneficeTotal.setText(validBenefice + "");
			uniteBenefice.setText(unite);
			// The document's discount is overwritten with zero only after it has been used for the
			// HT, VAT and TTC totals above.
			pDocParent
					.setPourcentageRemiseCommerciale(remiseCommercialeNulle);
			pDocParent.setTotal(validTotalDevis);
			pDocParent.setPrixDeRevientTotal(validPrixDeRevientTotal);
			pDocParent.setBenefice(validBenefice);

			// On met à jour la durée total dans le devis
			if (pDocParent instanceof Devis && isDureeDesTachesAffichee) {
				// Same object as pDocParent, cast so the duration can be stored; this happens only
				// for a Devis and only when durations are displayed.
				docParent = (Devis) pDocParent;
				((Devis) docParent).setDureeTotal(validDureeTotale);
			}

			// On sauvegarde également ces nouveaux totaux dans le document
			docParent.setTotalHT(totalHT);
			// docParent is still pDocParent here, so these totals always land on the document that
			// was passed in.
			docParent.setTotalTVA(totalTVA);
			docParent.setTotalTTC(totalTTC);
		}

		// Returns the document passed in, now updated in place.
		return docParent;
	}

	public Long getIdFamilleSelectionee() {
		return idFamilleSelectionee;
	}

	public void setIdFamilleSelectionee(Long idFamilleSelectionee) {
		this.idFamilleSelectionee = idFamilleSelectionee;
	}

}
