package com.raldario.devisdroid.guiandroid.mail;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailServiceClient;
import com.amazonaws.services.simpleemail.model.RawMessage;
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends mail to Amazon SES as a raw MIME message, with credentials from a Cognito identity pool.
 * The sending mailbox and the pool id belong to the current app.
 */
public class GmailSenderAWS {
	
	private static final Logger	LOGGER						= LoggerFactory.getLogger(GmailSenderAWS.class);
	private  String emailSender;
	private  AppService appService;
	private String cognitoIdentityPoolId;
	private Context context;

	/**
	 * The sender mailbox and the pool id are read once here, so later changes are not seen by this
	 * instance.
	 */
	public GmailSenderAWS(Context context){
		super();
		this.context = context;
		appService = new AppServiceImpl(context);
		emailSender = appService.getBoiteMailDenvoieDesMailsPourAppCourante();
		cognitoIdentityPoolId = appService.getCognitoIdentityPoolIdPourAppCourante();
	}

	public synchronized void sendMail (String subjectNoncodee, String body, String senderNoncode, String to)throws Exception {
		envoieMail (subjectNoncodee, body,  senderNoncode,  to, null) ;

	}

	public synchronized void sendMail (String subjectNoncodee, String body, String senderNoncode, String to, File fichier)throws Exception {
		envoieMail (subjectNoncodee, body,  senderNoncode,  to, fichier) ;

	}

	/**
	 * Builds multipart/mixed containing a wrapper part, whose content is multipart/alternative
	 * holding the text part, then the optional attachment.
	 */
	private synchronized void envoieMail (String subjectNoncodee, String body, String senderNoncode, String to, File fichier)throws Exception {
		Session session = Session.getDefaultInstance(new Properties());

		// Crée un nouveau messsage MIME
		MimeMessage msg = new MimeMessage(session);
		
		//Encodage du sujet en UTF-8
		String subject = subjectNoncodee;
		msg.setSubject(subject,"UTF-8");
		// The display name comes from the caller, but the address is always emailSender, the
		// mailbox SES sends from. The name is encoded in UTF-8 like the subject (accents in a company name).
		msg.setFrom(new InternetAddress(emailSender, senderNoncode, "UTF-8"));

		// ajout des équipents ( recipient)
		msg.setRecipients(Message.RecipientType.TO,
				InternetAddress.parse(to));

		// Crée un multi-part
		MimeMultipart msg_body = new MimeMultipart("alternative");

		// crée un body-part
		MimeBodyPart wrap = new MimeBodyPart();

		// Define the text part.
		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setContent(body, "text/plain; charset=UTF-8");

		// Define the HTML part.
		MimeBodyPart htmlPart = new MimeBodyPart();
		htmlPart.setContent(body,"text/html; charset=UTF-8");

		// Add the text part to the child container.
		msg_body.addBodyPart(textPart);

		// Add the child container to the wrapper object.
		wrap.setContent(msg_body);

		// Crée un multi-part 'multipart/mixed'
		MimeMultipart msg_mixte = new MimeMultipart("mixed");			
		// The message keeps the multipart object itself, so parts added to it below still end up
		// in the message.
		msg.setContent(msg_mixte);

		// Add the parent container to the message.
		msg_mixte.addBodyPart(wrap);

		// Define the attachment
		if (fichier !=null){
			MimeBodyPart att = new MimeBodyPart();
			DataSource fds = new FileDataSource(fichier);
			att.setDataHandler(new DataHandler(fds));
			// The attachment is named after the file's own name.
			att.setFileName(fds.getName());
			msg_mixte.addBodyPart(att);
		}	

		// Failures from here on are logged and rethrown, so sendMail fails when SES
		// rejects the mail. Errors in addresses or MIME building above still propagate.
		try {
			LOGGER.debug("Attempting to send an email through Amazon SES using the AWS SDK for Java...");

			CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(
					context, cognitoIdentityPoolId, Regions.EU_WEST_1);

			// Instantiate an Amazon SES client.
			AmazonSimpleEmailServiceClient client = 
					new AmazonSimpleEmailServiceClient(credentials);

			// Same region as the Cognito credentials above.
			Region region = Region.getRegion(Regions.EU_WEST_1);
			client.setRegion(region);

			// Print the raw email content on the console
			PrintStream out = System.out;
			msg.writeTo(out);

			// Send the email.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// SES raw sending takes the fully serialized MIME bytes, so headers and attachment
			// travel exactly as built here.
			msg.writeTo(outputStream);
			RawMessage rawMessage = 
					new RawMessage(ByteBuffer.wrap(outputStream.toByteArray()));

			SendRawEmailRequest rawEmailRequest = 
					new SendRawEmailRequest(rawMessage);

			client.sendRawEmail(rawEmailRequest);
			LOGGER.debug("Email sent!");

		}catch (Exception ex) {
			LOGGER.debug("Email Failed");
			LOGGER.error("Error message: " + ex.getMessage());
			ex.printStackTrace();
			throw ex;
			
		}
	}
}
