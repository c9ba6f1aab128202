/*
 * Runs a loopback JDK HTTP server that answers every path with status 500 and the body "missing",
 * then posts a location bean through a LocationServer registered on an anonymous SensorNode. The
 * result is read from the callback right after UploadLocationMks returns. Each upload registers a
 * fresh LocationServer under the same key SSM_LOCATION. tearDown closes the node before stopping
 * the web server.
 */
package com.tj.cn.baseframework.bus.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.location.LocationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Failed location uploads through HttpServer, HttpChannel and the JDK transceiver answer onError before the request
 * returns (the uploads that succeed are tested with the network services).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {
    private com.sun.net.httpserver.HttpServer web;
    private final SensorNode node = new SensorNode() {
        @Override
        public void openSensors() {
        }

        @Override
        public void closeSenrsors() {
            // SSM_LOCATION is the only key that upload registers, so unregistering it is all this
            // node has to undo.
            unRegister("SSM_LOCATION");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort(). A backlog of 0 asks for the system default.
        web = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            byte[] answer = "missing".getBytes(StandardCharsets.UTF_8);
            // The length sent is the body's byte count, so the client reads exactly "missing"
            // after the 500 status.
            exchange.sendResponseHeaders(500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        web.start();
    }

    @After
    public void tearDown() {
        node.close();
        web.stop(0);
    }

    /**
     * The one-element array lets the anonymous callback hand its result out. If no callback has
     * run by the time UploadLocationMks returns, the method returns null, so both assertions need
     * the callback to fire synchronously.
     */
    private String upload(String address) {
        LocationServer server = new LocationServer("SSM_LOCATION", new ConnectionParam(address));
        node.register(server);
        ReqLocationDataBean bean = new ReqLocationDataBean();
        String[] answer = new String[1];
        server.UploadLocationMks(bean, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                answer[0] = "ok:" + data;
            }

            @Override
            public void onError(String errorMsg) {
                answer[0] = "error:" + errorMsg;
            }
        });
        return answer[0];
    }

    @Test
    public void serverErrorAndUnreachableHostAnswerOnError() {
        // Nothing normally listens on port 1 of loopback, so the connection is refused. Only the
        // "error:" prefix is checked because the message text comes from the transport.
        assertTrue(upload(Generator.encodeAddress("http://127.0.0.1", 1)).startsWith("error:"));
        // Traced: the callback prefixes "error:" to the transceiver's message "HTTP 500:" plus the
        // body, giving "error:HTTP 500:missing".
        assertEquals("error:HTTP 500:missing", upload(Generator.encodeAddress("http://127.0.0.1", web.getAddress().getPort())));
    }
}
