/*
 * Tests the mail sender bean against a GreenMail SMTP server on a dynamic local port, with a fresh
 * Spring context from MailSenderExample.start created before and closed after each test. Sends go
 * through the bean's future with a bounded wait, and failures are unwrapped to the MailException
 * the future completed with. The tests cover delivery to to and cc addresses, a configuration with
 * no gateway, the exact error text for a closed port, refused and SSL sends, and that the Vert.x
 * threads started by sending end once the context is closed.
 */
package com.e1c.g5rt.server.authmanager.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.net.ssl.SSLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class MailSenderTest {

    @RegisterExtension
    static final GreenMailExtension GREEN_MAIL = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    private AnnotationConfigApplicationContext context;

    @BeforeEach
    void start() {
        context = MailSenderExample.start();
    }

    @AfterEach
    void stop() {
        context.close();
    }

    /**
     * Waits at most 30 seconds, so a hung send fails the test with a TimeoutException instead of
     * blocking it.
     */
    private MailSendResult send(final MailSenderConfiguration configuration) throws Exception {
        return context.getBean("AuthManager.ServerMailSender", MailSender.class).send(configuration)
                .get(30, TimeUnit.SECONDS);
    }

    private static MailSenderConfiguration.MailSenderConfigurationBuilder gateway(final int port,
            final MailContent content) {
        return MailSenderConfiguration.builder().server("127.0.0.1").port(port)
                .senderAddress("noreply@example.org").senderName("Auth Manager").message(content);
    }

    private static MailContent content(final List<String> to) {
        final MailContent content = new MailContent();
        content.setTo(to);
        content.setSubject("Password reset");
        content.setText("Your code is 4711");
        return content;
    }

    /**
     * The future completes exceptionally, so get throws ExecutionException; its cause must be a
     * MailException, which is returned for message checks.
     */
    private MailException failure(final MailSenderConfiguration configuration) {
        final Throwable cause = assertThrows(ExecutionException.class, () -> send(configuration)).getCause();
        return assertInstanceOf(MailException.class, cause);
    }

    @Test
    void sendsThroughGateway() throws Exception {
        final MailContent content = content(List.of("a@example.org", "b@example.org"));
        content.setCc("c@example.org");
        content.setHtml("<p>Your code is 4711</p>");

        final MailSendResult result = send(gateway(GREEN_MAIL.getSmtp().getPort(), content).build());

        // Recipients come back as the to list followed by cc: two to plus one cc gives three.
        assertEquals(List.of("a@example.org", "b@example.org", "c@example.org"), result.getRecipients());
        assertNotNull(result.getMessageId());
        final MimeMessage[] received = GREEN_MAIL.getReceivedMessages();
        // GreenMail keeps one received copy per recipient, so three recipients yield three
        // messages.
        assertEquals(3, received.length);
        for (final MimeMessage message : received) {
            // The From header combines senderName and senderAddress as "name <address>".
            assertEquals("Auth Manager <noreply@example.org>", message.getFrom()[0].toString());
            assertEquals("Password reset", message.getSubject());
            assertTrue(GreenMailUtil.getBody(message).contains("Your code is 4711"));
        }
    }

    @Test
    void sendsNothingWithoutGateway() throws Exception {
        // An empty builder sets no server, yet the result still carries a message id with no
        // recipients and nothing reaches the server.
        final MailSendResult result = send(MailSenderConfiguration.builder().build());

        assertNotNull(result.getMessageId());
        assertTrue(result.getRecipients().isEmpty());
        assertEquals(0, GREEN_MAIL.getReceivedMessages().length);
    }

    @Test
    void reportsGatewayFailures() throws Exception {
        final int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves that port with nothing
        // listening for the connect attempt.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("Failed to connect server. Incorrect server=\"127.0.0.1\" or port=" + closedPort
                + " at smtp gateway.", failure(gateway(closedPort, content(List.of("a@example.org"))).build())
                .getMessage());

        final int port = GREEN_MAIL.getSmtp().getPort();
        final String refused = "Failed to send mail. Check smtp gateway for correctness. Cause: ";
        // An empty recipient list and a STARTTLS send are both expected to fail with this prefix
        // followed by the cause text.
        assertTrue(failure(gateway(port, content(List.of())).build()).getMessage().startsWith(refused));
        assertTrue(failure(gateway(port, content(List.of("a@example.org"))).allowStartTls(true).build())
                .getMessage().startsWith(refused));

        // SSL against GreenMail's plain SMTP port fails in the handshake, giving the bare message
        // with an SSLException cause.
        final MailException ssl = failure(gateway(port, content(List.of("a@example.org"))).useSsl(true).build());
        assertEquals("Failed to send mail.", ssl.getMessage());
        assertInstanceOf(SSLException.class, ssl.getCause());
        // None of the three failing sends delivered a message.
        assertEquals(0, GREEN_MAIL.getReceivedMessages().length);
    }

    /**
     * Snapshot of the live threads whose names carry Vert.x's "vert.x-" prefix.
     */
    private static Set<Thread> vertxThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("vert.x-")).collect(Collectors.toSet());
    }

    @Test
    void closesVertxOnShutdown() throws Exception {
        final Set<Thread> before = vertxThreads();
        send(gateway(GREEN_MAIL.getSmtp().getPort(), content(List.of("a@example.org"))).build());
        send(gateway(GREEN_MAIL.getSmtp().getPort(), content(List.of("b@example.org"))).build());
        final Set<Thread> started = vertxThreads();
        // Subtracting the threads alive beforehand leaves only those started by the two sends.
        started.removeAll(before);
        assertFalse(started.isEmpty());

        // Closing the context destroys its beans, which must stop the Vert.x threads; the later
        // @AfterEach close then runs on an already closed context.
        context.close();

        // Thread shutdown is asynchronous, so this polls every 50 ms for up to 10 seconds before
        // asserting that every started thread has ended.
        final long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (started.stream().anyMatch(Thread::isAlive) && System.nanoTime() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(started.stream().noneMatch(Thread::isAlive));
    }
}
