/*
 * Binds the networking screen layout under a RelativeLayout root. Its views are a navigation
 * container, contacts and conversations images, a message container, a disabled-networking text,
 * an unread-message counter, a ViewPager and a SwitchCompat. Both inflate overloads build the tree
 * and hand it to bind. bind resolves the eight IDs in that order, stops at the first missing one
 * and throws with its resource name. Unlike the login and main bindings, every field here comes
 * from a lookup, and none aliases the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class NetworkingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout navigationContainer;

  @NonNull
  public final ImageView contactsImage;

  @NonNull
  public final ImageView conversationsImage;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final TextView disabledNetworkingText;

  @NonNull
  public final TextView unreadCounter;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final SwitchCompat networkSwitch;

  private NetworkingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout navigationContainer, @NonNull ImageView contactsImage,
      @NonNull ImageView conversationsImage, @NonNull RelativeLayout messageContainer,
      @NonNull TextView disabledNetworkingText, @NonNull TextView unreadCounter,
      @NonNull ViewPager viewPager, @NonNull SwitchCompat networkSwitch) {
    this.rootView = rootView;
    this.navigationContainer = navigationContainer;
    this.contactsImage = contactsImage;
    this.conversationsImage = conversationsImage;
    this.messageContainer = messageContainer;
    this.disabledNetworkingText = disabledNetworkingText;
    this.unreadCounter = unreadCounter;
    this.viewPager = viewPager;
    this.networkSwitch = networkSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout parameters and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only. Attaching follows by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_networking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkingActivityBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    // For example, if networkingViewPager is absent, the first six lookups succeed and id is left
    // at networkingViewPager. The switch lookup is never reached, and the exception names
    // networkingViewPager.
    missingId: {
      id = R.id.networkingContainerNavigation;
      LinearLayout navigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationContainer == null) {
        break missingId;
      }

      id = R.id.networkingImageViewContacts;
      ImageView contactsImage = ViewBindings.findChildViewById(rootView, id);
      if (contactsImage == null) {
        break missingId;
      }

      id = R.id.networkingImageViewConversations;
      ImageView conversationsImage = ViewBindings.findChildViewById(rootView, id);
      if (conversationsImage == null) {
        break missingId;
      }

      id = R.id.networkingMessageContainer;
      // The lookup type comes from the variable, so this ID must be a RelativeLayout separate from
      // the RelativeLayout root. A different class throws ClassCastException instead of taking the
      // missing-ID path.
      RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.networkingTextViewDisabledNetworking;
      TextView disabledNetworkingText = ViewBindings.findChildViewById(rootView, id);
      if (disabledNetworkingText == null) {
        break missingId;
      }

      id = R.id.networkingTextViewUnreadMessagesCounter;
      TextView unreadCounter = ViewBindings.findChildViewById(rootView, id);
      if (unreadCounter == null) {
        break missingId;
      }

      id = R.id.networkingViewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.switchNetworkAbility;
      // SwitchCompat is the AppCompat switch, so a platform Switch at this ID would fail the typed
      // assignment.
      SwitchCompat networkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (networkSwitch == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout at the top of the layout.
      return new NetworkingActivityBinding((RelativeLayout) rootView, navigationContainer,
          contactsImage, conversationsImage, messageContainer, disabledNetworkingText,
          unreadCounter, viewPager, networkSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
