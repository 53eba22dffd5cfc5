/*
 * Shows a page served by the device in a WebView, named by the url argument. loadContent polls
 * every 300 ms until a cached token exists, then requests a token; success makes the WebView
 * visible and loads the page from the device host on port 80 under html/, and anything else hides
 * it and retries. A Wi-Fi change first drops queued retries and the request in flight, then
 * reloads on connect or hides the view on disconnect. The handler and tokenCall are shared by this
 * loop, the listener and onDestroy, which is what lets each of them stop the others.
 */
package app.bsd.calibrate;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.network.NetworkConfig;
import app.ui.ids.ViewIds;

import com.github.belsavel.base.BaseFragment;
import com.evreza.app.model.TokenInfo;
import com.evreza.totoro.R;

import kotlin.Unit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WebFragment extends BaseFragment {

    /**
     * Holds newInstance, which stores the page name under url.
     */
    public static final Companion factory = new Companion();

    /**
     * Carries the 300 ms retries of loadContent.
     */
    private final Handler handler = new Handler();
    /**
     * Stays empty when no page name was given, and then neither onCreate nor a reconnect loads
     * anything.
     */
    private String url = "";
    /**
     * The token request in flight, cancelled on a Wi-Fi change and at destroy.
     */
    private Call<TokenInfo> tokenCall;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = getContent().findViewById(ViewIds.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Background colour and alpha are both cleared so the layout behind the page shows
        // through.
        webView.getBackground().setAlpha(0);
        // The page is always fetched from the device, never from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient());//防止调转浏览器
        webView.setHorizontalScrollBarEnabled(false); // 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, the page is scaled to fit the view width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Used only for pages that declare no charset of their own.
        webSettings.setDefaultTextEncodingName("gb2312");

        Bundle arguments = getArguments();
        // The arguments are dereferenced without a null check, so the fragment must be created
        // through newInstance.
        String urlArg = arguments.getString("url");
        if (!TextUtils.isEmpty(urlArg)) {
            url = urlArg;

            loadContent();
        }

        registerWifiChangeListener(isConnected -> {
            // Queued retries and the request in flight are dropped first, so a reconnect starts a
            // fresh polling loop instead of adding a second one.
            handler.removeCallbacksAndMessages(null);
            // Cancelling a call that has already finished has no effect, so this is harmless after
            // a completed request.
            if (tokenCall != null) {
                tokenCall.cancel();
            }

            if (isConnected) {
                if (!TextUtils.isEmpty(url)) {
                    loadContent();
                }
            } else {
                WebView view = getContent().findViewById(ViewIds.webView);
                // On disconnect the page is hidden; it becomes visible again only after a
                // successful token reply.
                view.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroy() {
        unregisterWifiStateChangeReceiver();

        ((WebView) getContent().findViewById(ViewIds.webView)).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        ((WebView) getContent().findViewById(ViewIds.webView)).clearHistory();

        ((WebView) getContent().findViewById(ViewIds.webView)).destroy();
        // A retry left queued here, or a late token reply, would run against the destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        if (tokenCall != null) {
            tokenCall.cancel();
        }

        super.onDestroy();
    }

    // Hides the page and retries every 300 ms until a token is available and accepted.
    private void loadContent() {
        // The page stays hidden while waiting for the cached token.
        if (TextUtils.isEmpty(NetworkConfig.getCachedToken().getToken())) {
            WebView webView = getContent().findViewById(ViewIds.webView);
            webView.setVisibility(View.GONE);
            handler.postDelayed(() -> loadContent(), 300L);
        } else {
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Ver", "0").build();

            // Overwritten on each attempt. Retries only start after the previous call has finished
            // or been cancelled, so the latest call is the only one that can be pending.
            tokenCall = NetworkConfig.getServer().getToken(requestBody);
            tokenCall.enqueue(new Callback<TokenInfo>() {
                @Override
                public void onFailure(Call<TokenInfo> call, Throwable t) {
                    // A cancelled call starts no retry; otherwise each Wi-Fi change or teardown
                    // would restart the loop.
                    if (call.isCanceled()) {
                        return;
                    }
                    WebView webView = getContent().findViewById(ViewIds.webView);
                    webView.setVisibility(View.GONE);

                    handler.postDelayed(() -> loadContent(), 300L);
                }

                @Override
                public void onResponse(Call<TokenInfo> call, Response<TokenInfo> response) {
                    if (response.code() == 200) {
                        TokenInfo tokenInfo = response.body();
                        // Success needs HTTP 200, a non-null body and resCode 0.
                        if (tokenInfo != null && tokenInfo.getResCode() == 0) {
                            WebView webView = getContent().findViewById(ViewIds.webView);
                            webView.setVisibility(View.VISIBLE);

                            webView.loadUrl("http://" + NetworkConfig.getHost() + ":80/html/" + url);

                            // Returning here skips the hide-and-retry path below.
                            return;
                        }
                    }

                    // Reached for non-200 replies, an empty body or a non-zero result code, all
                    // handled like a failure.
                    WebView webView = getContent().findViewById(ViewIds.webView);
                    webView.setVisibility(View.GONE);

                    handler.postDelayed(() -> loadContent(), 300L);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_html;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment with the page name stored in the arguments, read back in onCreate.
         */
        public final WebFragment newInstance(String url) {
            WebFragment fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
