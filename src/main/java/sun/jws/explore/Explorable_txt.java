/*
 * Represents a text file and reaches it through a URL that is built when the object is
 * initialized.
 */
package sun.jws.explore;

import sun.jpro.i18n.I18N;

class Explorable_txt extends ExplorableFile {

    protected Explorable_txt(Explorable parent, String childName,
                             String fullName) {
        super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.Explorable_txt.Text__file"));
    }

    /**
     * A name that does not parse as a URL is retried with a file: prefix, so /tmp/a.txt becomes
     * file:/tmp/a.txt. If both attempts fail, only a warning is printed and url stays null.
     */
    protected void init(String fullName) {
        url = ExplorableFactory.string2URL(fullName);
        if (url == null) {
            if (!fullName.startsWith("file:")) {
                fullName = new StringBuffer("file:").append(fullName).toString();
            }
            url = ExplorableFactory.string2URL(fullName);
        }
        if (url == null)
            ExplorableLog.warn(new StringBuffer(String.valueOf(I18N.getMsg("sun.jws.explore.Explorable_txt.Cannot__initialize__Ex.8")))
                        .append(getTypeName()).toString());
    }

    public String getTypeName() {
        return ExplorableFactory_txt.getTypeName();
    }
}
