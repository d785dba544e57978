/*
 * Declares two modes, EDITION and LECTURE_SEULE, each holding a fixed translation key that
 * getClefTrad returns unchanged.
 */
package com.raldario.devisdroid.guiandroid.activity;

public enum Mode {

    EDITION("ModeEdition"),
    LECTURE_SEULE("ModeLectureSeule");

    private String clefTrad;

    Mode(String clefTraduction) {
        clefTrad = clefTraduction;
    }

    public String getClefTrad() {
        return clefTrad;
    }
}
