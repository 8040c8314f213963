// Stand-in for android.net.http.AndroidHttpClient, which is gone from Android: hands each request
// on to Apache httpclient 4.5 with the given User-Agent. close() may be called more than once, also
// from inside a response handler while execute runs; the client then shuts down once execute ends.
package android.net.http;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class AndroidHttpClient
{
	private final CloseableHttpClient delegate;
	private boolean closed = false;
	private int running = 0;

	private AndroidHttpClient(String userAgent)
	{
		// Plain http only: Android's own old org.apache.http.conn.ssl classes clash with
		// httpclient 4.5's default TLS set-up.
		delegate = HttpClients.custom().setUserAgent(userAgent)
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public static AndroidHttpClient newInstance(String userAgent)
	{
		return new AndroidHttpClient(userAgent);
	}

	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException
	{
		synchronized (this)
		{
			if (closed)
				throw new IllegalStateException("AndroidHttpClient is closed");
			running++;
		}
		try
		{
			return delegate.execute(request, responseHandler);
		}
		finally
		{
			boolean shutDown;
			synchronized (this)
			{
				running--;
				shutDown = closed && running == 0;
			}
			if (shutDown)
				shutDown();
		}
	}

	public void close()
	{
		synchronized (this)
		{
			if (closed)
				return;
			closed = true;
			if (running > 0)
				return;
		}
		shutDown();
	}

	private void shutDown()
	{
		try
		{
			delegate.close();
		}
		catch (IOException e)
		{
		}
	}
}
