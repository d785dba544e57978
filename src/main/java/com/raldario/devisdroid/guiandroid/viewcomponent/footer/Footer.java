package com.raldario.devisdroid.guiandroid.viewcomponent.footer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.NavigationInternetHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpContactsEtSupport;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpMail;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.ContactRaldarioService;
import com.raldario.devisdroid.service.business.ContactRaldarioServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;
import com.raldario.devisdroid.service.helper.VersionHelper;
import com.raldario.devisdroid.service.logging.LogService;
import com.raldario.devisdroid.service.logging.LogServiceImpl;
import com.raldario.hotelinvoice.R;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets up the shared footer views of the current screen. Each enum only chooses whether its
 * element is shown.
 */
public class Footer {

	/**
	 * Every check is INVISIBLE.equals(value), so VISIBLE and also null both show the element.
	 */
	public enum VersionIllimitee{
		VISIBLE,INVISIBLE
	}

	public enum NomEtCodeVersion{
		VISIBLE,INVISIBLE
	}
	
	public enum BoutonOffreEtBonus{
		VISIBLE,INVISIBLE
	}
	
	public enum BoutonRemarques{
		VISIBLE,INVISIBLE
	}
	
	public enum BoutonContactsEtSupport{
		VISIBLE,INVISIBLE
	}
	
