/*
 * Declares contact lookup by email, insert-or-update of a Utilisateur enriched from an Evenement
 * (optionally with a button name), and deletion by id.
 */
package com.raldario.devisdroid.service.sendinblue;

import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;

public interface SendinblueService {
    ContactSendinblueVo getContactByEmail(String mail);
    Utilisateur updateOuInsertEtEnrichissement(Utilisateur utilisateur, Evenement utilisateurEnrichi);
    Utilisateur updateOuInsertEtEnrichissement(Utilisateur utilisateur, Evenement utilisateurEnrichi, String nomBouton);
    void  deleteById(Long id);
}
