package sun.jws.profile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

import sun.jws.util.FastVector;
import sun.jws.util.QuickSort;
import sun.jws.util.QuickSortComparator;

/**
 * A titled list of BarListItems, one row each, drawn by a BarListCanvas between a vertical and a
 * horizontal scrollbar. The vertical scrollbar's value is the first row shown, the horizontal
 * one's the pixels scrolled. Selecting a row tells the handler. The max and width fields are the
 * scale the items draw with; setItems computes them, or takes them from another list.
 */
public class BarList extends Panel {
    BarListCallback handler;
    BarListCanvas canvas;
    Scrollbar vsb;
    Scrollbar hsb;
    Label titleLabel;

    Color barColor = Color.yellow;
    Color textColor = Color.blue;
    /** 0: bars left of the values, else right of the labels. */
    int barPosition = 0;
    /** 0: plain values, else per mille of totalItemValue. */
    int valueFormat = 0;

    long totalItemValue;
    long maxItemValue;
    int maxItemWidth;
    int maxLabelWidth;
    int maxLabelLength;
    int maxBarWidth = 100;
    int minBarWidth = 1;

    FastVector items = new FastVector(1);
    BarListItem selectedItem;
    int rows;

    static final QuickSortComparator byName = new QuickSortComparator() {
        public int compare(Object a, Object b) {
            return ((BarListItem) a).label.compareTo(((BarListItem) b).label);
        }
    };

    /** Larger values first; equal values by name. */
    static final QuickSortComparator byValue = new QuickSortComparator() {
        public int compare(Object a, Object b) {
            long va = ((BarListItem) a).value, vb = ((BarListItem) b).value;
            if (va != vb)
                return va > vb ? -1 : 1;
            return byName.compare(a, b);
        }
    };

    /**
     * rows is the number of rows the list asks room for.
     */
    public BarList(BarListCallback handler, int rows, String title) {
        this.handler = handler;
        this.rows = rows;
        setLayout(new BorderLayout(0, 0));
        titleLabel = new Label(title);
        add("North", titleLabel);
        canvas = new BarListCanvas(this);
        add("Center", canvas);
        vsb = new Scrollbar(Scrollbar.VERTICAL);
        add("East", vsb);
        hsb = new Scrollbar(Scrollbar.HORIZONTAL);
        add("South", hsb);
    }

    int rowHeight() {
        Font f = canvas.getFont();
        return f == null ? 15 : canvas.getFontMetrics(f).getHeight() + 1;
    }

    /**
     * The rows that fit in the canvas, as the canvas draws them; before it has a size, the rows
     * asked for.
     */
    public int getRows() {
        int h = canvas.getSize().height - BarListCanvas.TOP_MARGIN - BarListCanvas.BOTTOM_MARGIN;
        if (h <= 0)
            return rows;
        return Math.max(1, h / rowHeight());
    }

    public Dimension getPreferredSize() {
        Dimension t = titleLabel.getPreferredSize();
        int sb = vsb.getPreferredSize().width;
        return new Dimension(Math.max(t.width, 200) + sb,
                             t.height + rows * rowHeight() + BarListCanvas.TOP_MARGIN
                             + BarListCanvas.BOTTOM_MARGIN + sb);
    }

    public void doLayout() {
        super.doLayout();
        updateScrollbars();
    }

    /**
     * Fits the scrollbars to the items and the canvas size, keeping their values where they can.
     */
    void updateScrollbars() {
        int n = items.size();
        int r = getRows();
        vsb.setValues(Math.min(vsb.getValue(), Math.max(0, n - r)), r, 0, Math.max(n, r));
        vsb.setBlockIncrement(r);
        int w = Math.max(1, canvas.getSize().width - BarListCanvas.LEFT_MARGIN
                         - BarListCanvas.RIGHT_MARGIN);
        int iw = maxItemWidth + BarListCanvas.LEFT_MARGIN;
        hsb.setValues(Math.min(hsb.getValue(), Math.max(0, iw - w)), w, 0, Math.max(iw, w));
        hsb.setBlockIncrement(w);
        hsb.setUnitIncrement(10);
    }

