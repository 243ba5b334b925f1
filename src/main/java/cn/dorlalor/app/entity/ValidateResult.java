/*
 * Outcome of a check: a success flag plus a title and message describing it, with a readable
 * toString for logging.
 */
package cn.dorlalor.app.entity;

public class ValidateResult {

    public boolean successful;
    public String title;
    public String message;

    @Override
    public String toString() {
        return "ValidateResult{" +
                "successful=" + successful +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
