/*
 * Tests of DataParsingXj.parseMyCardBean against a local HttpServer that returns one fixed JSON
 * body for any path. The tab index decides which list the bean fills, and a status 0 answer leaves
 * only msg set.
 */
package com.jaltaren.shop.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltaren.shop.vo.MyCardBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DataParsingXjTest {

	/**
	 * Created by serve in each test and stopped after it; port 0 lets the OS pick a free port.
	 */
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	/** Answers every request with the given JSON; returns the server's base URL. */
	private String serve(final String json) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Content-Length must be the UTF-8 byte count, not the char count: 暂无记录 is 4 chars
				// but 12 bytes.
				byte[] body = json.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		// The handler is bound at "/", so the /store/mycard path only gives the URL its shape.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/mycard";
	}

	@Test
	public void myCardReadsOnlyTheListOfItsTab() throws Exception {
		// sale has one entry and finance has one; with tab 2 only listTwo is filled, and listZero
		// stays null even though sale is not empty.
		String url = serve("{\"status\":1,\"msg\":\"\",\"sale\":[{\"title\":\"t\",\"money\":\"9\",\"time\":\"1\"}],"
				+ "\"goods\":[],\"finance\":[{\"id\":\"7\",\"money\":\"20\",\"time\":\"2\",\"status\":\"0\"}]}");
		MyCardBean bean = new DataParsingXj(RuntimeEnvironment.getApplication()).parseMyCardBean(url, 2);
		assertNull(bean.getListZero());
		assertEquals(1, bean.getListTwo().size());
		assertEquals("7", bean.getListTwo().get(0).getId());
	}

	@Test
	public void refusedMyCardKeepsOnlyTheMessage() throws Exception {
		String url = serve("{\"status\":0,\"msg\":\"暂无记录\"}");
		MyCardBean bean = new DataParsingXj(RuntimeEnvironment.getApplication()).parseMyCardBean(url, 0);
		assertEquals("暂无记录", bean.getMsg());
		assertNull(bean.getListZero());
	}
}
