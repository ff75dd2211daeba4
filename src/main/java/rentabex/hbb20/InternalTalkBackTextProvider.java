/*
 * Formats a country's name and phone code as talkback text; a null country yields null.
 */
package rentabex.hbb20;

class InternalTalkBackTextProvider implements CCPTalkBackTextProvider {
  @Override
  public String getTalkBackTextForCountry(CCPCountry ccpCountry) {
    if (ccpCountry == null) return null;
    return ccpCountry.name + " phone code is +" + ccpCountry.phoneCode;
  }
}
