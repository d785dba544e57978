/*
 * Builds an AchatGooglePlay entity to save in the database from a Play Billing Purchase and an
 * optional Abonnement. Each string field is copied only when StringHelper.is_Non_Null_Et_Non_Vide
 * accepts it, so absent values leave the entity's field unset. One static method does all the
 * work, and no state is kept between calls.
 */
package com.raldario.devisdroid.guiandroid.inappbilling;

import com.android.billingclient.api.Purchase;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.service.helper.StringHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe utilitaire qui permet de convertir le retour de  : Purchase
 */
public class AchatConverter {

	private static final Logger LOGGER = LoggerFactory.getLogger(AchatConverter.class);

	/**
	 * Converti l'achat et, s'il est fourni, l'abonnement. <br/>
	 * @param purchase : le retour du SDK
	 * @param abonnement : l'abonnement correspondant à l'achat
	 * @return : l'obj à sauver dans la DB
	 */
	public static AchatGooglePlay convert(Purchase purchase, Abonnement abonnement) {

		// A new entity is returned in every case. When the purchase is null it comes back empty,
		// even if an abonnement is given, because the abonnement branch sits inside the purchase
		// check.
		AchatGooglePlay result = new AchatGooglePlay();
		
		if (purchase != null) {
			if (abonnement != null) {
				result.setAbonnement(abonnement);
				// The SKU is taken from the abonnement, not from the purchase, so without an
				// abonnement skuId stays unset.
				result.setSkuId(abonnement.getIdGooglePlay());
			}
			result.setAcknowledged(purchase.isAcknowledged());
			result.setAutoRenewing(purchase.isAutoRenewing());
			// getAccountIdentifiers() is checked for null before each read. The account id and
			// profile id are tested separately, so one can be set without the other.
			if ((purchase.getAccountIdentifiers()!=null) && (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getAccountIdentifiers().getObfuscatedAccountId()))) {
				result.setAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
			}
			if ((purchase.getAccountIdentifiers()!=null) && (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getAccountIdentifiers().getObfuscatedProfileId()))) {
				result.setProfileId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getDeveloperPayload())) {
				result.setDeveloperPayload(purchase.getDeveloperPayload());
			}
			
			if (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getOrderId())) {
				result.setOrderId(purchase.getOrderId());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getOriginalJson())) {
				result.setOriginalJson(purchase.getOriginalJson());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getPackageName())) {
				result.setPackageName(purchase.getPackageName());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getPurchaseToken())) {
				result.setPurchaseToken(purchase.getPurchaseToken());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(purchase.getSignature())) {
				result.setSignature(purchase.getSignature());
			}
			// State and time are copied without a check because the SDK returns them as primitives
			// with no empty value to skip.
			result.setPurchaseState(purchase.getPurchaseState());
			result.setPurchaseTime(purchase.getPurchaseTime());
		}

		return result;
	}


}
