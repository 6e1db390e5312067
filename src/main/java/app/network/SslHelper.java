/*
 * Builds an OkHttpClient whose TLS checks go through wrapper trust managers. These reject a null
 * or empty server chain and otherwise defer to the platform's default X509 trust manager.
 * createHttpClient takes its socket factory and its trust manager from separate calls, so each
 * holds its own wrapper around its own system manager. Setup failures are rethrown unchecked as
 * RuntimeException. A separate verifier limits hostnames to a fixed list.
 */
package app.network;

import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {
    /**
     * Connect, read and write timeouts are each 30 seconds, passed as 30000 ms. Failed connections
     * are retried. Hostnames are checked by the platform default verifier, not by isTrustedHost.
     */
    public static OkHttpClient createHttpClient() {
        SSLSocketFactory sslSocketFactory = createSocketFactory();
        X509TrustManager x509TrustManager = createTrustManager();

        return new OkHttpClient.Builder()
                .connectTimeout(TimeUnit.SECONDS.toMillis(30L), TimeUnit.MILLISECONDS)
                .readTimeout(TimeUnit.SECONDS.toMillis(30L), TimeUnit.MILLISECONDS)
                .writeTimeout(TimeUnit.SECONDS.toMillis(30L), TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .retryOnConnectionFailure(true)
                .build();
    }

    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is offered. The only trust
            // manager is the wrapper from createTrustManager.
            sslContext.init(null, new TrustManager[]{createTrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Built from createTrustManagers, whose single manager applies exactly the same chain checks
     * as createTrustManager.
     */
    public static SSLSocketFactory createPermissiveSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Forwards every handshake's hostname and session to isTrustedHost.
     */
    public static HostnameVerifier createHostnameVerifier() {
        return (hostname, session) -> isTrustedHost(hostname, session);
    }

    // Trust manager of the platform, backed by the system CA store
    private static X509TrustManager createSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            // Thrown inside the try, so callers actually receive it wrapped in a RuntimeException.
            throw new IllegalStateException("No X509TrustManager available");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static X509TrustManager createTrustManager() {
        // Fetched once and captured by the anonymous class, so every later check reuses it.
        X509TrustManager systemTrustManager = createSystemTrustManager();
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Null and empty chains fail with IllegalArgumentException before delegation,
                // rather than with CertificateException.
                if (chain == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }
                if (chain.length <= 0) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }
                // Path or validity failures from the system manager propagate as
                // CertificateException and abort the handshake.
                systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Same wrapper as createTrustManager, returned in a one-element array, the form
     * SSLContext.init takes.
     */
    public static TrustManager[] createTrustManagers() {
        X509TrustManager systemTrustManager = createSystemTrustManager();
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }
                if (chain.length <= 0) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }
                systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }

    public static boolean isTrustedHost(String hostname, SSLSession session) {
        // A null hostname makes this switch throw NullPointerException. All listed names fall
        // through to one shared return.
        switch (hostname) {
            case "media.app.example":
            case "translator.example":
            case "portal.app.example":
            case "chat.app.example":
            case "pictures.cdn.example":
            case "portal.staging.example":
                // Listed hosts must still match the session certificate, e.g. chat.app.example
                // passes only if the certificate names it.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
        // Any hostname outside the list is refused without examining the session.
        return false;
    }

    public static boolean allowAllHosts(String hostname, SSLSession session) {
        return true;
    }
}
