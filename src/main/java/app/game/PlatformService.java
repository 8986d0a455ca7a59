/*
 * Static helpers for platform services: showing and hiding ads through the canvas, opening URLs,
 * error alerts, random numbers, a simple id hash, and HTTP calls that post a score, download an
 * image or fetch text. loadImage and fetchText follow a 301 or 302 Location header, each handing
 * image-looking targets to loadImage and others to fetchText. postScore and fetchText return null
 * on any exception, while loadImage rethrows I/O errors unchecked. Instances hold per-object
 * motion data (owner mesh, actor, speed, path points and a transform) filled in by the package
 * constructor.
 */
package app.game;

import media.com.renderedideas.platform.GameMIDlet;
import app.game.com.renderedideas.platform.ThreadState;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Transform;

public class PlatformService
{
    Mesh3D owner;
    int id;
    int level;
    Actor spriteFrames;
    float speed;
    int frameIndex;
    boolean finished;
    float timeLeft;
    float elapsed;
    float pathPoints[];
    Transform transform;

    /**
     * The actor argument is stored as spriteFrames and s seeds timeLeft; frameIndex, finished and
     * elapsed start at zero or false, and each instance gets its own Transform.
     */
    PlatformService(Mesh3D owner, int id, int level, Actor gameThread, float speed, float s, float pathPoints[])
    {
        this.owner = owner;
        this.id = id;
        this.level = level;
        this.spriteFrames = gameThread;
        this.speed = speed;
        frameIndex = 0;
        finished = false;
        timeLeft = s;
        elapsed = 0.0F;
        this.pathPoints = pathPoints;
        transform = new Transform();
    }

    /**
     * Distance of speed from 3, e.g. speed 1.5 gives 1.5 and speed 4 gives 1.
     */
    final float getOffset()
    {
        return Math.abs(speed - 3F);
    }

    public PlatformService()
    {
    }

    /**
     * The level argument is ignored and 30 is always passed; nothing happens while gameCanvas is
     * null.
     */
    public static void showAdForLevel(int level)
    {
     if(GameMIDlet.instance.gameCanvas != null)
     GameMIDlet.instance.gameCanvas.showAd(30);
        
    }

    public static void hideAdForLevel(int level)
    {
        if(GameMIDlet.instance.gameCanvas != null)
        GameMIDlet.instance.gameCanvas.hideAd(30);
       
    }

    public static void openUrl(String url)
    {
        try
        {
            // In MIDP, platformRequest returns true when the MIDlet must exit before the request
            // can be served, so the app exits; otherwise the canvas is told it is hidden.
            if(GameMIDlet.instance.platformRequest(url))
                GameMIDlet.instance.exit();
            else
                GameMIDlet.instance.gameCanvas.hideNotify();
        }
        catch(Exception ex)
        {
            String str;
            System.out.println(str = (new StringBuffer()).append("error:PlatformService.openURL->").append(ex).toString());
        }
    }

