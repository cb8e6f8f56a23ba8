/*
 * Draws a ring of DOTS dots, one of them blue while a document loads. docwinNotify turns document
 * status events into start and stop calls. start makes a daemon thread only when none runs, and
 * that thread moves the bright dot every 120 ms.
 */
package sun.jws.env;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowObserver;
import sun.jws.html.DocumentWindowStatusEvent;

/**
 * The busy indicator in the top right corner of a browser frame: a ring of dots whose bright
 * dot turns while a document loads, and stands still otherwise.
 */
class ProgressPanel extends Canvas implements DocumentWindowObserver, Runnable {
    static final int DOTS = 8;
    int iconSize;
    int step;
    Thread animator;

    ProgressPanel(int size) {
	iconSize = size;
    }

    public void setSize(int size) {
	if (size != iconSize) {
	    iconSize = size;
	    invalidate();
	}
    }

    public Dimension preferredSize() {
	return new Dimension(iconSize, iconSize);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    synchronized void start() {
	if (animator == null) {
	    animator = new Thread(this);
	    animator.setDaemon(true);
	    animator.start();
	}
    }

    /**
     * Only clearing animator makes run end after its current sleep. step 0 makes the next start
     * begin beside the top dot.
     */
    synchronized void stop() {
	animator = null;
	step = 0;
	repaint();
    }

    public void run() {
	Thread me = Thread.currentThread();
	// Once stop or a later start replaces animator, an old thread leaves here and never keeps
	// turning the dot.
	while (animator == me) {
	    step = (step + 1) % DOTS;
	    repaint();
	    try {
		Thread.sleep(120);
	    } catch (InterruptedException e) {
		return;
	    }
	}
    }

    public void paint(Graphics g) {
	Dimension d = size();
	// For a 24 by 24 canvas: r = 10, dot = 3 and ring = 9, so the dot centres lie 9 pixels from
	// the middle, and dot 0 is straight above it.
	int r = Math.min(d.width, d.height) / 2 - 2;
	int dot = Math.max(r / 3, 3);
	int cx = d.width / 2;
	int cy = d.height / 2;
	int ring = r - dot / 2;
	boolean running = (animator != null);
	for (int i = 0; i < DOTS; i++) {
	    double a = 2 * Math.PI * i / DOTS;
	    int x = cx + (int)Math.round(ring * Math.sin(a)) - dot / 2;
	    int y = cy - (int)Math.round(ring * Math.cos(a)) - dot / 2;
	    g.setColor((running && i == step) ? Color.blue : Color.gray);
	    g.fillOval(x, y, dot, dot);
	}
    }

    /**
     * Status 1 to 3 (parsing, waiting, stalled) start the animation, 4 and 5 (aborted,
     * complete) stop it.
     */
    public int docwinNotify(DocumentWindowEvent event) {
	if (event.getType() == DOCWIN_STATUS_EVENT) {
	    int status = ((DocumentWindowStatusEvent)event).getStatus();
	    if (status == DOCWIN_STATUS_ABORTED || status == DOCWIN_STATUS_COMPLETE)
		stop();
	    else if (status != DOCWIN_STATUS_UNDEF)
		start();
	}
	return DOCWIN_CONTINUE;
    }
}
