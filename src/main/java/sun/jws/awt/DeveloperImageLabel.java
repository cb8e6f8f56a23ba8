package sun.jws.awt;

import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;

/**
 * An ImageLabel showing the image whose URL is the value of a property, e.g. the splash image.
 * Without a usable URL the label stays empty.
 */
public class DeveloperImageLabel extends ImageLabel {

    public DeveloperImageLabel(String urlKey) {
	URL url = null;
	try {
	    url = I18N.getURL(urlKey);
	} catch (MalformedURLException e) {
	}
	if (url != null)
	    setImage(ImageLoader.getImage(url));
    }
}
