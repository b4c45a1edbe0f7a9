/*
 * Takes a photo with CameraView and shows it for review, then either uploads it or hands its saved
 * location back to the activity that started the screen. Capture asks the camera for a picture.
 * When the bitmap arrives, onBitmapReady puts it into the preview ImageView and calls
 * returnResult. Through getImageDirectoryPath, that call writes the preview as a JPEG into the
 * app's private "JNI2021" directory, records the file in selectedFile, switches mode to
 * UPLOAD_PICTURE and sets an OK result naming the file. Retake undoes that state and cancels the
 * result, while upload checks the network and shows a DialogHelper dialog whose callback gives
 * selectedFile to FileImporter. mode, selectedFile and the visibility of uploadProgress are the
 * shared state that the button handlers and onBackPressed read.
 */
package com.drareren.fenvebex.jni2023.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.base.BaseToolbarActivity;
import app.base.Screen;

import com.otaliastudios.cameraview.controls.Facing;

import com.otaliastudios.cameraview.CameraListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.android.material.snackbar.Snackbar;
import com.drareren.fenvebex.jni2023.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.contacts.BitmapFileStore;
import app.contacts.DialogButton;
import app.contacts.DialogHelper;
import app.contacts.FileImporter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;

import network.NetworkMonitor;

import kotlin.Unit;

import app.binding.CameraBinding;

import app.contacts.ViewUtils;

public final class CameraActivity extends BaseToolbarActivity {
    /**
     * Static holder for launchForChat; the constructor taking DefaultConstructorMarker only
     * forwards to the private one.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * Together with the next key, this names the saved JPEG: the directory from
     * getImageDirectoryPath, with imageFileName inside it.
     */
    public static final String RESULT_DATA_DIR_PATH_KEY = "path-key";
    public static final String RESULT_DATA_IMAGE_FILE_NAME_KEY = "image-file-name-key";
    private CameraBinding binding;
    private Facing facing = Facing.FRONT;
    /**
     * Fixed for the life of this instance, so every capture, retake and result here reuses one
     * file; a new activity instance draws a new random name.
     */
    private final String imageFileName = (UUID.randomUUID().toString() + ".jpeg");
    /**
     * True only when the intent carries "is-for-chat" set to true, as launchForChat does; it
     * selects the hand-back branch of the capture button instead of the upload.
     */
    private boolean isForChat;
    /**
     * TAKE_PICTURE until saveSelfieFile stores a picture, then UPLOAD_PICTURE until retake; the
     * capture button branches on it.
     */
    private CaptureMode mode = CaptureMode.TAKE_PICTURE;
    /**
     * Non-null from the first successful save until retake clears it; onBackPressed and
     * uploadSelfie both depend on it.
     */
    private File selectedFile;

    /**
     * In TAKE_PICTURE, swaps to the review buttons; the picture, once it arrives, calls
     * returnResult, which creates the file and leaves mode at UPLOAD_PICTURE.
     */
    private static final void onCaptureButtonClick(CameraActivity cameraActivity, View view) {
        Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
        if (cameraActivity.mode == CaptureMode.TAKE_PICTURE) {
            CameraBinding cameraBinding = null;
            CameraBinding shutterBinding = cameraActivity.binding;
            if (shutterBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                shutterBinding = null;
            }
            // takePicture returns at once; the image arrives later through the CameraListener
            // added in setupCamera, so the buttons are switched before any picture exists.
            shutterBinding.camera.takePicture();
            CameraBinding retakeBinding = cameraActivity.binding;
            if (retakeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                retakeBinding = null;
            }
            ImageButton imageButton = retakeBinding.buttonRetake;
            Intrinsics.checkNotNullExpressionValue(imageButton, "binding.buttonRetake");
            ViewUtils.show(imageButton);
            CameraBinding captureBinding = cameraActivity.binding;
            if (captureBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                captureBinding = null;
            }
            ImageButton captureButton = captureBinding.buttonCapture;
            Intrinsics.checkNotNullExpressionValue(captureButton, "binding.buttonCapture");
            ViewUtils.hide(captureButton);
            CameraBinding flipBinding = cameraActivity.binding;
            if (flipBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                flipBinding = null;
            }
            ImageButton flipButton = flipBinding.buttonFlip;
            Intrinsics.checkNotNullExpressionValue(flipButton, "binding.buttonFlip");
            ViewUtils.hide(flipButton);
            CameraBinding uploadBinding = cameraActivity.binding;
            if (uploadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                cameraBinding = uploadBinding;
            }
            ImageButton uploadButton = cameraBinding.buttonUpload;
            Intrinsics.checkNotNullExpressionValue(uploadButton, "binding.buttonUpload");
            ViewUtils.show(uploadButton);
        } else if (cameraActivity.isForChat) {
            String chatImageDirectory = cameraActivity.getImageDirectoryPath();
            Intent chatResult = new Intent().putExtra(RESULT_DATA_DIR_PATH_KEY, chatImageDirectory).putExtra(RESULT_DATA_IMAGE_FILE_NAME_KEY, cameraActivity.imageFileName);
            Intrinsics.checkNotNullExpressionValue(chatResult, "Intent()\n               \u2026EXTRA_KEY, imageFileName)");
            cameraActivity.setResult(Activity.RESULT_OK, chatResult);
            cameraActivity.finish();
        } else {
            // Outside chat, the saved file goes through the same online check and dialog as the
            // upload button.
            cameraActivity.uploadPhoto();
        }
    }

