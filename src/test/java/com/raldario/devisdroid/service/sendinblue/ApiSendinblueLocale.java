package com.raldario.devisdroid.service.sendinblue;

import com.raldario.stubs.sendinblue.ServeurSendinblueLocal;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/**
 * Pour les tests seuls (règle JUnit) : l'API contacts de Sendinblue (propriété
 * urlApiSendinBlueV3Contacts) pointée le temps du test sur le serveur local de remplacement, ou sur
 * une adresse sans serveur, puis rendue.
 */
public class ApiSendinblueLocale extends ExternalResource {

    private static final String URL = "urlApiSendinBlueV3Contacts";

    private String urlInitiale;
    private ServeurSendinblueLocal serveur;

    @Override
    protected void before() {
        urlInitiale = System.getProperty(URL);
    }

    @Override
    protected void after() {
        if (serveur != null) {
            serveur.arrete();
        }
        if (urlInitiale == null) {
            System.clearProperty(URL);
        } else {
            System.setProperty(URL, urlInitiale);
        }
    }

    /** Démarre le serveur local (contacts en mémoire, port libre) et y pointe l'API. */
    public ServeurSendinblueLocal demarre() throws IOException {
        serveur = ServeurSendinblueLocal.demarre(0);
        System.setProperty(URL, serveur.getUrlBase());
        return serveur;
    }

    /** Pointe l'API sur un port fermé de la machine : aucun serveur joignable. */
    public void injoignable() {
        System.setProperty(URL, "http://127.0.0.1:9/v3/contacts/");
    }
}
