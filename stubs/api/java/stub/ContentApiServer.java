/*
 * Stand-in for the app's content API (api.melodia.example, api.music.example,
 * api.streaming.example), which can't be had here. It listens on 127.0.0.1, http on port 80 and
 * https on port 443, and computes every answer from the request's parameters and the catalog in
 * catalog.json beside it; the JSON is in the shapes of the app's models. The hosts file in
 * stubs/ points the named hosts at this machine. The https key is made by the build.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentApiServer {

	private static final String ART_URL = "http://api.melodia.example/art/";
	private static final String STREAM_URL = "http://api.melodia.example/stream/";
	private static final String EMBED_URL = "http://www.jalretra.com/embed/";
	private static JsonObject catalog;
	private static boolean started = false;

	/** Starts both listeners once; later calls find them running. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		catalog = JsonParser.parseReader(new FileReader(System.getProperty("stub.catalog"))).getAsJsonObject();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", ContentApiServer::handle);
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", ContentApiServer::handle);
		https.start();
		started = true;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		// The JDK's own TLS, whatever provider the host has put first.
		KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			if (path.startsWith("/art/") && path.endsWith(".png")) {
				send(exchange, 200, "image/png", artwork(path.substring(5, path.length() - 4)));
			} else if (path.equals("/upload.php") && exchange.getRequestMethod().equals("POST")) {
				sendJson(exchange, 200, received(exchange));
			} else if (path.equals("/status.php")) {
				send(exchange, Integer.parseInt(q.get("code")), "application/json", q.getOrDefault("body", "{}").getBytes(StandardCharsets.UTF_8));
			} else {
				JsonElement answer = answer(exchange.getRequestHeaders().getFirst("Host"), path, q);
				if (answer != null && q.containsKey("token"))
					answer.getAsJsonObject().addProperty("usertokenstatus",
							catalog.getAsJsonArray("tokens").contains(new JsonPrimitive(q.get("token"))) ? "1" : "0");
				if (answer == null)
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					sendJson(exchange, 200, answer);
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON for a feed, or null for a path or type this API doesn't have. */
	private static JsonElement answer(String host, String path, Map<String, String> q) {
		String type = q.getOrDefault("type", "") + "/" + q.getOrDefault("subtype", "");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		if (path.equals("/mytimes.php") && type.equals("get_social_info/"))
			return socialInfo();
		if (path.equals("/radio.php") && type.equals("radio/oneTouch"))
			return list("tracks", limit(oneTouch(q.get("track_id")), q.get("limit")));
		if (!path.equals("/index.php"))
			return null;
		switch (type) {
		case "playlist/home":
			return list("playlists", playlists());
		case "video/home":
			return list("videos", videos());
		case "playlist/playlist_detail":
			return list("tracks", playlistTracks(q.get("playlist_id")));
		case "song/recommendation":
			return list("tracks", recommendations(q.get("track_id")));
		case "radio/live":
			return liveStation(q.get("id"), host);
		case "radio/metadata":
			return list("tracks", nowPlaying(q.get("id")));
		case "artist/artist_details_info":
			return list("artists", artist(q.get("artist_id")));
		case "ads/ad_sizes":
			return adSizes();
		default:
			return null;
		}
	}

	private static JsonObject list(String name, JsonArray items) {
		JsonObject object = new JsonObject();
		object.addProperty("count", String.valueOf(items.size()));
		object.add(name, items);
		return object;
	}

	private static JsonObject find(String section, String id) {
		for (JsonElement item : catalog.getAsJsonArray(section))
			if (item.getAsJsonObject().get("id").getAsString().equals(id))
				return item.getAsJsonObject();
		return null;
	}

	private static String str(JsonObject object, String name) {
		return object.get(name).getAsString();
	}

	private static JsonObject withArtwork(JsonObject source, String... names) {
		JsonObject item = new JsonObject();
		for (String name : names)
			item.addProperty(name, str(source, name));
		item.addProperty("artwork", ART_URL + str(source, "id") + ".png");
		return item;
	}

	private static JsonObject track(JsonObject source) {
		JsonObject track = withArtwork(source, "id", "trackTitle", "albumId", "duration");
		track.addProperty("albumTitle", str(find("albums", str(source, "albumId")), "name"));
		track.addProperty("streamUrl", STREAM_URL + str(source, "id") + ".mp3");
		return track;
	}

	private static JsonArray tracks(Iterable<JsonElement> ids) {
		JsonArray tracks = new JsonArray();
		for (JsonElement id : ids)
			tracks.add(track(find("tracks", id.getAsString())));
		return tracks;
	}

	private static JsonArray playlists() {
		JsonArray playlists = new JsonArray();
		for (JsonElement element : catalog.getAsJsonArray("playlists")) {
			JsonObject playlist = withArtwork(element.getAsJsonObject(), "id", "name", "favoriteCount");
			playlist.addProperty("artworkRect", ART_URL + str(element.getAsJsonObject(), "id") + "_rect.png");
			playlists.add(playlist);
		}
		return playlists;
	}

	private static JsonArray videos() {
		JsonArray videos = new JsonArray();
		for (JsonElement element : catalog.getAsJsonArray("videos")) {
			JsonObject source = element.getAsJsonObject();
			JsonObject track = track(find("tracks", str(source, "trackId")));
			JsonObject video = withArtwork(source, "id");
			video.addProperty("trackTitle", str(track, "trackTitle"));
			video.addProperty("albumTitle", str(track, "albumTitle"));
			String youtubeId = str(source, "youtubeId");
			video.addProperty("videoUrl", youtubeId.isEmpty() ? " " : EMBED_URL + youtubeId);
			videos.add(video);
		}
		return videos;
	}

	private static JsonArray playlistTracks(String playlistId) {
		JsonObject playlist = find("playlists", playlistId);
		return playlist == null ? new JsonArray() : tracks(playlist.getAsJsonArray("tracks"));
	}

	/** The other tracks by the same artist or on the same album. */
	private static JsonArray recommendations(String trackId) {
		JsonArray related = new JsonArray();
		JsonObject seed = find("tracks", trackId);
		if (seed == null)
			return related;
		for (JsonElement element : catalog.getAsJsonArray("tracks")) {
			JsonObject track = element.getAsJsonObject();
			if (!str(track, "id").equals(trackId) && (str(track, "artistId").equals(str(seed, "artistId"))
					|| str(track, "albumId").equals(str(seed, "albumId"))))
				related.add(track(track));
		}
		return related;
	}

	/** With a track, its related tracks come first; then the rest of the catalog. */
	private static JsonArray oneTouch(String trackId) {
		JsonArray radio = trackId == null ? new JsonArray() : recommendations(trackId);
		List<String> queued = new ArrayList<>();
		for (JsonElement track : radio)
			queued.add(str(track.getAsJsonObject(), "id"));
		for (JsonElement element : catalog.getAsJsonArray("tracks")) {
			String id = str(element.getAsJsonObject(), "id");
			if (!queued.contains(id) && !id.equals(trackId))
				radio.add(track(element.getAsJsonObject()));
		}
		return radio;
	}

	/** limit=offset,count */
	private static JsonArray limit(JsonArray items, String limit) {
		if (limit == null)
			return items;
		String[] bounds = limit.split(",");
		int offset = Integer.parseInt(bounds[0].trim());
		int count = Integer.parseInt(bounds[1].trim());
		JsonArray page = new JsonArray();
		for (int i = offset; i < Math.min(items.size(), offset + count); i++)
			page.add(items.get(i));
		return page;
	}

	private static JsonObject liveStation(String stationId, String host) {
		JsonObject details = new JsonObject();
		JsonObject station = find("stations", stationId);
		JsonArray radios = new JsonArray();
		if (station != null) {
			JsonObject radio = new JsonObject();
			radio.addProperty("radioId", stationId);
			radio.addProperty("name", str(station, "name"));
			radio.addProperty("artwork", ART_URL + stationId + ".png");
			radio.addProperty("radioStream", "http://" + host + "/live/" + stationId + ".mp3");
			radios.add(radio);
		}
		details.addProperty("status", String.valueOf(station != null));
		details.add("radios", radios);
		return details;
	}

	/** The station's current track: its schedule plays one track a slot, round the clock. */
	private static JsonArray nowPlaying(String stationId) {
		JsonObject station = find("stations", stationId);
		JsonArray current = new JsonArray();
		if (station == null || station.getAsJsonArray("schedule").size() == 0)
			return current;
		JsonArray schedule = station.getAsJsonArray("schedule");
		long slot = System.currentTimeMillis() / 1000 / station.get("slotSeconds").getAsLong();
		current.add(schedule.get((int) (slot % schedule.size())));
		return tracks(current);
	}

	private static JsonArray artist(String artistId) {
		JsonArray artists = new JsonArray();
		JsonObject artist = find("artists", artistId);
		if (artist != null)
			artists.add(withArtwork(artist, "id", "name"));
		return artists;
	}

	private static JsonObject socialInfo() {
		JsonArray followings = new JsonArray();
		for (JsonElement id : catalog.getAsJsonArray("followings")) {
			JsonObject user = new JsonObject();
			user.addProperty("id", id.getAsString());
			user.addProperty("name", str(find("artists", id.getAsString()), "name"));
			followings.add(user);
		}
		JsonObject socialInfo = new JsonObject();
		socialInfo.add("followings", followings);
		return socialInfo;
	}

	private static JsonObject adSizes() {
		JsonObject feed = new JsonObject();
		JsonArray sections = new JsonArray();
		for (JsonElement element : catalog.getAsJsonArray("adSections")) {
			JsonObject section = new JsonObject();
			section.addProperty("id", str(element.getAsJsonObject(), "id"));
			section.addProperty("native", "/ads/" + str(element.getAsJsonObject(), "unit"));
			sections.add(section);
		}
		feed.add("adSections", sections);
		JsonObject sizes = catalog.getAsJsonObject("adSizes");
		JsonObject portrait = new JsonObject();
		portrait.add("native", sizes.get("portrait"));
		JsonObject landscape = new JsonObject();
		landscape.add("native", sizes.get("landscape"));
		feed.add("adSizeItem", portrait);
		feed.add("adSizeItemLand", landscape);
		return feed;
	}

	/** What a POST carried: its form fields, or for a multipart body the size of each part. */
	private static JsonObject received(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		JsonObject answer = new JsonObject();
		answer.addProperty("bytes", body.length);
		JsonObject fields = new JsonObject();
		if (contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int nameAt = part.indexOf("name=\"");
				int dataAt = part.indexOf("\r\n\r\n");
				if (nameAt < 0 || dataAt < 0)
					continue;
				String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
				fields.addProperty(name, part.length() - dataAt - 6);
			}
		} else {
			for (Map.Entry<String, String> field : query(new String(body, StandardCharsets.UTF_8)).entrySet())
				fields.addProperty(field.getKey(), field.getValue());
		}
		answer.add("received", fields);
		return answer;
	}

	/** A square of one solid colour, worked out from the item's id. */
	private static byte[] artwork(String id) throws IOException {
		int size = 16;
		int rgb = id.hashCode() * 0x9E3779B1;
		byte[] rows = new byte[size * (size * 3 + 1)];
		for (int i = 0; i < rows.length; i++) {
			int x = i % (size * 3 + 1);
			rows[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		Deflater deflater = new Deflater();
		deflater.setInput(rows);
		deflater.finish();
		byte[] buffer = new byte[4096];
		byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(type.getBytes(StandardCharsets.US_ASCII));
		png.write(data);
		png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty())
			return params;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
		send(exchange, status, "application/json", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
