/*
 * Tests the login screen against the server. Valid credentials open MainActivity, finish the login
 * screen, store the user's fields in UserPrefs, sign the user in to Firebase Auth and write a
 * contact document under "users" keyed by the Auth uid. Empty fields show the app's own error
 * strings without a request. Wrong credentials show the server's message and leave the sign hash
 * unset and nothing started. submit() fills both fields, clicks login and returns the error
 * TextView, so every step reuses the same view.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.PrefsProvider;
import app.prefs.UserPrefs;

import com.drareren.fenvebex.jni2023.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static TextView submit(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login.findViewById(R.id.textViewLoginError);
    }

    @Test
    public void theServerChecksTheCredentialsThenTheUserIsStoredSignedInToFirebaseAndTheHomeScreenOpens() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit(login, "claire.martin", "jni2023");
        // The server check is asynchronous, so the test polls for the started screen instead of
        // reading it right after the click.
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored fields come from the server's answer for this account: sign hash, first name,
        // number and interests.
        UserPrefs user = PrefsProvider.getUserPrefs(app);
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", user.getSignHash());
        assertEquals("Claire", user.getFirstName());
        assertEquals(Integer.valueOf(101), user.getNumber());
        assertTrue(user.getCenterOfInterest().contains("Vaccination"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The contact is read back by the signed-in uid, which ties the Auth account to its
        // Firestore document.
        DocumentSnapshot contact = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
        assertEquals("Claire Martin", contact.get("fullName"));
    }

    @Test
    public void emptyFieldsGiveTheAppsErrorsAndSendNothingWhileWrongCredentialsGiveTheServersError() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = login.findViewById(R.id.linearLoginForm);

        // With the username empty, the app's invalid_username string is shown while the password
        // is still present.
        TextView error = submit(login, "", "jni2023");
        assertEquals(app.getString(R.string.invalid_username), error.getText().toString());
        error = submit(login, "claire.martin", "");
        // a request would have shown the server's answer by now
        Thread.sleep(1000);
        // Idling the main looper runs any callbacks posted during the sleep, so a server answer
        // would already have replaced the local error.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.invalid_password), error.getText().toString());
        // The form stays shown, so no request state has replaced it.
        assertEquals(View.VISIBLE, form.getVisibility());

        TextView refused = submit(login, "claire.martin", "jni2022");
        // Now a request is made and the error view shows the server's own text instead of an app
        // string.
        await(() -> refused.getText().toString().equals("Invalid login or password"));
        // A refused login stores no sign hash and starts no screen.
        assertNull(PrefsProvider.getUserPrefs(app).getSignHash());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