	public enum BoutonPartager{
		VISIBLE,INVISIBLE
	}
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Footer.class);

	/**
	 * The context must be an Activity, or the cast throws. Every footer view id must exist in its
	 * layout, otherwise findViewById gives null and the setText or listener call fails.
	 */
	public static void ajouteFooterA(Context context,
			VersionIllimitee versionIllimitee,
			NomEtCodeVersion nomEtCodeVersion,
			BoutonOffreEtBonus boutonOffreEtBonus,
			BoutonRemarques boutonRemarques,
			BoutonContactsEtSupport boutonContactsEtSupport,
			BoutonPartager boutonPartager
			) {

		final UtilisateurService utilisateurService = new UtilisateurServiceImpl(context);
		final AppService appService =  new AppServiceImpl(context);
		final MailService mailService =new MailServiceImpl(context);
		final ContactRaldarioService contactRaldarioService = new ContactRaldarioServiceImpl(context);
		final Activity activity = (Activity) context;

		Button btVersionIllimitee = (Button) activity.findViewById(R.id.btVersionIllimitee);

		//Dès qu'un des achat(abonné Google play ) de versions  Illimités a été réalisé, on cache le bouton
		AchatGooglePlayService achatGooglePlayService = new AchatGooglePlayServiceImpl(context);
		// An active subscription hides the button whatever versionIllimitee asks for.
		if(achatGooglePlayService.isUnAboGooglePlayToujoursActif()){
			LOGGER.debug("Une des versions illimitées (abonnement  google play ) a été acheté, on cache le bouton Version Illimitée");
			VisibiliteHelper.rendInvisible(btVersionIllimitee);
		}else{
			LOGGER.debug("Aucune des versions Illimitées  (abonnement) n'a été achetée");

			if(VersionIllimitee.INVISIBLE.equals(versionIllimitee)){
				VisibiliteHelper.rendInvisible(btVersionIllimitee);
			}else{
				LOGGER.debug("on affiche le bouton de version illimitée");
				btVersionIllimitee.setText(ResourcesHelper.getTextPrClef("VersionIllimitee",context));
				btVersionIllimitee.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LOGGER.debug("on  redirige vers la Page ACHAT_VERSION_ILLIMITEE ");
						ActivityNavigationHelper.redirigeVersPage(Page.ACHAT_VERSION_ILLIMITEE, activity);
					}
				});
			}
		}


		TextView tvNomEtCodeVersion = (TextView ) activity.findViewById(R.id.tvNomEtCodeVersion);
		// When shown, the text reads "v: " followed by the version name, "-" and the version code.
		if(NomEtCodeVersion.INVISIBLE.equals(nomEtCodeVersion)){
			VisibiliteHelper.rendInvisible(tvNomEtCodeVersion);
		}else{
			//On affiche le nom et le code de la version de l'appli
			tvNomEtCodeVersion.setText("v: "+VersionHelper.getAppVersionName(context)+"-"+VersionHelper.getAppVersionCode(context));
		}

		
		Button btOffreEtBonus = (Button ) activity.findViewById(R.id.btOffreEtBonus); 

		if(BoutonOffreEtBonus.INVISIBLE.equals(boutonOffreEtBonus)){
			VisibiliteHelper.rendInvisible(btOffreEtBonus);
		}else{
			btOffreEtBonus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigationHelper.redirigeVersPage(Page.OFFRE_ET_BONUS, activity);
				}
			});
		}
		
		// The main user is read once, here. Every click handler below uses this captured value,
		// which may be null. The remarks handler checks for null, while the contact popup receives
		// the value as is.
		final Utilisateur utilisateurPrincipal = utilisateurService.getUtilisateurPrincipal();
		Button btRemarques = (Button ) activity.findViewById(R.id.btRemarques);
		if(BoutonRemarques.INVISIBLE.equals(boutonRemarques)){
			VisibiliteHelper.rendInvisible(btRemarques);
		}else{	
			//Puis j'ajoute les textes de mes label
			btRemarques.setText(ResourcesHelper.getTextPrClef("Remarques",context));
			
			//J'ajoute le onClick qui affiche le popup de mail
			btRemarques.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Connectivity is tested at click time, not when the footer is built.
					if(ConnectionInternetHelper.isConnecteAInternet(context)){
						//affiche un popup pour saisir des remarques et les commentaires
						//Message d'invite à remplir
						String message = ResourcesHelper.getTextPrClef("VosRemarquesNousSerontTransmisesAinsiQuAVotreContactRaldario",context);
						// Contact details are appended only when both the user and the contact are
						// present. Otherwise the plain invitation is shown.
						if(utilisateurPrincipal!=null && utilisateurPrincipal.getContactRaldario()!=null){
							ContactRaldario contactRaldario = utilisateurPrincipal.getContactRaldario();
							message = message + " "+contactRaldario.getNom()+" "+contactRaldario.getPrenom()+", "+contactRaldario.getTelephone()+", "+contactRaldario.getMail();
						}else{
							LOGGER.debug("L'utilisateur ou le contact Raldario sont nulls");
						}

						final PopUpMail popUpMail = new PopUpMail(context,message);		
						//On cache le clavier et on affiche le pop up 
						popUpMail.affichePopUpEnCachantClavier();

						//je gère la pression sur le bouton envoyer 
						popUpMail.getButtonSend().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								//je récupere le sujet et le message du mail et  si l'utilisateur a demandé des logs
								String sujetRemarques = popUpMail.getTextSubject().getText().toString();
								String messageRemarques = popUpMail.getTextMessage().getText().toString();
								LogService logService =new LogServiceImpl();
								//Si on doit envoyer les logs
								File file = null;
								// Logs are attached only when the box is ticked. Otherwise a null
								// file is passed to the mail service.
								if(((CheckBox)popUpMail.findViewById(R.id.checkBoxInclureLogs)).isChecked()){
									file = logService.getFichierDeLogs();
								}

								//On envoie le mail via le MailService en lui passant le sujet le message et les pièces jointes éventuelles
								mailService.envoieMailDeCommentairesRemarquesEtReclamations(sujetRemarques,messageRemarques,file);
								
								//remercie et informe l'utilisateur que serez recontacter le plus rapidement possible
								//et lui envoie une copie du message et du sujet 
								//à son mail principale ou son compte gmail si son mail principal n'existe pas 
								String adresseSenderInformationRemarques = utilisateurService.getMailSiRenseigne_ou_compteGmailSinon();
								String sujetEnvoiCommentaires = ResourcesHelper.getTextPrClef("SujetMailConfirmationPourArtisanEnvoiRemarquesParMail",context);
								String messageEnvoiCommentaires = popUpMail.getTextMessage().getText().toString();
								// The user gets a copy with a confirmation subject but the same
								// message body.
								mailService.envoieALutilisateurMailConfirmantCommentairesRemarquesEtReclamations(sujetEnvoiCommentaires, messageEnvoiCommentaires, adresseSenderInformationRemarques);

								//On envoie un mail au contact Raldario attitré de l'utilisateur si le contact raldario est renseigné
								if(contactRaldarioService.isMailDuContactRaldarioRenseigne()){
									// The message is read again from the field rather than reused
									// from above; it is the same text.
									messageEnvoiCommentaires = popUpMail.getTextMessage().getText().toString();
									mailService.envoieAuCommercialMailConfirmantCommentairesRemarquesEtReclamations(sujetRemarques, messageEnvoiCommentaires, utilisateurPrincipal);
								}


								//Apres 5s, si le mail de support technique n'est pas remplit on alert l'utilisateur
								new Handler().postDelayed(new Runnable() {
									// Runs 5000 ms after sending, on the Handler's thread (the UI
									// thread, since click callbacks run there). The warnings come
									// after the mails were handed to MailService and never stop
									// them being sent.
									@Override
									public void run() {
										//on  teste si l'adresse Mail de support a été renseignée dans les paramètres généraux de l'application
										if(!isMailDeSuppportRenseigne(appService.getApplicationCourante().getAppMailConfig().getMailSupportTechnique())){
											LOGGER.debug("Le mail de support technique est null ou vide"); 
											MsgToastHelper.afficheLonguementTextPrClef("LeMailDeSupportNEstPasRenseigneVosRemarquesNePeuventEtreTransmisesANotreServiceSupport", activity);
										}	
										if(!contactRaldarioService.isMailDuContactRaldarioRenseigne()){
											LOGGER.debug("L'utilisateur ou le contact Raldario sont nulls");
											MsgToastHelper.afficheLonguementTextPrClef("LeMailDuContactRaldarioNEstPasRenseigneVosRemarquesNePeuventLuiEtreTransmises", activity);
										}
									}
								}, 5000);

								//On masque le popup
								popUpMail.dismiss();

							}
						});

					}else{
						//S'il n'y a pas internet, Affiche un popup  pour se connecter preferences support et cest tout 
						String messageSansInternet = "ConnectezVousPourCommentaires";
						// Without internet, no mail is attempted; the contacts popup opens
						// instead.
						PopUpContactsEtSupport.affiche(PopUp.CONTACTS_ET_SUPPORT, utilisateurPrincipal, messageSansInternet,activity);
					}
				}
			});
		}

		Button btContactsEtSupport = (Button ) activity.findViewById(R.id.btContactsEtSupport); 
		if(BoutonContactsEtSupport.INVISIBLE.equals(boutonContactsEtSupport)){
			VisibiliteHelper.rendInvisible(btContactsEtSupport);
		}else{
			btContactsEtSupport.setText(ResourcesHelper.getTextPrClef("ContactEtSupport",context));

			btContactsEtSupport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopUpContactsEtSupport.affiche(PopUp.CONTACTS_ET_SUPPORT, utilisateurPrincipal, "ConnectezVousPourCommentaires",activity);
				}
			});
		}

		
		
		
		Button btPartager = (Button ) activity.findViewById(R.id.btPartager);
		
		if(BoutonPartager.INVISIBLE.equals(boutonPartager)){
			VisibiliteHelper.rendInvisible(btPartager);
		}else{
			btPartager.setText(ResourcesHelper.getTextPrClef("Partager",context));

			btPartager.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigationHelper.redirigeVersPage(Page.PARTAGER, activity);
				}
			});
		}
		
		Button btOffreSpecialeVersTunnelDeVente = (Button ) activity.findViewById(R.id.btOffreSpecialeVersTunnelDeVente);
		// The offer button is hidden unless the "isTunnelDeVenteActive" flag is activated. Its
		// listener is set either way.
		if(!Boolean.valueOf(ActivationHelper.isActivated("isTunnelDeVenteActive", context))){
			VisibiliteHelper.rendInvisible(btOffreSpecialeVersTunnelDeVente);
		}
		btOffreSpecialeVersTunnelDeVente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlOffre;
				//Si un achat est actif on affiche l'url de l'offre client
				if(achatGooglePlayService.isUnAboGooglePlayToujoursActif()){
					urlOffre=appService.getUrlOffreClient();
				}else{//si pas d'abonnement, version gratuite
					urlOffre=appService.getUrlOffreVersionGratuite();
				}
				NavigationInternetHelper.ouvrePageWebALAdresse(urlOffre, context);
			}
		});

	}

	
	
	
	/**
	 * Null or empty counts as not filled in. A string of spaces counts as filled in.
	 */
	private static boolean isMailDeSuppportRenseigne(String mailSupportTechnique) {
		return mailSupportTechnique!=null && !mailSupportTechnique.isEmpty(); 
	}

	


}
