// Stand-in for the AWS SDK's SES SendRawEmailRequest: the raw message to send.
package com.amazonaws.services.simpleemail.model;

public class SendRawEmailRequest {

    private final RawMessage rawMessage;

    public SendRawEmailRequest(RawMessage rawMessage) {
        this.rawMessage = rawMessage;
    }

    public RawMessage getRawMessage() { return rawMessage; }
}
