/*
 * Connection settings for an SMTP gateway plus the mail to send, created only through the nested
 * builder. A configuration counts as empty until server(...) is called on the builder. An empty
 * one keeps its fields at their defaults and refuses to hand out its message, which lets callers
 * signal that no gateway is set up. Senders check isEmpty first and then read server, port, TLS
 * and SSL flags, credentials, the formatted sender and the content.
 */
package com.e1c.g5rt.server.authmanager.mail;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;

public final class MailSenderConfiguration {

    /**
     * Taken from the builder; when true, none of the other builder fields is copied.
     */
    private final boolean empty;
    private String server;
    private int port;
    private String senderAddress;
    private String senderName;
    private boolean allowStartTls;
    private boolean useSsl;
    private String user;
    private String password;
    private MailContent message;

    public static MailSenderConfigurationBuilder builder() {
        return new MailSenderConfigurationBuilder();
    }

    /**
     * Copies the builder's fields only when it is not empty, so an empty configuration reports a
     * null server, port 0 and false flags even if other builder setters were called.
     */
    private MailSenderConfiguration(@Nonnull final MailSenderConfigurationBuilder builder) {
        this.empty = builder.empty;
        if (!builder.empty) {
            this.server = builder.server;
            this.port = builder.port;
            this.senderAddress = builder.senderAddress;
            this.senderName = builder.senderName;
            this.allowStartTls = builder.allowStartTls;
            this.useSsl = builder.useSsl;
            this.user = builder.user;
            this.password = builder.password;
            this.message = builder.message;
        }
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return this.port;
    }

    public boolean isAllowStartTls() {
        return this.allowStartTls;
    }

    public boolean isUseSsl() {
        return this.useSsl;
    }

    /**
     * Builds the From value: with senderName "Desk" and senderAddress "desk@host" the result is
     * "Desk <desk@host>"; without a name only the address is returned, which is null for an empty
     * configuration.
     */
    public String getFrom() {
        if (senderName != null) {
            return senderName + " <" + senderAddress + ">";
        } else {
            return senderAddress;
        }
    }

    @Nullable
    public String getUser() {
        return user;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    /**
     * Throws IllegalStateException for an empty configuration, so senders must check isEmpty
     * before asking for the content.
     */
    public MailContent getMessage() {
        if (!empty) {
            return message;
        } else {
            throw new IllegalStateException("Asking message of empty configuration");
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    @Override
    public String toString() {
        return "MailSenderConfiguration{" +
                "isEmpty=" + empty +
                ", server='" + server + '\'' +
                ", port=" + port +
                ", senderAddress='" + senderAddress + '\'' +
                ", senderName='" + senderName + '\'' +
                ", allowStartTls=" + allowStartTls +
                ", useSsl=" + useSsl +
                ", user='" + user + '\'' +
                ", password='" + password + '\'' +
                ", message=" + message +
                '}';
    }

    public static final class MailSenderConfigurationBuilder {

        /**
         * Starts true and only server(...) flips it, so a builder that sets port, credentials or
         * message but no server still yields an empty configuration.
         */
        private boolean empty = true;
        private String server;
        private int port;
        private String senderAddress;
        private String senderName;
        private boolean allowStartTls;
        private boolean useSsl;
        private String user;
        private String password;
        private MailContent message;

        /**
         * Private so that builders come only from MailSenderConfiguration.builder().
         */
        private MailSenderConfigurationBuilder() {
        }

        public MailSenderConfigurationBuilder server(String server) {
            // Marks the configuration as non-empty even when the given server is null.
            this.empty = false;
            this.server = server;
            return this;
        }

        public MailSenderConfigurationBuilder port(int port) {
            this.port = port;
            return this;
        }

        public MailSenderConfigurationBuilder senderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
            return this;
        }

        public MailSenderConfigurationBuilder senderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public MailSenderConfigurationBuilder allowStartTls(boolean allowStartTls) {
            this.allowStartTls = allowStartTls;
            return this;
        }

        public MailSenderConfigurationBuilder useSsl(boolean useSsl) {
            this.useSsl = useSsl;
            return this;
        }

        public MailSenderConfigurationBuilder user(@Nullable String user) {
            this.user = user;
            return this;
        }

        public MailSenderConfigurationBuilder password(@Nullable String password) {
            this.password = password;
            return this;
        }

        public MailSenderConfigurationBuilder message(MailContent message) {
            this.message = message;
            return this;
        }

        /**
         * Each call creates a new configuration from the builder's current values, so one builder
         * can produce several configurations; the MailContent reference is shared, not copied.
         */
        public MailSenderConfiguration build() {
            return new MailSenderConfiguration(this);
        }
    }
}
