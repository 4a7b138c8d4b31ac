/*
 * Volley-backed network layer that the managers reach through one shared instance. newInstance
 * must run once before getInstance returns anything but null, and every request goes onto the
 * single RequestQueue built in the constructor. String requests fetch raw bytes, can decrypt them
 * through EnManager, decode them as UTF-8 and hand the text to an OnSucNetCallback. JSON, raw-byte
 * and image requests go straight to their listeners. All data requests share a 30-second timeout
 * with Volley's default retry count and backoff, and each caller chooses whether Volley caches the
 * response.
 */
package com.dalridor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import org.json.JSONObject;
import com.dorvonix.educate.util.P;
import com.school.encrypt.EnManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetWorkVolley extends NetWorkIF {
	/**
	 * Built once, with the context passed to the constructor; every request method adds to this
	 * queue, so all requests share its worker threads and disk cache.
	 */
	private RequestQueue queue;
	private static NetWorkVolley network = null;

	protected NetWorkVolley(Context con) {
		super(con);
		queue = Volley.newRequestQueue(con);
	}

	/**
	 * Only the first call builds the instance; later calls, even with a different context, keep
	 * the existing one.
	 */
	public static synchronized void newInstance(Context con) {
		if (network == null) {
			network = new NetWorkVolley(con);
		}
	}

	/**
	 * Returns null until newInstance has been called.
	 */
	public static synchronized NetWorkVolley getInstance() {
		return network;
	}
	@Override
	public byte[] getBytesWithIns(InputStream in) throws IOException {
		  // Copies the stream in 1024-byte chunks until read returns -1; an empty stream yields an
		  // empty array, and the stream is left open for the caller to close.
		  ByteArrayOutputStream bout = new ByteArrayOutputStream();
		  byte[] buffer = new byte[1024];
		  int len = 0;
		  while ((len = in.read(buffer)) != -1) {
		   bout.write(buffer, 0, len);
		  }
		  return bout.toByteArray();
		 }
	
	@Override
	public void requestString(final String url, final OnSucNetCallback<String> callback, final boolean iscache,final boolean isen) {
		ByteArrayRequest byterequest = new ByteArrayRequest(url, new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				P.debuge("LEN2="+response.length+" byte");
			// An empty body is reported as a failure rather than passed on as an empty string.
			if (response!=null && response.length>0) {
				try {
					// decrypt only when the response is encrypted
					byte[] bs=isen?EnManager.getInstance().decryptToByte(response):response;
					// Decoding runs after the optional decryption, so the bytes must be UTF-8 text
					// at this point; any decryption or decoding exception reaches the callback as
					// a VolleyError carrying the exception text.
					String s_result = new String(bs, "UTF-8");
					callback.onSuc(s_result);
				} catch (Exception e) {
					e.printStackTrace();
					callback.OnFail(new VolleyError("byterequest:"+e.toString()));
				}
				
			}else{
				callback.OnFail(new VolleyError("result is null"));
			}
			}
		
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
					callback.OnFail(error);
			}
		});
		// When true, Volley stores the response in its cache and may answer a later request for
		// the same URL from it.
		byterequest.setShouldCache(iscache);
		// 30000 ms is the first attempt's timeout; with the default multiplier of 1, a retry gets
		// 30000 + 30000 × 1 = 60000 ms.
		byterequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(byterequest);
	}


	/**
	 * Same flow as the four-argument overload, except that decryption is always applied, so it
	 * only fits endpoints whose replies are encrypted.
	 */
	@Override
	public void requestString(final String url, final OnSucNetCallback<String> callback, final boolean iscache) {
		P.debug("requestString", ""+url);
		ByteArrayRequest byterequest = new ByteArrayRequest(url, new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				P.debuge("LEN2="+response.length+" byte");
			if (response!=null && response.length>0) {
				try {
					byte[] bs=EnManager.getInstance().decryptToByte(response);
					String s_result = new String(bs, "UTF-8");
					callback.onSuc(s_result);
				} catch (Exception e) {
					e.printStackTrace();
					callback.OnFail(new VolleyError("byterequest:"+e.toString()));
				}
			}else{
				callback.OnFail(new VolleyError("result is null"));
			}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
					callback.OnFail(error);
			}
		});
		byterequest.setShouldCache(iscache);
		byterequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(byterequest);
	}

	@Override
	public void requestJson(final String url,final OnSucNetCallback<JSONObject> callback, boolean iscache) {
		// StringRequest decodes the body with the charset from the response headers; text that is
		// not valid JSON goes to OnFail instead of onSuc.
		StringRequest stringRequest = new StringRequest(url , new Response.Listener<String>() {
		        @Override
		        public void onResponse(String response) {
		        	try {
		        		 JSONObject jsonobj=new JSONObject(response);
				        callback.onSuc(jsonobj);
					} catch (Exception e) {
						 callback.OnFail(new VolleyError(""+e.toString()));	
					} 
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	callback.OnFail(error);	
		        }
		    });
		stringRequest.setShouldCache(iscache);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	/**
	 * Unlike requestString, the bytes reach the callback untouched: there is no decryption and no
	 * empty-body check.
	 */
	@Override
	public void requestBytes(String url, final OnSucNetCallback<byte[]> callback, boolean iscache) {
		ByteArrayRequest bytearrayRequest = new ByteArrayRequest(
				url, 
	            new Response.Listener<byte[]>() {          		 
					@Override
					public void onResponse(byte[] response) {						
							callback.onSuc(response);						 
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.OnFail(error);			
					 }});
		bytearrayRequest.setShouldCache(iscache);
		bytearrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(bytearrayRequest);
	}

	@Override
	public void getImageWithVolley(final ImageView imageView, final String url,
			final int defaultImage) {
		// Passing 0 for both maximum sizes keeps the bitmap at its full decoded size, and RGB_565
		// stores two bytes per pixel. Volley delivers results on the main thread, so both
		// listeners can update the ImageView directly. No retry policy or cache flag is set, so
		// Volley's defaults apply.
		ImageRequest imageRequest = new ImageRequest(url,new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					imageView.setImageBitmap(response);
				}
			}, 0, 0, Bitmap.Config.RGB_565,new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Any load failure shows the given drawable resource instead of the image.
					imageView.setImageResource(defaultImage);
				}
			});
		queue.add(imageRequest);
	}

	@Override
	public void clearHttpCache() {
		// Uses the context kept by the superclass constructor.
		DataCleanManager.clearVolleyCache(con);
	}

}
