package sun.jws.env;

import java.awt.Event;
import java.awt.EventQueue;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import sun.jws.awt.UserTextField;
import sun.jws.base.Globals;
import sun.jws.html.DocumentWindow;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowObserver;
import sun.jws.util.TagProperties;

class UrlField extends UserTextField implements DocumentWindowObserver {
  HTMLFrame frame;
  DocumentWindow viewport;
  public UrlField(HTMLFrame frm, DocumentWindow viewport) {
    super();
    frame=frm;
    this.viewport=viewport;
  }
  /**
   * Text equal to the current URL reloads the page. A malformed URL instead shows a template page
   * filled with the text and the current date.
   */
  public boolean action(Event evt, Object arg) {
    String txt=(String)arg;
    try {
      String currentURL = frame.getURLString();
      if(currentURL!=null && currentURL.equals(txt)) {
	frame.reload();
      }
      else {
	txt = parseProtocol(txt);
	frame.push(new URL(null, txt),0,"_top");
      }
    }
    catch(MalformedURLException e) {
      URL url;
      try {
	url=new URL("jdoc:/lib/templates/unknown.url.html");
      }
      catch (Exception e2) {
	return true;
      }
      TagProperties props=new TagProperties();
      props.put("url",txt);
      props.put("date",new Date().toString());
      frame.pushTemplate(url,props,0,"_top");
    }
    return true;
  }

    public boolean keyUp(Event evt, int key) {
	return super.keyUp(evt, key);
    }
	
   private String parseProtocol(String url){
      if(url!=null){
	String s=new String(url);
	int i;
	if((i = s.indexOf('#'))>=0){
	  s=s.substring(0,i);
	}
	if((i=s.indexOf(':'))==-1){
	  if(s.startsWith("//"))
	    url="http:"+url;
	  else if(s.startsWith("/") || s.startsWith("\\") ||
		  s.startsWith("~/"))
	    url="file:"+url;
	  else
	    url="http://"+url;
	}
	else if(i==1)
	  url="file:"+url;
	if(url.startsWith("file:~/"))
	  url="file:"+Globals.getUserHome()+File.separator+url.substring(7);
	else if(url.startsWith("http://")
		&&url.length()>7
		&&url.substring(7).indexOf('/')==-1)
	  url=url+"/";
      }
      return url;
    }

  /*
   *
   * @param	the DocumentWindowEvent
   *
   * @return	1: the event was handled, no further processing necessary
   *		0: the event was not handled.
   *		-1: the event was handled incorrectly, sanity check required
   *
   * @see 	sun.jws.html.DocumentWindowEvent
   *
   */
  public int docwinNotify(DocumentWindowEvent docwinEvent) {
    docwinEvent.getDocumentWindow(); 
    // Types 2, 4 and 6 refresh the text from the frame's URL, and a null URL shows empty text.
    // Every event is reported as handled.
    switch (docwinEvent.getType()){

    case 2:
    case 4:
    case 6:
      final String url=frame.getURLString();
      // Set on the event thread: set from this one, the X peer's text field can deadlock with
      // the repaint of its selection that an earlier setText left to the event thread.
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          setText(url==null?"":url);
        }
      });
      break;
    }
    return 1;
  }
}
