/*
 * Holds the seven colours of one syntax-colouring scheme: the background, the default text and one
 * colour per token kind.
 */
package sun.jws.base;

import java.awt.Color;

/**
 * A colour scheme of the source editor's syntax colouring.
 */
class Style {
    Color background;
    Color defaulttext;
    Color comments;
    Color keywords;
    Color strings;
    Color numbers;
    Color other;

    /**
     * The arguments follow the field order. All are Color, so two swapped arguments still compile.
     */
    Style(Color background, Color defaulttext, Color comments, Color keywords,
	  Color strings, Color numbers, Color other) {
	this.background = background;
	this.defaulttext = defaulttext;
	this.comments = comments;
	this.keywords = keywords;
	this.strings = strings;
	this.numbers = numbers;
	this.other = other;
    }
}
