/*
 * A four-function calculator applet. Digit and point keys build the number in the display. Each
 * operator key folds that number into acc using the operator pressed before it, so 7 + 3 = gives
 * acc 7 on "+" and 10 on "=".
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

/** A four-function calculator. */
public class Calculator extends Applet {
    TextField display = new TextField("0");
    double acc;
    /**
     * With '=', or any key that is not an arithmetic operator, the next operator key just loads
     * the display into acc.
     */
    char op = '=';
    boolean fresh = true;

    public void init() {
	setLayout(new BorderLayout());
	display.setEditable(false);
	add("North", display);
	Panel keys = new Panel();
	keys.setLayout(new GridLayout(4, 4));
	String labels = "789/456*123-0.=+";
	for (int i = 0; i < labels.length(); i++) {
	    keys.add(new Button(labels.substring(i, i + 1)));
	}
	add("Center", keys);
    }

    public boolean action(Event evt, Object arg) {
	char c = ((String) arg).charAt(0);
	if (Character.isDigit(c) || c == '.') {
	    // A second point in a number being typed is ignored; after an operator (fresh), a point
	    // starts "0." instead.
	    if (c == '.' && !fresh && display.getText().indexOf('.') >= 0) {
		return true;
	    }
	    display.setText(fresh ? (c == '.' ? "0." : String.valueOf(c)) : display.getText() + c);
	    fresh = false;
	} else {
	    double x = Double.valueOf(display.getText()).doubleValue();
	    switch (op) {
	    case '+': acc += x; break;
	    case '-': acc -= x; break;
	    case '*': acc *= x; break;
	    case '/': acc /= x; break;
	    default: acc = x;
	    }
	    display.setText(String.valueOf(acc));
	    op = c;
	    fresh = true;
	}
	return true;
    }
}
