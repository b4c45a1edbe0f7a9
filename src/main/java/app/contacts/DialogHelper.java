/*
 * Builds and shows the app's MaterialDialog popups: a star rating with comment, a free-text note,
 * a question submission, logout confirmation, a plain message, a share choice and a camera
 * permission prompt. Each show method configures a fresh dialog, wires its buttons and shows it;
 * results reach the caller only through the Kotlin function objects it passes in. Button clicks go
 * to private static handlers or small Lambda subclasses that run the caller's callback and dismiss
 * the dialog. The question dialog also calls K4Repository and reacts to Resource status updates
 * through SendQuestionResultHandler, swapping the input for a progress bar and closing only on
 * success.
 */
package app.contacts;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.drareren.fenvebex.jni2023.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.repository.K4Repository;
import api.ResourceStatus;
import api.Resource;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    /**
     * Default-argument entry point: when the mask i has the bit of value 8 set, onSent is replaced
     * by null before forwarding. For example i = 8 sends no completion action, while i = 0 keeps
     * the one passed in.
     */
    public static void showAskQuestionDialogDefault(DialogHelper dialogHelper, Context context, String str, K4Repository repository, Function0 onSent, int i, Object obj) {
        if ((i & 8) != 0) {
            onSent = null;
        }
        dialogHelper.showAskQuestionDialog(context, str, repository, onSent);
    }

    /**
     * The rating bar starts at i and the comment box at str, so an existing evaluation can be
     * shown for editing.
     */
    public static void showEvaluateDialog(Context context, String title, int i, String str, Function2<? super Integer, ? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        Dialog dialog = DialogCustomViewExtKt.customView(materialDialog, R.layout.dialog_evaluate, null, false, false, false, false);
        ((TextView) dialog.findViewById(R.id.textViewEvaluateTitle)).setText(title);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBarEvaluate);
        ratingBar.setRating(i);
        TextView textView = (TextView) dialog.findViewById(R.id.editTextEvaluateComment);
        textView.setText(str);
        ((TextView) dialog.findViewById(R.id.buttonEvaluateSave)).setOnClickListener(view -> submitEvaluation(callback, ratingBar, textView, materialDialog, view));
        materialDialog.show();
    }

    /**
     * Same pattern as the rating dialog but text only; the dialog_note layout reuses the
     * buttonEvaluateSave id for its save button.
     */
    public static void showNoteDialog(Context context, String title, String noteText, Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        Dialog dialog = DialogCustomViewExtKt.customView(materialDialog, R.layout.dialog_note, null, false, false, false, false);
        ((TextView) dialog.findViewById(R.id.textViewAbstractTitle)).setText(title);
        TextView textView = (TextView) dialog.findViewById(R.id.editTextNoteContent);
        textView.setText(noteText);
        ((TextView) dialog.findViewById(R.id.buttonEvaluateSave)).setOnClickListener(view -> submitNote(callback, textView, materialDialog, view));
        materialDialog.show();
    }

    /**
     * Save handler for the rating dialog: the callback runs first and the dialog is dismissed only
     * after it returns, so an exception thrown by the callback leaves the dialog open.
     */
    private static final void submitEvaluation(Function2 ratingCallback, RatingBar ratingBar, TextView textView, MaterialDialog materialDialog, View view) {
        Intrinsics.checkNotNullParameter(ratingCallback, "$callback");
        Intrinsics.checkNotNullParameter(materialDialog, "$this_show");
        // The float rating is cast to int, dropping any fraction: a bar showing 3.5 stars reports
        // 3.
        ratingCallback.invoke((int) ratingBar.getRating(), textView.getText().toString());
        materialDialog.dismiss();
    }

    /**
     * Note counterpart of submitEvaluation: passes the current text, which may be empty, then
     * dismisses.
     */
    private static final void submitNote(Function1 noteCallback, TextView textView, MaterialDialog materialDialog, View view) {
        Intrinsics.checkNotNullParameter(noteCallback, "$callback");
        Intrinsics.checkNotNullParameter(materialDialog, "$this_show");
        noteCallback.invoke(textView.getText().toString());
        materialDialog.dismiss();
    }

    /**
     * Overload that sends the question with no completion action.
     */
    public static void showAskQuestionDialog(Context context, String str, K4Repository repository) {
        showAskQuestionDialog(context, str, repository, null);
    }

    /**
     * The send button validates the text and starts the repository call; the dialog stays open
     * until SendQuestionResultHandler sees SUCCESS. str is the intervention id sent along with the
     * question.
     */
    public static void showAskQuestionDialog(Context context, String str, K4Repository repository, Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "interventionId");
        Intrinsics.checkNotNullParameter(repository, "repo");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        Dialog dialog = DialogCustomViewExtKt.customView(materialDialog, R.layout.dialog_ask_question, null, false, false, false, false);
        EditText editText = (EditText) dialog.findViewById(R.id.editTextQuestion);
        // The input container and progress bar are captured so the result handler can swap between
        // them while a request is loading.
        View questionContainer = dialog.findViewById(R.id.containerQuestion);
        View questionProgress = dialog.findViewById(R.id.progressBarQuestion);
        ((Button) dialog.findViewById(R.id.buttonSendQuestion)).setOnClickListener(view -> sendQuestion(editText, repository, str, questionContainer, questionProgress, action, materialDialog, context, view));
        materialDialog.show();
    }

    /**
     * view is the input container that the result handler hides while the request is loading.
     */
    private static final void sendQuestion(EditText editText, K4Repository repository, String str, View view, View questionProgress, Function0 action, MaterialDialog materialDialog, Context context, View clickedView) {
        Intrinsics.checkNotNullParameter(repository, "$repo");
        Intrinsics.checkNotNullParameter(str, "$interventionId");
        Intrinsics.checkNotNullParameter(materialDialog, "$this_show");
        Intrinsics.checkNotNullParameter(context, "$context");
        // Empty input makes no request and shows the required-field error. A stale error is
        // cleared only when a request goes out.
        if (editText.getText().length() > 0) {
            editText.setError(null);
            // A new handler is created on every tap, each bound to this dialog's views, its
            // completion action and its context.
            repository.askQuestion(str, editText.getText().toString(), new SendQuestionResultHandler(view, questionProgress, action, materialDialog, context, editText));
        } else {
            editText.setError("This field is required.");
        }
    }

    /**
     * Only a confirm button is added; onLogout runs after the dialog has been dismissed.
     */
    public static void showLogoutDialog(Context context, Function0<Unit> onLogout) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onLogout, "onLogout");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.message(R.string.logout_message, null, null);
        materialDialog.positiveButton(R.string.confirm, null, new LogoutConfirmHandler(onLogout));
        materialDialog.show();
    }

    public static void showMessageDialog(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.message(null, message, null);
        materialDialog.positiveButton(R.string.close, null, null);
        materialDialog.show();
    }

    /**
     * Positive reports DialogButton.POSITIVE and negative reports DialogButton.NEUTRAL to
     * onAction, each after dismissing. Cancelling goes to NoOpDialogHandler, so onAction is not
     * called in that case.
     */
    public static void showShareDialog(Context context, String message, Function1<? super DialogButton, Unit> onAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(onAction, "onAction");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.message(null, message, null);
        DialogCallbackExtKt.onCancel(materialDialog, NoOpDialogHandler.INSTANCE);
        materialDialog.positiveButton(R.string.share, null, new ShareDialogHandler(onAction));
        materialDialog.negativeButton(R.string.exit, null, new ExitDialogHandler(onAction));
        materialDialog.show();
    }

    /**
     * The negative button has no handler; onAllow is called only from the positive button, after
     * dismissal.
     */
    public static void showCameraPermissionDialog(Context context, Function0<Unit> onAllow) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onAllow, "onAllow");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.message(R.string.camera_upload_permission, null, null);
        materialDialog.negativeButton(R.string.no, null, null);
        materialDialog.positiveButton(R.string.share, null, new AllowDialogHandler(onAllow));
        materialDialog.show();
    }

    /**
     * Called with each Resource status the repository reports for one send of the question.
     */
    static final class SendQuestionResultHandler extends Lambda implements Function1 {
        private final View container;
        private final Function0<Unit> onSent;
        private final View progressBar;
        private final EditText text;
        private final Context toastContext;
        private final MaterialDialog dialog;

        SendQuestionResultHandler(View view, View questionProgress, Function0<Unit> action, MaterialDialog materialDialog, Context context, EditText editText) {
            super(1);
            this.container = view;
            this.progressBar = questionProgress;
            this.onSent = action;
            this.dialog = materialDialog;
            this.toastContext = context;
            this.text = editText;
        }

        public final void handleSendResult(Resource<Void> resource) {
            Intrinsics.checkNotNullParameter(resource, "it");
            ViewUtils viewUtils = ViewUtils.INSTANCE;
            // Exactly one of the two views is visible: the progress bar during LOADING and the
            // input for any other status, so after an error the user can edit and resend.
            viewUtils.setVisible(this.container, resource.getStatus() != ResourceStatus.LOADING);
            viewUtils.setVisible(this.progressBar, resource.getStatus() == ResourceStatus.LOADING);
            switch (resource.getStatus()) {
                case SUCCESS: {
                    // The optional completion action runs before the dialog closes and the success
                    // toast appears.
                    Function0<Unit> action = this.onSent;
                    if (action != null) {
                        action.invoke();
                    }
                    this.dialog.dismiss();
                    Toast.makeText(this.toastContext, "Success sent", Toast.LENGTH_SHORT).show();
                    break;
                }
                // On ERROR the dialog stays open and only a toast is shown.
                case ERROR:
                    Toast.makeText(this.toastContext, "Sending failed", Toast.LENGTH_SHORT).show();
                    break;
                // Any other status changes only the visibility set above.
                default:
                    break;
            }
        }

        @Override
        public Object invoke(Object obj) {
            // Function1 entry point: casts the argument to Resource without a check and returns
            // Unit as Kotlin callers expect.
            handleSendResult((Resource) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Positive-button handler for the logout dialog; MaterialDialog passes itself as the argument.
     */
    static final class LogoutConfirmHandler extends Lambda implements Function1 {
        private final Function0<Unit> onLogout;

        LogoutConfirmHandler(Function0<Unit> onLogout) {
            super(1);
            this.onLogout = onLogout;
        }

        public final void dismissAndConfirm(MaterialDialog materialDialog) {
            Intrinsics.checkNotNullParameter(materialDialog, "dialog");
            materialDialog.dismiss();
            this.onLogout.invoke();
        }

        @Override
        public Object invoke(Object obj) {
            dismissAndConfirm((MaterialDialog) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Share button handler: dismisses, then reports POSITIVE.
     */
    static final class ShareDialogHandler extends Lambda implements Function1 {
        private final Function1<DialogButton, Unit> onAction;

        ShareDialogHandler(Function1<? super DialogButton, Unit> buttonCallback) {
            super(1);
            this.onAction = (Function1<DialogButton, Unit>) buttonCallback;
        }

        public final void dismissAndShare(MaterialDialog materialDialog) {
            Intrinsics.checkNotNullParameter(materialDialog, "dialog");
            materialDialog.dismiss();
            this.onAction.invoke(DialogButton.POSITIVE);
        }

        @Override
        public Object invoke(Object obj) {
            dismissAndShare((MaterialDialog) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Exit button handler: dismisses, then reports NEUTRAL, so callers detect exit by comparing
     * against NEUTRAL.
     */
    static final class ExitDialogHandler extends Lambda implements Function1 {
        private final Function1<DialogButton, Unit> onAction;

        ExitDialogHandler(Function1<? super DialogButton, Unit> buttonCallback) {
            super(1);
            this.onAction = (Function1<DialogButton, Unit>) buttonCallback;
        }

        public final void dismissAndExit(MaterialDialog materialDialog) {
            Intrinsics.checkNotNullParameter(materialDialog, "dialog");
            materialDialog.dismiss();
            this.onAction.invoke(DialogButton.NEUTRAL);
        }

        @Override
        public Object invoke(Object obj) {
            dismissAndExit((MaterialDialog) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Stateless cancel listener shared through INSTANCE; it only null-checks the dialog.
     */
    static final class NoOpDialogHandler extends Lambda implements Function1 {
        public static final NoOpDialogHandler INSTANCE = new NoOpDialogHandler();

        NoOpDialogHandler() {
            super(1);
        }

        public final void ignoreDialog(MaterialDialog materialDialog) {
            Intrinsics.checkNotNullParameter(materialDialog, "it");
        }

        @Override
        public Object invoke(Object obj) {
            ignoreDialog((MaterialDialog) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Positive-button handler for the camera dialog: dismisses, then runs onAllow.
     */
    static final class AllowDialogHandler extends Lambda implements Function1 {
        private final Function0<Unit> onAllow;

        AllowDialogHandler(Function0<Unit> onAllow) {
            super(1);
            this.onAllow = onAllow;
        }

        public final void dismissAndAllow(MaterialDialog materialDialog) {
            Intrinsics.checkNotNullParameter(materialDialog, "dialog");
            materialDialog.dismiss();
            this.onAllow.invoke();
        }

        @Override
        public Object invoke(Object obj) {
            dismissAndAllow((MaterialDialog) obj);
            return Unit.INSTANCE;
        }
    }
}
