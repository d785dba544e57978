/*
 * Declares accounting figures for the current month and year: profit and turnover as BigDecimal,
 * with separate figures for receipt-ticket orders. It also declares int counts of quotes and
 * orders sent by mail, and of orders and invoices marked as paid.
 */
package com.raldario.devisdroid.service.business;

import java.math.BigDecimal;

public interface ComptaService {

    BigDecimal getBeneficeMensuel();

    BigDecimal getBeneficeAnnuel();

    BigDecimal getChiffreDAffaireMensuel();

    BigDecimal getChiffreDAffaireAnnuel();

    BigDecimal getBeneficeMensuelCommandeTicketsDeCaisse();

    BigDecimal getBeneficeAnnuelCommandeTicketsDeCaisse();

    BigDecimal getChiffreDAffaireMensuelCommandeTicketsDeCaisse();

    BigDecimal getChiffreDAffaireAnnuelCommandeTicketsDeCaisse();

    int getNombreDevisEnvoyesParMailCeMoisCi();

    int getNombreDevisEnvoyesParMailCetteAnnee();

    int getNombreCommandesEnvoyeesParMailCeMoisCi();

    int getNombreCommandesEnvoyeesParMailCetteAnnee();

    int getNombreCommandesEncaisseesCeMoisCi();

    int getNombreCommandesEncaisseesCetteAnnee();

    int getNombreFacturesEncaisseesCeMoisCi();

    int getNombreFacturesEncaisseesCetteAnnee();

}
