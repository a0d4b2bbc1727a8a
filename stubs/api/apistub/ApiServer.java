/*
 * Serves three JSON endpoints one connection at a time, closing each connection after one
 * response; any other path gets a 404 with an empty body.
 */
package apistub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the outside web APIs that the app calls by fixed host names (stubs/hosts maps
 * them to 127.0.0.1): the chat robot, text to speech and fuel prices. A small HTTP/1.1 server on
 * 127.0.0.1:80 over plain sockets, because the fuel-price request carries raw UTF-8 in its query,
 * which com.sun.net.httpserver refuses. Tests and the start example start and stop it.
 */
public class ApiServer implements Runnable {

	/** Province -> 0#, 90#, 93#, 97# prices. */
	private static final Map<String, double[]> PRICES = new HashMap<>();
	static {
		PRICES.put("湖北", new double[] { 7.05, 7.33, 7.79, 8.35 });
		PRICES.put("北京", new double[] { 7.12, 7.40, 7.87, 8.42 });
		PRICES.put("广东", new double[] { 7.08, 7.39, 7.88, 8.53 });
	}

	private final ServerSocket serverSocket;

	private ApiServer() throws IOException {
		serverSocket = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static ApiServer start() throws IOException {
		ApiServer server = new ApiServer();
		Thread thread = new Thread(server, "ApiServer");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				handle(socket);
			} catch (Exception e) {
				// closed by stop(), or a broken request
			}
		}
	}

	private void handle(Socket socket) throws IOException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		String[] requestLine = readLine(in).split(" ");
		int length = 0;
		for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		String target = requestLine[1];
		int query = target.indexOf('?');
		Map<String, String> params = parse(query < 0 ? "" : target.substring(query + 1));
		params.putAll(parse(new String(in.readNBytes(length), StandardCharsets.UTF_8)));
		String body = answer(query < 0 ? target : target.substring(0, query), params);
		byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
				+ "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	private static String answer(String path, Map<String, String> params) {
		switch (path) {
		case "/openapi/api": {
			String info = params.getOrDefault("info", "").trim();
			if (info.isEmpty()) {
				return "{\"code\":40002,\"text\":\"info is empty\"}";
			}
			// The reply only wraps the received text in a fixed sentence with code 100000, rather
			// than an answer composed by a real chat robot.
			return "{\"code\":100000,\"text\":" + JSONObject.quote("你讲的是“" + info + "”，我晓得了。") + "}";
		}
		case "/apistore/baidutts/tts": {
			String text = params.getOrDefault("text", "").trim();
			if (text.isEmpty()) {
				return "{\"errNum\":-1,\"retMsg\":\"text is empty\"}";
			}
			// retData holds a generated WAV with one tone per character, not the spoken audio that
			// a real text-to-speech service returns.
			return "{\"errNum\":0,\"retMsg\":\"success\",\"retData\":\""
					+ Base64.getEncoder().encodeToString(wav(text)) + "\"}";
		}
		case "/showapi_open_bus/oil_price/find": {
			String prov = params.getOrDefault("prov", "");
			double[] p = PRICES.get(prov);
			if (p == null) {
				return "{\"showapi_res_code\":-1,\"showapi_res_error\":\"unknown province\"}";
			}
			// Prices come from the fixed PRICES table, so only its three provinces answer and the
			// figures never change.
			return "{\"showapi_res_code\":0,\"showapi_res_body\":{\"list\":[{\"prov\":" + JSONObject.quote(prov)
					+ ",\"p0\":" + p[0] + ",\"p90\":" + p[1] + ",\"p93\":" + p[2] + ",\"p97\":" + p[3] + "}]}}";
		}
		default:
			return null;
		}
	}

	/** A plain WAV clip (8 kHz, 8 bit, mono): a tenth of a second of tone per character. */
	private static byte[] wav(String text) {
		byte[] pcm = new byte[800 * text.length()];
		for (int i = 0; i < pcm.length; i++) {
			double hz = 200 + text.charAt(i / 800) % 400;
			pcm[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000));
		}
		ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
				.putShort((short) 8).put("data".getBytes()).putInt(pcm.length).put(pcm);
		return wav.array();
	}

	/** Form or query pairs; raw UTF-8 and %-escapes both decode. */
	private static Map<String, String> parse(String pairs) {
		Map<String, String> params = new HashMap<>();
		for (String pair : pairs.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}
}
