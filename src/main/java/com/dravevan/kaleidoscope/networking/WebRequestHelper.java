/*
 * Performs one blocking HTTP request and passes the result to a ResponseProcessor callback.
 * execute opens a connection to the stored URL and writes the JSON payload only when the type is
 * POST and a payload is set. It then reads the body from the input or error stream depending on
 * the status code, and dispatches the response. Set the type and payload through the setters
 * before calling execute, because it reads them once.
 */
package com.dravevan.kaleidoscope.networking;

import com.dravevan.kaleidoscope.helpers.AppUtils;
import com.dravevan.kaleidoscope.metrics.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WebRequestHelper {

	public enum RequestType {
		GET,
		POST
	}

	private JSONObject payload;
	private String url = "";
	private ResponseProcessor processor = null;
	private RequestType requestType = RequestType.GET;
	/**
	 * Used for the Accept-Charset header and for encoding the payload, while readStream always
	 * decodes as UTF-8.
	 */
	String charset = "UTF-8";

	public WebRequestHelper(String url, ResponseProcessor processor) {
		this.url = url;
		this.processor = processor;
	}

	public void execute() {
		HttpURLConnection connection;
		Response response = new Response();
		try {
			connection = openConnection2();
			if (requestType == RequestType.POST && payload != null) {
				connection = sendBody(connection, payload);
			}

			int statusCode = connection.getResponseCode();
			// Only an exact 200 reads the input stream; any other code, including 201 or 204,
			// reads the error stream, and an absent error stream gives an empty body.
			response = buildResponse(connection, statusCode == 200);
			response.statusCode = statusCode;
		}
		catch (IOException | OutOfMemoryError e){
			response.body = new StringBuilder();
			response.statusCode = 500;
		}

		dispatchResponse(response);
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}

	private HttpURLConnection sendBody(HttpURLConnection connection, JSONObject payload) throws IOException {
		String payloadString = payload.toString();

		connection.setDoOutput(true);
		connection.setRequestProperty("Accept-Charset", charset);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("ProductId", Config.accessKey);
		// Authorization is the MD5 of the payload string wrapped in a fixed prefix and suffix,
		// computed from the same string written below; the header is left off when md5 returns
		// null.
		String md5OfPayload = "<salt-prefix>" + payloadString + "<salt-suffix>";
		md5OfPayload = AppUtils.md5(md5OfPayload);
		if (md5OfPayload != null) {
			connection.setRequestProperty("Authorization", md5OfPayload);
		}

		try {
			OutputStream outputStream = connection.getOutputStream();
			byte [] bodyBytes =  payloadString.getBytes(charset);
			outputStream.write(bodyBytes);
			outputStream.close();
		}
		catch (IOException | OutOfMemoryError e) {
			//eat this and handle upstream
		}
		return connection;
	}

	private HttpURLConnection openConnection2() throws IOException {
		URL obj = new URL(url);
		return (HttpURLConnection) obj.openConnection();
	}

	private Response buildResponse(HttpURLConnection connection, boolean success) throws IOException {
		StringBuilder body;
		if (success) {
			body = readStream(connection.getInputStream());
		}
		else {
			InputStream errorStream = connection.getErrorStream();
			body = errorStream != null ? readStream(errorStream) : new StringBuilder();
		}

		Response response = new Response();
		response.body = body;
		return response;
	}

	private void dispatchResponse(Response response) {
		// With no processor the response is dropped, and anything isSuccess rejects goes to
		// onFailure.
		if (processor != null) {
			if (response != null && response.isSuccess()) {
				processor.onSuccess(response);
			}
			else {
				processor.onFailure(response);
			}
		}
	}

	private StringBuilder readStream(InputStream in) {
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			int cp;
			while ((cp = reader.read()) != -1) {
				content.append((char) cp);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (OutOfMemoryError e) {
			// keep whatever was read so far
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return content;
	}

}
