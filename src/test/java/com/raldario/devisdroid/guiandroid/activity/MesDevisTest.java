/*
 * Covers the quotes list: saving quotes from the creation flow, showing them all, filtering by a
 * client picked from autocomplete suggestions, and opening one. Quotes are made through
 * ParcoursDevis helpers that add one catalogue element, leave with saving and create a new client.
 * The resulting MesDevis page is returned and reused for the next step. One test seeds data
 * directly to check that client suggestions are deduplicated, and one checks the message shown
 * when the search matches no client.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.texte;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.creationDevisDepuisLeLancement;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.creeUnNouveauClient;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.listeAffichee;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.quitteEnSauvegardant;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.tapeElement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J11 : la liste des devis (tout afficher, recherche par client) et l'ouverture d'un devis.
 */
public class MesDevisTest extends InstallationNeuve {

    /** Un élément au panier, puis retour : enregistré avec un nouveau client ; renvoie la liste des devis ouverte. */
    private static MesDevis enregistreUnDevisPour(CreationDevis creation, int element, String nom, String ville) {
        // Order matters: the element must be in the basket before leaving, and leaving with saving
        // is what asks for the new client created next.
        tapeElement(creation, element);
        quitteEnSauvegardant(creation);
        creeUnNouveauClient(nom, "1 rue Basse", ville);
        return pageSuivante(creation, MesDevis.class);
    }

    /**
     * Re-reads the results list each time, since a search can change what is shown.
     */
    private static ListView resultats(MesDevis page) {
        return listeAffichee(page, R.id.listViewDevisEtFacturesClients);
    }

    /** La proposition de l'autocomplétion qui commence par ce nom. */
    private static String propositionPour(AutoCompleteTextView recherche, String nom) {
        // Scans the suggestion adapter for the first entry that starts with the name, because the
        // full label has more than the bare name.
        for (int i = 0; i < recherche.getAdapter().getCount(); i++) {
            String proposition = String.valueOf(recherche.getAdapter().getItem(i));
            if (proposition.startsWith(nom)) {
                return proposition;
            }
        }
        // Fails the test instead of returning null when no suggestion matches.
        throw new AssertionError("aucune proposition pour " + nom);
    }

    @Test
    public void toutAfficherRechercherUnClientEtOuvrirSonDevis() {
        // Two quotes for two different clients, each with a different catalogue element (index 0
        // then 1), give two rows once everything is shown.
        MesDevis mesDevis = enregistreUnDevisPour(creationDevisDepuisLeLancement(), 0, "Martin", "Quimper");
        mesDevis.findViewById(R.id.buttonCreation).performClick();
        mesDevis = enregistreUnDevisPour(pageSuivante(mesDevis, CreationDevis.class), 1, "Durand", "Vannes");

        mesDevis.findViewById(R.id.buttonToutAfficher).performClick();
        assertEquals(2, resultats(mesDevis).getAdapter().getCount());

        AutoCompleteTextView recherche = mesDevis.findViewById(R.id.autoCompleteTVPourRecherche);
        // Typing the exact suggestion text narrows the list to that client's single quote.
        recherche.setText(propositionPour(recherche, "Durand"));
        ListView liste = resultats(mesDevis);
        assertEquals(1, liste.getAdapter().getCount());

        // The first visible child is clicked, so the list must already hold the filtered row.
        liste.performItemClick(liste.getChildAt(0), 0, 0);
        RecapitulatifDevis recapitulatif = pageSuivante(mesDevis, RecapitulatifDevis.class);
        assertEquals("Durand", recapitulatif.getDevis().getClient().getNom());
    }

    @Test
    public void unClientAvecDeuxDevisNEstProposeQuUneFois() {
        // The PDF folders are created before seeding, since the quotes are made without going
        // through the screens.
        DonneesDExemple.creeLesDossiersDesPdf();
        Client martin = DonneesDExemple.client("Martin", "martin@exemple.fr");
        DonneesDExemple.devis(martin, null, DonneesDExemple.premierElementDuCatalogue());
        DonneesDExemple.devis(martin, null, DonneesDExemple.premierElementDuCatalogue());

        MesDevis mesDevis = Robolectric.buildActivity(MesDevis.class).setup().get();

        // Martin has two quotes but only one suggestion, so suggestions are built per client, not
        // per quote.
        assertEquals(1, ((AutoCompleteTextView) mesDevis.findViewById(R.id.autoCompleteTVPourRecherche)).getAdapter().getCount());
    }

    @Test
    public void uneRechercheSansClientConnuNAfficheAucunDevis() {
        MesDevis mesDevis = enregistreUnDevisPour(creationDevisDepuisLeLancement(), 0, "Martin", "Quimper");

        ((AutoCompleteTextView) mesDevis.findViewById(R.id.autoCompleteTVPourRecherche)).setText("Martine");

        assertTrue(mesDevis.findViewById(R.id.tvIndicationDevisOuFactureTrouvee).isShown());
        assertEquals(ResourcesHelper.getTextPrClef("AucunDevisTrouvePourCeClient", mesDevis),
                texte(mesDevis, R.id.tvIndicationDevisOuFactureTrouvee));
        // When nothing is found, the indication text replaces the list, which is hidden.
        assertFalse(mesDevis.findViewById(R.id.listViewDevisEtFacturesClients).isShown());
    }
}
