/*
 * Adapts a list of Server objects to RecyclerView rows built from the item_app_spinner
 * data-binding layout. onCreateViewHolder inflates each row through DataBindingUtil, and the
 * ViewHolder takes the binding for that root view. onBindViewHolder then hands the Server at the
 * row's position to that binding. addItems swaps in a whole new list and redraws every row.
 */
package app.frontline.update;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import app.frontline.R;
import app.frontline.databinding.ItemAppSpinnerBinding;
import app.frontline.update.models.Server;

import java.util.List;

public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ViewHolder> {

    /**
     * Static, so this value is shared by every adapter instance; each constructor call resets it
     * to 0.
     */
    private static int lastCheckedPos = 0;
    private static RadioButton lastChecked = null;
    private List<Server> mServerList;
    private SpinnerItemCheckListener spinnerItemCheckListener;

    public SpinnerAdapter(List<Server> mList, SpinnerItemCheckListener spinnerItemCheckListener) {
        lastCheckedPos = 0;
        mServerList = mList;
        this.spinnerItemCheckListener = spinnerItemCheckListener;

    }

    /**
     * Keeps the caller's list reference instead of copying it. notifyDataSetChanged then makes
     * RecyclerView rebind every visible row.
     */
    public void addItems(List<Server> list) {
        mServerList = list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final ItemAppSpinnerBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_app_spinner, parent, false);
        return new ViewHolder(mBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Server server = mServerList.get(position);
        holder.mBinding.setAttribute(server);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built with null and filled later
        // through addItems.
        return (mServerList == null) ? 0 : mServerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ItemAppSpinnerBinding mBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds to the root view that onCreateViewHolder inflated, so mBinding refers to that
            // same row's layout.
            mBinding = DataBindingUtil.bind(itemView);
        }
    }
}
