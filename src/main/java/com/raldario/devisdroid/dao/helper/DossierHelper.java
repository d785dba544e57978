package com.raldario.devisdroid.dao.helper;

import android.content.Context;
import android.os.Environment;

import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds folder paths on external storage in the form root + "/" + short name of the current
 * application + translated folder name.
 */
public class DossierHelper {

	private static Logger LOGGER = LoggerFactory.getLogger(DossierHelper.class);

	private DossierHelper() {
		//Constructeur vide
	}

	/**
	 * Permet d'obtenir le chemin vers le dossier où stocker les pdfs selon le statut du document parent donné
	 * En tenant compte de la langue par défaut pour le stockage des dossiers
	 * @param parent
	 * @param context
	 * @return String
	 */
	public static String getCheminDossierPDFSuivantStatut(DocParent parent, Context context) {
		LOGGER.debug("Dans getCheminDossierPDFSuivantStatut ");
		// Folder names are read in the install-time default language, so the same folder on disk
		// is used whatever language the screens show. The current locale is saved first and put
		// back before returning.
		String nomDossierFinal = "";
		//On récupère la locale courante
		Locale localeCourant = LocaleHelper.getLocale(context);
		//On set la langue par défaut pour l'enregistrement
		LocaleHelper.setLangueAPartirCodeLanguePardefaut(context);

		//On construit le chemin vers la racine externe du visuel externe
		if (parent instanceof Commande) {
			nomDossierFinal = ResourcesTraductionsHelper.getTextPrClef("dossierDesPdfsCommande", context);
		} else if (parent instanceof Facture) {
			nomDossierFinal = ResourcesTraductionsHelper.getTextPrClef("dossierDesPdfsFacture", context);
		} else {
			// Any other parent, including null, gets the devis folder.
			nomDossierFinal = ResourcesTraductionsHelper.getTextPrClef("dossierDesPdfsDevis", context);
		}
		String rootDossier = Environment.getExternalStorageDirectory().getAbsolutePath();
		String chemin =  getCheminDossierSuivantApplicationCourante(rootDossier, nomDossierFinal, context);
		//On remet la locale courante
		LocaleHelper.setLocale(localeCourant, context);		
		return chemin;
	}

	/**
	 * Permet de construire le chemin pour la clef donnée en tenant compte de la locale courante
	 * @param clefNomDossier
	 * @param context
	 * @return
	 */
	public static   String construitDossier(String clefNomDossier, Context context) {
		LOGGER.debug("Construction du dossier pour la clef : " + clefNomDossier );
		// Unlike getCheminDossier, this reads the folder name in the current locale.
		String cheminDossier = ResourcesTraductionsHelper.getTextPrClef(clefNomDossier, context);				
		String racineDossierExt = Environment.getExternalStorageDirectory().toString();
		cheminDossier = getCheminDossierSuivantApplicationCourante(racineDossierExt, cheminDossier, context);
		File dossier = new File(cheminDossier);
		// mkdirs also returns false when the folder already exists, so false here is not by itself
		// a failure.
		boolean result = dossier.mkdirs();
		LOGGER.debug("Le dossier " + cheminDossier  + "a bien \u00c3\u00a9t\u00c3\u00a9 cr\u00c3\u00a9\u00c3\u00a9: "+result);
		return cheminDossier;
	}

	/**
	 * Permet d'obtenir le chemin vers le dossier visuel correspondant à la clef donné en tenant compte de la langue par défaut à l'installation
	 * @param clefNomDossier
	 * @param context
	 * @return String
	 */
	public static String getCheminDossier(String clefNomDossier, Context context) {
		LOGGER.debug("Dans getCheminDossier ");
		//On récupère la locale courante
		Locale localeCourant = LocaleHelper.getLocale(context);
		//On set la langue par défaut pour l'enregistrement
		LocaleHelper.setLangueAPartirCodeLanguePardefaut(context);

		//On construit le chemin vers la racine externe du visuel externe
		String cheminDossier = ResourcesTraductionsHelper.getTextPrClef(clefNomDossier, context);		
		String rootDossier = Environment.getExternalStorageDirectory().getAbsolutePath();
		cheminDossier = getCheminDossierSuivantApplicationCourante(rootDossier, cheminDossier, context);
		//On remet la locale courante
		LocaleHelper.setLocale(localeCourant, context);		
		return cheminDossier;
	}

	/**
	 * Ajoute au chemin du dossier parent "rootDossier" le nom du sous-dossier et le nom de l'application connue comme la courante.
	 * @param rootDossier
	 * @param sousDossier
	 * @param context
	 * @return cheminDossier
	 */
	private static String getCheminDossierSuivantApplicationCourante(String rootDossier, String sousDossier, Context context) {
		LOGGER.debug("Dans getCheminDossierSuivantApplicationCourante ");
		AppDAOImpl appDAOImpl = new AppDAOImpl(context);
		// No separator is added before sousDossier. Without a leading "/" in the resource value,
		// the name is glued onto the application name. Example: "/sdcard" + "/" + "App" + "/pdfs"
		// gives "/sdcard/App/pdfs".
		String cheminDossier = rootDossier + 
				"/" + appDAOImpl.getApplicationCourante().getNomCourt() 
				+ sousDossier;
		LOGGER.debug("Root dossier : " + rootDossier );
		LOGGER.debug("cheminDossier: " + cheminDossier );
		return cheminDossier;
	}

	/**
	 * Permet d'avoir le bon chemin vers le fichier qui contiendra le nom et l'adresse mail de l'utilisateur courant.
	 * Ce chemin est calculé à partir du stockage externe et du nom de fichier défini dans les ressources
	 * @return String
	 */
	public static  String getCheminFichierStockageMailUtilisateur(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ResourcesTraductionsHelper.getTextPrClef("nomFichierStockageMailUtilisateur", context);
	}

	/**
	 * Permet de copier un fichier provenant du dossier d'asset(fichier d'initialisation) 
	 * @param cheminDossier
	 * @param nomFichier
	 * @param context
	 */
	public static   void copieFichierDans(String cheminDossier, String nomFichier , Context context) {
		LOGGER.debug("Dans copieFichierDans");
		InputStream entree = null;
		OutputStream sortie = null;
		try {
			File file = new File(cheminDossier);
			// mkdirs also creates any missing parent folders.
			if (!file.exists())
			{	
				file.mkdirs();
			}			
			//open file within the assets folder
			entree = context.getAssets().open(nomFichier);
			// The copy keeps the asset's file name and replaces any existing file of that name.
			sortie = new FileOutputStream(cheminDossier + "/" + nomFichier);

			// Copies in 1024-byte chunks. read returns -1 only at end of stream.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = entree.read(buffer))!=-1)
			{
				sortie.write(buffer,0,length);
			}

			//close streams
			entree.close();
			sortie.flush();
			sortie.close();
		} catch (FileNotFoundException e) {
			LOGGER.error("Copie dans le dossier : " + cheminDossier + " impossible, Fichier" + nomFichier + " non trouv\u00c3\u00a9" , e);
		} catch (Exception e) { 
			LOGGER.error("Copie dans le dossier : " + cheminDossier + " impossible" , e);
		} finally {
			fermer(entree);
			fermer(sortie);
		}
	}

	private static void fermer(Closeable flux) {
		if (flux != null) {
			try {
				flux.close();
			} catch (IOException e) {
				LOGGER.error("Fermeture du flux impossible", e);
			}
		}
	}

}
