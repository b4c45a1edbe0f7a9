/*
 * Robolectric tests of phone verification by SMS code. @Before makes the phone number readable: it
 * grants the permission and sets the line number. sms() builds the system's SMS_RECEIVED
 * broadcast, which the tests send to the app while the verification screen is open. A message that
 * opens with the code fills the input and is verified at once. The code is also checked locally
 * for length before any request, and the server then accepts or refuses it.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // The screen reads the device's own number, which needs this permission on newer
        // platforms.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+33 6 00 00 01 01");
    }

    /** The broadcast of an SMS with this text (a 3GPP SMS-DELIVER PDU in UCS-2). */
    private static Intent sms(String text) {
        // UTF-16BE gives two bytes per character here. For example, "4821 is your JNI 2023 code"
        // has 26 characters and so 52 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The final header byte is the body's byte count, cast to one byte. A text must therefore
        // stay within 127 characters for the count to fit.
        pdu.writeBytes(new byte[] {0x00, 0x04, 0x07, (byte) 0x91, 0x33, 0x21, 0x43, (byte) 0xF5, 0x00, 0x08,
                0x32, 0x60, 0x41, (byte) 0x80, 0x00, 0x00, 0x00, (byte) body.length});
        pdu.writeBytes(body);
        // "pdus" and "format" are the extras that the platform's SMS parsing reads from this
        // broadcast.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void theCodeOfAnSmsIsVerifiedByTheServerThenTheUserIsStoredAndTheHomeScreenOpens() throws Exception {
        Activity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();

        // The broadcast alone, with no click, must lead to verification and then open the home
        // screen.
        app.sendBroadcast(sms("4821 is your JNI 2023 code"));
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4821", ((EditText) verification.findViewById(R.id.codeInput)).getText().toString());
        assertTrue(verification.isFinishing());
        // A successful verification stores the sign hash and the last name that the server
        // returned.
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", PrefsProvider.getUserPrefs(app).getSignHash());
        assertEquals("Martin", PrefsProvider.getUserPrefs(app).getLastName());
    }

    @Test
    public void aShortCodeIsRefusedWithoutARequestAWrongOneByTheServerAndAnSmsWithoutACodeIsIgnored() throws Exception {
        Activity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        EditText code = verification.findViewById(R.id.codeInput);
        TextView error = verification.findViewById(R.id.errorText);
        View progress = verification.findViewById(R.id.progressView);

        // This text does not open with the code, so the input stays empty. The check runs
        // immediately, which means the broadcast is handled synchronously.
        app.sendBroadcast(sms("Your code: 4821"));
        assertEquals("", code.getText().toString());

        // Three digits are refused locally: the error shows, the progress stays hidden and no
        // request is made.
        code.setText("482");
        verification.findViewById(R.id.verifyButton).performClick();
        assertEquals("Invalid code", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        code.setText("4812");
        verification.findViewById(R.id.verifyButton).performClick();
        // Four digits go to the server. While the request is pending, the error is INVISIBLE, so
        // it keeps its space, and the progress view is shown.
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid code", error.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        // A refused code stores no sign hash and opens nothing.
        assertNull(PrefsProvider.getUserPrefs(app).getSignHash());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
