/*
 * Declares the data-binding contract for the set-threshold dialog: a confirm button, a threshold
 * EditText and a bindable Threshold variable whose wiring lives in the subclass. The static
 * inflate and bind overloads resolve R.layout.dialog_set_threshold through ViewDataBinding. They
 * pass the default binding component when none is given and cast the result to this type.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rentabex.mv.liveness.SetThresholdDialogFragment;
import rentabex.verify.sdk.R;

public abstract class DialogSetThresholdBinding extends ViewDataBinding {
  @NonNull
  public final Button thresholdDialogConfirm;

  @NonNull
  public final EditText thresholdDialogThresholdEt;

  /**
   * Current bound Threshold, written by the subclass's setThreshold; while it is null, the
   * EditText is bound to null text and edits are not stored.
   */
  @Bindable
  protected SetThresholdDialogFragment.Threshold mThreshold;

  protected DialogSetThresholdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button thresholdDialogConfirm, EditText thresholdDialogThresholdEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thresholdDialogConfirm = thresholdDialogConfirm;
    this.thresholdDialogThresholdEt = thresholdDialogThresholdEt;
  }

  /**
   * DialogSetThresholdBindingImpl stores the value in mThreshold, registers it for change
   * notifications and schedules a rebind.
   */
  public abstract void setThreshold(@Nullable SetThresholdDialogFragment.Threshold threshold);

  @Nullable
  public SetThresholdDialogFragment.Threshold getThreshold() {
    return mThreshold;
  }

  @NonNull
  public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSetThresholdBinding>inflateInternal(inflater, R.layout.dialog_set_threshold, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSetThresholdBinding>inflateInternal(inflater, R.layout.dialog_set_threshold, null, false, component);
  }

  public static DialogSetThresholdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSetThresholdBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with this layout id; the cast relies on that layout
    // producing this binding type.
    return (DialogSetThresholdBinding)bind(component, view, R.layout.dialog_set_threshold);
  }
}
