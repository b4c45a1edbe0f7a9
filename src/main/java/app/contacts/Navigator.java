/*
 * Starts the app's screens from any Context. Each public method builds an explicit Intent for one
 * activity class, adds its extras through a callback, and hands it to launchActivity, which sets
 * CLEAR_TOP and SINGLE_TOP before running that callback. Web targets first wait for the Firebase
 * Messaging device token and build a URL that includes it. They then open that URL either in
 * WebViewerActivity or in an external viewer through ACTION_VIEW. routeToStartScreen chooses
 * between the main screen and the web login, using the stored sign hash and the login requirement;
 * the class itself holds no state.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.event.DocumentModel;
import app.prefs.PrefsProvider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.activities.CameraActivity;
import com.drareren.fenvebex.jni2023.activities.DocumentActivity;
import com.drareren.fenvebex.jni2023.activities.FloorPlanActivity;
import com.drareren.fenvebex.jni2023.activities.GDPRActivity;
import com.drareren.fenvebex.jni2023.activities.MainActivity;
import com.drareren.fenvebex.jni2023.activities.MyVisitsActivity;
import com.drareren.fenvebex.jni2023.activities.NetworkingActivity;
import com.drareren.fenvebex.jni2023.activities.ProgramActivity;
import com.drareren.fenvebex.jni2023.activities.QRReaderActivity;
import com.drareren.fenvebex.jni2023.activities.SearchResultsActivity;
import com.drareren.fenvebex.jni2023.activities.WebViewerActivity;
import com.drareren.fenvebex.jni2023.activities.abstracts.AbstractActivity;
import com.drareren.fenvebex.jni2023.activities.abstracts.details.AbstractDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.documents.DocumentListActivity;
import com.drareren.fenvebex.jni2023.activities.bravano.ExhibitorActivity;
import com.drareren.fenvebex.jni2023.activities.bravano.details.ExhibitorDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.FacultyActivity;
import com.drareren.fenvebex.jni2023.activities.faculty.details.FacultyDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.login.WebLoginActivity;
import com.drareren.fenvebex.jni2023.activities.message.MessagesActivity;
import com.drareren.fenvebex.jni2023.activities.program.details.ProgramDetailsActivity;
import com.drareren.fenvebex.jni2023.activities.splash.SecondSplashActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Navigator {

  public static final Navigator instance = new Navigator();

  private Navigator() {
  }

  public static void openProgramDetails(Context context, String session) {
    launchActivity(
        context,
        ProgramDetailsActivity.class,
        intent -> {
          intent.putExtra("key-session", session);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openQrReader(Context context) {
    launchActivity(context, QRReaderActivity.class, null);
  }

  public static void openSearchResults(Context context, String keyword) {
    launchActivity(
        context,
        SearchResultsActivity.class,
        intent -> {
          intent.putExtra("key-keyword", keyword);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openSecondSplash(Context context, Bitmap bitmap, String background) {
    // The bitmap is not put into the intent; it is written under the name file-second-splash
    // before the launch, and only the background string travels as an extra.
    BitmapFileStore.INSTANCE.saveBitmap(
        new WeakReference<>(context),
        bitmap,
        "file-second-splash"
    );
    launchActivity(
        context,
        SecondSplashActivity.class,
        intent -> {
          intent.putExtra("key-bitmap-background", background);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openCamera(Context context, String title) {
    launchActivity(
        context,
        CameraActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openWebViewer(Context context, String title, String url, String mobileHash) {
    // A null url opens nothing. Otherwise the screen opens only from the token task's completion
    // callback, so this call returns before anything is shown, and nothing opens if the token
    // request fails.
    if (url != null) {
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
          token -> openWebViewerWithToken(title, url, mobileHash, context, token)
      );
    }
  }

  public static void openAbstract(Context context, String title) {
    launchActivity(
        context,
        AbstractActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openAbstractDetails(Context context, String abstractId) {
    launchWithTitle(
        context,
        AbstractDetailsActivity.class,
        null,
        intent -> {
          intent.putExtra("key-abstractId", abstractId);
          // This replaces the CLEAR_TOP and SINGLE_TOP flags set in launchActivity, because
          // setFlags overwrites rather than adds and this callback runs after them.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          return Unit.INSTANCE;
        }
    );
  }

  public static void routeToStartScreen(Context context) {
    // A null or empty sign hash counts as signed out; any other value goes straight to the main
    // screen without looking at the login requirement.
    String sessionId = PrefsProvider.INSTANCE.getUserPrefs(context).getSignHash();
    boolean loggedIn = !(sessionId == null || sessionId.length() == 0);
    if (loggedIn) {
      openMain(context);
      return;
    }
    // The text returned by KeyboardHelper decides between automatic and normal login when a login
    // is required or allowed.
    CharSequence login = KeyboardHelper.INSTANCE.getText(context);
    LoginMode loginMode;
    // Example outcomes: REQUIRED with empty text gives NORMAL; REQUIRED or OPTIONAL with text
    // gives AUTO_LOGIN; NONE, or OPTIONAL with empty text, opens the main screen; any other value
    // returns without opening anything.
    switch (LoginModeStore.instance.getLoginMode()) {
      case REQUIRED:
        boolean missingLogin = login == null || login.length() == 0;
        loginMode = missingLogin ? LoginMode.NORMAL : LoginMode.AUTO_LOGIN;
        break;
      case OPTIONAL:
        boolean missingLoginOptional = login == null || login.length() == 0;
        if (!missingLoginOptional) {
          loginMode = LoginMode.AUTO_LOGIN;
          break;
        }
        // Without a stored login, continue as if no login were needed.
      case NONE:
        openMain(context);
        return;
      default:
        return;
    }
    // Reached only from the REQUIRED case and from the OPTIONAL case with text, and both of them
    // assign loginMode first.
    openLoginForType(context, loginMode);
  }

  public static void openUrl(Context context, String url) {
    // The url is parsed as given, with no token or hash added, and the system picks the app that
    // handles it.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    context.startActivity(intent);
  }

  public static void openDocumentList(Context context, String title) {
    launchWithTitle(
        context,
        DocumentListActivity.class,
        title,
        intent -> {
          // Nothing to add here; the only extra is the title that launchWithTitle puts.
          return Unit.INSTANCE;
        }
    );
  }

  public static void openDocument(Context context, String title, DocumentModel document) {
    launchWithTitle(
        context,
        DocumentActivity.class,
        title,
        intent -> {
          intent.putExtra("key-doc", document);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openBravano(Context context, String title) {
    launchActivity(
        context,
        ExhibitorActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openExhibitorDetails(Context context, String exhibitor) {
    launchActivity(
        context,
        ExhibitorDetailsActivity.class,
        intent -> {
          intent.putExtra("key-exhibitor", exhibitor);
          // As in openAbstractDetails, this replaces the default CLEAR_TOP and SINGLE_TOP flags.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openUrlAfterToken(
      Context context,
      String url,
      String mode,
      String login
  ) {
    // The token is fetched again on each call, and the browser opens from the completion callback,
    // not from this method.
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
        task -> openUrlWithTokenResult(url, mode, login, context, task)
    );
  }

  public static void openUrlAfterToken(Context context, String url, String login) {
    // A null mode makes the page parameter empty in the built URL.
    openUrlAfterToken(context, url, null, login);
  }

  /**
   * A footer or banner link: opened in the browser with the sign-in hash and the device token.
   */
  public static void openLink(Context context, String url, String login) {
    openUrlAfterToken(context, url, null, login);
  }

  public static void openLink(Context context, String url) {
    openUrl(context, url);
  }

  public static void openFaculty(Context context, String title) {
    launchActivity(
        context,
        FacultyActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openFacultyDetails(Context context, String faculty) {
    launchActivity(
        context,
        FacultyDetailsActivity.class,
        intent -> {
          intent.putExtra("key-faculty", faculty);
          // As in openAbstractDetails, this replaces the default CLEAR_TOP and SINGLE_TOP flags.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openFloorPlan(Context context, String locationX, String locationY, String path) {
    // The path argument becomes the screen title under key-title, and the coordinates are passed
    // on as the strings given.
    launchWithTitle(
        context,
        FloorPlanActivity.class,
        path,
        intent -> {
          intent.putExtra("key-location-x", locationX);
          intent.putExtra("key-location-y", locationY);
          return Unit.INSTANCE;
        }
    );
  }

  /**
   * An exhibitor's stand on the floor plan, titled with the exhibitor's name.
   */
  public static void showStandOnMap(Context context, String standX, String standY, String firm) {
    openFloorPlan(context, standX, standY, firm);
  }

  public static void openGdpr(Context context) {
    launchActivity(context, GDPRActivity.class, null);
  }

  public static void openMain(Context context) {
    launchActivity(context, MainActivity.class, null);
  }

  /**
   * After a logout the user is signed out, so this is the start screen of a signed-out user.
   */
  public static void openAfterLogout(Context context) {
    routeToStartScreen(context);
  }

  public static void openLogin(Context context) {
    launchActivity(context, WebLoginActivity.class, null);
  }

  public static void openLoginForType(Context context, LoginMode forType) {
    launchActivity(
        context,
        WebLoginActivity.class,
        intent -> {
          // The enum value travels as a Serializable extra, since every Java enum is Serializable.
          intent.putExtra("key-login-type", forType);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openMessages(Context context) {
    launchActivity(context, MessagesActivity.class, null);
  }

  public static void openMyVisits(Context context, String title) {
    launchActivity(
        context,
        MyVisitsActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openNetworking(Context context, String title) {
    launchActivity(
        context,
        NetworkingActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  public static void openProgram(Context context, String title) {
    launchActivity(
        context,
        ProgramActivity.class,
        intent -> {
          intent.putExtra("key-title", title);
          return Unit.INSTANCE;
        }
    );
  }

  /**
   * Adds key-title only when title is non-null and then runs the caller's callback, so a callback
   * that puts key-title itself wins over the title argument.
   */
  private static void launchWithTitle(
      Context context,
      Class<?> target,
      String title,
      Function1<? super Intent, Unit> configure
  ) {
    launchActivity(
        context,
        target,
        intent -> {
          if (title != null) {
            intent.putExtra("key-title", title);
          }
          if (configure != null) {
            configure.invoke(intent);
          }
          return Unit.INSTANCE;
        }
    );
  }

  private static void launchActivity(
      Context context,
      Class<?> target,
      Function1<? super Intent, Unit> configure
  ) {
    Intent intent = new Intent(context, target);
    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task, delivering
    // the new intent to it and closing the activities above it, instead of stacking a second copy.
    intent.setFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP
    );
    // The callback runs after the flags are set, so any setFlags call inside it replaces them; a
    // null callback launches with no extras.
    if (configure != null) {
      configure.invoke(intent);
    }
    context.startActivity(intent);
  }

  /**
   * Runs when the token task completes; a failed task returns quietly and opens no screen.
   */
  private static final void openWebViewerWithToken(
      String title,
      String url,
      String mobileHash,
      Context context,
      Task<String> token
  ) {
    try {
      String finalUrl;
      String displayTitle;
      if (!token.isSuccessful()) {
        return;
      }

      // With a title the URL gets mobilehash, page and device parameters in that order. For
      // example, url U, hash null, title "My Page" and token T give
      // U&mobilehash=&page=My+Page&device=android&deviceID=T.
      if (title != null) {
        StringBuilder builder = new StringBuilder();
        // Parameters are joined with '&', so the url is treated as if it already carries a query
        // part.
        builder.append(url).append("&mobilehash=");
        String safeMobileHash = mobileHash;
        if (safeMobileHash == null) {
          safeMobileHash = "";
        }
        builder.append(safeMobileHash).append("&page=");
        builder.append(URLEncoder.encode(title, "utf-8")).append("&");
        builder.append("device=android&deviceID=").append(token.getResult());
        finalUrl = builder.toString();
      } else {
        // Without a title only the device parameters are added, so U becomes
        // U&device=android&deviceID=T.
        finalUrl = url + "&device=android&deviceID=" + token.getResult();
      }
      if (title == null) {
        // A missing title falls back to the R.string.interact resource for the screen title, and
        // no page parameter is sent.
        displayTitle = context.getString(R.string.interact);
      } else {
        displayTitle = title;
      }

      // launchWithTitle puts displayTitle under key-title, and this callback adds the built URL
      // under key-url.
      instance.launchWithTitle(
          context,
          WebViewerActivity.class,
          displayTitle,
          intent -> {
            intent.putExtra("key-url", finalUrl);
            return Unit.INSTANCE;
          }
      );
    } catch (UnsupportedEncodingException thrown) {
      // Every Java platform must support utf-8, so this branch is not expected to run; sneakyThrow
      // rethrows the exception without wrapping it.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the same mobilehash, page and device URL as openWebViewerWithToken, with mode as the
   * page value, but opens it through ACTION_VIEW outside the app.
   */
  private static final void openUrlWithTokenResult(
      String url,
      String mode,
      String loginHash,
      Context context,
      Task<String> task
  ) {
    String finalUrl;
    if (!task.isSuccessful()) {
      return;
    }

    StringBuilder builder = new StringBuilder();
    builder.append(url).append("&mobilehash=");
    String safeLoginHash = loginHash;
    if (safeLoginHash == null) {
      safeLoginHash = "";
    }
    builder.append(safeLoginHash).append("&page=");
    // The one-argument URLEncoder.encode uses the platform default charset. A null mode gives an
    // empty page value, and mode "a b" gives page=a+b.
    builder.append(URLEncoder.encode(mode != null ? mode : "")).append("&");
    builder.append("device=android&deviceID=").append(task.getResult());
    finalUrl = builder.toString();

    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
    context.startActivity(intent);
  }

  // Rethrows a checked exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The method never returns normally; its RuntimeException return type only lets callers write
    // throw sneakyThrow(...) so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
