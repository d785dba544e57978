/*
 * Implements the purchase service on top of an AchatGooglePlayDAO: every purchase record is read
 * and written through the DAO built in the constructor, and this class adds null checks, logging
 * and display text. Updates follow one pattern: fetch the record for an Abonnement with getBy, set
 * fields on it, then write it back with update. Status checks look only at whether a record exists
 * or how old its purchase time is. Price methods fall back to a default price read from translated
 * resources when the record or its price is missing. The constructor's context serves the
 * no-argument checks, while other methods use the context passed in.
 */
package com.raldario.devisdroid.service.achat;

import android.app.Activity;
import android.content.Context;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAO;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.helper.DateHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AchatGooglePlayServiceImpl implements  AchatGooglePlayService{

    private static final Logger LOGGER = LoggerFactory.getLogger(AchatGooglePlayServiceImpl.class);

    private AchatGooglePlayDAO achatGooglePlayDAO;
    private Context context;
    private OkHttpClient client;

    public AchatGooglePlayServiceImpl(Context context) {
        this.context = context;
        // One DAO per service instance, built from the same context held in the field.
        achatGooglePlayDAO = new AchatGooglePlayDAOImpl(context);
        client = new OkHttpClient();
    }

    /**
     * cette méthode met à jour en base l'achat de google play correspondant à une fonctionnalité et un statut d'achat
     * @param abonnement
     * @param isDejaAchete
     * @param activity
     */
    @Override
    public void updateAchatGooglePlayPour(Abonnement abonnement, boolean isDejaAchete, Activity activity) {

        // A null abonnement or a missing record only produces a debug log; nothing is written.
        if(abonnement !=null) {

            AchatGooglePlay achatGooglePlay = this.getBy(abonnement);

            if(achatGooglePlay !=null) {

                // Only the purchase flag changes; the validity date and product fields keep their
                // stored values.
                achatGooglePlay.setIsDejaAchete(isDejaAchete);
                this.update(achatGooglePlay);
            }
            else {
                LOGGER.debug("impossible mettre à jour,  achatGooglePlay null pour l'offre ou abonnement :"+abonnement.name());
            }
        }
        else {
            LOGGER.debug("abonnement null impossible de mettre à jour le statut d achat");
        }
    }

    /**
     * Mettre à jour la date de validité de l'abonnement
     * @param abonnement
     * @param isDejaAchete
     * @param dateDeValidite
     * @param activity
     */
    @Override
    public void updateAchatGooglePlayPour(Abonnement abonnement, boolean isDejaAchete, Date dateDeValidite, Activity activity) {
        if(abonnement !=null) {
            AchatGooglePlay achatGooglePlay = this.getBy(abonnement);
            if(achatGooglePlay !=null) {
                // Same as the previous overload, except that the validity date is also overwritten
                // with the value given.
                achatGooglePlay.setIsDejaAchete(isDejaAchete);
                achatGooglePlay.setDateValidite(dateDeValidite);
                this.update(achatGooglePlay);
            }
            else {
                LOGGER.debug("impossible mettre à jour,  achatGooglePlay null pour l'offre ou abonnement :"+abonnement.name());
            }
        }
        else {
            LOGGER.debug("abonnement null impossible de mettre à jour le statut d achat");
        }
    }

    /**
     * Mettre à jour la date de validité de l'abonnement
     * @param abonnement
     * @param dateDeValidite
     * @param isDejaAchete
     * @param activity
     * @return
     */
    @Override
    public AchatGooglePlay updateAchatGooglePlayAbonnementPour(Abonnement abonnement, Date dateDeValidite, boolean isDejaAchete, Activity activity) {
        LOGGER.debug("Dans updateAchatGooglePlayAbonnementPour abonnement : "+ abonnement);
        // Stays null when abonnement or its record is missing, so callers get null in those cases.
        AchatGooglePlay achat = null;

        if(abonnement !=null) {
            achat = this.getBy(abonnement);
            if(achat !=null) {
                achat.setIsDejaAchete(isDejaAchete);
                achat.setDateValidite(dateDeValidite);
                LOGGER.debug("Mis à jour du statut d'achat avec la dateDeValidite :"+dateDeValidite);
                // The caller receives the record returned by the DAO's update, not the local
                // object.
                achat =this.update(achat);
            }
            else {
                LOGGER.debug("impossible mettre à jour,  achat null pour l'offre ou abonnement :"+abonnement.name());
            }
        }
        else {
            LOGGER.debug("abonnement null impossible de mettre à jour le statut d achat");
        }

        return achat;
    }

    /**
     * Mettre à jour l'achat de l'abonnement avec les informations du produit et la date de validité
     * @param abonnement
     * @param isDejaAchete
     * @param skuId
     * @param prix
     * @param prixSansDevise
     * @param CodeIsoDevise
     * @param type
     * @param titre
     * @param description
     * @param dateDeValidite
     * @param activity
     */
    @Override
    public void updateAchatGooglePlayPour(Abonnement abonnement, boolean isDejaAchete, String skuId, String prix, BigDecimal prixSansDevise, String CodeIsoDevise, String type, String titre, String description, Date dateDeValidite, Activity activity) {

        LOGGER.debug("Dans updateAchatGooglePlayPour");
        // Precondition: a record must already exist for abonnement, as the setters below run with
        // no null check.
        AchatGooglePlay achatGooglePlay = this.getBy(abonnement);

        achatGooglePlay.setIsDejaAchete(isDejaAchete);
        achatGooglePlay.setSkuId(skuId);
        achatGooglePlay.setPrix(prix);
        achatGooglePlay.setPrixSansDevise(prixSansDevise);
        achatGooglePlay.setCodeIsoDevise(CodeIsoDevise);
        achatGooglePlay.setType(type);
        achatGooglePlay.setTitre(titre);
        achatGooglePlay.setDescription(description);
        achatGooglePlay.setDateValidite(dateDeValidite);

        this.update(achatGooglePlay);

    }

    /**
     * Efface en base de données l'historique des achats
     * @param activity
     */
    @Override
    public void effaceHistoriqueAchatsEnBase(Activity activity) {
        LOGGER.debug("Dans effaceHistoriqueAchatsEnBase");

        LOGGER.debug("On vide l'historique des achats en base");
        // Every Abonnement value has its flag reset to false through the three-argument overload;
        // records are kept, only the flag changes.
        for (Abonnement abonnement : Abonnement.values()) {
            String nomAbonementATrouver = abonnement.getClefPourNomEtTitreGooglePlay();
            String libelle = ResourcesTraductionsHelper.getTextPrClef(nomAbonementATrouver, activity);

            LOGGER.debug("Fonctionnalité : " +libelle);
            // isAcheteEtToujoursValide looks only at whether a record exists, so the before and
            // after logs report the same value.
            LOGGER.debug("Avant en base : " +this.isAcheteEtToujoursValide(abonnement, activity));
            updateAchatGooglePlayPour(abonnement, false, activity);
            LOGGER.debug("Après en base : " +this.isAcheteEtToujoursValide(abonnement, activity));
        }
    }

    @Override
    public boolean isAcheteEtToujoursValide(Abonnement abonnement, Context context) {
        AchatGooglePlay achatGooglePlay = getBy(abonnement);
        Boolean isDejaAchetee = false;
        // True whenever getBy finds a record; neither the purchase flag nor the validity date is
        // read here.
        if(achatGooglePlay !=null) {
            isDejaAchetee = true;
        }

        LOGGER.debug("Abonnement "+abonnement+" isDejaAchetee :"+isDejaAchetee);
        return isDejaAchetee;
    }


    @Override
    public Date getDateValiditeAbonnement(Abonnement parDefaut) {
        Date dateValidite = null;
        AchatGooglePlay achatGooglePlay = getBy(parDefaut);
        // Only the two Google Play subscriptions yield a date; any other value, or a missing
        // record, returns null.
        if((Abonnement.ABO_GOOGLEPLAY .equals(parDefaut) || Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF.equals(parDefaut))&& achatGooglePlay !=null) {

             dateValidite = achatGooglePlay.getDateValidite();
            LOGGER.debug(" L'Abonnement "+parDefaut+" est vendu sur Google Play et a pour date de validite :"+dateValidite);
        }
        else {
            LOGGER.debug("Impossible de definir la date de validite de l'abonnement "+parDefaut+" achat null  ?  : "+ (achatGooglePlay ==null));
        }
        return dateValidite;
    }
    /**
     * Renvoie true quand l'utilisateur a un abonnement google play , soit via la version chere soit via la version sans pub ni ref
     * @return
     */
    @Override
    public boolean isUnAboGooglePlayToujoursActif() {
        // The second lookup runs only when the first subscription has no record.
        return isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY,context)|| isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF,context);
    }

    /**
     * Renvoie true quand l'utilisateur a un abonnement google play , soit via la version chere soit via la version sans pub ni ref et que cet abo n'est pas en période d'essai de 14 jours
     * @return
     */
    @Override
    public boolean isUnAboGooglePlayToujoursActifEtPasEnPeriodeDessai() {
        boolean isActifEtPasEnPeriodeDessai = false;
        AchatGooglePlay achat = getBy(Abonnement.ABO_GOOGLEPLAY);
        AchatGooglePlay achatSsPub = getBy(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF);
        // True if either subscription has a purchase time that DateHelper judges older than 14
        // days; a missing record or a null purchase time counts as still in trial.
        if(
                (achat !=null && achat.getPurchaseTime() !=null && isAchatPlusVieuxDe14Jours(achat.getPurchaseTime()))
                || (achatSsPub !=null && achatSsPub.getPurchaseTime() !=null && isAchatPlusVieuxDe14Jours(achatSsPub.getPurchaseTime())))
        {
            isActifEtPasEnPeriodeDessai = true;
        }

        return isActifEtPasEnPeriodeDessai;
    }

    private boolean isAchatPlusVieuxDe14Jours(Long purchaseTime) {
        return DateHelper.isDatePlusAncienneQue14jours(purchaseTime);
    }


    /**
     * renvoie une chaine sur les achats en rapport avec l'offre google play courante
     * @return
     */
    @Override
    public String getOffreCouranteAuFormatTexte() {
        StringBuilder sb = new StringBuilder();

        // The variant without ads is tested first, so its name is shown when both records exist.
        if(isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF,context)) {
            sb.append(ResourcesTraductionsHelper.getTextPrClef(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF.getClefPourNomEtTitreGooglePlay(), context));
        }
        else  if(isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY,context)) {
            sb.append(ResourcesTraductionsHelper.getTextPrClef(Abonnement.ABO_GOOGLEPLAY.getClefPourNomEtTitreGooglePlay(), context));
        }
        else {
            //aucun achat en cours
            sb.append(ResourcesTraductionsHelper.getTextPrClef("aucunAbonnementActif", context));
        }
        return sb.toString();
    }

    @Override
    public List<AchatGooglePlay> get_all_achats_abonnementsActifs_et_offres() {
        return achatGooglePlayDAO.get_all_achats_abonnementsActifs_et_offres();
    }

    @Override
    public String getPrixDe(Abonnement abonnement, Context context) {
        String prix;
        if(abonnement!=null)
        {
            // Reads the DAO directly; equivalent to getBy.
            AchatGooglePlay achat = achatGooglePlayDAO.getBy(abonnement);
            if(achat !=null && achat.getPrix() !=null) {
                prix = achat.getPrix();
                LOGGER.debug("Prix dispo pour la fonctitonnalite : " + abonnement);
            }
            else {
                LOGGER.debug("Object achatGooglePlay non trouvé pour la abonnement "+abonnement+"impossible de trouver son prix, on renvoit la valeur par defaut ");
                // Fallback example: a default-price resource of 4.99 gives "4.99 €". A null
                // abonnement gives an empty string instead.
                prix = ResourcesTraductionsHelper.getTextPrClef(abonnement.getClePrixParDefaut(), context) + " €";
            }
        }
        else {
            LOGGER.debug("La abonnement est nulle, impossible de trouver le prix de l'achat correspondant");
            prix="";
        }
        return prix;
    }

    /**
     * Public but outside the interface; returns null for a null abonnement.
     */
    public BigDecimal getPrixSansDeviseDe(Abonnement abonnement, Context context) {
        BigDecimal prix = null;

        if(abonnement!=null)
        {
            AchatGooglePlay achat = achatGooglePlayDAO.getBy(abonnement);

            if(achat !=null && achat.getPrixSansDevise() !=null) {
                prix = achat.getPrixSansDevise();
                LOGGER.debug("Prix sans devise dispo pour la fonctitonnalite : " + abonnement);
            }
            else {
                LOGGER.debug("Object achatGooglePlay non trouvé pour la abonnement "+abonnement+"impossible de trouver son prix sans devise, on renvoit la valeur par defaut ");
                String prixSansDevise = ResourcesTraductionsHelper.getTextPrClef(abonnement.getClePrixParDefaut(), context);
                // The default-price resource must be a plain decimal such as 4.99, since new
                // BigDecimal throws NumberFormatException otherwise.
                prix = new BigDecimal(prixSansDevise);
            }
        }
        else {
            LOGGER.debug("La abonnement est nulle, impossible de trouver le prix sans devise de l'achat correspondant");
        }
        return prix;
    }

    /**
     * Renvoie le prix par mois pour les produits vendus par mois
     * @param abonnement
     * @param context
     * @return
     */
    @Override
    public String getPrixParMoisDe(Abonnement abonnement, Context context) {

        String prixFormate = "";

        // Only the two Google Play subscriptions get a monthly text; any other value yields "".
        if( Abonnement.ABO_GOOGLEPLAY.equals(abonnement) || Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF.equals(abonnement)) {
            // Example: a stored price "4,99 €" gives "4,99 € /" followed by the ParMois
            // translation.
            prixFormate = getPrixDe(abonnement, context) + " /"+ ResourcesTraductionsHelper.getTextPrClef("ParMois",context);
        }
        // abonnement must not be null: the equals checks above accept null, but name() here does
        // not.
        LOGGER.debug("Prix par mois pour "+abonnement.name() + " :"+ prixFormate);
        return prixFormate;
    }

    /**
     * Retourne le prix à afficher sous forme de texte
     * @param abonnement
     * @param context
     * @return
     */
    @Override
    public String getPrixAbonnementFormate(Abonnement abonnement, Context context) {
        // The default-price text serves every other subscription; it is read first and replaced
        // for the two Google Play cases.
        String prix = ResourcesTraductionsHelper.getTextPrClef(abonnement.getClePrixParDefaut(), context);
        switch (abonnement) {

            case ABO_GOOGLEPLAY:
                // The "Prix par mois :" prefix is a fixed literal and is not translated.
                prix = "Prix par mois :"+getPrixParMoisDe(Abonnement.ABO_GOOGLEPLAY, context);
                break;
            case ABO_GOOGLEPLAY_SS_PUB_NI_REF:
                prix = "Prix par mois :"+getPrixParMoisDe(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, context);
                break;

            default:
                // NE RIEN FAIRE
                break;
        }

        return prix;
    }

    /**
     * This and the next three methods forward straight to the DAO with no checks or logging.
     */
    @Override
    public AchatGooglePlay createOrUpdate(AchatGooglePlay achatGooglePlay) {
        return achatGooglePlayDAO.createOrUpdate(achatGooglePlay);
    }

    @Override
    public AchatGooglePlay update(AchatGooglePlay achatGooglePlay) {
        return achatGooglePlayDAO.update(achatGooglePlay);
    }

    @Override
    public AchatGooglePlay getBy(Abonnement abonnement) {
        return achatGooglePlayDAO.getBy(abonnement);
    }

    @Override
    public List<AchatGooglePlay> getHistoriqueAchatsGooglePlay(Context context) {
        return achatGooglePlayDAO.getHistoriqueAchatsGooglePlay(context);
    }



}
