/*
 * Tests the client detail activity InfosClient. Clients are stored through
 * MesClientsTest.creeClient and may be given a quote or invoice built by document(). The activity
 * is opened with the client id under the "clientId" extra. Each test clicks one button, then
 * checks the stored client, the latest dialog or toast, the permission request, or the intents
 * started. Robolectric records started activities in a queue, and the call tests consume it with
 * getNextStartedActivity in the order the screen starts them.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.deLUtilisateur;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ListView;

import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Fiche d'un client : J35 (modifier, supprimer), J36 (appeler), J37 (ses devis et factures).
 */
public class InfosClientTest extends InstallationNeuve {

    /**
     * Context shared by the services and DAOs that store and reread clients and documents.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * The activity finds its client through the "clientId" extra, and setup() takes it through
     * create, start and resume before any click.
     */
    private static InfosClient ouvreFiche(Client client) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfosClient.class).putExtra("clientId", client.getId());
        return Robolectric.buildActivity(InfosClient.class, intent).setup().get();
    }

    /** Un devis ou une facture du client, comme les enregistre l'application. */
    private static <D extends DevisFactureParent> D document(D document, Client client) {
        // The amounts below are consistent for a document with VAT: 100 before tax plus 20 VAT
        // gives 120.
        deLUtilisateur(document);
        document.setClient(client);
        document.setIsAvecTVA(true);
        document.setDevise(TypeDevises.EURO);
        document.setTotalHT(new BigDecimal("100"));
        document.setTotalTVA(new BigDecimal("20"));
        document.setTotalTTC(new BigDecimal("120"));
        // Every document built here starts with the DEVIS status; the invoice test adds FACTURE on
        // top.
        document.add(StatutDevis.DEVIS);
        return document;
    }

    @Test
    public void modifierUnClientEnregistreLaModification() {
        Client client = MesClientsTest.creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        InfosClient fiche = ouvreFiche(client);

        fiche.findViewById(R.id.btModifierClient).performClick();
        // The edit pop-up is prefilled from the stored client, so it already shows the surname.
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals("Martin", texte(popUp, R.id.edtNomClient));
        // Only the city changes, so the other fields saved from the pop-up keep their stored
        // values.
        HotelInscrit.saisit(popUp, R.id.edtVilleClient, "Quimper");
        popUp.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        // Saving updates the existing row: there is still exactly one client.
        assertEquals(1, new ClientServiceImpl(application).getAllClients().size());
        assertEquals("Quimper", new ClientServiceImpl(application).getClient(client.getId()).getAdresse().getVille());
        // The screen refreshes its address display after saving, without being reopened.
        assertTrue(texte(fiche, R.id.tvAdresseClient).contains("Quimper"));
    }

    @Test
    public void supprimerUnClientSansDocumentApresConfirmation() {
        Client client = MesClientsTest.creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        InfosClient fiche = ouvreFiche(client);

        fiche.findViewById(R.id.btSupprimerClient).performClick();
        // Deletion needs the confirmation pop-up; the client is gone only after it is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmer).performClick();

        assertNull(new ClientServiceImpl(application).getClient(client.getId()));
    }

    @Test
    public void unClientAvecUnDevisNeSeSupprimePas() {
        Client client = MesClientsTest.creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        // A single stored quote is enough to make the client undeletable.
        new DevisDAOImpl(application).create(document(new Devis(), client));
        InfosClient fiche = ouvreFiche(client);

        // No confirmation is clicked here: the refusal comes at once as a toast, and the client
        // remains.
        fiche.findViewById(R.id.btSupprimerClient).performClick();

        assertNotNull(new ClientServiceImpl(application).getClient(client.getId()));
        assertEquals(application.getString(R.string.impossibleDeSupprimerUnClientAvecDesDocuments), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appelerSansPermissionLaDemandePuisAppelleUneFoisAccordee() {
        Client client = MesClientsTest.creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        InfosClient fiche = ouvreFiche(client);

        fiche.findViewById(R.id.btTelephoneClient).performClick();
        // Without the permission, the click asks for CALL_PHONE under InfosClient.REQUEST_CODE
        // instead of calling.
        ShadowActivity.PermissionsRequest demande = shadowOf(fiche).getLastRequestedPermission();
        assertEquals(InfosClient.REQUEST_CODE, demande.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, demande.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; it is consumed here so that the next read returns the call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(fiche).getNextStartedActivity().getAction());

        // The permission is granted on the application before the callback, so the call started by
        // the callback is allowed.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result callback is invoked by hand, since the test delivers the user's answer
        // itself.
        fiche.onRequestPermissionsResult(demande.requestCode, demande.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent appel = shadowOf(fiche).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, appel.getAction());
        // The number is the telephone set by MesClientsTest.creeClient, behind the tel: scheme.
        assertEquals("tel:0102030405", appel.getDataString());
    }

    @Test
    public void appelRefuseAfficheLeMessageEtPermissionDejaAccordeeAppelleDirectement() {
        Client client = MesClientsTest.creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        InfosClient fiche = ouvreFiche(client);
        fiche.findViewById(R.id.btTelephoneClient).performClick();
        // Drains the permission-request intent so that the next read shows only what the refusal
        // starts.
        shadowOf(fiche).getNextStartedActivity();
        fiche.onRequestPermissionsResult(InfosClient.REQUEST_CODE, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A refusal starts no call and explains why in a toast.
        assertNull(shadowOf(fiche).getNextStartedActivity());
        assertEquals(application.getString(R.string.NousAvonsBesoinDeVotrePermissionPourPasserLAppel), ShadowToast.getTextOfLatestToast());

        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission already held, the click calls directly and asks nothing.
        fiche.findViewById(R.id.btTelephoneClient).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(fiche).getNextStartedActivity().getAction());
    }

    @Test
    public void lesDevisEtFacturesDuClientOuvrentChacunLeurRecapitulatif() {
        Client client = MesClientsTest.creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        Devis devis = document(new Devis(), client);
        devis.setDate(new Date());
        new DevisDAOImpl(application).create(devis);
        Facture facture = document(new Facture(), client);
        // The invoice carries both DEVIS from document() and FACTURE.
        facture.add(StatutDevis.FACTURE);
        facture.setDateFacturation(new Date());
        new FactureDAOImpl(application).create(facture);
        InfosClient fiche = ouvreFiche(client);

        Button bouton = fiche.findViewById(R.id.btAfficherDevisEtFacturesClient);
        // The button label begins with the number of the client's documents: one quote plus one
        // invoice gives 2.
        assertTrue(bouton.getText().toString().startsWith("2 "));
        bouton.performClick();
        ListView liste = fiche.findViewById(R.id.listViewDevisEtFacturesClients);
        assertEquals(2, liste.getAdapter().getCount());

        // Row 0 opens the quote's summary and row 1 the invoice's, each receiving its document id
        // under "documentId".
        shadowOf(liste).performItemClick(0);
        RecapitulatifDevis recapDevis = pageSuivante(fiche, RecapitulatifDevis.class);
        assertEquals(devis.getId(), recapDevis.getIntent().getExtras().get("documentId"));
        shadowOf(liste).performItemClick(1);
        RecapitulatifFacture recapFacture = pageSuivante(fiche, RecapitulatifFacture.class);
        assertEquals(facture.getId(), recapFacture.getIntent().getExtras().get("documentId"));
    }
}