    /**
     * The canvas has its own window, so a repaint of the list must reach it too.
     */
    public void paint(Graphics g) {
        super.paint(g);
        canvas.repaint();
    }

    public boolean handleEvent(Event event) {
        if (event.target == vsb || event.target == hsb) {
            canvas.repaint();
            return true;
        }
        return super.handleEvent(event);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public FastVector getItems() {
        return items;
    }

    public int getNumItems() {
        return items.size();
    }

    public BarListItem getSelectedItem() {
        return selectedItem;
    }

    public void setBarColor(Color c) {
        barColor = c;
    }

    public void setTextColor(Color c) {
        textColor = c;
    }

    public void setBarPosition(int position) {
        barPosition = position;
    }

    public void setValueFormat(int format) {
        valueFormat = format;
    }

    public void setTotalValue(long total) {
        totalItemValue = total;
    }

    /**
     * Shows items, scaled to the largest of their values and widths.
     */
    public void setItems(FastVector items) {
        long max = 0;
        int labelWidth = 0;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            BarListItem item = (BarListItem) items.elementData[i];
            max = Math.max(max, item.value);
            labelWidth = Math.max(labelWidth, item.getLabelWidth());
        }
        maxItemValue = max;
        maxLabelWidth = labelWidth;
        int width = 0;
        for (int i = 0; i < n; i++)
            width = Math.max(width, ((BarListItem) items.elementData[i]).getWidth());
        setItems(items, totalItemValue, max, width, labelWidth);
    }

    /**
     * Shows items on the scale given, e.g. another list's, so that their bars compare.
     */
    public void setItems(FastVector items, long total, long max, int maxItemWidth,
                         int maxLabelWidth) {
        this.items = items;
        selectedItem = null;
        totalItemValue = total;
        maxItemValue = max;
        this.maxItemWidth = maxItemWidth;
        this.maxLabelWidth = maxLabelWidth;
        maxLabelLength = 0;
        int n = items.size();
        for (int i = 0; i < n; i++)
            maxLabelLength = Math.max(maxLabelLength,
                                      ((BarListItem) items.elementData[i]).getLabelLength());
        updateScrollbars();
    }

    public void clearItems() {
        setItems(new FastVector(1), 0, 0, 0, 0);
        vsb.setValue(0);
        hsb.setValue(0);
        canvas.repaint();
    }

    public void clearSelection() {
        if (selectedItem != null) {
            selectedItem.deselect();
            selectedItem = null;
            canvas.repaint();
        }
    }

    /**
     * Selects item and tells the handler.
     */
    public void selectItem(Event event, BarListItem item) {
        clearSelection();
        selectedItem = item;
        item.select();
        canvas.repaint();
        handler.selectItemAction(event, this, item);
    }

    public void selectFirstItem() {
        if (items.size() > 0) {
            vsb.setValue(0);
            selectItem(new Event(this, 0, null), (BarListItem) items.elementData[0]);
        }
    }

    /**
     * The item shown at canvas point (x, y), or null.
     */
    public BarListItem locateItem(int x, int y) {
        int row = (y - BarListCanvas.TOP_MARGIN) / rowHeight();
        int i = vsb.getValue() + row;
        if (y < BarListCanvas.TOP_MARGIN || row >= getRows() || i >= items.size())
            return null;
        return (BarListItem) items.elementData[i];
    }

    /**
     * Scrolls the item whose client data is clientData to the middle of the view and returns it;
     * null if there is none.
     */
    public BarListItem scrollTo(Object clientData) {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            BarListItem item = (BarListItem) items.elementData[i];
            if (item.clientData == clientData) {
                vsb.setValue(Math.max(0, i - getRows() / 2));
                canvas.repaint();
                return item;
            }
        }
        return null;
    }

    public void sortByName() {
        QuickSort.sort(items, byName);
    }

    public void sortByValue() {
        QuickSort.sort(items, byValue);
    }
}