    public static void showError(String str)
    {
        try
        {
            // Tracking runs only when the iap flag is false, and any tracking failure is swallowed
            // so the alert still shows.
            if(!GameMIDlet.iap)
                GameMIDlet.tracker.send(new TrackEvent("/PlatformService", "errorQuit", str, null));
        }
        catch(Exception _ex) { }
        Alert alert = new Alert("Error", str, null, AlertType.ERROR);
        Command command = new Command("Close", 4, 1);
        // -2 is Alert.FOREVER, so the alert stays until its command is chosen; command type 4 is
        // Command.OK, and the MIDlet receives it.
        alert.setTimeout(-2);
        alert.addCommand(command);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);
    }

    /**
     * str is the URL, str1 the UUID, str2 the player name and str3 the score. The body is
     * form-encoded and starts with "&", and only the name is URL-encoded.
     */
    public static String postScore(String str, String str1, String str2, String str3)
    {
        HttpConnection httpconnection;
        InputStream inputstream;
        OutputStream outputstream;
        httpconnection = null;
        inputstream = null;
        outputstream = null;
        try
        {
            String s3 = "CustomUA: device=";
            s3 = (new StringBuffer()).append(s3).append(GameMIDlet.urlEncode(System.getProperty("microedition.platform"))).toString();
            httpconnection = (HttpConnection)Connector.open(str);
            httpconnection.setRequestMethod("POST");
            // The custom agent is used only when no User-Agent is already set on the connection.
            if(httpconnection.getRequestProperty("User-Agent") == null)
                httpconnection.setRequestProperty("User-Agent", s3);
            httpconnection.setRequestProperty("Accept_Language", "en-US");
            httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuffer stringbuffer = new StringBuffer();
            outputstream = httpconnection.openOutputStream();
            // An empty name is sent as "Player".
            if(str2.equals(""))
                str2 = "Player";
            String s = (new StringBuffer()).append("&UUID=").append(str1).append("&fname=").append(GameMIDlet.urlEncode(str2)).append("&score=").append(str3).toString();
            outputstream.write(s.getBytes());
            inputstream = httpconnection.openDataInputStream();
            int i;
            // Each byte becomes one char, so multi-byte text is not decoded.
            while((i = inputstream.read()) != -1) 
                stringbuffer.append((char)i);
            String s1 = new String(stringbuffer);
            return s1;
        }
        catch(Exception exception)
        {
            String s2 = (new StringBuffer()).append("error in conn:").append(exception).toString();
            System.out.println(s2);
            return null;
        }
        finally
        {
            // Each close is guarded on its own; a stream that was never opened is still null, and
            // the resulting exception is swallowed.
            try
            {
                inputstream.close();
            }
            catch(Exception _ex) { }
            try
            {
                outputstream.close();
            }
            catch(Exception _ex) { }
            try
            {
                httpconnection.close();
            }
            catch(Exception _ex) { }
        }
    }

    public static void pauseThread(int i)
    {
        // The paused flag is set before sleeping and is not cleared here; an interrupted sleep is
        // ignored.
        ThreadState.paused = true;
        try
        {
            Thread.sleep(i);
            return;
        }
        catch(Exception _ex) { }
    }

    public static int randomInt(int i)
    {
        // The bound must be positive, as Random.nextInt(int) requires.
        return GameMIDlet.instance.random.nextInt(i);
    }

    public static int nextRandom()
    {
        return GameMIDlet.instance.random.nextInt();
    }

    /**
     * Appends three random values from 0 to 99 with no separator, e.g. 7, 42 and 99 give "74299",
     * then hashes the result.
     */
    public static String makeSignedId(String str)
    {
        String s = "";
        for(int i = 0; i < 3; i++)
        {
            String s1 = s;
            s = (new StringBuffer()).append(s1).append(randomInt(100)).toString();
        }

        String s2 = (new StringBuffer()).append(str).append(s).toString();
        return hashString(s2);
    }

    public static String hashString(String str)
    {
        // Polynomial hash with seed 17 and multiplier 31; a one-character string's hashCode is its
        // char value, so "ab" gives 17*31+97 = 624, then 624*31+98 = 19442, and "" gives "17".
        int i = 17;
        for(int j = 0; j < str.length(); j++)
        {
            String s1 = str.substring(j, j + 1);
            int k = 31 * i;
            int l = s1.hashCode();
            i = k + l;
        }

        // Negative sums are flipped, but Integer.MIN_VALUE stays negative because its negation
        // overflows.
        if(i < 0)
            i = -i;
        String s = (new StringBuffer()).append(i).append("").toString();
        return s;
    }

    public static boolean supportsMixing()
    {
        boolean flag = false;
        String s = System.getProperty("supports.mixing");
        // The value is trimmed and lower-cased, so only "true" in any case enables mixing; a
        // missing property gives false.
        if(s != null)
            flag = s.trim().toLowerCase().equals("true");
        return flag;
    }

    public static void reportScore(int score, String url)
    {
        // Goes through openUrl, so it may exit the MIDlet when the platform needs that to open the
        // link.
        openUrl((new StringBuffer()).append(url).append("?id=").append("YOUR_GAME_ID").append("&value=").append(score).append("&user=").append("YOUR_USER_KEY").toString());
    }

    public static Image loadImage(String s)
    {
        try
        {
            HttpConnection httpconnection = null;
            DataInputStream datainputstream = null;
            try
            {
                int responseCode = (httpconnection = (HttpConnection)Connector.open(s)).getResponseCode();
                // A redirect to a .jpg, .png or .gif target is loaded recursively; any other
                // target is fetched as text, its result discarded, and null is returned.
                if(responseCode == 302 || responseCode == 301)
                {
                    String s2 = httpconnection.getHeaderField("Location");
                    try
                    {
                        httpconnection.close();
                    }
                    catch(Exception _ex) { }
                    if(s2 != null)
                    {
                        if(s2.indexOf(".jpg") != -1 || s2.indexOf(".png") != -1 || s2.indexOf(".gif") != -1)
                            return loadImage(s2);
                        fetchText(s2);
                    }
                    return null;
                }
                int j;
                // Without a known length the platform decodes straight from the stream; otherwise
                // exactly that many bytes are read first.
                if((j = (int)httpconnection.getLength()) < 0)
                    return Image.createImage(datainputstream = new DataInputStream(httpconnection.openInputStream()));
                byte abyte0[] = new byte[j];
                (datainputstream = new DataInputStream(httpconnection.openInputStream())).readFully(abyte0);
                Image image = Image.createImage(abyte0, 0, abyte0.length);
                return image;
            }
            finally
            {
                if(httpconnection != null)
                    httpconnection.close();
                if(datainputstream != null)
                    datainputstream.close();
            }
        }
        catch(IOException exception)
        {
            throw PlatformService.<RuntimeException>rethrow(exception);
        }
    }

    public static String fetchText(String s)
    {
        HttpConnection httpconnection = null;
        Object obj = null;
        try
        {
            String s3 = "CustomUA: device=";
            s3 = (new StringBuffer()).append(s3).append(GameMIDlet.urlEncode(System.getProperty("microedition.platform"))).toString();
            httpconnection = (HttpConnection)Connector.open(s);
            httpconnection.setRequestMethod("GET");
            if(httpconnection.getRequestProperty("User-Agent") == null)
                httpconnection.setRequestProperty("User-Agent", s3);
            httpconnection.setRequestProperty("Accept_Language", "en-US");
            httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int j = httpconnection.getResponseCode();
          
            // This mirrors loadImage's redirect logic: non-image targets are fetched recursively,
            // while image targets are loaded and discarded, giving null.
            if(j == 302 || j == 301)
            {
                String s2 = httpconnection.getHeaderField("Location");
                try
                {
                    httpconnection.close();
                }
                catch(Exception _ex) { }
                if(s2 != null)
                {
                    if(s2.indexOf(".jpg") == -1 && s2.indexOf(".png") == -1 && s2.indexOf(".gif") == -1)
                        return fetchText(s2);
                    loadImage(s2);
                }
                return null;
            }
            StringBuffer stringbuffer;
            stringbuffer = new StringBuffer();
            obj = httpconnection.openDataInputStream();
            int i;
            while((i = ((DataInputStream) (obj)).read()) != -1) 
                stringbuffer.append((char)i);
            String s1= new String(stringbuffer);
            return s1;
        }
        catch(Exception exception)
        {
            String s4 = (new StringBuffer()).append("error in conn:").append(exception).toString();
            System.out.println(s4);
            return null;
        }
        finally
        {
            try
            {
                ((InputStream) (obj)).close();
            }
            catch(Exception _ex) { }
            try
            {
                httpconnection.close();
            }
            catch(Exception _ex) { }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so the original checked exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw in front of
        // the call.
        throw (T) thrown;
    }
}
