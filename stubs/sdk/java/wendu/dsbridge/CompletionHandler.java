// Stand-in for the JS-bridge library's answer handle (library not served by any registry).
package wendu.dsbridge;

public interface CompletionHandler {

    /** Hands the answer of a bridge call back to whoever made the call. */
    void complete(String result);
}
