/*
 * Stand-in for the ad server behind ExitActivity.HOST_URL, on 127.0.0.1:80 (stubs/hosts points
 * adserver.example here). getadexit.php answers {"success":1,"data":[...]} with the entries of the
 * list file; updatecount.php records each click's form fields; any other name is served as the file
 * of that name beside the list (the icons).
 * Alone: java stubs/adserver/AdServer.java stubs/adserver/apps.json
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer
{
	private final HttpServer server;
	/**
	 * Synchronized because the handler adds from the server's thread while a test reads from its
	 * own.
	 */
	public final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/**
	 * volatile so a test thread sees the counts made on the server's thread.
	 */
	public volatile int listRequests;

	public AdServer(final Path list) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only the last path segment is matched, so '/a/b/getadexit.php' is a list request
			// too.
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] body;
			if (name.equals("getadexit.php"))
			{
				listRequests++;
				// The file's text is spliced in raw as the data value, so it must hold a JSON
				// array; it is reread on every request.
				body = ("{\"success\":1,\"data\":" + Files.readString(list) + "}").getBytes(StandardCharsets.UTF_8);
			}
			else if (name.equals("updatecount.php"))
			{
				Map<String, String> fields = new HashMap<String, String>();
				// Parsed as a URL-encoded form: pairs split on '&' and each on its first '='. A
				// key without '=' gets an empty value, and a repeated key keeps the later value.
				// For example, 'a=1&b' gives a=1 and b=''.
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
				{
					String[] kv = pair.split("=", 2);
					fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
				clicks.add(fields);
				System.out.println("click " + fields);
				body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
			}
			else if (Files.isRegularFile(list.resolveSibling(name)))
				body = Files.readAllBytes(list.resolveSibling(name));
			else
			{
				// Anything that is neither endpoint nor a regular file beside the list gets 404
				// with no body. Since name has no '/', resolveSibling stays in the list's folder.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// A fixed-length response; closing the body stream in the try ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
	}

	public void stop()
	{
		// A delay of 0 stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		// args[0] is the list file, and the icons are looked up beside it.
		new AdServer(Paths.get(args[0]));
		System.out.println("Ad server on 127.0.0.1:80, list " + args[0]);
	}
}
