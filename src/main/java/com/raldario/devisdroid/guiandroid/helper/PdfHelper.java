/*
 * Opens a stored PDF in an external app: a DocParent document through a PDF reader, or a document
 * or a Panier through Mopria for preview or printing. Each public method first checks that the
 * needed app is installed. If it is, the method builds the file path from DossierHelper, wraps the
 * file in a content URI and starts an ACTION_VIEW intent typed application/pdf. Otherwise it shows
 * a long toast and sends the user to Google Play for that app. The boolean result is true only
 * when the intent was started.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;

import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.guiandroid.activity.Texte;
import com.raldario.devisdroid.guiandroid.sharingfile.SharingFileHelper;
import com.raldario.devisdroid.service.app.AppExterne;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfHelper.class);

    /**
     *
     * @return true si le fichier PDF a été correctement ouvert, false sinon ( cas où il ne trouve pas le PDF par ex)
     */
    public static boolean ouvrePdfAvecPdfReader(DocParent doc, Activity activity) {
        // Stays false on every path that does not reach startActivity: app missing, null document
        // or null file name.
        boolean pdfCorrectementOuvert = false;
        // Checked before anything else, so when the reader is missing the method never reads the
        // document or builds a file path.
        boolean pdfReaderInstalle = ApplicationEtGooglePlayHelper.isAppInstallee(AppExterne.PDF_READER, activity);
        // On ouvre le fichier dans une appli ou le navigateur
        if (pdfReaderInstalle) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            LOGGER.debug("Ouverture du fichier pdf");

            // The folder depends on the document's status, so the same file name can resolve to
            // different folders.
            String pathPdf = DossierHelper.getCheminDossierPDFSuivantStatut(doc,activity);
            if(doc != null && doc.getNomFichierPdf() != null) {
                LOGGER.debug("Nom du fichier : " +doc.getNomFichierPdf());
                File file = new File(pathPdf, doc.getNomFichierPdf() );

                // Replaces the process VM policy with one built from a new builder before the URI
                // below is created.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();

                // The content URI from SharingFileHelper, together with the read-grant flag below,
                // lets the receiving app open a file kept in this app's storage.
                intent.setDataAndType(SharingFileHelper.getUriForFileForAndroidGreaterThan24(file, activity), "application/pdf");
                // setFlags replaces any flags already on the intent, so the read grant is the only
                // flag set.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // If no activity can handle the intent, startActivity throws
                // ActivityNotFoundException, which this method does not catch.
                activity.startActivity(intent);
                pdfCorrectementOuvert = true;
            }else {
                LOGGER.debug("Impossible d'afficher le pdf car le document ou le nom de son fichier PDF est null" );
            }
        }else {
            LOGGER.debug("Lancement du Google Play car Pdf Reader non installé.");
            // The toast joins two localized strings with a line break; see getMsgPdfReader.
            MsgToastHelper.afficheLonguementText(getMsgPdfReader(activity), activity);
            // After sending the user to the store, the method still returns false.
            ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.PDF_READER,activity);
        }
        return pdfCorrectementOuvert;
    }

    /**
     * Same flow as ouvrePdfAvecPdfReader but gated on Mopria. In both, the intent carries the
     * PDF's URI, typed as application/pdf.
     */
    public static boolean previsualiseOuImprimePdf(DocParent doc, Activity activity) {
        // Only Mopria's presence is tested, but the intent names no package, so the system may
        // route this plain ACTION_VIEW to any app that handles PDFs.
        boolean mopriaInstallee = ApplicationEtGooglePlayHelper.isAppInstallee(AppExterne.MOPRIA, activity);
        boolean pdfCorrectementOuvert = false;
        // On ouvre le fichier dans une appli ou le navigateur
        if (mopriaInstallee) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            LOGGER.debug("Ouverture du fichier pdf");

            String pathPdf = DossierHelper.getCheminDossierPDFSuivantStatut(doc,activity);

            if(doc != null && doc.getNomFichierPdf() != null) {
                LOGGER.debug("Nom du fichier : " +doc.getNomFichierPdf());

               File file= new File(pathPdf, doc.getNomFichierPdf() );
                intent.setDataAndType(SharingFileHelper.getUriForFileForAndroidGreaterThan24(file, activity), "application/pdf");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                pdfCorrectementOuvert = true;
            }else {
                LOGGER.debug("Impossible d'afficher le pdf car le document ou le nom de son fichier PDF est null" );
            }
        }else {
            LOGGER.debug("Lancement du Google Play car Mopria non installée.");
            MsgToastHelper.afficheLonguementText(getMsgMopria(activity), activity);
            ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.MOPRIA,activity);
        }
        return pdfCorrectementOuvert;
    }

    /**
     * Panier variant with the same gating and intent. The PDF is read from the folder
     * DossierHelper returns for the key dossierDesPdfsCommande, not from a status-dependent
     * folder.
     */
    public static boolean previsualiseOuImprimePdf(Panier panier, Activity activity) {
        boolean mopriaInstallee = ApplicationEtGooglePlayHelper.isAppInstallee(AppExterne.MOPRIA, activity);
        boolean pdfCorrectementOuvert = false;
        // On ouvre le fichier dans une appli ou le navigateur
        if (mopriaInstallee) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            LOGGER.debug("Ouverture du fichier pdf");

            String pathPdf = DossierHelper.getCheminDossier("dossierDesPdfsCommande",activity);

            // A null basket or a null file name only logs and returns false, without starting
            // anything.
            if(panier != null && panier.getNomFichierPdf() != null) {
                LOGGER.debug("Nom du fichier : " + panier.getNomFichierPdf());

                File file= new File(pathPdf, panier.getNomFichierPdf() );
                intent.setDataAndType(SharingFileHelper.getUriForFileForAndroidGreaterThan24(file, activity), "application/pdf");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                pdfCorrectementOuvert = true;
            }else {
                LOGGER.debug("Impossible d'afficher le pdf car le panier ou le nom de son fichier PDF  est null" );
            }
        }else {
            LOGGER.debug("Lancement du Google Play car Mopria non installée");
            MsgToastHelper.afficheLonguementText(getMsgMopria(activity), activity);
            ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.MOPRIA,activity);
        }
        return pdfCorrectementOuvert;
    }


    /**
     * Builds the missing-reader message from two localized strings looked up by key, joined by a
     * space, a newline and a space.
     */
    private static String getMsgPdfReader(Activity activity) {
        return  ResourcesHelper.getTextPrClef("LapplicationPdfReaderNestPasPresenteSurVotreAppareil", activity) + " \n " +
                ResourcesHelper.getTextPrClef("VousPouvezLaTelechargerGratuitementSurGooglePlay", activity) ;
    }


    /**
     * Same layout as getMsgPdfReader, except that the first key comes from a Texte enum constant
     * rather than a string literal.
     */
    private static String getMsgMopria(Activity activity) {
        return  ResourcesHelper.getTextPrClef(
                Texte.L_APPLICATION_MOPRIA_N_EST_PAS_PRESENTE_SUR_VOTRE_APPAREIL.getClefLabel(), activity) + " \n " +
                ResourcesHelper.getTextPrClef("VousPouvezLaTelechargerGratuitementSurGooglePlay", activity) ;
    }

}
