package com.raldario.devisdroid.service.logging;

import java.io.File;

/**
 * Gives access to the file the application writes its logs to.
 */
public interface LogService {

    /**
     * Permet de récupérer le fichier de logs.
     *
     * @return le fichier de logs
     */
    public File getFichierDeLogs();
}
