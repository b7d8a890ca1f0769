/*
 * Sends one mail by hand. With no arguments it uses an empty configuration; otherwise it reads
 * server, port, sender address, comma-separated recipients, subject and text from arguments 0 to
 * 5. It then starts the Spring context, asks the sender bean to send, and prints the result or the
 * failure's cause message.
 */
package com.e1c.g5rt.server.authmanager.mail;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class MailSenderExample {

    private MailSenderExample() {
    }

    /**
     * Scans the lifecycle host and mail implementation packages; the tests reuse this, and every
     * caller must close the returned context.
     */
    static AnnotationConfigApplicationContext start() {
        return new AnnotationConfigApplicationContext("com.e1c.chassis.app.lifecycle",
                "com.e1c.g5rt.server.authmanager.mail.internal");
    }

    public static void main(final String[] args) throws InterruptedException {
        MailSenderConfiguration configuration = MailSenderConfiguration.builder().build();
        if (args.length > 0) {
            final MailContent content = new MailContent();
            content.setTo(List.of(args[3].split(",")));
            content.setSubject(args[4]);
            content.setText(args[5]);
            configuration = MailSenderConfiguration.builder().server(args[0]).port(Integer.parseInt(args[1]))
                    .senderAddress(args[2]).message(content).build();
        }
        try (AnnotationConfigApplicationContext context = start()) {
            System.out.println(context.getBean("AuthManager.ServerMailSender", MailSender.class)
                    .send(configuration).get());
        } catch (final ExecutionException e) {
            System.out.println(e.getCause().getMessage());
        }
    }
}
