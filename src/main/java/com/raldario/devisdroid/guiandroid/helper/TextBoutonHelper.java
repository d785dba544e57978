package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;
import android.widget.Button;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Panier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets button labels from resource keys. The key is chosen from the state of the document, basket
 * or client.
 */
public class TextBoutonHelper {

    private static Logger logger = LoggerFactory.getLogger(TextBoutonHelper.class);

    private TextBoutonHelper(){}

    public static void ajusteSelonCommentaireLeTextDuBoutonAvec(String tagClefSansCommentaire, String tagClefAvecCommentaire, Button bouton, DocParent docParentDevisOuFacture, Context contexte) {
        String clefText;
        // Only a null comment counts as empty; an empty string selects the key with comment. A
        // null document selects the key without comment.
        if(isCommentaireRenseignePour(docParentDevisOuFacture)){
            // Commentaire renseigné : texte avec commentaire
            clefText = tagClefAvecCommentaire;
        }else{
            // Commentaire vide : texte sans commentaire
            clefText = tagClefSansCommentaire;
        }
        String text = ResourcesHelper.getTextPrClef(clefText, contexte);
        bouton.setText(text);
    }

    public static void ajusteSelonCommentaireLeTextDuBoutonAvec(String tagClefSansCommentaire, String tagClefAvecCommentaire, Button bouton, Panier panier, Context contexte) {
        String clefText;
        // Same rule as the document variant: a null basket or a null comment selects the key
        // without comment.
        if(isCommentaireRenseignePour(panier)){
            // Commentaire renseigné : texte avec commentaire
            clefText = tagClefAvecCommentaire;
        }else{
            // Commentaire vide : texte sans commentaire
            clefText = tagClefSansCommentaire;
        }
        String text = ResourcesHelper.getTextPrClef(clefText, contexte);
        bouton.setText(text);
    }

    private static boolean isCommentaireRenseignePour(DocParent docParent) {
        return docParent !=null && docParent.getCommentaire() != null;
    }

    private static boolean isCommentaireRenseignePour(Panier panier) {
        return panier !=null && panier.getCommentaire() != null;
    }

    /**
     *
     * @param clefText Le texte si le formulaire est vide (Ajouter un client)
     * @param clefText2 Le text si le formulaire est valide (Afficher ou modifier un client)
     */
    public static void ajusteSelonClientRenseigneLeTextDuBoutonAvec(String clefText, String clefText2, Button monBouton, Client client, Context contexte) {
        String clef;
        // A client whose form FormulaireHelper judges empty selects clefText; any other client
        // selects clefText2.
        if(FormulaireHelper.isFormulaireVidePour(client)){
            // Le bouton et son label dépend de si la valeur a été renseigné
            clef = clefText;
        }else{
            clef = clefText2;
        }
        monBouton.setText(ResourcesHelper.getTextPrClef(clef, contexte));
    }

    public static void griseBouton(Button monBouton) {
        // Half alpha changes only the appearance; the button stays enabled and clickable.
        monBouton.setAlpha(0.5f);
    }

    public static void degriseBouton(Button monBouton) {
        // Restores the full opacity that griseBouton lowered.
        monBouton.setAlpha(1f);
    }

}
