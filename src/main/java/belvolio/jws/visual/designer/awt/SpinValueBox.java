package belvolio.jws.visual.designer.awt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * A labelled number field with up and down arrows. The value stays within
 * min..max. An arrow click steps it by one; a typed value is taken on
 * Return or when the field loses the focus. Each change made by the user
 * posts an event with id NEW_VALUE and the box as target; setValue posts
 * nothing.
 */
public class SpinValueBox extends Panel {
  public final static int NEW_VALUE = 1;

  private int min, max;
  private int value;
  private TextField field;

  /**
   * @param label text shown left of the field
   * @param min smallest value
   * @param max largest value
   * @param value first value
   * @param columns width of the field in characters
   */
  public SpinValueBox(String label, int min, int max, int value, int columns) {
    this.min = min;
    this.max = max;
    this.value = clamp(value);
    setLayout(new BorderLayout());
    add("West", new Label(label));
    field = new TextField(String.valueOf(this.value), columns);
    add("Center", field);
    add("East", new Arrows());
  }

  /**
   * A value typed but not yet taken counts when it is a number; it is
   * brought within the bounds.
   */
  public int getValue() {
    Integer typed = typedValue();
    return (typed == null) ? value : clamp(typed.intValue());
  }

  public void setValue(int value) {
    this.value = clamp(value);
    field.setText(String.valueOf(this.value));
  }

  private int clamp(int v) {
    if (v < min)
      return min;
    if (v > max)
      return max;
    return v;
  }

  private Integer typedValue() {
    try {
      return Integer.valueOf(field.getText().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Take the typed text: a number is brought within the bounds, anything
   * else gives back the old value.
   */
  private void takeTypedValue() {
    int old = value;
    setValue(getValue());
    if (value != old)
      postEvent(new Event(this, NEW_VALUE, null));
  }

  private void step(int delta) {
    int old = value;
    setValue(getValue() + delta);
    if (value != old)
      postEvent(new Event(this, NEW_VALUE, null));
  }

  public boolean handleEvent(Event evt) {
    if (evt.target == field) {
      if (evt.id == Event.ACTION_EVENT) {
        takeTypedValue();
        return true;
      }
      if (evt.id == Event.LOST_FOCUS)
        takeTypedValue();
    }
    return super.handleEvent(evt);
  }

  /**
   * The two arrows: a click in the upper half steps up, in the lower half
   * down.
   */
  class Arrows extends Canvas {

    public Dimension preferredSize() {
      return new Dimension(13, field.preferredSize().height);
    }

    public Dimension minimumSize() {
      return preferredSize();
    }

    public void paint(Graphics g) {
      Dimension d = size();
      int half = d.height / 2;
      g.setColor(getBackground());
      g.draw3DRect(0, 0, d.width - 1, half - 1, true);
      g.draw3DRect(0, half, d.width - 1, d.height - half - 1, true);
      g.setColor(isEnabled() ? getForeground() : getBackground().darker());
      int cx = d.width / 2;
      int upY = half / 2 - 2;
      int downY = half + (d.height - half) / 2 + 2;
      for (int i = 0; i < 4; i++) {
        g.drawLine(cx - i, upY + i, cx + i, upY + i);
        g.drawLine(cx - i, downY - i, cx + i, downY - i);
      }
    }

    public boolean mouseDown(Event evt, int x, int y) {
      step(y < size().height / 2 ? 1 : -1);
      return true;
    }
  }
}
