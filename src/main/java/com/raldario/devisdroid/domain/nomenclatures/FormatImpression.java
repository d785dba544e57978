/*
 * Lists the available print formats, each tied to a text resource key, and finds a format again
 * from that key.
 */
package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les formats d'impression disponibles
 */
public enum FormatImpression {

    A4("A4"),
    A7_TICKET_DE_CAISSE("TicketDeCaisse"),
    A7_TICKET_DE_CAISSE_SANS_IMAGE("TicketDeCaisseSansImage");

    private String clefRessourceTextPourNom;

    public String getClefRessourceTextPourNom(){
        return clefRessourceTextPourNom;
    }

    FormatImpression(String clefRessourceTextPourNom){
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
    }

    /**
     * Scans the constants in declaration order and returns the first whose key equals the
     * argument; for example, TicketDeCaisse gives A7_TICKET_DE_CAISSE. An unknown or null key
     * throws IllegalArgumentException.
     */
    public static FormatImpression getTypeFormatImpressionFrom(String clefRessourceTextPourNom){
        for(FormatImpression format : FormatImpression.values()){
            if (format.getClefRessourceTextPourNom().equals(clefRessourceTextPourNom)) return format;
        }
        throw new IllegalArgumentException("FormatImpression non trouvé pour codePays : "+clefRessourceTextPourNom);
    }
}