    /**
     * Toggles between the front and back cameras based on the facing field, not on the view, so
     * facing must change with every setFacing call. The upload button is hidden, but mode and
     * selectedFile are left untouched.
     */
    private static final void onFlipButtonClick(CameraActivity cameraActivity, View view) {
        Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
        CameraBinding cameraBinding = cameraActivity.binding;
        CameraBinding facingBinding = null;
        if (cameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            cameraBinding = null;
        }
        ImageButton imageButton = cameraBinding.buttonUpload;
        Intrinsics.checkNotNullExpressionValue(imageButton, "binding.buttonUpload");
        ViewUtils.hide(imageButton);
        Facing currentFacing = cameraActivity.facing;
        Facing frontFacing = Facing.FRONT;
        // Example: facing FRONT sets the camera to BACK and returns early; any other value (BACK)
        // falls through and sets FRONT.
        if (currentFacing == frontFacing) {
            CameraBinding backBinding = cameraActivity.binding;
            if (backBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                facingBinding = backBinding;
            }
            facingBinding.camera.setFacing(Facing.BACK);
            cameraActivity.facing = Facing.BACK;
            return;
        }
        CameraBinding frontBinding = cameraActivity.binding;
        if (frontBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            facingBinding = frontBinding;
        }
        facingBinding.camera.setFacing(frontFacing);
        cameraActivity.facing = frontFacing;
    }

    private static final void onUploadButtonClick(CameraActivity cameraActivity, View view) {
        Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
        cameraActivity.uploadPhoto();
    }

