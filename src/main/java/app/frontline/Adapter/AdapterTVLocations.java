/*
 * Binds a list of Server rows for a focus-driven list, showing each row's flag, name, a selection
 * radio button, a focus background on the selected row and a latency signal icon.
 * setSelectedServer takes the new server from the Realm row flagged isFocused, not from the tapped
 * row. It flips the selected flags in one transaction and then starts RegistrationActivity from
 * the adapter's context. The tapped list item is what gets written to UserPreferences.
 * calculateLetancy buckets latency into levels 0 to 5 for the icon.
 */
package app.frontline.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.frontline.R;
import app.frontline.update.ConnectFragment;
import app.frontline.update.RegistrationActivity;
import app.frontline.update.UserPreferences;
import app.frontline.update.models.Server;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdapterTVLocations extends RecyclerView.Adapter<AdapterTVLocations.locationViewHolder> {

    ArrayList<Server> data;
    /**
     * Opened per adapter with Realm.getDefaultInstance(), and confined to the thread that built
     * the adapter, where setSelectedServer's queries and transaction must also run.
     */
    public Realm onionDbPublic;
    UserPreferences cache;
    private final ServerClickListener listener;
    Context context;
    /**
     * Position most recently passed to onBindViewHolder; the adapter's getAdapterPosition returns
     * it.
     */
    int selectedItem;

    public interface ServerClickListener {
        void onServerClick(String cfid);
    }

    Activity activity;

    public AdapterTVLocations(ArrayList<Server> data, Context context, final ServerClickListener listener, DrawerLayout mDrawer) {
        this.data = data;
        onionDbPublic = Realm.getDefaultInstance();
        cache = UserPreferences.getInstance(context);
        this.listener = listener;
        this.context = context;
    }

    public AdapterTVLocations(ArrayList<Server> data, Context context, final ServerClickListener listener, DrawerLayout mDrawer, Activity activity) {
        this.data = data;
        onionDbPublic = Realm.getDefaultInstance();
        cache = UserPreferences.getInstance(context);
        this.listener = listener;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public locationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A null parent drops the row root's XML layout parameters, leaving the layout manager's
        // defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.recentloclayout,null);
        return new locationViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(@NonNull final locationViewHolder holder, final int position) {
        holder.countryimage.setImageResource(data.get(position).getFlagID());
        holder.countryname.setText(data.get(position).getServerName());
        // The empty listener lets the flag image consume its own taps, so they do not reach the
        // row.
        holder.countryimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Overrides the holder's constructor listener on itemView, so row taps run
        // setSelectedServer with the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setSelectedServer(position);

            }
        });

        selectedItem = position;


        // The selected row also gets srv_tv_bg_focus as its background; the other branch changes
        // only the radio button.
        if (data.get(position).getIsSelected()) {
            holder.checkBox.setChecked(true);
            holder.relativeLayout.setBackgroundResource(R.drawable.srv_tv_bg_focus);

        } else
            holder.checkBox.setChecked(false);

        // Unreachable servers show signal_active_0. For reachable ones, levels 1 to 5 map to
        // signal_active_4, 3, 2, 1 and 1, and level 0 shows signal_active_4. Example: latency 500
        // is 25 percent, level 2, signal_active_3.
        if (data.get(position).isReachable()) {
            int level = calculateLetancy(data.get(position).getLetancy());
            if (level > 0) {
                switch (level) {
                    case 1:
                        holder.ivLetancy.setImageResource(R.drawable.signal_active_4);
                        break;
                    case 2:
                        holder.ivLetancy.setImageResource(R.drawable.signal_active_3);
                        break;
                    case 3:
                        holder.ivLetancy.setImageResource(R.drawable.signal_active_2);
                        break;
                    case 4:
                        holder.ivLetancy.setImageResource(R.drawable.signal_active_1);
                        break;
                    case 5:
                        holder.ivLetancy.setImageResource(R.drawable.signal_active_1);
                        break;
                }
            } else
                holder.ivLetancy.setImageResource(R.drawable.signal_active_4);
        } else
            holder.ivLetancy.setImageResource(R.drawable.signal_active_0);
    }

    /**
     * Runs two Realm queries: the row flagged IsSelected and the row flagged isFocused. When the
     * focused row is already the selected one, it only starts RegistrationActivity. Otherwise the
     * item at positionitem is saved to preferences while the Realm flags move to the focused row,
     * so the two match only when the focused row is the tapped one.
     */
    public void setSelectedServer(final int positionitem) {
        final Server oldSelected = onionDbPublic.where(Server.class).equalTo("IsSelected", true).findFirst();
        final Server currentSelected = onionDbPublic.where(Server.class).equalTo("isFocused", true).findFirst();
        // With no row focused yet there is no choice to make.
        if (currentSelected == null)
            return;
        // A null oldSelected means nothing was selected before, so the method goes on to select
        // the focused row.
        if (oldSelected != null)
            if (oldSelected.getCFId().equals(currentSelected.getCFId())) {

                Intent intentimg = new Intent(context, RegistrationActivity.class);
                context.startActivity(intentimg);
                return;
            }

        Server selectObj = data.get(positionitem);



        Bundle bundle = new Bundle();
        ConnectFragment fragment = new ConnectFragment();
        bundle.putString("servername", data.get(positionitem).getServerName());
        bundle.putString("flag", data.get(positionitem).getFlag());
        bundle.putString("ServerIp", data.get(positionitem).getIp());

        cache.saveServer(selectObj);

        // Managed Realm objects must be changed inside a write transaction; clearing the old row
        // and setting the focused one commit together.
        onionDbPublic.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (oldSelected != null) {
                    oldSelected.setSelected(false);
                    onionDbPublic.insertOrUpdate(oldSelected);
                }
                currentSelected.setSelected(true);
                onionDbPublic.insertOrUpdate(currentSelected);

            }
        });

        // RegistrationActivity is started on both paths: here after the commit, and above when the
        // focused row was already selected.
        Intent intentimg = new Intent(context, RegistrationActivity.class);
        context.startActivity(intentimg);

        cache.saveBoolean("pre_is_connected_by_user", true);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the last bound position, not the ViewHolder's own position.
     */
    public int getAdapterPosition() {
        return selectedItem;
    }

    public class locationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView countryimage;
        TextView countryname;
        RadioButton checkBox;
        /**
         * Weak reference: get() returns null once nothing else holds the listener.
         */
        private WeakReference<ServerClickListener> listenerRef;
        ImageView ivLetancy;
        public ConstraintLayout clMain;
        public RelativeLayout relativeLayout;

        public locationViewHolder(View itemView, ServerClickListener listener) {
            super(itemView);
            listenerRef = new WeakReference<>(listener);
            countryimage = itemView.findViewById(R.id.rcountryimg);
            countryname = itemView.findViewById(R.id.rcountrynamebox);
            checkBox = itemView.findViewById(R.id.checkBox);
            clMain = itemView.findViewById(R.id.clMain);
            ivLetancy = itemView.findViewById(R.id.ivLetancy);
            relativeLayout = itemView.findViewById(R.id.MainRelative);
            // Replaced by the listener onBindViewHolder sets on the same itemView.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition here is the inherited ViewHolder method, which shadows the
            // adapter's method of the same name.
            listenerRef.get().onServerClick(data.get(getAdapterPosition()).getCFId());
        }
    }

    /**
     * Percentage of a reference latency of 2000, bucketed in exclusive 20-percent bands; exact
     * band edges and non-positive values give 0. Example: 1300 is about 65 percent, level 4.
     */
    private int calculateLetancy(float latancy) {
        int fl = 0;
        float AtpercentValue;

        AtpercentValue  = (latancy / 2000) * 100;    // 2000 Max value for Ref
        if (AtpercentValue > 0 & AtpercentValue < 20) {
            fl = 1;
        } else if (AtpercentValue > 20 & AtpercentValue < 40) {
            fl = 2;
        } else if (AtpercentValue > 40 & AtpercentValue < 60) {
            fl = 3;
        } else if (AtpercentValue > 60 & AtpercentValue < 80) {
            fl = 4;
        } else if (AtpercentValue > 80) {
            fl = 5;
        }


        return fl;
    }
}
