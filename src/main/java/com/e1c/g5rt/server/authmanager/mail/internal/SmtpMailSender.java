/*
 * Spring component that sends mail through an SMTP gateway and chooses on each call between
 * NullMailSender, for an empty configuration, and a VertxMailSender built on a cached Vert.x mail
 * client. The Vert.x instance and the client are created on the first non-empty send. The client
 * is reused while later configurations give an equal MailConfig; a different one closes it and
 * creates a replacement. send and close are synchronized so these shared fields change under one
 * lock, and close releases the client and Vert.x when the component is deactivated.
 */
package com.e1c.g5rt.server.authmanager.mail.internal;

import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.g5rt.server.authmanager.mail.MailSender;
import com.e1c.g5rt.server.authmanager.mail.MailSendResult;
import com.e1c.g5rt.server.authmanager.mail.MailSenderConfiguration;
import com.e1c.g5rt.server.instance.lifecycle.LifecycleLog;
import com.e1c.g5rt.utils.common.G5Strings;

import io.vertx.core.Vertx;
import io.vertx.ext.mail.MailClient;
import io.vertx.ext.mail.MailConfig;
import io.vertx.ext.mail.StartTLSOptions;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component("AuthManager.ServerMailSender")
final class SmtpMailSender implements MailSender {

    private volatile MailClient mailClient;
    private volatile MailConfig mailConfig;
    private volatile MailSender delegate;
    private volatile Vertx vertx;

    /**
     * Runs on lifecycle deactivation and closes the client before the Vert.x instance it runs on.
     * Each field is nulled, so a later send would create both again.
     */
    @Deactivate
    @LifecycleGroup("InfrastructureComponents-Init")
    synchronized void close() {
        LifecycleLog.LOGGER.debug("Mail sender alongside mail client will be closed.");
        delegate = null;
        if (mailClient != null) {
            mailClient.close();
            mailClient = null;
        }
        if (vertx != null) {
            vertx.close();
            vertx = null;
        }
        LifecycleLog.LOGGER.debug("Mail sender alongside mail client have been closed.");
    }

    @Override
    public synchronized CompletableFuture<MailSendResult> send(MailSenderConfiguration mailSenderConfiguration) {

        LifecycleLog.LOGGER.debug("Mail sender will be configured.");

        // An empty configuration has no server or message and must not reach VertxMailSender,
        // whose send calls getMessage and would throw.
        if (mailSenderConfiguration.isEmpty()) {
            LifecycleLog.LOGGER.debug("Smtp gateway configuration not found. NullMailSender will be used.");
            delegate = new NullMailSender();
            return delegate.send(mailSenderConfiguration);
        } else {
            final MailConfig config = createConfig(mailSenderConfiguration);
            // An equal MailConfig keeps the current client; any change closes it and creates a
            // non-shared client on the stored Vert.x instance, remembering the new config for the
            // next comparison.
            if (mailClient == null || !config.equals(mailConfig)) {
                if (mailClient != null) {
                    mailClient.close();
                }
                mailClient = MailClient.createNonShared(vertx, config);
                mailConfig = config;
                LifecycleLog.LOGGER.debug("Mail sender alongside mail client have been created.");
            }
            // The wrapper holds only the client, so a fresh one per call always uses the client
            // chosen just above.
            delegate = new VertxMailSender(mailClient);
            return delegate.send(mailSenderConfiguration);
        }
    }

    private MailConfig createConfig(final MailSenderConfiguration mailSenderConfiguration) {

        final StartTLSOptions options;
        // The flag maps to REQUIRED rather than OPTIONAL; when it is false, STARTTLS is disabled
        // even if the server offers it.
        if (mailSenderConfiguration.isAllowStartTls()) {
            options = StartTLSOptions.REQUIRED;
            LifecycleLog.LOGGER.debug("Tls is required for the mail sender.");
        } else {
            options = StartTLSOptions.DISABLED;
            LifecycleLog.LOGGER.debug("Tls is disabled for the mail sender.");
        }

        // Created here, before send builds a client on it, and reused across configurations until
        // close.
        if (vertx == null) {
            vertx = Vertx.vertx();
        }
        MailConfig config = new MailConfig()
                .setHostname(mailSenderConfiguration.getServer())
                .setPort(mailSenderConfiguration.getPort())
                .setSsl(mailSenderConfiguration.isUseSsl())
                .setStarttls(options)
                .setTrustAll(false);

        // Credentials are set only when both user and password are non-empty; a user without a
        // password leaves the config with no login.
        if (G5Strings.isNotNullOrEmpty(mailSenderConfiguration.getUser())
                && G5Strings.isNotNullOrEmpty(mailSenderConfiguration.getPassword())) {
            config = config.setUsername(mailSenderConfiguration.getUser())
                    .setPassword(mailSenderConfiguration.getPassword());
        }

        LifecycleLog.LOGGER.debug("Mail sender authentication configuration has been found (user {}).",
                mailSenderConfiguration.getUser());
        return config;
    }
}
