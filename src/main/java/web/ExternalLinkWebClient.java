package web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

import kotlin.text.StringsKt;

/**
 WebViewClient for handling external links, including email, tel, pdf, and fallback URL
 */
public class ExternalLinkWebClient extends WebViewClient {
  private final WeakReference<Activity> activityRef;

  public ExternalLinkWebClient(WeakReference<Activity> weakActivity) {
    activityRef = weakActivity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
    // Returning true tells the WebView the load is handled, so a null request loads nothing.
    if (request == null) return true;

    Uri uri = request.getUrl();
    Activity activity = activityRef.get();

    Intent intent;
    // Schemes are checked before the ".pdf" suffix, so "mailto:a.pdf" still opens mail; matching
    // is case-sensitive.
    if (StringsKt.startsWith(uri.toString(), "mailto:", false)) {
      if (activity == null) return true;
      intent = new Intent(Intent.ACTION_SENDTO, uri);
      // startActivity is not wrapped in try/catch, so a device with no app for the intent throws
      // ActivityNotFoundException here.
      activity.startActivity(intent);
    } else if (StringsKt.startsWith(uri.toString(), "tel:", false)) {
      if (activity == null) return true;
      intent = new Intent(Intent.ACTION_DIAL, uri);
      activity.startActivity(intent);
    } else if (StringsKt.endsWith(uri.toString(), ".pdf", false)) {
      // Only exact ".pdf" endings match, so "report.PDF" or "x.pdf?v=1" load in the WebView
      // instead.
      String pdfUrl = "https://docs.google.com/viewer?url=" + Uri.encode(uri.toString());
      if (activity != null) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl)));
      }
    } else if (StringsKt.startsWith(uri.toString(), "intent://", false)) {
      try {
        Intent newIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        if (newIntent != null) {
          String fallbackUrl = newIntent.getStringExtra("browser_fallback_url");
          // A fallback is loaded only when it is http or https; any other scheme is ignored while
          // the link still counts as handled.
          if (fallbackUrl != null) {
            if (webView != null && isWebUrl(fallbackUrl)) {
              webView.loadUrl(fallbackUrl);
            }
          } else {
            // With no fallback URL, false lets the WebView handle the intent link itself.
            return false;
          }
        } else {
          if (webView == null) return true;
          webView.loadUrl(uri.toString());
        }
      } catch (URISyntaxException e) {
        // A malformed intent URI opens nothing; the request is still consumed.
      }
    } else {
      if (webView == null) return true;
      webView.loadUrl(uri.toString());
    }
    return true;
  }

  private static boolean isWebUrl(String url) {
    // A null scheme, as for a relative URL, makes both comparisons false.
    String scheme = Uri.parse(url).getScheme();
    return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
