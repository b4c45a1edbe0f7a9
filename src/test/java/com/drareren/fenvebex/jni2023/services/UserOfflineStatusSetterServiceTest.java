/*
 * Checks that the service, once created, writes false to the signed-in user's isNetworkActive
 * field in the users collection and then stops itself, and that it stays running when no user is
 * signed in. Robolectric builds each service directly, and idling the main looper lets the
 * Firestore update and the stop request finish before the assertions read them.
 */
package com.drareren.fenvebex.jni2023.services;

import static com.drareren.fenvebex.jni2023.activities.NetworkingActivityTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserOfflineStatusSetterServiceTest {

    @Test
    public void marksTheSignedInUserOfflineAndStopsButNotWithoutAUser() {
        DocumentReference user = FirebaseFirestore.getInstance().collection("users").document(signUp(101, "Claire", "Martin"));
        // The flag is set true first, so a false value read afterwards can only have come from the
        // service.
        user.update(Map.of("isNetworkActive", true));

        UserOfflineStatusSetterService service = Robolectric.buildService(UserOfflineStatusSetterService.class).create().get();
        // Without idling the main looper, the update callback and the stop request may not have
        // run yet, and both assertions would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, user.get().getResult().getBoolean("isNetworkActive"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        FirebaseAuth.getInstance().signOut();
        // After signOut no user is current, so this second instance is expected to skip the update
        // and not stop itself.
        service = Robolectric.buildService(UserOfflineStatusSetterService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
