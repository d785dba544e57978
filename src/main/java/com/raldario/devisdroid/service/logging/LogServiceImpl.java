package com.raldario.devisdroid.service.logging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Donne le fichier où slf4j-simple écrit les logs : la clef org.slf4j.simpleLogger.logFile, lue
 * comme le fait slf4j-simple (propriété système, sinon simplelogger.properties du class path).
 */
public class LogServiceImpl implements LogService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogServiceImpl.class);
    private static final String CLEF_FICHIER_LOGS = "org.slf4j.simpleLogger.logFile";

    /**
     * Retourne le fichier de logs, ou null s'il n'existe pas.
     */
    @Override
    public File getFichierDeLogs() {
        String chemin = System.getProperty(CLEF_FICHIER_LOGS);
        if (chemin == null) {
            Properties prop = new Properties();
            try (InputStream is = LogServiceImpl.class.getClassLoader().getResourceAsStream("simplelogger.properties")) {
                if (is != null) {
                    prop.load(is);
                }
            } catch (IOException e) {
                LOGGER.debug("Pb lecture simplelogger.properties " + e);
            }
            chemin = prop.getProperty(CLEF_FICHIER_LOGS);
        }
        File fichier = chemin == null ? null : new File(chemin);
        return fichier != null && fichier.isFile() ? fichier : null;
    }
}
