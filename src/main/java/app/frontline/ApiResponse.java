package app.frontline;

import com.google.gson.annotations.SerializedName;

/**
 * The panel's answer to a login: whether the account is active with that password, and when its
 * subscription expires (as MM/dd/yyyy text).
 */
public class ApiResponse {

    @SerializedName("auth")
    private boolean auth;
    @SerializedName("expiry_date")
    private String expiryDate;

    public boolean isAuth() {
        return auth;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
