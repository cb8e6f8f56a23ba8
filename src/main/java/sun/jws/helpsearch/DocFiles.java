package sun.jws.helpsearch;

/**
 * A help file to index: the file read from disk and the URL recorded for it in the index.
 */
class DocFiles {
    private String file;
    private String urlString;

    DocFiles(String file, String urlString) {
	this.file = file;
	this.urlString = urlString;
    }

    String getFile() {
	return file;
    }

    String getURLString() {
	return urlString;
    }
}
