package com.raldario.devisdroid.service.sendinblue;

import static org.junit.Assert.assertEquals;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * J59 : les règles de mise à jour du contact Sendinblue sur lesquelles reposent les évènements.
 */
public class ContactSendinblueConverterTest extends InstallationNeuve {

    private final String aujourdhui = LocalDate.now().toString();

    private static ContactSendinblueVo contactExistant(String sms, String version, String mailsPartage) {
        ContactSendinblueAttributsVo attributs = new ContactSendinblueAttributsVo();
        attributs.setSms(sms);
        attributs.setVersion_app(version);
        attributs.setMails_partage(mailsPartage);
        ContactSendinblueVo contact = new ContactSendinblueVo();
        contact.setEmail("hotel.gmail@exemple.fr");
        contact.setAttributes(attributs);
        return contact;
    }

    private static Utilisateur utilisateur(String telephone) {
        Utilisateur utilisateur = new Utilisateur();
        utilisateur.setTelephone(telephone);
        return utilisateur;
    }

    /**
     * Téléphone valide et version locaux remplacent ceux de Sendinblue, les anciens passent dans les
     * listes « autres » ; la date du partage s'ajoute devant les précédentes.
     */
    @Test
    public void lesValeursRemplaceesPassentDansLesAutres() {
        ContactSendinblueVo contact = ContactSendinblueConverter.enrichitVoSendinblueAvantUpdate(
                utilisateur("+33298000000"), contactExistant("33611111111", "1.0.0", "2020-01-01"),
                Evenement.MAILS_PARTAGE, "1.1.8");

        ContactSendinblueAttributsVo attributs = contact.getAttributes();
        assertEquals("+33298000000", attributs.getSms());
        assertEquals(Collections.singletonList("33611111111"), attributs.getAutres_telephones());
        assertEquals("1.1.8", attributs.getVersion_app());
        assertEquals(Collections.singletonList("1.0.0"), attributs.getAutres_versions());
        assertEquals(aujourdhui + " , 2020-01-01", attributs.getMails_partage());
    }

    /** Un numéro sans préfixe international ne remplace pas le SMS : il est gardé parmi les autres. */
    @Test
    public void unTelephoneInvalideNeRemplacePasLeSms() {
        ContactSendinblueVo contact = ContactSendinblueConverter.enrichitVoSendinblueAvantUpdate(
                utilisateur("0298000000"), contactExistant("33611111111", "1.1.8", aujourdhui),
                Evenement.MAILS_PARTAGE, "1.1.8");

        assertEquals("33611111111", contact.getAttributes().getSms());
        assertEquals(Collections.singletonList("0298000000"), contact.getAttributes().getAutres_telephones());
        assertEquals(aujourdhui, contact.getAttributes().getMails_partage());
    }

    /** Refus du numéro par Sendinblue : le SMS est vidé et gardé parmi les autres numéros. */
    @Test
    public void telephoneRefuseParSendinblueVaDansLesAutres() {
        ContactSendinblueVo contact = contactExistant("0298000000", "1.1.8", null);
        contact.getAttributes().setAutres_telephones(new ArrayList<>(Arrays.asList("33611111111")));

        ContactSendinblueConverter.updateContact_set_tel_invalid_dans_autres_telephones(contact, null);

        assertEquals("", contact.getAttributes().getSms());
        assertEquals(Arrays.asList("0298000000", "33611111111"), contact.getAttributes().getAutres_telephones());
    }
}
