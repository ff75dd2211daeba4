/*
 * Three document kinds, with OTHER for anything that is neither PASSPORT nor ID_CARD.
 */
package rentabex.verify.sdk.mrtd2.passportutils;

public enum DocType {
    PASSPORT,
    ID_CARD,
    OTHER
}
