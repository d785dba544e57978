/*
 * Names the three kinds of business document, with no data attached.
 */
package com.raldario.devisdroid.domain.business;

public enum TypeDocument {
	DEVIS, 
	FACTURE, 
	COMMANDE
}
