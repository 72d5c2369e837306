/*
 * Concrete connect-screen binding for the layout variant with two navigation views. The tree is
 * mapped into 28 slots, with the DrawerLayout root at 0 and both NavigationViews at 1 and 2, so
 * each id-mapped view sits one slot later than in FragmentConnectBindingImpl. Except for that
 * mapping and clearing a third tag, it behaves the same: a whole-object state change sets 0x1,
 * invalidateAll sets 0x2, setState stores only the reference, and executeBindings clears the flags
 * without touching any view.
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

public class FragmentConnectBindingLandImpl extends FragmentConnectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 3 because slots 0 to 2 hold the root and the two NavigationViews,
        // which have no entry here; ConstrainLayout, for instance, is slot 2 in the other variant
        // and slot 3 here.
        sViewsWithIds.put(R.id.ConstrainLayout, 3);
        sViewsWithIds.put(R.id.ivConnectDesConnect, 4);
        sViewsWithIds.put(R.id.refreshicon, 5);
        sViewsWithIds.put(R.id.imgmenu, 6);
        sViewsWithIds.put(R.id.imageView5, 7);
        sViewsWithIds.put(R.id.txtvvevrsion, 8);
        sViewsWithIds.put(R.id.imageView9, 9);
        sViewsWithIds.put(R.id.linearLayout2, 10);
        sViewsWithIds.put(R.id.textView12, 11);
        sViewsWithIds.put(R.id.tvStatus, 12);
        sViewsWithIds.put(R.id.Sessiontimelayout, 13);
        sViewsWithIds.put(R.id.textView16, 14);
        sViewsWithIds.put(R.id.sessiontym, 15);
        sViewsWithIds.put(R.id.StatesLayout, 16);
        sViewsWithIds.put(R.id.txtdwnloadic_dis, 17);
        sViewsWithIds.put(R.id.tvDownloadSpeed, 18);
        sViewsWithIds.put(R.id.txtuploadicon_dis, 19);
        sViewsWithIds.put(R.id.tvUploadSpeed, 20);
        sViewsWithIds.put(R.id.btnBestLocation, 21);
        sViewsWithIds.put(R.id.serverImage, 22);
        sViewsWithIds.put(R.id.serverName, 23);
        sViewsWithIds.put(R.id.imageView10, 24);
        sViewsWithIds.put(R.id.textView13, 25);
        sViewsWithIds.put(R.id.ivConnecting, 26);
        sViewsWithIds.put(R.id.btnConnectDisconnect, 27);
    }

    public FragmentConnectBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the root, the two NavigationViews and the 25 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentConnectBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the observable slot for the state; navVieww gets a real view from slot 2,
        // unlike the other variant, where it is null.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[3]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[16]
            , (FrameLayout) bindings[21]
            , (Button) bindings[27]
            , (DrawerLayout) bindings[0]
            , (ImageView) bindings[24]
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (ImageButton) bindings[6]
            , (Button) bindings[4]
            , (ImageView) bindings[26]
            , (LinearLayout) bindings[10]
            , (NavigationView) bindings[1]
            , (NavigationView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[15]
            , (TextView) bindings[11]
            , (TextView) bindings[25]
            , (TextView) bindings[14]
            , (TextView) bindings[18]
            , (TextView) bindings[12]
            , (TextView) bindings[20]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[8]
            );
        this.drawerLayout.setTag(null);
        this.navView.setTag(null);
        // Clears the tags on all three views mapped without ids; setRootTag then stores this
        // binding on root.
        this.navVieww.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 only. For example, 0x2 here plus a later whole-state change gives
                // 0x3, and executeBindings resets it to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings clears both bits.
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
            // Throws ClassCastException if the object passed with the state id is not a States.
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
        // Only assigns the field; no flag is set and no rebind is requested.
        this.mState = State;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the single slot reserved in the constructor, and any other id
                // returns false.
                return onChangeState((States) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(States State, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals a change to the whole object; returning true lets the base class
            // schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Per-property changes, reported with any other field id, do not mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock the writers use; no view is updated from the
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
