/*
 * Splash screen that decides whether the game runs as a full version and shows an image for about
 * a second. init() reads /code.dat and parses it into static fields that other screens use, then
 * asks the score server for game info. Only a 200 reply that is non-empty and does not start with
 * "R:" keeps fullVersion true, and that reply is parsed over the same fields. update() waits past
 * one second and then switches to screen 1, while paint() draws the image centred on black.
 */
package unnamed;

import Core.Screen;
import Core.GameEngine;
import Core.GMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameInfoScreen
    extends Screen
{

    /**
     * 0 while the splash waits and 1 once the switch to the next screen is due.
     */
    private int state = 0;
    private Image image = null;
    private long startTime;
    private String extraInfo;
    /**
     * Shared host for every score request; RequestQueue builds its highscore URLs from it too.
     */
    public static String serverHost = "scores.example";

    public final void init()
    {
        ImageBank.loadImages();
		try 
		{
            java.lang.String gamecode = readCodeDat();
            parseServerResponse(gamecode);
            // Set to true before the request; every failure path below turns it back off.
            MainMenu.fullVersion = true;
            String s = (new StringBuffer("http://")).append(serverHost).append("/highscore/?ctrl=gameinfo").toString();

            try
            {
                HttpConnection httpconnection = (HttpConnection)Connector.open(s, 1);
                // The agent string has the form "J2ME;<gameId>-<version>;<extraInfo>", where
                // extraInfo comes from the third field of the parsed code.
                httpconnection.setRequestProperty("User-Agent", (new StringBuffer("J2ME;")).append(NameEntryScreen.gameId).append("-").append(GameEngine.instance.version).append(";").append(extraInfo).toString());
                int responsecode = httpconnection.getResponseCode();
                if(responsecode == 200)
                {
                        InputStream inputstream = httpconnection.openInputStream();
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        int i;
                        // Reads the whole body one byte at a time until end of stream.
                        while((i = (int)inputstream.read()) != -1) 
                        {
                           bytearrayoutputstream.write(i);
                        }
                        byte abyte0[] = bytearrayoutputstream.toByteArray();
                        bytearrayoutputstream.close();
                        // The bytes are decoded with the platform's default encoding.
                        s = new String(abyte0);
                        if(s.startsWith("R:") || "".equals(s))
                             MainMenu.fullVersion = false;
                        else
                            parseServerResponse(s);
                } else
                         MainMenu.fullVersion = false;
                }
                catch(SecurityException securityexception)
                {
                            MainMenu.fullVersion = false;
                }
                catch(IOException ioexception)
                {
                            MainMenu.fullVersion = false;
                }
            	catch(Exception exception)
		{
					MainMenu.fullVersion = false;
                }
                // Runs whatever the network outcome; an IOException here skips setting startTime,
                // so the timer check passes at once.
                this.image = Image.createImage("/jamo.png");
                this.startTime = System.currentTimeMillis();
            }
            catch (IOException ioexception)
            {
            ioexception.printStackTrace();
            }
	}

    public final void release()
    {
        this.image = null;
    }

    public final void update()
    {
        // The screen changes one frame after more than 1000 ms have passed, so the splash lasts at
        // least one second plus one update.
        if(this.state == 0)
        {
                if(System.currentTimeMillis() - this.startTime > 1000L)
                        this.state = this.state + 1;
        } else
        {
                this.changeScreen((short)1);
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        // The clip is set only after the full screen is blacked out, so the fill is not limited by
        // it.
        g.setClip(this.x, this.y, this.width, this.height);
        g.drawImage(this.image, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, ImageBank.ANCHOR);
    }

    /**
     * Builds the code string one character per byte, dropping line feeds, carriage returns and
     * tabs, then trims it; a read failure returns what was gathered so far.
     */
    private static String readCodeDat()
    {
        java.lang.String gamecode = "";
        try
        {
            InputStream inputstream = GMain.gMidlet.getClass().getResourceAsStream("/code.dat");
            int i;
            while((i = inputstream.read()) != -1)
                if(i != 10 && i != 13 && i != 9)
                     gamecode = (new StringBuffer(String.valueOf(gamecode))).append((char)i).toString();
	   inputstream.close();
           gamecode = gamecode.trim();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return gamecode;
    }

    /**
     * Splits the text on ':' and each piece on '#'. Piece 0 sets the game title and score number,
     * piece 1 the short code and activation code, piece 2 extraInfo, and piece 3 the product ids.
     * Pieces beyond the fourth are ignored. A piece lacking its '#' part throws inside the try;
     * fields assigned before that keep their new values.
     */
    private void parseServerResponse(String string)
    {
        String s1 = string;
        if(s1.equals("") || s1 == null)
            return;
		try
		{
			String array1[] = ScrollView.split(s1, ":");
			for(int i = 0; i < array1.length; i++)
			{
				String array2[] = ScrollView.split(array1[i], "#");
				switch(i)
				{
                                    case 0:
                                          NameEntryScreen.gameTitle = array2[0];
                                          NameEntryScreen.scoreNumber = array2[1];
                                          break;
                                    case 1:
                                          ActivationScreen.shortCode = array2[0];
                                          ActivationScreen.activationCode = array2[1];
                                          break;
                                    case 2:
                                          extraInfo = array2[0];
                                          break;
                                    case 3:
                                          // Reuses the short code set by piece 1, which the loop
                                          // order always handles before piece 3.
                                          InfoBoard.productName = ActivationScreen.shortCode;
                                          InfoBoard.productIds = array2;
                                          break;
				}
			}

		}
        catch(Exception exception)
        {
			exception.printStackTrace();
		}
	}
}
