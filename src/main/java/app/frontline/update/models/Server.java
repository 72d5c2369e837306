/*
 * Realm model of one VPN server. It holds the server's connection details, display name and flag,
 * its priority, and the flags that the server screens query and update: selection, reachability,
 * last latency, connection failure and the TV list's focus. It only holds data. The three-argument
 * constructor leaves the primary key CFId null until setCFId is called.
 */
package app.frontline.update.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A VPN server as stored in Realm. The field names are the ones the queries name ("CFId",
 * "IsSelected", "IsConnectionfail", "isFocused"); CFId holds the server's IP.
 */
public class Server extends RealmObject {

    /**
     * As the primary key, CFId decides which row an insertOrUpdate replaces, so two servers with
     * the same CFId are stored as one row.
     */
    @PrimaryKey
    private String CFId;
    private String ip;
    private String ServerName;
    private String password;
    private String userName;
    private String flag;
    private int flagID;
    private int priority;
    private boolean IsSelected;
    private boolean reachable;
    private long letancy;
    private boolean IsConnectionfail;
    private boolean isFocused;

    /**
     * Realm builds instances through this no-argument constructor.
     */
    public Server() {
    }

    public Server(String ip, String serverName, int flagID) {
        this.ip = ip;
        this.ServerName = serverName;
        this.flagID = flagID;
    }

    public Server(String ip, String password, String serverName, String userName, String flag,
                  boolean reachable, int priority, String CFId, int flagID) {
        this.ip = ip;
        this.password = password;
        this.ServerName = serverName;
        this.userName = userName;
        this.flag = flag;
        this.reachable = reachable;
        this.priority = priority;
        this.CFId = CFId;
        this.flagID = flagID;
    }

    public String getCFId() {
        return CFId;
    }

    public void setCFId(String CFId) {
        this.CFId = CFId;
    }

    public String getIp() {
        return ip;
    }

    public String getServerName() {
        return ServerName;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getFlag() {
        return flag;
    }

    public int getFlagID() {
        return flagID;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The getter and the setter name the selection flag differently (getIsSelected, setSelected),
     * but both touch IsSelected.
     */
    public boolean getIsSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public long getLetancy() {
        return letancy;
    }

    public void setLetancy(long letancy) {
        this.letancy = letancy;
    }

    /**
     * Only setters exist for IsConnectionfail and isFocused here; reading them means a Realm query
     * on the field name, as the focus check in TvTest does.
     */
    public void setConnectionfail(boolean connectionfail) {
        IsConnectionfail = connectionfail;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }
}
