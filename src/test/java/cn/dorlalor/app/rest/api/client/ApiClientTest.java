/*
 * Exercises the app's networking setup under Robolectric with the server from ServerScreenTest. At
 * start, the app resolves province and city through the location host. When the API host points at
 * a TLS server presenting another certificate, the unlock screen's request fails and the
 * unsafe-network dialog appears.
 */
package cn.dorlalor.app.rest.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.dorlalor.app.DorlaLorApp;
import cn.dorlalor.app.R;
import cn.dorlalor.app.ui.GesturePasswordUnlockActivity;
import cn.dorlalor.app.ui.ServerScreenTest;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start locates the device through the location host setting, over the pinned TLS of
 * ApiClient (ApiServiceEndToEndTest drives the REST calls themselves).
 */
public class ApiClientTest extends ServerScreenTest {

    @Test
    public void appStartLocatesThroughTheLocationHost() throws Exception {
        DorlaLorApp app = (DorlaLorApp) RuntimeEnvironment.getApplication();
        // Location resolves asynchronously, so the test waits for the province to be set before
        // checking both province and city.
        await(() -> app.getProvince() != null);
        assertTrue(app.getProvince() != null && app.getCity() != null);
    }

    @Test
    public void serverWithAnotherCertificateShowsTheUnsafeNetworkWarning() throws Exception {
        // Loads a key pair from a PKCS12 test resource that is not the app's pinned certificate;
        // one password unlocks both the store and the key.
        char[] password = "other1".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/other-certificate.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the platform defaults; only the key
        // managers matter, because this side only presents its certificate.
        tls.init(keyManagers.getKeyManagers(), null, null);
        MockWebServer other = new MockWebServer();
        // The false argument means the server does not act as a tunnel proxy.
        other.useHttps(tls.getSocketFactory(), false);
        other.start();
        // Saves the current API host so that finally can restore it for the other tests, which
        // read the same system property.
        String host = System.getProperty("dorlalor.api.host");
        // Points the API host at the other server, so the unlock screen's request reaches a
        // certificate that does not match the pin.
        System.setProperty("dorlalor.api.host", "https://127.0.0.1:" + other.getPort() + "/");
        try {
            // The unlock screen asks the server for the user when it shows.
            Robolectric.setupActivity(GesturePasswordUnlockActivity.class);
            // The failure and the dialog arrive asynchronously; the test waits for any alert
            // dialog, then identifies it by its title.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(warning.getContext().getString(R.string.network_is_unsafe_dialog_title),
                    shadowOf(warning).getTitle().toString());
        } finally {
            System.setProperty("dorlalor.api.host", host);
            other.shutdown();
        }
    }
}
