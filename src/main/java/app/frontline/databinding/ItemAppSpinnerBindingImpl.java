/*
 * Binds a Server to one spinner item row. Setting the attribute variable stores the server and
 * marks it dirty, and the next rebind writes its server name into the text view and its flag id
 * into the image view. A bit mask, guarded by synchronizing on this, records which inputs changed.
 * executeBindings takes and clears that mask under the lock, then updates the views when bit 0
 * (attribute) or bit 1 (full invalidation) is set. The mask starts with every bit set, so bindings
 * are pending from construction.
 */
package app.frontline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.update.CustomBindingAdapter;
import app.frontline.update.models.Server;

public class ItemAppSpinnerBindingImpl extends ItemAppSpinnerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id-only view is mapped by id to slot 3 of the bindings array that the private
        // constructor unpacks.
        sViewsWithIds.put(R.id.view, 3);
    }

    public ItemAppSpinnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: 0 for the root layout, 1 for the text view, 2 for the image view
        // and 3 for the id-only view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAppSpinnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (View) bindings[3]
            );
        // Clears the tags mapBindings used to locate these views; setRootTag then links the root
        // view back to this binding.
        this.imageView.setTag(null);
        this.linearLayout3.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // Requests a first rebind, so the views are filled even if no server is ever set, with a
        // null name and flag id 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, yet no pending update is lost, because 0x2
                // alone still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 7 is the id of the "attribute" binding variable
        if (7 == variableId) {
            setAttribute((Server) variable);
        }
        else {
            // Any other id reports false, telling the caller this layout has no variable with that
            // id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttribute(@Nullable Server Attribute) {
        // The field is written before the dirty bit is set, so a rebind that sees bit 0 reads the
        // new server.
        this.mAttribute = Attribute;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is tracked and every change reports false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared in one locked step, so a setAttribute arriving during
            // the view updates sets bit 0 again and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String flagsAttrsDesc = null;
        int androidGetStringAttributeInt = 0;
        Server attribute = mAttribute;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null server, the name stays null and the flag id stays 0, so the text is
                // cleared and loadImage receives 0.
                if (attribute != null) {
                    flagsAttrsDesc = attribute.getServerName();
                    androidGetStringAttributeInt = attribute.getFlagID();
                }
        }
        // Example: after only setAttribute, dirtyFlags is 0x1; 0x1 & 0x3 = 0x1, so both views are
        // updated.
        if ((dirtyFlags & 0x3L) != 0) {
            CustomBindingAdapter.loadImage(this.imageView, androidGetStringAttributeInt);
            TextViewBindingAdapter.setText(this.textView3, flagsAttrsDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attribute
        flag 1 (0x2L): null
    flag mapping end*/
}