    /**
     * Not a plain getter: each call runs saveSelfieFile, which creates or truncates the image file
     * and sets mode to UPLOAD_PICTURE. getDir creates the "JNI2021" directory if it is missing.
     */
    private final String getImageDirectoryPath() {
        File dir = getDir("JNI2021", MODE_PRIVATE);
        saveSelfieFile(dir);
        String absolutePath = dir.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "directory.absolutePath");
        return absolutePath;
    }

    /**
     * Writes the preview image as a quality-90 JPEG named imageFileName inside the given
     * directory, then records it. Any exception, IOException included, escapes unchanged through
     * rethrow, and mode and selectedFile then keep their old values.
     */
    private final void saveSelfieFile(File file) {
        try {
            File imageFile = new File(file, this.imageFileName);
            // Opening the stream creates the file, or truncates it to zero bytes if it exists;
            // the picture shown in the preview, once it has come, is written before close.
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // The "selfies" location from BitmapFileStore is created if missing, but the JPEG
            // itself goes into the directory passed in.
            File selfiesDir = BitmapFileStore.INSTANCE.getFile(new WeakReference<>(this), "selfies");
            if (selfiesDir != null && !selfiesDir.exists()) {
                selfiesDir.mkdirs();
            }
            Drawable picture = this.binding.cameraPreview.getDrawable();
            // Only a BitmapDrawable yields a bitmap; with anything else the file stays at zero
            // bytes, yet it is still recorded below as the selected file.
            if (picture instanceof BitmapDrawable) {
                ((BitmapDrawable) picture).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            }
            fileOutputStream.close();
            this.mode = CaptureMode.UPLOAD_PICTURE;
            this.selectedFile = imageFile;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Sets, but does not deliver, an OK result naming the saved file; each call rewrites the file
     * through getImageDirectoryPath, and a later retake replaces this result with RESULT_CANCELED.
     */
    private final void returnResult() {
        String imageDirectoryPath = getImageDirectoryPath();
        Intent putExtra = new Intent().putExtra(RESULT_DATA_DIR_PATH_KEY, imageDirectoryPath).putExtra(RESULT_DATA_IMAGE_FILE_NAME_KEY, this.imageFileName);
        Intrinsics.checkNotNullExpressionValue(putExtra, "Intent()\n            .pu\u2026EXTRA_KEY, imageFileName)");
        // The activity stays open.
        setResult(Activity.RESULT_OK, putExtra);
    }

    /**
     * When online, hides the overlay and leaves the upload itself to the dialog's callback. When
     * offline, shows a short snackbar and makes the overlay visible.
     */
    private final void uploadPhoto() {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Availability is sampled once, when the upload is asked for; it alone decides which
        // branch runs.
        boolean networkAvailable = NetworkMonitor.Companion.getInstance(applicationContext).isNetworkAvailable();
        CameraBinding cameraBinding = null;
        if (networkAvailable) {
            CameraBinding overlayBinding = this.binding;
            if (overlayBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                cameraBinding = overlayBinding;
            }
            cameraBinding.loadingOverlay.setVisibility(View.GONE);
            DialogHelper.INSTANCE.showCameraPermissionDialog(this, new UploadAction());
            return;
        }
        CameraBinding snackbarBinding = this.binding;
        if (snackbarBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            snackbarBinding = null;
        }
        Snackbar.make(snackbarBinding.snackbarAnchor, "Upload not possible due to internet connection error", Snackbar.LENGTH_SHORT).show();
        CameraBinding offlineBinding = this.binding;
        if (offlineBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            cameraBinding = offlineBinding;
        }
        cameraBinding.loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog callback taking no argument; super(0) matches Function0.
     */
    private final class UploadAction extends Lambda implements Function0 {
        UploadAction() {
            super(0);
        }

        public final void startUploadFromDialog() {
            CameraActivity.this.uploadSelfie();
        }

        @Override
        public Object invoke() {
            startUploadFromDialog();
            return Unit.INSTANCE;
        }
    }

    /**
     * Shows uploadProgress, which onBackPressed also reads as the sign that an upload is running.
     * It then passes selectedFile and the repository from getRepo to FileImporter, and
     * UploadResultCallback hides the progress again.
     */
    private final void uploadSelfie() {
        CameraBinding cameraBinding = this.binding;
        if (cameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            cameraBinding = null;
        }
        cameraBinding.uploadProgress.setVisibility(View.VISIBLE);
        File file = this.selectedFile;
        if (file != null) {
            FileImporter.instance.importFile(getRepo(), file, new UploadResultCallback());
        }
    }

    /**
     * Receives the import outcome as a Boolean; super(1) matches Function1. Progress is hidden on
     * both outcomes.
     */
    private final class UploadResultCallback extends Lambda implements Function1 {
        UploadResultCallback() {
            super(1);
        }

        /**
         * Runs from the delayed post in onUploadResult, one second after a success, to take the
         * success image away again.
         */
        private void hideUploadResult(CameraActivity cameraActivity) {
            Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
            CameraBinding cameraBinding = cameraActivity.binding;
            if (cameraBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                cameraBinding = null;
            }
            ImageView imageView = cameraBinding.imageviewUploadResult;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.imageviewUploadResult");
            ViewUtils.hide(imageView);
        }

        @Override
        public Object invoke(Object obj) {
            // The cast unboxes the argument, so a null result from the importer would throw
            // NullPointerException here.
            onUploadResult((Boolean) obj);
            return Unit.INSTANCE;
        }

        public final void onUploadResult(boolean success) {
            CameraBinding currentBinding = CameraActivity.this.binding;
            CameraBinding cameraBinding = null;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }
            currentBinding.uploadProgress.setVisibility(View.GONE);
            if (success) {
                CameraBinding resultImageBinding = CameraActivity.this.binding;
                if (resultImageBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    resultImageBinding = null;
                }
                ImageView imageView = resultImageBinding.imageviewUploadResult;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.imageviewUploadResult");
                ViewUtils.show(imageView);
                CameraBinding successBinding = CameraActivity.this.binding;
                if (successBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    cameraBinding = successBinding;
                }
                Snackbar.make(cameraBinding.snackbarAnchor, "Photo uploaded", Snackbar.LENGTH_SHORT).show();
                // A handler on the main looper runs the hide on the UI thread 1000 ms later,
                // whatever thread delivered the result.
                Handler handler = new Handler(Looper.getMainLooper());
                CameraActivity cameraActivity = CameraActivity.this;
                handler.postDelayed(() -> hideUploadResult(cameraActivity), 1000L);
                return;
            }
            CameraBinding failureBinding = CameraActivity.this.binding;
            if (failureBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                cameraBinding = failureBinding;
            }
            Snackbar.make(cameraBinding.snackbarAnchor, "Photo upload failed", Snackbar.LENGTH_SHORT).show();
        }
    }

    private final void setRetakeListener() {
        CameraBinding cameraBinding = this.binding;
        if (cameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            cameraBinding = null;
        }
        cameraBinding.buttonRetake.setOnClickListener(view -> onRetakeButtonClick(this, view));
    }

    /**
     * Returns to live capture. With selectedFile null, onBackPressed no longer asks about an
     * unuploaded picture, and the capture button again takes a shot.
     */
    private static final void onRetakeButtonClick(CameraActivity cameraActivity, View view) {
        Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
        cameraActivity.mode = CaptureMode.TAKE_PICTURE;
        CameraBinding flipButtonBinding = null;
        // The JPEG already written stays on disk; because imageFileName does not change, the next
        // capture truncates and rewrites that same file.
        cameraActivity.selectedFile = null;
        // The discarded picture is no longer handed back.
        cameraActivity.setResult(Activity.RESULT_CANCELED);
        CameraBinding cameraBinding = cameraActivity.binding;
        if (cameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            cameraBinding = null;
        }
        CameraView cameraView = cameraBinding.camera;
        Intrinsics.checkNotNullExpressionValue(cameraView, "binding.camera");
        ViewUtils.show(cameraView);
        CameraBinding captureBinding = cameraActivity.binding;
        if (captureBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            captureBinding = null;
        }
        ImageButton imageButton = captureBinding.buttonCapture;
        Intrinsics.checkNotNullExpressionValue(imageButton, "binding.buttonCapture");
        ViewUtils.show(imageButton);
        CameraBinding previewBinding = cameraActivity.binding;
        if (previewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            previewBinding = null;
        }
        ImageView imageView = previewBinding.cameraPreview;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.cameraPreview");
        ViewUtils.hide(imageView);
        CameraBinding uploadBinding = cameraActivity.binding;
        if (uploadBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            uploadBinding = null;
        }
        ImageButton uploadButton = uploadBinding.buttonUpload;
        Intrinsics.checkNotNullExpressionValue(uploadButton, "binding.buttonUpload");
        ViewUtils.hide(uploadButton);
        CameraBinding retakeBinding = cameraActivity.binding;
        if (retakeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            retakeBinding = null;
        }
        ImageButton retakeButton = retakeBinding.buttonRetake;
        Intrinsics.checkNotNullExpressionValue(retakeButton, "binding.buttonRetake");
        ViewUtils.hide(retakeButton);
        CameraBinding flipBinding = cameraActivity.binding;
        if (flipBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            flipButtonBinding = flipBinding;
        }
        ImageButton flipButton = flipButtonBinding.buttonFlip;
        Intrinsics.checkNotNullExpressionValue(flipButton, "binding.buttonFlip");
        ViewUtils.show(flipButton);
    }

    /**
     * Wires the camera and the four buttons; onCreate calls it once, after binding is set, because
     * every listener reads binding.
     */
    private final void setupCamera() {
        CameraBinding cameraBinding = this.binding;
        if (cameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            cameraBinding = null;
        }
        CameraView cameraView = cameraBinding.camera;
        // CameraView then opens and closes the camera along with this activity's lifecycle, with
        // no manual start or stop calls.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                CameraActivity cameraActivity = CameraActivity.this;
                // toBitmap decodes the picture asynchronously and calls onBitmapReady with the
                // result.
                result.toBitmap(bitmap -> onBitmapReady(cameraActivity, bitmap));
            }
        });
        CameraBinding captureBinding = this.binding;
        if (captureBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            captureBinding = null;
        }
        captureBinding.buttonCapture.setOnClickListener(view -> onCaptureButtonClick(this, view));
        setRetakeListener();
        CameraBinding flipBinding = this.binding;
        if (flipBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flipBinding = null;
        }
        flipBinding.buttonFlip.setOnClickListener(view -> onFlipButtonClick(this, view));
        CameraBinding uploadBinding = this.binding;
        if (uploadBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            uploadBinding = null;
        }
        uploadBinding.buttonUpload.setOnClickListener(view -> onUploadButtonClick(this, view));
    }

    /**
     * Completes a capture by swapping the live camera view for the still preview and saving that
     * preview.
     */
    private static final void onBitmapReady(CameraActivity cameraActivity, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
        CameraBinding cameraBinding = cameraActivity.binding;
        CameraBinding cameraViewBinding = null;
        if (cameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            cameraBinding = null;
        }
        ImageView imageView = cameraBinding.cameraPreview;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.cameraPreview");
        ViewUtils.show(imageView);
        CameraBinding uploadBinding = cameraActivity.binding;
        if (uploadBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            uploadBinding = null;
        }
        ImageButton imageButton = uploadBinding.buttonUpload;
        Intrinsics.checkNotNullExpressionValue(imageButton, "binding.buttonUpload");
        ViewUtils.show(imageButton);
        CameraBinding previewBinding = cameraActivity.binding;
        if (previewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            previewBinding = null;
        }
        // Must come before returnResult below, because saveSelfieFile reads this drawable; without
        // it the saved JPEG would be empty.
        previewBinding.cameraPreview.setImageBitmap(bitmap);
        CameraBinding liveCameraBinding = cameraActivity.binding;
        if (liveCameraBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            cameraViewBinding = liveCameraBinding;
        }
        CameraView cameraView = cameraViewBinding.camera;
        Intrinsics.checkNotNullExpressionValue(cameraView, "binding.camera");
        ViewUtils.hide(cameraView);
        // The picture goes into the selfie file, the one that is uploaded or handed back: an OK
        // result naming it is set without finishing, delivered whenever the activity later finishes.
        cameraActivity.returnResult();
    }

    @Override
    public void onActionSelected(View view) {
        // No toolbar action is handled on this screen.
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * With a picture saved, back never leaves directly: while uploadProgress is visible it only
     * shows a message, and otherwise the exit dialog decides. With no picture, either never taken
     * or cleared by retake, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (this.selectedFile != null) {
            CameraBinding cameraBinding = this.binding;
            if (cameraBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                cameraBinding = null;
            }
            if (cameraBinding.uploadProgress.getVisibility() == View.VISIBLE) {
                DialogHelper instance = DialogHelper.INSTANCE;
                String string = getString(R.string.camera_exit_uploading);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.camera_exit_uploading)");
                instance.showMessageDialog(this, string);
                return;
            }
            DialogHelper exitDialogHelper = DialogHelper.INSTANCE;
            String unuploadedMessage = getString(R.string.camera_exit_unuploaded);
            Intrinsics.checkNotNullExpressionValue(unuploadedMessage, "getString(R.string.camera_exit_unuploaded)");
            // Choosing share in this dialog calls uploadSelfie directly, which skips uploadPhoto's
            // network check and its dialog.
            exitDialogHelper.showShareDialog(this, unuploadedMessage, new ExitDialogCallback());
            return;
        }
        super.onBackPressed();
    }

    /**
     * POSITIVE (share) starts the upload, NEUTRAL (exit) finishes the activity, and any other
     * button keeps the screen open.
     */
    private final class ExitDialogCallback extends Lambda implements Function1 {
        ExitDialogCallback() {
            super(1);
        }

        public final void onDialogButton(DialogButton it) {
            Intrinsics.checkNotNullParameter(it, "it");
            switch (it) {
                case POSITIVE:
                    CameraActivity.this.uploadSelfie();
                    break;
                case NEUTRAL:
                    CameraActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public Object invoke(Object obj) {
            onDialogButton((DialogButton) obj);
            return Unit.INSTANCE;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CameraBinding inflate = CameraBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // Read before setupCamera installs the listeners, so the capture button already sees the
        // right value; a missing extra means false.
        this.isForChat = getIntent().getBooleanExtra("is-for-chat", false);
        setupCamera();
    }

    @Override
    public Screen getScreenType() {
        return Screen.VIEWER;
    }

    @Override
    public void onIntentReceived(Bundle bundle, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * TAKE_PICTURE changes to UPLOAD_PICTURE only in saveSelfieFile, and changes back only in
     * onRetakeButtonClick.
     */
    private enum CaptureMode {
        TAKE_PICTURE,
        UPLOAD_PICTURE
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private final Intent createIntent(Context context) {
            return new Intent(context, CameraActivity.class);
        }

        /**
         * Starts the camera for a result with "is-for-chat" set; the caller receives the directory
         * and file name under the two RESULT_DATA keys. Nothing happens if the referenced activity
         * is gone.
         */
        public final void launchForChat(WeakReference<Activity> weakReference, int requestCode) {
            Intrinsics.checkNotNullParameter(weakReference, "activity");
            Activity activity = weakReference.get();
            if (activity != null) {
                activity.startActivityForResult(CameraActivity.Companion.createIntent(activity).putExtra("is-for-chat", true), requestCode);
            }
        }
    }
}
