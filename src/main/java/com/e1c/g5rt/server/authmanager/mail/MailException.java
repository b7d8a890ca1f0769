/*
 * Unchecked exception that carries a readable failure text, and optionally the underlying cause,
 * when a mail send fails.
 */
package com.e1c.g5rt.server.authmanager.mail;

public final class MailException extends RuntimeException {

    public MailException() {
    }

    public MailException(String message) {
        super(message);
    }

    public MailException(String message, Throwable cause) {
        super(message, cause);
    }

    public MailException(Throwable cause) {
        super(cause);
    }
}
