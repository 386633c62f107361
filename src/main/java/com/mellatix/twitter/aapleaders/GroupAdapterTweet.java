/*
 * Builds each list row from a GroupBeanTweet: display name, handle, a follow or unfollow button
 * background chosen by the bean's flag, and a profile image. The image is decoded from a cached
 * file on external storage when one exists, and otherwise downloaded by ImageDownloaderTask.
 * Tapping the image opens the bean's link. Tapping the button sends a subscribe or unSubscribe
 * request on a worker thread, built from a URL template and the stored mobile number. A Handler on
 * the UI thread receives the reply, sets the bean's flag, and calls notifyDataSetChanged so
 * getView redraws the button.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdapterTweet extends BaseAdapter {

	/**
	 * Held by reference, so getCount and getView always see the caller's current list contents.
	 */
	private final List<GroupBeanTweet> list;
	/**
	 * Used to inflate rows, show the progress dialog, start view intents and read default
	 * preferences.
	 */
	private final Activity context;

	public GroupAdapterTweet(Activity context, List<GroupBeanTweet> list) {
		this.context = context;
		this.list = list;
		
	}
	/**
	 * Caches a row's four child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		protected TextView tweethandlergrp;
		protected TextView tweetdisplaygrp;
		protected Button tweetbtnfollowgrp;
		protected ImageView imgtweetprofilegrp;
		
	}

	/**
	 * Returns a one-element list holding filename when a file of exactly that name is in the
	 * profile image folder, and an empty list otherwise or when external storage is not mounted.
	 * It creates the app folder and its image subfolder first, which is also where
	 * ImageDownloaderTask writes cached images. Example: with "abc.png" present it returns
	 * ["abc.png"], and the caller reads only size() and element 0.
	 */
	private List<String> listValidFiles(final String filename)
	{
		final List<String> filelis=new ArrayList<String>();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			final String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
			File mellatixNewFolder = new File(extStorageDirectoryMain + "/AAP Leaders On Twitter");
			// mkdir creates only the last path element, so the parent must exist before the
			// subfolder call below can succeed.
			mellatixNewFolder.mkdir();
			final String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/AAP Leaders On Twitter";
			File myNewFolder = new File(extStorageDirectory + "/TwitterProfileImages");

			myNewFolder.mkdir();

			// Same directory as myNewFolder, built again from the storage root.
			final File dir = new File(Environment.getExternalStorageDirectory().toString()+"/AAP Leaders On Twitter/TwitterProfileImages");
			// the filter only collects the matching name, it never accepts anything itself
			dir.list(new FilenameFilter() {
				public boolean accept(File file, String name) {
					if(name.equals(filename)){
						filelis.add(name);
						System.out.println("name========="+name);	
					}
					return false;
				}
			});
		}

		return filelis;
	}
	/**
	 * All row data is rebound on every call, because a recycled view still shows the previous
	 * item's text, button, image and listeners.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Gets a ViewHolder's object from the convertView
		if (view == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.list_rowtweetgrpsubscribe, null);
			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.tweetdisplaygrp = (TextView) view.findViewById(R.id.tweetdisplaygrp);
			viewHolder.tweethandlergrp = (TextView) view.findViewById(R.id.tweethandlergrp);
			viewHolder.tweetbtnfollowgrp = (Button) view.findViewById(R.id.tweetbtnfollowgrp);
			viewHolder.imgtweetprofilegrp=(ImageView) view.findViewById(R.id.imgtweetprofilegrp);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Final so both click listeners capture this row's bean; they are replaced on each bind,
		// so a recycled row acts on its new bean.
		final GroupBeanTweet gbt = list.get(position);
		viewHolder.tweetdisplaygrp.setText(gbt.getGrpdisplaynametweet());
		viewHolder.tweethandlergrp.setText(gbt.getGrphandlertweet()); 
			System.out.println("gbt.isGrpchecktweet()==="+gbt.isGrpchecktweet());
			
			// setting the follow button's background by subscription state
			boolean follunfoll=gbt.isGrpchecktweet();
			// true means subscribed, so the button shows the unfollow drawable.
			if(follunfoll){
				viewHolder.tweetbtnfollowgrp.setBackgroundResource(R.drawable.tweetunfollowselection);
			}else{
				viewHolder.tweetbtnfollowgrp.setBackgroundResource(R.drawable.tweetfollowselection);
			}
		
			
			if(viewHolder.imgtweetprofilegrp!=null){
				String imgname=gbt.getGrplogotweet();
				// Only a value containing a dot is treated as an image file name; anything else
				// shows the placeholder drawable.
				if(imgname.contains("."))
				{
					// A cached copy is decoded straight from external storage; a miss starts a
					// download instead.
					List<String> listimgnm=listValidFiles(imgname);
					if(listimgnm.size()>0){
						File image = new File(Environment.getExternalStorageDirectory().toString()+"/AAP Leaders On Twitter/TwitterProfileImages/" +listimgnm.get(0));
						viewHolder.imgtweetprofilegrp.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
					}else{
						String clientName="aapleaders";
						// The client name fills the <cli> placeholder and the file name is
						// appended. Example: "x.jpg" gives the template URL followed by "x.jpg".
						// The downloader saves the image under the text after the URL's last
						// slash, so listValidFiles finds it on a later bind.
						String imgdownurl=CommonUtilities.DOWNLOAD_TWITTER_PROFILE_IMAGE_URL.replace("<cli>", clientName)+imgname;
						new ImageDownloaderTask(viewHolder.imgtweetprofilegrp).execute(imgdownurl);
					}

				}
				else
				{
					viewHolder.imgtweetprofilegrp.setImageResource(R.drawable.notweetimage);
				}
			}
			// Opens the trimmed link with ACTION_VIEW; a value without "http" is ignored.
			viewHolder.imgtweetprofilegrp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String urltwt = gbt.getGrpurltweet().trim();
					if (urltwt.contains("http")) 
					{
						Uri uri = Uri.parse(urltwt);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
			   }
		  });
			

		// Asks for the opposite of the current flag. The flag changes only after the server
		// answers SUCCESS with a value naming the new state.
		viewHolder.tweetbtnfollowgrp.setOnClickListener(new OnClickListener() {
			// Listener field, rewritten on every click before the worker thread reads it.
			String ordercomd="";
			@Override
			public void onClick(View v) {
				boolean follunfoll=gbt.isGrpchecktweet();
				final String grpnm=gbt.getGrpnametweet();
				if(follunfoll){
					ordercomd="unSubscribe";
				}else{
					ordercomd="subscribe";
				}
				// Opened on the UI thread and dismissed by the handler when message 2 arrives; the
				// three catch blocks in run() still send that message.
				final ProgressDialog progressDialog = ProgressDialog.show(context, "Sending Request!!!","Please Wait...");
				Thread th=new Thread(){
					// Set by run() from the last JSON line of the reply and read by the handler.
					// respstatus is reset to empty on a caught error, and the handler treats that
					// as not SUCCESS.
					String respstatus="",respvalue="";
					// created on the UI thread before the request starts
					private Handler grpmessageHandler = new Handler() {
						@Override
						public void handleMessage(Message grpmsg) {
							super.handleMessage(grpmsg);
							// 2 is the only message code run() sends.
							switch (grpmsg.what) {
							case 2:
								try
								{
									if(respstatus.equalsIgnoreCase("SUCCESS")){
										
										// Example: {"result":"SUCCESS","value":"subscribe"} sets
										// the flag true, and the redraw then shows the unfollow
										// background. A SUCCESS with any other value leaves the
										// flag unchanged but still redraws.
										if(respvalue.equalsIgnoreCase("subscribe"))
										{
											gbt.setGrpchecktweet(true);
										}
										else if(respvalue.equalsIgnoreCase("unSubscribe"))
										{
											gbt.setGrpchecktweet(false);
										}
										
										notifyDataSetChanged();
									}
								}catch(Exception ex)
								{
									ex.printStackTrace();
								}
								// Outside the try, so the dialog closes even if updating the bean
								// throws.
								progressDialog.dismiss();
								break; 
							default: 
								break;
							}
						}
					};
					@Override
					public void run() {
						// Created before the try so every catch path can attach data to the same
						// message.
						Message grpresp = Message.obtain();
						grpresp.what = 2;

						try{
							// The number saved by the registration form in PushAndroidActivity, or
							// "" if none was saved.
							String mobNo=PreferenceManager.getDefaultSharedPreferences(context).getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
							// URLEncoder output contains no $ or \, which replaceAll would
							// otherwise treat specially in a replacement string; ordercomd is
							// plain text.
							final String apigetgrp=CommonUtilities.SEND_TWITTER_GROUP_URL
							.replaceAll("<cli>", "aapleaders")
							.replaceAll("<mob>", URLEncoder.encode(mobNo, "UTF-8"))
							.replaceAll("<grpnm>", URLEncoder.encode(grpnm, "UTF-8"))
							.replaceAll("<subun>", ordercomd);

							System.out.println("grp url==="+apigetgrp);

							URL url = new URL(apigetgrp);
							URLConnection tc = url.openConnection();
							// 10 s for connect and 10 s for read; a timeout surfaces as
							// IOException and ends in the empty-status path.
							tc.setConnectTimeout(10000);
							tc.setReadTimeout(10000);
							BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
							String line = null;
							// Each line is parsed as a complete JSON object. With several lines
							// the last one wins, and a line that is not an object throws
							// JSONException.
							while ((line = in.readLine()) != null) {

								JSONObject jsonObj = new JSONObject(line);
								respstatus=jsonObj.getString("result");
								respvalue=jsonObj.getString("value");
								System.out.println("result==="+respstatus+"---value=="+respvalue);
							}
							in.close();

							// The bundle is attached to the message, but handleMessage reads the
							// respstatus field directly.
							Bundle b = new Bundle();
							b.putString("text", respstatus);
							grpresp.setData(b);

						}catch(MalformedURLException exx){
							exx.printStackTrace();
							respstatus="";
							Bundle b = new Bundle();
							b.putString("text", respstatus);
							grpresp.setData(b);
							System.out.println("MalformedURLException");

						}catch(IOException ex){
							System.out.println("IOException");
							ex.printStackTrace();
							respstatus="";
							Bundle b= new Bundle();
							b.putString("text", respstatus);
							grpresp.setData(b);
						}catch(JSONException ex2){
							System.out.println("JSONException");
							respstatus="";
							Bundle b= new Bundle();
							b.putString("text", respstatus);
							grpresp.setData(b);
							ex2.printStackTrace();
						}
						// Reached after success and after each of the three caught exception
						// types.
						grpmessageHandler.sendMessage(grpresp);
					}
				};
				th.start();
			}
		});
		return view;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Returns the position boxed as an Integer, not the bean; a caller that needs the bean must
	 * index the list itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
