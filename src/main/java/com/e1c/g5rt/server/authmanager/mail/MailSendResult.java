/*
 * Immutable outcome of one send: the message id reported by the transport and the recipients list,
 * delivered through the sender's future.
 */
package com.e1c.g5rt.server.authmanager.mail;

import java.util.List;

public final class MailSendResult {

    private final String messageId;
    private final List<String> recipients;

    /**
     * NullMailSender fills this with a random UUID and an empty list.
     */
    public MailSendResult(String messageId, List<String> recipients) {
        this.messageId = messageId;
        this.recipients = recipients;
    }

    public String getMessageId() {
        return messageId;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    @Override
    public String toString() {
        return "MailResult{"
                + "messageId='" + messageId + '\''
                + ", recipients=" + recipients
                + '}';
    }
}
