/* Backend stand-in: answers one path (see BackendServer). */
package backend;

public interface Handler {

    /** The answer: a JSONObject (or any object whose toString is the body), or an Answers.HttpError. */
    Object handle(Exchange exchange) throws Exception;
}
