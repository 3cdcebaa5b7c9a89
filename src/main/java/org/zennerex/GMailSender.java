package org.zennerex;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail over SMTP, logged in with the user's own account: Gmail's server over
 * SSL by default. System properties named "mail.*" override the session's settings.
 */
public class GMailSender {
	private String m_strUser;
	private String m_strPassword;

	public GMailSender(String user, String password) {
		m_strUser = user;
		m_strPassword = password;
	}

	/** Sends one message from sender to the comma-separated recipients. */
	public void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", "smtp.gmail.com");
		props.put("mail.smtp.port", "465");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.ssl.enable", "true");
		// Copied after the defaults, so any mail.* system property wins. The tests point host and
		// port at a local server this way.
		for (String name : System.getProperties().stringPropertyNames())
			if (name.startsWith("mail.")) props.put(name, System.getProperty(name));

		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		message.setText(body);
		// Logs in with the account given to the constructor, which may differ from sender. Throws
		// on any connection, login or send failure.
		Transport.send(message, m_strUser, m_strPassword);
	}
}
