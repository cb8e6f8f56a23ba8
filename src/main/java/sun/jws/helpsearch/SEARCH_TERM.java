package sun.jws.helpsearch;

/**
 * The operators of a query. SearchThread keeps them between the words of its params; none is 0,
 * because 0 stands for "no operator yet" when the first word is met.
 */
interface SEARCH_TERM {
    int AND = 1;
    int OR = 2;
    int NOT = 3;
    int NEAR = 4;
    int ADJ = 5;
    int LEFT_PAREN = 6;
    int RIGHT_PAREN = 7;
}
