/*
 * Obtains VPN consent and hands the profile UUID on to OpenVpnService under the same extra key it
 * arrived with. Consent already given and consent just granted take the same path through
 * onActivityResult; a denied request starts nothing.
 */
package app.frontline.api;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import app.frontline.core.OpenVpnService;

/**
 * Asks the user's consent to run a VPN, then starts OpenVpnService for the profile whose UUID
 * comes in the extra "<package name>.UUID", and finishes.
 */
public class GrantPermissionsActivity extends Activity {

    private static final int REQUEST_VPN = 1;
    private String mUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUUID = getIntent().getStringExtra(getPackageName() + ".UUID");
        // prepare returns null when this app already holds VPN consent, in which case the result
        // handler is called directly with RESULT_OK.
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, REQUEST_VPN);
        } else {
            onActivityResult(REQUEST_VPN, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VPN && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, OpenVpnService.class);
            intent.putExtra(getPackageName() + ".UUID", mUUID);
            startService(intent);
        }
        // Reached on every result, including denial, so the activity never stays on screen.
        finish();
    }
}
