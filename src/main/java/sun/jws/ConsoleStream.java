package sun.jws;

import java.awt.TextArea;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import sun.jws.util.StringUtils;

class ConsoleStream extends OutputStream {
    ConsoleReceiver receiver;
    ConsoleFrame frame;
    TextArea display;
    boolean firstTime;
    String pending;
    CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
	.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    ByteBuffer held = ByteBuffer.allocate(0);

    ConsoleStream(ConsoleReceiver r) {
	receiver = r;
	frame = null;
	display = null;
	firstTime = true;
	pending = "";
    }

    public void write(int b) {
	char c[] = new char[1]; c[0] = (char)b;
	pending = pending + new String(c);
	// Single bytes are held until a newline or a flush, so each line reaches the display in one call.
	if (b != '\n') return;
	appendText(pending);
	pending = "";
    }

    public void flush() {
	if (pending.length() == 0) return;
	appendText(pending);
	pending = "";
    }

    public void write(byte b[]) {
	try {
	    String s = decode(b, 0, b.length);
	    // Array writes first flush any partial line held from single-byte writes.
	    appendText(pending + s);
	} catch(Exception e) {
	    e.printStackTrace();
	}
	pending = "";
    }

    public void write(byte b[], int off, int len) {
	try {
	    String s = decode(b, off, len);
	    appendText(pending + s);
	} catch(Exception e) {
	    e.printStackTrace();
	}
	pending = "";
    }

    // The bytes of a character that a write leaves unfinished are held for the next write.
    String decode(byte b[], int off, int len) {
	ByteBuffer in = ByteBuffer.allocate(held.remaining() + len);
	in.put(held).put(b, off, len).flip();
	CharBuffer out = CharBuffer.allocate(in.remaining());
	decoder.decode(in, out, false);
	held = in;
	return out.flip().toString();
    }

    void appendText(String text) {
	if (firstTime) {
	    firstTime = false;
	    frame = receiver.getFrame();
	    display = frame.getDisplay();
	    // remove the first character of the text area
	    // the first time anything is output
	    if (display.getText().length() > 0) {
		display.replaceRange("", 0, 1);
	    }
	}
	text = StringUtils.makeControlCharsVisible(text);
	String oldText = display.getText();
	int last = oldText.length();
	display.insertText(text, last);
	// Trim the start of the text once it grows large
	if (last >= 20480) {
	    // Once the old text reaches 20480 chars, everything before the first newline at or after
	    // index 4096 becomes an ellipsis. If there is none, the first 4096 chars do.
	    int endlineIndex = oldText.indexOf('\n', 4096);
	    if (endlineIndex != -1) {
		display.replaceText(". . .", 0, endlineIndex);
	    } else {
		display.replaceText(". . .", 0, 4096);
	    }
	}
	// Typed input follows the program's last output
	display.setCaretPosition(display.getText().length());
	if (frame.popupBox.getState()) {
	    frame.show();
	}
    }
}
