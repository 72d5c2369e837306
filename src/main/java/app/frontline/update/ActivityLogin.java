/*
 * Signs a user in against the panel's login API and, once the login is accepted, records the
 * session in UserPreferences and moves on to RegistrationActivity. onCreate wires two buttons: one
 * toggles whether the password field shows its text, and the other runs login(). login() validates
 * the fields, shows the spinner and sends an asynchronous Retrofit call. Its callbacks hide the
 * spinner again and then either show a toast or store the credentials and expiry.
 */
package app.frontline.update;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.frontline.ApiResponse;
import app.frontline.R;
import app.frontline.RestClient;
import app.frontline.databinding.FragmentLoginBinding;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen. The panel checks the user name and password; an accepted login is stored with the
 * subscription's expiry and leads to the main screen.
 */
public class ActivityLogin extends AppCompatActivity {

    private FragmentLoginBinding mBinding;
    private UserPreferences cache;
    /**
     * Tracks which transformation edtPassword currently has; each tap on ibPassword flips it.
     */
    private boolean mPasswordShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.fragment_login);
        cache = UserPreferences.getInstance(this);
        mBinding.spinKit.setVisibility(View.GONE);

        mBinding.ibPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordShown = !mPasswordShown;
                mBinding.edtPassword.setTransformationMethod(mPasswordShown
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // After the transformation is swapped, the cursor is put back at the end of the
                // text so typing continues after the last character.
                mBinding.edtPassword.setSelection(mBinding.edtPassword.getText().length());
            }
        });

        mBinding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the user name is trimmed; the password is sent exactly as typed, so spaces count.
        // An empty value in either field stops here with a toast and makes no network call.
        final String userName = mBinding.edtUserEmail.getText().toString().trim();
        final String password = mBinding.edtPassword.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            Util.showToastMsg(this, "Please enter your username and password");
            return;
        }
        mBinding.spinKit.setVisibility(View.VISIBLE);
        RestClient.getInstance("https://panel.service.example/").getApiServices()
                .requestForLoginAPI(userName, password).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                mBinding.spinKit.setVisibility(View.GONE);
                ApiResponse body = response.body();
                // A non-2xx status, an empty body and a refused login (isAuth false) all end in
                // the same toast, with nothing saved.
                if (!response.isSuccessful() || body == null || !body.isAuth()) {
                    Util.showToastMsg(ActivityLogin.this, "Invalid username or password");
                    return;
                }
                cache.saveBoolean(UserPreferences.PREF_USER_IS_LOGIN, true);
                cache.saveString(UserPreferences.PREF_USER_NAME, userName);
                cache.saveString(UserPreferences.PREF_PASSWORD, password);
                if (body.getExpiryDate() != null) {
                    cache.saveString(UserPreferences.PREF_EXPIRY_DATE, body.getExpiryDate());
                    // The expiry is kept both as the panel's text and as epoch milliseconds from
                    // Date.parse; if the response has no expiry, neither key is written.
                    cache.saveLong(UserPreferences.PREF_EXPIRY_TIME_STMP, Date.parse(body.getExpiryDate()));
                }
                startActivity(new Intent(ActivityLogin.this, RegistrationActivity.class));
                // finish() removes the login screen from the back stack, so Back from
                // RegistrationActivity does not return here.
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                mBinding.spinKit.setVisibility(View.GONE);
                Util.showToastMsg(ActivityLogin.this, "Login failed, please try again");
            }
        });
    }
}
