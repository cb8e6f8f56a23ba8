package sun.jws.helpsearch;

import java.util.Hashtable;

/**
 * This is the WordHashtable class
 * This is a caching Hashtable which contains found words from 
 * a search into a page.
 */
public class WordHashtable extends Hashtable {

    private int totalWords = 0;

    /**
     * Adds a feature to the Word attribute of the WordHashtable object
     */
    public void addWord(String word, short sentenceIndex, short wordIndex) {
	// The same augment call is made for a new word and an existing one, so the first occurrence is
	// counted like every later one.
	Word w = (Word)get(word);
	totalWords++;

	if (w == null) {
	    w = new Word(word);
	    w.augmentWordInventory((short)-1, (short)1, sentenceIndex, wordIndex);
	    put(word, w);
	} else {
	    w.augmentWordInventory((short)-1, (short)1, sentenceIndex, wordIndex);
	}
    }

    /**
     * Returns true/false depending on whether the word is contained
     * in the Hashtable.
     */
    public boolean contains(String word) {
	// This overload checks keys. A call whose argument is typed as Object reaches
	// Hashtable.contains instead, which checks values.
	if (get(word) == null) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * Gets the word from the hashtable.
     */
    public Word getWord(String word) {
	return (Word)get(word);
    }

    /**
     * Returns the value of the totalWords counter.
     */
    public int total() {
	return totalWords;
    }

}
