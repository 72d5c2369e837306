/*
 * Shows the servers stored in the default Realm as a list on a TV screen, and lets the user pick
 * one by touch or move a highlight with the D-pad. All queries and transactions use one Realm
 * instance, which is opened in onCreate and closed in onDestroy. A click marks the chosen server
 * as the only selected record, saves it to UserPreferences and opens RegistrationActivity. D-pad
 * keys move a focus index through the list and wrap at both ends. Each move repaints the visible
 * rows and rewrites the Focused flag on every stored server.
 */
package app.frontline.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.frontline.R;
import app.frontline.fragments.RecyclerItemClickListener;
import app.frontline.update.RegistrationActivity;
import app.frontline.update.UserPreferences;
import app.frontline.update.models.Server;

import com.github.ybq.android.spinkit.style.Wave;
import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class TvServerListActivity extends AppCompatActivity {
    ImageView closetvsrv;
    int firstVisible, lastVisible;
    LinearLayoutManager manager;
    Dpad mDpad;
    /**
     * Position of the most recent row click, written by the click handler in showTVServers.
     */
    private int selectedtvSrvPos;
    Server selectedServer;
    private UserPreferences cache;
    private Realm onionDbPublic;
    private ArrayList<Server> lstAllServers;
    private AdapterTVLocations tvAdapter;
    private RecyclerView recyclerViewrecomendedtv;
    AdapterTVLocations.locationViewHolder holder;
    boolean status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_server_list);

        // This instance is shared by every query and transaction in the activity and is released
        // in onDestroy.
        onionDbPublic = Realm.getDefaultInstance();
        recyclerViewrecomendedtv = findViewById(R.id.recommendedloclist);

        recyclerViewrecomendedtv.addItemDecoration(new LayoutMarginDecoration(1, 10));
        closetvsrv = findViewById(R.id.imgclosetvsrvlist);
        cache = UserPreferences.getInstance(getApplicationContext());
        // Read once at creation, so the centre key only acts on the login state seen when the
        // activity started.
        status = UserPreferences.getInstance(this).getBoolean("pre_user_is_login", false);

        showTVServers();

    }

    private void showTVServers() {
        // This local shadows the cache field set in onCreate, and the click handler below saves
        // through it.
        final UserPreferences cache = UserPreferences.getInstance(getApplicationContext());
        lstAllServers = new ArrayList<Server>();
        // The live results are copied into a plain list, so list positions keep the order from
        // load time. The elements are still Realm records, so setting their flags inside a
        // transaction writes them back.
        RealmResults<Server> databas = onionDbPublic.where(Server.class).findAll();
        for (Server serverdetails : databas) {
            lstAllServers.add(serverdetails);
        }

        final AdapterTVLocations.ServerClickListener serverClickListener = new AdapterTVLocations.ServerClickListener() {
            @Override
            public void onServerClick(String ip) {

            }

        };

        recyclerViewrecomendedtv.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerViewrecomendedtv, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        selectedtvSrvPos = position;
                        final Server oldSelected = onionDbPublic.where(Server.class).equalTo("IsSelected", true).findFirst();
                        // Finds the record whose CFId equals the clicked server's getIp value. Its
                        // flag and the old record's flag are flipped in the transaction below.
                        final Server currentSelected = onionDbPublic.where(Server.class).equalTo("CFId", lstAllServers.get(position).getIp()).findFirst();
                        // Clicking the server that is already selected skips all writes and only
                        // returns to the registration screen.
                        if (oldSelected != null && oldSelected.getCFId().equals(currentSelected.getCFId())) {
                            moveBackConnectScr();
                        } else {
                            selectedServer = lstAllServers.get(position);
                            Bundle bundle = new Bundle();
                            // The chosen server goes to preferences before the Realm flags change.
                            // The connect flag is saved only after the transaction has committed.
                            cache.saveServer(selectedServer);
                            onionDbPublic.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    // When nothing was selected before, only the new record is
                                    // set, so at most one record ends up with IsSelected true.
                                    if (oldSelected != null) {
                                        oldSelected.setSelected(false);
                                        onionDbPublic.insertOrUpdate(oldSelected);
                                    }
                                    currentSelected.setSelected(true);
                                    onionDbPublic.insertOrUpdate(currentSelected);
                                }
                            });   cache.saveBoolean("pre_is_connected_by_user", true);
                            moveBackConnectScr();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));

        final ProgressBar progressBar = findViewById(R.id.spin_kit);
        Wave wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);

        closetvsrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBackConnectScr();
            }
        });
        // The adapter is built now but attached after the delay. Until then the D-pad handlers can
        // still read its item count, find no laid-out rows and change only the stored Focused
        // flags.
        tvAdapter = new AdapterTVLocations(lstAllServers, this, serverClickListener, null, this);

        manager = new LinearLayoutManager(this);
        recyclerViewrecomendedtv.setLayoutManager(manager);

        // The list is attached only after the loading spinner has been shown for a while
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                recyclerViewrecomendedtv.setAdapter(tvAdapter);
            }
        }, 4100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here pairs with getDefaultInstance in onCreate. The list holds Realm records, so
        // none of them should be used after this.
        onionDbPublic.close();
    }

    /**
     * Starts RegistrationActivity without calling finish, so this screen stays on the back stack
     * under it.
     */
    private void moveBackConnectScr() {
        Intent intent = new Intent(TvServerListActivity.this, RegistrationActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("debug", "we are here");
        boolean handled = false;
        // Up and right move the focus to the previous item, down and left to the next one
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                DpadDown();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                DpadRightKeyPress();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                DpadRightKeyPress();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                DpadDown();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The centre key counts as handled only for a logged-in user. Otherwise it falls
                // through to the superclass like any other key.
                if (status) {
                    tvAdapter.setSelectedServer(tvAdapter.getAdapterPosition());
                    handled = true;
                }
        }
        // Returning true stops the key from being handled again. Keys not matched above go to the
        // default AppCompatActivity handling.
        return handled || super.onKeyDown(keyCode, event);
    }

    /**
     * Each call adds another touch listener to the same list, and the listener added in
     * showTVServers stays registered.
     */
    public void recycleritemPos() {
        recyclerViewrecomendedtv.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerViewrecomendedtv, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Server selectedFreeExitNode = lstAllServers.get(position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
    }

    /**
     * Moves the focus one row back from the adapter's current position and wraps from the first
     * row to the last. With 5 rows, position 0 gives target 4 and position 3 gives target 2.
     */
    public void DpadRightKeyPress() {
        // With an empty list, lastPosition would be -1 and the target would be out of range, so
        // nothing is done.
        if (tvAdapter.getItemCount() > 0) {
            final int lastPosition = tvAdapter.getItemCount() - 1;
            int targetPosition;
            if (tvAdapter.getAdapterPosition() == 0) {
                targetPosition = lastPosition;
            } else {
                targetPosition = tvAdapter.getAdapterPosition() - 1;
            }
            // Clears the highlight of each laid-out row and the stored Focused flag on every row
            // before the new one is set, so only one row stays focused. Each server gets its own
            // transaction.
            for (int i = 0; i < tvAdapter.getItemCount(); i++) {
                AdapterTVLocations.locationViewHolder holder = (AdapterTVLocations.locationViewHolder) recyclerViewrecomendedtv.findViewHolderForAdapterPosition(i);
                if (holder != null)
                    holder.relativeLayout.setBackgroundResource(R.drawable.srv_tv_bg_focusout);
                final Server srv = lstAllServers.get(i);
                if (srv != null) {
                    onionDbPublic.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            srv.setFocused(false);
                            onionDbPublic.insertOrUpdate(srv);
                        }
                    });
                }
            }
            // The target row, when it is laid out, gets the focus background. notifyItemChanged
            // rebinds that row so the adapter can redraw it.
            AdapterTVLocations.locationViewHolder holder = (AdapterTVLocations.locationViewHolder) recyclerViewrecomendedtv.findViewHolderForAdapterPosition(targetPosition);
            if (holder != null)
                holder.relativeLayout.setBackgroundResource(R.drawable.srv_tv_bg_focus);
            // The target's record is marked Focused only after the rebind request. The loop above
            // has already cleared Focused on every record, so if the list is unchanged exactly one
            // record carries the flag when this method returns.
            tvAdapter.notifyItemChanged(targetPosition);
            final Server currentServer = lstAllServers.get(targetPosition);
            if (currentServer != null) {
                onionDbPublic.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        currentServer.setFocused(true);
                        onionDbPublic.insertOrUpdate(currentServer);
                    }
                });
            }
        }

    }

    /**
     * Moves the focus one row forward and wraps from the last row to the first. With 5 rows,
     * position 4 equals lastPosition and gives target 0, and position 2 gives target 3.
     */
    public void DpadDown() {
        if (tvAdapter.getItemCount() > 0) {
            // The same empty-list guard as DpadRightKeyPress keeps lastPosition at least 0.
            int lastPosition = tvAdapter.getItemCount() - 1;
            int targetPosition;
            if (lastPosition != tvAdapter.getAdapterPosition()) {
                targetPosition = tvAdapter.getAdapterPosition() + 1;
            } else {
                targetPosition = 0;
            }
            // Clears the background of each laid-out row and the Focused flag of each record. Rows
            // that are not laid out have no holder, so only their stored flag changes, and each
            // record is written in its own transaction.
            for (int i = 0; i < tvAdapter.getItemCount(); i++) {
                AdapterTVLocations.locationViewHolder holder = (AdapterTVLocations.locationViewHolder) recyclerViewrecomendedtv.findViewHolderForAdapterPosition(i);
                if (holder != null)
                    holder.relativeLayout.setBackgroundResource(R.drawable.srv_tv_bg_focusout);
                final Server srv = lstAllServers.get(i);
                if (srv != null) {
                    onionDbPublic.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            srv.setFocused(false);
                            onionDbPublic.insertOrUpdate(srv);
                        }
                    });
                }
            }
            // The target row, when laid out, gets the focus background; its record is marked Focused below.
            AdapterTVLocations.locationViewHolder holder = (AdapterTVLocations.locationViewHolder) recyclerViewrecomendedtv.findViewHolderForAdapterPosition(targetPosition);
            if (holder != null)
                holder.relativeLayout.setBackgroundResource(R.drawable.srv_tv_bg_focus);
            // Asks the adapter to rebind the target row, as in DpadRightKeyPress.
            tvAdapter.notifyItemChanged(targetPosition);
            final Server currentServer = lstAllServers.get(targetPosition);
            // A null entry is skipped, so no record is marked Focused for that position.
            if (currentServer != null) {
                onionDbPublic.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        currentServer.setFocused(true);
                        onionDbPublic.insertOrUpdate(currentServer);
                    }
                });
            }
        }
    }
}
