// Stand-in for the AWS SDK's SES RawMessage: the bytes of a whole MIME message.
package com.amazonaws.services.simpleemail.model;

import java.nio.ByteBuffer;

public class RawMessage {

    private final ByteBuffer data;

    public RawMessage(ByteBuffer data) {
        this.data = data;
    }

    public ByteBuffer getData() { return data; }
}
