/*
 * Supported languages, each holding a name key, a lowercase two-letter code and an availability
 * key. getLangueFrom maps a code back to its constant and falls back to English when no code
 * matches.
 */
package com.raldario.devisdroid.domain.nomenclatures;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Langue {

	FRANCAIS("Francais","fr","isFrancaisDispo"),
    ANGLAIS("English","en","isAnglaisDispo"),
    ESPAGNOL("Espanol","es","isEspagnolDispo"),
    RUSSE("Russe","ru","isRusseDispo"),
    PORTUGAIS("Portugais","pt","isPortugaisDispo"),
    ALLEMAND("Allemand","de","isAllemandDispo"),
    ITALIEN("Italien","it","isItalienDispo"),
    ARABE("Arabe","ar","isArabeDispo");

    private static final Logger logger = LoggerFactory.getLogger(Langue.class);
	private  String clefRessourceTextPourNom;
	private  String codeLangue;
	private  String cleIsDispo;
	
	public String getClefRessourceTextPourNom() {
		return clefRessourceTextPourNom;
	}
	
	
	public String getCodeLangue() {
		return codeLangue;
	}
	

	public String getCleIsDispo() {
		return cleIsDispo;
	}

	 Langue(final String clefRessourceTextPourNom, final String codeLangue, final String cleIsDispo){
		this.clefRessourceTextPourNom = clefRessourceTextPourNom;
		this.codeLangue = codeLangue;
		this.cleIsDispo = cleIsDispo;
	}

    /**
     * Scans values() in declaration order with a case-sensitive equals on the stored code. So "fr"
     * gives FRANCAIS, but "FR" or null gives ANGLAIS after a debug log. The stored codes are
     * string literals and never null, so a null argument does not throw.
     */
    public static Langue getLangueFrom(final String codeLangue){

        for(Langue langue : Langue.values()){
            if(langue.getCodeLangue().equals(codeLangue)){
                return langue;
            }
        }
        logger.debug("Langue non trouvé pour codeLangue : " + codeLangue + "on choisit la langue anglaise");

        return ANGLAIS;

    }


}
