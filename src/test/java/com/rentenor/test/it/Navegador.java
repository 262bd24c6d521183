/*
 * HTTP client for the integration tests that acts like a browser. Both get and post go through
 * peticio, which sends the stored session cookie and the optional BASIC credentials. It then
 * records the status, any new cookie and the first form token found in the page. post sends that
 * stored token, so a test loads a form before submitting it for the submission to carry that
 * form's token.
 */
package com.rentenor.test.it;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client HTTP dels tests d'integració: guarda la cookie de sessió i, com un navegador, envia
 * amb cada POST el token de l'últim formulari rebut.
 */
public class Navegador {

	/**
	 * Base URL of the application, overridable with the jewel.url system property.
	 */
	private static final String BASE = System.getProperty("jewel.url", "http://localhost:8080/jewel");
	/**
	 * Group 1 is the hidden field's value, which may be empty.
	 */
	private static final Pattern TOKEN = Pattern.compile("name=\"jewel.current_token\" value=\"([^\"]*)\"");

	private final String autoritzacio;
	private String cookie;
	private String token;
	private int estat;

	/** Navegador anònim. */
	public Navegador() {
		this(null, null);
	}

	/** Navegador que s'identifica amb autenticació BASIC. */
	public Navegador(String usuari, String contrasenya) {
		// The header value is "Basic " followed by the Base64 of "user:password"; a null user
		// leaves it null, and then no header is sent.
		this.autoritzacio = usuari == null ? null
				: "Basic " + Base64.getEncoder().encodeToString((usuari + ":" + contrasenya).getBytes());
	}

	public String get(String path) throws Exception {
		return peticio("GET", path, null);
	}

	/** Envia un formulari: parelles nom, valor, i el token de l'última pàgina. */
	public String post(String path, String... parametres) throws Exception {
		StringBuilder cos = new StringBuilder();
		// The token goes first and is not URL-encoded; null omits it, while an empty string still
		// sends the bare field name.
		if (token != null)
			cos.append("jewel.current_token=").append(token);
		// Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parametres.length; i += 2) {
			cos.append(cos.length() > 0 ? "&" : "").append(URLEncoder.encode(parametres[i], "UTF-8")).append("=")
					.append(URLEncoder.encode(parametres[i + 1], "UTF-8"));
		}
		return peticio("POST", path, cos.toString());
	}

	private String peticio(String metode, String path, String cos) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(BASE + path).openConnection();
		con.setRequestMethod(metode);
		if (autoritzacio != null)
			con.setRequestProperty("Authorization", autoritzacio);
		if (cookie != null)
			con.setRequestProperty("Cookie", cookie);
		if (cos != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(cos.getBytes("UTF-8"));
			out.close();
		}
		estat = con.getResponseCode();
		String setCookie = con.getHeaderField("Set-Cookie");
		// Keeps only the name=value part of the first Set-Cookie header; without one, the old
		// cookie stays.
		if (setCookie != null)
			cookie = setCookie.split(";")[0];

		// Error responses are read from the error stream, which may be null, hence the null check
		// in the loop.
		InputStream in = estat < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		String pagina = bytes.toString("UTF-8");

		Matcher m = TOKEN.matcher(pagina);
		// A page without a token keeps the previous one.
		if (m.find())
			token = m.group(1);
		return pagina;
	}

	public int getEstat() {
		return estat;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
