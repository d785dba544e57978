package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

import java.util.List;

public interface UtilisateurDAO {

    Utilisateur create(Utilisateur utilisateur);

    Utilisateur update(Utilisateur utilisateur);

    int delete(Utilisateur utilisateur);

    List<Utilisateur> getAll();

    /**
     * Returns null when the principal user row is absent.
     */
    Utilisateur getUtilisateurPrincipal();

    /**
     * Returns null if the document, its user or that user's address is null.
     */
    PaysEnum getPaysUtilisateurAssocieAu(DocParent docParent);

    /**
     * True as soon as any single bank field is non-empty.
     */
    boolean isCoordonneesBancairesRenseignees();

    CoordonneesBancaire getCoordonneesBancaire();

    String getMailCommercialAssocie();
    
    /**
     * @return Le compte Gmail associé au téléphone
     */
    String getMailGmail();
    
    /**
     * @return Si l'utilisateur a renseigné son autre mail, son email est renvoyé <br/>
     *         Sinon le compte Gmail associé au téléphone est renvoyé
     */
    String getMailSiRenseigne_ou_compteGmailSinon();

    Langue getLangueCommercialAssocie();

}
