package com.raldario.devisdroid.guiandroid.activity;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pour les tests des documents (J08–J30) seuls : le chemin d'un utilisateur depuis le lancement
 * jusqu'aux pages du devis, l'ouverture d'une page sur un document, et les pop-ups et listes de ces pages.
 */
final class ParcoursDevis {

    private ParcoursDevis() {
    }

    /** L'application du test en cours (Robolectric en donne une neuve à chaque test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lancement (hôtel inscrit et abonné) → Accueil → Mes devis → création d'un devis. */
    static CreationDevis creationDevisDepuisLeLancement() {
        HotelInscrit.inscrit(true);
        Accueil accueil = pageSuivante(HotelInscrit.lanceLApplication(), Accueil.class);
        accueil.findViewById(R.id.buttonDevis).performClick();
        MesDevis mesDevis = pageSuivante(accueil, MesDevis.class);
        mesDevis.findViewById(R.id.buttonCreation).performClick();
        return pageSuivante(mesDevis, CreationDevis.class);
    }

    /** La case de la grille des éléments à cette position. */
    static View caseDeLaGrille(CreationDevis page, int position) {
        ViewGroup grille = page.findViewById(R.id.expandableHeightGridView);
        grille.measure(0, 0);
        grille.layout(0, 0, 1000, 3000);
        return grille.getChildAt(position);
    }

    static String nomDeLElement(CreationDevis page, int position) {
        return ((TextView) caseDeLaGrille(page, position).findViewById(R.id.item_nomProduit)).getText().toString();
    }

    static void tapeElement(CreationDevis page, int position) {
        caseDeLaGrille(page, position).findViewById(R.id.item_button).performClick();
    }

    /** Le bouton de famille à cet indice (0 : chambres, 5 : activités sportives et détente). */
    static void tapeFamille(CreationDevis page, int indice) {
        ((ViewGroup) page.findViewById(R.id.linearLayoutbouttonsFamilles)).getChildAt(indice).performClick();
    }

    /** Un devis d'une chambre simple (80) et d'une chambre double (170), TVA 20 %, sur son récapitulatif. */
    static RecapitulatifDevis recapitulatifDeDeuxChambres() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        tapeElement(creation, 0);
        tapeElement(creation, 1);
        creation.findViewById(R.id.bouttonSuivant).performClick();
        return pageSuivante(creation, RecapitulatifDevis.class);
    }

    /** Retour depuis la création d'un devis, puis « sauvegarder » dans la pop-up qui le propose. */
    static void quitteEnSauvegardant(CreationDevis creation) {
        creation.onBackPressed();
        popUp().findViewById(R.id.buttonSauvegarder).performClick();
    }

    /** La liste de la page, mesurée et disposée pour que ses lignes soient construites. */
    static ListView listeAffichee(Activity page, int id) {
        ListView liste = page.findViewById(id);
        liste.measure(0, 0);
        liste.layout(0, 0, 1000, 2000);
        return liste;
    }

    /** Ouvre une page sur un document, comme ActivityNavigationHelper (extra documentId). */
    static <T extends Activity> T ouvre(Class<T> page, Long documentId) {
        Intent intent = new Intent(app(), page);
        if (documentId != null) {
            intent.putExtra("documentId", documentId);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** La dernière pop-up ouverte, une fois affichée. */
    static Dialog popUp() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clique sur un bouton de la dernière pop-up ouverte. */
    static void cliqueDansLaPopUp(int idBouton) {
        popUp().findViewById(idBouton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** La ligne affichée à cette position d'une liste de documents. */
    static View ligne(ListView liste, int position) {
        return liste.getAdapter().getView(position, null, liste);
    }

    /** Remplit la pop-up client ouverte en création et l'enregistre. */
    static void remplitEtEnregistreLeClient(Dialog popUpClient, String nom, String adresse, String ville) {
        HotelInscrit.saisit(popUpClient, R.id.edtNomClient, nom);
        HotelInscrit.saisit(popUpClient, R.id.edtAdresseClient, adresse);
        HotelInscrit.saisit(popUpClient, R.id.edtVilleClient, ville);
        popUpClient.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();
    }

    /** Depuis la pop-up de recherche des clients : « nouveau client », rempli et enregistré. */
    static void creeUnNouveauClient(String nom, String adresse, String ville) {
        popUp().findViewById(R.id.btCreerNouveauClient).performClick();
        remplitEtEnregistreLeClient(popUp(), nom, adresse, ville);
    }

    /** Un client déjà enregistré, que la recherche des clients propose. */
    static Client clientExistant(String nom, String adresse, String ville) {
        Adresse sonAdresse = new Adresse();
        sonAdresse.setAdresse(adresse);
        sonAdresse.setVille(ville);
        Client client = new Client();
        client.setNom(nom);
        client.setAdresse(sonAdresse);
        return new ClientServiceImpl(app()).createOrUpdate(client);
    }

    static Devis devisEnBase(Long id) {
        return new DevisDAOImpl(app()).getDevis(id);
    }
}
