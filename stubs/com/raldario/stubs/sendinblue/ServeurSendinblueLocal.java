/*
 * Serves a contacts API over HTTP on the loopback address and keeps contacts in memory by email,
 * with a numeric id given at creation and used by DELETE.
 */
package com.raldario.stubs.sendinblue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (remplaçant local) de l'API Sendinblue (Brevo) v3 "contacts" utilisée par
 * SendinblueServiceImpl : GET/POST/PUT/DELETE sur /v3/contacts/, contacts gardés en mémoire par
 * email (le JSON reçu est rendu tel quel). Ne renvoie jamais le 400 "Invalid phone number".
 * Lancement : java -cp target/classes com.raldario.stubs.sendinblue.ServeurSendinblueLocal 8089
 * puis -DurlApiSendinBlueV3Contacts=http://127.0.0.1:8089/v3/contacts/
 */
public class ServeurSendinblueLocal {

    private static final String CHEMIN = "/v3/contacts/";
    private static final Pattern EMAIL = Pattern.compile("\"email\"\\s*:\\s*\"([^\"]*)\"");
    private final HttpServer serveur;
    private final Map<String, String> contacts = new ConcurrentHashMap<>();
    private final Map<String, Long> ids = new ConcurrentHashMap<>();
    private final AtomicLong prochainId = new AtomicLong(1);

    private ServeurSendinblueLocal(int port) throws IOException {
        serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serveur.createContext("/v3/contacts", this::traite);
    }

    /**
     * Démarre le serveur sur 127.0.0.1 (port 0 = un port libre).
     */
    public static ServeurSendinblueLocal demarre(int port) throws IOException {
        ServeurSendinblueLocal s = new ServeurSendinblueLocal(port);
        s.serveur.start();
        return s;
    }

    /**
     * URL à mettre dans urlApiSendinBlueV3Contacts, avec le slash final.
     */
    public String getUrlBase() {
        return "http://127.0.0.1:" + serveur.getAddress().getPort() + CHEMIN;
    }

    /**
     * JSON du contact stocké pour cet email, ou null.
     */
    public String getContact(String email) {
        return contacts.get(email);
    }

    /**
     * Arrête le serveur.
     */
    public void arrete() {
        serveur.stop(0);
    }

    private void traite(HttpExchange echange) throws IOException {
        String chemin = echange.getRequestURI().getPath();
        String clef = chemin.length() > CHEMIN.length() ? chemin.substring(CHEMIN.length()) : "";
        String corps = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The api-key header is never checked, whereas the real Brevo API rejects requests without
        // a valid key with 401.
        switch (echange.getRequestMethod()) {
            case "GET":
                // The stored request body is returned as is, and the lookup is by email only,
                // whereas the real API returns the full contact record and also accepts the
                // contact id.
                if (contacts.containsKey(clef)) repond(echange, 200, contacts.get(clef));
                else repond(echange, 404, "{\"code\":\"document_not_found\",\"message\":\"Contact does not exist\"}");
                break;
            case "POST":
                Matcher m = EMAIL.matcher(corps);
                if (!m.find()) {
                    repond(echange, 400, "{\"code\":\"missing_parameter\",\"message\":\"email is missing\"}");
                } else if (contacts.containsKey(m.group(1))) {
                    repond(echange, 400, "{\"code\":\"duplicate_parameter\",\"message\":\"Contact already exist\"}");
                } else {
                    contacts.put(m.group(1), corps);
                    ids.put(m.group(1), prochainId.getAndIncrement());
                    repond(echange, 201, "{\"id\":" + ids.get(m.group(1)) + "}");
                }
                break;
            case "PUT":
                // The lookup is by email only, and the whole stored body is replaced rather than
                // merged.
                if (contacts.containsKey(clef)) {
                    contacts.put(clef, corps);
                    repond(echange, 204, null);
                } else repond(echange, 404, "{\"code\":\"document_not_found\",\"message\":\"Contact does not exist\"}");
                break;
            case "DELETE":
                String email = ids.entrySet().stream().filter(e -> e.getValue().toString().equals(clef) || e.getKey().equals(clef))
                        .map(Map.Entry::getKey).findFirst().orElse(null);
                if (email != null) {
                    contacts.remove(email);
                    ids.remove(email);
                    repond(echange, 204, null);
                } else repond(echange, 404, "{\"code\":\"document_not_found\",\"message\":\"Contact does not exist\"}");
                break;
            default:
                repond(echange, 405, "{\"code\":\"method_not_allowed\",\"message\":\"Method not allowed\"}");
        }
    }

    private static void repond(HttpExchange echange, int code, String corps) throws IOException {
        byte[] octets = corps == null ? new byte[0] : corps.getBytes(StandardCharsets.UTF_8);
        echange.getResponseHeaders().set("Content-Type", "application/json");
        echange.sendResponseHeaders(code, corps == null ? -1 : octets.length);
        try (OutputStream os = echange.getResponseBody()) {
            os.write(octets);
        }
    }

    /**
     * Démarre le serveur sur le port donné (0 = port libre) et affiche son URL de base.
     */
    public static void main(String[] args) throws IOException {
        ServeurSendinblueLocal s = demarre(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Sendinblue local : " + s.getUrlBase());
    }
}
