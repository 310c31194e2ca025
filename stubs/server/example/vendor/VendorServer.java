// Stand-in for the vendor's web server (www.vendor.example), which can't be had here: HTTPS on
// 127.0.0.1:443. It answers GET /schools_for_zip/<zip>.json from
// stubs/schools.csv (id,zip,name) and takes the demo request form by POST at /YOUR_FORM_ID.
// Run it from the project's root: java stubs/server/example/vendor/VendorServer.java
package example.vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VendorServer
{
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final Pattern SCHOOLS_PATH = Pattern.compile("/schools_for_zip/(\\d{5})\\.json");

	private final List<String[]> schools = new ArrayList<>();
	// The demo request forms taken, in the order they came.
	public final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
	private HttpsServer https = null;

	public static void main(String[] args) throws Exception
	{
		new VendorServer().start();
		System.out.println("www.vendor.example stand-in listening on 127.0.0.1:443 (HTTPS)");
	}

	public VendorServer() throws IOException
	{
		for (String line : Files.readAllLines(Paths.get("stubs/schools.csv"), UTF_8))
			schools.add(line.split(",", 3));
	}

	public void start() throws Exception
	{
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/vendor.p12"))
		{
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/schools_for_zip/", this::schoolsForZip);
		https.createContext("/YOUR_FORM_ID", this::form);
		https.start();
	}

	public void stop()
	{
		https.stop(0);
	}

	// Matching schools share the zip; nearby ones share its first three digits.
	private void schoolsForZip(HttpExchange exchange) throws IOException
	{
		Matcher matcher = SCHOOLS_PATH.matcher(exchange.getRequestURI().getPath());
		StringBuilder matching = new StringBuilder();
		StringBuilder nearby = new StringBuilder();
		for (String[] school : matcher.matches() ? schools : new ArrayList<String[]>())
		{
			StringBuilder list = school[1].equals(matcher.group(1)) ? matching
					: school[1].startsWith(matcher.group(1).substring(0, 3)) ? nearby : null;
			if (list != null)
				list.append(list.length() > 0 ? "," : "").append("{\"id\":").append(school[0]).append(",\"school_name\":\"")
						.append(school[2].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
		}
		if (matching.length() == 0 && nearby.length() == 0)
			answer(exchange, 404, "No schools for this zip code");
		else
			answer(exchange, 200, "{\"schools\":[" + matching + "],\"nearby_schools\":[" + nearby + "]}");
	}

	// Takes a form whose school is one of the data file's ids.
	private void form(HttpExchange exchange) throws IOException
	{
		if (!"POST".equals(exchange.getRequestMethod()))
		{
			answer(exchange, 405, "POST only");
			return;
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&"))
		{
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2)
				form.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
		}
		for (String[] school : schools)
		{
			if (school[0].equals(form.get("school")))
			{
				forms.add(form);
				answer(exchange, 200, "Thank you");
				return;
			}
		}
		answer(exchange, 400, "Unknown school");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
