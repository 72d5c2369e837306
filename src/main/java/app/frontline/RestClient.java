/*
 * Builds one Retrofit service for a given base URL and keeps it as a process-wide instance.
 * getInstance reuses that instance while callers pass the same URL and replaces it when the URL
 * differs. Gson turns each JSON reply into ApiResponse, and the custom callback executor posts
 * every asynchronous callback to a Handler on the main looper.
 */
package app.frontline;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit client for the service's panel. Callbacks run on the main thread.
 */
public class RestClient {

    public interface ApiServices {
        /**
         * The two arguments go out as form-encoded fields on a POST to "login", resolved against
         * the base URL, which Retrofit requires to end in "/".
         */
        @FormUrlEncoded
        @POST("login")
        Call<ApiResponse> requestForLoginAPI(@Field("username") String userName, @Field("password") String password);
    }

    private static RestClient instance;
    private final String baseUrl;
    private final ApiServices apiServices;

    private RestClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Created once per client, so all callbacks from this service share one main-thread
        // Handler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        apiServices = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiServices.class);
    }

    public static synchronized RestClient getInstance(String baseUrl) {
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RestClient(baseUrl);
        }
        return instance;
    }

    public ApiServices getApiServices() {
        return apiServices;
    }
}
