/*
 * Implements the threshold dialog binding with two-way text binding between the EditText and
 * Threshold.t. Setting a Threshold registers it in observable slot 0 and sets a dirty bit.
 * Property changes arrive through onFieldChange and set further bits, and executeBindings later
 * copies the value into the EditText. Edits flow back through an inverse listener that writes the
 * current text into the bound Threshold; that listener is installed only during a full rebind.
 * Dirty flags are read and written under the instance lock.
 */
package rentabex.verify.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import rentabex.mv.liveness.SetThresholdDialogFragment;
import rentabex.verify.sdk.BR;
import rentabex.verify.sdk.R;

public class DialogSetThresholdBindingImpl extends DialogSetThresholdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The confirm button sits at index 2 of the bindings array; the root and EditText fill
        // indexes 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.threshold_dialog_confirm, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener thresholdDialogThresholdEtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the EditText text changes; with no Threshold bound, the edit is dropped.
        @Override
        public void onChange() {
            // Write the edited text back into threshold.t
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(thresholdDialogThresholdEt);
            SetThresholdDialogFragment.Threshold threshold = mThreshold;
            if (threshold != null) {
                threshold.setT(callbackArg_0);
            }
        }
    };

    public DialogSetThresholdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 3 views from the layout into the array passed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogSetThresholdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the observed Threshold at index 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags these views carried once they have been captured.
        this.mboundView0.setTag(null);
        this.thresholdDialogThresholdEt.setTag(null);
        setRootTag(root);
        // Forces a first full binding so that both the text and the text watcher are applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with the full-rebind bit 0x4, which alone triggers installing
                // the text watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any dirty bit remains, that is, until executeBindings clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids return false, so callers can tell the variable does not belong to
        // this layout.
        if (BR.threshold == variableId) {
            setThreshold((rentabex.mv.liveness.SetThresholdDialogFragment.Threshold) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThreshold(@Nullable rentabex.mv.liveness.SetThresholdDialogFragment.Threshold Threshold) {
        // Moves the change registration in slot 0 to the new object before storing it.
        updateRegistration(0, Threshold);
        this.mThreshold = Threshold;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.threshold);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeThreshold((rentabex.mv.liveness.SetThresholdDialogFragment.Threshold) object, fieldId);
        }
        return false;
    }
    private boolean onChangeThreshold(rentabex.mv.liveness.SetThresholdDialogFragment.Threshold Threshold, int fieldId) {
        // BR._all reports a whole-object change (bit 0x1), and BR.t reports only the text property
        // (bit 0x2); other fields are ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.t) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during binding mark a
            // fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringNull = null;
        rentabex.mv.liveness.SetThresholdDialogFragment.Threshold Threshold = mThreshold;



        // Any of the three bits refreshes the text. For example, a typed edit that updates t sets
        // 0x2, 0x2 & 0x7 is nonzero, and the EditText is set again from getT().
        if ((dirtyFlags & 0x7L) != 0) {





                if (Threshold != null) {
                    // read Threshold.t
                    javaLangStringNull = Threshold.getT();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thresholdDialogThresholdEt, javaLangStringNull);
        }
        // Only the full-rebind bit 0x4 installs the watcher, so it is set once per invalidateAll
        // rather than on each value change.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.thresholdDialogThresholdEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, thresholdDialogThresholdEtandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): threshold
        flag 1 (0x2L): threshold.t
        flag 2 (0x4L): null
    flag mapping end*/
}
