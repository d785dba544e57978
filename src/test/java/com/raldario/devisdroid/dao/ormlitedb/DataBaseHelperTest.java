/*
 * Checks that the first DAO call on a fresh install creates the database and fills it. The
 * parameters read is the first call, so it is the one that triggers creation. The test then checks
 * the default parameters and the main user with its address, bank details and logo. It also counts
 * the 26 derived products and the 8 main families, each of which must have at least one element.
 */
package com.raldario.devisdroid.dao.ormlitedb;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldario.devisdroid.dao.business.ProduitDeriveDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.nomenclatures.FamilleElementDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

/**
 * Premier démarrage : le premier appel à un DAO crée la base et la remplit.
 */
public class DataBaseHelperTest extends InstallationNeuve {

    @Test
    public void premierAppelDAOCreeEtRemplitLaBase() {
        Context context = RuntimeEnvironment.getApplication();

        Parametres parametres = new ParametresDAOImpl(context).getParametres();
        // compareTo is used instead of equals because BigDecimal equals also compares scale: 20
        // and 20.00 are not equal under equals, but compareTo gives 0.
        assertEquals(0, new BigDecimal("20").compareTo(parametres.getTauxDeTVAParDefaut()));
        assertEquals(FormatImpression.A4, parametres.getFormatImpression());
        assertEquals(TypeDevises.EURO, parametres.getDevise());
        assertTrue(parametres.getListModesPaiement().contains(ModePaiement.ESPECES));
        assertTrue(parametres.getListDelaisEtRepartitionsDePaiement()
                .contains(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON));

        Utilisateur principal = new UtilisateurDAOImpl(context).getUtilisateurPrincipal();
        // The main user is stored under the fixed id 9999.
        assertEquals(Long.valueOf(9999), principal.getId());
        // Boolean.TRUE.equals treats null as false, so an unregistered user passes whether the
        // flag is null or false.
        assertFalse(Boolean.TRUE.equals(principal.isEnregistre()));
        assertNotNull(principal.getAdresse().getId());
        assertNotNull(principal.getCoordonneesBancaire().getId());
        // The seeded user already carries a non-empty logo as bytes.
        assertTrue(principal.getLogo().length > 0);

        assertEquals(26, new ProduitDeriveDAOImpl(context).getAll().size());

        List<FamilleElement> familles = new FamilleElementDAOImpl(context).getFamillesPrincipales();
        assertEquals(8, familles.size());
        for (FamilleElement famille : familles) {
            // The family name is the failure message, so a failing run names the family that has
            // no elements.
            assertFalse(famille.getNom(), famille.getSousElementsList().isEmpty());
        }
    }
}
