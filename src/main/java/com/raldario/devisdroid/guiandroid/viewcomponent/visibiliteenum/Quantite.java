package com.raldario.devisdroid.guiandroid.viewcomponent.visibiliteenum;

/**
 * Etat de présence de la quantité
 * AVEC_UNITE_VISIBLE : la quantité est visible et une unité est selectionnée(Exemple : jour(s) , forfait)
 * AVEC_UNITE_INVISIBLE :  la quantité est invisible et une unité est selectionnée(Exemple : jour(s) , forfait)
 */
public enum Quantite {
	AVEC_UNITE_VISIBLE, AVEC_UNITE_INVISIBLE;
}
