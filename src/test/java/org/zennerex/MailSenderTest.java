package org.zennerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lannelin.makeoverofroyalgirl.R;

import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import dresses.girlgames.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land-mdpi")
// GreenMail's SSL server runs on the JVM's own provider; Conscrypt refuses its cipher list.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailSenderTest {
	GreenMail server;
	MailSenderActivity form;

	@Before
	public void openForm() {
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.ssl.trust", "127.0.0.1");
		// The form is started from this exact intent, so whatever the game puts in it reaches the
		// form.
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.sendEmail();
		Intent started = shadowOf(game).getNextStartedActivity();
		form = Robolectric.buildActivity(MailSenderActivity.class, started).setup().get();
	}

	@After
	public void stop() {
		// A test that starts no server leaves server null.
		if (server != null) server.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		System.clearProperty("mail.smtp.ssl.trust");
	}

	void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * Two comma-separated recipients test address parsing; the assertions run right after the
	 * click, so the send has finished when performClick returns.
	 */
	void fillAndSend(String password) {
		type(R.id.editEmail, "girl@example.org");
		type(R.id.editPassword, password);
		type(R.id.editToEmail, "mum@example.org,friend@example.net");
		type(R.id.editBody, "Look at my dress!");
		form.findViewById(R.id.btnSend).performClick();
	}

	@Test
	public void sendMailsTheMessageToEachRecipient() throws Exception {
		// A dynamic port avoids clashes with anything else listening locally.
		server = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
		server.start();
		// The login and password match the ones typed into the form, so SMTP authentication
		// succeeds.
		server.setUser("girl@example.org", "girl@example.org", "secret");
		System.setProperty("mail.smtp.port", String.valueOf(server.getSmtps().getPort()));
		fillAndSend("secret");
		// GreenMail keeps one copy for each recipient of the envelope.
		MimeMessage[] got = server.getReceivedMessages();
		assertEquals(2, got.length);
		for (MimeMessage message : got) {
			// The subject is set by the form; none is typed.
			assertEquals("Hi, This is my dressed girl.", message.getSubject());
			assertEquals("Look at my dress!", GreenMailUtil.getBody(message));
			assertEquals("girl@example.org", message.getFrom()[0].toString());
			// Both recipients appear in the To header, joined with ", ".
			assertEquals("mum@example.org, friend@example.net", message.getHeader("To", ","));
		}
	}

	@Test
	public void sendWithNoServerLogsTheFailureAndKeepsTheForm() throws Exception {
		// Takes a free port and closes it again, so nothing listens there and the connection
		// fails.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("mail.smtp.port", String.valueOf(free.getLocalPort()));
		}
		fillAndSend("secret");
		// The failure is logged under the tag "SendMail" instead of being thrown.
		assertFalse(ShadowLog.getLogsForTag("SendMail").isEmpty());
		assertFalse(form.isFinishing());
	}

	@Test
	public void exitClosesTheForm() {
		form.findViewById(R.id.btnExit).performClick();
		assertTrue(form.isFinishing());
	}
}
