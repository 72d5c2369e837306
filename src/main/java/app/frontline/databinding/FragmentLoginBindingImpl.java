/*
 * The concrete binding for fragment_login. A static table gives each id in the layout a slot from
 * 1 to 11. The constructor lets mapBindings fill a 12-slot array with the root in slot 0, then
 * casts each slot to its view type and passes it to FragmentLoginBinding. Because the layout
 * declares no variables or observed fields, the rest of the class only manages a single dirty
 * flag.
 */
package app.frontline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.frontline.R;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Binding for fragment_login. It has no variables; every view is found by id, slot 0 being the
 * root.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the bindings array; for example, R.id.btnLogin maps to
        // slot 8, which the constructor casts to Button. A change here must match the casts and
        // argument order below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.TopLayout, 1);
        sViewsWithIds.put(R.id.imageView1, 2);
        sViewsWithIds.put(R.id.appLogo, 3);
        sViewsWithIds.put(R.id.signlayout, 4);
        sViewsWithIds.put(R.id.edtUserEmail, 5);
        sViewsWithIds.put(R.id.edtPassword, 6);
        sViewsWithIds.put(R.id.ibPassword, 7);
        sViewsWithIds.put(R.id.btnLogin, 8);
        sViewsWithIds.put(R.id.spinKit, 9);
        sViewsWithIds.put(R.id.imageView12, 10);
        sViewsWithIds.put(R.id.btmimg, 11);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: the root plus eleven ids, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so
        // appLogo's slot 3 comes second and btmimg's slot 11 third. A view of another type in a
        // slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[11]
            , (Button) bindings[8]
            , (EditText) bindings[6]
            , (EditText) bindings[5]
            , (ImageButton) bindings[7]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[4]
            , (SpinKitView) bindings[9]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to recognize the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so binding the same view again finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear under the lock, so an invalidateAll in between is not lost; no view
            // is updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
