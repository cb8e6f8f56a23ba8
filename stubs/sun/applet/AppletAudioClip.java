/*
 * Stand-in for the JDK's removed sun.applet.AppletAudioClip: an AudioClip
 * played through javax.sound.sampled.  A sound that cannot be decoded, or a
 * machine without an audio device, leaves the clip silent.
 */
package sun.applet;

import java.applet.AudioClip;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AppletAudioClip implements AudioClip {
    private Clip clip;

    public AppletAudioClip(URL url) {
        try {
            InputStream in = url.openStream();
            try {
                open(new BufferedInputStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            clip = null;
        }
    }

    public AppletAudioClip(byte[] data) {
        open(new ByteArrayInputStream(data));
    }

    private void open(InputStream data) {
        try {
            clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(data));
        } catch (Exception e) {
            clip = null;
        }
    }

    public synchronized void play() {
        if (clip != null) {
            clip.stop();
            clip.setFramePosition(0);
            clip.start();
        }
    }

    public synchronized void loop() {
        if (clip != null) {
            clip.setFramePosition(0);
            clip.loop(Clip.LOOP_CONTINUOUSLY);
        }
    }

    public synchronized void stop() {
        if (clip != null)
            clip.stop();
    }
}
