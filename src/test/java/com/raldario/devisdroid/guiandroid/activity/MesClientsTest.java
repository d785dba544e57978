/*
 * Tests the client list activity MesClients and its creation pop-up. creeClient, also used by
 * InfosClientTest, stores a private client through ClientServiceImpl with a fixed phone, address
 * line and French language. The tests reach the list from Accueil or build MesClients directly.
 * They then use the list, the autocomplete field or the creation pop-up, and check the activities
 * started, the toasts and what the service stores. The logo step answers the gallery pick with a
 * PNG made by imagePng, served through Robolectric's content resolver.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * J33 (liste, recherche et fiche d'un client) et J34 (création d'un client), depuis la page Mes clients.
 */
public class MesClientsTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Returns what create gives back, not the argument, so callers get the stored client with its
     * id.
     */
    static Client creeClient(String nom, String prenom, String ville, PaysEnum pays) {
        Client client = new Client();
        client.setIsClientProfessionnel(false);
        client.setNom(nom);
        client.setPrenom(prenom);
        // The same telephone for every client; InfosClientTest expects it in the call intent.
        client.setTelephone("0102030405");
        client.setLangue(Langue.FRANCAIS);
        Adresse adresse = new Adresse();
        adresse.setAdresse("1 rue Haute");
        adresse.setVille(ville);
        adresse.setPays(pays);
        client.setAdresse(adresse);
        return new ClientServiceImpl(RuntimeEnvironment.getApplication()).create(client);
    }

    @Test
    public void toutAfficherPuisToucherUnClientOuvreSaFiche() {
        // The first client is stored only to make a second row, so the list holds two.
        creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        Client durand = creeClient("Durand", "Elsa", "Madrid", PaysEnum.ESPAGNE);
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonClients).performClick();
        MesClients mesClients = pageSuivante(accueil, MesClients.class);

        // The list is filled only after pressing the show-all button; the test expects both
        // clients then.
        mesClients.findViewById(R.id.buttonToutAfficher).performClick();
        ListView liste = mesClients.findViewById(R.id.listViewClients);
        assertEquals(2, liste.getAdapter().getCount());
        // The test expects the second row to be the client created second.
        shadowOf(liste).performItemClick(1);

        InfosClient infos = pageSuivante(mesClients, InfosClient.class);
        assertEquals(durand.getId(), infos.getIntent().getExtras().get("clientId"));
        assertTrue(HotelInscrit.texte(infos, R.id.tvNomEtPrenomClient).contains("Durand"));
        // The labels follow the app's resources, and the test expects the screen's locale to
        // report the country US, whatever the client's country.
        assertEquals(application.getString(R.string.languePaysClient), ((TextView) infos.findViewById(R.id.tvLabelLanguePaysClient)).getText());
        assertEquals("US", LocaleHelper.getLocale(infos).getCountry());
    }

    @Test
    public void saisirLeLibelleExactDUnClientOuvreSaFiche() {
        Client martin = creeClient("Martin", "Paul", "Brest", PaysEnum.FRANCE);
        MesClients mesClients = Robolectric.buildActivity(MesClients.class).setup().get();
        // Takes the exact label the service offers for the only client, the same text the
        // autocomplete matches against.
        String libelle = new ClientServiceImpl(application).getNomPrenomEntrepriseVilleEtPaysDeTousLesClients()[0];

        // The first three characters match no full label, so nothing opens; only the full label
        // opens the detail page, with the client's id.
        mesClients.getComposant().getAutoComplete().setText(libelle.substring(0, 3));
        assertEquals(null, shadowOf(mesClients).getNextStartedActivity());
        mesClients.getComposant().getAutoComplete().setText(libelle);
        assertEquals(martin.getId(), shadowOf(mesClients).getNextStartedActivity().getExtras().get("clientId"));
    }

    private Dialog ouvrePopUpCreation(MesClients mesClients) {
        // The creation pop-up is the latest dialog once the button has been clicked.
        mesClients.findViewById(R.id.buttonCreation).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void creerUnClientProfessionnelLEnregistre() {
        MesClients mesClients = Robolectric.buildActivity(MesClients.class).setup().get();
        Dialog popUp = ouvrePopUpCreation(mesClients);
        // Ticking the box makes the client professional, as the stored isClientProfessionnel
        // shows; the company name and SIRET are kept as typed.
        popUp.findViewById(R.id.checkBoxTypeClientProfessionnel).performClick();
        HotelInscrit.saisit(popUp, R.id.edtNomEntrepriseClient, "Voyages Lefort");
        HotelInscrit.saisit(popUp, R.id.edtSiretClient, "73282932000074");
        HotelInscrit.saisit(popUp, R.id.edtNomClient, "Lefort");
        HotelInscrit.saisit(popUp, R.id.edtAdresseClient, "3 place du Marché");
        HotelInscrit.saisit(popUp, R.id.edtCodePostalClient, "29200");
        HotelInscrit.saisit(popUp, R.id.edtVilleClient, "Madrid");
        ((Spinner) popUp.findViewById(R.id.spinnerPaysClient)).setSelection(PaysEnum.ESPAGNE.ordinal());
        ((Spinner) popUp.findViewById(R.id.spinnerLangueClient)).setSelection(Langue.ESPAGNOL.ordinal());
        HotelInscrit.saisit(popUp, R.id.edtMailClientPopUp, "contact@lefort.fr");
        // The logo button starts a gallery pick, and the test answers it by hand.
        popUp.findViewById(R.id.buttonModifierLogoClient).performClick();
        Intent gallerie = shadowOf(mesClients).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallerie.getAction());
        // Any content URI works, as long as the content resolver is given a stream for it before
        // the result is delivered.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(application.getContentResolver()).registerInputStreamSupplier(image, MesClientsTest::imagePng);
        // The pick result carries the URI as data; the activity then reads the image through the
        // content resolver.
        shadowOf(mesClients).receiveResult(gallerie, Activity.RESULT_OK, new Intent().setData(image));
        // Saving happens after the image has been received, so the stored client has a logo.
        popUp.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        List<Client> clients = new ClientServiceImpl(application).getAllClients();
        assertEquals(1, clients.size());
        Client cree = clients.get(0);
        assertTrue(cree.isClientProfessionnel());
        assertEquals("Voyages Lefort", cree.getNomEntreprise());
        assertEquals("73282932000074", cree.getSiret());
        assertEquals("Madrid", cree.getAdresse().getVille());
        assertEquals(PaysEnum.ESPAGNE, cree.getAdresse().getPays());
        assertEquals(Langue.ESPAGNOL, cree.getLangue());
        assertEquals("contact@lefort.fr", cree.getMail());
        assertNotNull(cree.getLogoOuPhoto());
    }

    private static InputStream imagePng() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 ARGB bitmap compressed to PNG; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return new ByteArrayInputStream(png.toByteArray());
    }

    /** Règles du formulaire : champ obligatoire vide, mail ou téléphone mal formés ; rien n'est enregistré. */
    @Test
    public void formulaireIncompletOuMalFormeNEnregistreRien() {
        MesClients mesClients = Robolectric.buildActivity(MesClients.class).setup().get();
        Dialog popUp = ouvrePopUpCreation(mesClients);
        // Professional client with an address and city but no company name, so the first save must
        // fail on a required field.
        popUp.findViewById(R.id.checkBoxTypeClientProfessionnel).performClick();
        HotelInscrit.saisit(popUp, R.id.edtAdresseClient, "3 place du Marché");
        HotelInscrit.saisit(popUp, R.id.edtVilleClient, "Brest");
        View enregistrer = popUp.findViewById(R.id.buttonUpdateOrSavePopPup);

        enregistrer.performClick();
        assertEquals(application.getString(R.string.UnDesChampsObligatoireNaPasEteRempli), ShadowToast.getTextOfLatestToast());
        HotelInscrit.saisit(popUp, R.id.edtNomEntrepriseClient, "Voyages Lefort");
        // A mail with no domain suffix is refused with its own message once the required field is
        // filled.
        HotelInscrit.saisit(popUp, R.id.edtMailClientPopUp, "contact@lefort");
        enregistrer.performClick();
        assertEquals(application.getString(R.string.mailIncorrect), ShadowToast.getTextOfLatestToast());
        // The mail is emptied so the phone is the only faulty field, and an empty mail does not
        // bring back the mail message.
        HotelInscrit.saisit(popUp, R.id.edtMailClientPopUp, "");
        HotelInscrit.saisit(popUp, R.id.edtNumeroTelephoneClient, "02 98 AB");
        enregistrer.performClick();
        // Only the start of the toast is compared, because the phone message may carry more text
        // after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(application.getString(R.string.numeroDeTelephoneEstIncorrecte)));

        // After every refusal the pop-up stays open and no client is stored.
        assertTrue(popUp.isShowing());
        assertTrue(new ClientServiceImpl(application).getAllClients().isEmpty());
    }
}
