/*
 * Sender that sends nothing: it ignores the configuration and returns an already completed future
 * holding a random UUID as message id and an empty recipient list, so callers proceed as if
 * sending succeeded.
 */
package com.e1c.g5rt.server.authmanager.mail.internal;

import com.e1c.g5rt.server.authmanager.mail.MailSender;
import com.e1c.g5rt.server.authmanager.mail.MailSendResult;
import com.e1c.g5rt.server.authmanager.mail.MailSenderConfiguration;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public final class NullMailSender implements MailSender {

    @Override
    public CompletableFuture<MailSendResult> send(MailSenderConfiguration mailSenderConfiguration) {
        return CompletableFuture.completedFuture(new MailSendResult(UUID.randomUUID().toString(), Collections.emptyList()));
    }
}
