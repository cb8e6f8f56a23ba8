/*
 * Tag named error that keeps its message as raw data and prints it in quotes.
 */
package sun.jws.html;

class ErrorTag extends Tag {

	public ErrorTag(String err) {
		super("error");
		rawData = err;
	}

	public void displaySpecial() {
		System.out.print(" '" + (String)rawData + "'");
	}
}
