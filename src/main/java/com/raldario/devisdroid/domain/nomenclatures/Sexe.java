/*
 * Maps the one-letter codes "H" and "F" to Homme and Femme. getSexeFromCode scans every value and
 * returns Homme for an unknown or null code.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum Sexe {
    Homme("H"),
    Femme("F");

    private String code;

    public String getCode() {
        return code;
    }

    Sexe(String code) {
        this.code = code;
    }

    public static Sexe getSexeFromCode(String code){
        for (Sexe sexe : Sexe.values()){
            if (sexe.getCode().equals(code)){
                return sexe;
            }
        }
        return Homme;
    }
}
