/*
 * Downloads one image URL off the UI thread, decodes it, and on the UI thread sets it on a weakly
 * held ImageView, or sets the placeholder drawable when the download or decode fails. After a
 * successful decode the image is fetched a second time with URLConnection. That copy is written to
 * the profile image folder under the URL's last path segment, where GroupAdapterTweet looks on
 * later binds.
 */
package com.mellatix.twitter.aapleaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * A weak reference lets a discarded row view be collected while the task is pending;
     * onPostExecute skips the view if it is gone.
     */
    public ImageDownloaderTask(ImageView imageProfView) {
        imageViewReference = new WeakReference<ImageView>(imageProfView);
    }


    private final WeakReference<ImageView> imageViewReference;

    @Override
    // Decode image in background.
    protected Bitmap doInBackground(String... params) {
        // Only the first URL passed to execute is used.
        return downloadBitmap(params[0]);
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task falls through to the placeholder drawable.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.notweetimage);
                }
            }
        }
    }

    /**
     * Returns null for a non-200 status, a missing entity, bytes that do not decode, or any
     * exception. The client is closed in the outer finally on every path.
     */
    private Bitmap downloadBitmap(String url) {
        // AndroidHttpClient is not allowed to be used from the main thread
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);

        try {
        	
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) { 
            	System.out.println("Error " + statusCode + " while retrieving bitmap from " + url); 
                return null;
            }
            

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // decodeStream returns null for bytes that are not an image, and then no cache
                    // file is written.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream); 
                    if(bitmap!=null){
                        // fetch the image again and cache it on the SD card
                        File file = null;
    					try {
                            URL url2 = new URL(url);
                        	URLConnection tc = url2.openConnection();
        					tc.setConnectTimeout(10000);
        					tc.setReadTimeout(10000);
        					InputStream   in = tc.getInputStream();
        					System.out.println("enter in ");
        					
        					// Example: ".../abc.png" gives "/abc.png", and new File(parent,
        					// "/abc.png") resolves to abc.png inside the folder.
        					String imgnm = url.substring(url.lastIndexOf("/"),url.length()).trim();

        					// The folder is created by GroupAdapterTweet.listValidFiles. If it is
        					// absent, FileOutputStream throws FileNotFoundException and the
        					// handler below runs.
        					final File SDCardRoot = new File(Environment.getExternalStorageDirectory().toString()+"/AAP Leaders On Twitter/TwitterProfileImages");
        					file = new File(SDCardRoot,imgnm);
    						FileOutputStream fileOutput = new FileOutputStream(file);
    						byte[] buffer = new byte[1024];
    						int bufferLength = 0;

    						while ( (bufferLength = in.read(buffer)) > 0 )
    						{
    							fileOutput.write(buffer, 0, bufferLength);
    						}
    						fileOutput.close();
    						in.close();
    					} catch (FileNotFoundException e) {
    					// Removes a partly written file so listValidFiles does not later find a
    					// truncated image.
    					if(file != null && file.exists())
    					{
    						file.delete();
    					}
    					e.printStackTrace();
    				} catch (IOException e) {
    					if(file != null && file.exists())
    					{
    						file.delete();
    					}
    					e.printStackTrace();
    				}
                    }
                    // Returned whether or not caching succeeded.
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    // Releases the entity's connection before the outer finally closes the client.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            	System.out.println("Error while retrieving bitmap from " + url); 
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }

}
