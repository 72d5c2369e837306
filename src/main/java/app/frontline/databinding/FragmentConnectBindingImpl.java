/*
 * Concrete connect-screen binding for the layout variant with one navigation view. The constructor
 * maps the tree into 27 slots, passes views in parent order with null for navVieww, clears the
 * tags on the DrawerLayout root and the NavigationView, and marks itself dirty. One observable
 * slot is reserved for the States value: a whole-object change reported there sets bit 0x1, and
 * invalidateAll sets bit 0x2. setVariable routes the state id to setState, which only stores the
 * reference, and executeBindings reads and clears the flags without touching any view.
 */
package app.frontline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.update.models.States;

public class FragmentConnectBindingImpl extends FragmentConnectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 have no entry here; mapBindings fills them with the DrawerLayout root and
        // the NavigationView, and the constructor later clears their tags.
        sViewsWithIds.put(R.id.ConstrainLayout, 2);
        sViewsWithIds.put(R.id.ivConnectDesConnect, 3);
        sViewsWithIds.put(R.id.refreshicon, 4);
        sViewsWithIds.put(R.id.imgmenu, 5);
        sViewsWithIds.put(R.id.imageView5, 6);
        sViewsWithIds.put(R.id.txtvvevrsion, 7);
        sViewsWithIds.put(R.id.imageView9, 8);
        sViewsWithIds.put(R.id.linearLayout2, 9);
        sViewsWithIds.put(R.id.textView12, 10);
        sViewsWithIds.put(R.id.tvStatus, 11);
        sViewsWithIds.put(R.id.Sessiontimelayout, 12);
        sViewsWithIds.put(R.id.textView16, 13);
        sViewsWithIds.put(R.id.sessiontym, 14);
        sViewsWithIds.put(R.id.StatesLayout, 15);
        sViewsWithIds.put(R.id.txtdwnloadic_dis, 16);
        sViewsWithIds.put(R.id.tvDownloadSpeed, 17);
        sViewsWithIds.put(R.id.txtuploadicon_dis, 18);
        sViewsWithIds.put(R.id.tvUploadSpeed, 19);
        sViewsWithIds.put(R.id.btnBestLocation, 20);
        sViewsWithIds.put(R.id.serverImage, 21);
        sViewsWithIds.put(R.id.serverName, 22);
        sViewsWithIds.put(R.id.imageView10, 23);
        sViewsWithIds.put(R.id.textView13, 24);
        sViewsWithIds.put(R.id.ivConnecting, 25);
        sViewsWithIds.put(R.id.btnConnectDisconnect, 26);
    }

    public FragmentConnectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: the root, the NavigationView and the 25 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentConnectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field slot with local id 0, which onFieldChange maps to
        // the state; navVieww receives null because this layout gives it no slot.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[2]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[15]
            , (FrameLayout) bindings[20]
            , (Button) bindings[26]
            , (DrawerLayout) bindings[0]
            , (ImageView) bindings[23]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageButton) bindings[5]
            , (Button) bindings[3]
            , (ImageView) bindings[25]
            , (LinearLayout) bindings[9]
            , (NavigationView) bindings[1]
            , null
            , (ImageView) bindings[4]
            , (ImageView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            , (TextView) bindings[24]
            , (TextView) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[11]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (TextView) bindings[7]
            );
        // Clears the tags on the two views mapped without ids; setRootTag then stores this binding
        // on root.
        this.drawerLayout.setTag(null);
        this.navView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 only, since flag 0 is set only through onChangeState. For example,
                // invalidateAll leaves 0x2, a later whole-state change makes it 0x3, and
                // executeBindings returns it to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction (0x2) until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the "state" variable
        if (6 == variableId) {
            // The cast throws ClassCastException if an object that is not a States is passed with
            // the state id.
            setState((States) variable);
        }
        else {
            // Any other id is refused and nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable States State) {
        // Only stores the value; it neither marks a dirty flag nor requests a rebind.
        this.mState = State;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only slot reserved in the constructor; any other id returns
                // false.
                return onChangeState((States) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(States State, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the library's id for a change to the whole object; returning true
            // tells the base class to schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Changes to a single property of the state, reported with any other field id, are
        // ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets both bits under the lock the writers use; no view is updated from the
        // snapshot.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): null
    flag mapping end*/
}
