/*
 * Keeps a plain text file of Gmail accounts, one per line, and answers whether a given account is
 * listed in it. The writing method creates or overwrites the file so that it holds only the
 * account passed in. The reading method loads every line and looks for an exact match. Any I/O
 * failure the methods catch is logged rather than thrown; when reading, a missing file counts as
 * the account being absent.
 */
package com.raldario.devisdroid.service.fichier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FichierComptesGmailUtilisateurServiceImpl implements FichierComptesGmailUtilisateurService {
    private static final Logger LOGGER = LoggerFactory.getLogger(FichierComptesGmailUtilisateurServiceImpl.class);


    @Override
    public void creeFichierSiNexistePasEtInsereCompteGmailUtilisateur(String pathFichierComptesGmailsUtilisateur, String compteUtilisateurCourant) {
        BufferedWriter bfWriter = null;
        FileWriter filewriter = null;
        try {
            // FileWriter without the append flag truncates an existing file, so after this call
            // the file holds just this one account.
            filewriter = new FileWriter(pathFichierComptesGmailsUtilisateur);
            bfWriter = new BufferedWriter(filewriter);
            // The newline ends the line so that the Scanner-based lookup reads the account back as
            // a whole line.
            bfWriter.write(compteUtilisateurCourant + "\n");
        } catch (IOException e) {
            LOGGER.error("Pb manipulation fichier comptes gmails utilisateur " + e);
        }finally {
            try {
                if(bfWriter!=null){
                    bfWriter.close();
                }
                if(filewriter!=null){
                    filewriter.close();
                }
            } catch (IOException closeException) {
                LOGGER.error("Pb manipulation fichier comptes gmails utilisateur " + closeException);
            }
        }

    }

    @Override
    public boolean isCompteGmailUtilisateurCourantDejaPresentDansFichier(String pathFichierComptesGmailsUtilisateur, String compteUtilisateurCourant) {
        boolean present;
        try {
            Scanner scanner = new Scanner(new File(pathFichierComptesGmailsUtilisateur));
            List<String> lignes = new ArrayList<>();
            while (scanner.hasNextLine()) {
                lignes.add(scanner.nextLine());
            }
            scanner.close();
            // Matching is on whole lines and is case-sensitive, so an account stored with
            // different case or with surrounding spaces is not found.
            present = lignes.contains(compteUtilisateurCourant);
        } catch (FileNotFoundException e) {
            //Si le fichier n'est pas accessible on ne bloque pas l'accès
            LOGGER.error("Fichier compte gmails utilisateur introuvable, on ne bloque pas l'accès pour autant " + e);
            present = false;
        }
        return present;
    }
}
