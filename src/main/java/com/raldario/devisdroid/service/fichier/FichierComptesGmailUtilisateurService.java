package com.raldario.devisdroid.service.fichier;

/**
 * Cette interface permet de manipuler le fichier des comptes gmails utilisateur.
 */
public interface FichierComptesGmailUtilisateurService {


    /**
     * Crée (ou écrase) le fichier des comptes gmails utilisateur et y insère le compte gmail utilisateur courant.
     *
     * @param cheminDuFichier         Chemin du fichier de stockage des compte gmails utilisateur.
     * @param compteGmailUtilisateur  Le compte gmail utilisateur courant.
     */
    void creeFichierSiNexistePasEtInsereCompteGmailUtilisateur(String cheminDuFichier, String compteGmailUtilisateur);

    /**
     * Indique si le compte gmail utilisateur courant est déjà stocké dans le fichier compte gmail utilisateur.
     *
     * @param cheminDuFichier        Chemin du fichier de stockage des compte gmails utilisateur.
     * @param compteGmailUtilisateur Le compte gmail utilisateur courant.
     * @return true si le compte gmail utilisateur courant est déjà renseigné dans le fichier des comptes gmails utilisateur,
     * false sinon ou si le fichier est introuvable.
     */
    boolean isCompteGmailUtilisateurCourantDejaPresentDansFichier(String cheminDuFichier, String compteGmailUtilisateur);
}
