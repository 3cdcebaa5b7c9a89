/*
 * Mail form that collects the sender's address and password, a recipient and a body, and sends
 * them through GMailSender when Send is pressed. Exit closes the screen. MainActivity.sendEmail
 * opens it.
 */
package org.zennerex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannelin.makeoverofroyalgirl.R;

public class MailSenderActivity extends Activity {
	EditText m_editEmail;
	EditText m_editPassword;
	EditText m_editToEmail;
	EditText m_editBody;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must define every ID that initUI looks up; if one is missing, findViewById
		// returns null and the listener setup throws.
		setContentView(R.layout.activity_email);
		initUI();
	}

	/**
	 * Wires up the fields and the buttons.
	 */
	void initUI() {
		m_editEmail = findViewById(R.id.editEmail);
		m_editPassword = findViewById(R.id.editPassword);
		m_editToEmail = findViewById(R.id.editToEmail);
		m_editBody = findViewById(R.id.editBody);

		Button btnSend = findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from reading the fields or sending is caught here, so a failed
				// send leaves the form open.
				try {
					String strEmail = m_editEmail.getText().toString();
					String strPassword = m_editPassword.getText().toString();
					String strToEmail = m_editToEmail.getText().toString();
					String strBody = m_editBody.getText().toString();

					// The sender's address serves both as the login and as the From address, and
					// the subject line is fixed.
					GMailSender sender = new GMailSender(strEmail, strPassword);
					sender.sendMail("Hi, This is my dressed girl.", strBody, strEmail, strToEmail);
				} catch (Exception e) {
					// A send failure is logged and shown to the user.
					Log.e("SendMail", e.getMessage(), e);
					Toast.makeText(MailSenderActivity.this, "Sending failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

		Button btnExit = findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the activity returns to the screen that opened it.
				finish();
			}
		});
	}
}
