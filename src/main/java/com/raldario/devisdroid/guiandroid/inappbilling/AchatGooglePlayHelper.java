package com.raldario.devisdroid.guiandroid.inappbilling;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.FonctionnaliteHelper;
import com.raldario.devisdroid.guiandroid.activity.AchatVersionIllimitee;
import com.raldario.devisdroid.guiandroid.activity.ChoixAbonnementInitial;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.helper.StringHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper regroupant la pluspart des méthodes utiles pour l'objet AchatGooglePlay
 */
public class AchatGooglePlayHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(AchatGooglePlayHelper.class);

    /** Pour les opérations sur les AchatGooglePlay */
	private AchatGooglePlayService achatGooglePlayService;
    /** Le context, pour etre passé à divers methodes */
    private Context               context;

	/**
     * .
     * @param context : the context
     */
    public AchatGooglePlayHelper(Context context) {
	    this.context = context;
        /* L'instanciation du service / utils */
        this.achatGooglePlayService = new AchatGooglePlayServiceImpl(context);
	}

    /**
     * <b>Enregistre en base les achats retournés par Google</b>
     * Chaque sauvegarde écrasera systématiquement !
     * @param achatsGooglePlay : la liste des achats GooglePlay retournée par Google
     */
    public void saveHistoqueCompletAchats(List<Purchase> achatsGooglePlay) {
        // A null or empty list does nothing, and the rows already stored are kept.
        if ((achatsGooglePlay != null) && (!achatsGooglePlay.isEmpty())) {
        	
            LOGGER.debug("#billingv2 : saveHistoqueCompletAchats avec " + achatsGooglePlay.size() + " achats");
        		
            // Null purchases and purchases without a SKU are skipped.
            for (Purchase purchase : achatsGooglePlay) {
            	
            	/* On ignore les achats sans SKU */
            	if ((purchase != null) && (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getSku()))) {
            		
            		// The row is looked up by the abonnement resolved from the SKU. When one is
            		// found, its fields are overwritten rather than a new row being added.
            		AchatGooglePlay achatGooglePlay = achatGooglePlayService.getBy(FonctionnaliteHelper.getFromId(purchase.getSku()));
                	/* Si pas déjà saisi en base... */
                	if (achatGooglePlay == null) {
                		/* ...alors on créé le nouvel obj... */
                		achatGooglePlay = new AchatGooglePlay();
                	} 
            		
                	/* On remplit les données venants de Google */
                	achatGooglePlay.setAcknowledged(purchase.isAcknowledged());
                	achatGooglePlay.setAutoRenewing(purchase.isAutoRenewing());
                	// Account and profile ids are written only when identifiers exist. Otherwise
                	// the values stored by an earlier save remain.
                	if (purchase.getAccountIdentifiers() != null) {
                    	achatGooglePlay.setAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                    	achatGooglePlay.setProfileId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                	}
                	// Unlike AchatConverter, null or empty strings are copied here and replace
                	// what was stored.
                	achatGooglePlay.setDeveloperPayload(purchase.getDeveloperPayload());
                	achatGooglePlay.setOrderId(purchase.getOrderId());
                	achatGooglePlay.setOriginalJson(purchase.getOriginalJson());
                	achatGooglePlay.setPackageName(purchase.getPackageName());
                	achatGooglePlay.setPurchaseToken(purchase.getPurchaseToken());
                	achatGooglePlay.setPurchaseState(purchase.getPurchaseState());
                	achatGooglePlay.setPurchaseTime(purchase.getPurchaseTime());
                	achatGooglePlay.setSignature(purchase.getSignature());
                	achatGooglePlay.setSkuId(purchase.getSku());
                	
                	/* On complète avec ce qu'il manquait */
                	achatGooglePlay.setAbonnement(FonctionnaliteHelper.getFromId(purchase.getSku()));

                	/* ...et on créé/update donc en base de données */
                	LOGGER.debug("#billingV2 : Dans saveHistoqueCompletAchats,  update achat " + achatGooglePlay);
            		// The object is new only when getBy returned null; createOrUpdate receives it
            		// either way.
            		achatGooglePlayService.createOrUpdate(achatGooglePlay);        		
            	}
            }
        }
    }

    /** @param achatsGooglePlay : la liste des achats GooglePlay à parser */
    public String getAllAchatsFormatesPourDebug(List<AchatGooglePlay> achatsGooglePlay, Context context) {
    	// Debug output uses each achat's toString, while display output uses toStringHTML with
    	// labels taken from resource keys.
    	return getAllAchatsFormates(achatsGooglePlay, true, context);
    }
        
    /** @param achatsGooglePlay : la liste des achats GooglePlay à parser */
    public String getAllAchatsFormatesPourAffichage(List<AchatGooglePlay> achatsGooglePlay, Context context) {
    	return getAllAchatsFormates(achatsGooglePlay, false, context);
    }

    /** @param achatsGooglePlay : la liste des achats GooglePlay à parser */
    private String getAllAchatsFormates(List<AchatGooglePlay> achatsGooglePlay, boolean isForDebug, Context context) {
        StringBuilder builder = new StringBuilder();

        // A null list and an empty list give the same "no purchase" message, followed by a blank
        // line.
        if ((achatsGooglePlay == null) || (achatsGooglePlay.isEmpty())) {
        	if (isForDebug) {
        		builder.append("Aucun AchatGooglePlay correspondant à un abonnement actif" + "\n\n");
	        } else {
        		builder.append(ResourcesHelper.getTextPrClef("AucunAchatNeCorrespondAunAbonnementActif", context) + "\n\n");
        	}
	    } else {        
	        for (AchatGooglePlay achatGooglePlay : achatsGooglePlay) {
	        	if (isForDebug) {
	        		builder.append(achatGooglePlay.toString() + "\n\n");
		        } else {
	        		// Every entry is followed by two newlines. An achat with no abonnement adds
	        		// only those newlines, because toStringHTML returns an empty string for it.
	        		builder.append(toStringHTML(achatGooglePlay, context) + "\n\n");
	        	}
	        }
	    }

        return builder.toString();
    }

    /** le Surchage de to String, utiliser pour l'affichage HTML / Pop-Up */
	private String toStringHTML(AchatGooglePlay achatGooglePlay, Context context) {
    	StringBuilder builder = new StringBuilder();
    	// True only for the ABONNEMENT purchase type. It picks the Abonnement or OffreBonus
    	// heading and decides whether the trial line is shown.
    	boolean       isInitialiseEtActif = false;

    	// With a null achat or no abonnement, nothing is written and an empty string is returned.
    	if ((achatGooglePlay != null) && (achatGooglePlay.getAbonnement() != null)) {
    		Abonnement abonnement = achatGooglePlay.getAbonnement();
    		/* Type d'abonnement */
    		if ((abonnement.getTypeAchat() != null) && (Abonnement.TypeAchat.ABONNEMENT.equals(abonnement.getTypeAchat()))) {
    			isInitialiseEtActif = true;
        	}

    		if (isInitialiseEtActif) {
    			builder.append(ResourcesHelper.getTextPrClef("Abonnement", context));
    		} else {
    			builder.append(ResourcesHelper.getTextPrClef("OffreBonus", context));
    		}
    		/* nom et intitul_ */
    		builder.append(" : " + ResourcesHelper.getTextPrClef(abonnement.getClefPourNomEtTitreGooglePlay(), context) + "\n");
    		
    		/* Staut achat */
    		builder.append(ResourcesHelper.getTextPrClef("StatutAchat", context) + " :  SDK/In APP => " + getStatutAchatAuFormatText(achatGooglePlay.getPurchaseState()) +"\n");
    		/* date */
    		builder.append(ResourcesHelper.getTextPrClef("DateAchat", context) + " : " + DateHelper.getDateFromTimeInMillis(achatGooglePlay.getPurchaseTime()) +"\n");
    		
    		/* la période d'essaie */
    		if (isInitialiseEtActif) {
    			// Shows the negation of isDatePlusAncienneQue14jours applied to the purchase time:
    			// true while the purchase is not older than that limit.
    			builder.append(ResourcesHelper.getTextPrClef("PeriodeEssaie", context) + " : " + (!DateHelper.isDatePlusAncienneQue14jours(achatGooglePlay.getPurchaseTime())) +"\n");
    		}

    		/* le token et le SKU */
    		if (VersionAppHelper.isVersionTest()) {
    			// The SKU and purchase token are shown only in test builds.
    			builder.append("SubscriptionId : " + achatGooglePlay.getSkuId() + "\nToken : " + achatGooglePlay.getPurchaseToken() + "\n\n");
    		}
    	}
    	return builder.toString();
	}

    /** Le statut de l'achat au format texte */
    private static String getStatutAchatAuFormatText(Integer purchaseState) {
		// Any state other than PENDING and PURCHASED, including unknown codes, is shown as
		// UNSPECIFIED_STATE(0).
		switch (purchaseState) {
		case Purchase.PurchaseState.PENDING : return "PENDING(2)";
		case Purchase.PurchaseState.PURCHASED : return "PURCHASED(1)";
		default : return "UNSPECIFIED_STATE(0)";
		}
    }


    /**
     * <br/>
     * @param abonnement : l'abonnement pour lequel nous voulons tracer l'événement
     * souscription
     * @param activity : l'écran depuis lequel l'event est tracé
     */
    public static Evenement getEvenememtDachat(Abonnement abonnement, Activity activity) {
    	/* On détermine l'event à partir de l'abonnement et de l'activité */
		if ((abonnement != null) && (activity != null)) {
			/* Dans la version d'achats de gammes / Google Play */
			if ((activity instanceof AchatVersionIllimitee) && (Abonnement.ABO_GOOGLEPLAY.equals(abonnement))) {
				// Only these three activity and abonnement pairs map to a specific event.
				return Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY;
			} else if ((activity instanceof AchatVersionIllimitee) && (Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF.equals(abonnement))) {
            	return Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB;
			} else if ((activity instanceof ChoixAbonnementInitial) && (Abonnement.ABO_GOOGLEPLAY.equals(abonnement))) {
				/* L'abonnement initial */
				return Evenement.CLIC_BT_START_ABO_INI;
			}
		}
		// Null arguments and any other pair fall back here, for example ChoixAbonnementInitial
		// with ABO_GOOGLEPLAY_SS_PUB_NI_REF.
		return Evenement.ACHAT_ABO_INDEFINI;
    }

}
