package com.raldario.devisdroid.dao.helper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionAppHelper {

	private static final Logger logger = LoggerFactory.getLogger(VersionAppHelper.class);


	/**
	 * Indique si on est en version test (restreinte) ou pas
	 * @return boolean
	 */
    public static boolean isVersionTest() {
        // True only when the property reads "true" in any case. A missing file or key gives false.
        return Boolean.valueOf(PropertiesHelper.get("isVersionTest"));
    }
}
