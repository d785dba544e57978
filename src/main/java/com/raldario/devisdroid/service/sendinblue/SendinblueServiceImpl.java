/*
 * Keeps an app user in step with a Sendinblue contact through the v3 contacts REST API, using
 * blocking OkHttp calls and Jackson for the JSON. updateOuInsertEtEnrichissement picks the user's
 * email (the stored Gmail account, or else the device's account) and looks the contact up with
 * GET. It then either POSTs a minimal new contact or PUTs an enriched copy of the existing one.
 * Insert and update read the error body of a 400 response. An invalid phone number is moved into
 * the other-phones attribute and the call is retried, and a duplicate on insert turns into an
 * update. I/O and JSON parse errors are caught and only logged, so callers see null or nothing at
 * all.
 */
package com.raldario.devisdroid.service.sendinblue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.helper.PropertiesHelper;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.service.helper.JsonHelper;
import com.raldario.devisdroid.service.helper.StringHelper;
import com.raldario.devisdroid.service.helper.VersionHelper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds its own client, mapper and API key, built once in the constructor and shared
 * by every request method below.
 */
public class SendinblueServiceImpl implements SendinblueService {
	
	/**
	 * The trailing slash is required: the email or id is appended directly to build the resource
	 * path, and insert posts to this bare URL. Lue dans common.properties (urlApiSendinBlueV3Contacts).
	 */
	private final String urlApiSendinBlueV3_pour_contacts = PropertiesHelper.get("urlApiSendinBlueV3Contacts") ;
	private static final Logger LOGGER = LoggerFactory.getLogger(SendinblueServiceImpl.class);
	private OkHttpClient client;
	/**
	 * Sent as the api-key header on every request; it is either a fixed value or the key from the
	 * current application's mail configuration.
	 */
	private String cleApiSendinBlueV3 ;
	private MediaType mediaType_json;
	private ObjectMapper objectMapper ;
	private Context context;
	/**
	 * Assigned only when the build is not a test version and a Context was given; otherwise it
	 * stays null.
	 */
	private AppDAO appDAO ;
	
	public SendinblueServiceImpl(Context context) {
		super();
		this.context = context;
		// AppDAOImpl needs a Context, so test builds and a null context take the fixed key and
		// never touch the DAO.
		if (VersionAppHelper.isVersionTest() || context == null) {
			cleApiSendinBlueV3 = "YOUR_SENDINBLUE_API_KEY";
		} else {
			appDAO = new AppDAOImpl(context);
			cleApiSendinBlueV3 = appDAO.getApplicationCourante().getAppMailConfig().getCleApiSendinBlueV3();
		}
		
		
		client = new OkHttpClient();
		objectMapper = new ObjectMapper();

		//Cela sert pour indiquer dans la requete okHttp que le Body est en json !
		mediaType_json = MediaType.parse("application/json");
	}
	

	/**
	 * Returns a parsed contact only on HTTP 200. A null or blank email sends no request, and a
	 * 400, a 404, any other code, a null response or an IOException (parse failures included) all
	 * yield null. The email is appended to the base URL as is.
	 */
	@Override
	public ContactSendinblueVo getContactByEmail(String email) {
		LOGGER.debug("getContactByEmail avec email :  " + email);
		ContactSendinblueVo contactVo = null;
		if (email != null
				&& !email.trim().isEmpty()) {
			Request request = new Request.Builder().url(urlApiSendinBlueV3_pour_contacts + email)
					.get()
					.addHeader("accept", "application/json")
					.addHeader("api-key", cleApiSendinBlueV3)
					.build();

			Response response;
			try {
				response = client.newCall(request).execute();
				if (response != null) {
					int codeHttpRetour = response.code();
					// The body is read before branching so that 400 and 404 can log it; codes with
					// no branch fall through silently and leave contactVo null.
					String responseString = response.body().string();
					if (200 == codeHttpRetour) {
						LOGGER.debug("Contact trouve pour email  : " + email);
						contactVo = objectMapper.readValue(responseString, ContactSendinblueVo.class);
					} else if (400 == codeHttpRetour) {
						LOGGER.debug("bad request pour get contact avec email : " + email  + " details: " +  responseString);
					} else if (404 == codeHttpRetour) {
						LOGGER.debug("Aucun contact trouve pour email " + email  + " details: " +  responseString);
					}
				} else {
					LOGGER.debug("getContactByEmail avec Reponse null ");
				}
			} catch (IOException e) {
				LOGGER.debug("Pb getContactByEmail Sendinblue" + e);
			}
		}
	
		return contactVo;
	}
	
