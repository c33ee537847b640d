/*
 * Stand-in for the web renderer (a Robolectric shadow of android.webkit.WebView, to which the X5
 * web view hands its work). Under Robolectric a web view loads nothing; this one fetches what
 * loadUrl/postUrl/reload ask for over HTTP, follows redirects (asking shouldOverrideUrlLoading at
 * each one), and reports page start, progress, title, HTTP and network errors and page finish to
 * the clients. It runs no JavaScript: evaluated scripts and javascript: URLs are only recorded,
 * and a page's side of the JS bridge is played by calling the registered interface.
 */
package stubrenderer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class RendererWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private final Handler main = new Handler(Looper.getMainLooper());
    @RealObject
    private WebView realView;
    private String title;
    private final List<String> scripts = new ArrayList<>();

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // The script is recorded and handed to the Robolectric shadow, never run; a real WebView
        // runs it and passes its result to the callback.
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** Every script evaluated on the page, oldest first. */
    public List<String> scripts() {
        return new ArrayList<>(scripts);
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // Only http and https URLs are fetched here; a real WebView also loads file, data and
        // about pages and runs javascript: URLs.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            navigate(url, null);
        }
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url, null);
        navigate(url, postData);
    }

    @Override
    @Implementation
    protected void reload() {
        super.reload();
        String url = getUrl();
        if (url != null && url.startsWith("http")) {
            navigate(url, null);
        }
    }

    @Override
    @Implementation
    protected String getTitle() {
        return title;
    }

    private WebViewClient client() {
        return getWebViewClient() == null ? new WebViewClient() : getWebViewClient();
    }

    private void chrome(java.util.function.Consumer<WebChromeClient> call) {
        if (getWebChromeClient() != null) {
            call.accept(getWebChromeClient());
        }
    }

    private void navigate(String url, byte[] postData) {
        main.post(() -> {
            client().onPageStarted(realView, url, null);
            // Progress jumps from 10 to 100 here, where a real WebView reports finer steps.
            chrome(c -> c.onProgressChanged(realView, 10));
        });
        new Thread(() -> fetch(url, postData), "renderer").start();
    }

    private void fetch(String url, byte[] postData) {
        String current = url;
        try {
            for (int hop = 0; hop < 10; hop++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                connection.setInstanceFollowRedirects(false);
                if (postData != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData);
                    }
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    String next = new URL(new URL(current), location).toString();
                    FutureTask<Boolean> ask = new FutureTask<>(() -> client().shouldOverrideUrlLoading(realView, next));
                    main.post(ask);
                    if (ask.get()) {
                        main.post(() -> {
                            chrome(c -> c.onProgressChanged(realView, 100));
                            client().onPageFinished(realView, next);
                        });
                        return;
                    }
                    current = next;
                    postData = null;
                    continue;
                }
                byte[] body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
                finish(current, code, connection.getResponseMessage(), body);
                return;
            }
        } catch (Exception e) {
            String failing = current;
            main.post(() -> {
                // Every failure is reported as ERROR_CONNECT through the older four-argument
                // callback only. A real WebView picks codes such as ERROR_HOST_LOOKUP or
                // ERROR_TIMEOUT and calls the WebResourceRequest overload, so a client that
                // overrides only that overload hears nothing here.
                client().onReceivedError(realView, WebViewClient.ERROR_CONNECT, e.toString(), failing);
                chrome(c -> c.onProgressChanged(realView, 100));
                client().onPageFinished(realView, failing);
            });
        }
    }

    private void finish(String url, int code, String reason, byte[] body) {
        Matcher matcher = TITLE.matcher(new String(body, StandardCharsets.UTF_8));
        String pageTitle = matcher.find() ? matcher.group(1).trim() : url;
        main.post(() -> {
            if (!url.equals(getUrl())) {
                pushEntryToHistory(url);
            }
            title = pageTitle;
            if (code >= 400) {
                client().onReceivedHttpError(realView, new Request(url), new WebResourceResponse("text/html", "utf-8",
                        code, reason == null ? "Error" : reason, Collections.emptyMap(), new ByteArrayInputStream(body)));
            }
            chrome(c -> c.onReceivedTitle(realView, pageTitle));
            chrome(c -> c.onProgressChanged(realView, 100));
            client().onPageFinished(realView, url);
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toByteArray();
        }
    }

    private static final class Request implements WebResourceRequest {
        private final Uri uri;

        Request(String url) {
            uri = Uri.parse(url);
        }

        @Override
        public Uri getUrl() {
            return uri;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            // Always GET, even after postUrl; a real WebView reports the method actually used.
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
