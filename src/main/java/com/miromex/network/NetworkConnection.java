/*
 * Runs one HTTP request per instance on its own worker thread and either reads the body into a
 * string or streams it to a file, while other threads poll progress, completion and failure. A
 * caller sets the URL, optional query pairs, form pairs, one header and an optional save path,
 * then starts the connection. run hands off to transferData, which writes the volatile status
 * fields that the getters read. The static s_ methods take an untyped Object handle, cast it and
 * forward the call, and return false, 0 or null for a null handle. init stores an Activity that
 * only the connectivity check uses.
 */
package com.miromex.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.miromex.tools.SpecialDictionary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

public class NetworkConnection implements Runnable {
	/**
	 * Set by init. While it is null, s_isConnectionAvailable reports false.
	 */
	static private Activity sysActivity = null;

	/**
	 * Each instance that s_createConnection makes for a null handle is appended here, and nothing
	 * in this class ever removes it.
	 */
	static private Vector<NetworkConnection> m_ConnectionArray = new Vector<NetworkConnection>();
	
	/**
	 * OnComplete runs on the worker thread, only after a text response has been stored and never
	 * after a file download.
	 */
	static public interface NetworkCallbacks {
		public abstract void OnComplete();
	}

	// Set by the worker thread and polled from others, so volatile.
	private volatile String response = null;
	private volatile float progress = 0.0f;
	private volatile boolean isComplete = false;
	private volatile boolean isFailed = false;
	/**
	 * current and total are touched only by the worker thread. They hold the bytes read so far and
	 * the Content-Length, which is -1 when unknown.
	 */
	private int current = 0;
	private int total = 0;
	/**
	 * Non-null from startConnection until stopConnection clears it. It is not cleared when the
	 * thread ends by itself.
	 */
	private Thread runner = null;
	private URL url = null;
	/**
	 * When set, the body goes to this path instead of into response.
	 */
	private String outputAddress = null;
	private String header = null;
	private String headerValue = null;
	/**
	 * stopConnection also clears this field from the caller's thread.
	 */
	private HttpURLConnection urlConnection = null;
	private InputStream inputStream = null;

	/**
	 * Created lazily on the first add. A non-null postData turns the request into a POST.
	 */
	private SpecialDictionary<String> postData = null;
	private SpecialDictionary<String> getData = null;
	
	private NetworkCallbacks m_Callbacks = null;

	static public void init(Activity act) {
		sysActivity = act;

		// Turns off HTTP keep-alive for the whole process, so each request opens a new connection.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * Does no work and always returns true.
	 */
	public boolean prepareConnection() {
		return true;
	}

	/**
	 * Starts a worker only when none is recorded, so a second call after a finished run returns
	 * false until stop, reset or restart clears runner. Downloads run at one above minimum
	 * priority and text requests at normal priority.
	 */
	public boolean startConnection() {
		boolean bReturn = false;

		if (runner == null) {
			try {
				runner = new Thread(this);

				int threadPriority = Thread.NORM_PRIORITY;
				if (outputAddress != null)
					threadPriority = Thread.MIN_PRIORITY + 1;

				runner.setPriority(threadPriority);

				runner.start();

				bReturn = true;
			} catch (IllegalThreadStateException e) {

			}
		}

		return bReturn;
	}

	/**
	 * Closes the input stream first so a blocked read in the worker can fail, then interrupts the
	 * worker and waits for it to end, so this call blocks. It returns true whenever a worker was
	 * recorded. If the wait itself is interrupted, runner stays set.
	 */
	public boolean stopConnection() {
		boolean bReturn = false;

		if (runner != null) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}

				inputStream = null;
			}

			if (urlConnection != null) {
				try {
					urlConnection = null;
				} catch (Exception e) {
				}
			}

			try {
				runner.interrupt();
				runner.join();
				runner = null;
			} catch (InterruptedException e) {

			}

