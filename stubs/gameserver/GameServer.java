// Stand-in for the game's web server: plain HTTP on 127.0.0.1 and a free port. It answers each path
// with the text it is given for it (404 for any other) and keeps what it received. The code's
// addresses stay as they are: UseAsProxy() points the JVM's http.proxyHost/http.proxyPort at it.
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer
{
    // 받은 요청: method, path with query, body
    public record Request(String method, String path, String body) {}

    public final List<Request> m_received = new CopyOnWriteArrayList<>();
    final Map<String, String> m_answers = new ConcurrentHashMap<>();
    final HttpServer m_server;

    public GameServer() throws IOException
    {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            m_received.add(new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query, body));

            String answer = m_answers.get(path);
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        });
        m_server.start();
    }

    public void Answer(String path, String text)
    {
        m_answers.put(path, text);
    }

    public void UseAsProxy()
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(m_server.getAddress().getPort()));
    }

    public void Stop()
    {
        m_server.stop(0);
    }
}
