/*
 * Callback fired when a document item is clicked, passing that document's name.
 */
package rentabex.verify.sdk.mrtd2.activity;

public interface OnDocumentItemListener {
    void onDocumentItemClick(String docName);
}
