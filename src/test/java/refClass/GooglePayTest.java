/*
 * Runs InteractiveTools.pay end to end against a local HttpServer that records each request in
 * received and replies with fixed text. One test leaves the purchase unpaid and checks that
 * nothing is sent; the other approves it and follows the purchase token from the verify request to
 * the consume call.
 */
package refClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game server's verification is played by a small HTTP server on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest extends PluginTestBase {
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    private String startServer(String reply) throws Exception {
        // Port 0 lets the system pick a free port, which the returned verify address carries.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Each request is queued as method plus body, for the test thread to poll.
            received.add(exchange.getRequestMethod() + " " + body.toString(StandardCharsets.UTF_8));
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }

    /**
     * Both tests start a server, so each one is stopped here.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String payJson(String url) {
        return "{\"goodsId\":\"gems_100\",\"orderId\":\"order-1\",\"rechargeverifyurl\":\"" + url + "\"}";
    }

    @Test
    public void payWhileUnpaidVerifiesAndConsumesNothing() throws Exception {
        String url = startServer("ok");
        // Runs the tasks left on the main looper before pay is called.
        idle();
        InteractiveTools.pay(new String[]{payJson(url)});
        idle();
        // Without an approved purchase no POST arrives within half a second, and the billing log
        // holds only the cancelled flow.
        assertEquals(null, received.poll(500, TimeUnit.MILLISECONDS));
        idle();
        assertTrue(logs("Billing").toString(), logs("Billing").contains("launchBillingFlow gems_100: cancelled"));
        assertEquals(1, logs("Billing").size());
    }

    @Test
    public void paidPurchaseIsVerifiedThenConsumed() throws Exception {
        String url = startServer("OK\n");
        idle();
        // Makes the next billing flow end as paid.
        BillingClient.approveNextPurchase();
        InteractiveTools.pay(new String[]{payJson(url)});
        idle();
        String request = received.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST orderId=order-1&productId=gems_100&purchaseToken="));
        // Pulls the purchase token out of the form body so that the consume call can be matched to
        // it.
        String token = request.replaceAll(".*purchaseToken=([^&]*).*", "$1");
        // The verification reply is posted to the main looper from a worker thread, so the loop
        // sleeps and idles up to 100 times 50 ms, about 5 seconds, until the success log appears.
        for (int i = 0; i < 100 && !logs("InteractiveTools").contains("消耗成功"); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(logs("Billing").contains("consume " + token));
        assertTrue(logs("InteractiveTools").contains("消耗成功"));
    }
}