			bReturn = true;
		}

		return bReturn;
	}
	
	public boolean restartConnection() {
		stopConnection();
		
		return startConnection();
	}
	
	/**
	 * Clears only the status flags. The URL, query and form pairs, header, save path, callbacks
	 * and last response are all kept.
	 */
	public void resetConnection() {
		stopConnection();
		
		isComplete = false;
		progress = 0.0f;
		isFailed = false;
	}
	
	public void setCallbacks(NetworkCallbacks callbacks) {
		m_Callbacks = callbacks;
	}

	/**
	 * Both checks are needed because progress reaches 1 just before isComplete is set, so a poller
	 * can see one without the other.
	 */
	public boolean isComplete() {
		return progress >= 1.0f && isComplete;
	}

	public void setSaveFileAddress(String addr) {
		outputAddress = addr;
	}

	public boolean isFailed() {
		return isFailed;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Package-private. Callers outside the package use s_getProgress.
	 */
	float getProgress() {
		return progress;
	}

	/**
	 * On a bad URL the previous url stays in place and isFailed is set. transferData clears
	 * isFailed again once it opens a connection with a non-null url.
	 */
	public void setURL(String cUrl) {
		try {
			url = new URL(cUrl);
		} catch (MalformedURLException e) {
			Log.i("NetworkConnection", "Invalid URL format");

			isFailed = true;
		}
	}

	/**
	 * Value comes before key here, the reverse of addGetData.
	 */
	public void addPostData(String value, String key) {
		if (postData == null)
			postData = new SpecialDictionary<String>();

		postData.addObject(key, value);
	}
	
	public void addGetData(String key, String value) {
		if (getData == null)
			getData = new SpecialDictionary<String>();
		
		getData.addObject(key, value);
	}

	/**
	 * Only one header is kept, and a later call replaces it.
	 */
	public void setRequestHeader(String field, String value) {
		header = field;
		headerValue = value;
	}

	public void run() {
		try {
			transferData();
		} catch (Exception e) {
			// Any exception ends here with isFailed set and isComplete left false. That includes
			// getInputStream throwing on an error status. The connection is let go here.
			isFailed = true;
			HttpURLConnection connection = urlConnection;
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Runs on the worker. It builds the final URL, sends the request, checks the status, copies
	 * the body to a file or into response, and then marks completion. Each early return leaves
	 * isFailed set and isComplete false.
	 */
	private void transferData() throws IOException {
		if (url == null) {
			Log.i("NetworkConnection", "Invalid URL data");

			isFailed = true;
		} else {
			if (getData != null) {
				String fullUrl = url.toString();
				
				// With zero pairs no "?" is added, and only the space escaping below applies.
				int nCount = getData.getSize();
				if (nCount > 0)
					fullUrl += "?";
				
				// Keys and values are URL-encoded, e.g. a=1 and b=x y give "?a=1&b=x%20y".
				for (int i = 0; i < nCount; ++i) {
					fullUrl += URLEncoder.encode(getData.getKeyWithID(i), "UTF-8").replace("+", "%20") + "=";
					fullUrl += URLEncoder.encode(getData.getObjectWithID(i), "UTF-8").replace("+", "%20");
					
					if (i < nCount - 1)
						fullUrl += "&";
				}
				
				// Spaces in the base URL are escaped too.
				fullUrl = fullUrl.replace(" ", "%20");
								
				// From here on, url holds the full query URL, and it keeps that value after the
				// run.
				url = new URL(fullUrl);
			}
			
			Log.e("Net Connection", url.toString());
			
			urlConnection = (HttpURLConnection) url.openConnection();
			// The only timeout set is for connecting: 30000 ms.
			urlConnection.setConnectTimeout(30000);

			if (header != null && headerValue != null)
				urlConnection.setRequestProperty(header, headerValue);

			// Clears any failure flag left by setURL or an earlier run, now that a connection
			// object exists.
			isFailed = false;

			if (postData != null) {
				// Supplying a body switches the method to POST. Without postData the default GET
				// is used.
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);

				// The pairs go out as a form body, e.g. a=1 and b=x y give "a=1&b=x+y".
				String body = "";
				int nCount = postData.getSize();
				for (int i = 0; i < nCount; ++i)
					body += (i > 0 ? "&" : "") + URLEncoder.encode(postData.getKeyWithID(i), "UTF-8") + "="
							+ URLEncoder.encode(postData.getObjectWithID(i), "UTF-8");
				OutputStream out = urlConnection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}

			inputStream = urlConnection.getInputStream();

			try {
				urlConnection.connect();
			} catch (IOException e) {
				inputStream.close();
				urlConnection.disconnect();

				inputStream = null;
				urlConnection = null;
				isFailed = true;
				return;
			}

			int respError = urlConnection.getResponseCode();
			// HttpURLConnection returns -1 when the reply has no valid status line, and that case
			// is treated like 200. Other codes that get this far without throwing, such as 204,
			// end as failures.
			if (respError == HttpURLConnection.HTTP_OK || respError == -1) {
				if (inputStream == null)
					Log.e(getClass().getName(), "Error on transfer " + url);
			} else {
				try {
					inputStream.close();
					urlConnection.disconnect();

				} catch (Exception e) {

				}

				inputStream = null;
				urlConnection = null;
				isFailed = true;
				return;
			}

			// Content-Length, or -1 when the server sends none. With -1, progress stays 0 until
			// the end sets it to 1.
			total = urlConnection.getContentLength();

			if (total == -1)
				Log.i("NetworkConnection", "Could not retrieve content size");

			progress = 0.0f;
			current = 0;

			// The body is written to outputAddress plus ".temp" (for example level.dat.temp) and
			// renamed to outputAddress only after the stream ends, so the final name never
			// receives a partial body from this run.
			if (outputAddress != null) // Performing Download
			{
				Log.i("Network Connection", outputAddress);

				File newFile = new File(outputAddress);

				File tmpFile = new File(outputAddress + ".temp");
				tmpFile.createNewFile();
				FileOutputStream writer = new FileOutputStream(tmpFile);

				byte[] bufferData = new byte[1024];
				int nLength = 0;
				response = null;

				// The file is closed even when a read throws.
				try {
					while ((nLength = inputStream.read(bufferData)) != -1) {
						writer.write(bufferData, 0, nLength);

						current += nLength;

						// For example, with total 4096, reading 1024 bytes gives progress 0.25.
						if (total != -1)
							progress = (float) current / total;
					}

					writer.flush();
				} finally {
					writer.close();
				}

				if (!tmpFile.exists())
					Log.i("Network Connection", "Temp File Doesnt Exist");

				// A failed rename is only logged, and the run still ends as complete.
				if (!tmpFile.renameTo(newFile))
					Log.i("Network Connection", "Failed to Rename File");

				if (!tmpFile.exists())
					Log.i("Network Connection", "Temp File was Renamed");

				if (!newFile.exists())
					Log.i("Network Connection", "New Doesnt Exist");
			} else // Retrieving Data
			{
				// Each byte is widened into one char by a plain cast, with no charset decoding.
				StringBuilder buffer = new StringBuilder();
				byte[] bufferData = new byte[256];
				char[] bufferChar = new char[256];

				int nLength = inputStream.read(bufferData);
				while (nLength != -1) {
					for (int i = 0; i < nLength; ++i)
						bufferChar[i] = (char) bufferData[i];

					current += nLength;

					int nOldLength = nLength;
					// Reading ahead tells whether this chunk is the last. Only the chars read are
					// appended, e.g. reads of 256 then 44 bytes give 300 chars.
					nLength = inputStream.read(bufferData);

					if (nLength != -1) {
						buffer.append(bufferChar, 0, nOldLength);
					} else {
						if (nOldLength != 256) {
							// Clear the stale tail left over from the previous chunk
							for (int i = nOldLength; i < bufferChar.length; ++i)
								bufferChar[i] = 0;

							buffer.append(bufferChar, 0, nOldLength);
						} else {
							buffer.append(bufferChar);
						}

						break;
					}
				}

				response = buffer.toString();

				Log.i("NetConnection", response);
				
				// OnComplete fires before progress and isComplete are updated below. Inside it,
				// isComplete() still returns false, but getResponse already returns the text.
				if(m_Callbacks != null)
					m_Callbacks.OnComplete();
			}

			// total becomes the number of bytes actually read, replacing -1 or the header value.
			total = current;
			progress = 1.0f;

			// Completion is recorded whether or not closing throws.
			try {
				inputStream.close();
				urlConnection.disconnect();

				inputStream = null;
				urlConnection = null;

				isComplete = true;
				isFailed = false;
			} catch (IOException e) {
				inputStream = null;
				urlConnection = null;

				isComplete = true;
				isFailed = false;

				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns false until init has stored an Activity, and also when there is no active network or
	 * it is not connected.
	 */
	static public boolean s_isConnectionAvailable() {
		boolean bReturn = false;

		if(sysActivity != null)
		{
			ConnectivityManager manager = (ConnectivityManager)sysActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = manager.getActiveNetworkInfo();
	
			if(netInfo != null && netInfo.isConnected())
				bReturn = true;
		}
		
		return bReturn;
	}

	/**
	 * Takes value before key, in the same order as addPostData.
	 */
	static public void s_addPostData(Object cn, String value, String key) {
		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			con.addPostData(value, key);
		}
	}

	/**
	 * A null handle creates a new instance. An existing one is stopped and its flags reset, but
	 * its earlier settings and callbacks are kept. A handle of any other type throws
	 * ClassCastException.
	 */
	static public Object s_createConnection(Object connection) {
		NetworkConnection nc = (NetworkConnection) connection;
		
		if (nc != null) {
			nc.resetConnection();
		} else {
			nc = new NetworkConnection();
			m_ConnectionArray.add(nc);
		}

		return nc;
	}

	/**
	 * Works like the one-argument form but always replaces the callbacks, so passing null clears
	 * them.
	 */
	static public Object s_createConnection(Object connection, NetworkCallbacks callbacks) {
		NetworkConnection nc = (NetworkConnection) connection;
		
		if (nc != null) {
			nc.resetConnection();
		} else {
			nc = new NetworkConnection();
			m_ConnectionArray.add(nc);
		}
		
		nc.setCallbacks(callbacks);
		return nc;
	}

	static public boolean s_prepareConnection(Object ct) {
		boolean bReturn = false;

		if (ct != null) {
			NetworkConnection con = (NetworkConnection) ct;
			bReturn = con.prepareConnection();
		}

		return bReturn;
	}

	static public boolean s_startConnection(Object cn) {
		boolean bReturn = false;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			bReturn = con.startConnection();
		}

		return bReturn;
	}

	static public boolean s_stopConnection(Object cn) {
		boolean bReturn = false;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			bReturn = con.stopConnection();
		}

		return bReturn;
	}
	
	static public boolean s_restartConnection(Object cn) {
		boolean bReturn = false;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			bReturn = con.restartConnection();
		}

		return bReturn;
	}

	/**
	 * Returns 0 for a null handle, the same value as a connection that has read nothing.
	 */
	static public float s_getProgress(Object cn) {
		float progress = 0.0f;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			progress = con.getProgress();
		}

		return progress;
	}

	static public void s_setURL(Object cn, String url) {
		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			con.setURL(url);
		}
	}

	static public boolean s_isComplete(Object cn) {
		boolean bReturn = false;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			bReturn = con.isComplete();
		}

		return bReturn;
	}

	static public boolean s_isFailed(Object cn) {
		boolean bReturn = false;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			bReturn = con.isFailed();
		}

		return bReturn;
	}

	/**
	 * Null until a text request finishes. A download sets it to null.
	 */
	static public String s_getReturnData(Object cn) {
		String returnData = null;

		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			returnData = con.getResponse();
		}

		return returnData;
	}

	static public void s_setSaveFileAddress(Object cn, String addr) {
		if (cn != null) {
			NetworkConnection con = (NetworkConnection) cn;
			con.setSaveFileAddress(addr);
		}
	}
}
