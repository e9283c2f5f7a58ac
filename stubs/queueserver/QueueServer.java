// Stand-in for the queue server: per-queue counters over HTTP and the ticket websocket, on okhttp's mockwebserver.
package queueserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class QueueServer extends Dispatcher {
	public final String token;
	public final Map<String, Integer> counters = new ConcurrentHashMap<String, Integer>();
	/** Every text message received on the websocket. */
	public final List<String> messages = new CopyOnWriteArrayList<String>();

	public QueueServer(String token) {
		this.token = token;
	}

	/** Starts a server on the port (0: a free one) of this machine's loopback. */
	public static MockWebServer start(int port, QueueServer dispatcher) throws IOException {
		MockWebServer server = new MockWebServer();
		server.setDispatcher(dispatcher);
		server.start(java.net.InetAddress.getLoopbackAddress(), port);
		return server;
	}

	@Override
	public synchronized MockResponse dispatch(RecordedRequest request) {
		HttpUrl url = request.getRequestUrl();
		System.out.println(request.getMethod() + " " + request.getPath());
		if (url.encodedPath().equals("/ws")) {
			if (!token.equals(url.queryParameter("token")))
				return new MockResponse().setResponseCode(403);
			return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
				@Override
				public void onMessage(WebSocket webSocket, String text) {
					System.out.println("message: " + text);
					messages.add(text);
				}
			});
		}
		String queue = url.queryParameter("queue");
		if (queue == null || !url.encodedPath().startsWith("/screen/simple_counter_"))
			return new MockResponse().setResponseCode(404);
		int number = counters.getOrDefault(queue, 0);
		switch (url.encodedPath().substring("/screen/simple_counter_".length())) {
		case "get":
			break;
		case "inc":
			number++;
			break;
		case "dec":
			number = Math.max(0, number - 1);
			break;
		case "reset":
			number = 0;
			break;
		case "set":
			number = Integer.parseInt(url.queryParameter("number"));
			break;
		default:
			return new MockResponse().setResponseCode(404);
		}
		counters.put(queue, number);
		return new MockResponse().setBody("{\"number\":" + number + "}");
	}

	/** Arguments: port and token. */
	public static void main(String[] args) throws IOException {
		MockWebServer server = start(Integer.parseInt(args[0]), new QueueServer(args[1]));
		System.out.println("Queue server at " + server.getHostName() + ":" + server.getPort() + ", token " + args[1]);
	}
}
