/*
 * Sends the SDK's plain POST queries to the backend and keeps per-email tokens and the last
 * request id on the device. restRawQuery returns the raw body of a 200 reply, or null otherwise.
 * executeQuery adds sdksign in the add-balance flow, posts, and passes a 200 body to
 * parseXmlResponse. Its results are String arrays whose first element is "SUCCESS" or "FAILURE"
 * and whose second is "-1". Tokens and the request id share one private SharedPreferences file,
 * "MK_SHARED_PREF". returnToPaymentOptions routes a result back through PaymentOptionsSelector.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Services {



    /**
     * The whole query travels in the URL, and the POST has no body. A status other than 200, or
     * any exception, gives null; a 200 reply with no entity gives "". Both timeouts are 20
     * seconds.
     */
    public static String restRawQuery(String api){
        String result="",jsonString="";
        DefaultHttpClient httpClient=null;
        Utils.log("restRawQuery "+api);
        try {

            HttpPost httppost = new HttpPost(api);
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httppost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if ( status == HttpStatus.SC_OK ) {
                if(httpResponse.getEntity()!=null) {
                    InputStream in = httpResponse.getEntity().getContent();
                    jsonString = jsonString + readStream(in);
                    in.close();
                }
                result = jsonString;
                Utils.log("restRawQuery Resp : " + result);
                httpClient.getConnectionManager().shutdown();
            }else{
                Log.w("ZAAKPAY","HTTP Status = "+status+" while connecting to "+api);
                result = null;
            }
        } catch ( Exception e ){
            result = null;
            //Log exception
            e.printStackTrace();
            if ( httpClient != null ) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }
    public static String[] executeQuery(String api, Context activity){
        String result="",jsonString="";
        DefaultHttpClient httpClient=null;
        //Append sdkSign
        if(PaymentOptionsSelector.addBalanceFlow){
            // Appended with "&", so api must already contain a query string: ".../q?x=1" becomes
            // ".../q?x=1&sdksign=...". The static flag is read when this call runs.
            api = api + "&sdksign=" + WalletRequestHandler.sdkSignature;
        }
        Utils.log("restQuery "+api);
        try {

            HttpPost httppost = new HttpPost(api);
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httppost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if ( status == HttpStatus.SC_OK ) {
                if(httpResponse.getEntity()!=null) {
                    InputStream in = httpResponse.getEntity().getContent();
                    jsonString = jsonString + readStream(in);
                    in.close();
                }
                result = jsonString;
                Utils.log("restQuery Resp : " + result);
                httpClient.getConnectionManager().shutdown();
                //Parse XML response coming from backend server
                return parseXmlResponse(result, activity);
            }else{
                // A non-200 reply gives a three-element FAILURE array whose message comes from the
                // httpStatusError string resource.
                return new String[]{"FAILURE",-1+"",activity.getString(R.string.httpStatusError)};
            }
        } catch ( Exception e ){
            //Log exception
            e.printStackTrace();
            if ( httpClient != null ) {
                httpClient.getConnectionManager().shutdown();
            }
            // Connection, timeout and read failures end here with the clientError message.
            // Exceptions inside parseXmlResponse are caught there and never reach this branch.
            return new String[]{"FAILURE",-1+"",activity.getString(R.string.clientError)};
        }
    }



    /**
     * Same line joining as ServerCallHelper.readStream: every line gets a trailing "\n", read
     * errors are swallowed, and the stream is closed before returning.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line+"\n");
            }
        } catch (IOException e) {
        }finally{
            try {
                inputStream.close();
            } catch (IOException e) {

            }
        }
        return stringBuilder.toString();
    }

    /**
     * Expects XML with a root element checksum whose children hold only text. A SUCCESS result has
     * four elements, the fourth being currentVersion, which is null if that child is absent. A
     * FAILURE result has three.
     */
    public static String[] parseXmlResponse(String jsonResponse, Context activity){
        String[] response;
        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(jsonResponse));
            // Advance to the checksum
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, null);
            String checksum = parser.getName();
            if(checksum.equals("checksum")){
                String result = new String("");
                String currentVersion = null;
                // Using a non-recursive implementation. Depth of first kind tags is 1
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String param = parser.getName();
                    if (param.equals("status")) {
                        // Upper-casing lets "success" count. A SUCCESS status adds a labelled
                        // line, a FAILURE status adds a "FAILURE:" prefix for the message that
                        // follows, and any other value adds nothing.
                        String status = parser.nextText().toUpperCase();
                        if(status!=null && status.contains("SUCCESS")) {
                            result+="Registration Status:"+status+'\n';
                        }else if(status!=null && status.contains("FAILURE")){
                            result+=status+":";
                        }
                    } else if (param.equals("email")) {
                        result+="Hi, "+parser.nextText()+'\n';
                    } else if ((PaymentOptionsSelector.addBalanceFlow&&param.equals("msg"))||(!PaymentOptionsSelector.addBalanceFlow&& param.equals("checksumValue"))) {
                        result+=parser.nextText()+'\n';
                    } else if (param.equals("currentVersion")) {
                        currentVersion = parser.nextText();
                    } else {
                        // Skip other tags
                        parser.nextText();
                    }
                    parser.require(XmlPullParser.END_TAG, null, param);
                }
                parser.require(XmlPullParser.END_TAG, null, checksum);
                // Success is judged by searching the whole assembled text, not only the status.
                // Example with addBalanceFlow false: status "failure" and checksumValue "Bad
                // input" build "FAILURE:Bad input\n", which gives a FAILURE array.
                if(result.contains("SUCCESS")){
                    response = new String[]{"SUCCESS", String.valueOf(-1), result, currentVersion};
                }else{
                    response = new String[]{"FAILURE", String.valueOf(-1), result};
                }
            } else {
                // Any root element other than checksum gives the unsupportedAPIQuery message.
                response = new String[]{"FAILURE", -1+"", activity.getString(R.string.unsupportedAPIQuery)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new String[]{"FAILURE", -1+"", activity.getString(R.string.apiResponseParsingError)};
        }
        return response;
    }

    /**
     * Null and "" count as empty; whitespace-only text such as " " counts as non-empty.
     */
    public static boolean isNonEmpty(String text)
    {
        if (text != null && text.length() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * The key is "MKTOKEN_" plus the email, so each email keeps one token and a new one replaces
     * the old. An empty email or token stores nothing. commit writes synchronously.
     */
    public static void storeToken(String email, String token, Activity activity){
        if(isNonEmpty(email) && isNonEmpty(token)) {
            SharedPreferences sp = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("MKTOKEN_"+email, token);
            spe.commit();
        }
    }
    /**
     * Returns "" when nothing is stored for the email; a null email reads the key "MKTOKEN_null".
     */
    public static String getToken(String email, Context activity){
        SharedPreferences sp = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getString("MKTOKEN_"+email, "");
    }

    /**
     * One request id is shared by all emails; returns "" when none is stored.
     */
    public static String getRequestId(Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getString("MK_REQID", "");
    }

    public static void storeRequestId(String requestId, Activity activity){
        if(isNonEmpty(requestId)) {
            SharedPreferences sp = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("MK_REQID", requestId);
            spe.commit();
        }
    }

    /**
     * The redirecturl extra must name an activity class in this app's package. The built intent is
     * not started here: it rides as the intentReturn extra to PaymentOptionsSelector. CLEAR_TOP
     * finishes any activities above an existing PaymentOptionsSelector in the task.
     */
    public static void returnToPaymentOptions(Intent intent, String statusCode, String statusMessage, Activity activity)
    {
        String intentClass = intent.getStringExtra("redirecturl");
        Intent intentReturn = new Intent();
        intentReturn.putExtra("orderid",intent.getStringExtra("orderid"));
        intentReturn.putExtra("statuscode",statusCode);
        intentReturn.putExtra("statusmessage",statusMessage);
        intentReturn.putExtra("amount",intent.getStringExtra("amount"));
        intentReturn.setClassName(activity.getApplicationContext().getPackageName(),
                intentClass);
        Intent intent2 = new Intent(activity, PaymentOptionsSelector.class);
        intent2.putExtra("intentReturn", intentReturn);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent2);
    }
}
