/*
 * Contract for sending the mail described by a configuration, completing asynchronously with a
 * result.
 */
package com.e1c.g5rt.server.authmanager.mail;

import java.util.concurrent.CompletableFuture;

public interface MailSender {

    CompletableFuture<MailSendResult> send(MailSenderConfiguration mailSenderConfiguration);
}
