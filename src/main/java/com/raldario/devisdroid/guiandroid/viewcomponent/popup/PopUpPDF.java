package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.helper.PdfHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup qui s'affiche après avoir demander à visualise un pdf et permettant de l'envoyer par mail ou de le visualiser / l'imprimer
 */
public class PopUpPDF  {

	
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpPDF.class);
	
	private DevisDroidPopUp popUpPDF;
	private Activity activity;
	
	/**
	 * Constructeur
	 * @param document un devis, une facture ou une commande
	 * @param activity l'activity courante
	 */
	public PopUpPDF(final DocParent document, final Activity activity) {
		// This is not a dialog itself. It wraps a DevisDroidPopUp and keeps the activity for the
		// keyboard and for the popups opened next.
		this.activity = activity;
			
		this.popUpPDF = new DevisDroidPopUp(activity,PopUp.PDF);
		TextView tvlbIndicationClientEtDateDocument = (TextView) this.popUpPDF.findViewById(R.id.indicationClientEtDateDocument);
		// Any DocParent that is not a Commande, Devis or Facture leaves the label with its layout
		// text.
		if (document instanceof Commande) {
			tvlbIndicationClientEtDateDocument.setText(getMsgIndicationSurPDF((Commande) document, activity));
		} else	if (document instanceof Devis) {
			tvlbIndicationClientEtDateDocument.setText(getMsgIndicationSurPDF((Devis) document, activity));
		} else if (document instanceof Facture) {
			tvlbIndicationClientEtDateDocument.setText(getMsgIndicationSurPDF((Facture) document, activity));
		}
		
		final Button bouttonEnvoiParMail = (Button) this.popUpPDF.findViewById(R.id.bouttonEnvoiParMail);		
		
		bouttonEnvoiParMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This popup is dismissed before the mail popup is created, so the two never show
				// at once.
				popUpPDF.dismiss();
				LOGGER.debug("Envoi du fichier PDF par mail");

				PopUpEnvoiPdfParMail popUpEnvoiPdfParMail = new PopUpEnvoiPdfParMail(document, activity);
				popUpEnvoiPdfParMail.affichePopUpEnCachantClavier();
			}
		});
	
		Button bouttonPrevisualisationEtImpression = (Button) this.popUpPDF.findViewById(R.id.bouttonPrevisualisationEtImpression);		
		bouttonPrevisualisationEtImpression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOGGER.debug("Prévisualisation ou impression du PDF");
				// The popup is closed before the preview or print starts, so it does not stay over
				// the PDF viewer.
				popUpPDF.dismiss();
				PdfHelper.previsualiseOuImprimePdf(document, activity);
			}
		});
			
	}
	
	/**
	 * Pour afficher la popup
	 */
	public void affichePopUpEnCachantClavier() {
		// Hides the keyboard through the activity, because this class is not itself a dialog.
		VisibiliteHelper.cacheClavier(activity);
		this.popUpPDF.show();
	}
	
	/**
	 * A partir d'un devis renvoie le message à afficher au dessu du pdf
	 */
	public String getMsgIndicationSurPDF(final Devis devis, final Context aContext){
		String lbCorrespondant = ResourcesHelper.getTextPrClef("correspondant",aContext);
		String lbAuDevisDuClient  = ResourcesHelper.getTextPrClef("auDevisDuClient",aContext);
		String lbEtablitLe = ResourcesHelper.getTextPrClef("etablitLe",aContext);
		
		String dateStr = DateFormatHelper.dateToStringFormatAvecSlash(devis.getDate());
		
		// Gives "correspondant auDevisDuClient <client> etablitLe <date>", with the labels
		// translated. With no client, the result has two spaces in a row where the name would be.
		String msgIndicationSurPDF = lbCorrespondant + " " + lbAuDevisDuClient + " " + getMsgClient(devis) + " " + lbEtablitLe + " " + dateStr;
		return msgIndicationSurPDF;
	}

	/**
	 * A partir d'une facture renvoie le message à afficher au dessu du pdf
	 */
	public String getMsgIndicationSurPDF(Facture facture, final Context aContext){
		String lbCorrespondant =ResourcesHelper.getTextPrClef("correspondant",aContext);
		String lbAFactureDuClientEncaisee = "";
		String lbEncaisseeLeEdetablitLe = "";
		String dateStr = "";


		// An unpaid invoice uses the invoicing date with "etablitLe". A paid invoice uses the
		// payment date with "encaisseeLe". An invoice with neither status keeps both labels and
		// the date empty, so only "correspondant", the client and spaces remain.
		if (StatutDevisHelper.isDeTypeFactureNonEncaissee(facture)) {
			lbAFactureDuClientEncaisee = ResourcesHelper.getTextPrClef("aLaFactureDuClient", aContext);
			lbEncaisseeLeEdetablitLe = ResourcesHelper.getTextPrClef("etablitLe", aContext);
			dateStr = DateFormatHelper.dateToStringFormatAvecSlash(facture.getDateFacturation());
			
		} else if (StatutDevisHelper.isDeTypeFactureEncaissee(facture)){
			lbAFactureDuClientEncaisee = ResourcesHelper.getTextPrClef("aLaFactureDuClient", aContext);
			lbEncaisseeLeEdetablitLe = ResourcesHelper.getTextPrClef("encaisseeLe", aContext);
			dateStr = DateFormatHelper.dateToStringFormatAvecSlash(facture.getDateEncaissement());
			
		} 
		
		String msgIndicationSurPDF = lbCorrespondant + " " + lbAFactureDuClientEncaisee + " " + getMsgClient(facture) + " " + lbEncaisseeLeEdetablitLe + " " +  dateStr;
		return msgIndicationSurPDF;
	}
	
	/**
	 * Le(s) devis/facture peuvent ne pas être associe(s) à un client, mais on ne veut pas avoir de pb NullPointerExeption 
	 */
	private String getMsgClient(DevisFactureParent devisOuFacture){
		String msgClient = "";
		
		Client client = devisOuFacture.getClient();
		
		if(client != null){
		
			if(client.isClientProfessionnel()!= null && client.isClientProfessionnel()){
				msgClient = client.getNomEntreprise();
			} else {
				msgClient = client.getNom() + " " + client.getPrenom() ;
			}
		}
		
		return msgClient;
	}
	

	/**
	 * A partir d'une commande renvoie le message à afficher au dessu du pdf
	 */
	public String getMsgIndicationSurPDF(Commande commande, final Context aContext){
		// No client name goes into this message. It pairs the "etablitLe" label with the
		// invoicing date of the order.
		String lbCorrespondant =ResourcesHelper.getTextPrClef("correspondant",aContext);
		
		String lbALaCommande = ResourcesHelper.getTextPrClef("aLaCommande", aContext);
		String lbEtablitLe = ResourcesHelper.getTextPrClef("etablitLe", aContext);
		String dateStr = DateFormatHelper.dateToStringFormatAvecSlash(commande.getDateFacturation());
		
		String msgIndicationSurPDF = lbCorrespondant + " " + lbALaCommande + " " + lbEtablitLe + " " +  dateStr;
		return msgIndicationSurPDF;
	}	
	
}
