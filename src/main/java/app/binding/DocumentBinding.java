/*
 * Gives the document screen typed access to a PDF view, a progress bar, the layout holding it and
 * a status line, all under a FrameLayout root. Both inflate overloads build the tree from
 * activity_document and hand its root to bind. bind looks up the four children in a fixed order.
 * It either returns a binding with each field set or throws on the first absent id. The binding
 * holds nothing but these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Binds activity_document: the PDF view and, over it, the download progress.
 */
public final class DocumentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PDFView documentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView statusText;

  private DocumentBinding(@NonNull FrameLayout rootView, @NonNull PDFView documentView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressLayout,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.documentView = documentView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.documentView;
      // The generic lookup casts to PDFView at this assignment. A view that has this id but a
      // different class throws ClassCastException here, not the missing-id error.
      PDFView documentView = ViewBindings.findChildViewById(rootView, id);
      if (documentView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // progressLayout is looked up after progressBar, so a tree missing both reports progressBar.
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The FrameLayout cast runs only once all four children are found. A root of another type
      // fails here instead.
      return new DocumentBinding((FrameLayout) rootView, documentView, progressBar, progressLayout,
          statusText);
    }
    // The message carries the resource name of the first absent id, for example ending in
    // id/statusText when only the status line is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
