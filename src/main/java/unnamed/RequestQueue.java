/*
 * Two-slot request queue for the online screen: slot 0 holds the request being run and slot 1 one
 * pending request. enqueue returns true only when slot 0 was free, and only then is a
 * RequestThread started. That thread reaches the private fields through the static accessors and
 * moves slot 1 into slot 0 when a request ends. state picks how replies are delivered: 0 as text,
 * 1 as raw bytes.
 */
package unnamed;

import Core.GameEngine;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

final class RequestQueue
{

    private final OnlineScreen owner;
    /**
     * An empty string marks an empty slot, which is what the thread's loop tests.
     */
    private String urls[];
    private short types[];
    /**
     * Set by the latest queue call and applied to whatever request runs next, including one
     * already in flight.
     */
    private short state;
    public int ids[];
    public boolean busy;
    private boolean stopped;
    private InputStream inputStream;
    private HttpConnection connection;

    RequestQueue(OnlineScreen screen)
    {
        owner = screen;
        urls = (new String[] {
            "", ""
        });
        types = (new short[] {
            -1, -1
        });
        ids = (new int[] {
            -1, -1
        });
        busy = false;
        stopped = false;
        inputStream = null;
        connection = null;
    }

    public final void queueHighscoreRequest(int id, short requestType, String endpoint)
    {
        state = 0;
        if(enqueue(id, requestType, (new StringBuffer("http://")).append(GameInfoScreen.serverHost).append("/highscore").append(endpoint).toString()))
            startThread();
    }

    public final void queueRequest(short requestType, String url)
    {
        state = 1;
        if(enqueue(-1, requestType, url))
            startThread();
    }

    /**
     * When idle the request takes slot 0 and returns true. When busy in state 1 it overwrites slot
     * 1. When busy in state 0, a URL equal to the running one is dropped, and any other stops the
     * running request and waits in slot 1.
     */
    private boolean enqueue(int id, short requestType, String url)
    {
        int i;
        if(busy)
            if(state == 1)
            {
                i = 1;
            } else
            {
                if(url.equals(urls[0]))
                
                    return false;
                else
                {
                    stop();
                    i = 1;
                }
            }
        else
        {
            i = 0;
        }
        types[i] = requestType;
        ids[i] = id;
        urls[i] = url;

        return i == 0;
    }

    public final void clear()
    {
        // Both slots are emptied before stopping, so the thread's loop finds nothing left to run.
        urls[1] = "";
        urls[0] = "";
        stop();
    }

    public final void stop()
    {
        try
        {
            // Does nothing while idle; otherwise raises stopped, which RequestThread checks
            // between its steps, and closes the connection and stream.
            if(busy)
            {
                stopped = true;
                if(connection != null)
                {
                    connection.close();
                    connection = null;
                }
                if(inputStream != null)
                {
                    inputStream.close();
                    inputStream = null;
                }
            }
        }
        catch(IOException ioexception)
        {
        }
    }

    private void startThread()
    {
        (new RequestThread(this)).start();
    }

    static String[] getUrls(RequestQueue requestqueue)
    {
        return requestqueue.urls;
    }

    static short[] getTypes(RequestQueue requestqueue)
    {
        return requestqueue.types;
    }

    static HttpConnection setConnection(RequestQueue requestqueue, HttpConnection httpconnection)
    {
        return requestqueue.connection = httpconnection;
    }

    static HttpConnection getConnection(RequestQueue requestqueue)
    {
        return requestqueue.connection;
    }

    static boolean isStopped(RequestQueue requestqueue)
    {
        return requestqueue.stopped;
    }

    /**
     * Always clears the flag, whatever value is passed, and returns false.
     */
    static boolean setStopped(RequestQueue requestqueue, boolean flag)
    {
        requestqueue.stopped = false;
        return false;
    }

    static InputStream setInputStream(RequestQueue requestqueue, InputStream inputstream)
    {
        return requestqueue.inputStream = inputstream;
    }

    static InputStream getInputStream(RequestQueue requestqueue)
    {
        return requestqueue.inputStream;
    }

    /**
     * Shows the message as a persistent popup unless in state 1. In state 0 on the online screen
     * (id 9), the screen also gets a null response for the current type so it can react to the
     * failure. Then busy and stopped are cleared.
     */
    static void showError(RequestQueue requestqueue, String msg)
    {
        if(requestqueue.state != 1)
            requestqueue.owner.popup.showPersistent(msg);
        if(GameEngine.instance.currentScreen.screenId == 9)
        {
            OnlineScreen screen = (OnlineScreen)GameEngine.instance.currentScreen;
            if(requestqueue.state == 0)
            {
                screen.handleResponse(requestqueue.types[0], (String) null);
            }
        }
        requestqueue.busy = false;
        requestqueue.stopped = false;
    }

    static short getState(RequestQueue requestqueue)
    {
        return requestqueue.state;
    }
}
