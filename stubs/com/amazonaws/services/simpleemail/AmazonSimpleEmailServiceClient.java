// Stand-in for the AWS SDK's SES client: it never asks for credentials and puts each raw mail, as one .eml file, in the
// local outbox folder given by the setting dossierBoiteDEnvoiMails (system property, else common.properties).
package com.amazonaws.services.simpleemail;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest;
import com.raldario.devisdroid.dao.helper.PropertiesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AmazonSimpleEmailServiceClient {

    public AmazonSimpleEmailServiceClient(AWSCredentialsProvider credentialsProvider) {
    }

    public void setRegion(Region region) {
    }

    public void sendRawEmail(SendRawEmailRequest request) throws IOException {
        File dossier = new File(System.getProperty("dossierBoiteDEnvoiMails", PropertiesHelper.get("dossierBoiteDEnvoiMails")));
        dossier.mkdirs();
        try (FileOutputStream out = new FileOutputStream(File.createTempFile("mail-", ".eml", dossier))) {
            out.getChannel().write(request.getRawMessage().getData().duplicate());
        }
    }
}
