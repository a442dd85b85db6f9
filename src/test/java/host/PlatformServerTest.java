package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;

import java.net.InetAddress;
import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A request of the app's HTTP layer reaches the platform stand-in through the settings alone
 * (the hosts file and the trust store that surefire's argLine names), and the answer is the
 * envelope SOJsonMapper reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServerTest {

    private PlatformServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void soHttpConnectionReachesTheStandInThroughTheHostsFile() throws Exception {
        server = PlatformServer.start();
        assertTrue(InetAddress.getByName("api.gamesdk.example").isLoopbackAddress());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", "app_card");
        params.put("lang", "zh-CN");
        String[] answer = new String[1];
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SOHttpConnection.get(activity, new SORequestParams("https://api.gamesdk.example/v1/app/config", params),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        answer[0] = "onHttpError " + t;
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        answer[0] = "onCodeError " + e.getMessage();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
        Instant until = Instant.now().plusSeconds(20);
        while (answer[0] == null && Instant.now().isBefore(until)) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        String[] envelope = SOJsonMapper.fromJson(answer[0]);
        assertEquals("0", envelope[2]);
        JSONObject data = new JSONObject(envelope[1]);
        assertTrue(data.getInt("status_interval") > 0);
        assertEquals("https://api.platform.example/v1/user/heartbeat", data.getString("heartbeat_url"));

        List<PlatformServer.Request> got = server.requests("/v1/app/config");
        assertEquals(1, got.size());
        assertEquals("GET", got.get(0).method());
        assertEquals("api.gamesdk.example", got.get(0).host());
        assertEquals("zh-CN", got.get(0).param("lang"));
    }
}
