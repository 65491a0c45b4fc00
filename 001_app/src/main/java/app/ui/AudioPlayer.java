package app.ui;

import java.applet.Applet;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  a class for handling the playing of audio-clips.
 * 
 */
public class AudioPlayer {
    private static CindyLogger log =CindyLogger.forKey("de.telnetec.toolkit.audio.AudioManager");

    // the base that relative clip paths are resolved against
    private static URL baseUrl=null;
    
    /**
     * set the url that relative clip paths are resolved against
     * 
     * @param url the url to base relative loads on
     */
    public static void setBaseUrl(URL url) {
    	baseUrl=url;
    }
    
    /**
     * play the audioClip with the given name,
     * the clip will be reloaded from disk/net
     * 
     * @param path path of the clip
     */
    public static void play2( String path) {   
    	log.debug("trying to play "+path);
        URL url=null;
        // Without a base URL the path is read as a local file. Otherwise it is resolved against
        // baseUrl, so an absolute URL in path replaces the base.
        try {
        	if (baseUrl==null) {
        		File f=new File(path);
        		url=f.toURL();	
        	} else {
        		url=new URL(baseUrl,path);
        	}
        		
        	System.out.println("url = "+url);
            log.debug("URL="+url);
        } catch (MalformedURLException e) {
            log.error("could not get clip",e);
            return;
        }
		playClip(url);
    }
    
    
    public static void playClip(URL url) {
    	// A new clip object is created on every call.
    	Applet.newAudioClip(url).play();
    	log.debug("play() done");
    }
}
