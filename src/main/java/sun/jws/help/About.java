/*
 * Paints an about panel: a version banner centred in the header font, then rows that pair a
 * right-aligned label with a value in a fixed column, for the serial number, an optional license
 * expiration date and the Java runtime version. The pixel width of the banner is measured on the
 * first paint and cached in versionWidth. minimumSize and docSizeUpdate use that width to keep the
 * panel wide enough for the banner plus 8 pixels. Until the first paint the width is 0, so the
 * minimum is just the superclass minimum, raised to 8 if that is smaller.
 */
package sun.jws.help;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Date;

import sun.jpro.i18n.I18N;
import sun.jws.base.LicenseUtils;
import sun.jws.html.SuperApplet;

/**
 * jws Help Provider
 **/
public
class About extends SuperApplet {

    /**
     * Localized banner text, read once when the object is built.
     */
    String  versionStr;
    /**
     * Pixel width of versionStr in the header font; 0 means paint has not measured it yet.
     */
    int     versionWidth;

    public About() {
        versionStr = I18N.getMessage("jws.versionInfo");
    }

    public void docSizeUpdate(Dimension size) {
        // -----------------------------------------------------------------
        // This method is called when the container is resized.
        // -----------------------------------------------------------------
        Dimension minsize = minimumSize();
        // Both document margins are subtracted so the panel fits between them.
        int rdm = super.getRightDocMargin() + super.getLeftDocMargin();
        int mysize = super.getDocSize().width - rdm;
        // For example, a 600-pixel document with 20-pixel margins gives 560, but a 600-pixel
        // banner needs a minimum of 608, so 608 wins.
        mysize = Math.max(minsize.width, mysize);
        this.resize(new Dimension(mysize, super.size().height));
    }

    // -----------------------------------------------------------------
    // This method returns the minimum size of the container
    // -----------------------------------------------------------------
    public Dimension minimumSize() {
       Dimension pref = super.minimumSize();
       // Uses the same 8-pixel pad that paint adds when it grows the panel.
       if ((versionWidth + 8) > pref.width)
          pref.width = versionWidth + 8;
       return pref;
    }

    // -----------------------------------------------------------------
   /**
    *  Override <code>paint()</code>.
    **/
    // -----------------------------------------------------------------

    public void paint(Graphics g) {
        Font    headerFont;
        Font    labelFont;
        Font    valueFont;
        // Baseline of the banner; the same variable later serves as the running baseline of each
        // row.
        int     headerHeight = 50;
        int     labelHeight, x, y;
        Date    license;
        DateFormat dateFormat;
        FontMetrics fm;

        headerFont = I18N.getFont("jws.about.headerfont");
        labelFont = I18N.getFont("jws.about.labelfont");
        valueFont = I18N.getFont("jws.about.valuefont");


        g.setFont(headerFont);
        fm = g.getFontMetrics();

        // we have to adjust the width
        x = super.size().width;
        // Measured only once, so later paints reuse the cached width.
        if (versionWidth == 0) {
            versionWidth = fm.stringWidth(versionStr);

            // If the banner is wider than the panel, the panel grows to the banner width plus 8,
            // and x holds that width for centring: a 400-pixel banner then starts at (408-400)/2 =
            // 4.
            if (versionWidth > x) {
                x = versionWidth + 8;
                this.resize(new Dimension(x, super.size().height));
            }
        }
        x = (x - versionWidth) / 2;
        // Keeps the banner at least 4 pixels from the left edge when centring gives less.
        x = Math.max(x, 4);
        g.drawString(versionStr, x, headerHeight);

        labelHeight = fm.getHeight();
        labelHeight += 25;
        // The first row's baseline is 50 plus the header line height plus a 25-pixel gap.
        headerHeight += labelHeight;

        // Every value starts at x = 200 and every label ends 20 pixels to its left; a 60-pixel
        // label is drawn at 200-20-60 = 120.
        int valueOffset = 200;
        int margin = 20;
        // print the serial no
        g.setFont(labelFont);
        fm = g.getFontMetrics();
        String serialNoLabelStr = I18N.getMsg("sun.jws.help.About.Serial__no-co-");
        x = valueOffset - margin - fm.stringWidth(serialNoLabelStr);
        g.drawString(serialNoLabelStr, x, headerHeight);
        g.setFont(valueFont);
        x = valueOffset;
        String serialNoStr = LicenseUtils.getSerialNumber();
        // The label is drawn even when there is no serial number; only the value is skipped.
        if (serialNoStr != null) g.drawString(serialNoStr, x, headerHeight);

        // print the expires date 
        license = LicenseUtils.licenseExpirationDate();
        if (license != null) {
            String expiresStr;
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, 
                                                       DateFormat.MEDIUM);
            // fm still holds the label font metrics here, so the row advances by the label line
            // height plus 5.
            headerHeight += fm.getHeight() + 5;
            g.setFont(labelFont);
            fm = g.getFontMetrics();
            String expiresLabelStr = I18N.getMsg("sun.jws.help.About.Expires-co-");
            x = valueOffset - margin - fm.stringWidth(expiresLabelStr);
            g.drawString(expiresLabelStr, x, headerHeight);
            g.setFont(valueFont);
            expiresStr = dateFormat.format(license);
            x = valueOffset;
            g.drawString(expiresStr, x, headerHeight);
        }

        headerHeight += fm.getHeight() + 5;
        // print the version no
        g.setFont(labelFont);
        String versionLabelStr = I18N.getMsg("sun.jws.help.About.Java__Version-co-");
        // fm was last taken with the label font, so this right-alignment matches the font just
        // set.
        x = valueOffset - margin - fm.stringWidth(versionLabelStr);
        g.drawString(versionLabelStr, x, headerHeight);
        g.setFont(valueFont);
        String versionNoStr = I18N.getNonLocalizedString("java.version");
        x = valueOffset;
        g.drawString(versionNoStr, x, headerHeight);
    }    // end paint(Graphics g)

}    // end class About
