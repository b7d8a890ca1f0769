/*
 * Adapts one Vert.x MailClient to MailSender by copying the formatted sender and the content
 * fields into a MailMessage, starting an asynchronous send and bridging its callback into a
 * CompletableFuture. A failure becomes a MailException whose text depends on the type of the
 * cause. A success becomes a MailSendResult with the message id and recipients reported by the
 * client.
 */
package com.e1c.g5rt.server.authmanager.mail.internal;

import com.e1c.g5rt.server.authmanager.mail.MailContent;
import com.e1c.g5rt.server.authmanager.mail.MailException;
import com.e1c.g5rt.server.authmanager.mail.MailSender;
import com.e1c.g5rt.server.authmanager.mail.MailSendResult;
import com.e1c.g5rt.server.authmanager.mail.MailSenderConfiguration;

import io.vertx.core.impl.NoStackTraceThrowable;
import io.vertx.ext.mail.MailClient;
import io.vertx.ext.mail.MailMessage;

import java.net.ConnectException;
import java.util.concurrent.CompletableFuture;

public final class VertxMailSender implements MailSender {
    private final MailClient mailClient;

    public VertxMailSender(final MailClient mailClient) {
        this.mailClient = mailClient;
    }

    @Override
    public CompletableFuture<MailSendResult> send(MailSenderConfiguration mailSenderConfiguration) {
        // Returned to the caller at once and completed only from the client callback.
        final CompletableFuture<MailSendResult> mailSendCompletableFuture = new CompletableFuture<>();

        final MailMessage mailMessage = new MailMessage();
        mailMessage.setFrom(mailSenderConfiguration.getFrom());
        // Throws IllegalStateException for an empty configuration, so this sender expects a
        // non-empty one.
        final MailContent mailContent = mailSenderConfiguration.getMessage();
        mailMessage.setSubject(mailContent.getSubject());
        mailMessage.setTo(mailContent.getTo());
        mailMessage.setCc(mailContent.getCc());
        mailMessage.setText(mailContent.getText());
        mailMessage.setHtml(mailContent.getHtml());

        mailClient.sendMail(mailMessage, result -> {
            if (result.failed()) {
                // A connection failure becomes a message naming the configured server and port,
                // without the original exception as cause.
                if (result.cause() instanceof ConnectException) {
                    mailSendCompletableFuture.completeExceptionally(new MailException(String.format("Failed to connect server. Incorrect server=\"%s\" or port=%d at smtp gateway.", mailSenderConfiguration.getServer(), mailSenderConfiguration.getPort())));
                } else if (result.cause() instanceof NoStackTraceThrowable) {
                    mailSendCompletableFuture.completeExceptionally(new MailException("Failed to send mail. Check smtp gateway for correctness."
                            + " Cause: " + result.cause().getMessage()));
                } else {
                    // Any other failure keeps the original throwable as the cause.
                    mailSendCompletableFuture.completeExceptionally(new MailException("Failed to send mail.", result.cause()));
                }
            } else {
                mailSendCompletableFuture.complete(new MailSendResult(result.result().getMessageID(), result.result().getRecipients()));
            }
        });

        return mailSendCompletableFuture;
    }
}