	/**
	 * Deletes by numeric contact id. A null id sends nothing, and the result is only logged, so
	 * the caller cannot tell a 204 from a 404 or an I/O error.
	 */
	@Override
	public void deleteById(Long id) {
		LOGGER.debug("deleteById avec id :  " + id);
		if ( id != null) {
			Request request = new Request.Builder().url(urlApiSendinBlueV3_pour_contacts + id)
					.delete()
					.addHeader("accept", "application/json")
					.addHeader("api-key", cleApiSendinBlueV3)
					.build();

			Response response;
			try {
				response = client.newCall(request).execute();
				if (response != null) {
					int codeHttpRetour = response.code();
					
					String responseString = response.body().string();
					if (204 == codeHttpRetour) {
						LOGGER.debug("Contact avec id   : " + id + " effacé"+ "details : " +  responseString);
					} else if (400 == codeHttpRetour) {
						LOGGER.debug("Bad request pour delete by id : " + id);
					} else if (404 == codeHttpRetour) {
						LOGGER.debug("Contact à effacer avec id   : " + id + " pas trouvé"); 
					}
				} else {
					LOGGER.debug("deleteById avec Reponse null ");
				}
			} catch (IOException e) {
				LOGGER.debug("Pb deleteById Sendinblue" + e);
			}
		}
	}

	/**
	 * Same as the three-argument form with a null activite.
	 */
	@Override
	public Utilisateur updateOuInsertEtEnrichissement(Utilisateur utilisateur, Evenement evenement) {
		return updateOuInsertEtEnrichissement(utilisateur, evenement, null);
	}

	/**
	 * Returns the same utilisateur it was given, and a null utilisateur makes no call at all.
	 * getContactByEmail also returns null on a 400 or an IOException, not only on a 404. A failed
	 * lookup therefore leads to an insert attempt, and insertContact falls back to an update if
	 * Sendinblue answers "Contact already exist".
	 */
	@Override
	public Utilisateur updateOuInsertEtEnrichissement(Utilisateur utilisateur, Evenement evenement, String activite) {
		LOGGER.debug("updateOuInsertEtEnrichissement pour event " + evenement + " et  Utilisateur : " + utilisateur);
		String versionApp = getVersionApp();
		String email = null ;
		ContactSendinblueVo contactSendinblueVo = null;
	
		if (utilisateur != null) {
			
			if ( StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getMailCompteGmail()) ) {
				email = utilisateur.getMailCompteGmail();
			}
			else {
				// uniquement si mailCompteGmail de l'utilisateur est vide !
				email = GmailEtTelephoneHelper.getCompteGmail(this.context);
			}
			
			// Example: if mailCompteGmail is empty, the device Gmail account from
			// GmailEtTelephoneHelper is the email used for the lookup, the insert and the update.
			contactSendinblueVo = getContactByEmail(email);
			
			// on va chercher la valeur du sms existant
			// si la valeur est vide, val vaut null 
			String numeroSMS = null ;
			
			// The existing SMS number is captured before enrichment. If the PUT is rejected for an
			// invalid phone, updateContact can then place this earlier number in the other-phones
			// attribute.
			if (contactSendinblueVo != null && contactSendinblueVo.getAttributes() != null 
					&& StringHelper.is_Non_Null_Et_Non_Vide(contactSendinblueVo.getAttributes().getSms()) ) {
				numeroSMS = contactSendinblueVo.getAttributes().getSms();
			}
			
			// A null contact means the lookup found nothing or failed, and both cases are treated
			// as "create".
			if (contactSendinblueVo == null) {
				// copie minimaliste de l'utilisateur pour creation
				ContactSendinblueVo contactSendinblueVo_pour_creation = ContactSendinblueConverter
						.convert_sans_enrichissement_pour_creation_installation(utilisateur,  evenement , versionApp);
				
				LOGGER.debug("Insert sendinblue avec nouvel utilisateur : " + contactSendinblueVo_pour_creation.toString());
				insertContact(contactSendinblueVo_pour_creation);
			}  
			
			else {
				// il faut faire un UPDATE
				// prise en compte de numeroSMS existant pour efface dans autres_tel si erreur
				ContactSendinblueVo contactSendinblueVo_pour_maj = ContactSendinblueConverter.enrichitVoSendinblueAvantUpdate(utilisateur, contactSendinblueVo, evenement, versionApp, activite)  ;
				LOGGER.debug("Maj sendinblue avec : " + contactSendinblueVo_pour_maj.toString());
				updateContact(contactSendinblueVo_pour_maj, numeroSMS);	
			}	
		}

