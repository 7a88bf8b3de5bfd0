/*
 * Background worker that runs RequestQueue's slot-0 request over HTTP and hands the reply to the
 * online screen (id 9). A 200 body is delivered as UTF-8 text in state 0 or as bytes in state 1;
 * other codes and I/O errors go to RequestQueue.showError. The finally block closes the
 * connection, delivers any body and moves the pending slot forward. A continue passes through that
 * finally and loops to the next request; any other way out of the try ends the thread.
 */
package unnamed;

import Core.GameEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class RequestThread extends Thread {

	private final RequestQueue queue;

	RequestThread(RequestQueue queue) {
		this.queue = queue;
	}

	// Runs the current request, then moves on to the request queued behind it.
	public final synchronized void run() {
		// The loop runs while slot 0 has a URL; clear() empties it to end the loop.
		while (RequestQueue.getUrls(queue)[0].length() > 0)
		{
			// Leaving the online screen ends the thread and leaves the slots as they are.
			if (GameEngine.instance.currentScreen.screenId != 9) {
				return;
			}
			OnlineScreen screen = (OnlineScreen) GameEngine.instance.currentScreen;
			byte abyte0[] = null;
			// While busy, new requests go to slot 1 instead of starting another thread.
			queue.busy = true;
			try {
				RequestQueue.setConnection(queue, (HttpConnection) Connector.open(RequestQueue.getUrls(queue)[0], Connector.READ));
				RequestQueue.getConnection(queue).setRequestProperty("User-Agent", (new StringBuffer("J2ME;")).append(NameEntryScreen.gameId).append("-").append(GameEngine.instance.version).toString());
				// Each early return below still runs the finally, which moves slot 1 forward, but
				// the thread then ends without running it.
				if (RequestQueue.getConnection(queue) == null || RequestQueue.isStopped(queue)) {
					queue.busy = false;
					RequestQueue.setStopped(queue, false);
					return;
				}
				if (RequestQueue.getConnection(queue).getResponseCode() == 200) {
					RequestQueue.setInputStream(queue, RequestQueue.getConnection(queue).openInputStream());
					java.io.ByteArrayOutputStream bytearrayoutputstream = new java.io.ByteArrayOutputStream();
					int i;
					if (RequestQueue.getInputStream(queue) == null || RequestQueue.isStopped(queue)) {
						queue.busy = false;
						RequestQueue.setStopped(queue, false);
						return;
					}
					while ((i = RequestQueue.getInputStream(queue).read()) != -1) {
						bytearrayoutputstream.write(i);
					}
					if (RequestQueue.getInputStream(queue) == null || RequestQueue.isStopped(queue)) {
						queue.busy = false;
						RequestQueue.setStopped(queue, false);
						return;
					}
					abyte0 = bytearrayoutputstream.toByteArray();
					bytearrayoutputstream.close();
					// The normal path: continue runs the finally first, which delivers the body
					// and moves slot 1 forward, then the loop starts the next request.
					if (RequestQueue.getInputStream(queue) != null && !RequestQueue.isStopped(queue)) {
						continue;
					}
					// Reached only when stopped after the body was read; abyte0 is already set, so
					// the finally still delivers it before the return after the try.
					queue.busy = false;
					RequestQueue.setStopped(queue, false);
				} else
				if (RequestQueue.getConnection(queue).getResponseCode() == 404) {
					// A 404 and every other non-200 code are reported, then the loop moves on to
					// the pending request.
					RequestQueue.showError(queue, "Yêu cầu không xác thực!");
					continue;
				} else {
					RequestQueue.showError(queue, "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
					continue;
				}

			} catch (SecurityException securityexception) {
				RequestQueue.showError(queue, "Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
				continue;
			}
                        catch(IOException ioexception)
			{
				RequestQueue.showError(queue, "Lỗi truy cập! Vui lòng thử lại sau!");
				continue;
			}
			catch(Exception exception)
			{
				// Other failures show no message and move on to the next request.
				queue.busy = false;
				RequestQueue.setStopped(queue, false);
				continue;
			}
			finally
			{
				try
				{
					if (RequestQueue.getInputStream(queue) != null)
						RequestQueue.getInputStream(queue).close();
					if (RequestQueue.getConnection(queue) != null)
						RequestQueue.getConnection(queue).close();
				}
				catch (IOException ioexception) { }
				RequestQueue.setInputStream(queue, null);
				RequestQueue.setConnection(queue, null);
				// Nothing is delivered when no body was read, as on error codes and exceptions.
				if (abyte0 != null)
					if (RequestQueue.getState(queue) == 0)
					{
                                            try
                                            {
							screen.handleResponse(RequestQueue.getTypes(queue)[0], new String(abyte0, "UTF-8"));
                                            }
						catch(UnsupportedEncodingException unsupportedencodingexception)
						{
							unsupportedencodingexception.printStackTrace();
						}
                                            }
					else
                                            if (RequestQueue.getState(queue) == 1)
                                            {
                                                screen.handleResponse(RequestQueue.getTypes(queue)[0], abyte0);
					}
				// Shifts the pending request, its type and its id into slot 0, or empties slot 0
				// when nothing is pending.
				if (RequestQueue.getUrls(queue)[1].length() > 0)
				{
					RequestQueue.getTypes(queue)[0] = RequestQueue.getTypes(queue)[1];
					queue.ids[0] = queue.ids[1];
					RequestQueue.getUrls(queue)[0] = RequestQueue.getUrls(queue)[1];
					RequestQueue.getUrls(queue)[1] = "";
				} else
				{
					RequestQueue.getUrls(queue)[0] = "";
                                }
				queue.busy = false;
                                RequestQueue.setStopped(queue, false);
			}
			// Reached only when the try finished without continue, that is after a stop noticed at
			// the last check.
			return;
		}
        }
}
