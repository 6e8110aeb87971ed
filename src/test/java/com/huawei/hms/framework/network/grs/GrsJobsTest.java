package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.network.grs.b.AppConfigParser;
import com.huawei.hms.framework.network.grs.b.CountryResolver;
import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.d.TimedCache;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.query.GrsRequestManager;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.ReportHelper;
import com.huawei.hms.framework.network.grs.server.GrsStandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.net.ConnectException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import unnamed.TrustManagerChain;
import unnamed.TrustedHostnameVerifier;
import unnamed.TrustedSocketFactory;

/**
 * The GRS jobs. The code's own keys, header names and asset names are hidden strings (""), so the answers
 * below use "" where the code reads a hidden name.
 */
@RunWith(RobolectricTestRunner.class)
public class GrsJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static GrsBaseInfo info(String serCountry, String regCountry) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(serCountry);
        info.setRegCountry(regCountry);
        return info;
    }

    private static Map<String, List<String>> header(String value) {
        return Collections.singletonMap("", Collections.singletonList(value));
    }

    @Test
    public void grsUrlLookupGivesTheKeptServerAnswer() {
        // the answer and its expiry are kept under hidden keys (both ""): an answer without expiry counts as
        // expired, so the server is asked (no server config is readable), and the kept url is still given
        new GrsCallback(context).getServerData().putString("", "{\"update\": {\"ROOT\": \"https://update.example/de\"}}");
        GrsClient client = new GrsClient(context, info("DE", null));
        assertEquals("https://update.example/de", client.synGetGrsUrl("update", "ROOT"));
        assertEquals("", client.synGetGrsUrl("update", "OTHER"));
    }

    @Test
    public void countryResolutionTakesTheFirstCountryThatIsSet() {
        GrsCallback callback = new GrsCallback(context);
        // the route keywords are hidden strings (""), which a blank keyword matches
        assertEquals("DE", CountryResolver.resolveCountry(context, callback, " ", info("DE", "FR"), false));
        assertEquals("FR", CountryResolver.resolveCountry(context, callback, " ", info(null, "FR"), false));
        assertEquals("", CountryResolver.resolveCountry(context, callback, "x", info("DE", "FR"), false));
        assertNull(CountryResolver.resolveCountry(context, callback, "", info("DE", "FR"), false));
        // the query manager asks for the server query without the service country
        assertEquals("regCountry=FR", info("DE", "FR").getGrsReqParamJoint(false, false, "", context));
    }

    @Test
    public void localConfigParsingReadsTheShippedAppConfig() throws Exception {
        AppConfigParser parser = new AppConfigParser(context, true);
        String config = new String(IoUtils.toByteArray(context.getAssets().open(GrsApp.getInstance().getAppConfigName())),
                StandardCharsets.UTF_8);
        assertEquals(0, parser.parseLocalFormat(config));
        // every key is hidden (""): the service and its country group are named by the text of what they hold
        assertEquals(1, parser.getServiceNames().size());
        ServiceEntry service = parser.getLocalConfig().getService(parser.getServiceNames().iterator().next());
        String group = new JSONObject().put("ROOT", "https://localhost/openfile").toString();
        assertEquals("https://localhost/openfile", service.getDetail(group).getUrls().get("ROOT"));
    }

    @Test
    public void serverQueryKeepsTheRetryAfterBackOffAndTheAnswersExpiry() {
        GrsBaseInfo info = info("FR", null);
        String tag = info.getGrsParasTag(false, true, context);
        GrsCallback callback = new GrsCallback(context);
        ReportCollector collector = new ReportCollector(info, context);
        GrsRequestManager requests = new GrsRequestManager(collector, callback);

        requests.onResult(new GrsResponse(503, header("30"), new byte[0], 4));
        // the back-off is kept under the key that the query manager reads, so no query goes out for 30 s
        assertTrue(TimedCache.getCache(tag).isValid());
        assertNull(callback.getQueryManager().query(collector, "update", callback.getParams()));

        long now = System.currentTimeMillis();
        requests.onResult(new GrsResponse(200, header("max-age=600"), "{}".getBytes(StandardCharsets.UTF_8), 4));
        // the answer's expiry is kept under the hidden key that CountryCodeQuery reads, where it hides the answer
        long expires = Long.parseLong(callback.getServerData().getString("", "0"));
        assertTrue(expires >= now + 600_000 && expires < now + 660_000);
    }

    @Test
    public void httpsConnectionRefusesAServerThatTheTrustStoreDoesNotVouchFor() throws Exception {
        GrsStandInServer server = new GrsStandInServer();
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(server.getUrl()).openConnection();
            connection.setSSLSocketFactory(new TrustedSocketFactory(
                    new TrustManagerChain(new ByteArrayInputStream(new byte[0]), "")));
            connection.setHostnameVerifier(new TrustedHostnameVerifier());
            connection.getResponseCode();
            fail("an unverified server was trusted");
        } catch (SSLException expected) {
            assertEquals(0, server.getRequestCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void analyticsReportSendsTheSuccessAndListsTheOtherAnswers() throws Exception {
        GrsResponse ok = new GrsResponse(200, header("max-age=60"), "{}".getBytes(StandardCharsets.UTF_8), 3);
        ok.setUrl("https://grs.example/a");
        ok.setIndex(0);
        GrsResponse refused = new GrsResponse(new ConnectException("refused"), 2);
        refused.setUrl("https://grs.example/b");
        refused.setIndex(1);
        ArrayList<GrsResponse> responses = new ArrayList<>(List.of(refused, ok));
        ShadowLog.clear();
        ReportHelper.report(responses, 5, new JSONArray(), context);
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("HiAnalytics").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // every field name is hidden (""), so the event's one field holds the last one put: the other answers
        assertEquals(" {=[{\"\":\"1\"}]}", ShadowLog.getLogsForTag("HiAnalytics").get(0).msg);
    }
}
