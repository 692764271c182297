/*
 * Sends the SDK's form-encoded authorization POST and turns its JSON reply into a
 * ServerCallResponse. postAuthRequest merges the caller's pairs with values read at call time from
 * static fields of WalletRequestHandler and CalraDorRequestHandler, so those must be set first. It
 * posts to the mode-specific server URL plus "sdkauth.do" and returns the body text, or null on a
 * non-200 status or an I/O or protocol error. Callers parse a non-null body with
 * parseServerResponse and can show buildNetworkErrorDialog on null.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.calrador.android.model.ServerCallResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerCallHelper {

	/**
	 * Gson maps the JSON onto ServerCallResponse; the lenient reader also accepts relaxed JSON
	 * such as unquoted names. The trailing newlines readStream adds are plain whitespace to the
	 * parser. A null string fails in the StringReader constructor, so callers must not pass null.
	 */
	public static ServerCallResponse parseServerResponse(String jsonResponse) {
		
		ServerCallResponse srcRes;
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new StringReader(jsonResponse));
	    reader.setLenient(true);
	    srcRes = gson.fromJson(reader, ServerCallResponse.class);		
		return srcRes;
	}
	
	public static String postAuthRequest(String mode, BasicNameValuePair... basicPairs) {
		
		String result = null;
		DefaultHttpClient httpClient = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Caller pairs go first, so their names come before the fixed fields in the body; a
			// duplicate name is sent twice, not replaced.
			for (BasicNameValuePair basicNameValuePair : basicPairs) {
				nameValuePairs.add(basicNameValuePair);
			}
			nameValuePairs.add(new BasicNameValuePair("email",
					WalletRequestHandler.userEmail));
			nameValuePairs.add(new BasicNameValuePair("cell",
					WalletRequestHandler.cellNumber));
			nameValuePairs.add(new BasicNameValuePair("amount",
					WalletRequestHandler.amount));
			nameValuePairs.add(new BasicNameValuePair("mid",
					WalletRequestHandler.merchantId));
			nameValuePairs.add(new BasicNameValuePair("orderid",
					WalletRequestHandler.orderId));
			nameValuePairs.add(new BasicNameValuePair("debitWallet",
					WalletRequestHandler.debitWallet));
			nameValuePairs.add(new BasicNameValuePair("sdksign",
					WalletRequestHandler.sdkSignature));
			nameValuePairs
					.add(new BasicNameValuePair("codeforrecord", "AndroidSDK"));
			nameValuePairs.add(new BasicNameValuePair("pgResponseUrl",
					CalraDorRequestHandler.sanitizedResponseUrl));

			// prepare the log trail
			String postDataStr = "";
			// Joins each pair as name=value& without encoding, only for the log line. For example,
			// action=debit and token=t give "action=debit&token=t&...". The real body is encoded
			// by UrlEncodedFormEntity.
			for (int i = 0; i < nameValuePairs.size(); i++) {
				NameValuePair nvp = nameValuePairs.get(i);
				postDataStr = postDataStr + nvp.getName() + "=" + nvp.getValue()
						+ "&";
			}

			HttpPost httppost = new HttpPost(Constants.getServerUrl(mode)+"sdkauth.do");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// log.
			Utils.log(Constants.getServerUrl(mode)+"sdkauth.do\n"+postDataStr);
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 50000;
			// Both timeouts are 50 seconds, so a stalled server can hold the calling thread that
			// long while connecting and again while waiting for data.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 50000;
			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httppost);
			if (httpResponse != null) {
				// Only status 200 yields a string; a reply with no entity gives "" rather than
				// null, so callers can tell an empty reply from a failure.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = "";
					if (httpResponse.getEntity() != null) {
						final InputStream in = httpResponse.getEntity()
								.getContent();
						result = result + readStream(in);
						in.close();
					}
					httpClient.getConnectionManager().shutdown();
					Utils.log(result);
				} else {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (ClientProtocolException e) {
			// Every protocol or I/O failure, timeouts included, maps to null, which callers treat
			// as a network error.
			result = null;
			// Log exception
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			result = null;
			// Log exception
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * The dialog cannot be cancelled, so the user must press OK; the button dismisses it by
	 * default. The caller must call show().
	 */
	public static AlertDialog buildNetworkErrorDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(
				"Please check your internet connection")
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						return;
					}
				});
		return builder.create();
	}

	/**
	 * Appends "\n" after each line, so CRLF endings become LF and a non-empty result ends in a
	 * newline. A read error is swallowed and the text read so far is returned. The stream is
	 * closed in every case, and bytes are decoded with the platform default charset.
	 */
	public static String readStream(InputStream inputStream) {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				inputStream));
		String line = "";
		StringBuilder stringBuilder = new StringBuilder();
		try {
			while ((line = in.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {

			}
		}
		return stringBuilder.toString();
	}
}
