/*
 * Lists every Server stored in the default Realm and handles a tap on a row. On a tap, the
 * server's name, flag and IP go to a new ConnectFragment as arguments, and the server is saved in
 * UserPreferences. The selection mark in Realm then moves to that server, and the host activity
 * opens the connect screen and disconnects the VPN. The list is copied from Realm once in
 * onCreateView, and taps index that same list that feeds the adapter. The Realm opened in
 * onCreateView is closed in onDestroyView.
 */
package app.frontline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import app.frontline.Adapter.AdapterLocations;
import app.frontline.R;
import app.frontline.core.VPNConnector;
import app.frontline.update.ConnectFragment;
import app.frontline.update.RegistrationActivity;
import app.frontline.update.UserPreferences;
import app.frontline.update.models.Server;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class AllFragment extends Fragment implements AdapterLocations.ServerClickListener {
    RecyclerView recyclerViewrecomended;

    ArrayList<Server> lstRecentServers;
    ArrayList<Server> lstSmartServers;
    ArrayList<Server> lstAllServers;
    ImageButton imgback;
    /**
     * Opened in onCreateView and closed in onDestroyView; queries and transactions here need it
     * open.
     */
    public Realm onionDB;
    UserPreferences cache;
    private VPNConnector mConn;
    boolean isMarkedConnected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootview = inflater.inflate(R.layout.alldata, container, false);

        cache = UserPreferences.getInstance(getActivity());
        onionDB = Realm.getDefaultInstance();

        lstRecentServers = new ArrayList<>();
        lstSmartServers = new ArrayList<>();
        lstAllServers = new ArrayList<>();
        imgback = rootview.findViewById(R.id.imgbackbtn);

        // Opens a fresh ConnectFragment with no arguments; the host has to be a
        // RegistrationActivity, or the cast throws.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectFragment connectFragment = new ConnectFragment();
                ((RegistrationActivity)getActivity()).openFragment(connectFragment);
            }
        });

        // Copies the results into a plain list, so the adapter and the tap handler share one
        // ordering; servers added later appear only when the view is recreated.
        RealmResults<Server> servers = onionDB.where(Server.class).findAll();
        for(Server server:servers) {
            lstAllServers.add(server);
        }

        // Empty listener handed to the adapter; taps are handled by the touch listener below.
        AdapterLocations.ServerClickListener serverClickListener = new AdapterLocations.ServerClickListener() {
            @Override
            public void onServerClick(String serviceID) {

            }
        };

        recyclerViewrecomended = rootview.findViewById(R.id.recommendedloclist);

        recyclerViewrecomended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getContext(),"chk",Toast.LENGTH_LONG).show();

            }
        });

        // position indexes lstAllServers, the same list the adapter displays.
        recyclerViewrecomended.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), recyclerViewrecomended ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Server server = lstAllServers.get(position);
                        Bundle args = new Bundle();
                        ConnectFragment connectFragment = new ConnectFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                        args.putString("servername",lstAllServers.get(position).getServerName());
                        args.putString("flag",lstAllServers.get(position).getFlag());
                        args.putString("ServerIp",lstAllServers.get(position).getIp());

                        // The tapped server is saved in preferences before the selection and
                        // screen change.
                        cache.saveServer(server);

                        connectFragment.setArguments(args);

                        // Move the selection mark from the previously selected server to the clicked one
                        onionDB.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Inside one transaction, clearing the old mark and setting the
                                // new one commit together.
                                Server currentSelected = onionDB.where(Server.class)
                                        .equalTo(
                                                "IsSelected",
                                                true
                                        ).findFirst();
                                if (currentSelected != null) {
                                    currentSelected.setSelected(false);
                                    onionDB.insertOrUpdate(currentSelected);
                                }
                                Server selectedServer = onionDB.where(Server.class)
                                        .equalTo(
                                                "CFId",
                                                lstAllServers.get(position).getIp()
                                        )
                                        .findFirst();
                                selectedServer.setSelected(true);
                                onionDB.insertOrUpdate(selectedServer);
                            }
                        });
                        fragmentTransaction.commit();
                        ((RegistrationActivity) getActivity()).openFragment(connectFragment);
                        ((RegistrationActivity)getActivity()).disconnectVPN();
                        // Records that this server change was made by the user, after the VPN is
                        // disconnected.
                        cache.saveBoolean("pre_is_connected_by_user", true);
                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );

        AdapterLocations locationsAdapter = new AdapterLocations(lstAllServers,getContext(),serverClickListener,null);
        recyclerViewrecomended.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewrecomended.setAdapter(locationsAdapter);


        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm instance opened in onCreateView, pairing each open with a close.
        onionDB.close();
    }


    @Override
    public void onServerClick(String serviceID) {

    }

    /**
     * LinearLayoutManager whose vertical scrolling stays off until setScrollEnabled(true) is
     * called.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = false;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }


        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Both must hold: with the flag true but a horizontal orientation, the base returns
            // false, and so does this.
            return isScrollEnabled && super.canScrollVertically();
        }
    }

}
