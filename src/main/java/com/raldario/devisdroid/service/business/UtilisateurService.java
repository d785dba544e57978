package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

import org.json.JSONObject;

/**
 * Service de gestion d'un utilisateur de devisdroid (l'auto-entrepreneur ou autre)
 */
public interface UtilisateurService {


    /**
     * @return objet utilisateur principal
     */
    Utilisateur getUtilisateurPrincipal();

    /**
     * The implementation returns null and stores nothing when the user is null or has no Gmail
     * account mail.
     */
    Utilisateur create(Utilisateur utilisateurAMettreAJour);

    /**
     * Met à jour l'utilisateur principal, en passant par Sendinblue pour l'evenement donné
     */
    Utilisateur updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement evenement);

    /**
     * extra travels with the event to Sendinblue and may be null.
     */
    Utilisateur updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement evenement, String extra);

    /**
     * Met à jour l'utilisateur principal avec les informations du JSON de facebook
     */
    Utilisateur updateUtilisateurPrincipalAvecInfosFacebook(JSONObject infos, String mail_by_default);

    /**
     * Saves only the bank details, without touching the user record.
     */
    CoordonneesBancaire updateCoordonneesBancaire(CoordonneesBancaire coordonneesBancairePourMiseAJour);

    /**
     * @return true si ( utilisateur != null et utilisateur.isEnregistre() == true) <br>
     *         sinon false
     */
    boolean isUtilisateurPrincipalDejaEnregistre();

    /**
     * @return true si l'utilsiateur est de type commercail
     */
    boolean isUtilisateurPrincipalDeTypeCommercial();

    /**
     * Local save of the user and its linked records, with no event sent to Sendinblue.
     */
    Utilisateur update(Utilisateur utilisateurAMettreAJour);

    /**
     * @return le nomEntreprise de l'utilisateur principal si cet utilisateur existe, sinon vide
     */
    String getNomEntrepriseUtilisateur();

    boolean isCoordonneesBancairesRenseignees();

    /**
     * Retourne les coordonées bancaires de l'utilisateur
     */
    CoordonneesBancaire getCoordonneesBancaire();

    /**
     * Builds the labelled multi-line profile text in the given language, then puts the previous
     * locale back.
     */
    String getInfosUtilisateur(Utilisateur utilisateur, Langue langue, Context context);

    /**
     * @return le mail si il a été renseigné, sinon le compte gmail
     */
    String getMailSiRenseigne_ou_compteGmailSinon();

}
