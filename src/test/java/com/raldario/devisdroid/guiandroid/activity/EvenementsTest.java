/*
 * Drives one user action end to end and checks its two effects. A registered hotel is set up with
 * its details and a contact, and a local Sendinblue server is started through the rule. The
 * purchase activity is then built and its Google Play button clicked. Finally the test reads the
 * contact's attributes back from that server and the subject of the mail captured for the events
 * box. The setup calls come before the click because the asserted attributes come from them.
 */
package com.raldario.devisdroid.guiandroid.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.devisdroid.service.sendinblue.ApiSendinblueLocale;
import com.raldario.hotelinvoice.R;
import com.raldario.stubs.sendinblue.ServeurSendinblueLocal;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * J59 : un évènement (clic sur « Souscrire ») met à jour le contact Sendinblue de l'utilisateur
 * principal et prévient la boîte des évènements par mail.
 */
public class EvenementsTest extends InstallationNeuve {

    @Rule
    public final MailsDeposes boite = new MailsDeposes();
    @Rule
    public final ApiSendinblueLocale sendinblue = new ApiSendinblueLocale();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clicSouscrireEnregistreLeContactEtPrevientLaBoiteDesEvenements() throws Exception {
        HotelInscrit.inscritAvecSesCoordonnees(false);
        HotelInscrit.donneUnContactRaldario("anne.lemoine@exemple.fr");
        // Started before the activity is built, so the contact update sent by the click reaches
        // this server, which is queried afterwards.
        ServeurSendinblueLocal serveur = sendinblue.demarre();
        AchatVersionIllimitee achat = Robolectric.buildActivity(AchatVersionIllimitee.class).setup().get();
        achat.findViewById(R.id.buttonGooglePlay).performClick();

        // The contact is looked up by the account address HotelInscrit.COMPTE_GMAIL, and only its
        // "attributes" object is kept for the checks.
        JSONObject attributs = new JSONObject(serveur.getContact(HotelInscrit.COMPTE_GMAIL)).getJSONObject("attributes");
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which is the form the attribute is
        // expected to hold for today.
        assertEquals(LocalDate.now().toString(), attributs.getString("CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY"));
        assertEquals("Hôtel du Port", attributs.getString("NOM_ENTREPRISE"));
        // The contact person is expected as surname then first name, in the order shown.
        assertEquals("Lemoine Anne", attributs.getString("CONTACT_RALDARIO"));
        // The events box address is read from the current application's mail configuration rather
        // than written into the test.
        String boiteDesEvenements = new AppDAOImpl(app).getApplicationCourante().getAppMailConfig().getBoiteMailEvenements();
        // attends(1) waits for one captured mail, and a(...) picks the one addressed to the events
        // box, whose subject must be the event's description.
        assertEquals(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY.getDescription(),
                MailsDeposes.a(boite.attends(1), boiteDesEvenements).getSubject());
    }
}
