package app.ui;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.util.Properties;

/**
 * Sends the bug report by SMTP to the address the bug-report dialog names, through the mail
 * server that the preferences cinderella.bugreport.smtp.host and .port name.
 */
public final class MailSender {
    /** the address the bug-report dialog asks the user to write to */
    public static final String RECIPIENT = "bugs@bugreports.example";

    public static void send(String from, String subject, String text) throws IOException {
        Properties props = new Properties();
        // Properties rejects null values, so both preferences must be set, or put throws
        // NullPointerException.
        props.put("mail.smtp.host", Preferences.getString("cinderella.bugreport.smtp.host"));
        props.put("mail.smtp.port", Preferences.getString("cinderella.bugreport.smtp.port"));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            message.setFrom(new InternetAddress(from));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(RECIPIENT));
            message.setSubject(subject);
            // The text is sent as UTF-8, so any character of the report keeps its form.
            message.setText(text, "UTF-8");
            Transport.send(message);
        } catch (MessagingException e) {
            // MessagingException is wrapped so callers handle only IOException; the cause is kept.
            throw new IOException("cannot send the bug report: " + e.getMessage(), e);
        }
    }
}
