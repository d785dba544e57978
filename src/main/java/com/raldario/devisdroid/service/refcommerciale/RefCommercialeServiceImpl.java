/*
 * Builds the promotional text appended to generated documents and decides whether it is shown.
 * getRefCommerciale joins four translated fragments with spaces and adds, after a line break, the
 * links from getRefApp. Those links are a store link made of the translated market URL plus the
 * installed package name, the current application's website, and a social page line when the
 * record has one. Each text method takes an optional language, and null means lookups without an
 * explicit language. Visibility depends only on whether the subscription without ads or reference
 * is bought and still valid.
 */
package com.raldario.devisdroid.service.refcommerciale;

import android.content.Context;
import android.net.Uri;

import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefCommercialeServiceImpl implements RefCommercialeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(RefCommercialeServiceImpl.class);

    /**
     * Replaced by a new purchase service on every visibility check.
     */
    private AchatGooglePlayService service;

    /**
     * Reassigned with a new DAO on every text call, so calls share no DAO state.
     */
    private AppDAO appDAO;

    @Override
    public String getRefCommerciale(Context context) {
        // Null language selects the lookups that take only the context.
        return getRefCommerciale(null, context);
    }

    @Override
    public String getRefCommerciale(Langue langue, Context context) {
        this.appDAO = new AppDAOImpl(context);

        String achat = null;
        String nomApplicationEnString = null;
        String deLaSociete = null;
        String nomJoliSociete = null;
        // A non-null language forces that language for each fragment; otherwise each fragment is
        // looked up with the context alone.
        if (langue != null) {
            achat = ResourcesTraductionsHelper.getTextPrClef("DocumentGenereParLApplicationMobile", context, langue);
            nomApplicationEnString = ResourcesTraductionsHelper.getTextPrClef("nomApplication", context, langue);
            deLaSociete = ResourcesTraductionsHelper.getTextPrClef("DeLaSociete", context, langue);
            nomJoliSociete = ResourcesTraductionsHelper.getTextPrClef("nomSociete", context, langue);
        }
        else {
            achat = ResourcesTraductionsHelper.getTextPrClef("DocumentGenereParLApplicationMobile", context);
            nomApplicationEnString = ResourcesTraductionsHelper.getTextPrClef("nomApplication", context);
            deLaSociete = ResourcesTraductionsHelper.getTextPrClef("DeLaSociete", context);
            nomJoliSociete = ResourcesTraductionsHelper.getTextPrClef("nomSociete", context);
        }

        // Fragments are joined with single spaces, e.g. "A", "B", "de", "C" gives "A B de C", then
        // a newline and the link block.
        achat = achat + " " + nomApplicationEnString + " " + deLaSociete + " " + nomJoliSociete;
        // Liens
        achat += "\n" + getRefApp(langue, context);
        return achat;
    }

    @Override
    public String getRefApp(Context context) {
        return getRefApp(null, context);
    }

    @Override
    public String getRefApp(Langue langue, Context context) {

        this.appDAO = new AppDAOImpl(context);

        String url = null;

        // The installed package name is appended to the market URL text, so the store link targets
        // this package.
        String packageNameUnique = context.getPackageName();

        String liensUtilesEnString = null;
        String enSavoirPlusEnString = null;
        String pageFacebookEnString = null;

        if (langue != null) {
            url = ResourcesTraductionsHelper.getTextPrClef("telechargeableGratuitementSurGooglePlayALAdresse", context, langue);
            liensUtilesEnString = ResourcesTraductionsHelper.getTextPrClef("urlMarketWeb", context, langue);
            enSavoirPlusEnString = ResourcesTraductionsHelper.getTextPrClef("enSavoirPlus", context, langue);
            pageFacebookEnString = ResourcesTraductionsHelper.getTextPrClef("pageFacebook", context, langue);
        } else {
            url = ResourcesTraductionsHelper.getTextPrClef("telechargeableGratuitementSurGooglePlayALAdresse", context);
            liensUtilesEnString = ResourcesTraductionsHelper.getTextPrClef("urlMarketWeb", context);
            enSavoirPlusEnString = ResourcesTraductionsHelper.getTextPrClef("enSavoirPlus", context);
            pageFacebookEnString = ResourcesTraductionsHelper.getTextPrClef("pageFacebook", context, langue);
        }

        // Website and social page URLs come from the current application record, not from the
        // translations.
        App applicationCourante = appDAO.getApplicationCourante();

        String urlSiteWeb = applicationCourante.getUrlSiteWeb();
        String urlPageFacebook = applicationCourante.getUrlPageFacebook();
        // Liens
        url += " " + Uri.parse(liensUtilesEnString + packageNameUnique);

        // The website appears on its own line after the translated "en savoir plus" label.
        url += "\n" + enSavoirPlusEnString + ": " + urlSiteWeb;

        // The social page line is added only when the record holds such a URL, with two spaces
        // after the colon.
        if (urlPageFacebook != null) {
            url += "\n" + pageFacebookEnString + ":  " + urlPageFacebook;
        }

        return url;
    }

    @Override
    public boolean laRefCommercialeDoitElleEtreAffichee(Context context) {
        this.service = new AchatGooglePlayServiceImpl(context);

        // Only a positive check for ABO_GOOGLEPLAY_SS_PUB_NI_REF hides the reference; any other
        // result falls through to showing it.
        if (service.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, context)) // Version Google Play Ss Ref Commerciale
        {
            LOGGER.debug("ABONNEMENT_GOOGLEPLAY_SS_PUB_NI_REF acheté et toujours valide: Référence commerciale cachée");
            return false;
        }


            LOGGER.debug("Version essai, docs supplémentaires (5 ou 20), version Partage ou google play sans option supp Pub=> : Référence commerciale affichée");
            return true;
    }
}
