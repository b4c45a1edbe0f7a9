/*
 * Declares the data-binding type for the permission view. It keeps a PermissionViewModel field and
 * leaves to a subclass how that model reaches the views. Construction goes through
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import permission.PermissionViewModel;

/**
 * Data-binding base for view_permission. DataBindingUtil.setContentView creates the generated
 * subclass, which shows the view model's current permission and forwards the two buttons to it.
 */
public abstract class ViewPermissionBinding extends ViewDataBinding {
  /**
   * The last value given to setViewModel. While it is null the views keep what the layout gives them.
   */
  protected PermissionViewModel mViewModel;

  /**
   * The arguments pass unchanged to ViewDataBinding. _localFieldCount tells it how many observable
   * fields this layout tracks.
   */
  protected ViewPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract here, so a concrete binding decides how a new model reaches the views. The annotation
   * allows null to be passed.
   */
  public abstract void setViewModel(@Nullable PermissionViewModel viewModel);
}
