package com.raldario.devisdroid.service.action;

import android.content.Context;
import android.os.Environment;

import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.fichier.FichierComptesGmailUtilisateurService;
import com.raldario.devisdroid.service.fichier.FichierComptesGmailUtilisateurServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cette classe implémente les services concernant les limites de la version d'essai : nombre de documents
 */
public class LimiteServiceImpl implements LimiteService {
	
	private final static Logger LOGGER = LoggerFactory.getLogger(LimiteServiceImpl.class);

	
	private AchatGooglePlayService achatGooglePlayService;
	
	private FichierComptesGmailUtilisateurService fichierComptesGmailUtilisateurService;
	
	private DocumentService documentService;
	
	private Context context;
	 
	 /**
	 * Constructeur à partir du contexte
	 */
	public LimiteServiceImpl(Context context) {
		// All dependencies and the context are set here. Every method that counts documents or
		// reads the account file relies on them.
		this.achatGooglePlayService =new  AchatGooglePlayServiceImpl(context);
		this.fichierComptesGmailUtilisateurService= new FichierComptesGmailUtilisateurServiceImpl();
		this.documentService= new DocumentServiceImpl(context);
		this.context=context;
	}
	
	/**
	 * Constructeur avec un service d'achat fourni
	 * 
	 * @param achatGooglePlayService
	 */
	public LimiteServiceImpl(AchatGooglePlayService achatGooglePlayService) {
		// Only the purchase service is set. Context, the document service and the account-file
		// service stay null with this constructor.
		this.achatGooglePlayService=achatGooglePlayService;
	}

	@Override
	public boolean isVersionEssaiPourLaPremiereFois() {
		boolean presenceNouvelAchatUtilisateur =false;
		boolean limiteDessaiDepassee= isLimiteDessaiDepassee(context);
		 
		// The account file sits at the root of external storage, under a name read from the app
		// resources.
		String cheminFichierStockageMail= Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ ResourcesTraductionsHelper.getTextPrClef("nomFichierStockageMailUtilisateur",context);
		String compteGmailActuel = GmailEtTelephoneHelper.getCompteGmail(context);
		boolean gmailDejaPresentDansFichier =fichierComptesGmailUtilisateurService.isCompteGmailUtilisateurCourantDejaPresentDansFichier(cheminFichierStockageMail, compteGmailActuel);

		// Si la limite d'essais est dépassée ou si le compte Gmail est déjà présent dans le fichier alors la version d'essai a été utilisée
		if(!limiteDessaiDepassee && ! gmailDejaPresentDansFichier){
			// True only when the document count is within the trial limit and the current account
			// is not yet listed in the file.
			presenceNouvelAchatUtilisateur=true ;
		}
		if (presenceNouvelAchatUtilisateur) {
			LOGGER.debug("L'utilisateur utilise la version d'essai pour la première fois");
	
		}else{	
		
			LOGGER.debug("Limite Dessai Depassee (version d'essai) :"+limiteDessaiDepassee);
			LOGGER.debug("Version Essai Deja utilise  :"+gmailDejaPresentDansFichier);
		}
		
		return presenceNouvelAchatUtilisateur;
	}
	
	
	
	@Override
	public boolean isAbonnementValideOuVersionEssai() {
		boolean isAbonnementValideOuVersionEssai= false;
		// Si la limite est dépassée on regarde si l'utilisateur a un abonnement toujours actif
		if (isLimiteDessaiDepassee(context)==true){
			LOGGER.debug("Limite d'éssaie Dépassée");
			// The store is queried only once the limit is exceeded. Below the limit, changes are
			// always allowed without asking it.
			isAbonnementValideOuVersionEssai = this.achatGooglePlayService.isUnAboGooglePlayToujoursActif();
		}else {
			// sinon on renvoi true
			LOGGER.debug("limite non atteinte, gestion authorisée");
			isAbonnementValideOuVersionEssai=true ;
		}

		return isAbonnementValideOuVersionEssai; 
	}
	
	
	
	@Override
	public boolean isLimiteDessaiAtteinte(Context context) {
		LOGGER.debug("Début de isLimiteDessaiAtteinte");
		boolean isLimiteAtteinte= isLimiteDepassee(false, context); 
		return isLimiteAtteinte;
	}
	
	@Override
	public boolean isLimiteDessaiDepassee(Context context) {
		LOGGER.debug("Début de  isLimiteDessaiDepassee");
		boolean isLimiteAtteinte= isLimiteDepassee(true, context); 
		
		return isLimiteAtteinte;
	}
	
	/**
	 * Vérifie si la limite supportée par la version d'essai est atteinte ou dépassée
	 * <ul>
	 * <li> On compare le nombre total de documents créés au nombre de documents d'essai
	 * </ul>
	 * @param depassee si true, teste le dépassement strict ; sinon teste l'atteinte de la limite
	 * @return true si la limite est dépassée (ou atteinte, suivant depassee)
	 */
	private boolean isLimiteDepassee(boolean depassee, Context context) {
		// Starts at true. Only a count below the limit (or at it, in strict mode) clears it.
		boolean isDepassee=true;
		// The limit is read from a text resource. A non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		Integer nombreDeDocuments =Integer.valueOf(ResourcesTraductionsHelper.getTextPrClef("nombreDeDocumentsDessai", context));
		int nombreDeDocumentGlobal = documentService.getNombreDeDocumentsCreesTotal();
		LOGGER.debug("Nombre documents d'essai (incluant documents exemple (2 devis, 2 factures, 1 commande)): "+nombreDeDocuments);
 
		// With a limit of 5, a count of 5 reaches the limit without exceeding it. A count of 6
		// both reaches and exceeds it.
		if (depassee==true){
			if(nombreDeDocumentGlobal <= nombreDeDocuments){ 
				isDepassee=false;
			}
		}else {
			if(nombreDeDocumentGlobal <nombreDeDocuments){ 
					isDepassee=false;
			}
		}
		return isDepassee; 
		
	}
	
	@Override
	public boolean isPeriodeEssai(Context context) {

		boolean isUtiliserVersionEssai =false;
		
		//Si l'utilisateur a dépassé la limite d'essai alors TOUJOURS considérer qu'il n'utilise pas la version d'essai
		if (isLimiteDessaiDepassee(context)==true){
			LOGGER.debug("Limite d'essai dépassée , on n'est plus dans la periode d'essaie");
			return false;
		}else{
			// Si l'utilisateur a un abonnement toujours actif alors pas de période d'essai
			isUtiliserVersionEssai= !achatGooglePlayService.isUnAboGooglePlayToujoursActif();
		}
		
		// The subscription is queried a second time here, only to build the log line.
		LOGGER.debug("isPeriodeEssai : "+isUtiliserVersionEssai+ " car isUneOffreAcheteeEstToujoursValide : "+achatGooglePlayService.isUnAboGooglePlayToujoursActif());
		
		return isUtiliserVersionEssai;
	}


}
