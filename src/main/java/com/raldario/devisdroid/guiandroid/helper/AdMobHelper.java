/*
 * Sets up banner and interstitial ads on an activity unless the ad-free subscription is bought and
 * still valid. Each method checks that subscription itself through the purchase service. The two
 * setup methods initialise MobileAds with the app id read from text resources, then either load an
 * ad or leave it out. setUpInterstitielle returns null when ads are off, and
 * afficheInterstitielleQuandFinisDeCharger accepts that null, so callers can pass one result to
 * the other.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMobHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(AdMobHelper.class);

    public static AdView setUpBanniereAdMob(Activity activity) {

        LOGGER.debug("Dans la methode: setUpBanniereAdMob() ");


        //on va verifier si le client a acheté un abonnement sans pub
        AchatGooglePlayServiceImpl achatGooglePlayService = new AchatGooglePlayServiceImpl(activity);
        // The subscription is checked first because its result decides whether the banner is
        // loaded or hidden.
        boolean isAbonnementGooglePlaySsPubNiRefCommercialAchetee = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, activity);
        LOGGER.debug("isAbonnementGooglePlaySsPubNiRefCommercialAchetee : " + isAbonnementGooglePlaySsPubNiRefCommercialAchetee);

        //on initialise adMob avec l'id de notre application
        MobileAds.initialize(activity,
                ResourcesHelper.getTextPrClef("idAdMobApp", activity));

        AdView adView = null;
        if (!isAbonnementGooglePlaySsPubNiRefCommercialAchetee) {
            LOGGER.debug("Pas en version Google Play avec un Abonnements ss Pub, on affiche la publicite  ");
            // The layout of the activity must contain R.id.adView. A default request starts
            // loading straight away.
            adView = (AdView) activity.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            LOGGER.debug("En version Google Play ss Pub =>  on n'affiche pas les pubs ");
            // When ads are off, the view is hidden and the method returns null, so callers must
            // handle a null AdView.
            VisibiliteHelper.rendInvisible(R.id.adView, activity);
        }

        return adView;
    }


    public static InterstitialAd setUpInterstitielle(Activity activity) {

        LOGGER.debug("Dans la methode: setUpBanniereAdMob() ");
        InterstitialAd interstitialAd = null;

        //on va verifier si le client a acheté un abonnement sans pub
        AchatGooglePlayServiceImpl achatGooglePlayService = new AchatGooglePlayServiceImpl(activity);
        boolean isAboSsPubNiRefCommercialActif = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, activity);
        LOGGER.debug("isAboSsPubNiRefCommercialActif : " + isAboSsPubNiRefCommercialActif);

        //on initialise adMob avec l'id de notre application
        MobileAds.initialize(activity,
                ResourcesHelper.getTextPrClef("idAdMobApp", activity));

        if (!isAboSsPubNiRefCommercialActif) {
            LOGGER.debug("Pas en version Google Play ss Pub=> on affiche la publicite  ");

            //on initialise l'interstitielle
            interstitialAd = new InterstitialAd(activity);
            // The ad unit id comes from the resource key "idAdMobInterstitielles". loadAd only
            // starts loading; nothing is shown until a listener calls show().
            interstitialAd.setAdUnitId(ResourcesHelper.getTextPrClef("idAdMobInterstitielles", activity));

            AdRequest adRequest2 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest2);
        }

        return interstitialAd;

    }


    /**
     * Checks the subscription again instead of relying on a null ad. It then attaches a listener
     * that calls show() in onAdLoaded, so the interstitial appears as soon as its load completes.
     */
    public static void afficheInterstitielleQuandFinisDeCharger(final InterstitialAd interstitialAd, Activity activity) {
        //on va verifier si le client a acheté un abonnement sans pub
        AchatGooglePlayServiceImpl achatGooglePlayService = new AchatGooglePlayServiceImpl(activity);
        boolean isAboSsPubNiRefCommercialActif = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, activity);

        if (!isAboSsPubNiRefCommercialActif) {
            // A null ad comes from setUpInterstitielle when ads are off, and in that case no
            // listener is set.
            if (interstitialAd != null) {
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }

                });
            }
        }
    }

}
