package app.ui;

import java.io.IOException;

/**
 * Stand-in for the bug-report mail service, which this build has no address for: every send
 * fails, and the bug-report dialog says so.
 */
public final class MailSender {
    public static void send(String from, String subject, String text) throws IOException {
        throw new IOException("no bug report service to send to");
    }
}
