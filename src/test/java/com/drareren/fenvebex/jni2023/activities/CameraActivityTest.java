/*
 * Drives CameraActivity without a real camera. takePicture pushes a generated JPEG through
 * CameraView's own picture callback, and answer taps a button on the latest dialog. The tests
 * cover uploading the selfie to the stub EventServer, offline handling, the leave prompts, and the
 * result returned to a chat. ChatActivityTest reuses takePicture and answer, so a change to either
 * affects both test classes.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.PrefsProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.drareren.fenvebex.jni2023.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * The application Robolectric creates per test; the connectivity shadow is changed on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity open() {
        // The screen is opened with a "key-title" extra by the plain launch, not the chat launch,
        // so it reports no result to a caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("key-title", "Selfie");
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** Taps the shutter; the camera hands CameraView a 64x48 JPEG of this colour, as its engine does once taken. */
    static void takePicture(Activity screen, int colour) throws Exception {
        // The click starts a capture; the picture itself is delivered below through the callback,
        // as the engine would deliver it.
        screen.findViewById(R.id.buttonCapture).performClick();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64x48 frame at quality 95; the upload test and ChatActivityTest check these dimensions
        // after decoding, so the numbers must stay in step.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The no-argument constructor of PictureResult.Stub is not public, so reflection builds
        // the stub and its fields are set directly.
        Constructor<PictureResult.Stub> constructor = PictureResult.Stub.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        PictureResult.Stub picture = constructor.newInstance();
        picture.data = jpeg.toByteArray();
        picture.size = new Size(64, 48);
        picture.format = PictureFormat.JPEG;
        picture.facing = Facing.FRONT;
        // mCameraCallbacks and dispatchOnPictureTaken are reached by name. If the library no
        // longer has them, this fails with a reflection exception rather than an assertion
        // failure.
        Field field = CameraView.class.getDeclaredField("mCameraCallbacks");
        field.setAccessible(true);
        Object callbacks = field.get(screen.findViewById(R.id.camera));
        Method dispatch = callbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(callbacks, picture);
        // Waiting until the preview is shown keeps callers from pressing upload, retake or back
        // before the screen has taken the picture in.
        await(() -> screen.findViewById(R.id.cameraPreview).isShown());
    }

    static void answer(WhichButton button) {
        // Acts on whichever dialog was shown last, so it must follow the action that opened that
        // dialog; idling the main looper then runs the work the click posted.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a text view of the screen (a snackbar's included) shows this text. */
    private static boolean shows(View view, String text) {
        // A view counts only if its text matches exactly and it is shown, so a hidden snackbar
        // left from an earlier step does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        // A depth-first search over the children. For a view that is not a group the loop
        // condition fails at once and false is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The screen as the chat's camera button opens it. */
    private static Activity openForChat() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // 2124 is passed as given. The screen is built from the for-result intent, so its result
        // code can later be read from its shadow.
        CameraActivity.Companion.launchForChat(new WeakReference<>(chat), 2124);
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
    }

    private static List<Map<String, Object>> selfies() {
        // All selfie records posted to the stub server during this test.
        return EventServer.posts().records("selfie");
    }

    @Test
    public void theTakenPictureIsSavedAndSharedAsTheSignedInUsersSelfie() throws Exception {
        // The hash stored here is what the upload must carry as mobilehash.
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash("8f14e45fceea167a5a36dedd4bea2543").applyChanges();
        Activity screen = open();
        takePicture(screen, Color.BLUE);
        // Once a picture is in, the live camera view is hidden behind the preview.
        assertFalse(screen.findViewById(R.id.camera).isShown());

        screen.findViewById(R.id.buttonUpload).performClick();
        // Upload first asks for confirmation; only the positive button sends.
        answer(WhichButton.POSITIVE);
        await(() -> shows(screen.getWindow().getDecorView(), "Photo uploaded"));

        Map<String, Object> selfie = selfies().get(0);
        assertEquals(1, selfies().size());
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", selfie.get("mobilehash"));
        // deviceID comes from the device, so only its presence is checked.
        assertFalse(((String) selfie.get("deviceID")).isEmpty());
        assertTrue(((String) selfie.get("name")).endsWith(".jpeg"));
        assertEquals("image/jpeg", selfie.get("contentType"));
        byte[] data = (byte[]) selfie.get("data");
        Bitmap uploaded = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(64, uploaded.getWidth());
        assertEquals(48, uploaded.getHeight());
    }

    @Test
    public void offlineNothingIsSentNoKeepsThePhotoAndLeavingAsksToShareOrExit() throws Exception {
        // With no active network the upload shows the error snackbar, keeps the loading overlay
        // and opens no confirmation dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity screen = open();
        takePicture(screen, Color.RED);
        screen.findViewById(R.id.buttonUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen.getWindow().getDecorView(), "Upload not possible due to internet connection error"));
        assertTrue(screen.findViewById(R.id.loadingOverlay).isShown());
        assertNull(ShadowDialog.getLatestDialog());

        // Back online, the upload dialog is declined, and the question on leaving is declined too.
        // That finishes the screen with nothing posted.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.buttonUpload).performClick();
        answer(WhichButton.NEGATIVE);
        screen.onBackPressed();
        answer(WhichButton.NEGATIVE);
        assertTrue(screen.isFinishing());
        assertTrue(selfies().isEmpty());

        // A fresh screen: answering yes to the question on leaving shares the photo, and the
        // screen stays open afterwards.
        Activity again = open();
        takePicture(again, Color.RED);
        again.onBackPressed();
        answer(WhichButton.POSITIVE);
        await(() -> selfies().size() == 1);
        assertFalse(again.isFinishing());

        // Retake shows the camera again. With no picture pending, back finishes at once and no
        // dialog is answered.
        again.findViewById(R.id.buttonRetake).performClick();
        assertTrue(again.findViewById(R.id.camera).isShown());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theChatGetsNoPictureBeforeItHasComeNorOneRetakenAway() throws Exception {
        Activity screen = openForChat();
        // Capture was pressed but no picture arrived, so leaving returns RESULT_CANCELED to the
        // chat.
        screen.findViewById(R.id.buttonCapture).performClick();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        Activity again = openForChat();
        takePicture(again, Color.GREEN);
        // A picture that has been retaken away is not returned either; back cancels without
        // asking.
        again.findViewById(R.id.buttonRetake).performClick();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