		return utilisateur;
	}


	/**
	 * Without a Context the installed version cannot be read, so the fixed "1.0.1" is reported
	 * instead.
	 */
	private  String getVersionApp() {
		if (this.context != null) {
			return VersionHelper.getAppVersionName(this.context);
		}

		return "1.0.1";
	}

	/**
	 * POSTs to the bare contacts URL. The parsed response is returned only on 201 and is null
	 * otherwise; updateOuInsertEtEnrichissement ignores the return value.
	 */
	private ContactSendinblueVo insertContact(ContactSendinblueVo contactSendinblueVo) {
		
		 String email = contactSendinblueVo.getEmail() ;
		ContactSendinblueVo contactSendinblueVoRetour = null;
		LOGGER.debug("Insert contact sendinblue avec email : " + email);
		String contact_sendinblue_json = JsonHelper.convertToStringJson(contactSendinblueVo);
		RequestBody body = RequestBody.create(mediaType_json, contact_sendinblue_json);
		Request request = new Request.Builder()
				.url(urlApiSendinBlueV3_pour_contacts)
				.post(body)
				.addHeader("accept", "application/json")
				.addHeader("content-type", "application/json")
				.addHeader("api-key", cleApiSendinBlueV3)
				.addHeader("Cache-Control", "no-cache")
				.build();

		Response response;
		try {
			response = client.newCall(request).execute();
			if (response != null) {

				int codeHttpRetour = response.code();
				String responseString = response.body().string();
				LOGGER.debug ("response Insert avec codeHttpRetour: " + codeHttpRetour + " details :" + responseString);
				

				// A 401 and any code with no branch are only logged, or not logged at all, and the
				// method returns null.
				if (201 == codeHttpRetour) {
					LOGGER.debug("Contact cree avec email  : " + email);
					contactSendinblueVoRetour = objectMapper.readValue(responseString, ContactSendinblueVo.class);
				} else if (204 == codeHttpRetour) {
					LOGGER.debug("contact mis à jour pour email : " + email  + " details: " +  responseString);
				} else if (400 == codeHttpRetour) {
					
					// => Traitement si contact avec telephone qui n'est pas au format sendinblue  (+xx ou 00 devant)
					
					// "code":"invalid_parameter","message":"Invalid phone number"
					DetailRetourSendinblueVo detailRetour = objectMapper.readValue(responseString, DetailRetourSendinblueVo.class);
					// Both the error code and the exact message text must match for the phone
					// fallback; any other 400 body goes to the branches below.
					if ( "invalid_parameter".equals(detailRetour.getCode()) && "Invalid phone number".equals(detailRetour.getMessage())) {
						LOGGER.debug("Create avec Téléphone invalide renseigné dans l'appli  placé dans le champ autres_telephones de sendinblue");
						// =>> pour corriger on va enlever prefixe sms et le placer dans autres_telephones de sendinblue
						ContactSendinblueConverter.updateContact_set_tel_invalid_dans_autres_telephones(contactSendinblueVo, null);						
						// The same object, now changed by the converter, is posted again with null
						// as the earlier number, since a new contact has none. The retry's own
						// result is not kept in contactSendinblueVoRetour.
						insertContact(contactSendinblueVo);
					}
					else if ( "duplicate_parameter".equals(detailRetour.getCode()) && "Contact already exist".equals(detailRetour.getMessage())) {
						LOGGER.debug("Essai de creer un contact existant => on l'update");
						// Null is passed as the earlier SMS number because this path never fetched
						// the existing contact.
						updateContact(contactSendinblueVo, null);
					}
					else {
						LOGGER.debug("bad request pour create avec email : " + email + " details: " + responseString);
					}
	
					
					
				} else if (401 == codeHttpRetour) {
					LOGGER.debug("401 insert unauthorized pour email : " + email  + " details: " +  responseString); 
				}
			} else {
				LOGGER.debug("Insert contact sendinblue Reponse null ");
			}
		} catch (IOException e) {
			LOGGER.debug("Pb insertContact Sendinblue : " + e);
		}

		return contactSendinblueVoRetour;

	}
	
	/**
	 * 
	 * @param contactSendinblueVo
	 * @param numeroSms
	 * avec numero à ajouter dans autres_telephones en cas d'erreur
	 */
	private  void updateContact(ContactSendinblueVo contactSendinblueVo, String numeroSms) {
		String contact_sendinblue_json = JsonHelper.convertToStringJson(contactSendinblueVo);
		RequestBody body = RequestBody.create(mediaType_json, contact_sendinblue_json);
		
		String email = contactSendinblueVo.getEmail() ;
		LOGGER.debug("updateContact sendinblue avec email : " + email);
		Request request = new Request.Builder().url(urlApiSendinBlueV3_pour_contacts + email)
				.put(body)
				.addHeader("accept", "application/json")
				.addHeader("content-type", "application/json")
				.addHeader("api-key", cleApiSendinBlueV3)
				.addHeader("Cache-Control", "no-cache")
				.build();

		Response response;
		try {
			response = client.newCall(request).execute();
			if (response != null) {

				int codeHttpRetour = response.code();
				String responseString = response.body().string();
				LOGGER.debug ("response Update avec codeHttpRetour: " + codeHttpRetour + " details :" + responseString);
				

				if (204 == codeHttpRetour) {
					LOGGER.debug("Contact updated pour email  : " + email);
				} else if (400 == codeHttpRetour) {
					// => Traitement si contact avec telephone qui n'est pas au format sendinblue  (+xx ou 00 devant)

					// "code":"invalid_parameter","message":"Invalid phone number"
					DetailRetourSendinblueVo detailRetour = objectMapper.readValue(responseString, DetailRetourSendinblueVo.class);
					if ( "invalid_parameter".equals(detailRetour.getCode()) && "Invalid phone number".equals(detailRetour.getMessage())) {
						LOGGER.debug("Update avec Téléphone invalide renseigné dans l'appli  placé dans le champ autres_telephones de sendinblue");
						// =>> pour corriger on va enlever prefixe sms et le placer dans autres_telephones de sendinblue
						ContactSendinblueConverter.updateContact_set_tel_invalid_dans_autres_telephones(contactSendinblueVo, numeroSms);
						// The corrected object is sent again with the same earlier SMS number, and
						// the outcome of that retry is handled by this same code path.
						updateContact(contactSendinblueVo, numeroSms);
		
					} else {
						LOGGER.debug("bad request pour update avec email : " + email + " details: " + responseString);
					}
				} else if (404 == codeHttpRetour) {
					LOGGER.debug("Aucun contact trouve pour email " + email  + " details: " +  responseString);
				}
			} else {
				LOGGER.debug("Update contact sendinblue Reponse null ");
			}
		} catch (IOException e) {
			LOGGER.debug("Pb updateContact Sendinblue : " + e);
		}
	}

}
