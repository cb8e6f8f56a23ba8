package sun.jws.helpsearch;

/**
 * Marks at the head of the index files. Each file starts with its cookie and VERSION, so a file of
 * the wrong kind is recognised before its contents are read.
 */
interface COOKIE {
    short DOC = 0x4a44;		// "JD", the <db>.doc file
    short INV = 0x4a49;		// "JI", the <db>.inv file
    short VERSION = 1;
}
