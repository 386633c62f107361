/*
 * Fetches JSON from a URL in the background. On the UI thread it replaces a fixed loading HTML
 * block inside the page text given at construction with the JSON's "html" value, then loads the
 * page into the WebView. When the fetch fails, doInBackground returns "", parsing throws
 * JSONException, and the loading block is replaced by an error block instead.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<String, String, String>{

	private WebView tweetweb;
    private Activity activity;
    /**
     * Page HTML expected to contain the exact loadingBlock text; String.replace changes nothing if
     * the text differs.
     */
    private String yrdata;
    
    public RequestTask(Activity activity,String yourData,WebView adtwebembedtweet)
    {
    	this.activity=activity;
    	yrdata=yourData;
    	tweetweb=adtwebembedtweet;
    }
    @Override
    protected String doInBackground(String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = "";
        try {
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            // A non-200 status closes the content stream and throws IOException, which is caught
            // below, so the result stays "". Example: a 404 leads to the error block.
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                responseString = out.toString();
            } else{
                //Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try
        {
        	JSONObject json=new JSONObject(result);
            // A missing "html" key also throws JSONException and leads to the error block.
            String embedresult=json.getString("html");
            String loadingBlock="<p align=\"center\"><img  src=\"file:///android_asset/webload.gif\"></img></p><p align=\"center\">Loading Embed View...</p>";
        	String yourData=yrdata.replace(loadingBlock,embedresult);
        	System.out.println("yourData=="+yourData);
        	tweetweb.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8",null);
        	
        }catch(JSONException ex)
        {
            // Same text as the loadingBlock above; both must change together with the page that builds yrdata.
            String loadingBlock="<p align=\"center\"><img  src=\"file:///android_asset/webload.gif\"></img></p><p align=\"center\">Loading Embed View...</p>";
            String errorBlock="<p align=\"center\"><img  src=\"file:///android_asset/webloaderror.png\"></img></p><p align=\"center\">Error To Load Embed View.</p>";
        	String yourData=yrdata.replace(loadingBlock,errorBlock);
        	tweetweb.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8",null);
            	
 			ex.printStackTrace();
        }

    }
    
    

}
